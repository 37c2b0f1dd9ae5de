/*
 * Draws a row of 11 equal bars, centred vertically: the first volume of them green and the rest
 * black. Sizes scale by the public density field, which must be set before drawing.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomVolume extends View {
    private int totalVolume = 11;
    /**
     * Number of lit bars; values above 11 light every bar, and zero or below lights none.
     */
    public int volume = 0;

    public float density;
    private int height;

    private float marginTop;
    private float marginLeft;

    private float recWidth;   // 每格宽度
    private float recHeight;  // 每格高度
    private float space;        // 格与格之间的间距

    private Paint paint = new Paint();

    public CustomVolume(Context context, AttributeSet attrs){
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        height = b - t;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        recWidth = 5 * density;
        recHeight = 10 * density;
        space = 3 * density;

        marginTop = (height - recHeight) / 2;
        // The left gap equals the top gap. Example: density 2 and height 40 give bars 10 by 20
        // with marginTop 10, so bar i starts at x = 10 + 16i.
        marginLeft = marginTop;
        for (int i = 0; i < totalVolume; i++) {
            if (i < volume)
                paint.setColor(Color.GREEN);
            else
                paint.setColor(Color.BLACK);
            canvas.drawRect(marginLeft + i * (recWidth + space), marginTop, marginLeft + i * (recWidth + space) + recWidth, marginTop + recHeight, paint);
        }
    }
}
