/*
 * Describes one dish as public fields: the dish itself, its main and auxiliary ingredient lists,
 * step pictures and nutrition entries. Nothing is initialized, so every list is null until filled.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class MenuFoodDetailsBean extends ABaseBean {

    public Dishes dishes;

    public static class Dishes {

        public String secondGoodClassId;
        public String cookingSteps;
        public String videophoto;//视频第一帧
        public String effect;
        public String department;//所属部位
        public String crowd;//适合人群
        public String cookingMethod;//制作方法
        /**
         * An int, so an absent value reads as 0, the same as not collected.
         */
        public int favourite;//是否收藏，0 未收藏 1 已收藏
        public String video_url;//视频链接
        public String persons;//就餐人数
        public String name;//菜名
        public String time;
        public String variety_id;//菜ID
        public String share;//true 为可以分享
        public String evaluation;

        /**
         * 主辅料
         */
        public ArrayList<MainDish> main;
        /**
         * Shares the MainDish type with main, so one entry shape covers both ingredient lists.
         */
        public ArrayList<MainDish> auxiliary;
        /**
         * 看点
         */
        public String reason;
        /**
         * 菜的简介
         */
        public String introduction;
        /**
         * 难度系数
         */
        public int difficulty;
        /**
         * 制作步骤的图片集
         */
        public ArrayList<Detailspicture> detailspicture;
        /**
         * 菜品提示
         */
        public String tips;
        /**
         * 营养组分
         */
        public ArrayList<DishesVarietyVices> dishesVarietyVices;

        public static class MainDish {

            public String consumption;//食材用量，例 1 克
            public String ingredientsName;//食材名称，例 猪肉，茄子
        }
        public static class Detailspicture{
            public String url;
            /**
             * width and height default to 0 when absent, so dividing by them for an aspect ratio
             * needs a guard.
             */
            public int    width;
            public int    height;
        }
        public static class DishesVarietyVices{
            public String NRV;
            public String value;
            public String viceName;
            /**
             * NRVF is a float kept beside the NRV String; this class does not derive one from the
             * other.
             */
            public float  NRVF;
        }
    }
}
