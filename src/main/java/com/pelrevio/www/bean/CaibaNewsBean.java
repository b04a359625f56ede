/*
 * A list of items, each with an id, title, class name, photo and add time, all public Strings left
 * null until filled.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class CaibaNewsBean extends ABaseBean {

    public List<ObjsBean> infomationList;

    public static class ObjsBean {

        public String addTime;
        public String className;
        public String id;
        public String photo;
        public String title;
    }
}
