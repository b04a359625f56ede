/*
 * Wraps a result flag, an info message and a list of ObjsBean goods records, each holding supplier
 * goods details as Strings. All accessors only store or return their field, with no copies or
 * checks. Prices, stock, sales counts and image values stay as unparsed text.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 * 单个超级货源商品信息
 */
public class SingleSuperGoods {

    private String info;
    /**
     * No initializer, so getObjs returns null until setObjs runs; the list reference is kept and
     * returned as is, not copied.
     */
    private List<ObjsBean> objs;
    private String op_flag;

    public String getInfo() {
        return info;
    }

    public List<ObjsBean> getObjs() {
        return objs;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setObjs(List<ObjsBean> objs) {
        this.objs = objs;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * One supplier goods record; apart from supSupplierName, each field is private with a matching
     * getter and setter.
     */
    public static class ObjsBean {

        /**
         * Image fields are single Strings, not lists, so splitting them into several URLs is left
         * to the caller.
         */
        private String goodsImgURLs;
        private String goodsPhotos;
        private String gpImgURLs;
        private String supGoodsDescribe;
        private String supGoodsId;
        /**
         * Inventory is text; Integer.parseInt("0") gives 0, while an unset value is null and
         * parseInt then throws NumberFormatException.
         */
        private String supGoodsInventory;
        private String supGoodsName;
        /**
         * supGoodsPrice and supStorePrice are separate text values; comparing them needs parsing,
         * e.g. new BigDecimal("9.90").compareTo(new BigDecimal("12")) gives -1.
         */
        private String supGoodsPrice;
        private String supGoodsSaleNum;
        private String supGoodsSpecs;
        private String supStorePrice;
        private String supSubjectId;
        /**
         * Public and with no getter or setter, unlike every other field in this class, so it is
         * read and written directly.
         */
        public String supSupplierName;

        public String getGoodsImgURLs() {
            return goodsImgURLs;
        }

        public String getGoodsPhotos() {
            return goodsPhotos;
        }

        public String getGpImgURLs() {
            return gpImgURLs;
        }

        public String getSupGoodsDescribe() {
            return supGoodsDescribe;
        }

        public String getSupGoodsId() {
            return supGoodsId;
        }

        public String getSupGoodsInventory() {
            return supGoodsInventory;
        }

        public String getSupGoodsName() {
            return supGoodsName;
        }

        public String getSupGoodsPrice() {
            return supGoodsPrice;
        }

        public String getSupGoodsSaleNum() {
            return supGoodsSaleNum;
        }

        public String getSupGoodsSpecs() {
            return supGoodsSpecs;
        }

        public String getSupStorePrice() {
            return supStorePrice;
        }

        public String getSupSubjectId() {
            return supSubjectId;
        }

        public void setGoodsImgURLs(String goodsImgURLs) {
            this.goodsImgURLs = goodsImgURLs;
        }

        public void setGoodsPhotos(String goodsPhotos) {
            this.goodsPhotos = goodsPhotos;
        }

        public void setGpImgURLs(String gpImgURLs) {
            this.gpImgURLs = gpImgURLs;
        }

        public void setSupGoodsDescribe(String supGoodsDescribe) {
            this.supGoodsDescribe = supGoodsDescribe;
        }

        public void setSupGoodsId(String supGoodsId) {
            this.supGoodsId = supGoodsId;
        }

        public void setSupGoodsInventory(String supGoodsInventory) {
            this.supGoodsInventory = supGoodsInventory;
        }

        public void setSupGoodsName(String supGoodsName) {
            this.supGoodsName = supGoodsName;
        }

        public void setSupGoodsPrice(String supGoodsPrice) {
            this.supGoodsPrice = supGoodsPrice;
        }

        public void setSupGoodsSaleNum(String supGoodsSaleNum) {
            this.supGoodsSaleNum = supGoodsSaleNum;
        }

        public void setSupGoodsSpecs(String supGoodsSpecs) {
            this.supGoodsSpecs = supGoodsSpecs;
        }

        public void setSupStorePrice(String supStorePrice) {
            this.supStorePrice = supStorePrice;
        }

        public void setSupSubjectId(String supSubjectId) {
            this.supSubjectId = supSubjectId;
        }
    }
}
