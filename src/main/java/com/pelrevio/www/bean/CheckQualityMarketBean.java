/*
 * Holds info text, op_flag and a list of AsiaInfo entries, each made of a marketId and a url.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 * 检查是否有质检标识
 */
public class CheckQualityMarketBean {

    /**
     * info : 已有质检管理任务
     * op_flag : OK
     */

    public String info;
    public String op_flag;
    public List<AsiaInfo> asiaInfo;

    /**
     * AsiaInfo is a non-static inner class, so creating one needs an enclosing
     * CheckQualityMarketBean instance.
     */
    public class AsiaInfo {
        /**
         * marketId : 11111111-b48c-11e7-b46c-fa163e133e7e
         */

        public String marketId;
        public String url;
    }
}
