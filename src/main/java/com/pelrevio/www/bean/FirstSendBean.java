/*
 * Holds four private strings (info, loginType, needImageCode and op_flag) with plain getters and
 * setters and no validation. The sample values in the comment below show they arrive as text, so
 * checks against them must use string comparison, not enum or number tests.
 */
package com.pelrevio.www.bean;

public class FirstSendBean {

    /**
     * info :
     * loginType : MOBILE_PASSWORD
     * needImageCode : NO
     * op_flag : 1
     */

    private String info;
    private String loginType;
    private String needImageCode;
    private String op_flag;

    public String getInfo() {
        return info;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNeedImageCode() {
        return needImageCode;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNeedImageCode(String needImageCode) {
        this.needImageCode = needImageCode;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
