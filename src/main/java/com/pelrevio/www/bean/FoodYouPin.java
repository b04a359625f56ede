/*
 * Holds store display text, a list of Preferential entries from a non-static inner class bound to
 * an enclosing instance, and flags that start as isFold true and hasAdd false.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class FoodYouPin {

  public String storeName;
  public String storeLogo;
  public String storeBackground;
  public String salesValue;
  public String supplierId;
  public String supplierIntroduction;
  public String deliveryInfo;
  public List<Preferential> preferential;
  public boolean isFold = true;
  public boolean hasAdd = false;

  public class Preferential{

    public String preferentialType;
    public String preferentialInfo;
  }
}
