// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves; locations come from the device.
package com.baidu.location;

/**
 * A location fix, or a failed one (see {@link #getLocType()}).
 */
public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** A fix from any other provider. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    /** {@code addressText} may be null when the address is unknown. */
    BDLocation(int locType, double latitude, double longitude, String addressText) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = addressText == null ? null : new Address(addressText);
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address, or null when unknown. */
    public Address getAddress() {
        return address;
    }

    /** Text describing where the fix is: its address, or null when unknown. */
    public String getLocationDescribe() {
        return address == null ? null : address.address;
    }
}
