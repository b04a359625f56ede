/*
 * Three public text fields with no behaviour.
 */
package com.pelrevio.www.bean;

public class FoodYouPinType {

  public String storeCategory;
  public String categoryLogo;
  public String categoryInfo;
}
