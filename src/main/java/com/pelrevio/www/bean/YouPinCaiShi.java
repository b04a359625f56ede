/*
 * Paged list of FoodYouPin stores with page counters kept as strings. The constructor sets
 * storeList to an empty list so that it starts non-null.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class YouPinCaiShi {
    public String currentPage;
    public String info;
    public String op_flag;
    public String pageSize;
    public String rows;
    public ArrayList<FoodYouPin> storeList;
    public String totalPage;

    public YouPinCaiShi() {
        this.storeList = new ArrayList<>();
    }
}
