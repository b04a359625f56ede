/*
 * Holds a sign-in status result as four strings: a todayHasSignin flag, a dateStr, and the
 * info/op_flag pair. The accessors do no parsing or validation, so callers must compare the flag's
 * text themselves.
 */
package com.pelrevio.www.bean;

/**
 * 判断当前用户是否已签到
 */
public class HasSignBean {
    private String todayHasSignin;
    private String dateStr;
    private String info;
    private String op_flag;

    public String getDateStr() {
        return dateStr;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public String getTodayHasSignin() {
        return todayHasSignin;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setTodayHasSignin(String todayHasSignin) {
        this.todayHasSignin = todayHasSignin;
    }
}
