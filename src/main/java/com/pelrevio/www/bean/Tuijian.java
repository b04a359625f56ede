/*
 * Six strings with plain getters and setters, all held as text and none parsed or checked here. A
 * caller that needs a number from discount or integral must parse it and handle null or
 * non-numeric text itself.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Tuijian implements Serializable {
    private String code;
    private String discount;
    private String integral;
    /**
     * The three user_ fields are independent strings; nothing here relates one to another or to
     * code.
     */
    private String user_buy;
    private String user_invite;
    private String user_reg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getUser_buy() {
        return user_buy;
    }

    public void setUser_buy(String user_buy) {
        this.user_buy = user_buy;
    }

    public String getUser_invite() {
        return user_invite;
    }

    public void setUser_invite(String user_invite) {
        this.user_invite = user_invite;
    }

    public String getUser_reg() {
        return user_reg;
    }

    public void setUser_reg(String user_reg) {
        this.user_reg = user_reg;
    }
}
