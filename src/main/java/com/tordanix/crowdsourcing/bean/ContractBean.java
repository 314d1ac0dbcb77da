/*
 * Holds one contract of the user: its name, the company, creation time, status and two URLs for
 * the file and for signing.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A contract of the user. Status 0 means it still waits to be signed.
 */
public class ContractBean implements Serializable {

    private String contractName;
    /**
     * An int code; any value other than 0 counts as not waiting to be signed.
     */
    private int status;
    private String companyName;
    private String createTime;
    private String fileDetailUrl;
    /**
     * contractName, fileDetailUrl and signnerUrl have no setters, so code can change only status,
     * companyName and createTime.
     */
    private String signnerUrl;

    public String getContractName() {
        return contractName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileDetailUrl() {
        return fileDetailUrl;
    }

    public String getSignnerUrl() {
        return signnerUrl;
    }
}
