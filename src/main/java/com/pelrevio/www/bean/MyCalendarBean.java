/*
 * Carries sign-in calendar data on top of ABaseBean: integral bounds, a step, the sign rule, the
 * persisted sign-in days and one DayInfosBean per day, with every value held as a string.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class MyCalendarBean extends ABaseBean {

    public String  maxIntegral;
    public String  minIntegral;
    public String  step;
    public String  signRule;
    public String integral;
    public String signinPersistDays;
    public ArrayList<DayInfosBean> dayInfos;
    public String  xx;

    /**
     * Non-static inner class, so each DayInfosBean needs an enclosing MyCalendarBean instance to
     * be created.
     */
    public class DayInfosBean {

        public String date;
        public String hasGift;
        public String hasGotGift;
        public String hasSigned;
        public String type;
        public String score;
        public String scoreNew;
        public String smallDate;
    }
}
