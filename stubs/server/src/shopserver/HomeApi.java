// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start-up and home-page calls of the shop server stand-in (api/home/*, api/notice/bulletin,
 * api/system/behavior-config ...): tab icons, start-up ad, new-user offer, bulletins, banners,
 * the markets serving a point, and the home modules (daily fresh, seckill, superior goods, star
 * store, articles, dishes, activity zone), all built from the store.
 */
final class HomeApi {

	private HomeApi() {
	}

	static final List<String> MODULES = Arrays.asList("activity", "carousel", "custom", "limited-time", "newest", "new-user",
			"office-community", "purchase-limit", "recommend", "reservation", "superior", "today", "weekend-rush");

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/home/tab-icons", r -> {
			JSONObject ans = Json.ok();
			ans.putAll(st.table("tabIcons").get(0));
			return ans;
		});
		s.route("api/home/ad-page", r -> {
			List<JSONObject> ads = st.table("adPages");
			if (ads.isEmpty()) {
				return Json.fail("暂无广告");
			}
			JSONObject ad = (JSONObject) ads.get(0).clone();
			ad.put("timeStr", Json.today());
			return Json.ok().fluentPut("obj", ad).fluentPut("currentTime", Json.now());
		});
		s.route("api/home/advert-click", r -> {
			JSONObject c = new JSONObject(true);
			c.put("id", r.str("id"));
			c.put("clientId", r.str("clientId"));
			c.put("addTime", Json.now());
			st.table("advertClicks").add(c);
			return Json.ok();
		});
		s.route("api/home/new-person", r -> {
			JSONObject np = (JSONObject) st.table("newPerson").get(0).clone();
			// a user who has ordered is no longer new; a tourist may still join
			boolean canJoin = r.user == null || "1".equals(r.user.getString("newUser"));
			np.put("canJoin", canJoin);
			return Json.ok().fluentPut("info", np);
		});
		s.route("api/notice/bulletin", r -> Json.ok().fluentPut("bulletin_board_list", Json.array(st.table("bulletins"))));
		s.route("api/notice/play-board", r -> {
			JSONObject b = st.find("bulletins", "id", r.str("board_id"));
			if (b == null) {
				return Json.fail("公告不存在");
			}
			return Json.ok().fluentPut("board", Json.pick(b, "id", "sequence", "board_img_url", "board_open_url"))
					.fluentPut("bulletin_board_list", Json.array(Arrays.asList(b)));
		});
		s.route("api/system/behavior-config", r -> {
			JSONObject cfg = st.table("behaviorConfig").get(0);
			JSONObject ans = Json.ok();
			ans.putAll(cfg);
			return ans;
		});
		s.route(Arrays.asList("api/system/user-log", "api/system/error-log"), r -> {
			JSONObject log = new JSONObject(true);
			log.put("owner", r.owner());
			log.put("data", r.model);
			log.put("addTime", Json.now());
			st.table("userLogs").add(log);
			return Json.ok();
		});
		s.route("api/home/config", r -> {
			boolean on = "1".equals(st.param("homePageConfigured"));
			JSONArray ids = new JSONArray();
			if (on) {
				ids.add("1");
			}
			return Json.ok().fluentPut("isConfiguredHomePageOpened", on ? "1" : "0").fluentPut("moduleIds", ids);
		});
		for (final String m : MODULES) {
			s.route("api/home/module/" + m, r -> Json.ok().fluentPut("cards", cards(st, m)));
		}
		s.route(Arrays.asList("api/home/banners", "api/home/subject-banners"), r -> {
			List<JSONObject> imgs = new ArrayList<JSONObject>();
			for (JSONObject b : st.table("banners")) {
				imgs.add(image(b));
			}
			return Json.ok().fluentPut("images", Json.array(imgs));
		});
		s.route("api/home/banner-click", r -> {
			JSONObject b = st.find("banners", "appBannerId", r.str("appBannerId"));
			if (b == null) {
				return Json.fail("广告不存在");
			}
			b.put("clicks", b.getIntValue("clicks") + 1);
			return Json.ok();
		});
		s.route("api/home/markets", r -> {
			List<JSONObject> markets = new ArrayList<JSONObject>();
			JSONObject plot = nearestPlot(st, r);
			if (plot != null) {
				for (Object id : plot.getJSONArray("market_ids")) {
					JSONObject m = st.find("markets", "market_id", id);
					JSONObject o = Json.pick(m, "market_id", "market_name", "market_type");
					o.put("area_id", plot.getString("area_id"));
					o.put("area_name", plot.getString("area_name"));
					markets.add(o);
				}
			}
			return Json.ok().fluentPut("markets", Json.array(markets)).fluentPut("list", Json.array(markets));
		});
		s.route("api/home/quality-market", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject m : st.table("markets")) {
				JSONObject o = new JSONObject(true);
				o.put("marketId", m.getString("market_id"));
				o.put("url", m.getString("market_img"));
				items.add(o);
			}
			return Json.ok().fluentPut("asiaInfo", Json.array(items));
		});
		s.route(Arrays.asList("api/home/daily-fresh"), r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject g : goodsNear(st, r)) {
				if ("1".equals(g.getString("daily_fresh"))) {
					items.add(GoodsApi.food(g));
				}
			}
			return Json.ok().fluentPut("freshtitle", "每日新鲜").fluentPut("objs", Json.array(items));
		});
		s.route("api/home/seckill", r -> {
			List<JSONObject> items = ActivityApi.seckillGoods(st, r, "goods_id", "goods_name", "goods_inventory", "goods_price");
			JSONObject act = new JSONObject(true);
			act.put("id", "1");
			act.put("timeId", "1");
			act.put("startFlag", "1");
			act.put("beginTime", Json.today() + " 08:00:00");
			act.put("endTime", Json.today() + " 22:00:00");
			act.put("time", 4 * 3600 * 1000L);
			act.put("mark", "1");
			act.put("marketGoodsList", Json.array(items));
			return Json.ok().fluentPut("mark", "1").fluentPut("activityMap", act);
		});
		s.route("api/home/single-super-goods", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject g : st.table("youpinGoods")) {
				JSONObject o = Json.pick(g, "supGoodsId", "supGoodsName", "supStorePrice", "supGoodsPrice", "supGoodsInventory",
						"supGoodsSpecs", "supSubjectId", "supGoodsSaleNum", "supGoodsDescribe");
				o.put("goodsImgURLs", g.getString("mainImgURL"));
				o.put("gpImgURLs", g.getString("mainImgURL"));
				o.put("goodsPhotos", g.getString("mainImgURL"));
				JSONObject sup = st.find("suppliers", "supplierId", g.getString("supplierId"));
				o.put("supSupplierName", sup == null ? "" : sup.getString("name"));
				items.add(o);
			}
			return Json.ok().fluentPut("objs", Json.array(items));
		});
		s.route("api/home/star-stores", r -> {
			for (JSONObject store : st.table("stores")) {
				if ("1".equals(store.getString("isStarSeller"))) {
					JSONObject o = Json.pick(store, "store_id", "store_name");
					o.put("store_logo", store.getString("storeLogo"));
					o.put("evaluate", store.getString("store_evaluate1"));
					o.put("store_salenum", String.valueOf(GoodsApi.storeSales(st, store.getString("store_id"))));
					JSONObject m = st.find("markets", "market_id", store.getString("market_id"));
					o.put("marketInfo", m == null ? "" : m.getString("market_name"));
					return Json.ok().fluentPut("starStore", o);
				}
			}
			return Json.fail("暂无明星店铺");
		});
		s.route("api/home/caiba-news", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject a : st.table("articles")) {
				JSONObject o = Json.pick(a, "id", "title", "addTime");
				o.put("photo", a.getString("imgUrl"));
				JSONObject c = st.find("articleClasses", "id", a.getString("classId"));
				o.put("className", c == null ? "" : c.getString("className"));
				items.add(o);
			}
			return Json.ok().fluentPut("infomationList", Json.array(items));
		});
		s.route(Arrays.asList("api/home/combo-buy", "api/home/combine"), r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject d : st.table("dishes")) {
				JSONObject o = Json.pick(d, "varietyName", "photo", "reason");
				o.put("varietyId", d.getString("variety_id"));
				items.add(o);
			}
			return Json.ok().fluentPut("dishestitle", "组合购买").fluentPut("dishesTitleText", "一键买齐")
					.fluentPut("varietys", Json.array(items)).fluentPut("datas", Json.array(items));
		});
		s.route("api/home/spu-recommend", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject c : st.table("marketClasses")) {
				JSONObject o = new JSONObject(true);
				o.put("calssId", c.getString("classId"));
				o.put("calssName", c.getString("className"));
				o.put("calssImageUrl", r.server.baseUrl() + "img/class" + c.getString("classId") + ".png");
				items.add(o);
			}
			// then the feature entries (每日签到, 我的订单 ...), which name no class
			items.addAll(st.table("homeEntries"));
			return Json.ok().fluentPut("flag", "1").fluentPut("objs", Json.array(items));
		});
		s.route("api/home/activity-zone", r -> {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject g : goodsNear(st, r)) {
				if ("1".equals(g.getString("recommend"))) {
					JSONObject o = Json.pick(g, "goods_name", "goods_current_price", "img", "goods_original_price", "store_name",
							"goods_inventory", "standard_description");
					o.put("id", g.getString("goods_id"));
					o.put("discount_price", g.getString("goods_price"));
					o.put("outBusiness", "0");
					o.put("goods_inventory_type", "0");
					o.put("restriction_count", "0");
					goods.add(o);
				}
			}
			// the zones running today
			List<JSONObject> zones = new ArrayList<JSONObject>();
			for (JSONObject z : st.table("activityZones")) {
				if (ActivityApi.running(z)) {
					zones.add(Json.pick(z, "activityId", "ac_title", "imageUrl", "mark").fluentPut("objs", Json.array(goods)));
				}
			}
			return Json.ok().fluentPut("infos", Json.array(zones));
		});
		s.route(Arrays.asList("api/home/youxuan"), r -> Json.ok().fluentPut("objs", Json.array(st.table("youpinGoods"))));
	}

	/** A banner as an Images item. */
	static JSONObject image(JSONObject b) {
		JSONObject o = new JSONObject(true);
		o.put("id", b.getString("appBannerId"));
		o.put("appBannerId", b.getString("appBannerId"));
		o.put("imageUrl", b.getString("imgUrl"));
		o.put("banner_image_url_second", b.getString("imgUrl"));
		// openType "App" opens the screen type names (openUrl: the picture); other banners open advertUrl when openUrl is "1"
		boolean app = "App".equals(b.getString("openType"));
		o.put("openUrl", app ? b.getString("imgUrl") : b.getString("url").isEmpty() ? "0" : "1");
		o.put("advertUrl", b.getString("url"));
		o.put("openType", b.getString("openType"));
		o.put("activityId", b.getString("activityId"));
		o.put("type", b.getString("type"));
		o.put("activityTitle", b.getString("title"));
		return o;
	}

	/** Tangram cards of a configurable home-page module: one column of goods cells. */
	static JSONArray cards(Store st, String module) {
		JSONArray cards = new JSONArray();
		JSONObject card = new JSONObject(true);
		card.put("type", "container-oneColumn");
		card.put("id", module);
		card.put("index", "1");
		JSONArray items = new JSONArray();
		if ("carousel".equals(module)) {
			for (JSONObject b : st.table("banners")) {
				JSONObject cell = image(b);
				cell.put("type", "img");
				items.add(cell);
			}
		} else {
			for (JSONObject g : st.table("goods")) {
				JSONObject cell = GoodsApi.food(g);
				cell.put("type", "singleGoods");
				items.add(cell);
			}
		}
		card.put("items", items);
		cards.add(card);
		return cards;
	}

	/** The plot area nearest to the request's point (plotarea_lat/lng or lat/lng), within 10 km. */
	static JSONObject nearestPlot(Store st, Req r) {
		double lat = parse(r.str("plotarea_lat", r.str("lat")));
		double lng = parse(r.str("plotarea_lng", r.str("lng")));
		if (Double.isNaN(lat) || Double.isNaN(lng)) {
			if (r.user != null) {
				JSONObject a = AccountApi.addrInfo(st, r.user);
				return st.find("plotAreas", "area_id", a.getString("area_id"));
			}
			return null;
		}
		JSONObject best = null;
		double bestKm = 10;
		for (JSONObject p : st.table("plotAreas")) {
			double km = km(lat, lng, parse(p.getString("lat")), parse(p.getString("lng")));
			if (km <= bestKm) {
				best = p;
				bestKm = km;
			}
		}
		return best;
	}

	/** The goods of the markets serving the request's point (all goods when no point is given). */
	static List<JSONObject> goodsNear(Store st, Req r) {
		JSONObject plot = nearestPlot(st, r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : st.table("goods")) {
			if (plot == null || plot.getJSONArray("market_ids").contains(g.getString("market_id"))) {
				list.add(g);
			}
		}
		return list;
	}

	static double parse(String s) {
		try {
			return s == null || s.isEmpty() ? Double.NaN : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
