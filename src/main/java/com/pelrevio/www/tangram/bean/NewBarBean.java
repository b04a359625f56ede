/*
 * Holds a response with status text (code, info, op_flag, index) and a list of cards. Down to the
 * item level it has the same layout as the banner bean, but each item's datas list holds short
 * records of addTime, className, id, photo and title. Every class only stores and returns values,
 * with no checks or conversions, and lists pass in and out by reference. All fields start null.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

public class NewBarBean {

    private List<CardsBean> cards;
    private String code;
    private String index;
    private String info;
    private String op_flag;

    /**
     * Returns the stored list; callers iterating it must handle null, since no default list is
     * created.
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
     * Same fields and types as the banner card, but it is a separate class, so an instance of one
     * cannot be passed where the other is expected even though the shapes match.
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

        /**
         * data is a single String and datas is a list of records; the two are set independently
         * and both may be null.
         */
        public static class ItemsBean {

            private String data;
            private List<DatasBean> datas;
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
             * Short entry record. addTime is kept as text, so sorting entries by it compares
             * characters, which gives the right order only when every value has the same fixed
             * width; as text, "9" sorts after "10".
             */
            public static class DatasBean {

                private String addTime;
                private String className;
                /**
                 * id is text, so "007" and "7" are two different ids here.
                 */
                private String id;
                /**
                 * Stored as given; nothing checks that it is non-empty or points anywhere.
                 */
                private String photo;
                private String title;

                public String getAddTime() {
                    return addTime;
                }

                public String getClassName() {
                    return className;
                }

                public String getId() {
                    return id;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getTitle() {
                    return title;
                }

                public void setAddTime(String addTime) {
                    this.addTime = addTime;
                }

                public void setClassName(String className) {
                    this.className = className;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Card style including height. All values are text, so a caller computing a layout must
         * parse each one, and a missing value reads as null rather than zero.
         */
        public static class StyleBean {
            private String bgColor;
            private String cols;
            private String column;
            /**
             * The accessors getHGap and setHGap make accessor-based tools see a property named
             * HGap, while the field is hGap; vGap behaves the same way.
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
