/*
 * Public static string constants, each the server prefix joined to a path and grouped by area. The
 * class extends app.config.ApiUrls, so callers reach the inherited addresses and these through one
 * name. All are built once when the class is initialized, so they keep the prefix SERVER held at
 * that moment.
 */
package com.pelrevio.www.common;

import com.pelrevio.www.config.AppConfig;

/**
 * Addresses used by the older screens: those of app.config.ApiUrls, and the ones only these
 * screens name, on the paths of the scheme described there (a field that names the same call as
 * one there has the same address).
 */
public class ApiUrls extends app.config.ApiUrls {

	/** Every address below starts with this one (AppConfig.SERVER, read once from a setting). */
	private static final String SERVER = AppConfig.SERVER;

	// ---- account: tourist, login, SMS/voice codes, profile
	public static final String USER_INFO = SERVER + "api/account/profile";
	/**
	 * USER_INFO, USER_PROFILE, MEMBER_INFO and ACCOUNT_INFO are four names for one address. Each
	 * is its own constant, so changing one path leaves the other three unchanged.
	 */
	public static final String USER_PROFILE = SERVER + "api/account/profile";
	public static final String MEMBER_INFO = SERVER + "api/account/profile";
	public static final String ACCOUNT_INFO = SERVER + "api/account/profile";
	/**
	 * Every path here is written without a leading slash, so SERVER must end in one for the joined
	 * address to be well formed.
	 */
	public static final String UPLOAD_AVATAR = SERVER + "api/account/avatar/upload";
	public static final String USER_STATISTICS = SERVER + "api/account/statistics";
	// ---- home page and its modules
	public static final String APP_INDEX = SERVER + "api/home/app-index";
	public static final String AREA_MARKETS = SERVER + "api/home/area-markets";
	public static final String ACTION_LIST = SERVER + "api/home/actions";
	public static final String ACTION_MARKET = SERVER + "api/home/action-markets";
	public static final String ACTION_FOOD = SERVER + "api/home/action-foods";
	/**
	 * NEARBY_STORES and STORE_LIST are separate paths under api/home. None of these constants
	 * holds a query part.
	 */
	public static final String NEARBY_STORES = SERVER + "api/home/nearby-stores";
	public static final String STORE_LIST = SERVER + "api/home/stores";
	public static final String SUBJECT_LIST = SERVER + "api/home/subjects";
	public static final String OUT_OF_RANGE = SERVER + "api/home/out-of-range";
	// ---- market cart
	public static final String BUY_FOOD_LIST = SERVER + "api/cart/buy-food-list";
	public static final String CLEAR_FOOD_AREA = SERVER + "api/cart/clear-food-area";
	// ---- orders
	public static final String ORDER_STATUS = SERVER + "api/order/stats";
	// ---- coupons, vouchers, red packs, exchange codes
	public static final String COUPON_COUNT = SERVER + "api/coupon/count";
	// ---- evaluations and comments
	public static final String ORDER_EVALUATE = SERVER + "api/evaluate/order";
	// ---- friends, invites, shares
	public static final String RONG_USER_INFO = SERVER + "api/friend/chat-user-info";
	public static final String INVITE_FRIEND = SERVER + "api/invite/friend";
	public static final String INVITE_PROFIT = SERVER + "api/invite/profit";
	// ---- messages, notices, push
	public static final String NOTICE_COUNT = SERVER + "api/notice/info";
	// ---- system: params, version, logs
	public static final String CHECK_VERSION = SERVER + "api/system/version";
}
