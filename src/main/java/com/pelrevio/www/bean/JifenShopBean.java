/*
 * Holds one page of exchangeable goods together with the user's integral. The page fields and the
 * integral are strings, and objs lists ObjsBean entries, each with an id, name, image URL, image
 * size and inventory. Every accessor just stores or returns its field, so nothing here checks that
 * currentPage stays within totalPage or that the counts are numeric.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 * 去兑换
 */
public class JifenShopBean {

    /**
     * The paging values are strings, so comparing currentPage with totalPage means parsing both
     * first; a plain text comparison would put "10" before "9".
     */
    private String currentPage;
    private String info;
    private String integral;
    private String op_flag;
    private String pageSize;
    private String rows;
    private String totalPage;
    /**
     * This field has no initializer, so getObjs returns null until setObjs runs, and callers that
     * iterate it need a null check.
     */
    private List<ObjsBean> objs;

    public String getCurrentPage() {
        return currentPage;
    }

    public String getInfo() {
        return info;
    }

    public String getIntegral() {
        return integral;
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

    public List<ObjsBean> getObjs() {
        return objs;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setObjs(List<ObjsBean> objs) {
        this.objs = objs;
    }


    public static class ObjsBean {
        private String exchangeGoodsId;
        private String exchangeGoodsImg;
        /**
         * Image height and width are strings as well, so computing an aspect ratio means parsing
         * both. For example, width "300" over height "150" gives 2.0, and a non-numeric value
         * would make Integer.parseInt throw NumberFormatException.
         */
        private String exchangeGoodsImgHeight;
        private String exchangeGoodsImgWidth;
        private String exchangeGoodsInventory;
        private String exchangeGoodsName;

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
    }
}
