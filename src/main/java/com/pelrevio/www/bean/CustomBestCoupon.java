package com.pelrevio.www.bean;

import java.io.Serializable;

public class CustomBestCoupon implements Serializable {
    private String mergeDiscountId;
    private ObjBean obj;
    private String op_flag;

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

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public static class ObjBean implements Serializable {
        private String discountId;
        private String discountSuperiorGoodsId;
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
