/*
 * Holds a list of goods classes, each an id and name pair, and a separate list of integral
 * strings. Both lists are null until set and are returned without copying.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsQueryBean implements Serializable {
    private List<GoodsClassListBean> goodsClassList;
    /**
     * These are plain strings, not numbers; parse them before any arithmetic.
     */
    private List<String> integralList;

    public List<GoodsClassListBean> getGoodsClassList() {
        return goodsClassList;
    }

    public void setGoodsClassList(List<GoodsClassListBean> goodsClassList) {
        this.goodsClassList = goodsClassList;
    }

    public List<String> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<String> integralList) {
        this.integralList = integralList;
    }

    /**
     * One class entry; goodsClassId and goodsClassName are set independently, so one may be null
     * while the other is filled.
     */
    public static class GoodsClassListBean implements Serializable {
        private String goodsClassId;
        private String goodsClassName;

        public String getGoodsClassId() {
            return goodsClassId;
        }

        public void setGoodsClassId(String goodsClassId) {
            this.goodsClassId = goodsClassId;
        }

        public String getGoodsClassName() {
            return goodsClassName;
        }

        public void setGoodsClassName(String goodsClassName) {
            this.goodsClassName = goodsClassName;
        }
    }
}
