// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer which no registry here serves.
package com.baidu.mapapi.map;

/**
 * Makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {
    /** An update that sets the whole status. */
    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
