/*
 * Holds VIP centre settings and a list of ListBean entries. The constructor gives every string
 * field except info a fixed default and sets vipList to an empty list.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VIPCenterActBean implements Serializable {
    public String discountRate;
    public String info;
    public String levelCount;
    public String op_flag;
    public String pointsThreshold;
    public ArrayList<ListBean> vipList;

    public VIPCenterActBean() {
        this.op_flag = "success";
        this.levelCount = "3";
        this.pointsThreshold = "1000";
        this.discountRate = "0.6";
        this.vipList = new ArrayList<>();
    }

    /**
     * Non-static inner class, so serialising one also serialises its enclosing VIPCenterActBean.
     * Its url and vip fields start with fixed defaults.
     */
    public class ListBean implements Serializable {
        public String url = "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png";
        public String vip = "1";
    }
}
