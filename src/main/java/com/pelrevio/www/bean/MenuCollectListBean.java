/*
 * Holds one page of collected items: page numbers as ints, page size and rows as Strings, and
 * objs, which is null until assigned.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class MenuCollectListBean extends ABaseBean {

    public int currentPage;
    public String pageSize;
    public String rows;
    public int totalPage;
    public ArrayList<ObjsBean> objs;

    public static class ObjsBean {

        public String addTime;
        public String favourite_id;
        public String name;
        public String photo;
        public String reason;
        public String variety_id;
    }
}
