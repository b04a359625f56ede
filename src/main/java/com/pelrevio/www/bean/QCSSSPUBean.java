/*
 * Extends ABaseBean with objs, a list of static nested ObjsBean entries that each hold goodsName,
 * id and type strings.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class QCSSSPUBean extends ABaseBean {

    public List<ObjsBean> objs;

    public static class ObjsBean {
        public String goodsName;
        public String id;
        public String type;
    }
}
