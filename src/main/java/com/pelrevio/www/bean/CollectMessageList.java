/*
 * Adds a current page, a total page and a list of ZiXunXiongQing entries to OpFlagBean.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class CollectMessageList extends OpFlagBean {
    /**
     * Both page values are strings, so checking whether currentPage has reached totalPage needs
     * numeric parsing first. As text, "10".compareTo("9") is negative even though 10 is greater
     * than 9.
     */
    private String currentPage;
    private ArrayList<ZiXunXiongQing> tcmInfos;
    private String totalPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<ZiXunXiongQing> getTcmInfos() {
        return tcmInfos;
    }

    public void setTcmInfos(ArrayList<ZiXunXiongQing> tcmInfos) {
        this.tcmInfos = tcmInfos;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
