/*
 * Holds a list of entries, each pairing an id string with a reason string, with plain accessors at
 * both levels.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class CancelOrderBean implements Serializable {
    /**
     * Stored by reference and null until set, so code iterating it must handle null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String reason;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
