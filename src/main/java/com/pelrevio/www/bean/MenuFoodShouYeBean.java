/*
 * Holds two lists of the same ObjsBean shape, datas and varietys, plus two title Strings; nothing
 * is initialized.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class MenuFoodShouYeBean extends ABaseBean {

    public List<ObjsBean> datas;
    public List<ObjsBean> varietys;
    public String dishestitle;
    public String dishesTitleText;

    public static class ObjsBean {

        public String photo;
        public String reason;
        public String varietyName;
        public String varietyId;

    }
}
