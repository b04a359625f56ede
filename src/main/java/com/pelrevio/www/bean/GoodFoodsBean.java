/*
 * Holds a paged response of goods grouped by supplier, all in public fields: each
 * SupGoodsSupplierListBean carries a supplier name and id plus its own list of SupGoodsListBean
 * entries, and the paging counts are kept as strings rather than numbers.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class GoodFoodsBean {

    public boolean showSubject;
    public String bgColor;
    public String rowGoodsNo;
    public String currentPage;
    public String info;
    public String supSubjectId;
    public String goodsTag;
    public String pageSize;
    public String op_flag;
    public String totalPage;
    public String rows;
    public int supSubtype;
    public List<SupGoodsSupplierListBean> supGoodsSupplierList;

    public static class SupGoodsSupplierListBean {

        public String name;
        public String supplierId;
        public List<SupGoodsListBean> supGoodsList;

    }
}
