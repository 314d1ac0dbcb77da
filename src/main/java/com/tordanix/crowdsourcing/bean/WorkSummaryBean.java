/*
 * Holds one work summary awaiting the user's confirmation: its name, status, creation time,
 * rejection note and question-and-answer rows in details. Every field has a getter and setter with
 * no checks, and setDetails keeps the given list itself. DetailsBean pairs one question title with
 * its answer content.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A work summary to confirm. Status -1 returned, 0 waiting for confirmation, 1 confirmed.
 */
public class WorkSummaryBean implements Serializable {

    private String id;
    private String name;
    /**
     * Status from the class comment: -1 returned, 0 waiting for confirmation, 1 confirmed; an
     * unset value reads 0, so waiting.
     */
    private int status;
    private String createTime;
    /**
     * Note given when the summary was returned, the case of status -1.
     */
    private String rejectMemo;
    /**
     * Null until set, so code that walks the rows needs a null check first.
     */
    private List<DetailsBean> details;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRejectMemo() {
        return rejectMemo;
    }

    public void setRejectMemo(String rejectMemo) {
        this.rejectMemo = rejectMemo;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One question of the summary and its answer.
     */
    public static class DetailsBean implements Serializable {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
