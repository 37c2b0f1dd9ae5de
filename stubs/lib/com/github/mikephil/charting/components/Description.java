// Stands in for MPAndroidChart 3.0's Description (not served by any registry).
package com.github.mikephil.charting.components;

/**
 * The chart's description label. It has no text unless one is set, so when enabled it draws nothing.
 */
public class Description extends ComponentBase {
}
