package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Baidu place-search answer: the nearby places of one page.
 */
public class LocationBean implements Serializable {

    /**
     * Null when the answer has no results.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * One nearby place.
     */
    public static class ResultsBean implements Serializable {

        private String name;
        private String address;
        /**
         * The field name matches the answer's key. It may be null.
         */
        private DetailInfoBean detail_info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public DetailInfoBean getDetail_info() {
            return detail_info;
        }

        /**
         * Extra details of a place.
         */
        public static class DetailInfoBean implements Serializable {

            /**
             * Distance from the search centre, in metres.
             */
            private int distance;

            public int getDistance() {
                // Whole metres.
                return distance;
            }
        }
    }
}
