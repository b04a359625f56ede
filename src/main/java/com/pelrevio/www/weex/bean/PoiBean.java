package com.pelrevio.www.weex.bean;

import java.io.Serializable;
import java.util.List;

public class PoiBean implements Serializable {
    private List<DataBean> data;
    private String result;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
