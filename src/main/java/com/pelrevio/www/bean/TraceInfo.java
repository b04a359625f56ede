/*
 * Holds traceability details for one goods record, plus a list of strings. Some fields are private
 * and reached through getters and setters; others are public and read directly. Only the private
 * fields and traceCode have accessors. The other public fields, such as provenance and the
 * upstream names, are set and read without methods.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class TraceInfo {
    /**
     * The field names Date, Quantity and Weight start with capitals, while their accessors are
     * getDate, getQuantity and getWeight. Code that reflects on fields sees the capitalised names.
     */
    private String Date;
    private String GOODS_NAME;
    private String Quantity;
    private String Weight;
    private String purchase_quantity;
    private String trace_info_type;
    private String up_stream_name;
    public String linshouzhongduan;
    public String provenance;//产地
    public String shanghumingcheng;//上游供应商商户名称
    public String shangyoujidi;//上游基地
    public String tuzaichang;
    public String upstreamSupplierName;//上游供应商名称
    public String shangyoupifashichang;//上游批发市场
    public String shangyougonghuoshang;//上游供货商
    public String trace_type;
    public String traceCode;
    /**
     * Starts as an empty list. getList returns this same object, so a caller that adds to it
     * changes this bean, and setList may replace it with null.
     */
    private List<String> List = new ArrayList<>();

    public String getDate() {
        return this.Date;
    }

    public String getGOODS_NAME() {
        return this.GOODS_NAME;
    }

    public List<String> getList() {
        return this.List;
    }

    public String getPurchase_quantity() {
        return this.purchase_quantity;
    }

    public String getQuantity() {
        return this.Quantity;
    }

    public String getTraceCode() {
        return this.traceCode;
    }

    public String getTrace_info_type() {
        return this.trace_info_type;
    }

    public String getUp_stream_name() {
        return this.up_stream_name;
    }

    public String getWeight() {
        return this.Weight;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public void setGOODS_NAME(String GOODS_NAME) {
        this.GOODS_NAME = GOODS_NAME;
    }

    public void setList(List<String> list) {
        this.List = list;
    }

    public void setPurchase_quantity(String purchase_quantity) {
        this.purchase_quantity = purchase_quantity;
    }

    public void setQuantity(String quantity) {
        this.Quantity = quantity;
    }

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    public void setTrace_info_type(String trace_info_type) {
        this.trace_info_type = trace_info_type;
    }

    public void setUp_stream_name(String up_stream_name) {
        this.up_stream_name = up_stream_name;
    }

    public void setWeight(String weight) {
        this.Weight = weight;
    }
}
