/*
 * Lazily creates one shared raw ArrayList subclass on the first getSingleList call and returns
 * that same instance afterwards.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class SingleList extends ArrayList {
    private SingleList(){
    }
    private static SingleList singleList;
    public static SingleList getSingleList(){
        if (singleList==null){
            singleList=new SingleList();
        }
        return singleList;
    }
}
