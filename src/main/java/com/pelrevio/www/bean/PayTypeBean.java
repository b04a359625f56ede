/*
 * Response holder with info, op_flag and a list of ObjsBean entries, each giving a pay type code,
 * a display name and an icon URL.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class PayTypeBean {

    public String info;
    public String op_flag;
    public List<ObjsBean> objs;

    public static class ObjsBean {

        public String payType;
        public String payTypeName;
        public String iconUrl;
    }
}
