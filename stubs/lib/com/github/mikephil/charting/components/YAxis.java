// Stands in for MPAndroidChart 3.0's YAxis (not served by any registry).
package com.github.mikephil.charting.components;

/**
 * A vertical axis, on the left or the right of the chart.
 */
public class YAxis extends AxisBase {
}
