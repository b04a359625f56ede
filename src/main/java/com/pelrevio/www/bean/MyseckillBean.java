/*
 * One class models nested seckill data: the three lists hold further MyseckillBean nodes, so the
 * same type serves both as a container and as a goods entry. Fields that a given node does not use
 * simply stay null.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class MyseckillBean   {

    public  String op_flag;
    public  String time;
    public  String serverTime;
    public  String activityId;
    public  String activityMap;
    public  String beginTime;
    public  String endTime;
    public  String marketId;
    public  String marketName;

    /**
     * These lists start empty rather than null, so a caller can iterate them before anything is
     * added.
     */
    public  ArrayList<MyseckillBean> activityList = new ArrayList<>();
    public  ArrayList<MyseckillBean> marketGoodsList = new ArrayList<>();
    public  ArrayList<MyseckillBean> goodsList = new ArrayList<>();

    public  String id;
    public  String sale_flag;
    public  String goods_id;
    public  String goods_name;
    public  String startFlag;
    public  String store_name;
    public  List<String> storeLabel = new ArrayList<>();// 商家标签

    public  String goods_price;
    public  String goods_settlement_price;
    public  String goods_store_price;
    public  String goods_main_photo;
    public  String goods_inventory;
    public  String goods_market_id;
    public  String spike_activity_image;
    public  String goods_standard_description_detail;
    public String goods_standard_description;
    /**
     * Local flag that defaults to false; no code in this class sets it.
     */
    public boolean isBuy   = false;// 是否已抢购
    /**
     * Unlike the lists above, returnList is not initialised and stays null until it is assigned.
     */
    public List<String> returnList;

}
