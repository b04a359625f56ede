package com.pelrevio.www.bean;

/**
 * Every value stays a String; the sample below shows result as "true" and info as the text "null",
 * so compare them as text.
 */
public class TelphoneBean {
    public String info = null;
    public String result = null;
    public String op_flag = null;
}
/*
 "info": "null",
 "result": "true",
 "op_flag": "0"
 */
