package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A notice of the user. type picks where a tap leads: 1-4 the user task sourceId,
 * 5 task management, 6 the web page sourceId, 8 contracts.
 */
public class NoticeBean implements Serializable {

    private String id;
    /**
     * Exposed as isIsRead/setIsRead, so the JSON key stays "isRead".
     */
    private boolean isRead;
    /**
     * Unset reads as 0, which matches no listed target.
     */
    private int type;
    /**
     * What this id names depends on type.
     */
    private String sourceId;
    private String title;
    private String creator;
    private String message;
    /**
     * Display text as received.
     */
    private String timeText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
