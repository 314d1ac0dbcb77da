/*
 * Carries one article row as a serializable value; source and timeSpan have no setters, so code
 * can change only id, title and imageUrl.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A news article row: title, source, relative time and thumbnail.
 */
public class ArticleBean implements Serializable {

    private String id;
    private String title;
    private String source;
    /**
     * Text shown as given; nothing here computes it from a date.
     */
    private String timeSpan;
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

    public String getSource() {
        return source;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
