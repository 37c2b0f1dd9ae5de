// Stands in for MPAndroidChart 3.0's Entry (not served by any registry).
package com.github.mikephil.charting.data;

/**
 * One chart point.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
