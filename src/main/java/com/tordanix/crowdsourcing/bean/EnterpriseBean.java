package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * An enterprise the user can report work to.
 */
public class EnterpriseBean implements Serializable {

    private String id;
    /**
     * Has a getter only.
     */
    private String enterpriseName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }
}
