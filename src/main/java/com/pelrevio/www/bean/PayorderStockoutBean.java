/*
 * Wraps a list of id and value string pairs, each an ObjsBean, in a serializable holder. Unlike
 * most answer beans it does not extend OpFlagBean, so it has no op_flag. The list is null until
 * set.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class PayorderStockoutBean implements Serializable {
    private List<ObjsBean> objs;

    public List<ObjsBean> getObjs() {
        return objs;
    }

    public void setObjs(List<ObjsBean> objs) {
        this.objs = objs;
    }

    public static class ObjsBean implements Serializable {
        private String value;
        private String id;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
