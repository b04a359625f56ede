/*
 * Wraps an asynchronous reply as a status string in op_flag, a message in info and one AddressOne
 * object; all three start null and change only through the setters.
 */
package com.pelrevio.www.bean;

/**
 * 异步返回的数据封装在这个bean
 */
public class AsynDataBean {

    private AddressOne addrInfo; //精确到门牌号信息
    private String info;
    private String op_flag;

    public AddressOne getAddrInfo() {
        return addrInfo;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setAddrInfo(AddressOne addrInfo) {
        this.addrInfo = addrInfo;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
