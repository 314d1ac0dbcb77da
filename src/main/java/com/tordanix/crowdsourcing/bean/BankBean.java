/*
 * Holds one bank account entry of the user as four serializable strings, each with a getter and
 * setter.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * The user's bank account registered with one service provider.
 */
public class BankBean implements Serializable {

    private String id;
    /**
     * Ties the account to the provider it is registered with.
     */
    private String serviceProviderId;
    private String bank;
    /**
     * Kept as text, so leading zeros and long numbers survive unchanged.
     */
    private String bankNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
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
}
