/* Stand-in for the Baidu location SDK (not served): a location fix; u() = getLocType(), E() = getCity(). */
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    private final int locType;
    private final String city;

    public BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int u() {
        return locType;
    }

    public String E() {
        return city;
    }
}
