// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Basket calls of the shop server stand-in: the market cart (api/cart/*) and the 优品 cart
 * (api/youpin-cart/*), kept per caller (user, else tourist), with counts bounded by inventory and
 * totals computed from the goods' prices.
 */
final class CartApi {

	private CartApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/cart/list", r -> {
			String area = r.str("area_id");
			Map<String, List<JSONObject>> byMarket = new LinkedHashMap<String, List<JSONObject>>();
			for (JSONObject line : st.findAll("cartLines", "owner", r.owner())) {
				JSONObject g = st.find("goods", "goods_id", line.getString("goods_id"));
				if (g == null || (area != null && !area.isEmpty() && !area.equals(g.getString("market_id")))) {
					continue;
				}
				byMarket.computeIfAbsent(g.getString("market_id"), k -> new ArrayList<JSONObject>()).add(line);
			}
			JSONObject plot = HomeApi.nearestPlot(st, r);
			JSONArray list = new JSONArray();
			for (Map.Entry<String, List<JSONObject>> e : byMarket.entrySet()) {
				JSONObject m = st.find("markets", "market_id", e.getKey());
				JSONObject bf = new JSONObject(true);
				bf.put("area_id", e.getKey());
				bf.put("area_name", m.getString("market_name"));
				bf.put("area_status", "1");
				bf.put("nearMarket", plot == null || plot.getJSONArray("market_ids").contains(e.getKey()) ? "1" : "0");
				bf.put("ship_price", m.getString("shipPrice"));
				bf.put("send_out_up_price", m.getString("freeShipOver"));
				Map<String, JSONObject> stores = new LinkedHashMap<String, JSONObject>();
				for (JSONObject line : e.getValue()) {
					JSONObject g = st.find("goods", "goods_id", line.getString("goods_id"));
					JSONObject store = stores.get(g.getString("store_id"));
					if (store == null) {
						store = new JSONObject(true);
						store.put("store_id", g.getString("store_id"));
						store.put("store_name", g.getString("store_name"));
						store.put("storeDisabled", "0"); // open: the seed stores have no closed state
						store.put("goods", new JSONArray());
						stores.put(g.getString("store_id"), store);
					}
					JSONObject f = GoodsApi.food(g);
					f.put("goods_cart_id", line.getString("goods_cart_id"));
					f.put("goods_count", line.getString("goods_count"));
					f.put("count", line.getString("goods_count"));
					f.put("invaidStatus", "false");
					store.getJSONArray("goods").add(f);
				}
				bf.put("stores", Json.array(stores.values()));
				bf.put("showLowPriceActivity", m.getString("lowPriceActivityId") == null ? "0" : "1");
				bf.put("lowPriceActivityId", m.getString("lowPriceActivityId"));
				// the goods of the caller's confirmed exchange choice, each with its step's threshold
				// (minOrderPrice) and kind (activityContent "3", 换购); goods_cart_id "ex" + goods id
				JSONArray offered = new JSONArray();
				for (Object id : ActivityApi.choice(st, r.owner(), e.getKey())) {
					JSONObject g = st.find("goods", "goods_id", String.valueOf(id));
					JSONObject o = Json.pick(g, "goods_id", "store_id", "goods_name", "goods_price", "goods_current_price", "standard_description",
							"goods_inventory", "img");
					o.put("categoryId", g.getString("classify_id"));
					o.put("goods_count", "1");
					o.put("goods_cart_id", "ex" + id);
					o.put("minOrderPrice", ActivityApi.EXCHANGE_STEP);
					o.put("activityContent", "3");
					o.put("invaidStatus", "false");
					offered.add(o);
				}
				JSONObject step = new JSONObject(true);
				step.put("id", "1");
				step.put("activity_id", m.getString("lowPriceActivityId"));
				step.put("minOrderPrice", ActivityApi.EXCHANGE_STEP);
				step.put("exchangeCount", "1");
				step.put("activityContent", "3");
				bf.put("lowPriceActivityGoods", offered);
				bf.put("lowPriceActivitySteps", m.getString("lowPriceActivityId") == null ? new JSONArray() : Json.array(Arrays.asList(step)));
				bf.put("total_price", total(st, r.owner(), e.getKey()).setScale(2).toPlainString());
				list.add(bf);
			}
			return Json.ok().fluentPut("list", list);
		});
		// sets a goods' count in the basket (0 removes it), or adds one to it (api/cart/add); answers the line and the basket total
		s.route(Arrays.asList("api/cart/update-count", "api/cart/add"), r -> {
			String id = r.str("goods_id");
			JSONObject g = st.find("goods", "goods_id", id);
			if (g == null) {
				return Json.fail("商品不存在");
			}
			JSONObject line = line(st, r.owner(), id);
			int count = r.path.endsWith("add") ? (line == null ? 0 : Integer.parseInt(line.getString("goods_count"))) + 1 : r.num("goods_count", 1);
			if (count > Integer.parseInt(g.getString("goods_inventory"))) {
				return Json.fail("库存不足").fluentPut("goods_count", line == null ? "0" : line.getString("goods_count"));
			}
			if (count <= 0) {
				if (line != null) {
					st.table("cartLines").remove(line);
				}
				line = null;
			} else if (line == null) {
				line = new JSONObject(true);
				line.put("owner", r.owner());
				line.put("goods_id", id);
				line.put("goods_count", String.valueOf(count));
				line.put("activityId", r.str("activityId", ""));
				st.insert("cartLines", "goods_cart_id", line);
			} else {
				line.put("goods_count", String.valueOf(count));
			}
			JSONObject obj = new JSONObject(true);
			obj.put("goods_cart_id", line == null ? "" : line.getString("goods_cart_id"));
			obj.put("goods_count", String.valueOf(Math.max(count, 0)));
			obj.put("goods_total_count", String.valueOf(totalCount(st, r.owner())));
			return Json.ok("已加入菜篮子").fluentPut("obj", obj).fluentPut("goods_count", obj.getString("goods_count"))
					.fluentPut("goods_cart_id", obj.getString("goods_cart_id"));
		});
		// adds a dish's ingredients: params={goods:[{goods_id,goods_count}]} or goods directly
		s.route("api/cart/add-ingredients", r -> {
			Object p = r.model.get("params");
			JSONObject req = p instanceof String ? com.alibaba.fastjson.JSON.parseObject((String) p) : p instanceof JSONObject ? (JSONObject) p : r.model;
			JSONArray goods = req.getJSONArray("goods");
			if (goods == null || goods.isEmpty()) {
				return Json.fail("请选择食材");
			}
			for (int i = 0; i < goods.size(); i++) {
				JSONObject item = goods.getJSONObject(i);
				if (st.find("goods", "goods_id", item.getString("goods_id")) == null) {
					continue;
				}
				JSONObject line = line(st, r.owner(), item.getString("goods_id"));
				int add = item.getIntValue("goods_count") <= 0 ? 1 : item.getIntValue("goods_count");
				if (line == null) {
					line = new JSONObject(true);
					line.put("owner", r.owner());
					line.put("goods_id", item.getString("goods_id"));
					line.put("goods_count", String.valueOf(add));
					line.put("activityId", "");
					st.insert("cartLines", "goods_cart_id", line);
				} else {
					line.put("goods_count", String.valueOf(Integer.parseInt(line.getString("goods_count")) + add));
				}
			}
			return Json.ok("已加入菜篮子").fluentPut("count", String.valueOf(totalCount(st, r.owner())));
		});
		s.route("api/cart/delete", r -> {
			String ids = r.str("goods_cart_id", "");
			int n = 0;
			for (String id : ids.split(",")) {
				JSONObject line = st.find("cartLines", "goods_cart_id", id.trim());
				if (line != null && r.owner().equals(line.getString("owner"))) {
					st.table("cartLines").remove(line);
					n++;
				}
				// an exchange goods ("ex" + goods id) leaves the caller's choice
				for (JSONObject c : id.trim().startsWith("ex") ? st.findAll("activityChoices", "owner", r.owner()) : new ArrayList<JSONObject>()) {
					n += c.getJSONArray("activityGoods").remove(id.trim().substring(2)) ? 1 : 0;
				}
			}
			return n == 0 ? Json.fail("商品不在菜篮子中") : Json.ok("已删除");
		});
		s.route(Arrays.asList("api/cart/clear-area", "api/cart/clear-market"), r -> {
			String area = r.str("area_id", r.str("marketId", r.str("areaId")));
			st.table("cartLines").removeIf(line -> r.owner().equals(line.getString("owner")) && (area == null
					|| area.equals(st.find("goods", "goods_id", line.getString("goods_id")).getString("market_id"))));
			return Json.ok("已清空");
		});
		s.route("api/cart/check-goods", r -> OrderApi.priceInfo(st, r, null));
		s.route("api/cart/check-address", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject a = st.find("addresses", "addr_id", r.str("addrId"));
			if (a == null) {
				return Json.fail("请选择收货地址");
			}
			JSONObject plot = st.find("plotAreas", "area_id", a.getString("area_id"));
			for (String gid : r.str("goodsIds", "").split(",")) {
				JSONObject g = st.find("goods", "goods_id", gid.trim());
				if (g != null && (plot == null || !plot.getJSONArray("market_ids").contains(g.getString("market_id")))) {
					return Json.fail("该地址不在" + g.getString("market_name") + "配送范围内");
				}
			}
			return Json.ok();
		});
		s.route(Arrays.asList("api/cart/food-list"), r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject line : st.findAll("cartLines", "owner", r.owner())) {
				JSONObject f = GoodsApi.food(st.find("goods", "goods_id", line.getString("goods_id")));
				f.put("goods_cart_id", line.getString("goods_cart_id"));
				f.put("goods_count", line.getString("goods_count"));
				items.add(f);
			}
			return Json.ok().fluentPut("goods", Json.array(items)).fluentPut("list", Json.array(items));
		});
		// ---- 优品 cart
		s.route("api/youpin-cart/list", r -> {
			Map<String, JSONObject> bySup = new LinkedHashMap<String, JSONObject>();
			BigDecimal all = BigDecimal.ZERO;
			BigDecimal ship = BigDecimal.ZERO;
			for (JSONObject line : st.findAll("youpinCartLines", "owner", r.owner())) {
				JSONObject g = st.find("youpinGoods", "supGoodsId", line.getString("supGoodsId"));
				if (g == null) {
					continue;
				}
				JSONObject bgc = bySup.get(g.getString("supplierId"));
				if (bgc == null) {
					JSONObject sup = st.find("suppliers", "supplierId", g.getString("supplierId"));
					bgc = Json.pick(sup, "supplierId", "name", "orderStartPrice", "shipPrice", "useNormalFlag");
					bgc.put("supGoodsList", new JSONArray());
					bgc.put("dianPuJinE", BigDecimal.ZERO);
					bySup.put(g.getString("supplierId"), bgc);
				}
				JSONObject item = Json.pick(g, "supGoodsName", "supGoodsId", "supSubjectId", "supStorePrice", "mainImgURL", "goodsTag", "supGoodsSpecs");
				item.put("supCartId", line.getString("bgcId"));
				item.put("bgcId", line.getString("bgcId"));
				item.put("count", line.getIntValue("count"));
				item.put("supGoodsInventory", Integer.parseInt(g.getString("supGoodsInventory")));
				bgc.getJSONArray("supGoodsList").add(item);
				BigDecimal sum = Json.money(g.getString("supStorePrice")).multiply(new BigDecimal(line.getIntValue("count")));
				bgc.put("dianPuJinE", bgc.getBigDecimal("dianPuJinE").add(sum));
			}
			for (JSONObject bgc : bySup.values()) {
				all = all.add(bgc.getBigDecimal("dianPuJinE"));
				JSONObject sup = st.find("suppliers", "supplierId", bgc.getString("supplierId"));
				if (bgc.getBigDecimal("dianPuJinE").compareTo(Json.money(sup.getString("freeShipOver"))) < 0) {
					ship = ship.add(Json.money(sup.getString("shipPrice")));
				}
			}
			return Json.ok().fluentPut("bgcs", Json.array(bySup.values())).fluentPut("mZhongJinE", all).fluentPut("mZhongPeiSongFei", ship)
					.fluentPut("newShipPrice", ship).fluentPut("isPostFree", ship.signum() == 0 ? "1" : "0");
		});
		// add or subtract num of a 优品 goods (type add/sub); addYouPinCartUrl adds one
		s.route(Arrays.asList("api/youpin-cart/update-count", "api/youpin-cart/add"), r -> {
			String id = r.str("supGoodsId");
			JSONObject g = st.find("youpinGoods", "supGoodsId", id);
			if (g == null) {
				return Json.fail("商品不存在");
			}
			int num = r.num("num", 1);
			boolean sub = "sub".equals(r.str("type"));
			JSONObject line = null;
			for (JSONObject l : st.findAll("youpinCartLines", "owner", r.owner())) {
				if (id.equals(l.getString("supGoodsId"))) {
					line = l;
				}
			}
			int count = (line == null ? 0 : line.getIntValue("count")) + (sub ? -num : num);
			if (count > Integer.parseInt(g.getString("supGoodsInventory"))) {
				return Json.fail("库存不足");
			}
			if (count <= 0) {
				if (line != null) {
					st.table("youpinCartLines").remove(line);
				}
			} else if (line == null) {
				line = new JSONObject(true);
				line.put("owner", r.owner());
				line.put("supGoodsId", id);
				line.put("count", count);
				st.insert("youpinCartLines", "bgcId", line);
			} else {
				line.put("count", count);
			}
			return Json.ok(sub ? "已减少" : "已加入购物车").fluentPut("count", String.valueOf(Math.max(count, 0)))
					.fluentPut("bgcId", line == null ? "" : line.getString("bgcId"));
		});
		s.route("api/youpin-cart/delete", r -> {
			String ids = r.str("bgcId", "");
			int n = 0;
			for (String id : ids.split(",")) {
				JSONObject line = st.find("youpinCartLines", "bgcId", id.trim());
				if (line != null && r.owner().equals(line.getString("owner"))) {
					st.table("youpinCartLines").remove(line);
					n++;
				}
			}
			return n == 0 ? Json.fail("商品不在购物车中") : Json.ok("已删除");
		});
		s.route("api/youpin-cart/clear", r -> {
			st.table("youpinCartLines").removeIf(l -> r.owner().equals(l.getString("owner")));
			return Json.ok("已清空");
		});
	}

	/** The owner's market cart line of a goods, or null. */
	static JSONObject line(Store st, String owner, String goodsId) {
		for (JSONObject l : st.findAll("cartLines", "owner", owner)) {
			if (l.getString("goods_id").equals(goodsId)) {
				return l;
			}
		}
		return null;
	}

	/** The goods total of the owner's basket lines at a market. */
	static BigDecimal total(Store st, String owner, String marketId) {
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject l : st.findAll("cartLines", "owner", owner)) {
			JSONObject g = st.find("goods", "goods_id", l.getString("goods_id"));
			if (g != null && g.getString("market_id").equals(marketId)) {
				total = total.add(Json.money(g.getString("goods_price")).multiply(new BigDecimal(l.getString("goods_count"))));
			}
		}
		return total;
	}

	static int totalCount(Store st, String owner) {
		int n = 0;
		for (JSONObject l : st.findAll("cartLines", "owner", owner)) {
			n += Integer.parseInt(l.getString("goods_count"));
		}
		return n;
	}
}
