/*
 * Holds op_flag, info and an ObjBean with the cart id, goods count and total count as strings.
 */
package com.pelrevio.www.bean;

public class AddFoodBean {
    public String op_flag;
    public ObjBean obj;
    public String info;

    public static class ObjBean {

        public String goods_total_count;
        public String goods_cart_id;
        public String goods_count;
    }
}
