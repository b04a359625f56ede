/*
 * Groups an AllSumInfoAndCountsBean holding two total strings, a list of Top3IncomeUsersBean
 * entries, and the info, op_flag and rule_info_url strings. Only rule_info_url is private with
 * accessors; every other field, including those of both nested classes, is public and set
 * directly. The nested object and the list stay null until assigned.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class FengYunBang {
    /**
     * allSumInfoAndCounts : {"totalIncome":"","totalUsers":""}
     * top3IncomeUsers : [{"earnMoney":"","headSculpture":"","sort":"","userName":""}]
     * info :
     * op_flag :
     */
    public AllSumInfoAndCountsBean allSumInfoAndCounts;
    public String info;
    public String op_flag;
    private String rule_info_url;

    public String getRule_info_url() {
        return rule_info_url;
    }

    public void setRule_info_url(String rule_info_url) {
        this.rule_info_url = rule_info_url;
    }

    public List<Top3IncomeUsersBean> top3IncomeUsers;

    public static class AllSumInfoAndCountsBean {
        /**
         * totalIncome :
         * totalUsers :
         */

        public String totalIncome;
        public String totalUsers;
    }

    public static class Top3IncomeUsersBean {
        /**
         * earnMoney :
         * headSculpture :
         * sort :
         * userName :
         */

        public String earnMoney;
        public String headSculpture;
        public String sort;
        public String userName;

    }
}
