/*
 * Membership growth data extending OpFlagBean. It holds the level, value, remaining value, next
 * level name and a highest-level flag as strings, plus a list of ObjsBean name/value pairs. The
 * scalar fields stay text, so comparing growthValue with lessValue needs the caller to parse both.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class VipLevelBean extends OpFlagBean {
    private String growthLevel;
    private List<ObjsBean> objs;
    private String growthValue;
    /**
     * A string, not a boolean; nothing here defines its values or ties it to nextLevelName.
     */
    private String highestLevelFlag;
    private String lessValue;
    private String nextLevelName;

    public String getGrowthLevel() {
        return growthLevel;
    }

    public void setGrowthLevel(String growthLevel) {
        this.growthLevel = growthLevel;
    }

    public List<ObjsBean> getObjs() {
        return objs;
    }

    public void setObjs(List<ObjsBean> objs) {
        this.objs = objs;
    }

    public String getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }

    public String getHighestLevelFlag() {
        return highestLevelFlag;
    }

    public void setHighestLevelFlag(String highestLevelFlag) {
        this.highestLevelFlag = highestLevelFlag;
    }

    public String getLessValue() {
        return lessValue;
    }

    public void setLessValue(String lessValue) {
        this.lessValue = lessValue;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }

    /**
     * Each entry pairs a label with a float, which needs no parsing. A float keeps only about
     * seven significant digits.
     */
    public static class ObjsBean implements Serializable {
        private String name;
        private float value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
