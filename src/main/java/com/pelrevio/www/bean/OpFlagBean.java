/*
 * Holds one status string that is reachable both as a public field and through the getter and
 * setter. All three act on the same storage, so a direct write is seen by the getter.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/** The op_flag of a server answer ("success" when it went through); the answer beans extend it. */
public class OpFlagBean implements Serializable {
    public String op_flag;

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
