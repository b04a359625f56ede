/*
 * Carries a goods count and a switch-tab value, both kept as Strings rather than a number and a
 * boolean, so readers must parse them.
 */
package com.pelrevio.www.bean;

public class ChangeCountOrTab {

    /**
     * goodsCount : 13
     * switchTab : false
     */

    private String goodsCount;
    private String switchTab;

    public ChangeCountOrTab() {
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getSwitchTab() {
        return switchTab;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setSwitchTab(String switchTab) {
        this.switchTab = switchTab;
    }

    /**
     * Sets only goodsCount; switchTab stays null.
     */
    public ChangeCountOrTab(String goodsCount) {
        this.goodsCount = goodsCount;
    }

}
