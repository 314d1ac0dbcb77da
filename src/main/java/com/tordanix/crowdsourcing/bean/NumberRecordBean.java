/*
 * Holds one person recorded for a head-count task, with entry and collection dates, price, remark,
 * and the ids that tie the record to its user and user task. Every field is a String with its own
 * getter and setter.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * One recorded person of a head-count task. The price is kept as text.
 */
public class NumberRecordBean implements Serializable {

    private String id;
    private String name;
    /**
     * Dates are kept as strings, so formatting and parsing are left to the code that shows or
     * sends them.
     */
    private String entryDate;
    /**
     * As text the price is never rounded here; code that sums prices must parse it first, and a
     * blank or malformed value fails that parse.
     */
    private String price;
    private String planCollectionDate;
    private String remark;
    /**
     * userId and userTaskId link the record to its owner and to the task it counts toward.
     */
    private String userId;
    private String userTaskId;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPlanCollectionDate() {
        return planCollectionDate;
    }

    public void setPlanCollectionDate(String planCollectionDate) {
        this.planCollectionDate = planCollectionDate;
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

    public String getUserTaskId() {
        return userTaskId;
    }

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
