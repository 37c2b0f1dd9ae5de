// Stands in for MPAndroidChart 3.0's LineChart (not served by any registry): a plain View that draws
// the data sets' lines, X and Y axes with labels and grid, limit lines, and pans and
// pinch-zooms along X.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Unlike MPAndroidChart's LineChart, which is a ViewGroup by way of BarLineChartBase, this stub is
 * a plain View. It draws only the data lines, the labels and grid of the left and X axes, and the
 * left axis's limit lines. It draws no legend, description, right axis, value texts or point
 * circles, however those components and data sets are set.
 */
public class LineChart extends View {

    private static final int FILL_ALPHA = 85;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;

    private boolean scaleXEnabled = true;
    private float zoomX = 1f;
    private float minZoomX = 1f;
    /** Data units from the X axis minimum to the left edge of what is shown. */
    private float offsetX;
    private float xMin, xMax, yMin, yMax;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private float lastTouchX;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(detector.getFocusX(), zoomX * detector.getScaleFactor());
                return true;
            }
        });
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** The zoom along X (1 = the whole range), as MPAndroidChart's getScaleX gives it. */
    @Override
    public float getScaleX() {
        return zoomX;
    }

    /** Whether pinching zooms along X. */
    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    // This stand-in has no double-tap zoom, fling after a drag or tap highlighting, so these three
    // features are always off whatever is asked.
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Shows the whole X range again. */
    public void fitScreen() {
        zoomX = 1f;
        offsetX = 0;
        invalidate();
    }

    /**
     * The chart is never zoomed out below scaleX along X (zooming in further if it is). Y is not
     * zoomed by this stand-in, so scaleY is not used.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        minZoomX = scaleX;
        zoomX = Math.max(zoomX, scaleX);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleXEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A zoomed chart keeps horizontal drags from a scrolling parent.
                getParent().requestDisallowInterceptTouchEvent(zoomX > 1f);
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastTouchX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && content.width() > 0) {
                    offsetX += (lastTouchX - event.getX()) * visibleRange() / content.width();
                    clampOffset();
                    invalidate();
                }
                lastTouchX = event.getX();
                break;
        }
        return true;
    }

    private void zoomAround(float focusPx, float zoom) {
        if (content.width() <= 0) {
            return;
        }
        float part = (focusPx - content.left) / content.width();
        float focusValue = offsetX + part * visibleRange();
        zoomX = Math.max(minZoomX, zoom);
        offsetX = focusValue - part * visibleRange();
        clampOffset();
        invalidate();
    }

    private float visibleRange() {
        return (xMax - xMin) / zoomX;
    }

    private void clampOffset() {
        offsetX = Math.max(0, Math.min(offsetX, (xMax - xMin) - visibleRange()));
    }

    private float px(float x) {
        return content.left + (x - xMin - offsetX) / visibleRange() * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Axis ranges: the set minimum/maximum, or the data's. */
    private void computeRanges() {
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    dxMin = Math.min(dxMin, e.getX());
                    dxMax = Math.max(dxMax, e.getX());
                    dyMin = Math.min(dyMin, e.getY());
                    dyMax = Math.max(dyMax, e.getY());
                }
            }
        }
        if (dxMin > dxMax) {
            dxMin = dxMax = dyMin = dyMax = 0;
        }
        xMin = xAxis.getAxisMinimum(dxMin);
        xMax = Math.max(xAxis.getAxisMaximum(dxMax), xMin + 1e-3f);
        // Y spans exactly the data, or the set limits, without the top and bottom space that
        // MPAndroidChart's YAxis adds by default. The left axis's range is used for every data
        // set, whichever axis it belongs to.
        yMin = axisLeft.getAxisMinimum(dyMin);
        yMax = Math.max(axisLeft.getAxisMaximum(dyMax), yMin + 1e-3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeRanges();
        clampOffset();
        float textSize = 10 * density;
        float gap = 4 * density;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(density);
        float[] yValues = axisLeft.computeLabelValues(yMin, yMax);
        float left = axisLeft.isEnabled() ? labelWidth(axisLeft, yValues) + 2 * gap : 2 * gap;
        float right = 2 * gap;
        float xLabels = xAxis.isEnabled() ? textSize + 2 * gap : 0;
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(left, 2 * gap + (xOnTop ? xLabels : 0),
                getWidth() - right, getHeight() - 2 * gap - (xOnTop ? 0 : xLabels));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        for (float v : yValues) {
            float y = py(v);
            if (axisLeft.isEnabled()) {
                drawGridLine(canvas, axisLeft, content.left, y, content.right, y);
                drawLabel(canvas, axisLeft, v, Paint.Align.RIGHT, content.left - gap, y + textSize / 3);
            }
        }
        if (xAxis.isEnabled()) {
            float labelY = xOnTop ? content.top - gap : content.bottom + gap + textSize;
            for (float v : xAxis.computeLabelValues(xMin + offsetX, xMin + offsetX + visibleRange())) {
                float x = px(v);
                drawGridLine(canvas, xAxis, x, content.top, x, content.bottom);
                // Labels are kept inside the view.
                float half = paint.measureText(xAxis.getValueFormatter().getFormattedValue(v, xAxis)) / 2;
                drawLabel(canvas, xAxis, v, Paint.Align.CENTER, Math.max(half, Math.min(getWidth() - half, x)), labelY);
            }
        }

        canvas.save();
        canvas.clipRect(content);
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                drawDataSet(canvas, set);
            }
        }
        // Only the left axis's limit lines are drawn; MPAndroidChart also draws the ones added to
        // the right axis.
        for (LimitLine line : axisLeft.getLimitLines()) {
            drawLimitLine(canvas, line, gap);
        }
        canvas.restore();
    }

    private float labelWidth(AxisBase axis, float[] values) {
        float width = 0;
        for (float v : values) {
            width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width;
    }

    private void drawGridLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        paint.setColor(axis.getGridColor());
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    private void drawLabel(Canvas canvas, AxisBase axis, float value, Paint.Align align, float x, float y) {
        paint.setColor(axis.getTextColor());
        paint.setTextAlign(align);
        canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x, y, paint);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path path = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = px(entries.get(i).getX());
            float y = py(entries.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Both control points sit at the midpoint x of each pair of points, unlike
                // MPAndroidChart, which bends the curve with tangents through the neighbouring
                // points scaled by the data set's cubic intensity.
                float midX = (prevX + x) / 2;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        paint.setColor(set.getColor());
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(px(entries.get(0).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(FILL_ALPHA);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(density);
    }

    private void drawLimitLine(Canvas canvas, LimitLine line, float gap) {
        float y = py(line.getLimit());
        paint.setColor(line.getLineColor());
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(content.left, y, content.right, y, paint);
        paint.setStrokeWidth(density);
        if (line.getLabel() == null) {
            return;
        }
        float size = line.getTextSize() * density;
        paint.setTextSize(size);
        paint.setColor(line.getTextColor());
        LimitLine.LimitLabelPosition pos = line.getLabelPosition();
        boolean onLeft = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
        boolean above = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
        paint.setTextAlign(onLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawText(line.getLabel(), onLeft ? content.left + gap : content.right - gap,
                above ? y - gap : y + gap + size, paint);
        paint.setTextSize(10 * density);
    }
}
