// Stands in for the Baidu location SDK's LocationClientOption (not served by any registry).
package com.baidu.location;

/**
 * How LocationClient locates.
 */
public class LocationClientOption {

    boolean openGps;
    int scanSpan;
    boolean needAddress;

    /** Whether GPS is asked besides the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Milliseconds between reports; under 1000 means report once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether the city is looked up for each fix. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Accepted for the SDK's sake: this stand-in always reports Android's WGS84 coordinates. */
    public void setCoorType(String coorType) {
    }
}
