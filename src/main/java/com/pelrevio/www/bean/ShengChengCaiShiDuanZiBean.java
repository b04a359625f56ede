/*
 * Holds an image URL, text, and the image's width and height, all as Strings.
 */
package com.pelrevio.www.bean;

public class ShengChengCaiShiDuanZiBean extends ABaseBean {

  public String funImage;
  public String funContent;
  public String funImageWidth;
  public String funImageHeight;
}
