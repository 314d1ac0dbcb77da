// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer which no registry here serves.
package com.baidu.mapapi.map;

/**
 * The map shown by a map view; holds its current status (centre).
 */
public class BaiduMap {
    private MapStatus mapStatus;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }
}
