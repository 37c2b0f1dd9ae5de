/*
 * Overlay that the Builder configures field by field and returns unshown. show attaches it to the
 * decor view and defers place until layout. place turns the target's window position into a circle
 * centre and positions the tip view. onDraw then fills everything outside that circle. targetView
 * must be set before show, since place reads it.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen guide overlay: shades the screen with bgColor except a hole around the target view
 * and shows a tip view beside the hole (to its right, or above and to its left). A click anywhere
 * on the overlay goes to the callback, which usually hides it and shows the next step.
 * The context must be an Activity, whose decor view holds the overlay.
 */
public class GuideView extends FrameLayout {

    public enum Direction { RIGHT, LEFT_TOP }

    public enum MyShape { CIRCULAR }

    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.RIGHT;
    private MyShape shape = MyShape.CIRCULAR;
    private int radius;
    private int offsetX;
    private int offsetY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float centerX;
    private float centerY;

    private GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default. Without this line the shading would never be drawn.
        setWillNotDraw(false);
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (customGuideView != null) {
            // The tip is added only once the overlay is shown, so hide leaves it a child of this
            // overlay.
            addView(customGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Positions are read once both the overlay and the tip have been laid out.
        post(this::place);
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Before this runs, the centre is still (0, 0). Any draw that happens first puts the hole at
     * the top-left corner.
     */
    private void place() {
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Subtracting the overlay's own window position makes the centre local to the overlay.
        // Example: target at (100, 200), 40×40, overlay at (0, 0) gives centre (120, 220).
        centerX = target[0] - self[0] + targetView.getWidth() / 2f;
        centerY = target[1] - self[1] + targetView.getHeight() / 2f;
        if (customGuideView != null) {
            if (direction == Direction.RIGHT) {
                // Places the tip just past the hole's right edge, vertically centred on it.
                // Example: radius 30 and offsetX 10 give x = 120 + 30 + 10 = 160.
                customGuideView.setX(centerX + radius + offsetX);
                customGuideView.setY(centerY - customGuideView.getHeight() / 2f + offsetY);
            } else {
                // Places the tip's bottom-right corner at the hole's top-left. Example: a 100×50
                // tip gives x = 120 − 30 − 100 = −10 and y = 220 − 30 − 50 = 140, before offsets.
                customGuideView.setX(centerX - radius - customGuideView.getWidth() + offsetX);
                customGuideView.setY(centerY - radius - customGuideView.getHeight() + offsetY);
            }
        }
        // Triggers a redraw so onDraw uses the new centre.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Only a circle is drawn. The hole's size depends on radius alone, and a radius of 0
        // leaves no visible hole.
        path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // The inverse fill paints everything outside the hole.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, paint);
    }

    public interface OnClickCallback {
        void onClickedGuideView(GuideView guideView);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.paint.setColor(color);
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            // Setting a click listener also makes the overlay clickable. The callback receives the
            // overlay itself, so it can call hide.
            guideView.setOnClickListener(view -> callback.onClickedGuideView(guideView));
            return this;
        }

        /**
         * Returns the same instance the setters changed. Builder calls made after build still
         * change that overlay.
         */
        public GuideView build() {
            return guideView;
        }
    }
}
