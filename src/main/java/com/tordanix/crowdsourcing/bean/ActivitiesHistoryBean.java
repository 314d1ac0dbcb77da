/*
 * Holds one saved promotion-activity report as plain serializable fields with getters. Only name
 * has a setter, so the other values come in through the fields themselves and cannot be changed in
 * code.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A saved activity (promotion) report, shown read-only from the activity history list.
 */
public class ActivitiesHistoryBean implements Serializable {

    private String name;
    private String businessRepresentative;
    private String cityManager;
    private String activeMode;
    private String mainPushGoods;
    /**
     * Sales figures are whole numbers held as int, while giftUseNumber is kept as text, so it is
     * shown as given.
     */
    private int singleProductSales;
    private int todaySales;
    private String giftUseNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessRepresentative() {
        return businessRepresentative;
    }

    public String getCityManager() {
        return cityManager;
    }

    public String getActiveMode() {
        return activeMode;
    }

    public String getMainPushGoods() {
        return mainPushGoods;
    }

    public int getSingleProductSales() {
        return singleProductSales;
    }

    public int getTodaySales() {
        return todaySales;
    }

    public String getGiftUseNumber() {
        return giftUseNumber;
    }
}
