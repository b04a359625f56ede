/*
 * Adds a list of PriceInfoBean entries to the inherited op_flag and info. The list is null until
 * set.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class OrderCleck extends OpFlagInfoBean {
    private List<PriceInfoBean> priceInfo;

    public List<PriceInfoBean> getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(List<PriceInfoBean> priceInfo) {
        this.priceInfo = priceInfo;
    }
}
