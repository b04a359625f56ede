/*
 * Extends ABaseBean and adds starStore, one nested record of public String fields that stays null
 * until assigned.
 */
package com.pelrevio.www.bean;

public class StarStoreBean  extends ABaseBean {


    public ObjsBean starStore;



    public static class ObjsBean {


         public String marketInfo;
         public String evaluate;
         public String store_salenum;
         public String store_id;
         public String store_name;
         public String store_logo;

    }
}
