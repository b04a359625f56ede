/*
 * Holds one page of FriendManager items with currentPage, rows and totalPage, all stored as
 * strings.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class FriendManagerBean extends OpFlagBean {
    /**
     * The page counters are text: convert them with Integer.parseInt before any arithmetic, and
     * note that it throws NumberFormatException on a null or non-numeric value.
     */
    private String currentPage;
    private ArrayList<FriendManager> friends;
    private String rows;
    private String totalPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<FriendManager> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<FriendManager> friends) {
        this.friends = friends;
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
}
