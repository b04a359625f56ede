/*
 * Public-field model for a response of code, info, index, flags and cards. Each card has a header,
 * a style block of string values and a list of body entries. The header's data object and each
 * body entry's data object carry the same begin and end times, start flag, id, mark, time and time
 * id. Each body entry also holds a list of goods records with ids, names, prices, inventory,
 * photo, standard description, sale flag, store name and tags. There are no methods or defaults,
 * so every field is null or zero until set.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

/**
 * 秒杀的bean
 */

public class MiaoShaBean {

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
            public HeaderBeanData data;
            public String datas;

            public  static class HeaderBeanData {

                public String beginTime;
                public String startFlag;
                public String id;
                public String mark;
                public String endTime;
                /**
                 * Typed long here, whereas the body item's time is a String, so code that compares
                 * the two must convert one of them.
                 */
                public long time;
                public String timeId;

            }
        }

        public  static class StyleBean {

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
            public BodyItemBean data;
            public String datas;

            public static class BodyItemBean {

                public String beginTime;
                public String endTime;
                public String id;
                public String mark;
                public String startFlag;
                public String time;
                public String timeId;
                /**
                 * Goods for this body entry; null rather than empty when absent, because no
                 * default list is created.
                 */
                public List<GoodList> marketGoodsList;

                public static class GoodList {

                    public String activity_id;
                    public String goodsSpecs;
                    public String goods_id;
                    public String goods_inventory;
                    public String goods_main_photo;
                    public String goods_name;
                    public String goods_price;
                    public String goods_settlement_price;
                    public String goods_store_price;
                    public String goods_standard_description;
                    public String goods_standard_description_detail;
                    public String sale_flag;
                    public String store_name;
                    public String tagImgUrl;
                    public List<TagBean> tagList;

                }
            }
        }
    }
}
