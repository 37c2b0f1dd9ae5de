// Stands in for MPAndroidChart 3.0's XAxis (not served by any registry).
package com.github.mikephil.charting.components;

/**
 * The horizontal axis, labelled above (default) or below the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
