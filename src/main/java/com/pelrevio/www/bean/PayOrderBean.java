/*
 * Plain holder of four public strings: title, content, selfCollectionInfo and op_flag. None has a
 * default, so all start as null.
 */
package com.pelrevio.www.bean;

public class PayOrderBean {

    public String content;
    public String op_flag;
    public String selfCollectionInfo;
    public String title;
}
