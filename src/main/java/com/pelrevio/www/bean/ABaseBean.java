/*
 * Serializable holder of op_flag, info and an AddressOne, extended by ActivityMarketBean.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class ABaseBean implements Serializable {
    public String op_flag;
    public String info;
    public AddressOne addrInfo;
}
