/*
 * Records one request's URL and parameters with its response content, a uuid key, a long request
 * time and an update counter. The no-argument constructor allows empty creation followed by
 * setters, while the five-argument one fills every field except the counter.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * A cached response: the request (url, params), its answer, how long it took and how often it
 * was updated. uuid is the md5 of the url and params.
 */
public class Cache implements Serializable {
    private String uuid;
    private String content;
    private String requestUrl;
    private String requestParam;
    private long requestTime;
    /**
     * Not set by either constructor, so it starts at 0 and changes only through setUpdateCount;
     * nothing in this class increments it.
     */
    private int updateCount;

    public Cache() {
    }

    /**
     * Assigns the arguments exactly as given with no null checks, so a null uuid or content is
     * stored as null.
     */
    public Cache(String uuid, String content, String requestUrl, String requestParam, long requestTime) {
        this.uuid = uuid;
        this.content = content;
        this.requestUrl = requestUrl;
        this.requestParam = requestParam;
        this.requestTime = requestTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }
}
