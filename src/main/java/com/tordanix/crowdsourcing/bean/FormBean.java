/*
 * Holds one work-report form's id and display name, serializable so it can travel in an Intent or
 * Bundle.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A configurable work-report form.
 */
public class FormBean implements Serializable {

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
