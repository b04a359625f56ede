/*
 * Holds a membership level result entirely as strings: the current level and name, the next
 * level's name, four value figures, two flags and the info/op_flag pair. The accessors only store
 * and return fields, so no relation among the values is computed or checked here. Callers must
 * parse the numeric strings themselves, and any field that was never set stays null.
 */
package com.pelrevio.www.bean;

public class LevelDialogBean {

    /**
     * This flag is kept as text rather than a boolean, so callers compare its string value, and
     * null means it was never set.
     */
    private String highestLevelFlag;
    private String growthFlag;
    private String value;
    private String lessValue;
    private String nextLevelName;
    private String info;
    private String addValue;
    private String level;
    private String op_flag;
    private String lastTimeValue;
    private String name;

    public String getHighestLevelFlag() {
        return highestLevelFlag;
    }

    public String getGrowthFlag() {
        return growthFlag;
    }

    public String getValue() {
        return value;
    }

    public String getLessValue() {
        return lessValue;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public String getInfo() {
        return info;
    }

    public String getAddValue() {
        return addValue;
    }

    public String getLevel() {
        return level;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getLastTimeValue() {
        return lastTimeValue;
    }

    public String getName() {
        return name;
    }

    public void setHighestLevelFlag(String highestLevelFlag) {
        this.highestLevelFlag = highestLevelFlag;
    }

    public void setGrowthFlag(String growthFlag) {
        this.growthFlag = growthFlag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLessValue(String lessValue) {
        this.lessValue = lessValue;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setAddValue(String addValue) {
        this.addValue = addValue;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setLastTimeValue(String lastTimeValue) {
        this.lastTimeValue = lastTimeValue;
    }

    public void setName(String name) {
        this.name = name;
    }
}
