/*
 * Holds two independent flags and a sign URL string; both flags start false and the URL starts
 * null, and nothing here ties the flags together or checks the URL's format.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

public class YZHContractStatusBean implements Serializable {

    private boolean isSigned;
    private boolean isApplySign;
    private String yunZhangHuSignUrl;


    /**
     * These accessors keep the is prefix, so introspection sees properties named isSigned and
     * isApplySign.
     */
    public boolean isIsSigned() {
        return isSigned;
    }

    public void setIsSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public boolean isIsApplySign() {
        return isApplySign;
    }

    public void setIsApplySign(boolean isApplySign) {
        this.isApplySign = isApplySign;
    }

    public String getYunZhangHuSignUrl() {
        return yunZhangHuSignUrl;
    }

    public void setYunZhangHuSignUrl(String yunZhangHuSignUrl) {
        this.yunZhangHuSignUrl = yunZhangHuSignUrl;
    }
}
