/*
 * A mutable holder for a share's title, subtitle, link, image address and type. Each is a plain
 * string with a getter and setter and no checks. It extends OpFlagBean, so it also carries
 * whatever that class holds.
 */
package com.pelrevio.www.bean;

public class ShareInfoBean extends OpFlagBean {
    private String mainTitle;
    private String shareImgUrl;
    private String shareUrl;
    private String subTitle;
    /**
     * A free-form string: nothing here limits it to a set of values, and it stays null until
     * setShareType runs.
     */
    private String shareType;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
