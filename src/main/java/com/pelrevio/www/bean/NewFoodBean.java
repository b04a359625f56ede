/*
 * Paged list response: the paging counters are strings, followed by markets that each hold their
 * own goods list. The tag and store-label lists on each goods entry start empty, while marketList
 * and goodsList are null until filled.
 */
package com.pelrevio.www.bean;

import com.pelrevio.www.tangram.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class NewFoodBean {

    public String currentPage;
    public String info;
    public String op_flag;
    public String pageSize;
    public String rows;
    public String totalPage;
    public List<MarketListBean> marketList;

    /**
     * Static nested class, so an instance can be created without an outer NewFoodBean.
     */
    public static class MarketListBean {

        public String deliveryInfo;
        public boolean isAsia;
        public boolean isNewMarket;
        public String marketId;
        public String marketImgUrl;
        public String marketName;
        /**
         * Not initialised, so it is null until assigned, unlike the tag lists below.
         */
        public List<GoodsListBean> goodsList;

        public static class GoodsListBean {

            public String goods_id;
            public String goods_img;
            public String goods_name;
            public String market_id;
            public String market_name;
            public String marketInfo;
            public String standard_description;
            public String store_id;
            public String store_name;
            public String goods_salenum;
            public String goods_price;
            public String goods_store_price;
            public String  store_evaluate1;
            public String unit_price;
            /**
             * Initialised to empty lists, so they are non-null on a freshly constructed entry.
             */
            public List<TagBean> tagList = new ArrayList<>();
            public List<String> storeLabel = new ArrayList<>();// 店铺标签

        }
    }
}
