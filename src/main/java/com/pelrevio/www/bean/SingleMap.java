/*
 * Lazily makes one static HashMap subclass; getSingleMap returns it raw, so every caller shares it
 * whatever K and V they use.
 */
package com.pelrevio.www.bean;

import java.util.HashMap;

public class SingleMap<K,V> extends HashMap<K,V> {
    private SingleMap(){
    }
    private static SingleMap singleInstance;
    public static SingleMap getSingleMap(){
        if (singleInstance==null){
            singleInstance=new SingleMap();
        }
        return singleInstance;
    }
}
