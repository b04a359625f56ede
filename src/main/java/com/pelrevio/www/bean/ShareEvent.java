/*
 * Fields are private and have no setters, so each event keeps exactly the five strings its
 * constructor got, nulls included.
 */
package com.pelrevio.www.bean;

/**
 * Event posted by the weex share module: what to share and where ("0"/"1": the WeChat scene).
 */
public class ShareEvent {
    private String title;
    private String subtitle;
    private String shareLink;
    private String shareIcon;
    /**
     * Kept as text and never parsed. Nothing here rejects a value other than the two the class
     * comment names.
     */
    private String type;

    public ShareEvent(String title, String subtitle, String shareLink, String shareIcon, String type) {
        this.title = title;
        this.subtitle = subtitle;
        this.shareLink = shareLink;
        this.shareIcon = shareIcon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getType() {
        return type;
    }
}
