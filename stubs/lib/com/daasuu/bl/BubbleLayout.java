// Stands in for daasuu's BubbleLayout (not served by any registry).
package com.daasuu.bl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valdalix.stick.meecaastickapp.R;

/**
 * FrameLayout drawn as a rounded speech bubble with a small arrow on one side (attribute
 * bl_arrowDirection: left, the default, right, top or bottom) in bl_bubbleColor (white by default).
 * The arrow's side gets extra padding so the children stay inside the bubble.
 */
public class BubbleLayout extends FrameLayout {

    private static final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3;

    private final int direction;
    private final float arrow;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        direction = a.getInt(R.styleable.BubbleLayout_bl_arrowDirection, LEFT);
        paint.setColor(a.getColor(R.styleable.BubbleLayout_bl_bubbleColor, Color.WHITE));
        a.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        arrow = 8 * density;
        radius = 8 * density;
        int extra = (int) arrow;
        setPadding(getPaddingLeft() + (direction == LEFT ? extra : 0), getPaddingTop() + (direction == TOP ? extra : 0),
                getPaddingRight() + (direction == RIGHT ? extra : 0), getPaddingBottom() + (direction == BOTTOM ? extra : 0));
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        RectF body = new RectF(direction == LEFT ? arrow : 0, direction == TOP ? arrow : 0,
                direction == RIGHT ? w - arrow : w, direction == BOTTOM ? h - arrow : h);
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        // The arrow sits near the start of its side: 12 dp from the top or left corner.
        float at = radius + arrow / 2 + 4 * getResources().getDisplayMetrics().density;
        switch (direction) {
            case LEFT:
                triangle(body.left, at - arrow / 2, 0, at, body.left, at + arrow / 2);
                break;
            case RIGHT:
                triangle(body.right, at - arrow / 2, w, at, body.right, at + arrow / 2);
                break;
            case TOP:
                triangle(at - arrow / 2, body.top, at, 0, at + arrow / 2, body.top);
                break;
            default:
                triangle(at - arrow / 2, body.bottom, at, h, at + arrow / 2, body.bottom);
                break;
        }
        canvas.drawPath(path, paint);
    }

    private void triangle(float x0, float y0, float x1, float y1, float x2, float y2) {
        Path t = new Path();
        t.moveTo(x0, y0);
        t.lineTo(x1, y1);
        t.lineTo(x2, y2);
        t.close();
        path.addPath(t);
    }
}
