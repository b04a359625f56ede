/*
 * Public-field model for a response with a status code, info text, flags and a list of cards. Each
 * card has a header with two title strings, a style block of string values and a list of body
 * entries. Each body entry keeps a list of items, and each item has an id, a photo, a reason and a
 * name.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

public class DishesBean {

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

            public static class HeaderBeanData {

                public String dishesTitleText;
                public String dishestitle;
            }
        }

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
            public String data;
            /**
             * Here the list lives in datas and data is just a string, the reverse of
             * CommonSingleGoodBean, so the items must be read from datas.
             */
            public List<BodyItemBean> datas;

            public static class BodyItemBean {

                public String varietyId;
                public String photo;
                public String reason;
                public String varietyName;


            }
        }
    }
}
