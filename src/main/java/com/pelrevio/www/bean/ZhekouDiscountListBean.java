/*
 * Holds an objs list of ZhekouInfoBean records whose three fields are all Strings, so
 * discountPercent needs Double.parseDouble or new BigDecimal before use in a calculation.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 *折扣率列表
 */

public class ZhekouDiscountListBean {
    public List<ZhekouInfoBean> objs;
    public String info;   // success
    public String op_flag;   // 0 00 000 0 100不能领取 0000,1,2

    public static class ZhekouInfoBean {
        public String templateId;   // DT150733350560758
        public String discountPercent;   // 5.7    消费多少，折扣率
        public String status;       // 0 1 11
    }
}
