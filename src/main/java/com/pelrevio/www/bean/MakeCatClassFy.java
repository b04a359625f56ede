/*
 * Public fields holding a title, info, a rule image with its int size, and a ClassfyInfo list that
 * starts empty rather than null.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class MakeCatClassFy {
  public String buyerClassApplyId;
public ArrayList<ClassfyInfo> storeClassInfoList = new ArrayList<>();
  public String title;
  public String info;
  public String activityRule;
  public String op_flag;

	public int activityRuleHeight;//规则图片高度
	public int activityRuleWidth;//规则图片宽度
}
