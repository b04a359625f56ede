/*
 * Wraps one activity object, activityMap, with its goods list; the outer mark and the inner mark
 * are separate fields.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class MiaoShaFoodShouYeBean extends ABaseBean {

    public String mark;
    public ObjsBean activityMap;

    public static class ObjsBean {

        /**
         * A long defaulting to 0, while beginTime and endTime are Strings; this class computes
         * none of them from the others.
         */
        public long time;
        /**
         * 是否开始
         */
        public String startFlag;
        public String timeId;
        public String beginTime;
        public String id;
        public String endTime;
        public String mark;
        public List<GoodList> marketGoodsList;

        public static class GoodList {

            /**
             * Every price and inventory value is a String, so comparing or summing them needs
             * parsing first.
             */
            public String goods_store_price;
            public String goods_settlement_price;
            public String goods_price;
            public String goods_standard_description;
            public String goods_inventory;
            public String sale_flag;
            public String goods_name;
            public String goods_standard_description_detail;
            public String goods_id;
            public String goods_main_photo;
        }
    }
}
