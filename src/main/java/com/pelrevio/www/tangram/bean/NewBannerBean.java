/*
 * Holds a response made of status text (code, info, op_flag, index) and a list of cards. Each card
 * carries identifying text, a style object and a list of items, and each item carries a text data
 * value, a list of entry records, or both. The classes only store and return values: no getter
 * computes anything, no setter checks its input, and lists go in and come out by reference. Every
 * field starts null except shareWay in the entry record, which starts false because it is a
 * primitive boolean.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

/**
 * Callers reach an entry by walking cards, then a card's items, then an item's datas, and any step
 * can be null because nothing here sets a starting value.
 */
public class NewBannerBean {

    private List<CardsBean> cards;
    /**
     * code, info and op_flag are all Strings, and nothing here compares or interprets them, so any
     * success check is a text comparison done by the reader, not a numeric one.
     */
    private String code;
    private String index;
    private String info;
    private String op_flag;

    /**
     * Returns the stored list reference, so edits through it change this object. A null result
     * means no cards were set, which is not the same as an empty list.
     */
    public List<CardsBean> getCards() {
        return cards;
    }

    public String getCode() {
        return code;
    }

    public String getIndex() {
        return index;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * One card. Here header is plain text rather than an object like the layout bean's HeaderBean,
     * and style is the typed StyleBean below rather than a String.
     */
    public static class CardsBean {
        private String header;
        private String id;
        /**
         * imgGoodsType and moduleType are free text: nothing restricts them to a fixed set of
         * values, and either may be null.
         */
        private String imgGoodsType;
        private String index;
        private List<ItemsBean> items;
        private String moduleType;
        private StyleBean style;
        private String type;

        public String getHeader() {
            return header;
        }

        public String getId() {
            return id;
        }

        public String getImgGoodsType() {
            return imgGoodsType;
        }

        public String getIndex() {
            return index;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getModuleType() {
            return moduleType;
        }

        public StyleBean getStyle() {
            return style;
        }

        public String getType() {
            return type;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgGoodsType(String imgGoodsType) {
            this.imgGoodsType = imgGoodsType;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setStyle(StyleBean style) {
            this.style = style;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * An item has two payload slots: data holds a single String and datas holds a list of
         * DatasBean records. They are set independently, so an item may have either, both or
         * neither. SpuBean reverses these shapes, with data an object and datas a String.
         */
        public static class ItemsBean {
            private String data;
            private List<DatasBean> datas;
            /**
             * An item's style is a String, unlike the card's style, which is a StyleBean, so item
             * styling has no typed fields here.
             */
            private String style;
            private String type;

            public String getData() {
                return data;
            }

            public List<DatasBean> getDatas() {
                return datas;
            }

            public String getStyle() {
                return style;
            }

            public String getType() {
                return type;
            }

            public void setData(String data) {
                this.data = data;
            }

            public void setDatas(List<DatasBean> datas) {
                this.datas = datas;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Entry record with the same text fields as the layout bean's DataBean, plus marketId
             * and relation, and with shareWay held as a boolean.
             */
            public static class DatasBean {

                private String activityId;
                private String activityTitle;
                private String advertUrl;
                private String appBannerId;
                private String banner_image_url_four;
                private String banner_image_url_second;
                private String environment;
                private String goodsRecommendActivityId;
                private String imageUrl;
                private String lat;
                private String lng;
                private String loginOpenShareUrl;
                /**
                 * marketId and relation exist only in this entry type, so code shared with the
                 * layout bean's DataBean must treat them as absent there.
                 */
                private String marketId;
                private String openType;
                private String openUrl;
                private String relation;
                private String shareHalfTitle;
                private String shareImageUrl;
                private String shareTitle;
                private String shareUrl;
                private String shareUrlable;
                /**
                 * Primitive boolean, so it can never be null and reads false until set; an entry
                 * whose share way was never set therefore looks the same as an explicit false.
                 */
                private boolean shareWay;
                private String supSubjectId;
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

                public String getMarketId() {
                    return marketId;
                }

                public String getOpenType() {
                    return openType;
                }

                public String getOpenUrl() {
                    return openUrl;
                }

                public String getRelation() {
                    return relation;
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

                /**
                 * Reads the same field as isShareWay, so the two readers always return the same
                 * value.
                 */
                public boolean getShareWay() {
                    return shareWay;
                }

                public String getSupSubjectId() {
                    return supSubjectId;
                }

                public String getType() {
                    return type;
                }

                /**
                 * Second reader of shareWay; both readers are updated together by the single
                 * setter below.
                 */
                public boolean isShareWay() {
                    return shareWay;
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

                public void setMarketId(String marketId) {
                    this.marketId = marketId;
                }

                public void setOpenType(String openType) {
                    this.openType = openType;
                }

                public void setOpenUrl(String openUrl) {
                    this.openUrl = openUrl;
                }

                public void setRelation(String relation) {
                    this.relation = relation;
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

                /**
                 * Takes a primitive, so the value cannot be reset to an unset state; false is the
                 * closest equivalent.
                 */
                public void setShareWay(boolean shareWay) {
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
         * Card style values. Unlike the layout bean's StyleBean, this one includes height, so a
         * card's height lives here rather than on its items.
         */
        public static class StyleBean {
            private String bgColor;
            private String cols;
            private String column;
            /**
             * As in the other style types, the accessors getHGap and setHGap name a JavaBeans
             * property HGap while the field is hGap; tools that match by accessor and tools that
             * match by field see different names, and the same applies to vGap.
             */
            private String hGap;
            private String height;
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

            public String getHeight() {
                return height;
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

            public void setHeight(String height) {
                this.height = height;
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

}
