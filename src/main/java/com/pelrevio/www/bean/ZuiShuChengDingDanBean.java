/*
 * Order record with store, market and price fields kept as Strings, plus an infos list of
 * InfosBean lines that each carry a name, two prices, two trace codes, a type, a weight and
 * spu_id. All accessors store or return values without checks or conversion. The infos list starts
 * as an empty ArrayList, so getInfos returns something iterable before any setter runs, until
 * setInfos replaces it.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 最数成的附加信息
 */

public class ZuiShuChengDingDanBean {

    private String info;
    private String market_name;
    private String offer;
    private String op_flag;
    /**
     * Total as text; compare amounts after new BigDecimal, noting new
     * BigDecimal("7.70").equals(new BigDecimal("7.7")) is false while compareTo returns 0.
     */
    private String order_total_price;
    private String store_id;
    private String store_name;
    private String store_phone;
    private List<InfosBean> infos = new ArrayList<>();

    public String getInfo() {
        return info;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getOffer() {
        return offer;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }

    /**
     * Returns the held list itself; adding to it changes this bean's lines.
     */
    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setOrder_total_price(String order_total_price) {
        this.order_total_price = order_total_price;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    /**
     * Replaces the list reference without copying; passing null makes getInfos return null from
     * then on.
     */
    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    /**
     * Static nested line record; every value, numeric ones included, is a String.
     */
    public static class InfosBean {
        /**
         * business_trace_code : 79264053193493504
         * goods_name : 胡萝卜
         * goods_order_price : 3.50
         * goods_store_price : 4.20
         * goods_trace_code : 224472200310104013
         * goods_type : 1
         * goods_weight : 1
         * spu_id : 7427
         */
        private String business_trace_code;
        private String goods_name;
        /**
         * Both prices are text; with the sample values, new BigDecimal("4.20").subtract(new
         * BigDecimal("3.50")) gives 0.70, keeping two decimal places.
         */
        private String goods_order_price;
        private String goods_store_price;
        /**
         * Trace codes as long as the 18-digit sample exceed int range, and as Strings they also
         * keep any leading zeros that a number would drop.
         */
        private String goods_trace_code;
        private String goods_type;
        private String goods_weight;
        private String spu_id;

        public String getBusiness_trace_code() {
            return business_trace_code;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_order_price() {
            return goods_order_price;
        }

        public String getGoods_store_price() {
            return goods_store_price;
        }

        public String getGoods_trace_code() {
            return goods_trace_code;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public String getSpu_id() {
            return spu_id;
        }

        public void setBusiness_trace_code(String business_trace_code) {
            this.business_trace_code = business_trace_code;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_order_price(String goods_order_price) {
            this.goods_order_price = goods_order_price;
        }

        public void setGoods_store_price(String goods_store_price) {
            this.goods_store_price = goods_store_price;
        }

        public void setGoods_trace_code(String goods_trace_code) {
            this.goods_trace_code = goods_trace_code;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public void setSpu_id(String spu_id) {
            this.spu_id = spu_id;
        }
    }
}
