/*
 * Holds three strings for one entry: an id, a module and open_again_times. Despite the class name
 * it holds no list. open_again_times is text, so any count stored there must be parsed before use.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class PlayBulletinList implements Serializable {
    private String id;
    private String module;
    private String open_again_times;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOpen_again_times() {
        return open_again_times;
    }

    public void setOpen_again_times(String open_again_times) {
        this.open_again_times = open_again_times;
    }
}
