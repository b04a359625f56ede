/*
 * Adds three strings to the inherited op_flag: rongCloudUserId, userName and userLogo, all null
 * until set. One answer object therefore carries both the status and the user's identity data.
 */
package com.pelrevio.www.bean;

public class RongYunUser extends OpFlagBean {
    private String rongCloudUserId;
    private String userName;
    private String userLogo;

    public String getRongCloudUserId() {
        return rongCloudUserId;
    }

    public void setRongCloudUserId(String rongCloudUserId) {
        this.rongCloudUserId = rongCloudUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
}
