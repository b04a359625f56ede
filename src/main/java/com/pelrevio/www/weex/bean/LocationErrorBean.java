package com.pelrevio.www.weex.bean;

import java.io.Serializable;

public class LocationErrorBean implements Serializable {
    private String data;
    private String result;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
