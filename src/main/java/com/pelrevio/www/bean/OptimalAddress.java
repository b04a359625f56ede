/*
 * Pairs the inherited op_flag with five string fields of one address record, all null until set.
 * Because it extends OpFlagBean, the status and the data travel in one serializable object. A
 * caller checks op_flag on the same instance it reads the address from.
 */
package com.pelrevio.www.bean;

public class OptimalAddress extends OpFlagBean {
    private String addr_id;
    private String areaInfo;
    private String gender;
    private String telephone;
    private String trueName;

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
