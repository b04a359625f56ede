/*
 * Plain holder of four public string fields; countdownSeconds is kept as text, so callers must
 * parse it before counting down.
 */
package com.pelrevio.www.bean;

public class MsgBean {

    public String info;
    public String op_flag;
    public String time;
    public String countdownSeconds;
}
