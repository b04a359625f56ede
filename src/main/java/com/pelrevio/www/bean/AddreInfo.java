/*
 * Serializable record for one address with its contact details (names, telephones, gender),
 * location parts (area id and names, building, lane, room), a position, market data, and lists of
 * AddressFive, Store and FullAndExChangeFood. Some fields are public and also have accessors,
 * others are private behind getters and setters. Serializing an instance also serializes the
 * objects in its lists, so each of those types has to be serializable for that to succeed.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddreInfo  implements Serializable{

    public String areaInfo;
    public String acquiescent_addr;
    private String addr_telephone;
    private String addressInfo;
    // 送货地址的地区id
    public String areaId;
    private String areaName;
    /**
     * 楼栋
     */
    private String no;
    private String op_flag;
    private String info;
    /**
     * Defaults to 0 and changes only through setPosition; nothing in this class derives it.
     */
    private int position;
    public String id;
    /**
     * addrType and gender have no accessors, so they are read and written only through the public
     * fields.
     */
    public String addrType;
    public String telephone;
    public String trueName;
    /**
     * area_info is a separate field from areaInfo, each with its own getter and setter; nothing
     * here keeps the two in step.
     */
    public String area_info;
    public String gender;
    /**
     * All four list fields start as empty ArrayLists, so their getters return non-null until a
     * setter is given null.
     */
    private List<AddressFive> list = new ArrayList<>();
    private List<Store> storeGoodsList = new ArrayList<>();
    private List<FullAndExChangeFood> lowPriceActivityGoodsList = new ArrayList<>();
    private String level;
    /**
     * ship_telephone and shipUserName are independent of telephone and trueName; setting one pair
     * leaves the other unchanged.
     */
    private String ship_telephone;
    private String roomNumber;
    private String shipUserName;
    private String lane;


    private String marketId;
    /**
     * markets and list share the element type AddressFive but are separate lists; setMarkets and
     * setList each replace only their own.
     */
    private List<AddressFive> markets = new ArrayList<>();
    private String marketStatusText;

    public String getLevel() {
        return level;
    }

    public String getNo() {
        return no;
    }

    public String getInfo() {
        return info;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getAcquiescent_addr() {
        return acquiescent_addr;
    }

    public String getAddr_telephone() {
        return addr_telephone;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getLane() {
        return lane;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public List<FullAndExChangeFood> getLowPriceActivityGoodsList() {
        return lowPriceActivityGoodsList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getLowPriceActivityGoodsList; the same holds for every list setter here.
     */
    public void setLowPriceActivityGoodsList(List<FullAndExChangeFood> lowPriceActivityGoodsList) {
        this.lowPriceActivityGoodsList = lowPriceActivityGoodsList;
    }

    public List<Store> getStoreGoodsList() {
        return storeGoodsList;
    }

    public void setStoreGoodsList(List<Store> storeGoodsList) {
        this.storeGoodsList = storeGoodsList;
    }

    public List<AddressFive> getList() {
        return list;
    }

    public List<AddressFive> getMarkets() {
        return markets;
    }

    public void setMarkets(List<AddressFive> markets) {
        this.markets = markets;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public int getPosition() {
        return position;
    }

    public String getShipUserName() {
        return shipUserName;
    }

    public String getShip_telephone() {
        return ship_telephone;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getId() {
        return id;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public void setNo(String no) {
        this.no =no;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }


    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setShipUserName(String shipUserName) {
        this.shipUserName = shipUserName;
    }

    public void setShip_telephone(String ship_telephone) {
        this.ship_telephone = ship_telephone;
    }

    public void setList(List<AddressFive> list) {
        this.list = list;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setAcquiescent_addr(String acquiescent_addr) {
        this.acquiescent_addr = acquiescent_addr;
    }

    public void setAddr_telephone(String addr_telephone) {
        this.addr_telephone = addr_telephone;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getMarketStatusText() {
        return marketStatusText;
    }

    public void setMarketStatusText(String marketStatusText) {
        this.marketStatusText = marketStatusText;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
