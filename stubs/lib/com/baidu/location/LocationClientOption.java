// Stands in for the Baidu location SDK's LocationClientOption (not served by any registry).
package com.baidu.location;

/**
 * How LocationClient locates.
 */
public class LocationClientOption {

    boolean openGps;
    boolean needAddress;

    /** Whether GPS is asked besides the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Whether the city is looked up for each fix. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
