/*
 * Holds one market's details as plain fields with getters and setters, plus two nested record
 * types for the lists it carries. Almost every value is kept as a String, including ones that read
 * as numbers, coordinates or flags, so any arithmetic or comparison needs a parse by the caller.
 * No method checks, converts or copies anything: each setter stores the reference it is given, and
 * each getter returns that same reference. Only marketLabel starts non-null; every other field is
 * null until its setter runs.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class MarketInfo {

    private String addTime;
    private String businessHours;
    private String charDescription;
    private String classify;
    private String code;
    private String deliveryDistance;
    private String deliveryTime;
    private String distance;
    private String fullTraceability;
    private String goodsCount;
    private String info;
    /**
     * A String rather than a boolean, so a check must compare text, and null means it was never
     * set.
     */
    private String isRecommend;
    private String mapURL;
    private String marketInfo;
    private String market_detail_open;
    private String market_img;
    private String market_name;
    private String market_type;
    private String op_flag;
    /**
     * Latitude and longitude are two separate Strings; a caller that needs a position must parse
     * both and handle either one being null or unparsable.
     */
    private String plotarea_lat;
    private String plotarea_lng;
    private String shipPrice;
    /**
     * Null until setList is called, unlike marketLabel, so readers must null-check before
     * iterating.
     */
    private List<ListBean> list;
    private List<MarketActivityShowTextListBean> marketActivityShowTextList;
    private String marketLocation;
    /**
     * Starts as an empty list so getMarketLabel returns a non-null list on a fresh object; passing
     * null to setMarketLabel removes that guarantee.
     */
    private List<String> marketLabel = new ArrayList<>();


    public String getAddTime() {
        return addTime;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getCharDescription() {
        return charDescription;
    }

    public String getClassify() {
        return classify;
    }

    public String getCode() {
        return code;
    }

    public String getDeliveryDistance() {
        return deliveryDistance;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getFullTraceability() {
        return fullTraceability;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getInfo() {
        return info;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getMapURL() {
        return mapURL;
    }

    public String getMarketInfo() {
        return marketInfo;
    }

    public String getMarket_detail_open() {
        return market_detail_open;
    }

    public String getMarket_img() {
        return market_img;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getMarket_type() {
        return market_type;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getPlotarea_lat() {
        return plotarea_lat;
    }

    public String getPlotarea_lng() {
        return plotarea_lng;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's contents.
     */
    public List<ListBean> getList() {
        return list;
    }

    public List<MarketActivityShowTextListBean> getMarketActivityShowTextList() {
        return marketActivityShowTextList;
    }

    /**
     * Returns the live list; on a new object this is the empty list created with the instance, and
     * any items added through it are kept here.
     */
    public List<String> getMarketLabel() {
        return marketLabel;
    }

    public String getMarketLocation() {
        return marketLocation;
    }

    public void setMarketLocation(String marketLocation) {
        this.marketLocation = marketLocation;
    }

    /**
     * Replaces the list reference outright; the earlier list is no longer reachable from this
     * object, and later changes the caller makes to the passed list show through getMarketLabel.
     */
    public void setMarketLabel(List<String> marketLabel) {
        this.marketLabel = marketLabel;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setCharDescription(String charDescription) {
        this.charDescription = charDescription;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeliveryDistance(String deliveryDistance) {
        this.deliveryDistance = deliveryDistance;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFullTraceability(String fullTraceability) {
        this.fullTraceability = fullTraceability;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setMapURL(String mapURL) {
        this.mapURL = mapURL;
    }

    public void setMarketInfo(String marketInfo) {
        this.marketInfo = marketInfo;
    }

    public void setMarket_detail_open(String market_detail_open) {
        this.market_detail_open = market_detail_open;
    }

    public void setMarket_img(String market_img) {
        this.market_img = market_img;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public void setMarket_type(String market_type) {
        this.market_type = market_type;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setPlotarea_lat(String plotarea_lat) {
        this.plotarea_lat = plotarea_lat;
    }

    public void setPlotarea_lng(String plotarea_lng) {
        this.plotarea_lng = plotarea_lng;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    /**
     * Stores the caller's list without copying, so the caller and this object share one list from
     * then on.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMarketActivityShowTextList(List<MarketActivityShowTextListBean> marketActivityShowTextList) {
        this.marketActivityShowTextList = marketActivityShowTextList;
    }

    /**
     * One entry of the list field; all four values, size included, are Strings that stay null
     * until set.
     */
    public static class ListBean {

        private String discountCouponRule;
        private String receive;
        private String ruleId;
        private String size;

        public String getDiscountCouponRule() {
            return discountCouponRule;
        }

        public String getReceive() {
            return receive;
        }

        public String getRuleId() {
            return ruleId;
        }

        public String getSize() {
            return size;
        }

        public void setDiscountCouponRule(String discountCouponRule) {
            this.discountCouponRule = discountCouponRule;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }

    /**
     * Pairs an activity name with its display text; both stay null until set, and nothing links an
     * entry back to the market that holds it.
     */
    public static class MarketActivityShowTextListBean {

        private String activityName;
        private String showText;

        public String getActivityName() {
            return activityName;
        }

        public String getShowText() {
            return showText;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }
    }
}
