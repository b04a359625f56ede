/*
 * Holds one goods record as plain data: the outer object keeps info and op_flag beside a single
 * GoodsDetailBean, which nests photo, coupon, variant-entry and quality-photo beans plus two lists
 * of URL strings. Every class here only stores and returns values through getters, setters or
 * public fields, with no checks or conversions, so whatever fills it decides all content. Prices,
 * stock and sales counts are Strings and must be parsed before any arithmetic. Reference fields
 * stay null until set, and int fields start at 0.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 有品详情
 */
public class YouPinFoodInfo{

    /**
     * Null until setGoodsDetail runs, so readers of getGoodsDetail must check it before reaching
     * into the nested fields.
     */
    private GoodsDetailBean goodsDetail;
    /**
     * Status text kept as given; nothing here interprets info or op_flag, so callers compare the
     * strings themselves.
     */
    private String info;
    private String op_flag;

    public GoodsDetailBean getGoodsDetail() {
        return goodsDetail;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setGoodsDetail(GoodsDetailBean goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * Static nested class, so it can be built without an outer YouPinFoodInfo; ShareQRCode, count,
     * superiorBuyerGoodsCart_id, distributionScope and scopeInstructions are public fields with no
     * accessors and are read or written directly.
     */
    public static class GoodsDetailBean{
        private String servicePhone;
        private String policyInstructions;
        /**
         * Stock is text, so checking a count against it needs parsing first, e.g. a count of 3
         * against "2" means comparing 3 with Integer.parseInt("2") = 2.
         */
        private String supGoodsInventory;
        private String supGoodsSaleNum;
        private String supGoodsName;
        private String supGoodsSpecs;
        public String ShareQRCode;
        private String shippingInstructions;
        private String supStorePrice;
        /**
         * Starts at 0 on every new instance; nothing in this class raises it or checks it against
         * supGoodsInventory.
         */
        public int count;//购买的数量

        /**
         * Single image record, null until set; see GpImgPhotosBean for how its width type differs.
         */
        private GpImgPhotosBean gpImgPhotos;

        /**
         * Null when no coupon is set, so check it before calling getShowText or getActivityName.
         */
        private SuperiorCouponBean SuperiorCoupon;
        private String supGoodsId;
        private String supplierId;
        private String policy;
        private String supGoodsDescribe;
        private String supSubjectId;
        /**
         * Price as text, so totals need parsing; new BigDecimal("0.10") times 3 gives exactly
         * 0.30, while double arithmetic gives 0.30000000000000004.
         */
        private String supGoodsPrice;

        //购物车id
        public String superiorBuyerGoodsCart_id;

        /**
         * Null until set; each entry carries its own supGoodsId, separate from this bean's
         * supGoodsId.
         */
        private List<ProductGoodsListBean> productGoodsList;
        private List<QualityphotosBean> qualityphoto;
        /**
         * Plain URL strings kept apart from gpImgPhotos and goodsPhotos; they are set separately,
         * and nothing here keeps them in step.
         */
        private List<String> gpImgURLs;
        private List<String> goodsImgURLs;

        //配送范围，不在配送范围内注明
        public String distributionScope;
        //配送范围 注明
        public String scopeInstructions;

        private GoodsPhotosBean goodsPhotos;

        public String getServicePhone() {
            return servicePhone;
        }

        public String getPolicyInstructions() {
            return policyInstructions;
        }

        public String getSupGoodsInventory() {
            return supGoodsInventory;
        }

        public String getSupGoodsSaleNum() {
            return supGoodsSaleNum;
        }

        public String getSupGoodsName() {
            return supGoodsName;
        }

        public String getSupGoodsSpecs() {
            return supGoodsSpecs;
        }

        public String getShippingInstructions() {
            return shippingInstructions;
        }

        public String getSupStorePrice() {
            return supStorePrice;
        }

        public GpImgPhotosBean getGpImgPhotos() {
            return gpImgPhotos;
        }

        public SuperiorCouponBean getSuperiorCoupon() {
            return SuperiorCoupon;
        }

        public String getSupGoodsId() {
            return supGoodsId;
        }

        public String getSupplierId() {
            return supplierId;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSupGoodsDescribe() {
            return supGoodsDescribe;
        }

        public String getSupSubjectId() {
            return supSubjectId;
        }

        public String getSupGoodsPrice() {
            return supGoodsPrice;
        }

        /**
         * Returns the stored list itself, not a copy, or null if never set; the other list getters
         * below behave the same.
         */
        public List<ProductGoodsListBean> getProductGoodsList() {
            return productGoodsList;
        }

        public List<QualityphotosBean> getQualityphoto() {
            return qualityphoto;
        }

        public List<String> getGpImgURLs() {
            return gpImgURLs;
        }

        public List<String> getGoodsImgURLs() {
            return goodsImgURLs;
        }

        public GoodsPhotosBean getGoodsPhotos() {
            return goodsPhotos;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public void setPolicyInstructions(String policyInstructions) {
            this.policyInstructions = policyInstructions;
        }

        public void setSupGoodsInventory(String supGoodsInventory) {
            this.supGoodsInventory = supGoodsInventory;
        }

        public void setSupGoodsSaleNum(String supGoodsSaleNum) {
            this.supGoodsSaleNum = supGoodsSaleNum;
        }

        public void setSupGoodsName(String supGoodsName) {
            this.supGoodsName = supGoodsName;
        }

        public void setSupGoodsSpecs(String supGoodsSpecs) {
            this.supGoodsSpecs = supGoodsSpecs;
        }

        public void setShippingInstructions(String shippingInstructions) {
            this.shippingInstructions = shippingInstructions;
        }

        public void setSupStorePrice(String supStorePrice) {
            this.supStorePrice = supStorePrice;
        }

        public void setGpImgPhotos(GpImgPhotosBean gpImgPhotos) {
            this.gpImgPhotos = gpImgPhotos;
        }

        public void setSuperiorCoupon(SuperiorCouponBean SuperiorCoupon) {
            this.SuperiorCoupon = SuperiorCoupon;
        }

        public void setSupGoodsId(String supGoodsId) {
            this.supGoodsId = supGoodsId;
        }

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setSupGoodsDescribe(String supGoodsDescribe) {
            this.supGoodsDescribe = supGoodsDescribe;
        }

        public void setSupSubjectId(String supSubjectId) {
            this.supSubjectId = supSubjectId;
        }

        public void setSupGoodsPrice(String supGoodsPrice) {
            this.supGoodsPrice = supGoodsPrice;
        }

        /**
         * Stores the given reference without copying, so later changes to the caller's list show
         * up here too; the other list setters do the same.
         */
        public void setProductGoodsList(List<ProductGoodsListBean> productGoodsList) {
            this.productGoodsList = productGoodsList;
        }

        public void setQualityphoto(List<QualityphotosBean> qualityphoto) {
            this.qualityphoto = qualityphoto;
        }

        public void setGpImgURLs(List<String> gpImgURLs) {
            this.gpImgURLs = gpImgURLs;
        }

        public void setGoodsImgURLs(List<String> goodsImgURLs) {
            this.goodsImgURLs = goodsImgURLs;
        }

        public void setGoodsPhotos(GoodsPhotosBean goodsPhotos) {
            this.goodsPhotos = goodsPhotos;
        }

        /**
         * Width is an int while height and url are Strings, so an aspect ratio needs height parsed
         * first, e.g. width 750 and height "500" give 750 / 500.0 = 1.5; a width never set reads
         * as 0.
         */
        public static class GpImgPhotosBean {
            private int width;
            private String height;
            private String url;

            public int getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Two text fields; both stay null when not filled.
         */
        public static class SuperiorCouponBean {
            private String activityName;
            private String showText;

            public String getActivityName() {
                return activityName;
            }

            public String getShowText() {
                return showText;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public void setShowText(String showText) {
                this.showText = showText;
            }
        }

        /**
         * One entry of productGoodsList; an id as long as the 16-digit sample would overflow int,
         * and as a String it needs no parsing at all.
         */
        public static class ProductGoodsListBean {
            /**
             * supGoodsId : 1000000001010135
             * supGoodsAliasName : 两个
             * selfFlag : 1
             */

            private String supGoodsId;
            private String supGoodsAliasName;
            private String selfFlag;

            public String getSupGoodsId() {
                return supGoodsId;
            }

            public String getSupGoodsAliasName() {
                return supGoodsAliasName;
            }

            public String getSelfFlag() {
                return selfFlag;
            }

            public void setSupGoodsId(String supGoodsId) {
                this.supGoodsId = supGoodsId;
            }

            public void setSupGoodsAliasName(String supGoodsAliasName) {
                this.supGoodsAliasName = supGoodsAliasName;
            }

            public void setSelfFlag(String selfFlag) {
                this.selfFlag = selfFlag;
            }
        }

        /**
         * Only type in this file that implements Serializable, so its instances can go through
         * Java serialization on their own; GoodsDetailBean and YouPinFoodInfo do not implement it,
         * and serializing them throws NotSerializableException.
         */
        public static class QualityphotosBean implements Serializable{
            private String width;
            private String height;
            private String url;

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Same three String fields as QualityphotosBean but without Serializable, so the two
         * cannot stand in for each other where serialization is required.
         */
        public static class GoodsPhotosBean {
            private String width;
            private String height;
            private String url;

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }



}
