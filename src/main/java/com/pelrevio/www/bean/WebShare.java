/*
 * Holds a page's share data with two constructors and plain accessors, and names the script string
 * used to request that data.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * What a page shares: title, text, link and picture.
 */
public class WebShare implements Serializable {
    /** script run in a page to ask it for its share data */
    public static final String GET_SHARE_DATA_METHOD = "javascript:getShareData()";

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Only a string address: nothing here loads or checks it.
     */
    private String imageUrl;

    /**
     * Leaves all four fields null for the setters to fill.
     */
    public WebShare() {
    }

    /**
     * Arguments go in the order title, content, link, image. All four are strings, so a swapped
     * pair compiles and is stored as given.
     */
    public WebShare(String shareTitle, String shareContent, String shareUrl, String imageUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
