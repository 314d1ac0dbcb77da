/*
 * Holds the logged-in user's account data and full personal profile in one object. Account fields
 * (userId, mobile, name, authentication, enterpriseUser, serviceProviders, bank, bankNo, idCard)
 * have setters; integral, canCustomSign and every profile field from age onward have getters only,
 * so those get values only from field-level filling, as in deserialization. Company is a nested id
 * and name pair whose fields are also public.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user and the personal profile. Stored as JSON in SharedPreference.
 */
public class UserBean implements Serializable {

    private String userId;
    private String mobile;
    private String name;
    /**
     * Welfare balance.
     */
    private double integral;
    /**
     * True once real-name authentication has passed.
     */
    private boolean authentication;
    /**
     * Whether the user may pick the sign-in place by hand; null when the server leaves it out.
     */
    private Boolean canCustomSign;
    private boolean enterpriseUser;
    /**
     * Service providers the user belongs to; null until set, and the setter keeps the caller's
     * list itself, so later changes to that list show here.
     */
    private List<Company> serviceProviders;
    private String bank;
    /**
     * Held as text, so leading zeros are kept.
     */
    private String bankNo;
    private String idCard;
    /**
     * Age as text; "0" means not set.
     */
    private String age;
    /**
     * Position in the sex list; 0 means not set.
     */
    private int gender;
    private String education;
    private String industry;
    private String firstWorkDate;
    private String headIconUrl;
    private String major;
    private String department;
    private String jobIntention;
    private String socialNumber;
    private String registerAddress;
    /**
     * Three address groups (register, live and social), each split into province, city and area
     * text; registerAddress adds a free-text line for the register group.
     */
    private String registerProvince;
    private String registerCity;
    private String registerArea;
    private String liveProvince;
    private String liveCity;
    private String liveArea;
    private String socialProvince;
    private String socialCity;
    private String socialArea;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getIntegral() {
        return integral;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    /**
     * Returns the boxed value; unboxing it straight into a boolean throws NullPointerException
     * when the server left it out.
     */
    public Boolean getCanCustomSign() {
        return canCustomSign;
    }

    public boolean isEnterpriseUser() {
        return enterpriseUser;
    }

    public void setEnterpriseUser(boolean enterpriseUser) {
        this.enterpriseUser = enterpriseUser;
    }

    public List<Company> getServiceProviders() {
        return serviceProviders;
    }

    public void setServiceProviders(List<Company> serviceProviders) {
        this.serviceProviders = serviceProviders;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getEducation() {
        return education;
    }

    public String getIndustry() {
        return industry;
    }

    public String getFirstWorkDate() {
        return firstWorkDate;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getMajor() {
        return major;
    }

    public String getDepartment() {
        return department;
    }

    public String getJobIntention() {
        return jobIntention;
    }

    public String getSocialNumber() {
        return socialNumber;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public String getRegisterProvince() {
        return registerProvince;
    }

    public String getRegisterCity() {
        return registerCity;
    }

    public String getRegisterArea() {
        return registerArea;
    }

    public String getLiveProvince() {
        return liveProvince;
    }

    public String getLiveCity() {
        return liveCity;
    }

    public String getLiveArea() {
        return liveArea;
    }

    public String getSocialProvince() {
        return socialProvince;
    }

    public String getSocialCity() {
        return socialCity;
    }

    public String getSocialArea() {
        return socialArea;
    }

    /**
     * A service provider the user belongs to. Callers read the fields directly as well.
     */
    public static class Company implements Serializable {

        /**
         * Public as well as behind getters and setters, so a direct write and a setter change the
         * same field.
         */
        public String id;
        public String name;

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
    }
}
