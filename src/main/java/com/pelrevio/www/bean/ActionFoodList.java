/*
 * Holds op_flag, a freshtitle, a list of TimeSpikeHomePageInfo and a list of Food, with getters
 * and setters for the private fields.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class ActionFoodList {
    private String op_flag;
    private List<TimeSpikeHomePageInfo> timeSpikeHomePageInfo;//限时商品
    /**
     * freshtitle is public, has no accessor and is left out of toString.
     */
    public String freshtitle;
    private List<Food> objs;

    public List<Food> getObjs() {
        return objs;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public List<TimeSpikeHomePageInfo> getTimeSpikeHomePageInfo() {
        return timeSpikeHomePageInfo;
    }

    public void setObjs(List<Food> objs) {
        this.objs = objs;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setTimeSpikeHomePageInfo(List<TimeSpikeHomePageInfo> timeSpikeHomePageInfo) {
        this.timeSpikeHomePageInfo = timeSpikeHomePageInfo;
    }

    /**
     * Prints op_flag, objs and timeSpikeHomePageInfo; the lists show through their elements' own
     * toString.
     */
    @Override
    public String toString() {
        return "ActionFoodList{" +
                "op_flag='" + op_flag + '\'' +
                ", objs=" + objs +
                ", timeSpikeHomePageInfo=" + timeSpikeHomePageInfo +
                '}';
    }


}
