// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Goods, market, store and search calls of the shop server stand-in (api/goods/*, api/market/*,
 * api/store/*, api/search/*, api/youpin/*), read from the store; cart counts come from the
 * caller's basket.
 */
final class GoodsApi {

	private GoodsApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		// market goods by goods_id, 优品 goods by supGoodsId; a GET of an exchange goods' id (the
		// points mall opens goodsId=exchangeGoodsId in a WebView) is that goods' page
		s.route("api/goods/detail", r -> {
			String supId = r.str("supGoodsId");
			if (supId != null) {
				JSONObject g = st.find("youpinGoods", "supGoodsId", supId);
				if (g == null) {
					return Json.fail("商品不存在");
				}
				JSONObject d = (JSONObject) g.clone();
				JSONObject sup = st.find("suppliers", "supplierId", g.getString("supplierId"));
				d.put("supplierName", sup == null ? "" : sup.getString("name"));
				d.put("goodsImgURLs", Json.array(Arrays.asList(g.getString("mainImgURL"))));
				// the description pictures (their size sets the picture width), the quality
				// certificates (none stored), the buyer's count in the 优品 basket
				d.put("gpImgURLs", Json.array(Arrays.asList(g.getString("mainImgURL"))));
				d.put("gpImgPhotos", new JSONObject(true).fluentPut("width", 750).fluentPut("height", "750").fluentPut("url", g.getString("mainImgURL")));
				d.put("qualityphoto", new JSONArray());
				d.put("servicePhone", st.param("serviceTel"));
				int inCart = 0;
				for (JSONObject l : st.findAll("youpinCartLines", "owner", r.owner())) {
					if (supId.equals(l.getString("supGoodsId"))) {
						inCart += l.getIntValue("count");
					}
				}
				d.put("count", inCart);
				return Json.ok().fluentPut("goodsDetail", d);
			}
			String id = r.str("goods_id", r.str("goodsId"));
			JSONObject g = st.find("goods", "goods_id", id);
			if (g == null) {
				if (r.isGet() && st.find("youpinGoods", "supGoodsId", id) != null) {
					return Pages.exchangeGoods(r, st.find("youpinGoods", "supGoodsId", id));
				}
				return Json.fail("商品不存在");
			}
			JSONObject line = CartApi.line(st, r.owner(), id);
			JSONObject m = st.find("markets", "market_id", g.getString("market_id"));
			JSONObject goods = food1(g, line);
			// the detail page reads the store's labels, the goods' specs (here only itself), the
			// market's delivery fee and the trace record of the goods' batch (empty when none)
			goods.put("storeLabel", new JSONArray());
			JSONObject spec = new JSONObject(true);
			spec.put("fgoods_id", id);
			spec.put("description", g.getString("standard_description"));
			spec.put("selected", true);
			goods.put("manySpecifications", Json.array(Arrays.asList(spec)));
			goods.put("ship_price", m == null ? null : m.getString("shipPrice"));
			JSONObject trace = new JSONObject(true);
			JSONObject batch = st.find("traceBatches", "goods_id", id);
			if (batch != null) {
				trace.putAll(batch);
				trace.put("up_stream_name", batch.getString("upstreamName"));
				trace.put("traceCode", batch.getString("shiAnBatchNumId"));
			}
			goods.put("trace_info", trace);
			JSONObject ans = Json.ok();
			ans.put("goods", goods);
			ans.put("goodsId", id);
			ans.put("market_id", g.getString("market_id"));
			ans.put("market_name", g.getString("market_name"));
			// the market's delivery time in minutes and its picture
			ans.put("marketTime", m == null ? null : m.getString("deliveryTime"));
			ans.put("marketUrl", m == null ? null : m.getString("market_img"));
			ans.put("goodsCount", line == null ? "0" : line.getString("goods_count"));
			ans.put("goods_cart_id", line == null ? "" : line.getString("goods_cart_id"));
			ans.put("isFresh", g.getString("daily_fresh"));
			List<JSONObject> same = new ArrayList<JSONObject>();
			for (JSONObject o : st.findAll("goods", "store_id", g.getString("store_id"))) {
				if (o != g) {
					same.add(food(o));
				}
			}
			ans.put("list", Json.array(same));
			return ans;
		});
		s.route(Arrays.asList("api/goods/by-sku"), r -> {
			JSONObject g = st.find("goods", "goods_id", r.str("sku_id", r.str("goods_id")));
			// the scan page (MipcaBean) reads goods_id at the top level
			return g == null ? Json.fail("商品不存在") : Json.ok().fluentPut("obj", food(g)).fluentPut("goods_id", g.getString("goods_id"));
		});
		s.route(Arrays.asList("api/goods/new", "api/goods/by-class", "api/market/class-goods"), r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			String cls = r.str("classId", r.str("goodsClassId", r.str("class_id")));
			for (JSONObject g : HomeApi.goodsNear(st, r)) {
				if (cls == null || cls.equals(g.getString("classify_id")) || cls.equals(g.getString("classOneId"))) {
					items.add(food(g));
				}
			}
			return Json.page(Json.ok(), "objs", items, r, 20).fluentPut("list", Json.array(items));
		});
		s.route("api/market/nearby", r -> {
			JSONObject plot = HomeApi.nearestPlot(st, r);
			List<JSONObject> items = new ArrayList<JSONObject>();
			if (plot != null) {
				for (Object id : plot.getJSONArray("market_ids")) {
					JSONObject m = st.find("markets", "market_id", id);
					JSONObject o = new JSONObject(true);
					o.put("marketId", m.getString("market_id"));
					o.put("deliveryDistance", m.getString("distance"));
					items.add(o);
				}
			}
			return Json.ok().fluentPut("nearbyMarketsList", Json.array(items));
		});
		s.route("api/market/exists", r -> {
			JSONObject plot = HomeApi.nearestPlot(st, r);
			List<JSONObject> items = new ArrayList<JSONObject>();
			if (plot != null) {
				for (Object id : plot.getJSONArray("market_ids")) {
					JSONObject m = st.find("markets", "market_id", id);
					JSONObject o = Json.pick(m, "market_id", "market_name", "market_type", "distance");
					o.put("market_lat", m.getString("plotarea_lat"));
					o.put("market_lng", m.getString("plotarea_lng"));
					o.put("marketImgUrl", m.getString("market_img"));
					o.put("market_store_count", String.valueOf(st.findAll("stores", "market_id", m.getString("market_id")).size()));
					items.add(o);
				}
			}
			return Json.ok(plot == null ? "该地址暂无配送服务" : "").fluentPut("markets", Json.array(items)).fluentPut("objs", Json.array(items))
					.fluentPut("enter", plot != null);
		});
		s.route("api/market/detail", r -> {
			JSONObject m = market(st, r);
			if (m == null) {
				return Json.fail("菜市场不存在");
			}
			JSONObject ans = Json.ok();
			for (String k : new String[]{"market_name", "market_img", "market_type", "businessHours", "charDescription", "deliveryDistance",
					"deliveryTime", "distance", "fullTraceability", "plotarea_lat", "plotarea_lng", "shipPrice", "marketLocation", "classify",
					"isRecommend", "addTime", "marketLabel"}) {
				ans.put(k, m.get(k));
			}
			ans.put("marketInfo", m.getString("charDescription"));
			ans.put("market_detail_open", "1");
			ans.put("goodsCount", String.valueOf(st.findAll("goods", "market_id", m.getString("market_id")).size()));
			ans.put("mapURL", r.server.baseUrl() + "page/market/delivery-range?marketId=" + m.getString("market_id"));
			List<JSONObject> rules = new ArrayList<JSONObject>();
			for (JSONObject v : st.findAll("voucherRules", "market_id", m.getString("market_id"))) {
				JSONObject o = new JSONObject(true);
				o.put("ruleId", v.getString("ruleId"));
				o.put("discountCouponRule", v.getString("description"));
				// MarketDiscountAdapter: "1" offers the claim button, "0" shows it claimed
				o.put("receive", CouponApi.received(st, r, v) ? "0" : "1");
				o.put("size", "1");
				rules.add(o);
			}
			ans.put("list", Json.array(rules));
			JSONObject act = new JSONObject(true);
			act.put("activityName", "满减");
			act.put("showText", "满" + m.getString("freeShipOver") + "元免配送费");
			ans.put("marketActivityShowTextList", Json.array(Arrays.asList(act)));
			return ans;
		});
		s.route("api/market/classes", r -> {
			JSONObject m = market(st, r);
			List<JSONObject> items = new ArrayList<JSONObject>();
			if (m != null) {
				for (JSONObject c : st.findAll("marketClasses", "market_id", m.getString("market_id"))) {
					JSONObject o = (JSONObject) c.clone();
					o.remove("market_id");
					items.add(o);
				}
			}
			return Json.ok().fluentPut("objs", Json.array(items)).fluentPut("refGoodsClassify", "0");
		});
		s.route(Arrays.asList("api/market/goods", "api/market/caishi/goods"), r -> {
			JSONObject m = market(st, r);
			String spu = r.str("spuId", r.str("classId"));
			List<JSONObject> items = new ArrayList<JSONObject>();
			if (m != null) {
				for (JSONObject g : st.findAll("goods", "market_id", m.getString("market_id"))) {
					if (spu == null || spu.equals(g.getString("classify_id")) || spu.equals(g.getString("classOneId"))) {
						items.add(marketGoods(st, r, g));
					}
				}
			}
			JSONObject ans = Json.page(Json.ok(), "goodsList", items, r, 50);
			ans.put("spuId", spu == null ? "" : spu);
			ans.put("marketStoreVoucherList", m == null ? new JSONArray() : CouponApi.storeVouchers(st, r, m));
			ans.put("marketVoucherList", new JSONArray());
			return ans;
		});
		s.route(Arrays.asList("api/market/stores", "api/market/store-list"), r -> {
			JSONObject m = market(st, r);
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject store : st.table("stores")) {
				if (m == null || m.getString("market_id").equals(store.getString("market_id"))) {
					items.add(store(st, r, store));
				}
			}
			return Json.page(Json.ok(), "list", items, r, 20);
		});
		s.route("api/store/detail", r -> {
			JSONObject store = st.find("stores", "store_id", r.str("id", r.str("storeId", r.str("store_id"))));
			if (store == null) {
				return Json.fail("店铺不存在");
			}
			return Json.ok().fluentPut("store", store(st, r, store));
		});
		s.route(Arrays.asList("api/store/goods", "api/store/search-goods", "api/store/goods-search"), r -> {
			String sid = r.str("storeId", r.str("store_id", r.str("id")));
			String word = r.str("keyword", r.str("queryText", r.str("goods_name")));
			if (word != null && word.isEmpty()) {
				word = null;
			}
			String cls = r.str("goodsClassId");
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject g : st.findAll("goods", "store_id", sid)) {
				if ((word == null || g.getString("goods_name").contains(word)) && (cls == null || cls.isEmpty() || cls.equals(g.getString("classify_id")))) {
					items.add(food(g));
				}
			}
			JSONArray classes = new JSONArray();
			JSONObject all = new JSONObject(true);
			all.put("goodsClassId", "");
			all.put("className", "全部");
			classes.add(all);
			return Json.page(Json.ok(), "list", items, r, 20).fluentPut("goods_class", classes).fluentPut("objs", Json.array(items));
		});
		s.route("api/store/name-suggest", r -> {
			String word = r.str("keyword", r.str("goodsName", r.str("queryText", r.str("goods_name", ""))));
			String sid = r.str("storeId", r.str("store_id"));
			JSONArray names = new JSONArray();
			for (JSONObject g : st.table("goods")) {
				if (g.getString("goods_name").contains(word) && (sid == null || sid.equals(g.getString("store_id")))) {
					JSONObject o = new JSONObject(true);
					o.put("id", g.getString("goods_id"));
					o.put("goodsName", g.getString("goods_name"));
					o.put("type", "1");
					names.add(o);
				}
			}
			return Json.ok().fluentPut("objs", names);
		});
		s.route("api/store/evaluations", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject e : st.findAll("evaluations", "store_id", r.str("store_id"))) {
				JSONObject o = new JSONObject(true);
				o.put("evaluate_infol", e.getString("evaluate_content"));
				o.put("evaluate_buyer_val", e.getString("evaluate_val"));
				o.put("evaluate_username", e.getString("userName"));
				o.put("evaluate_addTime", e.getString("addTime"));
				o.put("add_evaluate_info", e.getString("append"));
				o.put("userImages", e.getJSONArray("images") == null ? new JSONArray() : e.getJSONArray("images"));
				o.put("replyList", new JSONArray());
				items.add(o);
			}
			return Json.page(Json.ok(), "list", items, r, 20);
		});
		s.route(Arrays.asList("api/search/goods"), r -> {
			String word = r.str("queryText", r.str("keyword", ""));
			List<JSONObject> market = new ArrayList<JSONObject>();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : HomeApi.goodsNear(st, r)) {
				if (g.getString("goods_name").contains(word)) {
					market.add(food(g));
					found.add(g);
				}
			}
			List<JSONObject> sup = new ArrayList<JSONObject>();
			for (JSONObject g : st.table("youpinGoods")) {
				if (g.getString("supGoodsName").contains(word)) {
					sup.add(g);
				}
			}
			// marketList: the matching goods grouped by market (MarketListBean with its goodsList)
			Map<String, JSONObject> byMarket = new java.util.LinkedHashMap<String, JSONObject>();
			for (JSONObject g : found) {
				JSONObject f = food(g);
				String mid = g.getString("market_id");
				JSONObject m = byMarket.get(mid);
				if (m == null) {
					JSONObject rec = st.find("markets", "market_id", mid);
					m = new JSONObject(true);
					m.put("marketId", mid);
					m.put("marketName", rec == null ? f.getString("market_name") : rec.getString("market_name"));
					m.put("marketImgUrl", rec == null ? "" : rec.getString("market_img"));
					m.put("marketAvgSendTime", rec == null ? "" : rec.getString("deliveryTime"));
					m.put("goodsList", new JSONArray());
					byMarket.put(mid, m);
				}
				JSONObject item = (JSONObject) f.clone();
				item.put("market_id", mid);
				item.put("goods_img", f.getString("img"));
				m.getJSONArray("goodsList").add(item);
			}
			JSONObject ans = Json.page(Json.ok(), "marketList", new ArrayList<JSONObject>(byMarket.values()), r, 20);
			JSONArray sups = new JSONArray();
			for (JSONObject g : sup) {
				JSONObject o = (JSONObject) g.clone();
				o.put("goodsImgURLs", g.getString("mainImgURL"));
				sups.add(o);
			}
			ans.put("superiorList", sups);
			ans.put("objs", Json.array(market));
			JSONArray texts = new JSONArray();
			texts.add(word);
			ans.put("resultTextList", texts);
			return ans;
		});
		s.route("api/search/spu", r -> {
			String word = r.str("queryText", r.str("keyword", ""));
			JSONArray items = new JSONArray();
			for (JSONObject g : st.table("goods")) {
				if (g.getString("goods_name").contains(word)) {
					JSONObject o = new JSONObject(true);
					o.put("id", g.getString("goods_id"));
					o.put("goodsName", g.getString("goods_name"));
					o.put("type", "1");
					items.add(o);
				}
			}
			return Json.ok().fluentPut("objs", items);
		});
		s.route("api/search/hot", r -> {
			JSONArray items = new JSONArray();
			for (JSONObject g : st.table("goods")) {
				if (Integer.parseInt(g.getString("goods_salenum")) >= 120) {
					JSONObject o = new JSONObject(true);
					o.put("id", g.getString("goods_id"));
					o.put("spuName", g.getString("goods_name"));
					o.put("spuImageUrl", g.getString("goods_img_url"));
					items.add(o);
				}
			}
			return Json.ok().fluentPut("objs", items);
		});
		s.route("api/youpin/supplier/info", r -> {
			JSONObject sup = st.find("suppliers", "supplierId", r.str("supplier_id", r.str("supplierId")));
			return sup == null ? Json.fail("商家不存在") : Json.ok().fluentPut("obj", sup).fluentPut("supplierName", sup.getString("name"))
					.fluentPut("title", sup.getString("name")).fluentPut("useNormalFlag", sup.getString("useNormalFlag"))
					.fluentPut("superiorListImgURLs", new JSONArray()).fluentPut("supplierStoryImgURLs", new JSONArray());
		});
		s.route("api/youpin/supplier/background", r -> {
			JSONObject sup = st.find("suppliers", "supplierId", r.str("supplier_id", r.str("supplierId")));
			return sup == null ? Json.fail("商家不存在") : Json.ok().fluentPut("supplierIntroduction", sup.getString("supplierIntroduction"))
					.fluentPut("contactTelephone", sup.getString("contactTelephone")).fluentPut("addTime", sup.getString("addTime"))
					.fluentPut("supplierAptitudeImgURLs", new JSONArray()).fluentPut("supplierRealImgURLs", new JSONArray());
		});
		s.route(Arrays.asList("api/youpin/supplier/goods", "api/youpin/supplier/goods-page", "api/youpin/subject/goods", "api/youpin/stores"), r -> {
			// the supplier shop sends supplier_id
			String sup = r.str("supplier_id", r.str("supplierId"));
			String subj = r.str("supSubjectId", r.str("subjectId"));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject g : st.table("youpinGoods")) {
				if ((sup == null || sup.equals(g.getString("supplierId"))) && (subj == null || subj.equals(g.getString("supSubjectId")))) {
					items.add(g);
				}
			}
			JSONObject ans = Json.page(Json.ok(), "goodslist", items, r, 20);
			ans.put("objs", Json.array(items));
			ans.put("storeList", Json.array(items));
			ans.put("isLastPage", "1");
			// the subject zone shows the goods grouped by supplier
			JSONArray bySupplier = new JSONArray();
			java.util.Map<String, JSONObject> groups = new java.util.LinkedHashMap<String, JSONObject>();
			for (JSONObject g : items) {
				JSONObject grp = groups.get(g.getString("supplierId"));
				if (grp == null) {
					JSONObject supplier = st.find("suppliers", "supplierId", g.getString("supplierId"));
					grp = new JSONObject(true).fluentPut("supplierId", g.getString("supplierId"))
							.fluentPut("name", supplier == null ? "" : supplier.getString("name")).fluentPut("supGoodsList", new JSONArray());
					groups.put(g.getString("supplierId"), grp);
					bySupplier.add(grp);
				}
				grp.getJSONArray("supGoodsList").add(g);
			}
			ans.put("supGoodsSupplierList", bySupplier);
			ans.put("supSubjectId", subj == null ? "" : subj);
			return ans;
		});
		s.route(Arrays.asList("api/youpin/subject/banners", "api/youpin/pics"), r -> {
			List<JSONObject> imgs = new ArrayList<JSONObject>();
			for (JSONObject b : st.table("banners")) {
				imgs.add(HomeApi.image(b));
			}
			return Json.ok().fluentPut("images", Json.array(imgs)).fluentPut("objs", Json.array(imgs));
		});
		s.route("api/youpin/subject/description", r -> {
			JSONObject subj = st.find("subjects", "supSubjectId", r.str("supSubjectId"));
			return subj == null ? Json.fail("专题不存在") : Json.ok().fluentPut("obj", subj).fluentPut("description", subj.getString("description"));
		});
	}

	/** The market the request names (marketId / market_id / areaId), else the first one near its point. */
	static JSONObject market(Store st, Req r) {
		String id = r.str("marketId", r.str("market_id", r.str("area_id")));
		JSONObject m = st.find("markets", "market_id", id);
		if (m == null) {
			JSONObject plot = HomeApi.nearestPlot(st, r);
			if (plot != null) {
				m = st.find("markets", "market_id", plot.getJSONArray("market_ids").getString(0));
			}
		}
		return m;
	}

	static int storeSales(Store st, String storeId) {
		int n = 0;
		for (JSONObject g : st.findAll("goods", "store_id", storeId)) {
			n += Integer.parseInt(g.getString("goods_salenum"));
		}
		return n;
	}

	/** A store as a Store bean. */
	static JSONObject store(Store st, Req r, JSONObject store) {
		JSONObject o = Json.pick(store, "store_id", "store_name", "storeLogo", "store_evaluate1", "level", "isStarSeller", "store_regist_time",
				"store_telephone", "store_owner", "store_area_id", "store_area_name", "market_id");
		JSONObject m = st.find("markets", "market_id", store.getString("market_id"));
		o.put("market_name", m == null ? "" : m.getString("market_name"));
		o.put("store_salenum", String.valueOf(storeSales(st, store.getString("store_id"))));
		boolean fav = r.user != null && FavoriteApi.find(st, r.userId(), "store", store.getString("store_id")) != null;
		o.put("fav_flag", fav ? "1" : "0");
		// the store page (ShopActivity) reads these names
		o.put("store_fav_flag", fav ? "true" : "false");
		o.put("store_logo", store.getString("storeLogo"));
		o.put("isStoreOut", store.getString("isStoreOut") == null ? "0" : store.getString("isStoreOut"));
		o.put("storeStatusText", store.getString("storeStatusText"));
		o.put("deliveryInfo", m == null ? "" : "满" + m.getString("freeShipOver") + "元免配送费 约" + m.getString("deliveryTime") + "分钟送达");
		JSONObject chat = new JSONObject(true);
		chat.put("userId", store.getString("store_id"));
		chat.put("userName", store.getString("store_name"));
		chat.put("userLogo", store.getString("storeLogo"));
		chat.put("rongCloudUserId", "store" + store.getString("store_id"));
		o.put("rongCloudUserInfo", chat);
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (JSONObject g : st.findAll("goods", "store_id", store.getString("store_id"))) {
			goods.add(food(g));
		}
		o.put("storeGoods", Json.array(goods));
		return o;
	}

	/** A goods record as a Food bean (text fields only). */
	static JSONObject food(JSONObject g) {
		JSONObject o = Json.pick(g, "goods_id", "goods_name", "goods_price", "goods_store_price", "store_price", "goods_current_price",
				"goods_original_price", "goods_standard_price", "goods_img_url", "img", "store_id", "store_name", "goods_market_id",
				"market_name", "goods_inventory", "goods_salenum", "standard_description", "goods_abstract", "evaluate_value",
				"is_traceability");
		o.put("goodsClassId", g.getString("classify_id"));
		o.put("price", g.getString("goods_price"));
		o.put("marketActivityId", "-1"); // in no market activity
		o.put("img_small", g.getString("img"));
		o.put("goods_inventory_type", "0");
		o.put("is_deposit", "0");
		return o;
	}

	/** A goods record as the Food1 bean of the detail page, with the caller's cart line. */
	static JSONObject food1(JSONObject g, JSONObject line) {
		JSONObject o = Json.pick(g, "goods_id", "goods_name", "goods_price", "goods_store_price", "goods_current_price", "goods_original_price",
				"goods_standard_price", "img", "store_id", "store_name", "market_name", "goods_inventory", "goods_salenum", "standard_description",
				"goods_abstract", "goods_details", "evaluate_value", "is_traceability");
		o.put("price", g.getString("goods_price"));
		o.put("goods_standard_description", g.getString("standard_description"));
		o.put("goods_inventory_type", "0");
		o.put("is_deposit", "0");
		o.put("goods_count", line == null ? "0" : line.getString("goods_count"));
		o.put("goods_cart_id", line == null ? "" : line.getString("goods_cart_id"));
		o.put("goods_photos", Json.array(Arrays.asList(g.getString("goods_img_url"))));
		return o;
	}

	/** A goods record as a MarketGoods list item, with the caller's cart line. */
	static JSONObject marketGoods(Store st, Req r, JSONObject g) {
		JSONObject o = Json.pick(g, "goods_id", "goods_name", "goods_price", "goods_store_price", "goods_img", "store_id", "store_name",
				"market_id", "market_name", "goods_inventory", "goods_salenum", "standard_description", "classOneId", "classTwoId", "classify_id");
		JSONObject store = st.find("stores", "store_id", g.getString("store_id"));
		o.put("store_evaluate1", store == null ? "" : store.getString("store_evaluate1"));
		JSONObject line = CartApi.line(st, r.owner(), g.getString("goods_id"));
		o.put("goods_count", line == null ? "0" : line.getString("goods_count"));
		o.put("goodsCartId", line == null ? "" : line.getString("goods_cart_id"));
		o.put("storeTagAndName", g.getString("store_name"));
		return o;
	}
}
