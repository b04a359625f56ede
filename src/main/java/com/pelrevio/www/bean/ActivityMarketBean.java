/*
 * Extends ABaseBean with a spikeId and a list of ObjsBean, where each ObjsBean describes one
 * activity block by imageUrl, originalUrl, selfUrl, title and activityId and holds GoodstBean
 * entries for its goods.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class ActivityMarketBean extends ABaseBean{

    public String spikeId;
    public List<ObjsBean> infos;

    public static class ObjsBean {

        public String imageUrl;
        public String mark;
        public String originalUrl;
        public List<GoodstBean> objs;
        public String selfUrl;
        public String ac_title;
        public String activityId;

        /**
         * Prices, inventory, restriction count and the status values are all kept as strings, so
         * any arithmetic on them needs parsing first.
         */
        public static class GoodstBean {

            public String goods_name;
            public String goods_current_price;
            public String img;
            public String goods_original_price;
            public String outBusiness;
            public String store_name;
            public String id;
            public String discount_price;
            public String goods_inventory;
            public String goods_inventory_type;
            public String restriction_count;
            public String bargain_status;
            public String new_user_status;
            public String special_status;
            public String standard_description;

        }
    }
}
