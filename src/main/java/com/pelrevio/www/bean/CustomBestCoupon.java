/*
 * Extends OpFlagBean with a mergeDiscountId and a nested ObjBean holding a discount id, a goods id
 * and a use type, each behind plain accessors.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class CustomBestCoupon extends OpFlagBean {
    /**
     * mergeDiscountId and obj.discountId are separate fields, and neither setter copies one into
     * the other.
     */
    private String mergeDiscountId;
    /**
     * Null until setObj is called, so code reading getObj().getDiscountId() must check for null
     * first.
     */
    private ObjBean obj;

    public String getMergeDiscountId() {
        return mergeDiscountId;
    }

    public void setMergeDiscountId(String mergeDiscountId) {
        this.mergeDiscountId = mergeDiscountId;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private String discountId;
        private String discountSuperiorGoodsId;
        /**
         * useType is text, so any branching on it is a string equality check that must allow for
         * null.
         */
        private String useType;

        public String getDiscountId() {
            return discountId;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public String getDiscountSuperiorGoodsId() {
            return discountSuperiorGoodsId;
        }

        public void setDiscountSuperiorGoodsId(String discountSuperiorGoodsId) {
            this.discountSuperiorGoodsId = discountSuperiorGoodsId;
        }

        public String getUseType() {
            return useType;
        }

        public void setUseType(String useType) {
            this.useType = useType;
        }
    }
}
