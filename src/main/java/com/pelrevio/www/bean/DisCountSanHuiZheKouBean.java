/*
 * Holds discount data: discountBefore and voiceCodeEnable as text, plus a list of ObjsBean
 * entries, each describing one offer with its usability, dates, amounts and usage limits.
 * Everything is a public field with no methods, and objs stays null until assigned.
 * voiceCodeEnable is a String even though the sample value is true, so it must be compared as
 * text.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 * 该类为三挥的折口券
 */

public class DisCountSanHuiZheKouBean extends ABaseBean {

    /**
     * discountBefore : -1
     * objs : [{"canUse":false,"desription":"满100元可领取此优惠券","effectStartDate":"","expeiryDate":"","maxDdiscountAmount":"0","minOrderAmount":"","moneyOffVoucherAndTemplateId":"","moneyOffVoucherTemplateId":"","percentCount":"1","remark":"","timePeriodUse":"","useCountAPeriod":""}]
     * voiceCodeEnable : true
     */

    public String discountBefore;
    public String voiceCodeEnable;
    public List<ObjsBean> objs;

    public static class ObjsBean {
        /**
         * canUse : false
         * desription : 满100元可领取此优惠券
         * effectStartDate :
         * expeiryDate :
         * maxDdiscountAmount : 0
         * minOrderAmount :
         * moneyOffVoucherAndTemplateId :
         * moneyOffVoucherTemplateId :
         * percentCount : 1
         * remark :
         * timePeriodUse :
         * useCountAPeriod :
         */

        public boolean canUse;
        /**
         * The spellings desription, expeiryDate and maxDdiscountAmount match the keys in the
         * sample above, so renaming them would break any mapping that goes by field name.
         */
        public String desription;
        public String effectStartDate;
        public String expeiryDate;
        public String maxDdiscountAmount;
        public String minOrderAmount;
        public String moneyOffVoucherAndTemplateId;
        public String moneyOffVoucherTemplateId;
        public String percentCount;
        public String remark;
        public String timePeriodUse;
        public String useCountAPeriod;
    }
}
