/*
 * Holds one work-hours record tying a user and a service provider to start and end times, rest
 * time and the resulting real working time. Every field is text; the times follow the class
 * comment's pattern, and nothing here parses or checks them.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * One work-hours record. Times are "yyyy-MM-dd HH:mm:ss"; hours are kept as text.
 */
public class WorkRecordBean implements Serializable {

    private String id;
    private String goWorkTime;
    private String offWorkTime;
    /**
     * Rest time as text; no unit or format is checked here.
     */
    private String restTime;
    /**
     * Real working hours as text; this class never derives it from goWorkTime, offWorkTime and
     * restTime, and with no setter it only comes from outside through field access.
     */
    private String realWorkTime;
    private String remark;
    private String userId;
    private String serviceProviderId;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoWorkTime() {
        return goWorkTime;
    }

    public void setGoWorkTime(String goWorkTime) {
        this.goWorkTime = goWorkTime;
    }

    public String getOffWorkTime() {
        return offWorkTime;
    }

    public void setOffWorkTime(String offWorkTime) {
        this.offWorkTime = offWorkTime;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getRealWorkTime() {
        return realWorkTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
