/*
 * A two-level holder. The outer class extends OpFlagInfoBean and wraps one nested ShareLinkBean,
 * which keeps the share's address, title, subtitle and image as strings. A reader must go through
 * getShareLink, which returns null until setShareLink is called, before reading any of the four
 * fields.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class ShareLinkbean extends OpFlagInfoBean {
    private ShareLinkBean shareLink;

    public ShareLinkBean getShareLink() {
        return shareLink;
    }

    public void setShareLink(ShareLinkBean shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Static nested and Serializable on its own, so it can be built, stored or passed without an
     * outer instance.
     */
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
