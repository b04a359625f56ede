/*
 * Holds a name and type, both passed to its only constructor.
 */
package com.pelrevio.www.bean;

public class SuperiorEvent {

    public String eventName;
    public String eventType;

    public SuperiorEvent(String eventName, String eventType) {
        this.eventName = eventName;
        this.eventType = eventType;
    }
}
