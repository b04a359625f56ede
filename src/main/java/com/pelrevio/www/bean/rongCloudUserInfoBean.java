/*
 * Four public String user fields; implementing Serializable lets instances go through Java
 * serialization.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class rongCloudUserInfoBean implements Serializable {
    public String userId;

    //用户名字
    public String userName;

    //用户头像地址
    public String userLogo;

    public String rongCloudUserId;
}
