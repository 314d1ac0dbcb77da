/*
 * Holds one submitted daily report as six text fields: title, work finished today, plan for
 * tomorrow, matters needing coordination, a remark and an image URL. todayFinishedWork and
 * tomorrowPlanWork have getters only, so they are filled only from outside through field access;
 * the other four also have setters.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A submitted daily work report.
 */
public class WorkDayHistoryBean implements Serializable {

    private String title;
    private String todayFinishedWork;
    private String tomorrowPlanWork;
    private String coordinationMatter;
    private String remark;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTodayFinishedWork() {
        return todayFinishedWork;
    }

    public String getTomorrowPlanWork() {
        return tomorrowPlanWork;
    }

    public String getCoordinationMatter() {
        return coordinationMatter;
    }

    public void setCoordinationMatter(String coordinationMatter) {
        this.coordinationMatter = coordinationMatter;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
