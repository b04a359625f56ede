/*
 * Holds one set of user-behaviour values as public string fields named after gestures and actions,
 * plus a list of PageBean entries. UserBehaviorBeanGlobal supplies string constants with mostly
 * matching names.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class UserBehaviorBean extends ABaseBean {
    /**
     * Non-static inner class, so creating one needs an enclosing UserBehaviorBean instance.
     */
    public class PageBean {
        public boolean atonce;
        public boolean expiryStatus;
        public String identifer;
        public String name;
    }

    public String Start;
    public String add;
    /**
     * Null until assigned.
     */
    public List<PageBean> allidentifer;
    public String buyAtOnce;
    public String changeClassific;
    public String dishicon;
    public String dishslide;
    public String dishsy;
    public String display;
    public String drag;
    public String goodsdish;
    public String goodsdishslide;
    public String longPress;
    public String reduce;
    public String runBackground;
    public String scrollDown;
    public String scrollToClose;
    public String scrollUp;
    public String sign;
    public String slideToClose;
    public String slideToLeft;
    public String slideToRight;
    public String specSwitch;
    public String superior;
    public String versionId;
    public String voiceSearch;
    public String wakeUp;
}
