/*
 * Plain holder of twelve public String fields covering status, titles, images and time values,
 * with no methods and no defaults.
 */
package com.pelrevio.www.bean;

//秒杀一个商品
public class SeckillOne {

  public String op_flag;
  public String info;
  public String activityFlag;
  public String supperiorSubtitle;
  public String seckillSubtitle;
  public String id;
  public String supperiorImg;
  public String seckillImg;
  public String time;
  public String beginTime;
  public String startFlag;
  public String endTime;
}
