/*
 * Holds a page title and a Navigation object made of two string settings.
 */
package com.pelrevio.www.bean;

public class WeexDetailBean {

    public class Navigation {
        public String animated;
        public String status;
    }

    public Navigation navigation;
    public String title;
}
