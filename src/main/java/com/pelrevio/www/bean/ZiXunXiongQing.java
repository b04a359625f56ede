/*
 * One entry with an id, photo address, title, add time and favorite_id, all strings with plain
 * getters and setters.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class ZiXunXiongQing implements Serializable {
    private String id;
    private String photo;
    private String title;
    /**
     * addTime is text in no fixed format here, so sorting by it needs parsing.
     */
    private String addTime;
    /**
     * Kept apart from id and not derived from it; it stays null until setFavorite_id runs.
     */
    private String favorite_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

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

    public String getFavorite_id() {
        return favorite_id;
    }

    public void setFavorite_id(String favorite_id) {
        this.favorite_id = favorite_id;
    }
}
