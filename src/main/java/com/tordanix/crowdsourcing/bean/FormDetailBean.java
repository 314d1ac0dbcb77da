/*
 * Describes one input field of a work-report form and carries the user's answer in
 * formSettingDetailValue. Every member is a plain getter or setter with no checks, so the rules
 * the field states are enforced by the code that fills and reads it.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One field of a work-report form. settingType picks the input: 1 text, 2 image,
 * 3 multiline, 5 radio, 6 checkbox, 7 date. The value holds what the user entered.
 */
public class FormDetailBean implements Serializable {

    private String id;
    private String name;
    /**
     * A plain int code; nothing here checks it against the listed values.
     */
    private int settingType;
    /**
     * The entered answer as one string, so every input type, choices and images included, is
     * stored as text.
     */
    private String formSettingDetailValue;
    /**
     * Has no setter, so code cannot change the value it was filled with.
     */
    private String formSettingDetailId;
    /**
     * Exposed as isIsMust/setIsMust, so the JSON key stays "isMust".
     */
    private boolean isMust;
    /**
     * The class itself never compares the entered value against this minimum.
     */
    private int minInputNum;
    /**
     * Choice labels for radio and checkbox fields; null until set.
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

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public String getFormSettingDetailValue() {
        return formSettingDetailValue;
    }

    public void setFormSettingDetailValue(String formSettingDetailValue) {
        this.formSettingDetailValue = formSettingDetailValue;
    }

    public String getFormSettingDetailId() {
        return formSettingDetailId;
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
