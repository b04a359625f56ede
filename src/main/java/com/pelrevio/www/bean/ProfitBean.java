/*
 * Getter/setter holder for eleven values: a title, two bottom lines, the share title, content and
 * image URL, an invitation amount, info, hasInfo, op_flag and a showInfos array. All scalar fields
 * start as null, while showInfos starts as an empty array, so length checks and loops work before
 * it is set.
 */
package com.pelrevio.www.bean;

public class ProfitBean {

    private String bottomInfo1;
    private String bottomInfo2;
    /**
     * hasInfo is a string flag beside info; the class does not tie the two together or derive one
     * from the other.
     */
    private String hasInfo;
    private String info;
    private String op_flag;
    private String titleInfo;
    private String shareTitle;
    private String shareContent;
    private String shareImageURL;
    private String invitationMoney;
    /**
     * Starts as an empty array, not null, so a fresh object reports a length of 0.
     */
    private String[] showInfos = new String[0];


    public String getBottomInfo1() {
        return bottomInfo1;
    }

    public String getBottomInfo2() {
        return bottomInfo2;
    }

    public String getHasInfo() {
        return hasInfo;
    }

    public String getInfo() {
        return info;
    }

    public String getInvitationMoney() {
        return invitationMoney;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImageURL() {
        return shareImageURL;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Returns the array itself, so writing to its elements changes this object.
     */
    public String[] getShowInfos() {
        return showInfos;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setBottomInfo1(String bottomInfo1) {
        this.bottomInfo1 = bottomInfo1;
    }

    public void setBottomInfo2(String bottomInfo2) {
        this.bottomInfo2 = bottomInfo2;
    }

    public void setHasInfo(String hasInfo) {
        this.hasInfo = hasInfo;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInvitationMoney(String invitationMoney) {
        this.invitationMoney = invitationMoney;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImageURL(String shareImageURL) {
        this.shareImageURL = shareImageURL;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Stores the reference as given; passing null replaces the empty default with null.
     */
    public void setShowInfos(String[] showInfos) {
        this.showInfos = showInfos;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }
}
