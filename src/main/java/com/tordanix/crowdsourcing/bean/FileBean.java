package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * Answer of a file upload: the stored file's id and its URL.
 */
public class FileBean implements Serializable {

    private String fileId;
    /**
     * Has a getter only.
     */
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
