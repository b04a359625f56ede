/*
 * Groups buyable goods by ingredient role for one market: main and auxiliary each hold Goods
 * entries, and each Goods wraps its own list of SpuListBean items.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class MenuFoodMaterialBean extends ABaseBean {

    public String marketId;//市场ID
    public String dishesVarietyName;
    public List<Goods> main;//主料
    public List<Goods> auxiliary;//辅料



    public static class Goods {
        public ArrayList<SpuListBean> goods;

        public static class SpuListBean {
            public String goods_id;
            public String goods_name;
            public String skuunitdes;
            public String store_price;
            public String photo;
            /**
             * 默认选中
             */
            public String seleted;
            /**
             * Defaults to 0; store_price stays a String, so a line total needs it parsed first.
             */
            public int    num;
            public String ingredientId;
        }
    }

}
