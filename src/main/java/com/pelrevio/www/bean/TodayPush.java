/*
 * Public string fields for one pushed item, read and written directly.
 */
package com.pelrevio.www.bean;

public class TodayPush {
    public String id;
    public String imageUrl;
    public String info;
    public String name;
    public String op_flag;
    public String status;
}
