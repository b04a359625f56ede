/*
 * Holds a status pair and a list of Detail sections, each with text fields and a list of Image
 * entries.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class FoodYouPinPic {

  public String op_flag;
  public String info;
  public List<Detail> objs;

  public static class Detail {

    public String type;
    public String title;
    public String colorValue;
    public List<Image> images;

    public static class Image {

      /**
       * Image type is an int that defaults to 0, unlike the String type on Detail; width and
       * height also read 0 when absent.
       */
      public int type;
      public String photo;
      public int width;
      public int height;
      public String colorValue;
      public String titleImg;
      public String subject_id;
      public String supSubjectId;
      public String supGoodsId;
    }
  }
}
