/*
 * Keeps the behaviour keys as static strings, each holding the text after its UserBehavior_
 * prefix; for example, UserBehavior_dishslide is "dishslide". The fields are not final, so any
 * assignment changes the value for every reader in the process.
 */
package com.pelrevio.www.bean;

public class UserBehaviorBeanGlobal {
    public static String UserBehavior_Start = "Start";
    /**
     * The value begins with a capital V, while UserBehaviorBean names the matching field
     * voiceSearch.
     */
    public static String UserBehavior_VoiceSearch = "VoiceSearch";
    public static String UserBehavior_add = "add";
    public static String UserBehavior_buyAtOnce = "buyAtOnce";
    public static String UserBehavior_changeClassific = "changeClassific";
    public static String UserBehavior_dishicon = "dishicon";
    public static String UserBehavior_dishslide = "dishslide";
    public static String UserBehavior_dishsy = "dishsy";
    public static String UserBehavior_display = "display";
    public static String UserBehavior_drag = "drag";
    public static String UserBehavior_goodsdish = "goodsdish";
    public static String UserBehavior_goodsdishslide = "goodsdishslide";
    public static String UserBehavior_longPress = "longPress";
    public static String UserBehavior_reduce = "reduce";
    public static String UserBehavior_runBackground = "runBackground";
    public static String UserBehavior_scrollDown = "scrollDown";
    public static String UserBehavior_scrollToClose = "scrollToClose";
    public static String UserBehavior_scrollUp = "scrollUp";
    public static String UserBehavior_sign = "sign";
    public static String UserBehavior_slideToClose = "slideToClose";
    public static String UserBehavior_slideToLeft = "slideToLeft";
    public static String UserBehavior_slideToRight = "slideToRight";
    public static String UserBehavior_specSwitch = "specSwitch";
    public static String UserBehavior_superior = "superior";
    /**
     * UserBehaviorBean has no field named sy, though it has dishsy. In the other direction, its
     * versionId and allidentifer fields have no constant here.
     */
    public static String UserBehavior_sy = "sy";
    public static String UserBehavior_wakeUp = "wakeUp";
}
