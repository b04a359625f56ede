/*
 * Holds op_flag, info and a list of DscTemplatesBean, each with a template id, expiry date,
 * original price, favorable money and receive flag, all strings.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class ActionDiscountList {

    public String op_flag;
    public String info;
    public List<DscTemplatesBean> dscTemplates;

    public static class DscTemplatesBean {

        public String template_id;
        public String expiry_date;
        public String origin_price;
        public String favorable_money;
        public String receive_flag;
    }
}
