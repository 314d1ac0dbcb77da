/*
 * Holds one page of head-count records with a total count. number has no setter, so it keeps 0
 * unless filled from outside through field access, as in deserialization.
 */
package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of head-count records plus the total count.
 */
public class NumberRecordListBean implements Serializable {

    private int number;
    private List<NumberRecordBean> list;

    public int getNumber() {
        return number;
    }

    public List<NumberRecordBean> getList() {
        return list;
    }

    public void setList(List<NumberRecordBean> list) {
        this.list = list;
    }
}
