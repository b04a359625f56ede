/*
 * Four public String fields; it implements Serializable, so it can pass through object streams.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class MenuFoodAddMetarialBean implements Serializable {

    public String op_flag;
    public String info;
    public String goodsIds;
    public String goodsInfo;
}
