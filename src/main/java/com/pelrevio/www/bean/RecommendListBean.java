/*
 * One page of recommended goods: a list of ObjsBean entries, current and total page numbers as
 * text, and its own public op_flag. It does not extend OpFlagBean, so it cannot be passed where an
 * OpFlagBean is expected. Its op_flag has no getter or setter and is read directly as a field.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendListBean implements Serializable {
    /**
     * Page numbers are strings, and as text "10" is less than "9". Parse both currentPage and
     * totalPage before comparing them to decide whether another page exists.
     */
    private String currentPage;
    private List<RecommendListBean.ObjsBean> objs;
    private String totalPage;
    public String op_flag;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public List<RecommendListBean.ObjsBean> getObjs() {
        return objs;
    }

    public void setObjs(List<RecommendListBean.ObjsBean> objs) {
        this.objs = objs;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Every goods field is text, including both prices and marketId, so price arithmetic needs
     * parsing first. A null or blank value makes BigDecimal or Double.parseDouble throw. The image
     * and name strings pass through unchanged.
     */
    public static class ObjsBean implements Serializable {
        private String goodsId;
        private String storePrice;
        private String goodsImage;
        private String goodsName;
        private String goodsPrice;
        private String goodsUnitDes;
        private String marketId;
        private String storeName;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getStorePrice() {
            return storePrice;
        }

        public void setStorePrice(String storePrice) {
            this.storePrice = storePrice;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsUnitDes() {
            return goodsUnitDes;
        }

        public void setGoodsUnitDes(String goodsUnitDes) {
            this.goodsUnitDes = goodsUnitDes;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }
}
