/*
 * Adds a list of address entries to whatever OpFlagBean supplies. Each entry is a flat set of
 * strings for a name, phone, area text, type, gender, id and a dispatching value. Getters and
 * setters at both levels pass values through unchanged.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class AddressChooseBean extends OpFlagBean {
    /**
     * Null until setList is called, and the setter stores the caller's list itself rather than a
     * copy.
     */
    private List<AddressChooseBean.ListBean> list;

    public List<AddressChooseBean.ListBean> getList() {
        return list;
    }

    public void setList(List<AddressChooseBean.ListBean> list) {
        this.list = list;
    }

    /**
     * Implements Serializable on its own, so entries can be serialized together with the outer
     * bean's list.
     */
    public static class ListBean implements Serializable {
        private String areaInfo;
        /**
         * areaInfo and area_info are independent fields with their own accessors. Setting one
         * never updates the other, so readers must check whichever one was filled.
         */
        private String area_info;
        private String telephone;
        private String trueName;
        private String addrType;
        private String gender;
        /**
         * The id is a string, so comparing two entries needs equals rather than ==.
         */
        private String id;
        private String dispatching;

        public String getAreaInfo() {
            return areaInfo;
        }

        public void setAreaInfo(String areaInfo) {
            this.areaInfo = areaInfo;
        }

        public String getArea_info() {
            return area_info;
        }

        public void setArea_info(String area_info) {
            this.area_info = area_info;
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

        public String getAddrType() {
            return addrType;
        }

        public void setAddrType(String addrType) {
            this.addrType = addrType;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDispatching() {
            return dispatching;
        }

        public void setDispatching(String dispatching) {
            this.dispatching = dispatching;
        }
    }
}
