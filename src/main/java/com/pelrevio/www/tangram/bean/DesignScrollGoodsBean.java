/*
 * Groups a raw data string, a style and a type with a list of DesignGoodsBean records.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

public class DesignScrollGoodsBean {

    public String data;
    public String style;
    public String type;
    public List<DesignGoodsBean> datas;

}
