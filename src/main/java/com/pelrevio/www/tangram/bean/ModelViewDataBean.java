/*
 * Holds one layout block as plain mutable values. The outer object keeps an id, index, type,
 * header, style and a list of items. Each item keeps its own type, height and a list of data
 * entries, and each data entry is a flat set of text values. Nothing here computes, validates or
 * converts anything: every getter returns the field as stored and every setter replaces it, so
 * whatever fills an instance decides every value. All fields start null, and the nested classes
 * are static, so each can be built on its own before being attached to its parent.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

/**
 * Top of the nesting; the three nested types hang off it through header, items and style. No
 * method here creates them, so a fresh instance has all six fields null until the setters run.
 */
public class ModelViewDataBean {

    private HeaderBean header;
    private String id;
    /**
     * id and index are Strings, so any ordering by index compares text unless a caller parses it;
     * as text, "10" sorts before "9".
     */
    private String index;
    /**
     * Nothing here tells null apart from an empty list, so readers must check for null before
     * iterating; an empty list means a block with no items.
     */
    private List<ItemsBean> items;
    private StyleBean style;
    private String type;

    public HeaderBean getHeader() {
        return header;
    }

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned list changes this bean's contents.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public StyleBean getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Stores the reference it is given, so a later change to the caller's list shows up here too,
     * and passing null clears the items.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declares no fields or methods, so an instance carries no values; getHeader can only tell a
     * caller whether a header object was set.
     */
    public static class HeaderBean {

    }

    /**
     * One entry of the items list. The banner, bar and SPU card types in this package keep height
     * inside their StyleBean, but this layout keeps height on the item itself, so code reading
     * heights must look here.
     */
    public static class ItemsBean {
        private List<DataBean> datas;
        /**
         * Held as text, so turning it into a size means parsing by the caller; a non-numeric
         * string such as "auto" is stored unchanged.
         */
        private String height;
        private String type;

        public List<DataBean> getDatas() {
            return datas;
        }

        public String getHeight() {
            return height;
        }

        public String getType() {
            return type;
        }

        public void setDatas(List<DataBean> datas) {
            this.datas = datas;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Flat record of one data entry with no defaults, so an unset value reads as null, not as
         * an empty string.
         */
        public static class DataBean {

            private String activityId;
            private String activityTitle;
            private String advertUrl;
            private String appBannerId;
            private String banner_image_url_four;
            private String banner_image_url_second;
            private String environment;
            private String goodsRecommendActivityId;
            private String imageUrl;
            /**
             * lat and lng are kept as text and are not linked, so one can be set while the other
             * stays null; a caller needing coordinates must parse both.
             */
            private String lat;
            private String lng;
            private String loginOpenShareUrl;
            private String openType;
            private String openUrl;
            private String shareHalfTitle;
            private String shareImageUrl;
            private String shareTitle;
            private String shareUrl;
            private String shareUrlable;
            /**
             * Here shareWay is a String, while the banner bean's DatasBean stores it as a boolean,
             * so code reading this value cannot serve both entry types without a conversion.
             */
            private String shareWay;
            private String supSubjectId;
            /**
             * The outer block, the item and the entry each have their own type field, and setting
             * one leaves the others unchanged.
             */
            private String type;

            public String getActivityId() {
                return activityId;
            }

            public String getActivityTitle() {
                return activityTitle;
            }

            public String getAdvertUrl() {
                return advertUrl;
            }

            public String getAppBannerId() {
                return appBannerId;
            }

            public String getBanner_image_url_four() {
                return banner_image_url_four;
            }

            public String getBanner_image_url_second() {
                return banner_image_url_second;
            }

            public String getEnvironment() {
                return environment;
            }

            public String getGoodsRecommendActivityId() {
                return goodsRecommendActivityId;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getLoginOpenShareUrl() {
                return loginOpenShareUrl;
            }

            public String getOpenType() {
                return openType;
            }

            public String getOpenUrl() {
                return openUrl;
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

            public String getShareUrlable() {
                return shareUrlable;
            }

            public String getShareWay() {
                return shareWay;
            }

            public String getSupSubjectId() {
                return supSubjectId;
            }

            public String getType() {
                return type;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public void setActivityTitle(String activityTitle) {
                this.activityTitle = activityTitle;
            }

            public void setAdvertUrl(String advertUrl) {
                this.advertUrl = advertUrl;
            }

            public void setAppBannerId(String appBannerId) {
                this.appBannerId = appBannerId;
            }

            public void setBanner_image_url_four(String banner_image_url_four) {
                this.banner_image_url_four = banner_image_url_four;
            }

            public void setBanner_image_url_second(String banner_image_url_second) {
                this.banner_image_url_second = banner_image_url_second;
            }

            public void setEnvironment(String environment) {
                this.environment = environment;
            }

            public void setGoodsRecommendActivityId(String goodsRecommendActivityId) {
                this.goodsRecommendActivityId = goodsRecommendActivityId;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public void setLoginOpenShareUrl(String loginOpenShareUrl) {
                this.loginOpenShareUrl = loginOpenShareUrl;
            }

            public void setOpenType(String openType) {
                this.openType = openType;
            }

            public void setOpenUrl(String openUrl) {
                this.openUrl = openUrl;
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

            public void setShareUrlable(String shareUrlable) {
                this.shareUrlable = shareUrlable;
            }

            public void setShareWay(String shareWay) {
                this.shareWay = shareWay;
            }

            public void setSupSubjectId(String supSubjectId) {
                this.supSubjectId = supSubjectId;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Spacing and colour values for the block, all held as Strings; unlike the card style types in
     * the other beans of this package, this one has no height field.
     */
    public static class StyleBean {
        private String bgColor;
        private String cols;
        private String column;
        /**
         * The field is hGap but its accessors are getHGap and setHGap. JavaBeans naming leaves a
         * name unchanged when its first two letters are capitals, so accessor-based tools see a
         * property named HGap while field-based tools see hGap. The same holds for vGap.
         */
        private String hGap;
        private String margin;
        private String padding;
        private String vGap;

        public String getBgColor() {
            return bgColor;
        }

        public String getCols() {
            return cols;
        }

        public String getColumn() {
            return column;
        }

        public String getHGap() {
            return hGap;
        }

        public String getMargin() {
            return margin;
        }

        public String getPadding() {
            return padding;
        }

        public String getVGap() {
            return vGap;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setCols(String cols) {
            this.cols = cols;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setHGap(String hGap) {
            this.hGap = hGap;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public void setPadding(String padding) {
            this.padding = padding;
        }

        public void setVGap(String vGap) {
            this.vGap = vGap;
        }
    }

}
