package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectMessageList implements Serializable {
    private String op_flag;
    private String currentPage;
    private ArrayList<ZiXunXiongQing> tcmInfos;
    private String totalPage;

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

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
