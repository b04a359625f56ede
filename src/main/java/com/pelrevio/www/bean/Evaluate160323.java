/*
 * Models one page of evaluations. The outer bean holds the page's ListBean entries plus the
 * current and total page numbers. Each ListBean holds one reviewer's text, images and times, plus
 * a list of ReplyListBean replies. Data runs from the outer list to each entry and then to its
 * replies. No level sets its fields up front, so a caller walking the page must check each list
 * for null before iterating. Lists are stored and returned as given, never copied.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class Evaluate160323 extends OpFlagInfoBean {
    private List<ListBean> list;
    /**
     * Page numbers are strings, and "10".compareTo("9") is negative. Convert them with
     * Integer.parseInt before comparing them or testing whether currentPage has reached totalPage.
     */
    private String currentPage;
    private String totalPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Serializable so it can travel inside a serialized Evaluate160323; any object in the graph
     * that is not serializable makes writeObject throw NotSerializableException.
     */
    public static class ListBean implements Serializable {
        /**
         * The review's image strings; null, not an empty list, when never set.
         */
        private List<String> userImages;
        private String add_evaluate_info;
        private String evaluate_buyer_val;
        private String evaluate_infol;
        private String evaluate_username;
        private String userLogo;
        private String add_evaluate_info_time;
        private String evaluate_addTime;
        /**
         * Replies to this entry; null when never set, so check it before looping.
         */
        private List<Evaluate160323.ListBean.ReplyListBean> replyList;

        public List<String> getUserImages() {
            return userImages;
        }

        public void setUserImages(List<String> userImages) {
            this.userImages = userImages;
        }

        public String getAdd_evaluate_info() {
            return add_evaluate_info;
        }

        public void setAdd_evaluate_info(String add_evaluate_info) {
            this.add_evaluate_info = add_evaluate_info;
        }

        public String getEvaluate_buyer_val() {
            return evaluate_buyer_val;
        }

        public void setEvaluate_buyer_val(String evaluate_buyer_val) {
            this.evaluate_buyer_val = evaluate_buyer_val;
        }

        public String getEvaluate_infol() {
            return evaluate_infol;
        }

        public void setEvaluate_infol(String evaluate_infol) {
            this.evaluate_infol = evaluate_infol;
        }

        public String getEvaluate_username() {
            return evaluate_username;
        }

        public void setEvaluate_username(String evaluate_username) {
            this.evaluate_username = evaluate_username;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public void setUserLogo(String userLogo) {
            this.userLogo = userLogo;
        }

        public String getAdd_evaluate_info_time() {
            return add_evaluate_info_time;
        }

        public void setAdd_evaluate_info_time(String add_evaluate_info_time) {
            this.add_evaluate_info_time = add_evaluate_info_time;
        }

        public String getEvaluate_addTime() {
            return evaluate_addTime;
        }

        public void setEvaluate_addTime(String evaluate_addTime) {
            this.evaluate_addTime = evaluate_addTime;
        }

        /**
         * Returns the stored list itself, so adding to it changes this entry's replies.
         */
        public List<Evaluate160323.ListBean.ReplyListBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<Evaluate160323.ListBean.ReplyListBean> replyList) {
            this.replyList = replyList;
        }

        /**
         * One reply's text and time, both plain strings with no format enforced here.
         */
        public static class ReplyListBean implements Serializable {
            private String replyInfo;
            private String replyTime;

            public String getReplyInfo() {
                return replyInfo;
            }

            public void setReplyInfo(String replyInfo) {
                this.replyInfo = replyInfo;
            }

            public String getReplyTime() {
                return replyTime;
            }

            public void setReplyTime(String replyTime) {
                this.replyTime = replyTime;
            }
        }
    }
}
