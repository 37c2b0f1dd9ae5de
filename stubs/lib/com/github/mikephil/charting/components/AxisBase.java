// Stands in for MPAndroidChart 3.0's AxisBase (not served by any registry).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * What an axis shows: its range (set, or else taken from the data), labels, grid and limit lines.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private Float axisMinimum;
    private Float axisMaximum;
    private int labelCount = 6;
    private boolean forceLabels;
    private int textColor = Color.BLACK;
    private int gridColor = Color.GRAY;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The set formatter, or one printing the value with up to two decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String s = String.format(java.util.Locale.ENGLISH, "%.2f", value);
                    return s.replaceAll("\\.?0+$", "");
                }

                @Override
                public int getDecimalDigits() {
                    return 2;
                }
            };
        }
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The set minimum, or dataMin when none is set. */
    public float getAxisMinimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    /** The set maximum, or dataMax when none is set. */
    public float getAxisMaximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }

    /**
     * With force, exactly count labels are spread evenly from the lowest to the highest visible value;
     * otherwise about count labels fall on round steps.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /**
     * The values that get a label and a grid line when the axis shows min..max.
     */
    public float[] computeLabelValues(float min, float max) {
        float range = max - min;
        if (range <= 0 || labelCount < 2) {
            return new float[]{min};
        }
        if (forceLabels) {
            float[] values = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                values[i] = min + range * i / (labelCount - 1);
            }
            return values;
        }
        // The smallest step of 1, 2 or 5 times a power of ten giving at most labelCount labels.
        double raw = range / (labelCount - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * 10;
        for (int f : new int[]{1, 2, 5}) {
            if (f * magnitude >= raw) {
                step = f * magnitude;
                break;
            }
        }
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }
}
