package com.pelrevio.www.weex.bean;

import java.io.Serializable;
import java.util.List;

public class ParseAddCodeBean implements Serializable {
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
        private List<PoiListBean> poiList;

        public List<PoiListBean> getPoiList() {
            return poiList;
        }

        public void setPoiList(List<PoiListBean> poiList) {
            this.poiList = poiList;
        }

        public static class PoiListBean implements Serializable {
        }
    }
}
