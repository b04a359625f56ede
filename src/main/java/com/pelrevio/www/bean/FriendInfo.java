/*
 * A response bean for a friend lookup that carries op_flag, a single friend and a list of friends.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class FriendInfo {
	private String op_flag;
	/**
	 * Both friend and friends stay null until their setter is called.
	 */
	private RearchFriend friend;
	private ArrayList<FriendChild> friends;
	public ArrayList<FriendChild> getFriends() {
		return friends;
	}
	public void setFriends(ArrayList<FriendChild> friends) {
		this.friends = friends;
	}
	public RearchFriend getFriend() {
		return friend;
	}
	public void setFriend(RearchFriend friend) {
		this.friend = friend;
	}
	public String getOp_flag() {
		return op_flag;
	}
	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}
	
}
