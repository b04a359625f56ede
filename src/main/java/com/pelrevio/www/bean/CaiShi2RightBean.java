/*
 * Public-field tree of second-level groups, each holding a list of SPU entries with a selected
 * flag; every nested level implements Serializable so the tree can pass through Java
 * serialization.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 第二专区的rightBean
 */
public class CaiShi2RightBean extends ABaseBean implements Serializable{

    public List<ObjsBean> objs;

    public static class ObjsBean implements Serializable{
        /**
         * Defaults to true, so new groups start shown, while isSelected below defaults to false.
         */
        public boolean isShowing =true;
        public String secondGoodClassId;
        public String secondGoodClassName;
        public String spuconut;
        public ArrayList<SpuListBean> spuList;

        public static class SpuListBean implements Serializable{
            public String goodSpuId;
            public String goodSpuImageUrl;
            public String goodSpuName;
            // 选中状态
            public boolean isSelected;

        }
    }
}
