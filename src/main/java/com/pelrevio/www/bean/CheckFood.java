/*
 * Public-field record of one item: an id, an isYouPin flag and two integers, all set once by the
 * constructor.
 */
package com.pelrevio.www.bean;

public class CheckFood {
    public String id;
    public boolean isYouPin;
    public int count;
    public int number;

    public CheckFood(String id, boolean isYouPin,int count,int number) {
        this.id = id;
        this.isYouPin = isYouPin;
        this.count=count;
        this.number=number;
    }


}
