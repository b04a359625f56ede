/*
 * Groups purchase data for one market: an id and name, an op_flag and info status pair, a
 * customer_transaction string, the market's goods in goods, and BuyFood entries in list. Both
 * lists start empty and are replaced, not copied, by their setters.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

//不同的市场购买数据
public class BuyFoodList {
    private String customer_transaction;
    private String info;
    private String market_id;
    private String market_name;
    private String op_flag;

    private List<Food> goods = new ArrayList<>();//市场里面的相关商品
    /**
     * Typed as ArrayList rather than List, so setList accepts only an ArrayList and a caller
     * holding another List type must wrap it first.
     */
    private ArrayList<BuyFood> list = new ArrayList<>();//数据错误商品编号

    public String getCustomer_transaction() {
        return customer_transaction;
    }

    public List<Food> getGoods() {
        return goods;
    }

    public String getInfo() {
        return info;
    }

    public ArrayList<BuyFood> getList() {
        return list;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setCustomer_transaction(String customer_transaction) {
        this.customer_transaction = customer_transaction;
    }

    public void setGoods(List<Food> goods) {
        this.goods = goods;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setList(ArrayList<BuyFood> list) {
        this.list = list;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_name() {

        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
