/*
 * Wraps a geocoder reply as nested result and location objects, down to one latitude and longitude
 * pair.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * Baidu geocoder answer for an address text.
 */
public class LocationSearchBean implements Serializable {

    /**
     * Null until set, so a caller checks it before calling getLocation on it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The best match of the geocoder.
     */
    public static class ResultBean implements Serializable {

        private LocationBean location;

        public LocationBean getLocation() {
            return location;
        }

        /**
         * Coordinates of the match.
         */
        public static class LocationBean implements Serializable {

            /**
             * Coordinates as doubles with no setters, so code cannot change them once filled.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
