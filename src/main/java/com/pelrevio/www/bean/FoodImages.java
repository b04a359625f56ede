/*
 * Holds a status pair, a list of banner image URL strings and one banner photo whose url, width
 * and height are all text.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class FoodImages {
  public String op_flag;
  public String info;
  public List<String> subjectBannerImgURLs;
  public SubjectBannerPhotosBean subjectBannerPhotos;

  public static class SubjectBannerPhotosBean {
    public String url;
    public String width;
    public String height;
  }
}
