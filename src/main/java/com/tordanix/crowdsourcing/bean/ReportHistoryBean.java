/*
 * Describes one submitted report and its review outcome. Only id, status, userTaskId and
 * createTime can be set through methods; formId, formName and checkMemo have getters only, so they
 * get values only from field-level filling such as deserialization, or stay null.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A submitted report. Status -1 returned for changes, 0 waiting for review, 1 approved.
 */
public class ReportHistoryBean implements Serializable {

    private String id;
    /**
     * Review state from the class comment: -1 returned for changes, 0 waiting, 1 approved; an
     * unset int reads as 0, so waiting.
     */
    private int status;
    private String formId;
    private String formName;
    private String userTaskId;
    private String createTime;
    private String checkMemo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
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

    public String getCheckMemo() {
        return checkMemo;
    }
}
