/*
 * Holds one article's title, author, time, content and two flag strings, each null until set.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class InformationDetails implements Serializable {
    private String title;
    /**
     * favFlag and thumbFlag are strings; compare them with equals, since == on strings compares
     * references, not text.
     */
    private String favFlag;
    private String thumbFlag;
    /**
     * addTime is kept as unparsed text; parse it before any time comparison, because string order
     * need not match time order.
     */
    private String addTime;
    private String author;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFavFlag() {
        return favFlag;
    }

    public void setFavFlag(String favFlag) {
        this.favFlag = favFlag;
    }

    public String getThumbFlag() {
        return thumbFlag;
    }

    public void setThumbFlag(String thumbFlag) {
        this.thumbFlag = thumbFlag;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
