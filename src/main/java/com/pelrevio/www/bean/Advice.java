/*
 * Gathers a deal time, issue text and type, an order id, a list of Images, a phone number and a
 * name into one serializable record with pass-through accessors.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Advice implements Serializable {
    /**
     * Kept as a string, so no time parsing or time-zone handling happens in this class.
     */
    private String dealTime;
    private String issuesInfo;
    private String issuesType;
    private String orderId;
    /**
     * Declared as the concrete ArrayList type, so the setter accepts only ArrayList values. The
     * list is stored without copying, and Java serialization of the record needs every Images
     * element to be serializable as well.
     */
    private ArrayList<Images> photos;
    private String telephone;
    private String trueName;

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getIssuesInfo() {
        return issuesInfo;
    }

    public void setIssuesInfo(String issuesInfo) {
        this.issuesInfo = issuesInfo;
    }

    public String getIssuesType() {
        return issuesType;
    }

    public void setIssuesType(String issuesType) {
        this.issuesType = issuesType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ArrayList<Images> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Images> photos) {
        this.photos = photos;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
