package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * An article category of the circle; one tab per type.
 */
public class ArticleTypeBean implements Serializable {

    /**
     * Serializable, so a type can travel in a Bundle.
     */
    private String id;
    private String name;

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
}
