// Stands in for MPAndroidChart 3.0's LineDataSet (not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One line of a LineChart: its entries (kept by reference, in x order) and how it is drawn.
 */
public class LineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    final List<Entry> entries;
    private final String label;
    private boolean drawValues = true;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Light blue, the default line colour. */
    public int getColor() {
        return 0xFF8CEAFF;
    }

    /** Line width in dp. */
    public float getLineWidth() {
        return 1f;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public Mode getMode() {
        return mode;
    }
}
