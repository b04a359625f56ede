// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Paying at a store (闪惠 "flash" orders: api/flash-order/*, api/store/info) and the market
 * scale's ticket (weex//shop/s.json?ticket=, the JSON form of a scanned scale label) in the shop
 * server stand-in. A flash order is the amount the buyer enters for a store, less coupon,
 * points and balance; it then awaits payment like any order.
 */
final class FlashApi {

	private FlashApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route(Arrays.asList("api/flash-order/submit", "api/flash-order/submit-shanhui", "api/flash-order/submit-sanhui"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject store = st.find("stores", "store_id", r.str("storeId"));
			if (store == null) {
				return Json.fail("店铺不存在");
			}
			BigDecimal price = Json.money(r.str("payPrice"));
			if (price.signum() <= 0) {
				return Json.fail("请输入付款金额");
			}
			return place(st, r, store, price, null);
		});
		s.route("api/flash-order/detail", r -> {
			JSONObject o = OrderApi.own(st, r, r.str("orderId"));
			if (o == null) {
				return r.user == null ? Json.needLogin() : Json.fail("订单不存在");
			}
			JSONObject rec = new JSONObject(true);
			rec.put("id", o.getString("orderId"));
			rec.put("orderId", o.getString("orderId"));
			rec.put("storeId", o.getString("store_id"));
			rec.put("storeName", o.getString("store_name"));
			rec.put("marketName", o.getString("market_name"));
			rec.put("totalPrice", o.getString("totalPrice"));
			rec.put("realTotalPrice", o.getString("payalbePrice"));
			rec.put("receiveTotalPrice", o.getString("payalbePrice"));
			rec.put("discount", o.getString("discountPrice"));
			rec.put("payType", o.getString("payType"));
			rec.put("payTypeName", o.getString("payType"));
			rec.put("status", o.getString("order_status"));
			rec.put("addTime", o.getString("addTime"));
			rec.put("userId", o.getString("userId"));
			rec.put("isMySelfOrder", true);
			JSONArray details = new JSONArray();
			for (Object x : o.getJSONArray("goods")) {
				JSONObject g = (JSONObject) x;
				JSONObject d = new JSONObject(true);
				d.put("goodsName", g.getString("goods_name"));
				d.put("price", g.getString("price"));
				d.put("weight", g.getString("count"));
				details.add(d);
			}
			return Json.ok().fluentPut("storeSalesRecord", rec).fluentPut("detailList", details).fluentPut("onSyn", false);
		});
		// the scale ticket a scanned label names
		s.route("weex//shop/s.json", r -> {
			JSONObject t = st.find("scaleTickets", "ticket", r.params.get("ticket"));
			if (t == null) {
				return Json.fail("小票不存在");
			}
			JSONObject store = st.find("stores", "store_id", t.getString("store_id"));
			JSONObject m = st.find("markets", "market_id", store.getString("market_id"));
			JSONArray infos = new JSONArray();
			BigDecimal total = BigDecimal.ZERO;
			for (Object x : t.getJSONArray("items")) {
				JSONObject it = (JSONObject) x;
				JSONObject g = st.find("goods", "goods_id", it.getString("goods_id"));
				BigDecimal sum = Json.money(g.getString("goods_price")).multiply(new BigDecimal(it.getString("weight"))).setScale(2, BigDecimal.ROUND_HALF_UP);
				total = total.add(sum);
				JSONObject o = new JSONObject(true);
				o.put("spu_id", g.getString("goods_id"));
				o.put("goods_name", g.getString("goods_name"));
				o.put("goods_store_price", g.getString("goods_price"));
				o.put("goods_weight", it.getString("weight"));
				o.put("goods_order_price", sum.toPlainString());
				o.put("goods_type", "1");
				o.put("goods_trace_code", t.getString("ticket") + "-" + g.getString("goods_id"));
				o.put("business_trace_code", t.getString("ticket"));
				infos.add(o);
			}
			return Json.ok().fluentPut("store_id", store.getString("store_id")).fluentPut("store_name", store.getString("store_name"))
					.fluentPut("store_phone", store.getString("store_telephone")).fluentPut("market_name", m.getString("market_name"))
					.fluentPut("order_total_price", total.toPlainString()).fluentPut("offer", "0").fluentPut("infos", infos);
		});
		// pays a scale ticket: an order of its goods at the store
		s.route("api/flash-order/pay-commit", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject store = st.find("stores", "store_id", r.str("storeId"));
			if (store == null) {
				return Json.fail("店铺不存在");
			}
			return place(st, r, store, Json.money(r.str("payPrice")), null);
		});
		// the trace record of a goods batch (shiAnbatchNumberId); gcId names the caller's order line
		// bought from it, whose store, market and purchase time end the chain
		s.route("api/goods/trace", r -> {
			JSONObject t = st.find("traceBatches", "shiAnBatchNumId", r.str("shiAnbatchNumberId"));
			if (t == null) {
				return Json.fail("暂无追溯信息");
			}
			t = (JSONObject) t.clone();
			JSONObject g = st.find("goods", "goods_id", t.getString("goods_id"));
			t.put("traceCode", t.getString("shiAnBatchNumId"));
			t.put("storeName", g.getString("store_name"));
			t.put("shanghumingcheng", g.getString("store_name"));
			t.put("marketName", g.getString("market_name"));
			t.put("linshouzhongduan", g.getString("market_name"));
			for (JSONObject o : r.user == null ? java.util.Collections.<JSONObject>emptyList() : st.findAll("orders", "userId", r.userId())) {
				for (Object x : o.getJSONArray("goods")) {
					if (r.str("gcId", "-").equals(((JSONObject) x).getString("gcId"))) {
						t.put("addTime", o.getString("payTime"));
					}
				}
			}
			return Json.ok().fluentPut("traceInfo", t)
					.fluentPut("shiAnTraceURL", r.server.baseUrl() + "page/goods/trace?goods_id=" + g.getString("goods_id") + "&traceCode=");
		});
		s.route("api/goods/compare-price", r -> {
			JSONObject g = st.find("goods", "goods_id", r.str("goods_id"));
			if (g == null) {
				return Json.fail("商品不存在");
			}
			JSONArray bench = new JSONArray();
			for (JSONObject m : st.table("markets")) {
				BigDecimal low = null;
				BigDecimal high = null;
				for (JSONObject o : st.findAll("goods", "market_id", m.getString("market_id"))) {
					if (o.getString("classify_id").equals(g.getString("classify_id"))) {
						BigDecimal p = Json.money(o.getString("goods_price"));
						low = low == null ? p : low.min(p);
						high = high == null ? p : high.max(p);
					}
				}
				if (low != null) {
					JSONObject b = new JSONObject(true);
					b.put("areaName", m.getString("market_name"));
					JSONObject price = new JSONObject(true);
					price.put("lowPrice", low.toPlainString());
					price.put("highPrice", high.toPlainString());
					b.put("price", price);
					bench.add(b);
				}
			}
			// the bar chart (obj): this goods, then the average of its class in its market, its
			// district and its city; the third entry names the district
			JSONObject market = st.find("markets", "market_id", g.getString("market_id"));
			String where = market == null ? "" : market.getString("marketLocation");
			java.util.regex.Matcher place = java.util.regex.Pattern.compile("^(.+?市)(.+?区)").matcher(where == null ? "" : where);
			boolean found = place.find();
			JSONArray obj = new JSONArray();
			obj.add(bar(g.getString("goods_name"), Json.money(g.getString("goods_price"))));
			obj.add(bar(market == null ? "本市场" : market.getString("market_name"), average(st, g, g.getString("market_id"))));
			obj.add(bar(found ? place.group(2) : "本区", average(st, g, null)));
			obj.add(bar(found ? place.group(1) : "本市", average(st, g, null)));
			return Json.ok().fluentPut("goods", GoodsApi.food(g)).fluentPut("bench", bench).fluentPut("obj", obj)
					.fluentPut("support", "true");
		});
	}

	private static JSONObject bar(String name, BigDecimal price) {
		JSONObject o = new JSONObject(true);
		o.put("name", name);
		o.put("price", price.toPlainString());
		return o;
	}

	/** The average price of g's class among the goods of marketId (all markets when null). */
	private static BigDecimal average(Store st, JSONObject g, String marketId) {
		BigDecimal sum = BigDecimal.ZERO;
		int n = 0;
		for (JSONObject o : st.table("goods")) {
			if (g.getString("classify_id").equals(o.getString("classify_id")) && (marketId == null || marketId.equals(o.getString("market_id")))) {
				sum = sum.add(Json.money(o.getString("goods_price")));
				n++;
			}
		}
		return n == 0 ? BigDecimal.ZERO : sum.divide(new BigDecimal(n), 2, BigDecimal.ROUND_HALF_UP);
	}

	private static Object place(Store st, Req r, JSONObject store, BigDecimal price, JSONArray goods) {
		JSONObject u = r.user;
		int points = r.num("integral", 0);
		if (points < 0 || points > u.getIntValue("integral")) {
			return Json.fail("积分不足");
		}
		BigDecimal pay = price;
		BigDecimal pointsMoney = new BigDecimal(points).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).min(pay);
		pay = pay.subtract(pointsMoney);
		BigDecimal card = Json.money(r.str("cardAmount")).min(pay);
		if (card.signum() > 0) {
			String err = WalletApi.checkPayPassword(u, r.str("cardPw"));
			if (err != null) {
				return Json.fail(err);
			}
			if (Json.money(u.getString("balance")).compareTo(card) < 0) {
				return Json.fail("余额不足");
			}
		}
		JSONObject m = st.find("markets", "market_id", store.getString("market_id"));
		JSONObject o = new JSONObject(true);
		o.put("orderId", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + st.newId());
		o.put("userId", u.getString("userId"));
		o.put("orderType", "flash");
		o.put("market_id", store.getString("market_id"));
		o.put("market_name", m.getString("market_name"));
		o.put("store_id", store.getString("store_id"));
		o.put("store_name", store.getString("store_name"));
		o.put("addTime", Json.now());
		o.put("payTime", "");
		o.put("payType", r.str("payType", ""));
		o.put("addressInfo", "");
		o.put("deliveryTime", "");
		o.put("remark", "");
		JSONArray lines = new JSONArray();
		JSONObject line = new JSONObject(true);
		line.put("goods_id", "");
		line.put("goods_name", "到店付款");
		line.put("count", "1");
		line.put("price", price.setScale(2).toPlainString());
		line.put("img", store.getString("storeLogo"));
		line.put("store_id", store.getString("store_id"));
		line.put("store_name", store.getString("store_name"));
		lines.add(line);
		o.put("goods", goods == null ? lines : goods);
		o.put("totalPrice", price.setScale(2).toPlainString());
		o.put("shipPrice", "0.00");
		o.put("discountPrice", "0.00");
		o.put("integraPrice", pointsMoney.setScale(2).toPlainString());
		o.put("cardPrice", card.setScale(2).toPlainString());
		BigDecimal rest = pay.subtract(card);
		o.put("payalbePrice", rest.setScale(2).toPlainString());
		if (points > 0) {
			u.put("integral", u.getIntValue("integral") - points);
			WalletApi.pointLog(st, u, "-" + points, "到店付款" + o.getString("orderId") + "抵扣");
		}
		if (card.signum() > 0) {
			WalletApi.addBalance(st, u, card.negate(), "到店付款" + o.getString("orderId"));
		}
		o.put("order_status", rest.signum() == 0 ? "50" : "10");
		st.table("orders").add(o);
		JSONObject info = OrderApi.orderInfo(st, o);
		info.put("totalPrice", rest.setScale(2).toPlainString());
		return Json.ok("订单提交成功").fluentPut("orderInfo", info);
	}
}
