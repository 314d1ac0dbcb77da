// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer which no registry here serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map is centred.
 */
public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }

    /** Builds a {@link MapStatus}. */
    public static class Builder {
        private LatLng target;

        /**
         * Takes only a target, whereas Baidu's builder also takes zoom.
         */
        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target);
        }
    }
}
