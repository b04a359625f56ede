/*
 * Holds a category tree whose nodes are ObjsBean; contents and subCategory nest the same type, so
 * the tree can be any depth, and both are null until set.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class MenuFoodRightBean extends ABaseBean {

    public   ArrayList<ObjsBean> objs;

    public static class ObjsBean {

        /**
         * 用于右侧子列表默认显示
         */
        public boolean isShowing = false;

        /**
         * 显示右边的二级列表
         */
        public boolean isRed = false;

        /**
         * 控制左边选中
         */
        public boolean isChecked = false;

        /**
         * Starts false like the other four flags; nothing in this class changes any of them.
         */
        public boolean isItemChecked = false;
        /**
         * 当前是否为子目录
         */
        public boolean isChild = false;


        public String name;
        /**
         * 当前大类id
         */
        public String categoryId;
        /**
         * 以，隔开
         */
        public String spuIds;

        public ArrayList<ObjsBean> contents;
        public ArrayList<ObjsBean> subCategory;
    }
}
