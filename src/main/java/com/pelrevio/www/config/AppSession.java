/*
 * Most methods delegate to app.config.AppPreferences, so a value written through either class
 * reads back the same through both. The few entries kept here go to the private SharedPreferences
 * file "Session", opened on each call through session(): the default-address change flag, the
 * notice, the order count and two origin markers. Every method is static and no state is kept in
 * fields. Nothing needs setting up before use, beyond MyApp.getSingleInstance() returning the
 * running application.
 */
package com.pelrevio.www.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.DefaultAddress;
import com.pelrevio.www.utils.StringUtils;

import app.config.AppPreferences;

/**
 * The login session and the user's settings as the older screens read them. The values live in
 * the SharedPreferences that app.config.AppPreferences keeps; this class reads and writes the
 * same entries, and adds the few the older screens keep on their own.
 */
public class AppSession {

	/**
	 * Looked up on every call rather than cached; values written with apply() are seen at once by
	 * later reads in the same process.
	 */
	private static SharedPreferences session() {
		return MyApp.getSingleInstance().getSharedPreferences("Session", Context.MODE_PRIVATE);
	}

	public static boolean getAppIsLogin() {
		return AppPreferences.getAppIsLogin();
	}

	/** Logged in: the login flag is set and a session cookie is stored. */
	public static boolean isLogin() {
		// Stricter than getAppIsLogin: a set flag with a blank cookie still counts as logged out,
		// so this check also requires a usable cookie.
		return AppPreferences.getAppIsLogin() && !StringUtils.isBlank(AppPreferences.getAppCookie());
	}

	public static void setAppLogin(boolean isLogin) {
		AppPreferences.setAppLogin(isLogin);
	}

	public static String getAppCookie() {
		return AppPreferences.getAppCookie();
	}

	public static String getUserId() {
		return AppPreferences.getUserId();
	}

	/** The user id as the analytics page names append it: "_" + id when logged in, else "". */
	public static String getUserIdToTalkData() {
		String userId = AppPreferences.getUserId();
		// Example: logged in with id "42" gives "_42"; logged out, or with a blank id, gives "",
		// so no bare "_" is ever appended.
		if (!getAppIsLogin() || StringUtils.isBlank(userId)) {
			return "";
		}
		return "_" + userId;
	}

	/** The user's chat account, which is the user id. */
	public static String getChatId() {
		// Returns the same value as getUserId and does not check the login state, unlike
		// getUserIdToTalkData.
		return AppPreferences.getUserId();
	}

	public static String getPhone() {
		return AppPreferences.getPhone();
	}

	public static String getClientId() {
		return AppPreferences.getClientId();
	}

	public static boolean isFirstStart() {
		return AppPreferences.isFirstStart();
	}

	public static String getVersionInfo() {
		return AppPreferences.getVersionInfo();
	}

	public static void setVersionInfo(String version) {
		AppPreferences.setVersionInfo(version);
	}

	public static String getContactVersion() {
		return AppPreferences.getContactVersion();
	}

	public static void setContactVersion(String version) {
		AppPreferences.setContactVersion(version);
	}

	public static String getBuyCount() {
		return AppPreferences.getBuyCount();
	}

	public static void setBuyCount(String count) {
		AppPreferences.setBuyCount(count);
	}

	public static String updateBuyCount(int add) {
		return AppPreferences.updateBuyCount(add);
	}

	public static int getElement() {
		return AppPreferences.getElement();
	}

	public static void setElement(int element) {
		AppPreferences.setElement(element);
	}

	public static boolean getIsDuanXin() {
		return AppPreferences.getIsDuanXin();
	}

	public static boolean getIsIntegral() {
		return AppPreferences.getIsIntegral();
	}

	public static void setIsIntegral(boolean isIntegral) {
		AppPreferences.setIsIntegral(isIntegral);
	}

	public static void setIsGoOrderList(boolean isGoOrderList) {
		AppPreferences.setIsGoOrderList(isGoOrderList);
	}

	public static String getLat() {
		return AppPreferences.getLat();
	}

	public static String getLng() {
		return AppPreferences.getLng();
	}

	public static String getPlayId() {
		return AppPreferences.getPlayId();
	}

	public static void setPlayId(String playId) {
		AppPreferences.setPlayId(playId);
	}

	public static String getPlayModule() {
		return AppPreferences.getPlayModule();
	}

	public static void setPlayModule(String module) {
		AppPreferences.setPlayModule(module);
	}

	public static String getPlayTime() {
		return AppPreferences.getPlayTime();
	}

	public static void setPlayTime(String time) {
		AppPreferences.setPlayTime(time);
	}

	/** The stored default address, in the shape the older screens read. */
	public static DefaultAddress getDefaultAddress() {
		// Maps field by field: addr_id to the address id, xiaoQuId to the home id, areaInfo to the
		// area text and the room number to the detail line. A new DefaultAddress is built on each
		// call, so changing it does not change what is stored.
		AddressOne one = AppPreferences.getDefaultAddress();
		DefaultAddress address = new DefaultAddress();
		address.setAddreId(one.addr_id);
		address.setHomeId(one.xiaoQuId);
		address.setDefaultAddress(one.areaInfo);
		address.setDetailAddress(one.getRoomNumber());
		address.setUserName(one.trueName);
		address.setUserPhone(one.telephone);
		return address;
	}

	/** Whether the address screen changed the default address since the flag was last set. */
	public static boolean getChangeDefaultAddress() {
		// Reads false until isChangeDefaultAddress(true) has been called.
		return session().getBoolean("changeDefaultAddress", false);
	}

	public static void isChangeDefaultAddress(boolean changed) {
		// apply() writes to disk in the background, but getChangeDefaultAddress sees the new value
		// right away.
		session().edit().putBoolean("changeDefaultAddress", changed).apply();
	}

	/** The unread-notice value shown on the "me" page. */
	public static void setNoticeOri(String notice) {
		// Each of these setters overwrites the single value kept under its key; no earlier value
		// is kept.
		session().edit().putString("noticeOri", notice).apply();
	}

	/** The number of orders shown on the "me" page. */
	public static void setOrdiNum(int count) {
		session().edit().putInt("ordiNum", count).apply();
	}

	/** Which screen sent the user to the chat. */
	public static void setFoodActivity(String from) {
		session().edit().putString("foodActivity", from).apply();
	}

	/** Which screen sent the user to the login page. */
	public static void setLoginActivity(String from) {
		session().edit().putString("loginActivity", from).apply();
	}
}
