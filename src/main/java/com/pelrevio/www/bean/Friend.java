/*
 * Extends FriendChild with its own friend_id field, whose accessors override the parent's
 * getFriend_id and setFriend_id.
 */
package com.pelrevio.www.bean;

/**
 * A friend in a pick list: the friend record plus its id.
 */
public class Friend extends FriendChild {
    private String friend_id;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }
}
