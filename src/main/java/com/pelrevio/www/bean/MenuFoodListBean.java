/*
 * Holds one page of dish entries; currentPage and totalPage are ints while pageSize and rows are
 * Strings, and objs is null until set.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class MenuFoodListBean extends ABaseBean {

    public int currentPage;
    public String pageSize;
    public String rows;
    public int totalPage;
    /**
     * A single String, not a list.
     */
    public String topVarietyIds;
    public List<ObjsBean> objs;



    public static class ObjsBean {

        public String falvous;

        public String photo;
        public String reason;

        /**
         * 当前食物标识
         */
        public String varietyId;
        public String varietyName;
    }
}
