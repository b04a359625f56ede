/*
 * Public-field record of one store class with its id, names, URL, an exist value and an isChose
 * selection flag.
 */
package com.pelrevio.www.bean;

public class ClassfyInfo {
    public String storeClassId;
    public boolean isChose;
    public String storeClassName;
    public String storeClassShowName;
    public String storeClassUrl;
    public String storeClassExist;
}
