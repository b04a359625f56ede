/*
 * Holds one page of goods for a store as GoodslistBean entries, with numeric paging fields and an
 * isLastPage flag.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class YouPinDianPuBean extends ABaseBean {
    /**
     * Static nested classes, so entries can be created without an enclosing instance.
     */
    public static class GoodslistBean {
        public static class GoodsPhotosBean {
            public String height;
            public String url;
            public String width;
        }

        public String goodsImgURLs;
        public GoodsPhotosBean goodsPhotos;
        public List<String> gpImgURLs;
        public String supGoodsDescribe;
        public String supGoodsId;
        /**
         * Inventory and sale count are ints while prices stay strings, so price arithmetic needs
         * parsing first.
         */
        public int supGoodsInventory;
        public String supGoodsName;
        public String supGoodsPrice;
        public int supGoodsSaleNum;
        public String supGoodsSpecs;
        public String supStorePrice;
        public String supSubjectId;
        public String supSupplierId;
    }

    public String SoldOut;
    public int currentPage;
    public List<GoodslistBean> goodslist;
    public boolean isLastPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;
}
