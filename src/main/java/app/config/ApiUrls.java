/*
 * Builds every address during class initialization by appending a fixed path to the shared base,
 * so each value is computed once, when the class is first used, and keeps that value for the life
 * of the process; only the non-final weex fields can be reassigned later. The class sends nothing
 * itself: callers take a field, may append a query value, and hand the string to their own request
 * or WebView code. Many fields hold equal text, so changing a path means editing every field that
 * holds it, here and in the nested Delivery, Friends and Invite classes. HOST cuts the last
 * character off the base, so the base must be non-empty and end in "/"; otherwise class
 * initialization fails, or HOST loses a real character.
 */
package app.config;

import com.pelrevio.www.config.AppConfig;

/**
 * Addresses of every server call and page the app uses.
 *
 * <p>Scheme: each value is {@code AppConfig.SERVER} (the Java system property
 * {@code pelrevio.server}, default {@code http://127.0.0.1:18080/}) followed by a path:
 * <ul>
 * <li>{@code api/<group>/<action>}: JSON calls (form-encoded POST, usually one {@code requestmodel}
 * field holding JSON; a few are GET). Groups: account, wallet, points, favorite, home, activity,
 * seckill, special, goods, market, store, search, youpin (superior goods), recipe, article, cart
 * (market cart), youpin-cart, order, youpin-order, flash-order, pay, delivery, address, coupon,
 * red-pack, exchange, evaluate, comment, friend, invite, share, message, notice, push, system.</li>
 * <li>{@code page/<group>/<name>}: HTML pages opened in a WebView or handed to the share dialog.</li>
 * <li>{@code weex/<name>.js}: weex bundles; {@code baseUrl} and {@code weexBaseUrl} are
 * {@code SERVER + "weex/"}.</li>
 * </ul>
 * Fields that name the same call share one path (for example {@code basketUrl}, {@code CART_LIST}
 * and {@code basketListUrl} all list the market cart), in this class and in
 * {@code com.pelrevio.www.config.ApiUrls} and {@code com.pelrevio.www.common.ApiUrls}.
 * Values the code appends to end with {@code ?key=} ({@code sendCodeUrl}, {@code VOICE_*},
 * {@code goodsDetailUrl}, {@code exchangeGoodsUrl}, {@code INVITE_CODE_URL},
 * {@code INVITE_SHARE_URL}, {@code PROFIT_SHARE_URL}, {@code goodsQrCodeUrl}). {@code BASE_URL}
 * is the server address itself and {@code HOST} the same without the trailing "/".
 * A few paths serve two uses the server tells apart by method or parameters:
 * {@code api/account/sms-code/send} (POST sends an SMS code; GET, from {@code readUserInfoUrl},
 * reads the profile), {@code api/goods/detail} (market goods by {@code goods_id} or superior goods
 * by {@code supGoodsId}; GET with {@code sessionId} opens it as a page), {@code api/order/cancel} and
 * {@code api/order/confirm-receipt} (market order or superior order by {@code supOrderFormId}),
 * {@code weex/} + {@code "/shop/s.json"} (the flash-pay store link read by
 * ZuiShuChengDingDanActivity).
 */
public class ApiUrls {

	/** Every address below starts with this one (AppConfig.SERVER, read once from a setting). */
	private static final String SERVER = AppConfig.SERVER;

	// ---- account: tourist, login, SMS/voice codes, profile
	public static final String TOURIST_LOGIN = SERVER + "api/account/tourist-login";
	/**
	 * The login calls share the prefix api/account/login/ and differ only in the last segment, so
	 * the sign-in method is chosen by which field is used. None carries a query, so any phone
	 * number, code or password must come from the caller's request.
	 */
	public static final String codeLoginUrl = SERVER + "api/account/login/sms-code";
	public static final String loginUrl = SERVER + "api/account/login/password";
	public static final String wxLoginUrl = SERVER + "api/account/login/wechat";
	public static final String wxBindPhoneUrl = SERVER + "api/account/login/wechat-bind-phone";
	public static final String registerUrl = SERVER + "api/account/register";
	public static final String checkPhoneUrl = SERVER + "api/account/check-phone";
	public static final String LOGOUT_URL = SERVER + "api/account/logout";
	/**
	 * GET_MSG_KEY and MSG_KEY_URL hold the same text and reach api/account/sms-code/key, a path
	 * separate from SEND_SMS_CODE's send. A change to the key path must be made in both.
	 */
	public static final String GET_MSG_KEY = SERVER + "api/account/sms-code/key";
	public static final String MSG_KEY_URL = SERVER + "api/account/sms-code/key";
	public static final String SEND_SMS_CODE = SERVER + "api/account/sms-code/send";
	public static final String readUserInfoUrl = SERVER + "api/account/sms-code/send";
	/**
	 * sendCodeUrl already ends in ?telephone=, so the caller appends only the number: sendCodeUrl
	 * + "123" gives the base followed by api/account/sms-code/send?telephone=123. Text containing
	 * & or # must be URL-encoded first, or it would split or cut the query.
	 */
	public static final String sendCodeUrl = SERVER + "api/account/sms-code/send?telephone=";
	/**
	 * VOICE_CODE_URL and VOICE_VERIFY_CODE hold the same text and follow the sendCodeUrl pattern
	 * with voice-code in place of sms-code. A number appended the same way reaches the voice path
	 * instead of the SMS one.
	 */
	public static final String VOICE_CODE_URL = SERVER + "api/account/voice-code/send?telephone=";
	public static final String VOICE_VERIFY_CODE = SERVER + "api/account/voice-code/send?telephone=";
	/**
	 * Reset and update are separate paths that reach different server actions, so resetPasswordUrl
	 * and updatePasswordUrl must not be swapped.
	 */
	public static final String resetPasswordUrl = SERVER + "api/account/password/reset";
	public static final String updatePasswordUrl = SERVER + "api/account/password/update";
	/**
	 * userInfoUrl and USER_INFO_URL both read api/account/profile, while updateUserInfoUrl adds
	 * /update for writes. The avatar upload below has its own path, also under two names.
	 */
	public static final String userInfoUrl = SERVER + "api/account/profile";
	public static final String USER_INFO_URL = SERVER + "api/account/profile";
	public static final String updateUserInfoUrl = SERVER + "api/account/profile/update";
	public static final String UPLOAD_AVATAR_URL = SERVER + "api/account/avatar/upload";
	public static final String uploadAvatar = SERVER + "api/account/avatar/upload";
	public static final String lgbInfoUrl = SERVER + "api/account/lgb-info";
	public static final String asynDataUrl = SERVER + "api/account/sync-data";
	// ---- wallet: balance, pay password, cards, bills
	public static final String ACCOUNT_BALANCE = SERVER + "api/wallet/balance";
	/**
	 * ACCOUNT_BALANCE_URL repeats ACCOUNT_BALANCE's text, so either name reads api/wallet/balance.
	 */
	public static final String ACCOUNT_BALANCE_URL = SERVER + "api/wallet/balance";
	public static final String SET_PAY_PASSWORD = SERVER + "api/wallet/pay-password/set";
	public static final String CHECK_PAY_PASSWORD = SERVER + "api/wallet/pay-password/check";
	/**
	 * CHECK_PAY_PASSWORD_ERROR_COUNT, PAY_PASSWORD_ERROR_COUNT_URL and BALANCE_ACCOUNT_CHECK all
	 * hold the error-count path. Whichever name a caller uses, the server receives the same
	 * pay-password error-count request.
	 */
	public static final String CHECK_PAY_PASSWORD_ERROR_COUNT = SERVER + "api/wallet/pay-password/error-count";
	public static final String PAY_PASSWORD_ERROR_COUNT_URL = SERVER + "api/wallet/pay-password/error-count";
	public static final String BALANCE_ACCOUNT_CHECK = SERVER + "api/wallet/pay-password/error-count";
	public static final String SWITCH_PAY_PASSWORD_URL = SERVER + "api/wallet/pay-password/switch";
	/**
	 * EXCHANGE_CARD and VERIFY_EXCHANGE_CODE are siblings under api/wallet/card/, not aliases: one
	 * holds exchange, the other verify-code.
	 */
	public static final String EXCHANGE_CARD = SERVER + "api/wallet/card/exchange";
	public static final String VERIFY_EXCHANGE_CODE = SERVER + "api/wallet/card/verify-code";
	/**
	 * transactionsUrl and billsUrl are distinct paths. dateUrl, despite its bare name, points at
	 * api/wallet/bill-dates, and accountBookDetailUrl points at api/wallet/bill-detail, so all
	 * four sit in the wallet group.
	 */
	public static final String transactionsUrl = SERVER + "api/wallet/transactions";
	public static final String billsUrl = SERVER + "api/wallet/bills";
	public static final String dateUrl = SERVER + "api/wallet/bill-dates";
	public static final String accountBookDetailUrl = SERVER + "api/wallet/bill-detail";
	// ---- points, vip level, sign-in, points shop
	public static final String USER_INTEGRAL_URL = SERVER + "api/points/balance";
	/**
	 * USER_INTEGRAL_URL, USER_INTEGRAL and integralUrl all read api/points/balance;
	 * INTEGRAL_LIST_URL reads the separate points log.
	 */
	public static final String USER_INTEGRAL = SERVER + "api/points/balance";
	public static final String integralUrl = SERVER + "api/points/balance";
	public static final String INTEGRAL_LIST_URL = SERVER + "api/points/log";
	public static final String VIP_LEVEL_URL = SERVER + "api/points/vip-level";
	public static final String VIP_SHOW_URL = SERVER + "api/points/vip-show";
	public static final String GROWTH_LEVEL_URL = SERVER + "api/points/growth-level";
	/**
	 * SIGN_CALENDAR_URL and SIGN_IN_URL are different endpoints: one holds the calendar path, the
	 * other the sign-in path.
	 */
	public static final String SIGN_CALENDAR_URL = SERVER + "api/points/sign-calendar";
	public static final String SIGN_IN_URL = SERVER + "api/points/sign-in";
	/**
	 * The points-shop paths share api/points/shop/. goodsQueryUrl (goods-query) and shopGoodsUrl
	 * (goods) are separate endpoints despite their similar names.
	 */
	public static final String shopBannerUrl = SERVER + "api/points/shop/banners";
	public static final String shopGoodsUrl = SERVER + "api/points/shop/goods";
	public static final String goodsQueryUrl = SERVER + "api/points/shop/goods-query";
	public static final String exchangeUrl = SERVER + "api/points/shop/exchange";
	// ---- favourites / follows
	public static final String COLLECTED_INFOS_URL = SERVER + "api/favorite/infos";
	/**
	 * The favourite lists are split by kind: infos, stores, and COLLECTED_VARIETIES_URL, which
	 * reads the dishes list.
	 */
	public static final String COLLECTED_STORES_URL = SERVER + "api/favorite/stores";
	public static final String COLLECTED_VARIETIES_URL = SERVER + "api/favorite/dishes";
	/**
	 * Articles (infos) are added with info/add and removed with info/delete, while stores and
	 * dishes use follow and unfollow instead.
	 */
	public static final String DELETE_INFO_COLLECT_URL = SERVER + "api/favorite/info/delete";
	public static final String INFO_FAVORITE_URL = SERVER + "api/favorite/info/add";
	public static final String FOLLOW_STORE_URL = SERVER + "api/favorite/store/follow";
	public static final String addFavoriteUrl = SERVER + "api/favorite/store/follow";
	/**
	 * Three names hold the store unfollow path, including DELETE_STORE_COLLECT_URL, so deleting a
	 * store favourite and cancelling a follow send the same request.
	 */
	public static final String CANCEL_FOLLOW_STORE_URL = SERVER + "api/favorite/store/unfollow";
	public static final String cancelFavoriteUrl = SERVER + "api/favorite/store/unfollow";
	public static final String DELETE_STORE_COLLECT_URL = SERVER + "api/favorite/store/unfollow";
	/**
	 * Dish follow and unfollow mirror the store pair: likeVarietyUrl is another name for the
	 * follow path, and CANCEL_VARIETY_COLLECT_URL for the unfollow path.
	 */
	public static final String FOLLOW_DISH = SERVER + "api/favorite/dish/follow";
	public static final String likeVarietyUrl = SERVER + "api/favorite/dish/follow";
	public static final String UNFOLLOW_DISH = SERVER + "api/favorite/dish/unfollow";
	public static final String CANCEL_VARIETY_COLLECT_URL = SERVER + "api/favorite/dish/unfollow";
	// ---- home page and its modules
	public static final String HOME_PAGE_CONFIG = SERVER + "api/home/config";
	/**
	 * Each home module has its own path under api/home/module/, one segment per module, so a new
	 * module needs one more field of the same shape. HOME_PAGE_CONFIG is a separate config path.
	 */
	public static final String homeActivityUrl = SERVER + "api/home/module/activity";
	public static final String homeCarouselUrl = SERVER + "api/home/module/carousel";
	public static final String homeCustomModuleUrl = SERVER + "api/home/module/custom";
	public static final String homeLimitedTimeUrl = SERVER + "api/home/module/limited-time";
	public static final String homeNewestUrl = SERVER + "api/home/module/newest";
	public static final String homeNewUserUrl = SERVER + "api/home/module/new-user";
	public static final String homeOfficeCommunityUrl = SERVER + "api/home/module/office-community";
	public static final String homePurchaseLimitUrl = SERVER + "api/home/module/purchase-limit";
	public static final String homeRecommendUrl = SERVER + "api/home/module/recommend";
	public static final String homeReservationUrl = SERVER + "api/home/module/reservation";
	public static final String homeSuperiorUrl = SERVER + "api/home/module/superior";
	public static final String homeTodayUrl = SERVER + "api/home/module/today";
	public static final String homeWeekendRushUrl = SERVER + "api/home/module/weekend-rush";
	/**
	 * BANNER_ADS lists banners. BANNER_CLICK, BANNER_CLICK_URL and bannerClickUrl are three names
	 * for one banner-click path, while bannersUrl reads subject-banners, a different list.
	 */
	public static final String BANNER_ADS = SERVER + "api/home/banners";
	public static final String BANNER_CLICK = SERVER + "api/home/banner-click";
	public static final String BANNER_CLICK_URL = SERVER + "api/home/banner-click";
	public static final String bannerClickUrl = SERVER + "api/home/banner-click";
	public static final String bannersUrl = SERVER + "api/home/subject-banners";
	/**
	 * AD_PAGE and advertClick are separate paths, and advertClick is independent of the
	 * banner-click path above.
	 */
	public static final String AD_PAGE = SERVER + "api/home/ad-page";
	public static final String advertClick = SERVER + "api/home/advert-click";
	public static final String TAB_ICONS = SERVER + "api/home/tab-icons";
	public static final String TAB_ICONS_URL = SERVER + "api/home/tab-icons";
	/**
	 * NEW_PERSON, NEW_PERSON_ZONE and NEW_PERSON_GIFT_URL are one path under three names, so the
	 * zone call and the gift call reach the same endpoint.
	 */
	public static final String NEW_PERSON = SERVER + "api/home/new-person";
	public static final String NEW_PERSON_ZONE = SERVER + "api/home/new-person";
	public static final String NEW_PERSON_GIFT_URL = SERVER + "api/home/new-person";
	public static final String STAR_STORE = SERVER + "api/home/star-stores";
	public static final String CAIBA_NEWS = SERVER + "api/home/caiba-news";
	public static final String COMBO_BUY = SERVER + "api/home/combo-buy";
	public static final String COMBINE_URL = SERVER + "api/home/combine";
	/**
	 * DAILY_FRESH and FOOD_ACTION_URL both hold daily-fresh.
	 */
	public static final String DAILY_FRESH = SERVER + "api/home/daily-fresh";
	public static final String FOOD_ACTION_URL = SERVER + "api/home/daily-fresh";
	/**
	 * SECKILL here is a home path; the seckill group further down has its own activities and goods
	 * paths.
	 */
	public static final String SECKILL = SERVER + "api/home/seckill";
	public static final String SPU_RECOMMEND = SERVER + "api/home/spu-recommend";
	public static final String SINGLE_SUPER_GOODS = SERVER + "api/home/single-super-goods";
	public static final String ACTIVITY_ZONE = SERVER + "api/home/activity-zone";
	public static final String QUALITY_MARKET = SERVER + "api/home/quality-market";
	/**
	 * MARKET_LIST and MARKET_LIST_URL are one path; nearbyMarketsUrl in the market group is a
	 * different one.
	 */
	public static final String MARKET_LIST = SERVER + "api/home/markets";
	public static final String MARKET_LIST_URL = SERVER + "api/home/markets";
	public static final String youXuanMessageUrl = SERVER + "api/home/youxuan";
	// ---- activities, seckill, specials
	public static final String ACTION_CLASSIFY = SERVER + "api/activity/classify";
	public static final String ACTIVITY_DESCRIPTION = SERVER + "api/activity/description";
	public static final String ACTIVITY_GOODS_LIST = SERVER + "api/activity/goods";
	public static final String ACTIVITY_MARKET_GOODS = SERVER + "api/activity/market-goods";
	public static final String ACTIVITY_RECOMMEND_GOODS = SERVER + "api/activity/recommend-goods";
	public static final String ACTIVITY_RECOMMEND_LIST = SERVER + "api/activity/recommend-list";
	public static final String ACTIVITY_STATUS = SERVER + "api/activity/status";
	/**
	 * submitChooseGoodsUrl is chooseGoodsUrl's path plus /submit, so the two share a prefix and
	 * must be changed together.
	 */
	public static final String chooseGoodsUrl = SERVER + "api/activity/choose-goods";
	public static final String submitChooseGoodsUrl = SERVER + "api/activity/choose-goods/submit";
	/**
	 * SECKILL_ACTIVITIES and SECKILL_HOME_LIST read the same activities path.
	 */
	public static final String SECKILL_ACTIVITIES = SERVER + "api/seckill/activities";
	public static final String SECKILL_HOME_LIST = SERVER + "api/seckill/activities";
	/**
	 * SECKILL_GOODS_LIST and spikeActivityInfo share api/seckill/goods, while SECKILL_GOODS reads
	 * goods-by-class, a separate endpoint despite the shorter name.
	 */
	public static final String SECKILL_GOODS_LIST = SERVER + "api/seckill/goods";
	public static final String spikeActivityInfo = SERVER + "api/seckill/goods";
	public static final String SECKILL_GOODS = SERVER + "api/seckill/goods-by-class";
	public static final String SPECIAL_GOODS = SERVER + "api/special/goods";
	public static final String discountGoods = SERVER + "api/special/goods";
	public static final String SPECIAL_RECOMMEND = SERVER + "api/special/recommend";
	// ---- goods, markets, stores, search
	public static final String goodsDetailUrl = SERVER + "api/goods/detail?goodsId=";
	public static final String foodDetail = SERVER + "api/goods/detail";
	public static final String cartInfoUrl = SERVER + "api/goods/detail";
	public static final String QUERY_CART_GOODS_ID = SERVER + "api/goods/detail";
	public static final String comparePrice = SERVER + "api/goods/compare-price";
	public static final String TRACE_INFO = SERVER + "api/goods/trace";
	public static final String goodsBySkuUrl = SERVER + "api/goods/by-sku";
	public static final String NEW_FOOD_LIST = SERVER + "api/goods/new";
	/**
	 * CATEGORY_GOODS reads goods by class from the goods group, and URL_CLASS_GOODS reads class
	 * goods from the market group; they are two endpoints, not aliases.
	 */
	public static final String CATEGORY_GOODS = SERVER + "api/goods/by-class";
	public static final String URL_CLASS_GOODS = SERVER + "api/market/class-goods";
	/**
	 * CATEGORY_LIST (categories) and CATEGORY_LIST_URL (category-tree) differ by one segment. A
	 * _URL suffix does not mark an alias here, so each name must be checked against its path.
	 */
	public static final String CATEGORY_LIST = SERVER + "api/goods/categories";
	public static final String CATEGORY_LIST_URL = SERVER + "api/goods/category-tree";
	/**
	 * URL_MARKET_CLASSES reads api/market/categories, while marketClassesUrl and marketClassUrl
	 * read api/market/classes. The names suggest the reverse pairing, so match them by path.
	 */
	public static final String URL_MARKET_CLASSES = SERVER + "api/market/categories";
	public static final String CATEGORY_POPUP_URL = SERVER + "api/goods/category-popup";
	public static final String marketClassesUrl = SERVER + "api/market/classes";
	public static final String marketClassUrl = SERVER + "api/market/classes";
	public static final String marketDetailUrl = SERVER + "api/market/detail";
	public static final String marketInfoUrl = SERVER + "api/market/detail";
	public static final String marketGoodsUrl = SERVER + "api/market/goods";
	public static final String nearbyMarketsUrl = SERVER + "api/market/nearby";
	public static final String IS_HAVE_MARKET = SERVER + "api/market/exists";
	/**
	 * The caishi paths sit under api/market/caishi/. COOK_MARKET_HEADER is also a market header,
	 * but at api/market/cook-header, outside that subgroup.
	 */
	public static final String CAISHI_GOODS_URL = SERVER + "api/market/caishi/goods";
	public static final String CAISHI_RIGHT_LIST = SERVER + "api/market/caishi/right-categories";
	public static final String caishiHeaderUrl = SERVER + "api/market/caishi/header";
	public static final String COOK_MARKET_HEADER = SERVER + "api/market/cook-header";
	/**
	 * URL_MARKET_STORES (stores) and storeListUrl (store-list) are separate market endpoints.
	 */
	public static final String URL_MARKET_STORES = SERVER + "api/market/stores";
	public static final String storeListUrl = SERVER + "api/market/store-list";
	/**
	 * The store group has distinct goods paths. SHOP_GOODS_URL holds goods, goodsUrl holds
	 * search-goods, storeGoodsSearch holds goods-search and goodsNameSuggest holds name-suggest,
	 * so similar-sounding names are not interchangeable.
	 */
	public static final String SHOP_DETAIL_URL = SERVER + "api/store/detail";
	public static final String SHOP_GOODS_URL = SERVER + "api/store/goods";
	public static final String goodsUrl = SERVER + "api/store/search-goods";
	public static final String storeGoodsSearch = SERVER + "api/store/goods-search";
	public static final String goodsNameSuggest = SERVER + "api/store/name-suggest";
	/**
	 * STORE_INFO and SHANHUI_STORE_CHECK hold the same store info path.
	 */
	public static final String STORE_INFO = SERVER + "api/store/info";
	public static final String SHANHUI_STORE_CHECK = SERVER + "api/store/info";
	public static final String STORE_EVALUATE_LIST = SERVER + "api/store/evaluations";
	/**
	 * Each search path (goods, spu and hot) has an upper-case name and a camel-case name with the
	 * same text.
	 */
	public static final String URL_SEARCH_GOODS = SERVER + "api/search/goods";
	public static final String searchUrl = SERVER + "api/search/goods";
	public static final String URL_SPU_LIST = SERVER + "api/search/spu";
	public static final String spuSearchUrl = SERVER + "api/search/spu";
	public static final String URL_HOT_SEARCH = SERVER + "api/search/hot";
	public static final String hotSearchUrl = SERVER + "api/search/hot";
	// ---- superior (youpin) goods, subjects, suppliers
	public static final String youPinStoresUrl = SERVER + "api/youpin/stores";
	public static final String youPinPicsUrl = SERVER + "api/youpin/pics";
	public static final String subjectBannerUrl = SERVER + "api/youpin/subject/banners";
	public static final String subjectGoodsUrl = SERVER + "api/youpin/subject/goods";
	public static final String SUP_SUBJECT_DESCRIPTION = SERVER + "api/youpin/subject/description";
	public static final String SUPPLIER_GOODS_URL = SERVER + "api/youpin/supplier/goods";
	public static final String supplierGoodsPageUrl = SERVER + "api/youpin/supplier/goods-page";
	public static final String supplierBackgroundUrl = SERVER + "api/youpin/supplier/background";
	public static final String supplierInfoUrl = SERVER + "api/youpin/supplier/info";
	// ---- recipes (menu food) and articles
	public static final String MENU_FILTER_CATEGORY_URL = SERVER + "api/recipe/filter/categories";
	public static final String MENU_FILTER_FOOD_LIST_URL = SERVER + "api/recipe/filter/foods";
	public static final String MENU_FILTER_SUB_CATEGORY_URL = SERVER + "api/recipe/filter/sub-categories";
	public static final String MENU_FOOD_DETAIL = SERVER + "api/recipe/detail";
	public static final String MENU_FOOD_MATERIAL = SERVER + "api/recipe/materials";
	/**
	 * The ZIXUN fields and INFO_DETAIL_URL all reach the article group: classes, list and detail.
	 */
	public static final String ZIXUN_CLASS_URL = SERVER + "api/article/classes";
	public static final String ZIXUN_LIST_URL = SERVER + "api/article/list";
	public static final String INFO_DETAIL_URL = SERVER + "api/article/detail";
	// ---- market cart
	public static final String basketUrl = SERVER + "api/cart/list";
	public static final String CART_LIST = SERVER + "api/cart/list";
	public static final String basketListUrl = SERVER + "api/cart/list";
	public static final String basketList = SERVER + "api/cart/list";
	/**
	 * FOOD_LIST_URL is a separate cart path, not another name for the cart list above.
	 */
	public static final String FOOD_LIST_URL = SERVER + "api/cart/food-list";
	/**
	 * APP_GOOD_ADDCART and addCartUrl hold the update-count path, not ADD_FOOD_URL's api/cart/add,
	 * so adding through them sends a count update. The update-count names and the add path reach
	 * different server actions and must not be swapped.
	 */
	public static final String APP_GOOD_ADDCART = SERVER + "api/cart/update-count";
	public static final String UPDATE_CART_COUNT = SERVER + "api/cart/update-count";
	public static final String ADD_FOOD_URL = SERVER + "api/cart/add";
	public static final String addCartUrl = SERVER + "api/cart/update-count";
	public static final String changeGoodsCountUrl = SERVER + "api/cart/update-count";
	/**
	 * ADD_INGREDIENT_CART, addBasketGoodsUrl and addMenuFoodUrl all hold add-ingredients.
	 */
	public static final String ADD_INGREDIENT_CART = SERVER + "api/cart/add-ingredients";
	public static final String addBasketGoodsUrl = SERVER + "api/cart/add-ingredients";
	public static final String addMenuFoodUrl = SERVER + "api/cart/add-ingredients";
	/**
	 * Five names hold api/cart/delete for the market cart; the youpin cart has its own delete path
	 * further down.
	 */
	public static final String deleteGoodsUrl = SERVER + "api/cart/delete";
	public static final String deleteCartUrl = SERVER + "api/cart/delete";
	public static final String cartDeleteUrl = SERVER + "api/cart/delete";
	public static final String DELETE_CART_GOODS = SERVER + "api/cart/delete";
	public static final String deleteCartGoods = SERVER + "api/cart/delete";
	/**
	 * CLEAR_AREA_CART and CLEAR_MARKET_CART are separate paths: clear-area and clear-market.
	 */
	public static final String CLEAR_AREA_CART = SERVER + "api/cart/clear-area";
	public static final String CLEAR_MARKET_CART = SERVER + "api/cart/clear-market";
	/**
	 * checkGoodsUrl and CHECK_GOODS_URL are one path. verifyAddressUrl, though an address check,
	 * sits in the cart group at check-address, not in the address group.
	 */
	public static final String checkGoodsUrl = SERVER + "api/cart/check-goods";
	public static final String CHECK_GOODS_URL = SERVER + "api/cart/check-goods";
	public static final String verifyAddressUrl = SERVER + "api/cart/check-address";
	// ---- superior (youpin) cart
	public static final String youPinUrl = SERVER + "api/youpin-cart/list";
	public static final String BASKET_COUNT_URL = SERVER + "api/youpin-cart/list";
	public static final String YOUPIN_CART_LIST = SERVER + "api/youpin-cart/list";
	public static final String youPinBasketUrl = SERVER + "api/youpin-cart/list";
	public static final String youPinCart = SERVER + "api/youpin-cart/list";
	public static final String URL_YOUPIN_BASKET = SERVER + "api/youpin-cart/list";
	/**
	 * YOUPIN_COUNT_URL, subtractUrl and updateCartGoodsUrl all hold the youpin update-count path,
	 * so a subtraction is sent as the same request as any other count change.
	 */
	public static final String YOUPIN_COUNT_URL = SERVER + "api/youpin-cart/update-count";
	public static final String subtractUrl = SERVER + "api/youpin-cart/update-count";
	public static final String updateCartGoodsUrl = SERVER + "api/youpin-cart/update-count";
	public static final String addYouPinCartUrl = SERVER + "api/youpin-cart/add";
	/**
	 * Seven names hold the youpin delete path, separate from the market cart's api/cart/delete.
	 * deleteCartGoodsUrl belongs to this youpin path, while deleteCartGoods and DELETE_CART_GOODS
	 * belong to the market one, so near-identical names reach different carts.
	 */
	public static final String deleteFromCartUrl = SERVER + "api/youpin-cart/delete";
	public static final String deleteYouPinUrl = SERVER + "api/youpin-cart/delete";
	public static final String URL_DELETE_CART_GOODS = SERVER + "api/youpin-cart/delete";
	public static final String deleteCartGoodsUrl = SERVER + "api/youpin-cart/delete";
	public static final String DELETE_YOUPIN_GOODS = SERVER + "api/youpin-cart/delete";
	public static final String deleteYouPinGoodsUrl = SERVER + "api/youpin-cart/delete";
	public static final String URL_DELETE_BASKET_GOODS = SERVER + "api/youpin-cart/delete";
	/**
	 * CLEAR_YOUPIN_CART and clearYouPin are one path; URL_YOUPIN_SETTLE holds the youpin settle
	 * path.
	 */
	public static final String CLEAR_YOUPIN_CART = SERVER + "api/youpin-cart/clear";
	public static final String clearYouPin = SERVER + "api/youpin-cart/clear";
	public static final String URL_YOUPIN_SETTLE = SERVER + "api/youpin-cart/settle";
	// ---- orders
	public static final String ORDER_COMMIT = SERVER + "api/order/commit";
	public static final String COMMIT_ORDER = SERVER + "api/order/commit";
	public static final String SUBMIT_ORDER_URL = SERVER + "api/order/submit";
	public static final String ORDER_PRICE_INFO = SERVER + "api/order/price-info";
	/**
	 * ORDER_INFO, orderDetail and orderDetailUrl are one detail path; ORDER_COUNT_URL reads
	 * counts, not the list.
	 */
	public static final String ORDER_INFO = SERVER + "api/order/detail";
	public static final String orderDetail = SERVER + "api/order/detail";
	public static final String orderDetailUrl = SERVER + "api/order/detail";
	public static final String ORDER_LIST_URL = SERVER + "api/order/list";
	public static final String orderListUrl = SERVER + "api/order/list";
	public static final String ORDER_COUNT_URL = SERVER + "api/order/counts";
	/**
	 * cancelOrder and cancelOrderUrl are one path; cancelReasonsUrl reads reasons from a sibling
	 * path.
	 */
	public static final String cancelOrder = SERVER + "api/order/cancel";
	public static final String cancelOrderUrl = SERVER + "api/order/cancel";
	public static final String cancelReasonsUrl = SERVER + "api/order/cancel-reasons";
	public static final String deleteOrder = SERVER + "api/order/delete";
	public static final String deleteOrderUrl = SERVER + "api/order/delete";
	/**
	 * confirmReceipt is the order-group confirm path; the youpin order group also has its own
	 * confirm-receipt path, confirmSupOrderReceiptUrl.
	 */
	public static final String confirmReceipt = SERVER + "api/order/confirm-receipt";
	public static final String URL_ORDER_MAP = SERVER + "api/order/map";
	public static final String wuliuDetailUrl = SERVER + "api/order/logistics";
	public static final String stockoutOptionsUrl = SERVER + "api/order/stockout-options";
	/**
	 * shareRedPack, orderShareRedPack and shareRedPackUrl are one path, and orderRedPackGifts is a
	 * sibling. The red-pack group further down lists red packs on its own paths.
	 */
	public static final String shareRedPack = SERVER + "api/order/red-pack/share";
	public static final String orderShareRedPack = SERVER + "api/order/red-pack/share";
	public static final String shareRedPackUrl = SERVER + "api/order/red-pack/share";
	public static final String orderRedPackGifts = SERVER + "api/order/red-pack/gifts";
	/**
	 * The youpin order paths mirror the order ones under api/youpin-order/. delayReceipt and
	 * delaySupOrderReceiptUrl are one path, and after-sale detail and advice sit under
	 * after-sale/.
	 */
	public static final String youPinOrderListUrl = SERVER + "api/youpin-order/list";
	public static final String superiorOrderInfo = SERVER + "api/youpin-order/detail";
	public static final String cancelSupOrderUrl = SERVER + "api/youpin-order/cancel";
	public static final String confirmSupOrderReceiptUrl = SERVER + "api/youpin-order/confirm-receipt";
	public static final String delayReceipt = SERVER + "api/youpin-order/delay-receipt";
	public static final String delaySupOrderReceiptUrl = SERVER + "api/youpin-order/delay-receipt";
	public static final String confirmSuperPayUrl = SERVER + "api/youpin-order/confirm-pay";
	public static final String afterSalesListUrl = SERVER + "api/youpin-order/after-sales";
	public static final String YOUPIN_AFTER_SALE_DETAIL = SERVER + "api/youpin-order/after-sale/detail";
	public static final String SERVICE_ADVICE = SERVER + "api/youpin-order/after-sale/advice";
	/**
	 * SUBMIT_FLASH_ORDER (submit) and SUBMIT_SHANHUI_ORDER (submit-shanhui) are separate
	 * flash-order paths; payCommitUrl and SHANHUI_ORDER_INFO sit in the same group.
	 */
	public static final String SUBMIT_FLASH_ORDER = SERVER + "api/flash-order/submit";
	public static final String SUBMIT_SHANHUI_ORDER = SERVER + "api/flash-order/submit-shanhui";
	public static final String payCommitUrl = SERVER + "api/flash-order/pay-commit";
	public static final String SHANHUI_ORDER_INFO = SERVER + "api/flash-order/detail";
	// ---- payment and delivery
	public static final String ORDER_PAY = SERVER + "api/pay/order";
	public static final String YOUPIN_ORDER_PAY = SERVER + "api/pay/youpin-order";
	public static final String PAY_ORDER = SERVER + "api/pay/submit";
	public static final String payOrderUrl = SERVER + "api/pay/submit";
	public static final String PAY_TYPE_LIST = SERVER + "api/pay/types";
	public static final String PAY_TYPES = SERVER + "api/pay/types";
	public static final String payTypesUrl = SERVER + "api/pay/types";
	/**
	 * DELIVERY_TIME_URL (times) and SERVICE_TIME_URL (service-times) are separate; the nested
	 * Delivery class adds two more delivery paths.
	 */
	public static final String DELIVERY_TIME_URL = SERVER + "api/delivery/times";
	public static final String SERVICE_TIME_URL = SERVER + "api/delivery/service-times";
	// ---- addresses
	public static final String ADDRESS_DETAIL = SERVER + "api/address/default";
	public static final String SAVE_ADDRESS = SERVER + "api/address/save";
	public static final String SET_DEFAULT_ADDRESS = SERVER + "api/address/set-default";
	public static final String setDefaultAddressUrl = SERVER + "api/address/set-default";
	public static final String addressListUrl = SERVER + "api/address/list";
	public static final String USER_ADDRESS = SERVER + "api/address/user";
	public static final String deliverableAddressUrl = SERVER + "api/address/deliverable";
	/**
	 * optimalAddressUrl and URL_OPTIMAL_ADDRESS are one path; deliverableAddressUrl and
	 * SERVICE_AREA_URL are other, separate address lookups.
	 */
	public static final String optimalAddressUrl = SERVER + "api/address/optimal";
	public static final String URL_OPTIMAL_ADDRESS = SERVER + "api/address/optimal";
	public static final String SERVICE_AREA_URL = SERVER + "api/address/service-areas";
	public static final String DELETE_ADDRESS = SERVER + "api/address/delete";
	// ---- coupons, vouchers, red packs, exchange codes
	public static final String COUPON_LIST = SERVER + "api/coupon/list";
	public static final String COUPON_LIST_URL = SERVER + "api/coupon/list-page";
	public static final String couponListUrl = SERVER + "api/coupon/usable";
	public static final String USABLE_COUPONS = SERVER + "api/coupon/usable";
	public static final String USABLE_COUPON_URL = SERVER + "api/coupon/usable-for-order";
	/**
	 * The discount list, discount count, voucher count and user vouchers are four separate paths.
	 */
	public static final String DISCOUNT_COUPON_LIST = SERVER + "api/coupon/discount-list";
	public static final String DISCOUNT_COUPON_COUNT_URL = SERVER + "api/coupon/discount-count";
	public static final String VOUCHER_COUNT_URL = SERVER + "api/coupon/voucher-count";
	public static final String USER_VOUCHER_LIST = SERVER + "api/coupon/user-vouchers";
	public static final String ORDER_DISCOUNT_LIST = SERVER + "api/coupon/order-discounts";
	/**
	 * STORE_BEST_VOUCHER reads store-best. STORE_DISCOUNT_URL and STORE_VOUCHER_LIST are one
	 * store-vouchers path, and STORE_COUPON_LIST_URL reads store-coupons, a different list.
	 */
	public static final String STORE_BEST_VOUCHER = SERVER + "api/coupon/store-best";
	public static final String STORE_DISCOUNT_URL = SERVER + "api/coupon/store-vouchers";
	public static final String STORE_VOUCHER_LIST = SERVER + "api/coupon/store-vouchers";
	public static final String STORE_COUPON_LIST_URL = SERVER + "api/coupon/store-coupons";
	public static final String CUSTOM_BEST_COUPON = SERVER + "api/coupon/custom-best";
	public static final String DELIVERY_BEST_COUPON = SERVER + "api/coupon/delivery-best";
	/**
	 * FLASH_DISCOUNT, SHANHUI_DISCOUNT, SANHUI_DISCOUNTS and discountCouponUrl all hold
	 * flash-discounts, so each reaches the same endpoint.
	 */
	public static final String FLASH_DISCOUNT = SERVER + "api/coupon/flash-discounts";
	public static final String SHANHUI_DISCOUNT = SERVER + "api/coupon/flash-discounts";
	public static final String SANHUI_DISCOUNTS = SERVER + "api/coupon/flash-discounts";
	public static final String discountCouponUrl = SERVER + "api/coupon/flash-discounts";
	public static final String pointsCoupons = SERVER + "api/coupon/points-coupons";
	public static final String discountCoupons = SERVER + "api/coupon/discount-coupons";
	/**
	 * ACTION_DISCOUNT_LIST and ACTIVITY_COUPON_LIST list activity coupons, while GET_DISCOUNT,
	 * RECEIVE_ACTIVITY_COUPON and URL_RECEIVE_DISCOUNT receive one. The list and receive paths
	 * differ only by the final /receive.
	 */
	public static final String ACTION_DISCOUNT_LIST = SERVER + "api/coupon/activity-coupons";
	public static final String ACTIVITY_COUPON_LIST = SERVER + "api/coupon/activity-coupons";
	public static final String GET_DISCOUNT = SERVER + "api/coupon/activity-coupon/receive";
	public static final String RECEIVE_ACTIVITY_COUPON = SERVER + "api/coupon/activity-coupon/receive";
	public static final String URL_RECEIVE_DISCOUNT = SERVER + "api/coupon/activity-coupon/receive";
	/**
	 * RECEIVE_MARKET_VOUCHER, discountRuleUrl and discountVoucherUrl hold the same path, so all
	 * three send a market-voucher receive request.
	 */
	public static final String RECEIVE_MARKET_VOUCHER = SERVER + "api/coupon/market-voucher/receive";
	public static final String discountRuleUrl = SERVER + "api/coupon/market-voucher/receive";
	public static final String discountVoucherUrl = SERVER + "api/coupon/market-voucher/receive";
	/**
	 * RECEIVE_STORE_VOUCHER and storeDiscountUrl are one path.
	 */
	public static final String RECEIVE_STORE_VOUCHER = SERVER + "api/coupon/store-voucher/receive";
	public static final String storeDiscountUrl = SERVER + "api/coupon/store-voucher/receive";
	/**
	 * The ZHUANQU fields hold the zhekou paths, so the ZHEKOU and ZHUANQU pairs reach the same
	 * receive and list endpoints.
	 */
	public static final String RECEIVE_ZHEKOU_DISCOUNT = SERVER + "api/coupon/zhekou/receive";
	public static final String RECEIVE_ZHUANQU_DISCOUNT = SERVER + "api/coupon/zhekou/receive";
	public static final String ZHEKOU_DISCOUNT_LIST = SERVER + "api/coupon/zhekou/list";
	public static final String ZHUANQU_DISCOUNT_LIST = SERVER + "api/coupon/zhekou/list";
	/**
	 * MARKET_VOUCHER_URL lists market vouchers on its own path, apart from the receive path above;
	 * sweepCoupon is another coupon path.
	 */
	public static final String MARKET_VOUCHER_URL = SERVER + "api/coupon/market-vouchers";
	public static final String sweepCoupon = SERVER + "api/coupon/sweep";
	/**
	 * RED_PACK_LIST_URL, redPackList and redPackListUrl are one list path; RED_RADIO_URL is a
	 * sibling.
	 */
	public static final String RED_PACK_LIST_URL = SERVER + "api/red-pack/list";
	public static final String redPackList = SERVER + "api/red-pack/list";
	public static final String redPackListUrl = SERVER + "api/red-pack/list";
	public static final String RED_RADIO_URL = SERVER + "api/red-pack/radio";
	/**
	 * Exchange by code and exchange by phone code are separate paths. EXCHANGE_PAGE_URL, despite
	 * its name, is in the api/ group rather than page/.
	 */
	public static final String EXCHANGE_CODE_URL = SERVER + "api/exchange/by-code";
	public static final String PHONE_CODE_EXCHANGE_URL = SERVER + "api/exchange/by-phone-code";
	public static final String EXCHANGE_PAGE_URL = SERVER + "api/exchange/page";
	// ---- evaluations and comments
	public static final String evaluateInfoUrl = SERVER + "api/evaluate/info";
	public static final String orderEvaluateInfo = SERVER + "api/evaluate/info";
	public static final String URL_ORDER_EVALUATE = SERVER + "api/evaluate/info";
	public static final String ORDER_ESTIMATE_URL = SERVER + "api/evaluate/order-goods";
	/**
	 * The submit, upload-image and append paths each have two names with the same text.
	 */
	public static final String submitEvaluateUrl = SERVER + "api/evaluate/submit";
	public static final String URL_SUBMIT_EVALUATE = SERVER + "api/evaluate/submit";
	public static final String uploadEvaluateImageUrl = SERVER + "api/evaluate/upload-image";
	public static final String URL_UPLOAD_EVALUATE_IMAGE = SERVER + "api/evaluate/upload-image";
	public static final String APPEND_EVALUATION = SERVER + "api/evaluate/append";
	public static final String appendEvaluateUrl = SERVER + "api/evaluate/append";
	public static final String SERVICE_EVALUATE_URL = SERVER + "api/evaluate/service";
	/**
	 * The article comment paths (list, submit and zan) each have two or three names and are
	 * separate from the evaluate group above.
	 */
	public static final String INFO_COMMENT_LIST_URL = SERVER + "api/comment/list";
	public static final String INFORMATION_COMMENT_LIST = SERVER + "api/comment/list";
	public static final String INFO_SUBMIT_COMMENT_URL = SERVER + "api/comment/submit";
	public static final String INFORMATION_SUB_COMMENT = SERVER + "api/comment/submit";
	public static final String INFO_ZAN_URL = SERVER + "api/comment/zan";
	public static final String URL_INFORMATION_ZAN = SERVER + "api/comment/zan";
	public static final String INFORMATION_ZAN = SERVER + "api/comment/zan";
	// ---- friends, invites, shares
	public static final String INVITE_INFO_URL = SERVER + "api/invite/info";
	public static final String RANK_LIST_URL = SERVER + "api/invite/rank";
	public static final String EARN_MONEY_SHARE_URL = SERVER + "api/invite/earn-money-share";
	public static final String PROFIT_URL = SERVER + "api/invite/profit-dialog";
	public static final String RECOMMEND_FRIENDS_URL = SERVER + "api/invite/recommend-friends";
	/**
	 * inviteCodeUrl, EXCHANGE_INVITE_CODE_URL and exchangeInviteCodeUrl are one code-exchange
	 * path.
	 */
	public static final String inviteCodeUrl = SERVER + "api/invite/code/exchange";
	public static final String EXCHANGE_INVITE_CODE_URL = SERVER + "api/invite/code/exchange";
	public static final String exchangeInviteCodeUrl = SERVER + "api/invite/code/exchange";
	/**
	 * SHARE_LINK_URL, SHARE_REPORT_URL and shareInfoUrl are separate share paths.
	 */
	public static final String SHARE_LINK_URL = SERVER + "api/share/link";
	public static final String SHARE_REPORT_URL = SERVER + "api/share/report";
	public static final String shareInfoUrl = SERVER + "api/share/info";
	// ---- messages, notices, push
	public static final String messageListUrl = SERVER + "api/message/list";
	public static final String messageDeleteUrl = SERVER + "api/message/delete";
	public static final String messageMarkReadUrl = SERVER + "api/message/mark-read";
	public static final String NOTICE_COUNT_URL = SERVER + "api/notice/count";
	public static final String NOTICE_LIST_URL = SERVER + "api/notice/list";
	public static final String DELETE_NOTICE_URL = SERVER + "api/notice/delete";
	public static final String NOTICE_DETAIL_URL = SERVER + "api/notice/detail";
	/**
	 * BULLETIN_BOARD reads the bulletin and PLAY_BOARD_DETAIL_URL reads the api play-board path;
	 * DEFAULT_PLAY_BOARD_URL further down is the page/ path for the same board name.
	 */
	public static final String BULLETIN_BOARD = SERVER + "api/notice/bulletin";
	public static final String PLAY_BOARD_DETAIL_URL = SERVER + "api/notice/play-board";
	/**
	 * PUSH_CLIENT_ID (client) and bindPushClientUrl (bind-client) are different push paths.
	 */
	public static final String PUSH_CLIENT_ID = SERVER + "api/push/client";
	public static final String bindPushClientUrl = SERVER + "api/push/bind-client";
	// ---- system: params, version, logs
	public static final String SYSTEM_PARAM = SERVER + "api/system/param";
	public static final String SYSTEM_PARAM_URL = SERVER + "api/system/param";
	public static final String maxIntegralRateUrl = SERVER + "api/system/param";
	public static final String serviceTelUrl = SERVER + "api/system/param";
	public static final String PARAM_URL = SERVER + "api/system/param";
	public static final String URL_WUDING_MAP = SERVER + "api/system/param";
	public static final String VERSION_CHECK_URL = SERVER + "api/system/version";
	public static final String checkVersionUrl = SERVER + "api/system/version";
	public static final String COLLECT_USER_LOG = SERVER + "api/system/user-log";
	public static final String ERROR_LOG_URL = SERVER + "api/system/error-log";
	public static final String USER_BEHAVIOR_CONFIG = SERVER + "api/system/behavior-config";
	// ---- web pages (opened in a WebView or shared), with the query key the code appends
	public static final String ADVERT_URL = SERVER + "page/advert";
	/**
	 * INVITATION and INVITATION_URL are one page; the advert pages after them are separate.
	 */
	public static final String INVITATION = SERVER + "page/invite/invitation";
	public static final String INVITATION_URL = SERVER + "page/invite/invitation";
	public static final String invitationAdvertUrl = SERVER + "page/invite/advert";
	public static final String inviteFriendsAdvert = SERVER + "page/invite/friends-advert";
	// the invite-friends page: ShareWeiX knows it by "inviteFriend." in its name and appends "sessionId=..."
	public static final String inviteFriendsUrl = SERVER + "page/invite/inviteFriend.html?";
	/**
	 * INVITE_FRIEND_URL and INVITE_FRIENDS_URL hold the same text as inviteFriendsUrl, so they end
	 * with ? and the caller's first key follows it directly.
	 */
	public static final String INVITE_FRIEND_URL = SERVER + "page/invite/inviteFriend.html?";
	public static final String INVITE_FRIENDS_URL = SERVER + "page/invite/inviteFriend.html?";
	/**
	 * inviteShareUrl (share) and INVITE_SHARE_URL (share-link?inviteCode=) differ only in letter
	 * case but are different pages. Only the upper-case one takes an appended value:
	 * INVITE_SHARE_URL + "ab12" gives the base followed by page/invite/share-link?inviteCode=ab12.
	 */
	public static final String inviteShareUrl = SERVER + "page/invite/share";
	public static final String INVITE_SHARE_URL = SERVER + "page/invite/share-link?inviteCode=";
	/**
	 * PROFIT_SHARE_URL + a code gives the base, then page/invite/profit-share?code=, then that
	 * code; a code containing & or # must be URL-encoded first.
	 */
	public static final String PROFIT_SHARE_URL = SERVER + "page/invite/profit-share?code=";
	public static final String GAME_URL = SERVER + "page/game";
	public static final String INFO_SHARE_PAGE_URL = SERVER + "page/article/share";
	public static final String deliveryRangeUrl = SERVER + "page/market/delivery-range";
	/**
	 * goodsQrCodeUrl takes a sku id: goodsQrCodeUrl + "7" ends in page/goods/qr?sku_id=7.
	 */
	public static final String goodsQrCodeUrl = SERVER + "page/goods/qr?sku_id=";
	public static final String STORE_CREDIT_URL = SERVER + "page/store/credit";
	public static final String creditScoreUrl = SERVER + "page/store/credit";
	public static final String DEFAULT_PLAY_BOARD_URL = SERVER + "page/notice/play-board";
	/**
	 * exchangeGoodsUrl + an id gives page/points/exchange-goods?exchangeGoodsId= followed by that
	 * id. ACTIVITY_EXCHANGE and its two aliases below hold a different exchange page.
	 */
	public static final String exchangeGoodsUrl = SERVER + "page/points/exchange-goods?exchangeGoodsId=";
	public static final String ACTIVITY_EXCHANGE = SERVER + "page/activity/exchange";
	public static final String ACTIVITY_EXCHANGE_URL = SERVER + "page/activity/exchange";
	public static final String activityExchangeUrl = SERVER + "page/activity/exchange";
	public static final String QUANXIAN_URL = SERVER + "page/permission";
	// ---- weex bundles
	public static final String HOME_BUNDLE_URL = SERVER + "weex/homepage_index.js";
	/**
	 * weexHomepageUrl is not final, so code may point it at another bundle while the app runs.
	 * HOME_BUNDLE_URL keeps the first value, so the two can then differ.
	 */
	public static String weexHomepageUrl = SERVER + "weex/homepage_index.js";
	public static final String PERSONAL_BUNDLE_URL = SERVER + "weex/personal_index.js";
	/**
	 * As with the homepage pair, weexPersonalUrl can be reassigned and PERSONAL_BUNDLE_URL cannot.
	 */
	public static String weexPersonalUrl = SERVER + "weex/personal_index.js";
	public static final String CART_URL = SERVER + "weex/shopping_index.js";
	/**
	 * CART_URL holds the shopping bundle, not a cart call; weexShoppingUrl is its reassignable
	 * twin.
	 */
	public static String weexShoppingUrl = SERVER + "weex/shopping_index.js";
	public static final String BRAND_URL = SERVER + "weex/brandstory_index.js";
	/**
	 * BRAND_URL and the reassignable weexBrandStoryUrl hold the brand story bundle.
	 */
	public static String weexBrandStoryUrl = SERVER + "weex/brandstory_index.js";
	/**
	 * weexBaseUrl can be reassigned and baseUrl cannot. The bundle fields above are built from the
	 * base directly, so reassigning weexBaseUrl does not change them.
	 */
	public static String weexBaseUrl = SERVER + "weex/";
	public static final String baseUrl = SERVER + "weex/";
	// ---- prefixes: BASE_URL is the server address itself
	public static final String BASE_URL = SERVER;
	// ---- other settings
	/** The server address without its trailing "/", for paths that start with "/". */
	public static final String HOST = SERVER.substring(0, SERVER.length() - 1);
	/** Shows the address guide once after the app version changes. */
	public static final boolean SHOW_GUIDE_ON_UPDATE = true;

	/**
	 * Delivery groups two more delivery paths, read as ApiUrls.Delivery.nextRightNowTime and
	 * ApiUrls.Delivery.updateDeliveryTime, built on the same base as the outer class.
	 */
	public static class Delivery {
		public static final String nextRightNowTime = SERVER + "api/delivery/next-right-now-time";
		public static final String updateDeliveryTime = SERVER + "api/delivery/update-time";
	}

	/**
	 * Friends holds one support path with the same text as the three fields in Invite below, so a
	 * support request reaches api/friend/support whichever class is used.
	 */
	public static class Friends {
		public static final String supportFriends = SERVER + "api/friend/support";
	}

	/**
	 * Invite has three names for the support path, all equal to Friends.supportFriends. Despite
	 * the class name, the path is in the friend group, not the invite group.
	 */
	public static class Invite {
		public static final String supportFriends = SERVER + "api/friend/support";
		public static final String supportFriendsUrl = SERVER + "api/friend/support";
		public static final String SUPPORT_FRIENDS_URL = SERVER + "api/friend/support";
	}
}
