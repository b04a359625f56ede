/*
 * Generic wrapper that pairs a status string with a payload whose type each subclass fixes.
 */
package com.pelrevio.www.weex.bean;

import java.io.Serializable;

/** What BdLocationModule hands back to the page: result "success" or "failed", and its data. */
public class ResultBean<T> implements Serializable {
    /**
     * Serializing writes this field too, so its runtime value must also be serializable.
     */
    private T data;
    private String result;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
