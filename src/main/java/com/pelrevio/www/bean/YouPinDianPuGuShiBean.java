/*
 * Holds a supplier's name, link, title, two image URL lists and a useNormalFlag, all as public
 * fields.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class YouPinDianPuGuShiBean extends ABaseBean {
    public List<String> superiorListImgURLs;
    public String supplierName;
    public List<String> supplierStoryImgURLs;
    public String supplierUrl;
    public String title;
    public boolean useNormalFlag;
}
