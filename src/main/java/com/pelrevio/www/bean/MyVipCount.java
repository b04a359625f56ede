/*
 * Getter/setter holder for a growth level, its name, its growth value, info and op_flag. Every
 * field is a String, so a caller that needs a numeric growth value has to parse it.
 */
package com.pelrevio.www.bean;

public class MyVipCount {

    private String growthLevel;
    private String growthLevelName;
    /**
     * Kept as text and null until set; nothing here checks that it is numeric, so a value like
     * "abc" is stored unchanged.
     */
    private String growthValue;
    private String info;
    private String op_flag;

    public String getGrowthLevel() {
        return growthLevel;
    }

    public String getGrowthLevelName() {
        return growthLevelName;
    }

    public String getGrowthValue() {
        return growthValue;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setGrowthLevel(String growthLevel) {
        this.growthLevel = growthLevel;
    }

    public void setGrowthLevelName(String growthLevelName) {
        this.growthLevelName = growthLevelName;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
