/*
 * ResultBean whose data holds an address, its coordinates, a business circle text and a list of
 * nearby points. Each list entry is a PoiListBean, which adds nothing to PoiBean.DataBean, so code
 * that handles those items can handle these too.
 */
package com.pelrevio.www.weex.bean;

import java.io.Serializable;
import java.util.List;

public class ParseAddCodeBean extends ResultBean<ParseAddCodeBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * Null until setPoiList is called.
         */
        private List<PoiListBean> poiList;
        private String address;
        /**
         * Primitive doubles default to 0.0 when never set, so a zero position cannot be told apart
         * from a missing one.
         */
        private double latitude;
        private double longitude;
        private String businessCircle;

        public List<PoiListBean> getPoiList() {
            return poiList;
        }

        public void setPoiList(List<PoiListBean> poiList) {
            this.poiList = poiList;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getBusinessCircle() {
            return businessCircle;
        }

        public void setBusinessCircle(String businessCircle) {
            this.businessCircle = businessCircle;
        }

        /** The same fields as a PoiBean item. */
        public static class PoiListBean extends PoiBean.DataBean {
        }
    }
}
