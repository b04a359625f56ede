/*
 * Holds a page of LogsBean entries plus totalPage. Each entry records an order id, an integral
 * amount, a type and an add time, all as strings.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralList extends OpFlagInfoBean {
    private List<IntegralList.LogsBean> logs;
    /**
     * totalPage is text; parse it before comparing it with a page index, because "10" sorts before
     * "9" as a string.
     */
    private String totalPage;

    public List<IntegralList.LogsBean> getLogs() {
        return logs;
    }

    public void setLogs(List<IntegralList.LogsBean> logs) {
        this.logs = logs;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public static class LogsBean implements Serializable {
        private String buyerorder_id;
        /**
         * integral is a string, so Integer.parseInt is needed before summing, and it throws
         * NumberFormatException if the value is null or not a whole number.
         */
        private String integral;
        private String type;
        private String addtime;

        public String getBuyerorder_id() {
            return buyerorder_id;
        }

        public void setBuyerorder_id(String buyerorder_id) {
            this.buyerorder_id = buyerorder_id;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
