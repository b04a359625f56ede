/*
 * A date string paired with its list of time strings.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Time implements Serializable {
    /**
     * Stored and returned as the same reference, so edits made through getTimes change this
     * object. It is null until set.
     */
    private ArrayList<String> times;
    private String date;

    public ArrayList<String> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<String> times) {
        this.times = times;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
