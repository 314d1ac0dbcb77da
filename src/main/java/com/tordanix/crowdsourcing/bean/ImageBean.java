package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * One slot of a photo grid: a local file before upload, and the uploaded file's id and URL.
 * A slot with neither a path nor a URL is the empty "add photo" slot.
 */
public class ImageBean implements Serializable {

    private String filePath;
    private String url;
    private String fileId;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * True for the empty "add photo" slot.
     */
    public boolean isEmpty() {
        // A slot holding only a fileId still counts as empty.
        return filePath == null && url == null;
    }

    /**
     * The image to show: the local file if there is one, else the URL.
     */
    public String getImage() {
        // The local path wins, so a picked file keeps showing after its URL is set.
        return filePath != null ? filePath : url;
    }
}
