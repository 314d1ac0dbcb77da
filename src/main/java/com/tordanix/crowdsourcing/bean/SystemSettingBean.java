package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * Welfare popup settings: the big tip image and the small corner image.
 */
public class SystemSettingBean implements Serializable {

    /**
     * Exposed as isIsShow/setIsShow, so the JSON key stays "isShow".
     */
    private boolean isShow;
    /**
     * image, showSmallImage and smallImage have no setters and are filled only from the JSON.
     */
    private String image;
    /**
     * Governs the small corner image, apart from isShow for the big one.
     */
    private boolean showSmallImage;
    private String smallImage;

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getImage() {
        return image;
    }

    public boolean isShowSmallImage() {
        return showSmallImage;
    }

    public String getSmallImage() {
        return smallImage;
    }
}
