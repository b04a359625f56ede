/*
 * Public fields read and written directly: several URLs, message text, string status and id
 * values, a long restTime that defaults to 0, and guide picture size as text.
 */
package com.pelrevio.www.bean;

/**
 * 创建采购目次,自定义目录
 */

public class MakeCatBean {

	  public  String messageUrl;
	  public  String storeClassUrl;
	  public  String url;
	  public  String content;
	  public  String info;
	  public  String storeClassId;
	  public  String op_flag;
	  public  long restTime;
	  public  String message;
	  public  String success;
	  public  String buyerClassApplyId;
	  public  String isOpen;/*社区微信商城是否开通该服务，true开通，false未开通*/
	  public String guidePictureUrl;/*引导图片路径*/
	public String guidePictureWidth;/*引导图片宽度*/
	public String guidePictureHeight;/*引导图片高度*/


}
