/*
 * Describes delivery choice on three levels: a list of DeliveryTimesBean days, each with its own
 * list of TimesBean slots, plus one ShipPriceDetailBean and an advanceString, all under the
 * inherited op_flag. Both the day and the slot carry a localChoose boolean that defaults to false
 * and has a setter, so a selection can be marked on the objects themselves. Nothing here limits
 * them to one true value, so any such rule lives in the caller. Lists are null until set. Every
 * nested type is Serializable, so the whole tree can be serialized.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class SelectTimeBean extends OpFlagBean {
    private List<DeliveryTimesBean> deliveryTimes;
    private String advanceString;
    private ShipPriceDetailBean shipPriceDetail;

    public List<DeliveryTimesBean> getDeliveryTimes() {
        return deliveryTimes;
    }

    public void setDeliveryTimes(List<DeliveryTimesBean> deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public String getAdvanceString() {
        return advanceString;
    }

    public void setAdvanceString(String advanceString) {
        this.advanceString = advanceString;
    }

    public ShipPriceDetailBean getShipPriceDetail() {
        return shipPriceDetail;
    }

    public void setShipPriceDetail(ShipPriceDetailBean shipPriceDetail) {
        this.shipPriceDetail = shipPriceDetail;
    }

    /**
     * date, holiday and week are text. holiday is a string rather than a boolean, so its meaning
     * rests on the exact text received.
     */
    public static class DeliveryTimesBean implements Serializable {
        private String date;
        private boolean localChoose;
        /**
         * Null, not empty, until set, so check it for null before iterating.
         */
        private List<TimesBean> times;
        private String holiday;
        private String week;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isLocalChoose() {
            return localChoose;
        }

        public void setLocalChoose(boolean localChoose) {
            this.localChoose = localChoose;
        }

        public List<TimesBean> getTimes() {
            return times;
        }

        public void setTimes(List<TimesBean> times) {
            this.times = times;
        }

        public String getHoliday() {
            return holiday;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        /**
         * One time slot. Its localChoose is separate from the day's, so marking a slot does not
         * mark its day, and marking a day does not mark any slot.
         */
        public static class TimesBean implements Serializable {
            private String currentTime;
            private String common;
            private String type;
            private boolean localChoose;

            public String getCurrentTime() {
                return currentTime;
            }

            public void setCurrentTime(String currentTime) {
                this.currentTime = currentTime;
            }

            public String getCommon() {
                return common;
            }

            public void setCommon(String common) {
                this.common = common;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean isLocalChoose() {
                return localChoose;
            }

            public void setLocalChoose(boolean localChoose) {
                this.localChoose = localChoose;
            }
        }
    }

    /**
     * All amounts and weights here are text. Adding basePrice "5" and outTotalPrice "2.5", for
     * example, needs both parsed first to give 7.5, because string concatenation gives "52.5".
     * marketShipInfoText is plain text for display.
     */
    public static class ShipPriceDetailBean implements Serializable {
        private String totalShipPrice;
        private String outWeight;
        private String basePrice;
        private String outTotalPrice;
        private String baseWeight;
        private String marketShipInfoText;

        public String getTotalShipPrice() {
            return totalShipPrice;
        }

        public void setTotalShipPrice(String totalShipPrice) {
            this.totalShipPrice = totalShipPrice;
        }

        public String getOutWeight() {
            return outWeight;
        }

        public void setOutWeight(String outWeight) {
            this.outWeight = outWeight;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(String basePrice) {
            this.basePrice = basePrice;
        }

        public String getOutTotalPrice() {
            return outTotalPrice;
        }

        public void setOutTotalPrice(String outTotalPrice) {
            this.outTotalPrice = outTotalPrice;
        }

        public String getBaseWeight() {
            return baseWeight;
        }

        public void setBaseWeight(String baseWeight) {
            this.baseWeight = baseWeight;
        }

        public String getMarketShipInfoText() {
            return marketShipInfoText;
        }

        public void setMarketShipInfoText(String marketShipInfoText) {
            this.marketShipInfoText = marketShipInfoText;
        }
    }
}
