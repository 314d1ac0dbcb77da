// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves; locations come from the device.
package com.baidu.location;

/**
 * The address of a location.
 */
public class Address {
    /** The full address text. */
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
