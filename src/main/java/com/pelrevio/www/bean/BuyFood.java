/*
 * Collects a list of Store objects, low-price activity goods and steps, area data, and several
 * price and delivery values. Private fields go through getters and setters. The values from
 * delivery_base_price onward are public fields with no accessors. Every price, flag and status is
 * a string, so arithmetic such as comparing total_price against send_out_up_price must parse both
 * first and cope with null or non-numeric text.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyFood implements Serializable {
    /**
     * A concrete ArrayList, while the activity lists use the List interface, so setStores accepts
     * only ArrayList values; all three lists are stored by reference.
     */
    private ArrayList<Store> stores;
    private List<LowPriceActivityGoods> lowPriceActivityGoods;
    private String area_id;
    private String area_name;
    private String customer_transaction;
    /**
     * lowPriceActivityId, the goods list and the steps list are separate fields. Setting one never
     * fills or clears the others, so they can disagree, for example an id with a null steps list.
     */
    private String lowPriceActivityId;
    private List<LowPriceActivitySteps> lowPriceActivitySteps;
    /**
     * showLowPriceActivity and showLowPriceActivityTitle are text rather than booleans, so any
     * check on them is a string comparison that must allow for null.
     */
    private String showLowPriceActivity;
    private String showLowPriceActivityTitle;
    /**
     * area_status is also a string, so nothing here restricts it to a fixed set of values.
     */
    private String area_status;
    /**
     * total_price is text as well. For example, "12.5" and "12.50" are unequal as strings even
     * though they denote the same amount.
     */
    private String total_price;
    /**
     * These public fields are assigned and read directly, default to null, and are not covered by
     * any getter or setter in this class.
     */
    public String delivery_base_price;
    public String delivery_base_weight;
    public String delivery_out_price;
    public String marketDeliveryType;
    public String marketTransactionInfo;
    public String nearMarket;
    public String send_out_up_price;
    /**
     * ship_price sits beside delivery_out_price and delivery_base_price with no code relating
     * them, so any shipping total is computed outside this class.
     */
    public String ship_price;

    public ArrayList<Store> getStores() {
        return stores;
    }

    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
    }

    public List<LowPriceActivityGoods> getLowPriceActivityGoods() {
        return lowPriceActivityGoods;
    }

    public void setLowPriceActivityGoods(List<LowPriceActivityGoods> lowPriceActivityGoods) {
        this.lowPriceActivityGoods = lowPriceActivityGoods;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCustomer_transaction() {
        return customer_transaction;
    }

    public void setCustomer_transaction(String customer_transaction) {
        this.customer_transaction = customer_transaction;
    }

    public String getLowPriceActivityId() {
        return lowPriceActivityId;
    }

    public void setLowPriceActivityId(String lowPriceActivityId) {
        this.lowPriceActivityId = lowPriceActivityId;
    }

    public List<LowPriceActivitySteps> getLowPriceActivitySteps() {
        return lowPriceActivitySteps;
    }

    public void setLowPriceActivitySteps(List<LowPriceActivitySteps> lowPriceActivitySteps) {
        this.lowPriceActivitySteps = lowPriceActivitySteps;
    }

    public String getShowLowPriceActivity() {
        return showLowPriceActivity;
    }

    public void setShowLowPriceActivity(String showLowPriceActivity) {
        this.showLowPriceActivity = showLowPriceActivity;
    }

    public String getShowLowPriceActivityTitle() {
        return showLowPriceActivityTitle;
    }

    public void setShowLowPriceActivityTitle(String showLowPriceActivityTitle) {
        this.showLowPriceActivityTitle = showLowPriceActivityTitle;
    }

    public String getArea_status() {
        return area_status;
    }

    public void setArea_status(String area_status) {
        this.area_status = area_status;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
