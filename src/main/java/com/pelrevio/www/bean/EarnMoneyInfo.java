/*
 * Holds five private strings (info, shareImg, shareTitle, shareSecondTitle and op_flag), each
 * behind a plain getter and setter. There is no constructor or validation, so every field is null
 * until its setter runs, and op_flag is kept as text.
 */
package com.pelrevio.www.bean;

public class EarnMoneyInfo {
    private String info;
    private String shareImg;
    private String shareTitle;
    private String shareSecondTitle;
    private String op_flag;

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareSecondTitle() {
        return shareSecondTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareSecondTitle(String shareSecondTitle) {
        this.shareSecondTitle = shareSecondTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
