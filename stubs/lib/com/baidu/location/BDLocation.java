// Stands in for the Baidu location SDK's BDLocation (not served by any registry).
package com.baidu.location;

/**
 * A position fix. Coordinates are Android's (WGS84); city is empty when the address is unknown.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
