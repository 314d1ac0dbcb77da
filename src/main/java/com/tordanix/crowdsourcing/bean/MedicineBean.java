package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;

/**
 * A domestic drug record of the databank, keyed by its pinyin-abbreviated columns.
 */
public class MedicineBean implements Serializable {

    /**
     * Product name.
     */
    private String cpmc;
    /**
     * Approval number.
     */
    private String pzwh;
    /**
     * Specification.
     */
    private String gg;
    /**
     * Dosage form.
     */
    private String jx;
    /**
     * Manufacturer.
     */
    private String scdw;
    /**
     * Drug code.
     */
    private String ypbm;
    /**
     * Remark on the drug code.
     */
    private String ymbmbz;

    /**
     * No setters. Renaming a field or getter may change the key it is read from.
     */
    public String getCpmc() {
        return cpmc;
    }

    public String getPzwh() {
        return pzwh;
    }

    public String getGg() {
        return gg;
    }

    public String getJx() {
        return jx;
    }

    public String getScdw() {
        return scdw;
    }

    public String getYpbm() {
        return ypbm;
    }

    public String getYmbmbz() {
        return ymbmbz;
    }
}
