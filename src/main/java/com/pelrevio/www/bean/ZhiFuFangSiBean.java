package com.pelrevio.www.bean;

import java.util.List;

/**
 * 支付方式
 */

public class ZhiFuFangSiBean {

    public String info;//	OK	String	没有问题
    //	0：代表请求成功 1：代表请求失败	String	没有问题
    public String op_flag;
    public List<ObjsBean> objs;//	objs类型	Array	没有问题

    public static class ObjsBean {

        public String payTypeName;//	支付类型名称	String	没有问题
        public String iconUrl; //	图标的URL	String	没有问题
        /**
         * The value is a String such as "1" or "2".
         */
        public String payType;//	1：代表转账 2：代表线上支付	String	没有问题

    }
}
