/*
 * Public fields open, count and marketIds plus a list of entries with image URL, size, mark and
 * activity data; count, width and height are strings and need parsing before use.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

/**
 * 采市页面上面的轮播图的数据
 */
public class CaishiHeaderBean extends ABaseBean{


    public String open;
    public String count;
    public String marketIds;
    public ArrayList<ObjsBean> list;
    public static class ObjsBean {

        public String ac_title;
        public String activityId;
        public String height;
        public String imageUrl;
        public String mark;
        public String width;
    }



}
