/*
 * A bean for one entry in a friend list or status feed: the friend's type, id, name and avatar,
 * plus their latest status text and its time. All values are strings with plain accessors.
 */
package com.pelrevio.www.bean;

public class FriendManager {
	private String friend_type;
	private String friend_avatar;
	private String state_content;
	private String friend_id;
	private String friend_name;
	/**
	 * state_time is kept as the received text, and no time format is parsed or checked.
	 */
	private String state_time;
	public String getFriend_type() {
		return friend_type;
	}
	public void setFriend_type(String friend_type) {
		this.friend_type = friend_type;
	}
	public String getFriend_avatar() {
		return friend_avatar;
	}
	public void setFriend_avatar(String friend_avatar) {
		this.friend_avatar = friend_avatar;
	}
	public String getState_content() {
		return state_content;
	}
	public void setState_content(String state_content) {
		this.state_content = state_content;
	}
	public String getFriend_id() {
		return friend_id;
	}
	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}
	public String getFriend_name() {
		return friend_name;
	}
	public void setFriend_name(String friend_name) {
		this.friend_name = friend_name;
	}
	public String getState_time() {
		return state_time;
	}
	public void setState_time(String state_time) {
		this.state_time = state_time;
	}
	
}
