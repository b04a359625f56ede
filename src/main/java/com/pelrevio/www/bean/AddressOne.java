/*
 * Holds one address with its user: room, building, lane and laneFlag, names, telephone, lat and
 * lng, the region fields sheng, shi, qu and xiaoQu each with a matching id, the current login
 * user's name and telephone, a list of AddressTwo and a list of AddreInfo areas. Every private
 * field has a getter and setter, while most public ones have neither; toString prints every field
 * except currentLoginUserName and currentLoginUserTelephone.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class AddressOne{

    private String op_flag;

    /**
     * area_info is private with accessors, while areaInfo below is public without them; the two
     * are separate values.
     */
    private String area_info;

    private List<AddressTwo> list = new ArrayList<>();
    private String roomNumber;
    private String user_name;
    /** 楼栋 */
    private String no;
    private String laneFlag;
    private String lane;
    /**
     * true_name and the public trueName are likewise separate; getTrue_name never reads trueName.
     */
    private String true_name;
    public String addr_id;
    public String area_id;
    public String trueName;
    public String telephone;
    public String currentLoginUserName;
    public String currentLoginUserTelephone;
    public String lat;
    public String lng;
    public String areaInfo;
    public String xiaoQu;
    public String xiaoQuId;
    public String sheng;
    public String shengId;
    public String shi;
    public String shiId;
    public String qu;
    public String quId;


    /**
     * areas and list both start as empty ArrayLists, so their getters return non-null until a
     * setter is given null; setters keep the caller's list, not a copy.
     */
    public ArrayList<AddreInfo> areas = new ArrayList<>();
    /**
     * These three defaults mean a fresh object reads gender "0", addrType "0" and hasAddress
     * "false" rather than null; hasAddress is text, so checks on it compare strings.
     */
    public String gender ="0";
    public String addrType ="0";
    public String hasAddress ="false";


    public String getAddrType() {
        return addrType;
    }

    public String getArea_info() {
        return area_info;
    }

    public List<AddressTwo> getList() {
        return list;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNo() {
        return no;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getLaneFlag() {
        return laneFlag;
    }

    public String getLane() {
        return lane;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public ArrayList<AddreInfo> getAreas() {
        return areas;
    }

    public String getGender() {
        return gender;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setAreas(ArrayList<AddreInfo> areas) {
        this.areas = areas;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setLaneFlag(String laneFlag) {
        this.laneFlag = laneFlag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setList(List<AddressTwo> list) {
        this.list = list;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    /**
     * Concatenation calls each list element's toString; AddreInfo has no override here, so each
     * area prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "AddressOne{" +
                "op_flag='" + op_flag + '\'' +
                ", area_info='" + area_info + '\'' +
                ", list=" + list +
                ", roomNumber='" + roomNumber + '\'' +
                ", user_name='" + user_name + '\'' +
                ", no='" + no + '\'' +
                ", laneFlag='" + laneFlag + '\'' +
                ", lane='" + lane + '\'' +
                ", true_name='" + true_name + '\'' +
                ", addr_id='" + addr_id + '\'' +
                ", area_id='" + area_id + '\'' +
                ", trueName='" + trueName + '\'' +
                ", telephone='" + telephone + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", areaInfo='" + areaInfo + '\'' +
                ", xiaoQu='" + xiaoQu + '\'' +
                ", xiaoQuId='" + xiaoQuId + '\'' +
                ", sheng='" + sheng + '\'' +
                ", shengId='" + shengId + '\'' +
                ", shi='" + shi + '\'' +
                ", shiId='" + shiId + '\'' +
                ", qu='" + qu + '\'' +
                ", quId='" + quId + '\'' +
                ", areas=" + areas +
                ", gender='" + gender + '\'' +
                ", addrType='" + addrType + '\'' +
                ", hasAddress='" + hasAddress + '\'' +
                '}';
    }
}
