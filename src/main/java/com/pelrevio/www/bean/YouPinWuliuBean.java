/*
 * Extends ABaseBean with one objs record whose Traces list holds WuliuListBean entries of station
 * and time text plus three booleans. The capitalised field names stay as they are, and the
 * booleans default to false.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 *
 * 有品物流信息
 */

public class YouPinWuliuBean extends ABaseBean {

    public WuliuInfo objs;

    public static class WuliuInfo {

        public String State;

        //物流公司名称
        public String ShipperName;
        public String websiteAddress;
        //物流单号
        public String LogisticCode;

        public List<WuliuListBean> Traces;
    }

    public static class WuliuListBean {
        public String AcceptStation;
        public String AcceptTime;
        public boolean isCenter;
        public boolean isFirst;
        public boolean isLast;
    }

}
