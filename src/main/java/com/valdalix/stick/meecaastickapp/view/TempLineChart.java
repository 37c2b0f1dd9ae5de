/*
 * A line chart of temperatures over one day. The x axis holds seconds since a start time, from 0
 * to 86,400, and its labels show HH:mm clock times; the left y axis spans 25 to 45 °C. The
 * constructor takes the current time as the start, styles the chart, sets the one-hour zoom and
 * seeds a placeholder point. Callers then feed entries through setData, move the start with
 * setStartTime, change zoom with setZoomByHours and show or clear a single red threshold line.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TempLineChart extends LineChart {

    /**
     * Zoom choices for setZoomByHours; any value other than ONE_HOUR or HALF_OF_DAY gets the
     * whole-day range.
     */
    public static final int ONE_HOUR = 1;
    public static final int HALF_OF_DAY = 12;
    public static final int WHOLE_DAY = 24;
    private static final int MAX_TEMPERATURE = 45;
    private static final int MIN_TEMPERATURE = 25;
    /**
     * 86,400 is the x-axis maximum, and entries are placed by seconds since startTime.
     */
    private static final long SECONDS_OF_DAY = TimeUnit.SECONDS.convert(1, TimeUnit.DAYS);
    private static final int LABEL_COUNT = 6;
    private static final int CHART_COLOR = Color.parseColor("#5cccda");

    private long startTime;
    /**
     * Holds the timestamp of whichever x label the formatter produced last. It stays 0 until
     * labels are formatted.
     */
    private long currentTimeStamp;

    public TempLineChart(Context context) {
        this(context, null);
    }

    public TempLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // startTime must be set before initView, because initXAxis hands it to the label
        // formatter.
        startTime = System.currentTimeMillis();
        currentTimeStamp = 0;
        initView();
    }

    private void initView() {

        Description description = getDescription();
        description.setEnabled(false);

        setScaleXEnabled(true);
        setDoubleTapToZoomEnabled(false);
        setDragDecelerationEnabled(false);
        setHighlightPerTapEnabled(false);
        getAxisRight().setEnabled(false);
        getLegend().setEnabled(false);

        initXAxis();
        initYAxis();
        setZoomByHours(ONE_HOUR);
        addDefaultEntry();
    }

    private void initXAxis() {
        XAxis xAxis = getXAxis();
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(SECONDS_OF_DAY);
        xAxis.setValueFormatter(new HourAxisValueFormatter(startTime));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forcing 7 labels across 86,400 s puts one every 14,400 s, so at full zoom-out there is a
        // label every four hours.
        xAxis.setLabelCount(LABEL_COUNT + 1, true);
        xAxis.setTextColor(CHART_COLOR);
        xAxis.setGridColor(CHART_COLOR);
    }

    private void initYAxis() {
        YAxis leftAxis = getAxisLeft();
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float is appended as is, so a value of 30 shows as "30.0°C".
                return value + "°C";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        leftAxis.setAxisMaximum(MAX_TEMPERATURE);
        leftAxis.setAxisMinimum(MIN_TEMPERATURE);
        leftAxis.setTextColor(CHART_COLOR);
        leftAxis.setGridColor(CHART_COLOR);
    }

    public void removeLimitLine() {
        getAxisLeft().removeAllLimitLines();
        invalidate();
    }

    /**
     * Replaces any limit line already on the left axis, so at most one threshold shows, labelled
     * for example "38.5°C".
     */
    public void addLimitLine(float limit) {
        LimitLine yLimitLine = new LimitLine(limit, limit + "°C");
        yLimitLine.setLineColor(Color.RED);
        yLimitLine.setTextColor(Color.RED);
        yLimitLine.setTextSize(15);
        yLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

        getAxisLeft().removeAllLimitLines();
        getAxisLeft().addLimitLine(yLimitLine);
        invalidate();
    }

    /**
     * The formatter copies the start time, so the x axis is rebuilt with a new one. Existing
     * entries keep their x values; only their labels shift.
     */
    public void setStartTime(long time) {
        startTime = time;
        initXAxis();
    }

    /**
     * Wraps the entries in one unlabelled set drawn as a filled cubic curve with no circles or
     * values, passes it to the inherited setData(LineData) and redraws.
     */
    public void setData(List<Entry> entries) {
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(true);

        LineData data = new LineData(lineDataSet);
        setData(data);
        invalidate();
    }

    /**
     * Gives the chart a single point at (0, 0) so it has data to render before real entries
     * arrive.
     */
    private void addDefaultEntry() {
        LineData data = new LineData(new LineDataSet(new ArrayList<Entry>(), ""));
        data.addEntry(new Entry(0, 0), 0);
        setData(data);
    }

    public void setZoomByHours(int hoursOfRange) {
        long visibleRangeSeconds;
        switch (hoursOfRange) {
            case ONE_HOUR:
                visibleRangeSeconds = TimeUnit.SECONDS.convert(10, TimeUnit.MINUTES);
                break;
            case HALF_OF_DAY:
                visibleRangeSeconds = TimeUnit.SECONDS.convert(2, TimeUnit.HOURS);
                break;
            default:
                visibleRangeSeconds = TimeUnit.SECONDS.convert(4, TimeUnit.HOURS);
                break;
        }

        fitScreen();
        // fitScreen first resets any earlier zoom. The minimum x scale is then 14,400 divided by
        // the chosen seconds: 14,400 / 600 = 24 for ONE_HOUR leaves 86,400 / 24 = 3,600 s, one
        // hour, visible. HALF_OF_DAY gives scale 2, or 12 hours, and the default gives 1, the full
        // day.
        float xAxisChartPart = SECONDS_OF_DAY / LABEL_COUNT;
        float zoomNeedScaleX = xAxisChartPart / visibleRangeSeconds;
        setScaleMinima(zoomNeedScaleX, 1);
    }

    public long getChartCurrentTimestamp(){
        return currentTimeStamp;
    }

    /**
     * Turns an x value in seconds into the HH:mm time of startDateTimestamp plus that offset, in
     * the default time zone. It also writes each result's timestamp into the chart's
     * currentTimeStamp.
     */
    class HourAxisValueFormatter implements IAxisValueFormatter {

        private long startDateTimestamp;

        HourAxisValueFormatter(long startDateTimestamp) {
            this.startDateTimestamp = startDateTimestamp;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Example: a value of 3600 adds 3,600,000 ms, so with a start at 08:15 the label reads
            // 09:15.
            long timestampDelta = TimeUnit.SECONDS.toMillis((long) value);
            long currentValueTimestamp = startDateTimestamp + timestampDelta;
            currentTimeStamp = currentValueTimestamp;
            return getHour(currentValueTimestamp);
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }

        private String getHour(long timestamp) {
            DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            Date netDate = (new Date(timestamp));
            return dateFormat.format(netDate);
        }
    }
}
