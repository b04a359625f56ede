/*
 * Carries one timed activity entry: an id, time strings, a start flag and the SeckillTypeFood
 * items it lists, through plain getters and setters with no checks.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class TimeSpikeHomePageInfo {
    private String activityTimes;
    /**
     * Unlike the lists in TimeBean, this starts null, so callers must handle a null list before
     * looping over it.
     */
    private List<SeckillTypeFood> goodsList;
    private String id;
    private String startFlag;
    private String time;

    public String getActivityTimes() {
        return this.activityTimes;
    }

    public List<SeckillTypeFood> getGoodsList() {
        return this.goodsList;
    }

    public String getId() {
        return this.id;
    }

    public String getStartFlag() {
        return this.startFlag;
    }

    public String getTime() {
        return this.time;
    }

    public void setActivityTimes(String activityTimes) {
        this.activityTimes = activityTimes;
    }

    public void setGoodsList(List<SeckillTypeFood> goodsList) {
        this.goodsList = goodsList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartFlag(String startFlag) {
        this.startFlag = startFlag;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
