/*
 * Carries one frequently asked question as four text fields, each with a getter and setter and no
 * checks, so any of them stays null until set; createTime is kept as text and never parsed here.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A frequently asked question.
 */
public class QABean implements Serializable {

    private String id;
    private String title;
    private String memo;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
