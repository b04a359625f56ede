/*
 * Extends ABaseBean with a flag, a list of ObjsBean entries (id, name, image URL) and the selected
 * index mCheckedPosition.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class CookMarketHeaderBean extends ABaseBean{
    /**
     * flag :
     * objs : [{"calssId":"ID","calssName":"名称","calssImageUrl":"图片路径"}]
     */

    public String flag;
    /**
     * Starts as an empty list, not null.
     */
    public ArrayList<ObjsBean> objs= new ArrayList<>();
    public int mCheckedPosition=0;//0是当前的位置    例如模拟数据种默认0为第一个

    public static class ObjsBean {
        /**
         * calssId : ID
         * calssName : 名称
         * calssImageUrl : 图片路径
         */

        public String calssId;
        public String calssName;
        public String calssImageUrl;
    }


}
