/*
 * Holds a code string and a list of nearby markets, each a market id with a delivery distance, all
 * strings.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class NearMarketBean implements Serializable {
    private String code;
    /**
     * null until set; the list is returned as stored, so a caller that sorts it reorders this
     * bean's data.
     */
    private List<NearMarketBean.NearbyMarketsListBean> nearbyMarketsList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<NearMarketBean.NearbyMarketsListBean> getNearbyMarketsList() {
        return nearbyMarketsList;
    }

    public void setNearbyMarketsList(List<NearMarketBean.NearbyMarketsListBean> nearbyMarketsList) {
        this.nearbyMarketsList = nearbyMarketsList;
    }

    public static class NearbyMarketsListBean implements Serializable {
        private String marketId;
        /**
         * deliveryDistance is text with no unit attached here; parse it before sorting, since as
         * strings "10" sorts before "9".
         */
        private String deliveryDistance;

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getDeliveryDistance() {
            return deliveryDistance;
        }

        public void setDeliveryDistance(String deliveryDistance) {
            this.deliveryDistance = deliveryDistance;
        }
    }
}
