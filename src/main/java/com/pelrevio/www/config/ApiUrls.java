/*
 * Builds each address once, when the class loads, by appending a relative path to SERVER. Every
 * request of the older screens therefore goes to the same server, and no address changes while the
 * app runs. For code that names this class, these constants hide any same-named ones in
 * app.config.ApiUrls, while the parent's other constants stay reachable through it. Callers read
 * the strings and add their own parameters; nothing here sends a request.
 */
package com.pelrevio.www.config;

/**
 * Addresses used by the older screens: those of app.config.ApiUrls, and the ones only these
 * screens name, on the paths of the scheme described there (a field that names the same call as
 * one there has the same address).
 */
public class ApiUrls extends app.config.ApiUrls {

	/** Every address below starts with this one (AppConfig.SERVER, read once from a setting). */
	private static final String SERVER = AppConfig.SERVER;

	// ---- account: tourist, login, SMS/voice codes, profile
	public static final String changePassword = SERVER + "api/account/password/change";
	// ---- points, vip level, sign-in, points shop
	public static final String myIntegralUrl = SERVER + "api/points/balance";
	public static final String integralListUrl = SERVER + "api/points/log";
	// ---- home page and its modules
	public static final String BANNER_URL = SERVER + "api/home/banners";
	/**
	 * Each home module has its own address under api/home, so each module is requested separately.
	 */
	public static final String NEW_PERSON_URL = SERVER + "api/home/new-person";
	public static final String STAR_STORE_URL = SERVER + "api/home/star-stores";
	public static final String CAIBA_NEWS_URL = SERVER + "api/home/caiba-news";
	public static final String COMBO_URL = SERVER + "api/home/combo-buy";
	public static final String DAY_FRESH_URL = SERVER + "api/home/daily-fresh";
	public static final String SECKILL_URL = SERVER + "api/home/seckill";
	public static final String SPU_RECOMMEND_URL = SERVER + "api/home/spu-recommend";
	public static final String SINGLE_SUPER_GOODS_URL = SERVER + "api/home/single-super-goods";
	public static final String ACTIVITY_MARKET_URL = SERVER + "api/home/activity-zone";
	public static final String CHECK_QUALITY_MARKET_URL = SERVER + "api/home/quality-market";
	// ---- activities, seckill, specials
	public static final String ONE_RMB_MARKET_URL = SERVER + "api/activity/one-rmb-market";
	// ---- goods, markets, stores, search
	public static final String TRACE_AWARD_STATE_URL = SERVER + "api/goods/trace/award-state";
	/**
	 * Shares the api/goods/trace prefix with TRACE_AWARD_STATE_URL: that one asks for the state,
	 * this one for the award itself.
	 */
	public static final String TRACE_AWARD_URL = SERVER + "api/goods/trace/award";
	public static final String GOODS_LIST_URL = SERVER + "api/goods/list";
	public static final String STORE_INFO_URL = SERVER + "api/store/info";
	// ---- superior (youpin) goods, subjects, suppliers
	public static final String SUP_SUBJECTS_URL = SERVER + "api/youpin/subjects";
	// ---- recipes (menu food) and articles
	public static final String SPECIAL_INFO_URL = SERVER + "api/article/special";
	// ---- market cart
	public static final String ADD_TO_CART = SERVER + "api/cart/update-count";
	/**
	 * Same path as ADD_TO_CART, so code using either name reaches the one count-update call.
	 */
	public static final String ADD_CART_URL = SERVER + "api/cart/update-count";
	// ---- orders
	public static final String ORDER_GOODS_LIST_URL = SERVER + "api/order/goods";
	public static final String RECEIVE_PART_GOODS_URL = SERVER + "api/order/receive-part";
	/**
	 * Lives under api/flash-order rather than api/order, though it sits in the orders group.
	 */
	public static final String SANHUI_ORDER_URL = SERVER + "api/flash-order/submit-sanhui";
	// ---- payment and delivery
	public static final String ORDER_PAY_URL = SERVER + "api/pay/submit";
	public static final String PAY_TYPE_URL = SERVER + "api/pay/types";
	// ---- addresses
	public static final String USER_ADDRESS_URL = SERVER + "api/address/user";
	/**
	 * Lives beside USER_ADDRESS_URL under the same api/address prefix.
	 */
	public static final String areaListUrl = SERVER + "api/address/areas";
	// ---- coupons, vouchers, red packs, exchange codes
	public static final String integralCouponUrl = SERVER + "api/coupon/integral-coupons";
	// ---- evaluations and comments
	public static final String evaluateInfo = SERVER + "api/evaluate/info";
	public static final String submitEvaluate = SERVER + "api/evaluate/submit";
	public static final String uploadEvaluateImage = SERVER + "api/evaluate/upload-image";
	public static final String APPEND_EVALUATE_URL = SERVER + "api/evaluate/append";
	// ---- friends, invites, shares
	public static final String friendListUrl = SERVER + "api/friend/list";
	/**
	 * Differs from friendListUrl only in letter case, yet names another path (who-look instead of
	 * list), so the exact spelling picks the call.
	 */
	public static final String FRIEND_LIST_URL = SERVER + "api/friend/who-look";
	public static final String friendContactsUrl = SERVER + "api/friend/contacts";
	public static final String searchFriendUrl = SERVER + "api/friend/search";
	public static final String addFriendApplyUrl = SERVER + "api/friend/apply";
	public static final String deleteFriendUrl = SERVER + "api/friend/delete";
	/**
	 * The chat user lookup is grouped under api/friend, not under a chat prefix of its own.
	 */
	public static final String rongCloudUserUrl = SERVER + "api/friend/chat-user";
	public static final String SHARE_CONTENT_URL = SERVER + "api/share/content";
	// ---- messages, notices, push
	public static final String bulletinBoardUrl = SERVER + "api/notice/bulletin";
	/**
	 * Uses api/push, unlike bulletinBoardUrl's api/notice, though both sit in the messages group.
	 */
	public static final String pushClientUrl = SERVER + "api/push/client";
	// ---- system: params, version, logs
	public static final String CHECK_VERSION_URL = SERVER + "api/system/version";
	public static final String serverInfoUrl = SERVER + "api/system/server-info";
	public static final String suggestionUrl = SERVER + "api/system/suggestion";
	// ---- web pages (opened in a WebView or shared), with the query key the code appends
	public static final String INVITE_CODE_URL = SERVER + "page/invite/code?token=";
	/**
	 * INVITE_CODE_URL ends in "?token=", so the token is appended straight after it; the page
	 * addresses from here on carry no query part.
	 */
	public static final String SHARE_PAGE_URL = SERVER + "page/share";
	public static final String stateDetailUrl = SERVER + "page/article/state-detail";
	public static final String friendHomePageUrl = SERVER + "page/friend/home";
	public static final String traceUrl = SERVER + "page/goods/trace";
	// ---- other settings
	/** Shows the address guide once after the app version changes. */
	public static final boolean showGuideOnUpgrade = true;
}
