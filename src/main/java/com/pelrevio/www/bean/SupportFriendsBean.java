/*
 * Holds six private String fields, each with a plain getter and setter: a code, an info message,
 * an op_flag, two image values and one display flag. The display flag is a String, so callers
 * compare text rather than test a boolean.
 */
package com.pelrevio.www.bean;

public class SupportFriendsBean {

    private String code;
    private String info;
    private String inviteFriendsImg;
    private String op_flag;
    private String orderDetailInviteFriendsImg;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Null until set; calling equals on it then throws NullPointerException, while a literal's
     * equals given it returns false.
     */
    private String orderDetailInviteFriendsImgShow;//是否显示图片

    public String getCode() {
        return code;
    }

    public String getInviteFriendsImg() {
        return inviteFriendsImg;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getOrderDetailInviteFriendsImg() {
        return orderDetailInviteFriendsImg;
    }

    public String getOrderDetailInviteFriendsImgShow() {
        return orderDetailInviteFriendsImgShow;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInviteFriendsImg(String inviteFriendsImg) {
        this.inviteFriendsImg = inviteFriendsImg;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setOrderDetailInviteFriendsImg(String orderDetailInviteFriendsImg) {
        this.orderDetailInviteFriendsImg = orderDetailInviteFriendsImg;
    }

    public void setOrderDetailInviteFriendsImgShow(String orderDetailInviteFriendsImgShow) {
        this.orderDetailInviteFriendsImgShow = orderDetailInviteFriendsImgShow;
    }
}
