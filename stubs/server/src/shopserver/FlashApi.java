// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Paying at a store (闪惠 "flash" orders: api/flash-order/*, api/store/info, the stores'
 * discounts api/coupon/flash-discounts), a store till's bill scanned from its QR code (a store
 * sales record: api/flash-order/detail, submit-shanhui) and the market scale's ticket
 * (weex//shop/s.json?ticket=, the JSON form of a scanned scale label) in the shop server
 * stand-in. A flash order is the amount the buyer enters for a store (or the bill's), less
 * coupon or store discount, points and balance; it then awaits payment like any order, and once
 * paid awaits the buyer's evaluation.
 */
final class FlashApi {

	private FlashApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route(Arrays.asList("api/flash-order/submit", "api/flash-order/submit-sanhui"), r -> {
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
		// pays a store's till bill (a store sales record) online: an order of its goods at the store
		s.route("api/flash-order/submit-shanhui", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject rec = st.find("storeSalesRecords", "id", r.str("orderId"));
			if (rec == null || !rec.getString("store_id").equals(r.str("storeId"))) {
				return Json.fail("订单不存在");
			}
			if (!rec.getString("onLineId").isEmpty() || "2".equals(rec.getString("status"))) {
				return Json.fail("订单已支付");
			}
			if (!"1".equals(rec.getString("status")) && !"4".equals(rec.getString("status"))) {
				return Json.fail("订单已失效");
			}
			JSONObject store = st.find("stores", "store_id", rec.getString("store_id"));
			JSONArray goods = new JSONArray();
			for (Object x : bill(st, rec)) {
				JSONObject d = (JSONObject) x;
				JSONObject line = new JSONObject(true);
				line.put("goods_id", d.getString("goodsId"));
				line.put("goods_name", d.getString("goodsName"));
				// a weighed line counts once, at its total
				line.put("count", "1");
				line.put("price", d.getString("totalPrice"));
				line.put("img", d.getString("imgUrl"));
				line.put("store_id", store.getString("store_id"));
				line.put("store_name", store.getString("store_name"));
				goods.add(line);
			}
			Object ans = place(st, r, store, payable(st, rec), goods);
			JSONObject info = ((JSONObject) ans).getJSONObject("orderInfo");
			if (info != null) {
				rec.put("onLineId", info.getString("orderId"));
			}
			return ans;
		});
		// a store's till bill, as its QR code names it (orderId=<record id>)
		s.route("api/flash-order/detail", r -> {
			JSONObject rec = st.find("storeSalesRecords", "id", r.str("orderId"));
			if (rec == null) {
				return Json.fail("订单不存在");
			}
			JSONObject store = st.find("stores", "store_id", rec.getString("store_id"));
			JSONObject m = st.find("markets", "market_id", store.getString("market_id"));
			JSONArray details = bill(st, rec);
			BigDecimal total = BigDecimal.ZERO;
			for (Object x : details) {
				total = total.add(Json.money(((JSONObject) x).getString("totalPrice")));
			}
			JSONObject online = st.find("orders", "orderId", rec.getString("onLineId"));
			JSONObject o = new JSONObject(true);
			o.put("id", rec.getString("id"));
			o.put("orderId", rec.getString("id"));
			o.put("storeId", store.getString("store_id"));
			o.put("storeName", store.getString("store_name"));
			o.put("marketName", m.getString("market_name"));
			o.put("store_logo", store.getString("storeLogo"));
			o.put("totalPrice", total.setScale(2).toPlainString());
			o.put("saasDiscount", Json.money(rec.getString("saasDiscount")).setScale(2).toPlainString());
			o.put("realTotalPrice", payable(st, rec).toPlainString());
			o.put("status", rec.getString("status"));
			o.put("addTime", rec.getString("addTime"));
			o.put("onLineId", rec.getString("onLineId"));
			o.put("isMySelfOrder", online != null && r.user != null && r.userId().equals(online.getString("userId")));
			return Json.ok().fluentPut("storeSalesRecord", o).fluentPut("detailList", details).fluentPut("onSyn", false);
		});
		// the store's pay-at-store discounts in force, and whether coupons or points need an SMS code
		s.route("api/coupon/flash-discounts", r -> {
			JSONObject store = st.find("stores", "store_id", r.str("storeId"));
			if (store == null) {
				return Json.fail("店铺不存在");
			}
			JSONArray objs = new JSONArray();
			for (JSONObject d : st.findAll("flashDiscounts", "store_id", store.getString("store_id"))) {
				if (d.getString("effectStartDate").compareTo(Json.today()) <= 0 && d.getString("expiryDate").compareTo(Json.today()) >= 0) {
					JSONObject o = new JSONObject(true);
					o.put("canUse", true);
					o.put("desription", d.getString("description"));
					o.put("effectStartDate", d.getString("effectStartDate"));
					o.put("expeiryDate", d.getString("expiryDate"));
					o.put("maxDdiscountAmount", d.getString("maxDiscountAmount"));
					o.put("minOrderAmount", d.getString("minOrderAmount"));
					o.put("moneyOffVoucherTemplateId", d.getString("templateId"));
					o.put("moneyOffVoucherAndTemplateId", d.getString("templateId"));
					o.put("percentCount", d.getString("percentCount"));
					objs.add(o);
				}
			}
			return Json.ok().fluentPut("objs", objs).fluentPut("discountBefore", "1".equals(store.getString("discountBefore")) ? "1" : "0")
					.fluentPut("voiceCodeEnable", "1".equals(store.getString("voiceCodeEnable")) ? "1" : "0");
		});
		// the scale ticket a scanned label (shop or market style) names
		s.route(Arrays.asList("weex//shop/s.json", "weex//market/s.json"), r -> {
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

	/** The bill's lines: each goods at its price times its weight. */
	private static JSONArray bill(Store st, JSONObject rec) {
		JSONArray details = new JSONArray();
		for (Object x : rec.getJSONArray("items")) {
			JSONObject it = (JSONObject) x;
			JSONObject g = st.find("goods", "goods_id", it.getString("goods_id"));
			JSONObject d = new JSONObject(true);
			d.put("goodsId", g.getString("goods_id"));
			d.put("goodsName", g.getString("goods_name"));
			d.put("type", "0");
			d.put("price", g.getString("goods_price"));
			d.put("weight", it.getString("weight"));
			d.put("totalPrice", Json.money(g.getString("goods_price")).multiply(new BigDecimal(it.getString("weight"))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			d.put("imgUrl", g.getString("goods_img_url"));
			details.add(d);
		}
		return details;
	}

	/** What the bill asks: its lines less the till's own discount. */
	private static BigDecimal payable(Store st, JSONObject rec) {
		BigDecimal total = BigDecimal.ZERO;
		for (Object x : bill(st, rec)) {
			total = total.add(Json.money(((JSONObject) x).getString("totalPrice")));
		}
		return total.subtract(Json.money(rec.getString("saasDiscount"))).max(BigDecimal.ZERO).setScale(2);
	}

	/**
	 * The coupon the buyer picked: a red pack or store voucher by discountCoupon_id, or by
	 * moneyOffVoucherId the store's discount (percentCount tenths paid, at most maxDiscountAmount
	 * off) or a voucher. Puts it under "coupon" (a discount is not used up) and returns the amount
	 * off, or a message.
	 */
	private static Object couponOff(Store st, Req r, JSONObject store, BigDecimal price, JSONObject picked) {
		String id = r.str("discountCoupon_id", "");
		if (id.isEmpty()) {
			id = r.str("moneyOffVoucherId", "");
			JSONObject d = st.find("flashDiscounts", "templateId", id);
			if (d != null && d.getString("store_id").equals(store.getString("store_id"))) {
				if (price.compareTo(Json.money(d.getString("minOrderAmount"))) < 0) {
					return "订单金额满" + d.getString("minOrderAmount") + "元方可使用此折扣";
				}
				BigDecimal off = price.multiply(BigDecimal.ONE.subtract(new BigDecimal(d.getString("percentCount")).divide(BigDecimal.TEN)))
						.setScale(2, BigDecimal.ROUND_DOWN);
				return off.min(Json.money(d.getString("maxDiscountAmount")));
			}
		}
		if (id.isEmpty()) {
			return BigDecimal.ZERO;
		}
		JSONObject c = st.find("coupons", "id", id);
		if (c == null || !r.userId().equals(c.getString("userId")) || !"unused".equals(c.getString("state"))
				|| c.getString("begin_date").compareTo(Json.today()) > 0
				|| !(c.getString("store_id").isEmpty() || c.getString("store_id").equals(store.getString("store_id")))) {
			return "优惠券不可用";
		}
		if (price.compareTo(Json.money(c.getString("minOrderAmount"))) < 0) {
			return "订单金额满" + c.getString("minOrderAmount") + "元方可使用此优惠券";
		}
		picked.put("coupon", c);
		return Json.money(c.getString("favorable_money")).min(price);
	}

	private static Object place(Store st, Req r, JSONObject store, BigDecimal price, JSONArray goods) {
		JSONObject u = r.user;
		int points = r.num("integral", 0);
		if (points < 0 || points > u.getIntValue("integral")) {
			return Json.fail("积分不足");
		}
		JSONObject picked = new JSONObject();
		Object off = couponOff(st, r, store, price, picked);
		if (off instanceof String) {
			return Json.fail((String) off);
		}
		// a store that asks for it (discountBefore "1") takes a coupon or points only with the SMS code sent to the buyer
		if ("1".equals(store.getString("discountBefore")) && (((BigDecimal) off).signum() > 0 || points > 0)
				&& !AccountApi.codeMatches(st, u.getString("telephone"), r.str("code"))) {
			return Json.fail("验证码错误");
		}
		BigDecimal pay = price.subtract((BigDecimal) off);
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
		o.put("discountPrice", ((BigDecimal) off).setScale(2).toPlainString());
		o.put("integraPrice", pointsMoney.setScale(2).toPlainString());
		o.put("cardPrice", card.setScale(2).toPlainString());
		BigDecimal rest = pay.subtract(card);
		o.put("payalbePrice", rest.setScale(2).toPlainString());
		JSONObject coupon = picked.getJSONObject("coupon");
		if (coupon != null) {
			coupon.put("state", "used");
			o.put("couponId", coupon.getString("id"));
		}
		if (points > 0) {
			u.put("integral", u.getIntValue("integral") - points);
			WalletApi.pointLog(st, u, "-" + points, "到店付款" + o.getString("orderId") + "抵扣");
		}
		if (card.signum() > 0) {
			WalletApi.addBalance(st, u, card.negate(), "到店付款" + o.getString("orderId"));
		}
		// paid in full: nothing to deliver, so it awaits the buyer's evaluation
		o.put("order_status", rest.signum() == 0 ? "40" : "10");
		st.table("orders").add(o);
		JSONObject info = OrderApi.orderInfo(st, o);
		info.put("totalPrice", rest.setScale(2).toPlainString());
		return Json.ok("订单提交成功").fluentPut("orderInfo", info);
	}
}
