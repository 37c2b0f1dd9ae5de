/*
 * Draws a horizontal battery icon: a stroked outline, a small filled cap on its right edge, and an
 * inner bar whose width is battery out of 100 of the full inner width. Every size scales by the
 * public density field, which callers must set before drawing. The icon is centred vertically
 * using the height recorded in onLayout.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomBattery extends View {
    private short totalBattery = 100;
    /**
     * Charge level out of totalBattery; it is read only in onDraw, so a new value shows at the
     * next draw.
     */
    public short battery = 100;

    /**
     * Scale factor for every size; if it is left at zero, all shapes collapse to nothing.
     */
    public float density;
    private int height;

    private float marginTop;
    private float marginLeft;

    private float frameWidth;   // 外框宽度
    private float frameHeight;  // 外框高度
    private float headWidth;    // 头部宽度
    private float headHeight;   // 头部高度

    private float space;        // 内框与外框之间的距离
    private float batteryWidth; // 内框满格宽度
    private float batteryHeight;// 内框高度

    private Paint paint = new Paint();

    public CustomBattery(Context context, AttributeSet attrs){
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Kept for onDraw, which centres the icon vertically in this height.
        height = b - t;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        paint.setColor(Color.BLACK);
        frameWidth = 40 * density;
        frameHeight = 20 * density;
        headWidth = 3 * density;
        headHeight = 3 * density;
        batteryHeight = 14 * density;
        space = (frameHeight - batteryHeight)/2;
        batteryWidth = frameWidth - 2 * space;

        // The left gap equals the top gap. Example: density 2 and height 60 give frameHeight 40,
        // marginTop 10, space 6 and batteryWidth 68.
        marginTop = (height - frameHeight) / 2;
        marginLeft = marginTop;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        canvas.drawRect(marginLeft, marginTop, marginLeft + frameWidth, marginTop + frameHeight, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap is two 3-unit squares, one above and one below the outline's mid-line, which
        // together form a 3 by 6 block.
        canvas.drawRect(marginLeft + frameWidth, marginTop + frameHeight / 2 - headHeight, marginLeft + frameWidth + headWidth, marginTop + frameHeight / 2, paint);
        canvas.drawRect(marginLeft + frameWidth, marginTop + frameHeight / 2, marginLeft + frameWidth + headWidth, marginTop + frameHeight / 2 + headHeight, paint);
        short level = battery;
        // An empty battery still shows a red bar one tenth of full width, so the bar stays
        // visible.
        if (battery == 0) {
            level = 10;
            paint.setColor(Color.RED);
        } else
            paint.setColor(Color.BLACK);
        // Fill width is level/100 of batteryWidth, computed in float because batteryWidth is a
        // float; with batteryWidth 68, battery 50 gives 34.
        canvas.drawRect(marginLeft + space, marginTop + space, marginLeft + space + level * batteryWidth/totalBattery, marginTop + space + batteryHeight, paint);
    }
}
