/*
 * Holds an image reference with its height and width, an activity type, a mark and a list of
 * strings. Each value sits behind a matching getter and setter, and nothing is checked or
 * converted between them.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class ActionClassifyBean implements Serializable {
    private String imageUrl5;
    /**
     * Height and width are kept as text, so any code that does layout arithmetic must parse them
     * itself and handle null or non-numeric values.
     */
    private String imageHeight;
    private String imageWidth;
    private String activityType;
    private String mark;
    /**
     * The setter keeps the list it is given rather than a copy, so changes made through either
     * reference show up on both sides.
     */
    private List<String> returnList;

    public String getImageUrl5() {
        return imageUrl5;
    }

    public void setImageUrl5(String imageUrl5) {
        this.imageUrl5 = imageUrl5;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public List<String> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<String> returnList) {
        this.returnList = returnList;
    }
}
