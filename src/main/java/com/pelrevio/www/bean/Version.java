/*
 * Update data: the version, the Android download address and the notes as strings, plus
 * update_flag.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Version implements Serializable {
    private String version;
    private String android_url;
    private String version_info;
    /**
     * Public with no accessor, so code reads and writes it directly; it is false until assigned.
     */
    public boolean update_flag;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }
}
