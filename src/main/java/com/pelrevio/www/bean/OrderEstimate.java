/*
 * Wraps a list of ListBean entries under the inherited op_flag. Each entry gathers the text and
 * image lists of one evaluation, with a seller reply and a follow-up text and its time. The list
 * is null until set. Each entry is itself Serializable, so the whole answer can be serialized
 * together with its contents.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class OrderEstimate extends OpFlagBean {
    private List<OrderEstimate.ListBean> list;

    public List<OrderEstimate.ListBean> getList() {
        return list;
    }

    public void setList(List<OrderEstimate.ListBean> list) {
        this.list = list;
    }

    /**
     * Every field is text or a list of text. Times are kept as the strings received, so any
     * ordering or date arithmetic on addTime, replyTime or add_evaluate_info_time needs parsing
     * first.
     */
    public static class ListBean implements Serializable {
        private String storeName;
        /**
         * This list and goodsImage stay null, not empty, when never set, so check them for null
         * before iterating.
         */
        private List<String> userImages;
        private String evaluate_id;
        private String evaluate_infol;
        private String seller_reply;
        private String addTime;
        private List<String> goodsImage;
        private String replyTime;
        private String add_evaluate_info;
        private String add_evaluate_info_time;
        private String evaluate_buyer_val;
        /**
         * These three are public fields with no accessors, so callers read and write them
         * directly. isFlash is false until something sets it.
         */
        public boolean isFlash;
        public String marketName;
        public String storeLogo;

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public List<String> getUserImages() {
            return userImages;
        }

        public void setUserImages(List<String> userImages) {
            this.userImages = userImages;
        }

        public String getEvaluate_id() {
            return evaluate_id;
        }

        public void setEvaluate_id(String evaluate_id) {
            this.evaluate_id = evaluate_id;
        }

        public String getEvaluate_infol() {
            return evaluate_infol;
        }

        public void setEvaluate_infol(String evaluate_infol) {
            this.evaluate_infol = evaluate_infol;
        }

        public String getSeller_reply() {
            return seller_reply;
        }

        public void setSeller_reply(String seller_reply) {
            this.seller_reply = seller_reply;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public List<String> getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(List<String> goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getAdd_evaluate_info() {
            return add_evaluate_info;
        }

        public void setAdd_evaluate_info(String add_evaluate_info) {
            this.add_evaluate_info = add_evaluate_info;
        }

        public String getAdd_evaluate_info_time() {
            return add_evaluate_info_time;
        }

        public void setAdd_evaluate_info_time(String add_evaluate_info_time) {
            this.add_evaluate_info_time = add_evaluate_info_time;
        }

        public String getEvaluate_buyer_val() {
            return evaluate_buyer_val;
        }

        public void setEvaluate_buyer_val(String evaluate_buyer_val) {
            this.evaluate_buyer_val = evaluate_buyer_val;
        }
    }
}
