/*
 * Paged list holder: info and op_flag, four paging values kept as Strings, and two ArrayList
 * fields of ZiXunDaoHang and ZiXunXiongQing entries, all behind plain getters and setters.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ZiXun {

    private String info;
    private String op_flag;
    private String rows;
    /**
     * Paging values are text, so compare them after parsing: Integer.parseInt("2") <
     * Integer.parseInt("10") is true, while "2".compareTo("10") is positive because Strings
     * compare character by character.
     */
    private String totalPage;
    private String pageSize;
    private String currentPage;
    /**
     * Null until setClassList runs; the getter hands back this same list, so edits by a caller
     * change the bean, and infomationList behaves the same.
     */
    private ArrayList<ZiXunDaoHang> classList;
    private ArrayList<ZiXunXiongQing> infomationList;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<ZiXunDaoHang> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ZiXunDaoHang> classList) {
        this.classList = classList;
    }

    public ArrayList<ZiXunXiongQing> getInfomationList() {
        return infomationList;
    }

    public void setInfomationList(ArrayList<ZiXunXiongQing> infomationList) {
        this.infomationList = infomationList;
    }
}
