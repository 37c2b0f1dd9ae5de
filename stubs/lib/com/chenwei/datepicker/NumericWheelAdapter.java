// Stands in for the chenwei date picker's NumericWheelAdapter (library not served by any registry).
package com.chenwei.datepicker;

import android.content.Context;

import com.valdalix.stick.meecaastickapp.model.WheelAdapter;

/** The numbers minValue..maxValue, each formatted (e.g. "%02d") and followed by the label. */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, "%d");
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return String.format(format, minValue + index) + label;
    }

    @Override
    public int getMaximumLength() {
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
