/*
 * Carries one page of exchange goods: paging fields, the user's integral and level, and a list of
 * ObjsBean items, each with its own list of SkuImgsListBean images. Every accessor only reads or
 * writes its field, with no copying, parsing or checks. Page numbers, sizes, levels and image
 * dimensions are all kept as Strings, so a caller must parse them itself; integralPrice is the
 * only numeric field.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class ShopGoodsListBean {

    /**
     * Paging values are Strings; Integer.parseInt on "3" gives 3, but on a null one, such as an
     * unset totalPage, it throws NumberFormatException.
     */
    private String currentPage;
    private String info;
    private String op_flag;
    private String pageSize;
    private String rows;
    private String totalPage;
    private String userIntegral;
    private String userLevel;
    /**
     * Has no initializer, so it stays null until setObjs is called; callers iterating it must
     * check for null first.
     */
    private List<ObjsBean> objs;

    public String getCurrentPage() {
        return currentPage;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getRows() {
        return rows;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public String getUserLevel() {
        return userLevel;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this bean's
     * contents.
     */
    public List<ObjsBean> getObjs() {
        return objs;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to the caller's list show
     * here too, and passing null sets the field back to null.
     */
    public void setObjs(List<ObjsBean> objs) {
        this.objs = objs;
    }

    /**
     * One item of the page, with String fields for id, name, image and its size, inventory and
     * level values, one float price field, and a list of extra images.
     */
    public static class ObjsBean {

        private String currLevelNeed;
        private String exchangeGoodsId;
        private String exchangeGoodsImg;
        /**
         * Height and width come as separate Strings, so a ratio such as "300" over "200" needs
         * both parsed first, giving 1.5.
         */
        private String exchangeGoodsImgHeight;
        private String exchangeGoodsImgWidth;
        private String exchangeGoodsInventory;
        private String exchangeGoodsName;
        private String goodsPrice;
        private String goodsPriceDetail;
        /**
         * A float, so it defaults to 0.0 when unset and holds whole numbers exactly only up to
         * 16777216; 16777217 stored here reads back as 16777216.
         */
        private float integralPrice;
        private String minExchangeLevel;
        private String nextExchangeLevel;
        private String nextExchangeLevelNeed;
        /**
         * Also null until setSkuImgsList is called, and independent of exchangeGoodsImg, which is
         * a separate single String.
         */
        private List<SkuImgsListBean> skuImgsList;

        public String getCurrLevelNeed() {
            return currLevelNeed;
        }

        public String getExchangeGoodsId() {
            return exchangeGoodsId;
        }

        public String getExchangeGoodsImg() {
            return exchangeGoodsImg;
        }

        public String getExchangeGoodsImgHeight() {
            return exchangeGoodsImgHeight;
        }

        public String getExchangeGoodsImgWidth() {
            return exchangeGoodsImgWidth;
        }

        public String getExchangeGoodsInventory() {
            return exchangeGoodsInventory;
        }

        public String getExchangeGoodsName() {
            return exchangeGoodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsPriceDetail() {
            return goodsPriceDetail;
        }

        /**
         * Returns the primitive directly, so an unset value cannot be told apart from a real 0.0.
         */
        public float getIntegralPrice() {
            return integralPrice;
        }

        public String getMinExchangeLevel() {
            return minExchangeLevel;
        }

        public String getNextExchangeLevel() {
            return nextExchangeLevel;
        }

        public String getNextExchangeLevelNeed() {
            return nextExchangeLevelNeed;
        }

        /**
         * Like getObjs, returns the live list or null.
         */
        public List<SkuImgsListBean> getSkuImgsList() {
            return skuImgsList;
        }

        public void setCurrLevelNeed(String currLevelNeed) {
            this.currLevelNeed = currLevelNeed;
        }

        public void setExchangeGoodsId(String exchangeGoodsId) {
            this.exchangeGoodsId = exchangeGoodsId;
        }

        public void setExchangeGoodsImg(String exchangeGoodsImg) {
            this.exchangeGoodsImg = exchangeGoodsImg;
        }

        public void setExchangeGoodsImgHeight(String exchangeGoodsImgHeight) {
            this.exchangeGoodsImgHeight = exchangeGoodsImgHeight;
        }

        public void setExchangeGoodsImgWidth(String exchangeGoodsImgWidth) {
            this.exchangeGoodsImgWidth = exchangeGoodsImgWidth;
        }

        public void setExchangeGoodsInventory(String exchangeGoodsInventory) {
            this.exchangeGoodsInventory = exchangeGoodsInventory;
        }

        public void setExchangeGoodsName(String exchangeGoodsName) {
            this.exchangeGoodsName = exchangeGoodsName;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsPriceDetail(String goodsPriceDetail) {
            this.goodsPriceDetail = goodsPriceDetail;
        }

        public void setIntegralPrice(float integralPrice) {
            this.integralPrice = integralPrice;
        }

        public void setMinExchangeLevel(String minExchangeLevel) {
            this.minExchangeLevel = minExchangeLevel;
        }

        public void setNextExchangeLevel(String nextExchangeLevel) {
            this.nextExchangeLevel = nextExchangeLevel;
        }

        public void setNextExchangeLevelNeed(String nextExchangeLevelNeed) {
            this.nextExchangeLevelNeed = nextExchangeLevelNeed;
        }

        public void setSkuImgsList(List<SkuImgsListBean> skuImgsList) {
            this.skuImgsList = skuImgsList;
        }

        /**
         * One image entry: a URL plus height and width as Strings, which must be parsed before any
         * arithmetic.
         */
        public static class SkuImgsListBean {

            private String imgHeight;
            private String imgUrl;
            private String imgWidth;

            public String getImgHeight() {
                return imgHeight;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getImgWidth() {
                return imgWidth;
            }

            public void setImgHeight(String imgHeight) {
                this.imgHeight = imgHeight;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setImgWidth(String imgWidth) {
                this.imgWidth = imgWidth;
            }
        }
    }
}
