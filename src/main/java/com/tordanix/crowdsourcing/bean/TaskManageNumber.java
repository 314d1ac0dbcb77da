/*
 * Groups three int counts (signed, taken, finished) that are set and read independently; each
 * starts at 0, and no setter checks for negative values or keeps the three consistent with each
 * other.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

public class TaskManageNumber implements Serializable {

    private int signedNum;
    private int takedNum;
    private int finishedNum;

    public int getSignedNum() {
        return signedNum;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public int getTakedNum() {
        return takedNum;
    }

    public void setTakedNum(int takedNum) {
        this.takedNum = takedNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }
}
