package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The completion report stored with a user task.
 */
public class TasKReportBean implements Serializable {

    /**
     * No setter; null when the JSON leaves the list out, so callers check before looping.
     */
    private List<ImageListBean> imageList;

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    /**
     * One uploaded photo, read back by its file id.
     */
    public static class ImageListBean implements Serializable {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
