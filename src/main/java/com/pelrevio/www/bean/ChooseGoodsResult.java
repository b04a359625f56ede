/*
 * Models the result of a goods-selection query on three levels. The outer object carries op_flag,
 * info, the activity and exclusion ids and two maximum counts; each ObjsBean in objs describes one
 * activity step with its goods list; each GoodsListBean describes one item. Counts arrive as
 * Strings, and the two int getters parse them on each call. Each item's selection state lives in
 * its checked String, which isLocalchecked and setLocalchecked read and write as "1" or "0". Both
 * lists start empty rather than null.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsResult {

    /**
     * op_flag : OK/ERROR
     * info : 返回结果
     * activityId : 满减活动的ID
     * exclusion : 互斥活动的id
     * exchangeCount : 0/1
     * maxConvertTypeExchangeCount : 0..n满减结果列表,最大换购数量
     * maxGetTypeExchangeCount : 0..n,满减结果列表,最大赠送数量
     * objs : [{"activityId":"活动id","stepId":"","stepName":"","type":"1新人、2老人","minOrderPrice":"满减起送价","exchangeCount":"0/1,换购的件数","exclusion":"互斥活动的id列表","goodsList":[{"goods_id":"商品ID","store_id":"请求参数","type":"0：可换购、1：可兑换","order_exchange":"不能超过此次满减活动的的换购件数","exchange_Count":"60","store_name":"","standard_code":"码","category_id":"分类ID","img":"图片URL","supplier_Id":"供应商ID","category_Id":"分类id","storeClass_name":"分类名称","goods_Price":"原价","goods_Current_Price":"折后价","standard_Id":"2c908a9478ade9bc0178dd9f1ae500b4","goods_Inventory":"当前商品剩余的库存量","goods_Name":"商品名称","standard_Description":"包/斤","invaidStatus":"失效状态：0：失效，1：有效","checked":"是否已选"}]}]
     */

    private String op_flag;
    private String info;
    private String activityId;
    private String exclusion;
    /**
     * Both maximum counts are kept as text; getMaxHuanCount and getMaxManCount convert them, so
     * they must hold decimal integers before either getter is called.
     */
    private String maxConvertTypeExchangeCount;
    private String maxGetTypeExchangeCount;
    private int maxHuanCount;
    private int maxManCount;
    /**
     * Starts as an empty list, so getObjs returns a usable list before any data is set; setObjs
     * replaces it, even with null.
     */
    private List<ObjsBean> objs = new ArrayList<>();

    public String getActivityId() {
        return activityId;
    }

    public String getExclusion() {
        return exclusion;
    }

    public String getInfo() {
        return info;
    }

    public String getMaxConvertTypeExchangeCount() {
        return maxConvertTypeExchangeCount;
    }

    public String getMaxGetTypeExchangeCount() {
        return maxGetTypeExchangeCount;
    }

    /**
     * Parses maxConvertTypeExchangeCount on every call: "3" gives 3, while null, an empty string
     * or text such as "3.0" makes Integer.parseInt throw NumberFormatException.
     */
    public int getMaxHuanCount() {
        return Integer.parseInt(maxConvertTypeExchangeCount);
    }

    /**
     * Does the same conversion as getMaxHuanCount but reads maxGetTypeExchangeCount, e.g. "2"
     * gives 2; a null or non-integer value throws NumberFormatException.
     */
    public int getMaxManCount() {
        return Integer.parseInt(maxGetTypeExchangeCount);
    }

    /**
     * Returns the held list itself, so changes made through it change this result.
     */
    public List<ObjsBean> getObjs() {
        return objs;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setExclusion(String exclusion) {
        this.exclusion = exclusion;
    }



    public void setInfo(String info) {
        this.info = info;
    }



    public void setMaxConvertTypeExchangeCount(String maxConvertTypeExchangeCount) {
        this.maxConvertTypeExchangeCount = maxConvertTypeExchangeCount;
    }

    public void setMaxGetTypeExchangeCount(String maxGetTypeExchangeCount) {
        this.maxGetTypeExchangeCount = maxGetTypeExchangeCount;
    }

    /**
     * Replaces the whole list and discards the empty default.
     */
    public void setObjs(List<ObjsBean> objs) {
        this.objs = objs;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * One activity step: its ids, type, minimum order price, exchange count and exclusion, all as
     * Strings, plus the goods offered in that step.
     */
    public static class ObjsBean {
        /**
         * activityId : 活动id
         * stepId :
         * stepName :
         * type : 1新人、2老人
         * minOrderPrice : 满减起送价
         * exchangeCount : 0/1,换购的件数
         * exclusion : 互斥活动的id列表
         * goodsList : [{"goods_id":"商品ID","store_id":"请求参数","type":"0：可换购、1：可兑换","order_exchange":"不能超过此次满减活动的的换购件数","exchange_Count":"60","store_name":"","standard_code":"码","category_id":"分类ID","img":"图片URL","supplier_Id":"供应商ID","category_Id":"分类id","storeClass_name":"分类名称","goods_Price":"原价","goods_Current_Price":"折后价","standard_Id":"2c908a9478ade9bc0178dd9f1ae500b4","goods_Inventory":"当前商品剩余的库存量","goods_Name":"商品名称","standard_Description":"包/斤","invaidStatus":"失效状态：0：失效，1：有效","checked":"是否已选"}]
         */

        private String activityId;
        private String stepId;
        private String stepName;
        private String type;
        private String minOrderPrice;
        private String exchangeCount;
        private String exclusion;
        /**
         * Starts empty, so getGoodsList returns a list with no items rather than null until
         * setGoodsList replaces it.
         */
        private List<GoodsListBean> goodsList = new ArrayList<>();

        public String getActivityId() {
            return activityId;
        }

        public String getExchangeCount() {
            return exchangeCount;
        }

        public String getExclusion() {
            return exclusion;
        }

        /**
         * Returns the held list itself; edits made through it change this step.
         */
        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public String getMinOrderPrice() {
            return minOrderPrice;
        }

        public String getStepId() {
            return stepId;
        }

        public String getStepName() {
            return stepName;
        }

        public String getType() {
            return type;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setExchangeCount(String exchangeCount) {
            this.exchangeCount = exchangeCount;
        }

        public void setExclusion(String exclusion) {
            this.exclusion = exclusion;
        }

        /**
         * Replaces the step's goods list; if null is passed, getGoodsList then returns null.
         */
        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public void setMinOrderPrice(String minOrderPrice) {
            this.minOrderPrice = minOrderPrice;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One offered item. Besides its text fields it keeps local state: goodsType (default 1),
         * maxCount (default 0) and the checked value that drives isLocalchecked.
         */
        public static class GoodsListBean {
            /**
             * goods_id : 商品ID
             * store_id : 请求参数
             * type : 0：可换购、1：可兑换
             * order_exchange : 不能超过此次满减活动的的换购件数
             * exchange_Count : 60
             * store_name :
             * standard_code : 码
             * category_id : 分类ID
             * img : 图片URL
             * supplier_Id : 供应商ID
             * category_Id : 分类id
             * storeClass_name : 分类名称
             * goods_Price : 原价
             * goods_Current_Price : 折后价
             * standard_Id : 2c908a9478ade9bc0178dd9f1ae500b4
             * goods_Inventory : 当前商品剩余的库存量
             * goods_Name : 商品名称
             * standard_Description : 包/斤
             * invaidStatus : 失效状态：0：失效，1：有效
             * checked : 是否已选
             */

            private String goods_id;
            private String store_id;
            private String type;
            /**
             * exchangeCount and goods_inventory are Strings, so any arithmetic on them needs
             * parsing by the caller.
             */
            private String exchangeCount;
            private String categoryId;
            private String goods_inventory;
            private String goods_name;
            private String standard_description;
            private String img;
            private String goods_price;
            private String goods_current_price;
            /**
             * Selection state as text. isLocalchecked treats only "1" as selected, and
             * setLocalchecked writes "1" or "0", so both methods work through this one field.
             */
            private String checked;

            //<1为可换购，2为可兑换>
            private int goodsType = 1;
            /**
             * Stays 0 until setMaxCount is called.
             */
            private int maxCount = 0;

            private String invaidStatus;
            private String goods_count;
            private String stepId;
            /**
             * Assigned by setLocalchecked together with checked, but isLocalchecked reads checked,
             * not this field.
             */
            private boolean localchecked = false;
            private boolean goodState;

            public String getCategoryId() {
                return categoryId;
            }

            public String getChecked() {
                return checked;
            }

            public String getExchangeCount() {
                return exchangeCount;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public String getGoods_count() {
                return goods_count;
            }

            public String getGoods_current_price() {
                return goods_current_price;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_inventory() {
                return goods_inventory;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getImg() {
                return img;
            }

            public String getInvaidStatus() {
                return invaidStatus;
            }

            public int getMaxCount() {
                return maxCount;
            }

            public String getStandard_description() {
                return standard_description;
            }

            public String getStepId() {
                return stepId;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getType() {
                return type;
            }

            /**
             * Computed from type on each call: true only when type is exactly "2". A null type,
             * "1" or any other value gives false, because the literal is the receiver of equals
             * and null never matches it.
             */
            public boolean isGoodState() {
                if ("2".equals(type)) {
                    return true;
                }
                return false;
            }

            /**
             * True only when checked is exactly "1"; after setChecked("0"), or while checked is
             * still null, it returns false.
             */
            public boolean isLocalchecked() {
                if ("1".equals(checked)) {
                    return true;
                }
                return false;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            /**
             * Writing "1" here marks the item as selected for isLocalchecked; any other value,
             * including null, marks it as unselected.
             */
            public void setChecked(String checked) {
                this.checked = checked;
            }

            public void setExchangeCount(String exchangeCount) {
                this.exchangeCount = exchangeCount;
            }

            /**
             * Accepts any int; the comment on the field names 1 and 2, but no range check is made
             * here.
             */
            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public void setGoods_count(String goods_count) {
                this.goods_count = goods_count;
            }

            public void setGoods_current_price(String goods_current_price) {
                this.goods_current_price = goods_current_price;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_inventory(String goods_inventory) {
                this.goods_inventory = goods_inventory;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setInvaidStatus(String invaidStatus) {
                this.invaidStatus = invaidStatus;
            }

            /**
             * Keeps checked in step with the flag: true writes "1" and false writes "0", so a
             * following isLocalchecked returns the value that was passed in. A later setChecked
             * call overrides it: setLocalchecked(true) followed by setChecked("0") makes
             * isLocalchecked return false.
             */
            public void setLocalchecked(boolean localchecked) {
                if(localchecked){
                    this.checked="1";
                }else{
                    this.checked="0";
                }
                this.localchecked = localchecked;
            }

            public void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
            }

            public void setStandard_description(String standard_description) {
                this.standard_description = standard_description;
            }

            public void setStepId(String stepId) {
                this.stepId = stepId;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            /**
             * Setting "2" makes isGoodState return true; any other value makes it return false.
             */
            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
