/*
 * ORMLite entity mapped to the catchmessage table; each row stores device, app, network, page,
 * event and user details as text columns beside a generated integer key. Objects are built through
 * the no-argument constructor and filled with setters, and ORMLite reads and writes the annotated
 * fields by reflection.
 */
package com.pelrevio.www.bean;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;

/**
 * The table name is given explicitly, so renaming the class keeps the same table, while changing
 * this name points every read and write at a different table.
 */
@DatabaseTable(tableName ="catchmessage")

public class CatchMessage {


    /**
     * generatedId makes the database assign the key on insert, so new objects should leave it at
     * 0. No getter or setter exists for it, so code using this class cannot read the assigned key
     * through it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Each columnName matches its field name; changing a columnName changes the schema, and a
     * table created under the old name will lack the new column.
     */
    @DatabaseField(columnName = "appVersion")
    private String appVersion;
    @DatabaseField(columnName = "appointedId")
    private String appointedId;
    @DatabaseField(columnName = "appointedType")
    private String appointedType;
    @DatabaseField(columnName = "brand")
    private String brand;
    @DatabaseField(columnName = "channel")
    private String channel;
    @DatabaseField(columnName = "clientName")
    private String clientName;
    @DatabaseField(columnName = "cpu")
    private String cpu;
    /**
     * Every value, numbers and coordinates included, is stored as text, so sorting or range
     * queries compare strings, e.g. "10" sorts before "9".
     */
    @DatabaseField(columnName = "d_lat")
    private String d_lat;
    @DatabaseField(columnName = "d_lng")
    private String d_lng;
    @DatabaseField(columnName = "eventCode")
    private String eventCode;
    @DatabaseField(columnName = "eventName")
    private String eventName;
    @DatabaseField(columnName = "eventValue")
    private String eventValue;
    @DatabaseField(columnName = "g_x")
    private String g_x;
    @DatabaseField(columnName = "g_y")
    private String g_y;
    @DatabaseField(columnName = "g_z")
    private String g_z;
    @DatabaseField(columnName = "internetEnvironment")
    private String internetEnvironment;
    @DatabaseField(columnName = "osVersion")
    private String osVersion;
    @DatabaseField(columnName = "pageCode")
    private String pageCode;
    @DatabaseField(columnName = "pageContent")
    private String pageContent;
    @DatabaseField(columnName = "pageName")
    private String pageName;
    @DatabaseField(columnName = "screenHeight")
    private String screenHeight;
    @DatabaseField(columnName = "screenWidth")
    private String screenWidth;
    @DatabaseField(columnName = "sim")
    private String sim;
    /**
     * Also text, so ordering rows by this column is chronological only if every value has the same
     * format and width.
     */
    @DatabaseField(columnName = "timestamp")
    private String timestamp;
    @DatabaseField(columnName = "userName")
    private String userName;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows; if another
     * constructor is added, this one must stay or reading rows will fail.
     */
    public CatchMessage(){

    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppointedId() {
        return appointedId;
    }

    public String getAppointedType() {
        return appointedType;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCpu() {
        return cpu;
    }

    public String getD_lat() {
        return d_lat;
    }

    public String getD_lng() {
        return d_lng;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getG_x() {
        return g_x;
    }

    public String getG_y() {
        return g_y;
    }

    public String getG_z() {
        return g_z;
    }

    public String getInternetEnvironment() {
        return internetEnvironment;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getPageContent() {
        return pageContent;
    }

    public String getPageName() {
        return pageName;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getSim() {
        return sim;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters only assign, with no trimming or checks; a null value is written as NULL in its
     * column.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppointedId(String appointedId) {
        this.appointedId = appointedId;
    }

    public void setAppointedType(String appointedType) {
        this.appointedType = appointedType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setD_lat(String d_lat) {
        this.d_lat = d_lat;
    }

    public void setD_lng(String d_lng) {
        this.d_lng = d_lng;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public void setG_x(String g_x) {
        this.g_x = g_x;
    }

    public void setG_y(String g_y) {
        this.g_y = g_y;
    }

    public void setG_z(String g_z) {
        this.g_z = g_z;
    }

    public void setInternetEnvironment(String internetEnvironment) {
        this.internetEnvironment = internetEnvironment;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
