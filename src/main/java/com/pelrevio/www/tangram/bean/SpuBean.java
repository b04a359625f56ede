/*
 * Holds a response with status text, an extra flag and a list of cards. Each card's items carry
 * one DataBean object in data and a plain String in datas, the reverse of the banner and bar
 * beans. The DataBean record keeps businessType and the calssId, calssImageUrl and calssName
 * values. As in the other beans, every method only stores or returns a field, nested objects and
 * lists are shared by reference, and all fields start null.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

public class SpuBean {

    private List<CardsBean> cards;
    private String code;
    /**
     * flag and op_flag are independent Strings: setting one leaves the other unchanged, and
     * nothing here interprets either.
     */
    private String flag;
    private String index;
    private String info;
    private String op_flag;

    /**
     * Returns the live list; after another setCards call, reads see the new list, while a
     * reference returned earlier still points at the old one.
     */
    public List<CardsBean> getCards() {
        return cards;
    }

    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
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

    public void setFlag(String flag) {
        this.flag = flag;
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
     * Card with the same field set as the banner and bar cards, but its items use the DataBean
     * shape below.
     */
    public static class CardsBean {


        private String header;
        private String id;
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

        public static class ItemsBean {

            /**
             * Holds one nested object rather than text, so reading a DataBean value takes two null
             * checks: first the item's data, then the field inside it.
             */
            private DataBean data;
            /**
             * Here datas is a String, not a list, so code written for banner or bar items, which
             * iterate datas, cannot be reused on these items.
             */
            private String datas;
            private String style;
            private String type;

            public DataBean getData() {
                return data;
            }

            public String getDatas() {
                return datas;
            }

            public String getStyle() {
                return style;
            }

            public String getType() {
                return type;
            }

            /**
             * Stores the reference, so later setter calls on the same DataBean object change what
             * this item reports.
             */
            public void setData(DataBean data) {
                this.data = data;
            }

            public void setDatas(String datas) {
                this.datas = datas;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Flat record of four String fields, with the names used as they stand; renaming a
             * field or an accessor changes the names that field-based or accessor-based tools see.
             */
            public static class DataBean {

                private String businessType;
                private String calssId;
                private String calssImageUrl;
                private String calssName;

                public String getBusinessType() {
                    return businessType;
                }

                public String getCalssId() {
                    return calssId;
                }

                public String getCalssImageUrl() {
                    return calssImageUrl;
                }

                public String getCalssName() {
                    return calssName;
                }

                public void setBusinessType(String businessType) {
                    this.businessType = businessType;
                }

                public void setCalssId(String calssId) {
                    this.calssId = calssId;
                }

                public void setCalssImageUrl(String calssImageUrl) {
                    this.calssImageUrl = calssImageUrl;
                }

                public void setCalssName(String calssName) {
                    this.calssName = calssName;
                }
            }
        }

        /**
         * Card style including height, all held as text and never parsed here, so values such as
         * "10" and "10px" are both stored unchanged.
         */
        public static class StyleBean {

            private String bgColor;
            private String cols;
            private String column;
            /**
             * Field name hGap and accessors getHGap and setHGap disagree in case under JavaBeans
             * naming, so accessor-based and field-based tools see different property names; vGap
             * behaves the same way.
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
