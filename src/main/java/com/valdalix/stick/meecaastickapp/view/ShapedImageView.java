/*
 * ImageView that clips its drawing to a rectangle with 4 dp rounded corners covering the whole
 * view.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.valdalix.stick.meecaastickapp.utils.ViewUtils;

/**
 * ImageView with rounded corners, used for the record thumbnails.
 */
public class ShapedImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public ShapedImageView(Context context) {
        super(context);
        // The corner radius is fixed once, in pixels, for the context's density when the view is
        // built.
        radius = ViewUtils.dpToPix(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // The rectangle is rebuilt on each draw so the clip follows the current size.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
