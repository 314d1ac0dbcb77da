package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A databank catalog with its entries.
 */
public class DatabankListBean implements Serializable {

    private String catalog;
    /**
     * Null when the data has no details.
     */
    private List<DetailsBean> details;

    public String getCatalog() {
        return catalog;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One databank entry: its name and how many documents it holds.
     */
    public static class DetailsBean implements Serializable {

        private String name;
        /**
         * A missing count stays 0.
         */
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }
    }
}
