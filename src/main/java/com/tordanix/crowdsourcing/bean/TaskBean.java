/*
 * Holds one task as plain values: each private field is returned or replaced unchanged by its
 * getter and setter, with no validation, parsing or defaults beyond Java's own. Price, head count
 * and all times are Strings, so arithmetic or date handling must convert them first. Besides the
 * task's own fields, it carries per-user state and a nested TasKReportBean. This per-user state
 * covers userTaskStatus, the sign, finish and check times, and the reject and paid memos. No
 * serialVersionUID is declared, so changing the field set changes the computed serialization
 * version.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    /**
     * Both id and taskId are kept; nothing here links or compares them, so each must be filled
     * separately.
     */
    private String id;
    private String creator;
    private String name;
    /**
     * Kept as a String, so a value such as "12.50" passes through exactly as received, and a
     * non-numeric value is not rejected.
     */
    private String taskPrice;
    private String peopleNum;
    private String workAddress;
    private String iconText;
    private String timeText;
    private String createTime;
    /**
     * status, enrolment and userTaskStatus read 0 until set, which callers cannot tell apart from
     * an explicit 0.
     */
    private int status;
    private int enrolment;
    private String signStr;

    private boolean isSigned;

    private String endDate;
    private int userTaskStatus;
    private String finishTime;
    private String signTime;
    private String checkTime;
    /**
     * Java serialization of a TaskBean with a non-null taskReport succeeds only if TasKReportBean
     * is itself serializable.
     */
    private TasKReportBean taskReport;

    private String taskId;
    private String firstLevel;
    private String acceptanceRequirements;
    private String welfare;

    private boolean isFavorite;
    private boolean isFull;
    private String rejectMemo;
    private String payedMemo;
    /**
     * deadLineTime sits alongside endDate; neither is derived from the other here.
     */
    private String deadLineTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskPrice() {
        return taskPrice;
    }

    public void setTaskPrice(String taskPrice) {
        this.taskPrice = taskPrice;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnrolment() {
        return enrolment;
    }

    public void setEnrolment(int enrolment) {
        this.enrolment = enrolment;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    /**
     * This accessor pair names the property signed while the field is isSigned; isFavorite and
     * isFull follow the same pattern, so introspection sees favorite and full.
     */
    public boolean isSigned() {
        return isSigned;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    public int getUserTaskStatus() {
        return userTaskStatus;
    }

    public void setUserTaskStatus(int userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public TasKReportBean getTaskReport() {
        return taskReport;
    }

    /**
     * Stores the given reference itself, so later changes to that report object are visible
     * through this task.
     */
    public void setTaskReport(TasKReportBean taskReport) {
        this.taskReport = taskReport;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFirstLevel() {
        return firstLevel;
    }

    public void setFirstLevel(String firstLevel) {
        this.firstLevel = firstLevel;
    }

    public String getAcceptanceRequirements() {
        return acceptanceRequirements;
    }

    public void setAcceptanceRequirements(String acceptanceRequirements) {
        this.acceptanceRequirements = acceptanceRequirements;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public String getRejectMemo() {
        return rejectMemo;
    }

    public void setRejectMemo(String rejectMemo) {
        this.rejectMemo = rejectMemo;
    }

    public String getPayedMemo() {
        return payedMemo;
    }

    public void setPayedMemo(String payedMemo) {
        this.payedMemo = payedMemo;
    }

    public String getDeadLineTime() {
        return deadLineTime;
    }

    public void setDeadLineTime(String deadLineTime) {
        this.deadLineTime = deadLineTime;
    }
}
