/*
 * Holds one notice's id, title, content, add time and status as strings, each null until set.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    private String title;
    /**
     * addTime is not parsed, and string order need not match time order.
     */
    private String addTime;
    private String content;
    /**
     * status is free text here; compare it with equals, because == on two strings tests identity,
     * not content.
     */
    private String status;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
