// Stands in for MPAndroidChart 3.0's Legend (not served by any registry).
package com.github.mikephil.charting.components;

/**
 * The chart's legend; the app turns it off, and the chart draws none.
 */
public class Legend extends ComponentBase {
}
