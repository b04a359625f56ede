/*
 * Groups four public string fields with no methods; each is null until assigned.
 */
package com.pelrevio.www.bean;

/**
 * 评论时，展示评论list值的对象实体类
 */

public class EvaluateStoreInfo {
    public String storeName;
    public String storeLogo;
    public String marketName;
    public String store_evaluate1;
}
