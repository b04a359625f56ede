package com.pelrevio.www.bean;

import java.io.Serializable;

public class ShareLinkbean implements Serializable {
    private ShareLinkBean shareLink;
    private String info;
    private String op_flag;

    public ShareLinkBean getShareLink() {
        return shareLink;
    }

    public void setShareLink(ShareLinkBean shareLink) {
        this.shareLink = shareLink;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public static class ShareLinkBean implements Serializable {
        private String shareUrl;
        private String shareTitle;
        private String shareSubTitle;
        private String shareImage;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareSubTitle() {
            return shareSubTitle;
        }

        public void setShareSubTitle(String shareSubTitle) {
            this.shareSubTitle = shareSubTitle;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }
    }
}
