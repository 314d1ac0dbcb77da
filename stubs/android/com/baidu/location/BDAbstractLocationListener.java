// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves; locations come from the device.
package com.baidu.location;

/**
 * Receives locations from a {@link LocationClient}, on the main thread.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
