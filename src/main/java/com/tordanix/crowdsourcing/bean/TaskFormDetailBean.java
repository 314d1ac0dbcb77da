/*
 * Describes one field of a task report form, carrying both its layout settings and, for history
 * answers, the saved answer. Per the class comment, a form field gives its label in name and its
 * key in id, while a history answer gives them in formDetailName and formDetailId. Those two have
 * getters only; every other field also has a setter with no checks.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One field of a task report form; same setting types as FormDetailBean. History
 * answers carry formDetailId and, instead of name, formDetailName.
 */
public class TaskFormDetailBean implements Serializable {

    private String id;
    private String name;
    /**
     * Label used by history answers in place of name; no setter, so it is filled only from
     * outside.
     */
    private String formDetailName;
    private int settingType;
    private String formDetailValue;
    /**
     * Key of the answered field in history answers; like formDetailName it has no setter here.
     */
    private String formDetailId;
    /**
     * Exposed as isIsMust/setIsMust, so the JSON key stays "isMust".
     */
    private boolean isMust;
    /**
     * Minimum input count for the field; an unset int stays 0.
     */
    private int minInputNum;
    /**
     * Choices for option-type settings; null until set, and the setter stores the given list as
     * is.
     */
    private List<String> options;
    private String placeHolder;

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

    public String getFormDetailName() {
        return formDetailName;
    }

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public String getFormDetailValue() {
        return formDetailValue;
    }

    public void setFormDetailValue(String formDetailValue) {
        this.formDetailValue = formDetailValue;
    }

    public String getFormDetailId() {
        return formDetailId;
    }

    public boolean isIsMust() {
        return isMust;
    }

    public void setIsMust(boolean isMust) {
        this.isMust = isMust;
    }

    public int getMinInputNum() {
        return minInputNum;
    }

    public void setMinInputNum(int minInputNum) {
        this.minInputNum = minInputNum;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }
}
