/*
 * Groups three public string fields (id, shipType and shipStoreTelephone) and has no methods.
 */
package com.pelrevio.www.bean;

/**
 * 商品的评价所需的参数
 */

public class EvaluateOrder  {
    public String id;
    public String shipType;
    public String shipStoreTelephone;
}
