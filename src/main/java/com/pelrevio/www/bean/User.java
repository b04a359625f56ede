/*
 * A mutable profile holder extending OpFlagInfoBean. It keeps strings for contact, name, birthday,
 * sex and avatar details, a Version, and UserMap values for a list, a market address and a user
 * address. All are set and read through plain accessors with no checks. Object fields are stored
 * by reference, so editing a returned Version, UserMap or list changes this User.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class User extends OpFlagInfoBean {
    /**
     * Separate from userMobile: each setter changes only its own field, so the two can hold
     * different numbers.
     */
    private String telephone;
    /**
     * Separate from userAvatar; setting one leaves the other as it was.
     */
    private String photoPath;
    private String userName;
    private String birthday;
    public String password;
    private String trueName;
    private Version versionInfo;
    /**
     * Null until setList runs; the getter hands back the stored list itself, not a copy.
     */
    private List<UserMap> list;
    private UserMap marketAddr;
    /**
     * Sex is a string here, not a number, and no set of values is checked.
     */
    private String sex;
    private UserMap userAddr;
    private String userAvatar;
    private String userMobile;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public Version getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(Version versionInfo) {
        this.versionInfo = versionInfo;
    }

    public List<UserMap> getList() {
        return list;
    }

    public void setList(List<UserMap> list) {
        this.list = list;
    }

    public UserMap getMarketAddr() {
        return marketAddr;
    }

    public void setMarketAddr(UserMap marketAddr) {
        this.marketAddr = marketAddr;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public UserMap getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(UserMap userAddr) {
        this.userAddr = userAddr;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
