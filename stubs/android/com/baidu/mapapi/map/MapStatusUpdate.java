// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer which no registry here serves.
package com.baidu.mapapi.map;

/**
 * A change of map status, made by {@link MapStatusUpdateFactory}.
 */
public class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
