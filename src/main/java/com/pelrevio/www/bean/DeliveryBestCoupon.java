/*
 * Carries one nested ObjBean whose only data is an id string.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class DeliveryBestCoupon extends OpFlagBean {
    /**
     * obj is null until setObj runs, so check getObj() for null before calling getId().
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
