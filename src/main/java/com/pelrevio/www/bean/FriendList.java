package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendList implements Serializable {
    private ArrayList<Friend> friends;
    private String op_flag;

    public ArrayList<Friend> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<Friend> friends) {
        this.friends = friends;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
