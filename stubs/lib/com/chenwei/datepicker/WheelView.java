// Stands in for the chenwei date picker's WheelView (library not served by any registry).
package com.chenwei.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.valdalix.stick.meecaastickapp.model.OnWheelScrollListener;
import com.valdalix.stick.meecaastickapp.model.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the adapter's items around the current one, which sits between two
 * lines in the middle. Dragging or flinging turns it; when it stops it settles on the nearest item.
 * A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean scrolling;
    /** How far, in pixels, the items are drawn below their resting places while turning. */
    private float offset;
    private int lastScrollerY;

    /** One step of a fling or of settling; when both are over, the scrolling ends. */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                scrollBy(y - lastScrollerY);
                lastScrollerY = y;
                postOnAnimation(this);
            } else if (Math.round(offset) != 0) {
                lastScrollerY = 0;
                scroller.startScroll(0, 0, 0, Math.round(-offset), 300);
                postOnAnimation(this);
            } else if (scrolling) {
                offset = 0;
                scrolling = false;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(2);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        scrollBy(-dy);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        lastScrollerY = 0;
                        scroller.fling(0, 0, 0, (int) vy, 0, 0, -1000000, 1000000);
                        return true;
                    }
                });
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the item at this index; a cyclic wheel wraps an index out of range. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        currentItem = cyclic ? (index % count + count) % count
                : Math.max(0, Math.min(count - 1, index));
        offset = 0;
        invalidate();
    }

    private int itemHeight() {
        return (int) (textPaint.getTextSize() * 2);
    }

    /** Moves the items down by dy pixels, changing the current item past each half item. */
    private void scrollBy(float dy) {
        int count = adapter.getItemsCount();
        int h = itemHeight();
        offset += dy;
        int shift = Math.round(offset / h);
        offset -= shift * h;
        int index = currentItem - shift;
        if (cyclic) {
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            index = Math.max(0, Math.min(count - 1, index));
            offset = 0;
            scroller.forceFinished(true);
        }
        currentItem = index;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            removeCallbacks(animation);
            scroller.forceFinished(true);
            if (!scrolling) {
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postOnAnimation(animation);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = adapter == null ? 2 : adapter.getMaximumLength();
        int width = (int) (textPaint.getTextSize() * (length + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = center + i * h + offset;
            // Items fade towards the top and bottom edges.
            float fade = 1 - Math.abs(y - center) / (center + h);
            textPaint.setAlpha((int) (255 * Math.max(0.1f, fade)));
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y + baseline, textPaint);
        }
    }
}
