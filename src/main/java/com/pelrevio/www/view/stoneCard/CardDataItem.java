/*
 * Plain holder for one card's name and image address; both are public and may be null.
 */
package com.pelrevio.www.view.stoneCard;

/**
 * 一张卡片的数据：名称和图片地址。
 */
public class CardDataItem {
    public String name;
    public String imageUrl;
}
