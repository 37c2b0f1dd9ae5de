// Stands in for MPAndroidChart 3.0's Legend (not served by any registry).
package com.github.mikephil.charting.components;

/**
 * The chart's legend: when enabled the chart draws a colour box and label per labelled data set.
 */
public class Legend extends ComponentBase {
}
