/*
 * Describes one supplier's background: introduction, contact telephone, time added, reply status
 * and two lists of image URL strings, all through plain getters and setters. Both lists start
 * null. The getters return the stored list objects themselves, so a caller that changes a returned
 * list changes this bean.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class YouPinBackground {
    /**
     * Kept as a string; the class does not parse or format the time.
     */
    private String addTime;
    private String contactTelephone;
    private String info;
    private String op_flag;
    /**
     * Held separately from supplierRealImgURLs; nothing pairs entries of the two lists by index.
     */
    private List<String> supplierAptitudeImgURLs;
    private String supplierIntroduction;
    private List<String> supplierRealImgURLs;

    public String getAddTime() {
        return this.addTime;
    }

    public String getContactTelephone() {
        return this.contactTelephone;
    }

    public String getInfo() {
        return this.info;
    }

    public String getOp_flag() {
        return this.op_flag;
    }

    public List<String> getSupplierAptitudeImgURLs() {
        return this.supplierAptitudeImgURLs;
    }

    public String getSupplierIntroduction() {
        return this.supplierIntroduction;
    }

    public List<String> getSupplierRealImgURLs() {
        return this.supplierRealImgURLs;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setSupplierAptitudeImgURLs(List<String> supplierAptitudeImgURLs) {
        this.supplierAptitudeImgURLs = supplierAptitudeImgURLs;
    }

    public void setSupplierIntroduction(String supplierIntroduction) {
        this.supplierIntroduction = supplierIntroduction;
    }

    public void setSupplierRealImgURLs(List<String> supplierRealImgURLs) {
        this.supplierRealImgURLs = supplierRealImgURLs;
    }
}
