/*
 * Collects a goods page's response. It holds one detailed goods item (Food1) and a list of Food
 * items with current and total page strings. It also holds the market's id, name, time and URL,
 * tags, varieties and the store user's chat id. Most fields sit behind accessors, while
 * ShareQRCode, goodsCount, goods_cart_id, invitation_goods_image and rongCloudUserInfo are public
 * and used directly. Nothing is set up front, so each field reads null until its setter or an
 * assignment runs, and lists are kept by reference.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class FoodList extends OpFlagInfoBean {
    /**
     * goods holds one Food1 while list holds Food items; the two use different types and are set
     * independently.
     */
    private Food1 goods;
    private List<Food> list;
    private String market_id;
    /**
     * Tags use the TagBean from the tangram bean package, written with its full name instead of an
     * import.
     */
    private List<com.pelrevio.www.tangram.bean.TagBean> tagList;
    private String prompt_message;
    private Store_userBean store_user;
    /**
     * The paging counters are strings; parse them to numbers before comparing, since "10" sorts
     * before "9" as text.
     */
    private String currentPage;
    private String goodsId;
    /**
     * isFresh is a String, not a boolean, so test it with equals; == on strings compares
     * references, not text.
     */
    private String isFresh;
    private String marketTime;
    private String marketUrl;
    private String market_name;
    private String totalPage;
    private List<VarietysBean> varietys;
    /**
     * The public fields below have no getters or setters and are read and assigned directly.
     */
    public String ShareQRCode;
    public String goodsCount;
    public String goods_cart_id;
    public String invitation_goods_image;
    public rongCloudUserInfoBean rongCloudUserInfo;

    public Food1 getGoods() {
        return goods;
    }

    public void setGoods(Food1 goods) {
        this.goods = goods;
    }

    public List<Food> getList() {
        return list;
    }

    public void setList(List<Food> list) {
        this.list = list;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public List<com.pelrevio.www.tangram.bean.TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<com.pelrevio.www.tangram.bean.TagBean> tagList) {
        this.tagList = tagList;
    }

    public String getPrompt_message() {
        return prompt_message;
    }

    public void setPrompt_message(String prompt_message) {
        this.prompt_message = prompt_message;
    }

    public Store_userBean getStore_user() {
        return store_user;
    }

    public void setStore_user(Store_userBean store_user) {
        this.store_user = store_user;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getIsFresh() {
        return isFresh;
    }

    public void setIsFresh(String isFresh) {
        this.isFresh = isFresh;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<VarietysBean> getVarietys() {
        return varietys;
    }

    public void setVarietys(List<VarietysBean> varietys) {
        this.varietys = varietys;
    }

    /**
     * One variety entry: a name, photo, reason and id, all strings that start as null.
     */
    public static class VarietysBean implements Serializable {
        private String varietyName;
        private String photo;
        private String reason;
        private String varietyId;

        public String getVarietyName() {
            return varietyName;
        }

        public void setVarietyName(String varietyName) {
            this.varietyName = varietyName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getVarietyId() {
            return varietyId;
        }

        public void setVarietyId(String varietyId) {
            this.varietyId = varietyId;
        }
    }

    /**
     * Wraps only user_chat_id; store_user itself may be null, so check it before calling
     * getUser_chat_id.
     */
    public static class Store_userBean implements Serializable {
        private String user_chat_id;

        public String getUser_chat_id() {
            return user_chat_id;
        }

        public void setUser_chat_id(String user_chat_id) {
            this.user_chat_id = user_chat_id;
        }
    }
}
