/*
 * Wraps an ArrayList of Friend items. The setter takes only an ArrayList, not any List, and
 * getFriends returns null until it is set.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class FriendList extends OpFlagBean {
    private ArrayList<Friend> friends;

    public ArrayList<Friend> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<Friend> friends) {
        this.friends = friends;
    }
}
