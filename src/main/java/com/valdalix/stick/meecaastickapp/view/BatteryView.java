/*
 * Custom view that draws a battery from its current size on each onDraw. It draws a grey one-dp
 * outline, a grey nub in the right tenth at the middle third of the height, and an inner bar whose
 * width follows the level.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon: an outline with a nub on the right, filled in proportion to the level (0-100).
 * Levels of 25 or less are drawn red.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int battery = 100;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBattery(int battery) {
        // Clamps the level to 0..100, so for example 150 becomes 100 and -5 becomes 0, then
        // requests a redraw.
        this.battery = Math.max(0, Math.min(100, battery));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One density unit gives a one-dp stroke. Half a stroke is inset on each side so the line
        // stays inside the bounds.
        float stroke = getResources().getDisplayMetrics().density;
        float nub = getWidth() / 10f;
        float right = getWidth() - nub;
        float bottom = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, right - stroke / 2, bottom - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(right, bottom / 3, getWidth(), bottom * 2 / 3, paint);
        float inner = stroke * 2;
        paint.setColor(battery <= 25 ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        // Example: width 100 and density 2 give nub 10, right 90 and inner 4. At level 50 the bar
        // spans x 4 to 4 + 82 × 0.5 = 45.
        canvas.drawRect(inner, inner, inner + (right - 2 * inner) * battery / 100f, bottom - inner, paint);
    }
}
