/*
 * Collects the strings of one registration: a client id, a code, drivice, a password,
 * plotarea_lat, plotarea_lng and a telephone. It has no op_flag and no logic, and every field is
 * null until set. Java serialization writes all of these fields, the password included, because
 * none of them is transient.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Register implements Serializable {
    private String clientid;
    private String code;
    private String drivice;
    private String password;
    /**
     * Kept as text, together with plotarea_lng, so both pass through in whatever format they were
     * set with. They need parsing before any numeric use.
     */
    private String plotarea_lat;
    private String plotarea_lng;
    private String telephone;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDrivice() {
        return drivice;
    }

    public void setDrivice(String drivice) {
        this.drivice = drivice;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlotarea_lat() {
        return plotarea_lat;
    }

    public void setPlotarea_lat(String plotarea_lat) {
        this.plotarea_lat = plotarea_lat;
    }

    public String getPlotarea_lng() {
        return plotarea_lng;
    }

    public void setPlotarea_lng(String plotarea_lng) {
        this.plotarea_lng = plotarea_lng;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
