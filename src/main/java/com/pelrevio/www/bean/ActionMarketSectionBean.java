/*
 * A SectionEntity row for a sectioned list: either a header holding a title string, or an item
 * wrapping one Food.
 */
package com.pelrevio.www.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ActionMarketSectionBean extends SectionEntity<Food> {



    public ActionMarketSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ActionMarketSectionBean(Food foodItem) {
        super(foodItem);
    }



}
