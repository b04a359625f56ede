package com.pelrevio.www.bean;

import java.io.Serializable;

public class FriendList implements Serializable {
    private String friends;
    private String op_flag;

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
