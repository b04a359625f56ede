/*
 * Plain public-field model for a response made of a status code, info text, flags and a list of
 * cards. Each card nests a header, a style block of layout settings and a list of body entries,
 * and each body entry holds one goods record with store, supplier, price, inventory, tag and photo
 * fields. Nothing here parses or validates. Every value is kept as a string except outBusiness and
 * the lists, and any code can read or replace the fields directly.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

public class CommonSingleGoodBean {

    public String code;
    public String info;
    public String index;
    public String op_flag;
    public String flag;
    public List<CardsBean> cards;


    public static class CardsBean {

        public HeaderBean header;
        public String index;
        public StyleBean style;
        public String type;
        public String id;
        public String moduleType;
        public String imgGoodsType;
        public List<BodyBean> items;



        public static class HeaderBean {

            public String style;
            public String type;
            /**
             * Header content sits in the data object, while datas is only a raw string; each may
             * be set or null on its own.
             */
            public HeaderBeanData data;
            public String datas;


            public static class HeaderBeanData {

                public String titleText;
                public String freshtitle;


            }
        }

        /**
         * Padding, margin, gaps, height and column counts are all strings, so any numeric use has
         * to parse them first.
         */
        public static class StyleBean {

            public String padding;
            public String margin;
            public String bgColor;
            public String hGap;
            public String vGap;
            public String height;
            public String cols;
            public String column;

        }

        public static class BodyBean {

            public String style;
            public String type;
            /**
             * The goods record is the single data object and datas stays a plain string, the
             * reverse of DishesBean, whose body keeps its list in datas.
             */
            public BodyItemBean data;
            public String datas;


            public static class BodyItemBean {

                public String goodsImgURLs;
                public GoodsPhotos goodsPhotos;

                public static class GoodsPhotos {
                    public String url;
                    public String width;
                    public String height;

                }

                /**
                 * Starts as an empty string rather than null, so reading it before it is set gives
                 * ""; supSupplierName below does the same.
                 */
                public String store_name = "";
                public String store_id;
                public String store_price;
                public List<TagBean> tagList;
                public String tagImgUrl;
                public String goods_inventory;
                public String goods_name;
                public String goods_price;
                public String goods_img_url;
                public String supSupplierName = "";
                public String goods_id;
                public String supSubjectId;
                public String supGoodsPrice;
                public String supStorePrice;
                public String supGoodsId;
                public String supGoodsInventory;
                public String supGoodsSpecs;
                public String supGoodsName;
                public String supGoodsDescribe;
                public String goods_salenum;
                public String supGoodsSaleNum;
                public String market_id;
                /**
                 * The only non-string scalar in the item; as a primitive it reads false when never
                 * assigned.
                 */
                public boolean outBusiness;
                public String standard_description;
                public String standard_description_detail;

                /**
                 * tagList is the only field with accessors; the other fields are read and written
                 * directly.
                 */
                public List<TagBean> getTagList() {
                    return tagList;
                }

                public void setTagList(List<TagBean> tagList) {
                    this.tagList = tagList;
                }


            }
        }
    }
}
