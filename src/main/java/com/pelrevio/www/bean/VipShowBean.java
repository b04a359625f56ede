/*
 * Carries a reply with info text, an op_flag and an integral shop switch flag, all strings passed
 * straight through plain getters and setters. None has a default, so each is null until set.
 */
package com.pelrevio.www.bean;

public class VipShowBean {
    private String info;
    private String integralShopSwitchFlag;
    private String op_flag;

    public String getInfo() {
        return this.info;
    }

    public String getIntegralShopSwitchFlag() {
        return this.integralShopSwitchFlag;
    }

    public String getOp_flag() {
        return this.op_flag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntegralShopSwitchFlag(String integralShopSwitchFlag) {
        this.integralShopSwitchFlag = integralShopSwitchFlag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
