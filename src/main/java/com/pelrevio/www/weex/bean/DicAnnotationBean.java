/*
 * Serializable holder for one map annotation: an image, a position, a pin colour, a title and
 * subtitle, two integer type codes and a flag for showing a callout. It has no logic; every getter
 * returns what the matching setter stored.
 */
package com.pelrevio.www.weex.bean;

import java.io.Serializable;

public class DicAnnotationBean implements Serializable {
    private String image;
    /**
     * The coordinates are boxed Double, so they are null when never set, whereas the int and
     * boolean fields default to 0 and false.
     */
    private Double latitude;
    private Double longitude;
    private int paopaoType;
    private String pinColor;
    private int pointType;
    private String subtitle;
    private String title;
    private boolean canShowCallout;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getPaopaoType() {
        return paopaoType;
    }

    public void setPaopaoType(int paopaoType) {
        this.paopaoType = paopaoType;
    }

    public String getPinColor() {
        return pinColor;
    }

    public void setPinColor(String pinColor) {
        this.pinColor = pinColor;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter is named "is" plus the field name, so bean tools see a property called
     * canShowCallout.
     */
    public boolean isCanShowCallout() {
        return canShowCallout;
    }

    public void setCanShowCallout(boolean canShowCallout) {
        this.canShowCallout = canShowCallout;
    }
}
