package com.pelrevio.www.weex.bean;

import java.io.Serializable;

public class LocationResultBean implements Serializable {
    private DataBean data;
    private String result;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean implements Serializable {
    }
}
