/*
 * Getter/setter holder for an action payload made of eleven strings: activity and order ids, a
 * model, op_flag, an open URL, an optype, a template type and four share fields. No field has a
 * default or any validation, so every getter returns null until its setter is called. The class
 * has no behaviour beyond storing and returning these values.
 */
package com.pelrevio.www.bean;

public class PayLoad {

    private String activityId;
    private String model;
    private String op_flag;
    private String openUrl;
    /**
     * optype and templateType are free text; this class does not check their allowed values.
     */
    private String optype;
    private String orderId;
    /**
     * The four share fields are independent; nothing here fills one from another, for example
     * shareHalfTitle from shareTitle.
     */
    private String shareHalfTitle;
    private String shareImageUrl;
    private String shareTitle;
    private String shareUrl;
    private String templateType;

    public String getActivityId() {
        return activityId;
    }

    public String getModel() {
        return model;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getOptype() {
        return optype;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShareHalfTitle() {
        return shareHalfTitle;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShareHalfTitle(String shareHalfTitle) {
        this.shareHalfTitle = shareHalfTitle;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
