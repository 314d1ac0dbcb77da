package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * Payload of a pushed message. type and sourceId route it like a notice; title names a web page.
 */
public class PushMsgBean implements Serializable {

    private int type;
    /**
     * Read together with type when the message is routed like a notice.
     */
    private String sourceId;
    /**
     * The only field that names a web page; type and sourceId do not.
     */
    private String title;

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
}
