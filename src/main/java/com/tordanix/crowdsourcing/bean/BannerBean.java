/*
 * Carries one banner slide's id, title and image URL as a serializable value.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A banner slide. A blank title makes the slide not clickable.
 */
public class BannerBean implements Serializable {

    private String id;
    /**
     * Stored as given; the blank-title check happens in the code that reads it, not here.
     */
    private String title;
    private String imageUrl;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
