/*
 * Holds one page of transaction records on top of ABaseBean's fields. It keeps the paging counts
 * as ints, a card balance as a string, and a list of ObjsBean entries. Each ObjsBean describes one
 * operation with its type, content, time, amount, linked data and several boolean flags.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

/**
 * 交易明细
 */
public class JiaoYiDetailsBean extends ABaseBean {
    public boolean showSuperiorAfterSale;
    public int totalPage;
    public int currentPage;
    public int pageSize;
    public String cardBalance ;//购物卡余额

    public ArrayList<ObjsBean> objs;

    public static class ObjsBean {

        public String opType;
        public String opContent;
        public String opTime;
        public String opAction;
        public String linkedDataId;
        public String linkedDataType;
        public String linkedDataNum;
        public String id;
        public String opAmount;
        public boolean isYouPin;
        public boolean isShanhui;
        public boolean isCaishi;
        public boolean deleteStatus ;//是否是商户已删除
    }
}
