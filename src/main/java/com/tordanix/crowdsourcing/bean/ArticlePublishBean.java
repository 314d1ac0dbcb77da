/*
 * Carries one article record as plain values with no behaviour: every field is private and reached
 * through a matching getter and setter that store or return it unchanged, with no validation or
 * conversion. Times such as createTime and updateTime are kept as Strings, so any parsing or
 * formatting happens outside this class. Java serialization is enabled, but no serialVersionUID is
 * declared, so the stream version id is computed from the class shape; adding, removing or
 * retyping a field makes previously serialized instances unreadable.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

public class ArticlePublishBean implements Serializable {

    private String title;
    private String subTitle;
    private String pageImageUrl;
    private String content;
    private String userArticleTypeId;
    private String userId;
    private String userArticleId;
    private String userName;
    /**
     * Boolean and int fields start at false and 0 until set, so an unset status reads as 0 and an
     * unset flag as false.
     */
    private boolean isRelease;
    private int userArticleStatus;
    private String userArticleTypeName;
    private String updateTime;
    private String memo;
    private String createTime;
    private String id;
    private boolean isZan;
    private int zanNum;
    private String serviceProviderName;

    private boolean isRead;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPageImageUrl() {
        return pageImageUrl;
    }

    public void setPageImageUrl(String pageImageUrl) {
        this.pageImageUrl = pageImageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserArticleTypeId() {
        return userArticleTypeId;
    }

    public void setUserArticleTypeId(String userArticleTypeId) {
        this.userArticleTypeId = userArticleTypeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserArticleId() {
        return userArticleId;
    }

    public void setUserArticleId(String userArticleId) {
        this.userArticleId = userArticleId;
    }

    /**
     * These accessor names double the prefix, so bean-style introspection sees a property called
     * isRelease rather than release; renaming this pair changes that property name.
     */
    public boolean isIsRelease() {
        return isRelease;
    }

    public void setIsRelease(boolean isRelease) {
        this.isRelease = isRelease;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserArticleStatus() {
        return userArticleStatus;
    }

    public void setUserArticleStatus(int userArticleStatus) {
        this.userArticleStatus = userArticleStatus;
    }

    public String getUserArticleTypeName() {
        return userArticleTypeName;
    }

    public void setUserArticleTypeName(String userArticleTypeName) {
        this.userArticleTypeName = userArticleTypeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The field is isZan but this accessor pair exposes the property as zan, unlike isIsRelease
     * above, which keeps the prefix.
     */
    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    /**
     * The property name zanNumber differs from the field zanNum, so code that works by field name
     * and code that works by accessor name see different names.
     */
    public int getZanNumber() {
        return zanNum;
    }

    public void setZanNumber(int zanNum) {
        this.zanNum = zanNum;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
