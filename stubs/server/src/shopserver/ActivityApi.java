// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Promotion and recipe calls of the shop server stand-in: seckill activities and their goods
 * (goods with a seckill price), special-price goods and recommendations, activity pages,
 * recipes (dishes) with their ingredients, the 优品 subjects, order red packs, store info.
 */
final class ActivityApi {

	private ActivityApi() {
	}

	private static boolean paid(JSONObject o) {
		return o.getString("payTime") != null && !o.getString("payTime").isEmpty();
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/seckill/activities", r -> {
			JSONObject act = seckill(st, r);
			act.remove("marketGoodsList");
			act.put("serverTime", Json.now());
			return Json.ok().fluentPut("serverTime", Json.now()).fluentPut("activityList", Json.array(Arrays.asList(act)));
		});
		s.route(Arrays.asList("api/seckill/goods", "api/seckill/goods-by-class"), r -> {
			JSONObject ans = Json.ok();
			ans.putAll(seckill(st, r));
			ans.put("goodsList", ans.get("marketGoodsList"));
			ans.put("returnList", tabs(st, r));
			ans.put("serverTime", Json.now());
			// the flash-sale page reads the session from activityMap (a JSON text): times as
			// HH:mm, startFlag "0" while it runs, its goods grouped by market
			JSONObject map = new JSONObject(true);
			map.put("id", ans.getString("id"));
			map.put("activityId", ans.getString("activityId"));
			map.put("startFlag", "0");
			map.put("beginTime", "08:00");
			map.put("endTime", "22:00");
			map.put("spike_activity_image", ans.getString("spike_activity_image"));
			java.util.Map<String, JSONObject> markets = new java.util.LinkedHashMap<String, JSONObject>();
			for (Object o : ans.getJSONArray("marketGoodsList")) {
				JSONObject g = (JSONObject) o;
				JSONObject m = markets.get(g.getString("goods_market_id"));
				if (m == null) {
					JSONObject rec = st.find("markets", "market_id", g.getString("goods_market_id"));
					m = new JSONObject(true);
					m.put("marketId", g.getString("goods_market_id"));
					m.put("marketName", rec == null ? "" : rec.getString("market_name"));
					m.put("goodsList", new JSONArray());
					markets.put(g.getString("goods_market_id"), m);
				}
				m.getJSONArray("goodsList").add(g);
			}
			map.put("marketGoodsList", new JSONArray(new ArrayList<Object>(markets.values())));
			ans.put("activityMap", map.toJSONString());
			return ans;
		});
		// the special-price goods near the caller, of the class classify names (any other: all), in
		// objs by market; returnList: the tabs of the flash-sale page (秒杀, then the goods' classes)
		s.route("api/special/goods", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			List<String> classes = classNames(st, specialGoods(st, r));
			for (JSONObject g : specialGoods(st, r)) {
				if (!classes.contains(r.str("classify")) || classNames(st, Arrays.asList(g)).contains(r.str("classify"))) {
					JSONObject f = GoodsApi.food(g);
					f.put("special_price", g.getString("spikePrice").isEmpty() ? g.getString("goods_price") : g.getString("spikePrice"));
					f.put("id", g.getString("goods_id")); // the zone's rows open the goods by its id (Food.getId)
					items.add(f);
				}
			}
			JSONObject store = new JSONObject(true);
			store.put("goods", Json.array(items));
			store.put("storeGoods", Json.array(items));
			JSONObject ans = Json.page(Json.ok(), "tradingRecords", items, r, 20).fluentPut("list", Json.array(Arrays.asList(store)));
			java.util.Map<String, JSONObject> markets = new java.util.LinkedHashMap<String, JSONObject>();
			for (Object o : ans.getJSONArray("tradingRecords")) {
				JSONObject f = (JSONObject) o;
				markets.computeIfAbsent(f.getString("goods_market_id"), id -> new JSONObject(true).fluentPut("market_id", id)
						.fluentPut("market_name", f.getString("market_name")).fluentPut("goods", new JSONArray())).getJSONArray("goods").add(f);
			}
			return ans.fluentPut("objs", Json.array(markets.values())).fluentPut("returnList", tabs(st, r)).fluentPut("spikeId", seckill(st, r).getString("id"));
		});
		s.route(Arrays.asList("api/special/recommend", "api/activity/recommend-list", "api/activity/recommend-goods"), r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject g : HomeApi.goodsNear(st, r)) {
				if ("1".equals(g.getString("recommend"))) {
					JSONObject o = new JSONObject(true);
					o.put("goodsId", g.getString("goods_id"));
					o.put("goodsName", g.getString("goods_name"));
					o.put("goodsImage", g.getString("goods_img_url"));
					o.put("goodsPrice", g.getString("goods_original_price"));
					o.put("storePrice", g.getString("goods_price"));
					o.put("goodsUnitDes", g.getString("standard_description"));
					o.put("marketId", g.getString("market_id"));
					o.put("storeName", g.getString("store_name"));
					items.add(o);
				}
			}
			return Json.page(Json.ok(), "objs", items, r, 20);
		});
		// an activity zone: its picture, and a goods tab for each class of its goods near the caller
		s.route("api/activity/classify", r -> {
			JSONObject zone = st.find("activityZones", "activityId", r.str("activityId"));
			if (zone == null) {
				return Json.fail("活动不存在");
			}
			return Json.ok().fluentPut("activityType", zone.getString("activityType")).fluentPut("mark", zone.getString("mark"))
					.fluentPut("returnList", classNames(st, specialGoods(st, r)))
					.fluentPut("imageUrl5", zone.getString("imageUrl")).fluentPut("imageWidth", "750").fluentPut("imageHeight", "300");
		});
		s.route("api/activity/description", r -> Json.ok().fluentPut("description", "活动期间指定商品限时特价，数量有限，售完即止。"));
		s.route(Arrays.asList("api/activity/goods", "api/activity/market-goods"), r -> {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject g : HomeApi.goodsNear(st, r)) {
				if ("1".equals(g.getString("recommend"))) {
					goods.add(g);
					items.add(GoodsApi.food(g));
				}
			}
			JSONObject store = new JSONObject(true);
			store.put("store_name", "活动商品");
			store.put("goods", Json.array(items));
			store.put("storeGoods", Json.array(items));
			JSONObject ans = Json.page(Json.ok(), "list", Arrays.asList(store), r, 20).fluentPut("tradingRecords", Json.array(items))
					.fluentPut("imageUrl5", r.server.baseUrl() + "img/activity1.png?w=750&h=300").fluentPut("imageWidth", "750").fluentPut("imageHeight", "300")
					.fluentPut("isDefaultClassify", "1");
			if ("1".equals(r.str("marketActivityGoods"))) {
				// the fresh zone's goods by class, each class's by market (the other zone reads returnList as names)
				ans.put("returnList", byClassAndMarket(st, goods));
			}
			return ans;
		});
		// flag "1" while the zone runs; the recipes (model nutrition) while there are any
		s.route("api/activity/status", r -> {
			JSONObject zone = st.find("activityZones", "activityId", r.str("activityId"));
			boolean on = "nutrition".equals(r.str("model")) ? !st.table("dishes").isEmpty() : zone != null && running(zone);
			return Json.ok().fluentPut("flag", on ? "1" : "0");
		});
		// ---- recipes
		s.route("api/recipe/detail", r -> {
			JSONObject d = st.find("dishes", "variety_id", r.str("variety_id"));
			if (d == null) {
				return Json.fail("菜谱不存在");
			}
			JSONObject o = new JSONObject(true);
			o.put("variety_id", d.getString("variety_id"));
			o.put("name", d.getString("varietyName"));
			o.put("reason", d.getString("reason"));
			o.put("introduction", d.getString("reason"));
			o.put("videophoto", d.getString("photo"));
			o.put("favourite", r.user != null && FavoriteApi.find(st, r.userId(), "dish", d.getString("variety_id")) != null ? 1 : 0);
			o.put("difficulty", 1);
			o.put("time", "30分钟");
			o.put("persons", "2人份");
			o.put("cookingSteps", "洗净切块，下锅翻炒，调味出锅。");
			JSONArray main = new JSONArray();
			for (Object gid : d.getJSONArray("goods")) {
				JSONObject g = st.find("goods", "goods_id", gid);
				JSONObject m = new JSONObject(true);
				m.put("ingredientsName", g.getString("goods_name"));
				m.put("consumption", g.getString("standard_description"));
				main.add(m);
			}
			o.put("main", main);
			o.put("auxiliary", new JSONArray());
			// the detail page shows the first picture, four nutrition bars (energy, carbohydrate,
			// protein, fat) and shares the recipe's page
			JSONObject pic = new JSONObject(true);
			pic.put("url", d.getString("photo"));
			pic.put("width", 750);
			pic.put("height", 560);
			o.put("detailspicture", Json.array(Arrays.asList(pic)));
			JSONArray nut = new JSONArray();
			String[][] values = {{"热量", "12", "260"}, {"碳水化合物", "8", "24"}, {"蛋白质", "30", "18"}, {"脂肪", "15", "9"}};
			for (String[] v : values) {
				JSONObject n = new JSONObject(true);
				n.put("viceName", v[0]);
				n.put("NRV", v[1]);
				n.put("value", v[2]);
				nut.add(n);
			}
			o.put("dishesVarietyVices", nut);
			o.put("crowd", "一般人群");
			o.put("tips", "");
			o.put("share", r.server.baseUrl() + "page/recipe/share?variety_id=" + d.getString("variety_id"));
			return Json.ok().fluentPut("dishes", o);
		});
		s.route("api/recipe/materials", r -> {
			JSONObject d = st.find("dishes", "variety_id", r.str("variety_id"));
			if (d == null) {
				return Json.fail("菜谱不存在");
			}
			JSONArray spus = new JSONArray();
			String market = null;
			for (Object gid : d.getJSONArray("goods")) {
				JSONObject g = st.find("goods", "goods_id", gid);
				market = g.getString("market_id");
				JSONObject o = new JSONObject(true);
				o.put("goods_id", g.getString("goods_id"));
				o.put("goods_name", g.getString("goods_name"));
				o.put("skuunitdes", g.getString("standard_description"));
				o.put("store_price", g.getString("goods_price"));
				o.put("photo", g.getString("goods_img_url"));
				o.put("seleted", "1");
				o.put("num", 1);
				o.put("ingredientId", g.getString("goods_id"));
				spus.add(o);
			}
			JSONObject group = new JSONObject(true);
			group.put("goods", spus);
			return Json.ok().fluentPut("marketId", market).fluentPut("dishesVarietyName", d.getString("varietyName"))
					.fluentPut("main", Json.array(Arrays.asList(group))).fluentPut("auxiliary", new JSONArray());
		});
		// the recipe filter: the top classes, each with its spec groups (the classes under it) whose
		// specs are the goods' classes, spuIds their goods ids; sub-categories: one class's groups
		s.route("api/recipe/filter/categories", r -> {
			JSONArray objs = new JSONArray();
			for (JSONObject c : st.table("marketClasses")) {
				objs.add(filterEntry(c.getString("className"), c.getString("classId"), "", new JSONArray()).fluentPut("subCategory", specGroups(st, c)));
			}
			return Json.ok().fluentPut("objs", objs);
		});
		s.route("api/recipe/filter/sub-categories", r -> {
			JSONObject c = st.find("marketClasses", "classId", r.str("categoryId"));
			return Json.ok().fluentPut("objs", c == null ? new JSONArray() : specGroups(st, c));
		});
		// the dishes cooked with goods of every chosen spec (all of them with none chosen)
		s.route("api/recipe/filter/foods", r -> {
			JSONArray filter = r.model.getJSONArray("filter");
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject d : st.table("dishes")) {
				boolean cooks = true;
				for (int i = 0; filter != null && i < filter.size(); i++) {
					String spus = filter.getJSONObject(i).getString("spuids");
					cooks &= !java.util.Collections.disjoint(Arrays.asList(String.valueOf(spus).split(",")), d.getJSONArray("goods"));
				}
				if (!cooks) {
					continue;
				}
				JSONObject o = Json.pick(d, "varietyName", "photo", "reason");
				o.put("varietyId", d.getString("variety_id"));
				o.put("falvous", "家常");
				items.add(o);
			}
			JSONObject ans = Json.page(Json.ok(), "objs", items, r, 20);
			ans.put("currentPage", Integer.parseInt(ans.getString("currentPage")));
			ans.put("totalPage", Integer.parseInt(ans.getString("totalPage")));
			return ans.fluentPut("topVarietyIds", "");
		});
		// ---- 优品 subjects, store info, order red packs, server info
		s.route("api/youpin/subjects", r -> Json.ok().fluentPut("objs", Json.array(st.table("subjects"))));
		s.route("api/store/info", r -> {
			JSONObject store = st.find("stores", "store_id", r.str("id"));
			return store == null ? Json.fail("店铺不存在") : Json.ok().fluentPut("store", GoodsApi.store(st, r, store));
		});
		// an order's share red pack (orderID; without one, the caller's latest paid order), offered
		// while the order awaits preparation, and the gifts of its market's full-give rules
		// (poorMoney: what the order's goods total lacks of the rule's amount); shareGoodsName names
		// the unused supplier coupon the order's QR won
		s.route(Arrays.asList("api/order/red-pack/share", "api/order/red-pack/gifts"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject o = r.str("orderID") == null ? null : OrderApi.own(st, r, r.str("orderID"));
			for (JSONObject x : r.str("orderID") == null ? st.findAll("orders", "userId", r.userId()) : new ArrayList<JSONObject>()) {
				if (paid(x) && (o == null || x.getString("payTime").compareTo(o.getString("payTime")) > 0)) {
					o = x;
				}
			}
			if (o == null) {
				return Json.fail("订单不存在");
			}
			JSONArray gifts = new JSONArray();
			for (JSONObject g : !paid(o) ? new ArrayList<JSONObject>() : st.findAll("fullGiveRules", "market_id", o.getString("market_id"))) {
				JSONObject gift = new JSONObject(true);
				gift.put("img", g.getString("img"));
				gift.put("marketId", g.getString("market_id"));
				gift.put("poorMoney", Json.money(g.getString("minOrderAmount")).subtract(Json.money(o.getString("totalPrice"))).max(java.math.BigDecimal.ZERO).setScale(2).toPlainString());
				gifts.add(gift);
			}
			JSONObject won = st.find("coupons", "orderId", o.getString("orderId"));
			return Json.ok().fluentPut("orderID", o.getString("orderId"))
					.fluentPut("shareGoodsName", won != null && "unused".equals(won.getString("state")) ? won.getString("name") : "").fluentPut("enable", String.valueOf("20".equals(o.getString("order_status"))))
					.fluentPut("count", "5").fluentPut("shareTitle", "分享红包给好友").fluentPut("shareSecondTitle", "好友下单立减")
					.fluentPut("shareURL", r.server.baseUrl() + "page/invite/share?orderID=" + o.getString("orderId"))
					.fluentPut("shareImg", r.server.baseUrl() + "img/redpack.png").fluentPut("appImg", r.server.baseUrl() + "img/redpack.png")
					.fluentPut("giftsGoods", gifts);
		});
		// the low-price exchange activity of a market: with a basket of goodsTotalPrice, one step
		// (type "3", 换购) offers the market's recommended goods at their special price; a goods can
		// be ticked (invaidStatus "false") once the basket reaches the step, and comes checked "1"
		// while the caller's choice holds it
		s.route("api/activity/choose-goods", r -> {
			JSONObject step = new JSONObject(true);
			step.put("activityId", r.str("activityId", "1"));
			step.put("stepId", "1");
			step.put("stepName", "满30元换购");
			step.put("type", "3");
			step.put("minOrderPrice", EXCHANGE_STEP);
			step.put("exchangeCount", "1");
			step.put("exclusion", "0");
			boolean reached = Json.money(r.str("goodsTotalPrice")).compareTo(Json.money(EXCHANGE_STEP)) >= 0;
			JSONArray chosen = choice(st, r.owner(), r.str("marketId"));
			JSONArray goods = new JSONArray();
			for (JSONObject g : offers(st, r)) {
				JSONObject o = Json.pick(g, "goods_id", "store_id", "goods_name", "standard_description", "goods_inventory", "goods_price",
						"goods_current_price", "store_name", "img");
				o.put("type", step.getString("type"));
				o.put("exchangeCount", step.getString("exchangeCount"));
				// each goods of the step comes exchangeCount at a time
				o.put("goods_count", step.getString("exchangeCount"));
				o.put("categoryId", g.getString("classify_id"));
				o.put("invaidStatus", String.valueOf(!reached));
				o.put("checked", chosen.contains(g.getString("goods_id")) ? "1" : "0");
				goods.add(o);
			}
			step.put("goodsList", goods);
			JSONObject ans = Json.ok().fluentPut("activityId", r.str("activityId", "1")).fluentPut("exclusion", "0")
					.fluentPut("maxConvertTypeExchangeCount", step.getString("exchangeCount")).fluentPut("maxGetTypeExchangeCount", "0");
			ans.put("maxHuanCount", 1);
			ans.put("maxManCount", 0);
			ans.put("objs", Json.array(Arrays.asList(step)));
			return ans;
		});
		// the confirmed choice: the ticked goods (activityGoods, each with its goods_id) that the
		// market offers; kept per caller and market
		s.route("api/activity/choose-goods/submit", r -> {
			if (Json.money(r.str("goodsTotalPrice")).compareTo(Json.money(EXCHANGE_STEP)) < 0) {
				return Json.fail("未达到换购门槛");
			}
			JSONArray ids = new JSONArray();
			Object sent = r.model.get("activityGoods");
			JSONArray ticked = sent instanceof JSONArray ? (JSONArray) sent : sent == null ? new JSONArray() : com.alibaba.fastjson.JSON.parseArray(String.valueOf(sent));
			List<JSONObject> offered = offers(st, r);
			for (int i = 0; i < ticked.size(); i++) {
				String id = ticked.getJSONObject(i).getString("goods_id");
				for (JSONObject g : offered) {
					if (g.getString("goods_id").equals(id) && !ids.contains(id)) {
						ids.add(id);
					}
				}
			}
			JSONObject c = new JSONObject(true);
			c.put("owner", r.owner());
			c.put("marketId", r.str("marketId"));
			c.put("activityId", r.str("activityId"));
			c.put("activityGoods", ids);
			c.put("addTime", Json.now());
			st.table("activityChoices").removeIf(o -> r.owner().equals(o.getString("owner")) && String.valueOf(r.str("marketId")).equals(o.getString("marketId")));
			st.table("activityChoices").add(c);
			return Json.ok("已选择换购商品");
		});
		s.route("api/youpin-order/after-sale/detail", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject a = st.find("afterSales", "superiorGoodsAfterSale_id", r.str("superiorGoodsAfterSale_id"));
			if (a == null || !r.userId().equals(a.getString("userId"))) {
				return Json.fail("售后单不存在");
			}
			JSONObject g = st.find("youpinGoods", "supGoodsId", a.getString("supGoodsId"));
			JSONObject info = Json.pick(a, "addTime", "reason", "quantity", "type");
			info.put("supStorePrice", g.getString("supStorePrice"));
			info.put("mainImgURL", g.getString("mainImgURL"));
			JSONObject refund = new JSONObject(true);
			// refund is the state text the screen shows; returnPrice the amount refunded
			refund.put("refund", a.getString("refundState") == null ? "退款中" : a.getString("refundState"));
			refund.put("returnPrice", a.getString("refund"));
			refund.put("compensationCoupon", "0.00");
			refund.put("paymentCommission", "0.00");
			return Json.ok().fluentPut("afterSaleInfo", info).fluentPut("refundInfo", refund);
		});
		s.route("api/system/server-info", r -> Json.ok().fluentPut("serverTime", Json.now()));
		s.route("api/youpin-order/confirm-pay", r -> {
			JSONObject pay = st.find("payments", "pay_id", r.str("pay_id"));
			if (pay == null) {
				return Json.fail("支付单不存在");
			}
			return "paid".equals(pay.getString("status")) ? Json.ok("支付成功") : Json.fail("未支付");
		});
	}

	/** The basket total from which a market's exchange step offers its goods. */
	static final String EXCHANGE_STEP = "30.00";

	/** The goods a market's exchange step offers (marketId): its recommended goods near the caller. */
	static List<JSONObject> offers(Store st, Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : HomeApi.goodsNear(st, r)) {
			if ("1".equals(g.getString("recommend")) && (r.str("marketId") == null || r.str("marketId").equals(g.getString("market_id")))) {
				list.add(g);
			}
		}
		return list;
	}

	/** The goods ids of the caller's confirmed exchange choice in a market (empty when none). */
	static JSONArray choice(Store st, String owner, String marketId) {
		for (JSONObject c : st.findAll("activityChoices", "owner", owner)) {
			if (String.valueOf(marketId).equals(c.getString("marketId"))) {
				return c.getJSONArray("activityGoods");
			}
		}
		return new JSONArray();
	}

	/** Whether the activity zone runs today (beginDate to endDate). */
	static boolean running(JSONObject zone) {
		return zone.getString("beginDate").compareTo(Json.today()) <= 0 && Json.today().compareTo(zone.getString("endDate")) <= 0;
	}

	/** A filter bean: name, categoryId, spuIds (goods ids, comma separated) and contents. */
	static JSONObject filterEntry(String name, String id, String spuIds, JSONArray contents) {
		return new JSONObject(true).fluentPut("name", name).fluentPut("categoryId", id).fluentPut("spuIds", spuIds)
				.fluentPut("contents", contents).fluentPut("subCategory", new JSONArray());
	}

	/** A top class's spec groups: its second classes, each holding the classes under it that have goods. */
	static JSONArray specGroups(Store st, JSONObject top) {
		JSONArray groups = new JSONArray();
		for (Object o : top.getJSONArray("childs")) {
			JSONObject two = (JSONObject) o;
			JSONArray specs = new JSONArray();
			List<String> all = new ArrayList<String>();
			for (Object k : two.getJSONArray("childs")) {
				JSONObject c = (JSONObject) k;
				List<String> ids = new ArrayList<String>();
				for (JSONObject g : st.findAll("goods", "classify_id", c.getString("classId"))) {
					ids.add(g.getString("goods_id"));
				}
				if (!ids.isEmpty()) {
					specs.add(filterEntry(c.getString("className"), c.getString("classId"), String.join(",", ids), null));
					all.addAll(ids);
				}
			}
			if (!specs.isEmpty()) {
				groups.add(filterEntry(two.getString("className"), ((JSONObject) two.getJSONArray("childs").get(0)).getString("classTwoId"), String.join(",", all), specs));
			}
		}
		return groups;
	}

	/** The goods near the caller with a seckill price or recommended (the activity zones' goods). */
	static List<JSONObject> specialGoods(Store st, Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : HomeApi.goodsNear(st, r)) {
			if (!g.getString("spikePrice").isEmpty() || "1".equals(g.getString("recommend"))) {
				list.add(g);
			}
		}
		return list;
	}

	/** The names of the top classes of the goods, once each. */
	static List<String> classNames(Store st, List<JSONObject> goods) {
		List<String> names = new ArrayList<String>();
		for (JSONObject g : goods) {
			JSONObject c = st.find("marketClasses", "classId", g.getString("classOneId"));
			if (c != null && !names.contains(c.getString("className"))) {
				names.add(c.getString("className"));
			}
		}
		return names;
	}

	/** The fresh zone's goods groups (returnList): a classify for each top class, its goods by market. */
	static JSONArray byClassAndMarket(Store st, List<JSONObject> goods) {
		java.util.Map<String, java.util.Map<String, JSONObject>> classes = new java.util.LinkedHashMap<String, java.util.Map<String, JSONObject>>();
		for (JSONObject g : goods) {
			JSONObject c = st.find("marketClasses", "classId", g.getString("classOneId"));
			if (c != null) {
				classes.computeIfAbsent(c.getString("className"), k -> new java.util.LinkedHashMap<String, JSONObject>())
						.computeIfAbsent(g.getString("goods_market_id"), k -> new JSONObject(true)
								.fluentPut("market_name", g.getString("market_name")).fluentPut("goods", new JSONArray()))
						.getJSONArray("goods").add(GoodsApi.food(g));
			}
		}
		JSONArray groups = new JSONArray();
		classes.forEach((name, markets) -> groups.add(new JSONObject(true).fluentPut("classify", name).fluentPut("objsList", Json.array(markets.values()))));
		return groups;
	}

	/** The flash-sale page's tabs: 秒杀 while goods near the caller have a seckill price, then the special goods' classes. */
	static List<String> tabs(Store st, Req r) {
		List<String> tabs = classNames(st, specialGoods(st, r));
		if (!seckillGoods(st, r, "goods_id").isEmpty()) {
			tabs.add(0, "秒杀");
		}
		return tabs;
	}

	/** The goods with a seckill price near the caller, with the given keys, at that price. */
	static List<JSONObject> seckillGoods(Store st, Req r, String... keys) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject g : HomeApi.goodsNear(st, r)) {
			if (!g.getString("spikePrice").isEmpty()) {
				JSONObject o = Json.pick(g, keys);
				o.put("goods_store_price", g.getString("spikePrice"));
				o.put("goods_settlement_price", g.getString("spikePrice"));
				o.put("goods_main_photo", g.getString("goods_img_url"));
				o.put("goods_standard_description", g.getString("standard_description"));
				o.put("sale_flag", "1");
				items.add(o);
			}
		}
		return items;
	}

	/** Today's seckill activity: the goods with a seckill price near the caller. */
	static JSONObject seckill(Store st, Req r) {
		JSONArray goods = Json.array(seckillGoods(st, r, "goods_id", "goods_name", "store_name", "goods_price", "goods_inventory", "goods_market_id"));
		JSONObject act = new JSONObject(true);
		act.put("id", "1");
		act.put("activityId", "1");
		act.put("startFlag", "1");
		act.put("beginTime", Json.today() + " 08:00:00");
		act.put("endTime", Json.today() + " 22:00:00");
		act.put("time", String.valueOf(4 * 3600 * 1000L));
		act.put("spike_activity_image", r.server.baseUrl() + "img/seckill.png");
		act.put("marketGoodsList", goods);
		return act;
	}
}
