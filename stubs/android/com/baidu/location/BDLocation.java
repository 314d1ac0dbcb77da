// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves; locations come from the device.
package com.baidu.location;

/**
 * A location fix, or a failed one (see {@link #getLocType()}).
 */
public class BDLocation {
    /** No fix could be had; a good fix has type 0. */
    public static final int TypeCriteriaException = 1;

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
        // Gives the address line, where Baidu's SDK gives a separate place description.
        return address == null ? null : address.address;
    }
}
