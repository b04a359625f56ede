// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupon, voucher and red-pack calls of the shop server stand-in (api/coupon/*, api/red-pack/*):
 * the user's coupons by kind and state, the market voucher rules offered and received, the
 * supplier coupons of orders' QR codes.
 */
final class CouponApi {

	private CouponApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/coupon/discount-count", r -> r.user == null ? Json.needLogin()
				: Json.ok().fluentPut("discountCouponCount", String.valueOf(mine(st, r, "redpack", "unused").size())));
		s.route("api/coupon/voucher-count", r -> r.user == null ? Json.needLogin()
				: Json.ok().fluentPut("moneyOffVoucherNumber", String.valueOf(mine(st, r, "voucher", "unused").size())));
		s.route("api/red-pack/list", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String kind = "2".equals(r.str("voucherType")) ? "voucher" : "redpack";
			return Json.ok().fluentPut("unused", items(mine(st, r, kind, "unused"))).fluentPut("used", items(mine(st, r, kind, "used")))
					.fluentPut("invalid", items(mine(st, r, kind, "invalid")));
		});
		s.route("api/red-pack/radio", r -> Json.ok().fluentPut("count", r.user == null ? "0" : String.valueOf(mine(st, r, "redpack", "unused").size())));
		s.route(Arrays.asList("api/coupon/list", "api/coupon/list-page", "api/coupon/usable", "api/coupon/usable-for-order",
				"api/coupon/discount-list", "api/coupon/points-coupons", "api/coupon/discount-coupons"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String store = r.str("storeId");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : st.findAll("coupons", "userId", r.userId())) {
				if ("unused".equals(c.getString("state")) && (store == null || store.isEmpty() || c.getString("store_id").isEmpty() || store.equals(c.getString("store_id")))) {
					list.add(item(c));
				}
			}
			return Json.page(Json.ok(), "infos", list, r, 50).fluentPut("objs", Json.array(list)).fluentPut("list", Json.array(list));
		});
		s.route(Arrays.asList("api/coupon/user-vouchers", "api/coupon/order-discounts", "api/coupon/store-coupons"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			// checkout counts its delivery coupons among "all" of them
			String kind = r.path.contains("store") ? "voucher" : "all".equals(r.str("voucherType")) ? null : "redpack";
			// the my-vouchers tabs name the state: Unused, noEffect (expired), used
			String parame = r.str("parame", "Unused");
			String state = "noEffect".equals(parame) ? "invalid" : "used".equals(parame) ? "used" : "unused";
			JSONArray list = items(mine(st, r, kind, state));
			// at checkout (the order's goods sent): usable (coupon_status "false") when the goods total reaches the threshold
			BigDecimal total = orderTotal(st, r);
			for (int i = 0; total != null && i < list.size(); i++) {
				list.getJSONObject(i).put("coupon_status", total.compareTo(Json.money(list.getJSONObject(i).getString("minOrderAmount"))) >= 0 ? "false" : "true");
			}
			return Json.ok().fluentPut("objs", list).fluentPut("infos", list).fluentPut("list", list).fluentPut("moneyOffVoucherList", list);
		});
		// checkout's store discounts: the caller's unused vouchers of the stores whose goods the order
		// holds (store-vouchers, rate on the 0-10 scale the picker shows), and per store the begun one
		// whose threshold the store's goods total reaches and that takes most off it (store-best, rate
		// times 10, as the checkout reads it)
		s.route(Arrays.asList("api/coupon/store-vouchers", "api/coupon/store-best"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			Map<String, BigDecimal> totals = storeTotals(st, r.model.getJSONArray("areaGoodsLists"));
			boolean best = r.path.endsWith("best");
			Map<String, JSONObject> chosen = new LinkedHashMap<String, JSONObject>();
			JSONArray list = new JSONArray();
			for (JSONObject c : mine(st, r, "voucher", "unused")) {
				String store = c.getString("store_id");
				BigDecimal total = totals.get(store);
				if (total == null) {
					continue;
				}
				if (!best) {
					list.add(item(c));
				} else if (total.compareTo(Json.money(c.getString("minOrderAmount"))) >= 0 && c.getString("begin_date").compareTo(Json.today()) <= 0
						&& (chosen.get(store) == null || storeDiscount(c, total).compareTo(storeDiscount(chosen.get(store), total)) > 0)) {
					chosen.put(store, c);
				}
			}
			for (JSONObject c : chosen.values()) {
				JSONObject o = item(c);
				o.put("voucherId", c.getString("id"));
				o.put("percentCount", new BigDecimal(c.getString("percentCount")).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString());
				list.add(o);
			}
			return Json.ok().fluentPut(best ? "objs" : "infos", list);
		});
		s.route(Arrays.asList("api/coupon/custom-best", "api/coupon/delivery-best"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			List<JSONObject> unused = mine(st, r, r.path.contains("delivery") ? "ship" : "redpack", "unused");
			BigDecimal total = orderTotal(st, r);
			JSONObject best = null;
			for (JSONObject c : unused) {
				if (total != null && total.compareTo(Json.money(c.getString("minOrderAmount"))) < 0) {
					continue;
				}
				if (best == null || Json.money(c.getString("favorable_money")).compareTo(Json.money(best.getString("favorable_money"))) > 0) {
					best = c;
				}
			}
			return best == null ? Json.fail("暂无可用优惠券") : Json.ok().fluentPut("obj", item(best).fluentPut("discountId", best.getString("id"))).fluentPut("id", best.getString("id"))
					.fluentPut("favorable_money", best.getString("favorable_money"));
		});
		s.route("api/coupon/market-vouchers", r -> {
			JSONObject m = GoodsApi.market(st, r);
			List<JSONObject> list = new ArrayList<JSONObject>();
			if (m != null) {
				for (JSONObject v : st.findAll("voucherRules", "market_id", m.getString("market_id"))) {
					if (!received(st, r, v)) {
						list.add(marketVoucher(v));
					}
				}
			}
			return Json.ok().fluentPut("marketVoucherList", Json.array(list));
		});
		s.route(Arrays.asList("api/coupon/market-voucher/receive", "api/coupon/activity-coupon/receive", "api/coupon/zhekou/receive"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject v = st.find("voucherRules", "ruleId", r.str("ruleId", r.str("template_id", r.str("templateId"))));
			if (v == null) {
				return Json.fail("优惠券不存在");
			}
			if (received(st, r, v)) {
				return Json.fail("您已领取过该优惠券");
			}
			JSONObject c = redPack(r, v.getString("description"), v, v.getString("begin_date"), v.getString("validity_date"));
			c.put("store_id", "");
			c.put("market_id", v.getString("market_id"));
			c.put("ruleId", v.getString("ruleId"));
			st.insert("coupons", "id", c);
			return Json.ok("领取成功").fluentPut("marketVoucherList", Json.array(Arrays.asList(marketVoucher(v))));
		});
		// claims the store vouchers voucherTemplateIds (a JSON array text) names: one each, while stock lasts
		s.route("api/coupon/store-voucher/receive", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONArray fails = new JSONArray();
			int got = 0;
			for (Object id : JSON.parseArray(r.str("voucherTemplateIds", "[]"))) {
				JSONObject v = st.find("storeVouchers", "ruleId", id);
				if (v == null || received(st, r, v) || v.getIntValue("stock") <= 0) {
					fails.add(v == null ? "优惠券不存在" : received(st, r, v) ? "您已领取过该店铺券" : "该店铺券已领完");
					continue;
				}
				v.put("stock", v.getIntValue("stock") - 1);
				JSONObject store = st.find("stores", "store_id", v.getString("store_id"));
				JSONObject c = redPack(r, store.getString("store_name") + "店铺券", v, v.getString("begin_date"), v.getString("validity_date"));
				c.put("couponType", "voucher");
				c.put("voucherType", "2");
				c.put("percentCount", v.getString("percentCount"));
				c.put("store_id", v.getString("store_id"));
				c.put("market_id", store.getString("market_id"));
				c.put("ruleId", v.getString("ruleId"));
				st.insert("coupons", "id", c);
				got++;
			}
			JSONObject info = new JSONObject(true).fluentPut("failList", fails);
			return (got == 0 && !fails.isEmpty() ? Json.fail(fails.getString(0)) : Json.ok("领取成功")).fluentPut("resultInfo", info);
		});
		s.route(Arrays.asList("api/coupon/activity-coupons", "api/coupon/zhekou/list"), r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject v : st.table("voucherRules")) {
				JSONObject o = (JSONObject) v.clone();
				o.put("template_id", v.getString("ruleId"));
				o.put("receive", received(st, r, v) ? "1" : "0");
				// the zhekou strips (ZhekouDiscountListBean): status "1" claimable, "0" claimed
				o.put("templateId", v.getString("ruleId"));
				o.put("status", received(st, r, v) ? "0" : "1");
				// the 折 it comes to at its threshold: 满30减8 pays 22 of 30, 7.3折
				BigDecimal min = Json.money(v.getString("minOrderAmount"));
				o.put("discountPercent", min.subtract(Json.money(v.getString("favorable_money"))).multiply(BigDecimal.TEN).divide(min, 1, BigDecimal.ROUND_HALF_UP).toPlainString());
				list.add(o);
			}
			// the fresh activity zone reads the templates as dscTemplates
			JSONArray templates = new JSONArray();
			for (JSONObject v : list) {
				JSONObject t = new JSONObject(true);
				t.put("template_id", v.getString("ruleId"));
				t.put("expiry_date", v.getString("validity_date"));
				t.put("origin_price", v.getString("minOrderAmount"));
				t.put("favorable_money", v.getString("favorable_money"));
				t.put("receive_flag", "1".equals(v.getString("receive")) ? "true" : "false");
				templates.add(t);
			}
			return Json.ok().fluentPut("objs", Json.array(list)).fluentPut("infos", Json.array(list)).fluentPut("dscTemplates", templates);
		});
		// an order's supplier-coupon QR (id: the order): mark 0 until the supplier has scanned it,
		// then 1 with the supplier's coupon, which the scan made the caller's
		s.route("api/coupon/sweep", r -> {
			JSONObject o = OrderApi.own(st, r, r.str("id"));
			JSONObject q = o == null ? null : o.getJSONObject("superiorCoupon");
			if (q == null) {
				return Json.fail("该订单无扫码券");
			}
			if (!"1".equals(q.getString("scanned"))) {
				return Json.ok().fluentPut("mark", 0);
			}
			if (q.getString("couponId") == null) {
				JSONObject c = redPack(r, q.getString("name"), q, Json.today(), Json.today());
				c.put("supplierId", q.getString("supplierId"));
				c.put("orderId", o.getString("orderId"));
				q.put("couponId", st.insert("coupons", "id", c).getString("id"));
			}
			return Json.ok().fluentPut("mark", 1).fluentPut("discountCouponId", Long.parseLong(q.getString("couponId")))
					.fluentPut("supplierId", Long.parseLong(q.getString("supplierId")));
		});
	}

	/** An unused red pack of the caller's, named name, with the amount and threshold of rule. */
	private static JSONObject redPack(Req r, String name, JSONObject rule, String begin, String until) {
		JSONObject c = new JSONObject(true);
		c.put("userId", r.userId());
		c.put("couponType", "redpack");
		c.put("voucherType", "1");
		c.put("name", name);
		c.put("favorable_money", rule.getString("favorable_money"));
		c.put("minOrderAmount", rule.getString("minOrderAmount"));
		c.put("begin_date", begin);
		c.put("validity_date", until);
		c.put("state", "unused");
		c.put("description", name);
		return c;
	}

	/** A market voucher rule as MarketVoucherListBean (origin_price: the threshold). */
	private static JSONObject marketVoucher(JSONObject rule) {
		JSONObject o = (JSONObject) rule.clone();
		o.put("canUse", "1");
		o.put("origin_price", rule.getString("minOrderAmount"));
		return o;
	}

	/** The market's store vouchers (MarketStoreVoucherListBean: percentCount in tenths of 折), claimable while the caller has none and stock lasts. */
	static JSONArray storeVouchers(Store st, Req r, JSONObject market) {
		JSONArray list = new JSONArray();
		for (JSONObject store : st.findAll("stores", "market_id", market.getString("market_id"))) {
			for (JSONObject v : st.findAll("storeVouchers", "store_id", store.getString("store_id"))) {
				JSONObject o = Json.pick(v, "minOrderAmount", "favorable_money", "shortDes", "description");
				o.put("id", v.getString("ruleId"));
				o.put("storeId", store.getString("store_id"));
				o.put("storeName", store.getString("store_name"));
				o.put("percentCount", new BigDecimal(v.getString("percentCount")).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString());
				o.put("effectStartDate", v.getString("begin_date"));
				o.put("expeiryDate", v.getString("validity_date"));
				o.put("canGotByUser", String.valueOf(!received(st, r, v) && v.getIntValue("stock") > 0));
				list.add(o);
			}
		}
		return list;
	}

	/** The caller's coupons of a kind (redpack / voucher / ship; null: any) in a state. */
	static List<JSONObject> mine(Store st, Req r, String kind, String state) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (r.user == null) {
			return list;
		}
		for (JSONObject c : st.findAll("coupons", "userId", r.userId())) {
			if ((kind == null || kind.equals(c.getString("couponType"))) && state.equals(c.getString("state"))) {
				list.add(c);
			}
		}
		return list;
	}

	/** Whether the caller has received a coupon of the voucher rule. */
	static boolean received(Store st, Req r, JSONObject rule) {
		if (r.user == null) {
			return false;
		}
		for (JSONObject c : st.findAll("coupons", "userId", r.userId())) {
			if (rule.getString("ruleId").equals(c.getString("ruleId"))) {
				return true;
			}
		}
		return false;
	}

	/** Goods totals by store of areaGoodsLists [{goodsList: [{id or goods_id (the goods id), count}]}]. */
	static Map<String, BigDecimal> storeTotals(Store st, JSONArray areas) {
		Map<String, BigDecimal> totals = new LinkedHashMap<String, BigDecimal>();
		for (int i = 0; areas != null && i < areas.size(); i++) {
			JSONArray goods = areas.getJSONObject(i).getJSONArray("goodsList");
			for (int j = 0; goods != null && j < goods.size(); j++) {
				JSONObject l = goods.getJSONObject(j);
				JSONObject g = st.find("goods", "goods_id", l.getString("id") == null ? l.getString("goods_id") : l.getString("id"));
				if (g != null) {
					BigDecimal line = Json.money(g.getString("goods_price")).multiply(new BigDecimal(l.getIntValue("count")));
					totals.merge(g.getString("store_id"), line, BigDecimal::add);
				}
			}
		}
		return totals;
	}

	/** The goods total of the order whose areaGoodsLists the caller sent, or null when none was sent. */
	static BigDecimal orderTotal(Store st, Req r) {
		JSONArray areas = r.model.getJSONArray("areaGoodsLists");
		return areas == null ? null : storeTotals(st, areas).values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/** What a store voucher takes off its store's goods total: the rate (折, 0-10) rounded down to cents, at most its cap (0: none). */
	static BigDecimal storeDiscount(JSONObject voucher, BigDecimal storeTotal) {
		BigDecimal off = storeTotal.multiply(BigDecimal.ONE.subtract(new BigDecimal(voucher.getString("percentCount")).divide(BigDecimal.TEN)))
				.setScale(2, BigDecimal.ROUND_DOWN);
		BigDecimal cap = Json.money(voucher.getString("favorable_money"));
		return cap.signum() == 0 ? off : off.min(cap);
	}

	static JSONArray items(List<JSONObject> coupons) {
		JSONArray a = new JSONArray();
		for (JSONObject c : coupons) {
			a.add(item(c));
		}
		return a;
	}

	/** A coupon as a coupon list item (CouponBean / RedPackBean.UnusedBean). */
	static JSONObject item(JSONObject c) {
		JSONObject o = Json.pick(c, "id", "favorable_money", "begin_date", "validity_date", "description", "store_id");
		o.put("code", c.getString("id"));
		o.put("storeId", c.getString("store_id"));
		// a store voucher's rate (折, 0-10; other coupons: the first use counts in full), the most it takes off, where the validity stands
		o.put("percentCount", c.getString("percentCount") == null ? "100" : c.getString("percentCount"));
		o.put("maxDiscountAmount", c.getString("favorable_money"));
		o.put("origin_price", c.getString("minOrderAmount"));
		String state = c.getString("state");
		o.put("timeFlag", "used".equals(state) ? "already" : "invalid".equals(state) ? "invalid"
				: c.getString("begin_date").compareTo(Json.today()) > 0 ? "future" : "vaid");
		o.put("name", c.getString("name"));
		o.put("type", c.getString("voucherType"));
		o.put("limitInfo", "满" + c.getString("minOrderAmount") + "可用");
		o.put("minOrderAmount", c.getString("minOrderAmount"));
		o.put("useTypeInfo", c.getString("store_id").isEmpty() ? "全场通用" : "指定店铺可用");
		// the discount rule: 1 money off over the whole order, 4 money off at one store, 7 off the delivery fee
		o.put("useType", "ship".equals(c.getString("couponType")) ? 7 : c.getString("store_id").isEmpty() ? 1 : 4);
		o.put("canUse", "unused".equals(c.getString("state")) ? "1" : "0");
		o.put("coupon_status", "unused".equals(c.getString("state")) ? "false" : "true");
		o.put("enable", "unused".equals(c.getString("state")) ? "1" : "0");
		return o;
	}
}
