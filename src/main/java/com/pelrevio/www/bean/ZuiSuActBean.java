/*
 * Holds a traceInfo record of text fields beside info, op_flag and shiAnTraceURL.
 */
package com.pelrevio.www.bean;

/**
 *
 * 最速成
 */

public class ZuiSuActBean{

    public TraceInfoBean traceInfo;
    public String info;
    public String op_flag;
    public String shiAnTraceURL;

    /**
     * Inner class without static, so each TraceInfoBean needs an enclosing ZuiSuActBean and is
     * created as outer.new TraceInfoBean(); reflection-based builders must supply that outer
     * instance.
     */
    public class TraceInfoBean {

        // 屠宰场名字
        public String tuzaichang;

        // 源头供货商名字
        public String upstreamName;
        public String trace_type;


        // 一级市场名字
        public String shangyoupifashichang;
        public String shangyougonghuoshang;

        // 基地
        public String shangyoujidi;

        // 申请发证时间  "2015-02-03"
        public String addTime;

        // 商户名字
        public String shanghumingcheng;

        public String storeName;

        public String upstreamSupplierName;

        // 发证时间  "2014-06-23 16:18:58"
        public String backTime;

        public String traceCode;

        //  终端名字， 咱们的市场名字  XXX 市场
        public String linshouzhongduan;

        //  市场名字
        public String marketName;

        public String provenance;

    }
}
