/*
 * Holds an error-log name, a nickname, a user name and an appointed id as four independent strings
 * with pass-through accessors.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class BugUserInfo implements Serializable {
    /**
     * Nothing links errLogName to the user fields. Each setter changes only its own field, so
     * whoever builds the record must fill all four separately.
     */
    private String errLogName;
    private String nickName;
    private String userName;
    private String appointedId;

    public String getErrLogName() {
        return errLogName;
    }

    public void setErrLogName(String errLogName) {
        this.errLogName = errLogName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppointedId() {
        return appointedId;
    }

    public void setAppointedId(String appointedId) {
        this.appointedId = appointedId;
    }
}
