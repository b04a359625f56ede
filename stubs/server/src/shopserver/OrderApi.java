// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order calls of the shop server stand-in (api/order/*, api/youpin-order/*): prices computed
 * from the goods' prices and counts, the market's delivery fee, coupons, points and balance;
 * order placement (leaving the order awaiting payment unless balance covers it), lists by
 * state, details, counts, cancel/delete/confirm receipt, the carrier's record of a shipped waybill.
 */
final class OrderApi {

	private OrderApi() {
	}

	/** The states the order-list tabs ask for: 待付款, 待收货, 待评价, 待发货. */
	static final Map<String, List<String>> TABS = new LinkedHashMap<String, List<String>>();

	static {
		TABS.put("order_submit", Arrays.asList("10"));
		TABS.put("order_nodelivered", Arrays.asList("35"));
		TABS.put("order_receive", Arrays.asList("40"));
		TABS.put("order_pending_delivery", Arrays.asList("16", "20", "30"));
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/order/price-info", r -> priceInfo(st, r, r.str("marketId")));
		s.route(Arrays.asList("api/order/commit", "api/order/submit"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			return commit(st, r);
		});
		s.route("api/order/detail", r -> {
			JSONObject o = own(st, r, r.str("orderId", r.str("id")));
			if (o == null) {
				return r.user == null ? Json.needLogin() : Json.fail("订单不存在");
			}
			return detail(st, o);
		});
		s.route("api/order/list", r -> list(st, r, "market", "orderForms"));
		s.route("api/youpin-order/list", r -> list(st, r, "superior", "supOfs"));
		s.route("api/youpin-order/detail", r -> {
			JSONObject o = own(st, r, r.str("supOrderFormId", r.str("orderId")));
			if (o == null) {
				return r.user == null ? Json.needLogin() : Json.fail("订单不存在");
			}
			return Json.ok().fluentPut("orderInfo", superior(st, o));
		});
		s.route("api/order/counts", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject ans = Json.ok();
			ans.put("marketPaymentOrders", count(st, r, "market", "10"));
			ans.put("marketPendingDeliveryOrders", count(st, r, "market", "16", "20", "30"));
			ans.put("marketDeliveryOrder", count(st, r, "market", "35"));
			ans.put("marketAppraiseOrder", count(st, r, "market", "40"));
			ans.put("superiorPaymentOrders", count(st, r, "superior", "10"));
			ans.put("superiorNeedDeliveryOrder", count(st, r, "superior", "16", "20", "30"));
			ans.put("superiorDeliveryOrder", count(st, r, "superior", "35"));
			ans.put("superiorAppraiseOrder", count(st, r, "superior", "40"));
			ans.put("discountCouponCount", String.valueOf(CouponApi.mine(st, r, "redpack", "unused").size()));
			ans.put("moneyOffVoucherNumber", String.valueOf(CouponApi.mine(st, r, "voucher", "unused").size()));
			return ans;
		});
		s.route(Arrays.asList("api/order/cancel", "api/youpin-order/cancel"), r -> {
			JSONObject o = own(st, r, r.str("supOrderFormId", r.str("id", r.str("buyerOrderId"))));
			if (o == null) {
				return r.user == null ? Json.needLogin() : Json.fail("订单不存在");
			}
			if (!Arrays.asList("10", "16", "20").contains(o.getString("order_status"))) {
				return Json.fail("该订单不能取消");
			}
			boolean paid = !"10".equals(o.getString("order_status"));
			o.put("order_status", "0");
			o.put("cancelReason", r.str("message", ""));
			restock(st, o);
			// the balance part was taken at commit; the rest only once the order was paid
			BigDecimal back = Json.money(o.getString("cardPrice")).add(paid ? Json.money(o.getString("payalbePrice")) : BigDecimal.ZERO);
			if (back.signum() > 0) {
				WalletApi.addBalance(st, r.user, back, "订单" + o.getString("orderId") + "取消退款");
			}
			return Json.ok("订单已取消");
		});
		s.route("api/order/cancel-reasons", r -> {
			JSONArray reasons = new JSONArray();
			for (String t : new String[]{"不想买了", "信息填写错误", "送达时间太晚"}) {
				JSONObject o = new JSONObject(true);
				o.put("id", String.valueOf(reasons.size() + 1));
				o.put("reason", t);
				reasons.add(o);
			}
			return Json.ok().fluentPut("objs", reasons).fluentPut("list", reasons);
		});
		s.route("api/order/delete", r -> {
			JSONObject o = own(st, r, r.str("id", r.str("orderId")));
			if (o == null) {
				return r.user == null ? Json.needLogin() : Json.fail("订单不存在");
			}
			if (!Arrays.asList("0", "50", "8").contains(o.getString("order_status"))) {
				return Json.fail("该订单不能删除");
			}
			st.table("orders").remove(o);
			return Json.ok("订单已删除");
		});
		s.route(Arrays.asList("api/order/confirm-receipt", "api/youpin-order/confirm-receipt"), r -> {
			JSONObject o = own(st, r, r.str("supOrderFormId", r.str("buyerOrderId", r.str("id"))));
			if (o == null) {
				return r.user == null ? Json.needLogin() : Json.fail("订单不存在");
			}
			if (!Arrays.asList("20", "30", "35").contains(o.getString("order_status"))) {
				return Json.fail("该订单不能确认收货");
			}
			o.put("order_status", "40");
			o.put("receiveTime", Json.now());
			return Json.ok("已确认收货");
		});
		s.route("api/youpin-order/delay-receipt", r -> {
			JSONObject o = own(st, r, r.str("supOrderFormId"));
			if (o == null) {
				return r.user == null ? Json.needLogin() : Json.fail("订单不存在");
			}
			if (!"35".equals(o.getString("order_status")) || o.getString("delayed") != null) {
				return Json.fail("该订单不能延长收货");
			}
			o.put("delayed", "1");
			return Json.ok("已延长收货");
		});
		// the carrier's record of a waybill (logisticCode) that one of the caller's orders shipped with
		s.route("api/order/logistics", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject w = st.find("waybills", "logisticCode", r.str("logisticCode"));
			if (w == null || !shippedToCaller(st, r, w.getString("logisticCode"))) {
				return Json.fail("暂无物流信息");
			}
			JSONObject t = new JSONObject(true);
			t.put("ShipperName", w.getString("shipperName"));
			t.put("LogisticCode", w.getString("logisticCode"));
			t.put("State", w.getString("state"));
			t.put("websiteAddress", w.getString("websiteAddress"));
			t.put("Traces", w.getJSONArray("traces"));
			return Json.ok().fluentPut("objs", t);
		});
	}

	private static boolean shippedToCaller(Store st, Req r, String logisticCode) {
		for (JSONObject o : st.findAll("orders", "userId", r.userId())) {
			for (Object x : o.getJSONArray("goods")) {
				if (logisticCode.equals(((JSONObject) x).getString("waybill"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The order's supplier-coupon QR (encoderQRCode), or an empty object when it has none. */
	static JSONObject coupon(JSONObject o) {
		JSONObject c = o.getJSONObject("superiorCoupon");
		return c == null ? new JSONObject(true) : Json.pick(c, "encoderQRCode");
	}

	/** The caller's order by id, or null. */
	static JSONObject own(Store st, Req r, String id) {
		if (r.user == null) {
			return null;
		}
		JSONObject o = st.find("orders", "orderId", id);
		return o != null && r.userId().equals(o.getString("userId")) ? o : null;
	}

	private static String count(Store st, Req r, String type, String... states) {
		int n = 0;
		for (JSONObject o : st.findAll("orders", "userId", r.userId())) {
			if (ofType(o, type) && Arrays.asList(states).contains(o.getString("order_status"))) {
				n++;
			}
		}
		return String.valueOf(n);
	}

	/** Whether the order is of the list type; the market list holds the pay-at-store (flash) orders too. */
	private static boolean ofType(JSONObject o, String type) {
		return type.equals(o.getString("orderType")) || "market".equals(type) && "flash".equals(o.getString("orderType"));
	}

	private static Object list(Store st, Req r, String type, String key) {
		if (r.user == null) {
			return Json.needLogin();
		}
		List<String> states = TABS.get(r.str("order_status", "all"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		List<JSONObject> mine = new ArrayList<JSONObject>(st.findAll("orders", "userId", r.userId()));
		Collections.reverse(mine);
		mine.sort((a, b) -> b.getString("addTime").compareTo(a.getString("addTime")));
		for (JSONObject o : mine) {
			if (ofType(o, type) && (states == null || states.contains(o.getString("order_status")))) {
				items.add("superior".equals(type) ? superior(st, o) : orderInfo(st, o));
			}
		}
		return Json.page(Json.ok(), key, items, r, 10);
	}

	/** The price of each area's goods (areaGoodsLists); an area without areaId is defaultArea. */
	static JSONObject priceInfo(Store st, Req r, String defaultArea) {
		JSONArray areas = r.model.getJSONArray("areaGoodsLists");
		if (areas == null || areas.isEmpty()) {
			return Json.fail("请选择商品");
		}
		JSONArray infos = new JSONArray();
		for (int i = 0; i < areas.size(); i++) {
			JSONObject area = areas.getJSONObject(i);
			JSONObject p = price(st, r, area.getString("areaId") == null ? defaultArea : area.getString("areaId"),
					area.getJSONArray("goodsList"), null);
			if (p.containsKey("error")) {
				return Json.fail(p.getString("error"));
			}
			infos.add(p);
		}
		return Json.ok().fluentPut("priceInfo", infos);
	}

	/** A 优品 order as the 优品 order beans (list item and detail). */
	static JSONObject superior(Store st, JSONObject o) {
		JSONObject i = new JSONObject(true);
		i.put("supOrderFormId", o.getString("orderId"));
		i.put("supOrderFormNo", o.getString("orderId"));
		i.put("orderStatus", o.getString("order_status"));
		i.put("state_info", stateText(o.getString("order_status")));
		i.put("supplierName", o.getString("market_name"));
		i.put("companyName", "");
		i.put("wayBillNumber", "");
		for (Object x : o.getJSONArray("goods")) {
			JSONObject w = st.find("waybills", "logisticCode", ((JSONObject) x).getString("waybill"));
			if (w != null && "".equals(i.getString("wayBillNumber"))) {
				i.put("companyName", w.getString("shipperCode"));
				i.put("wayBillNumber", w.getString("logisticCode"));
			}
		}
		i.put("addTime", o.getString("addTime"));
		i.put("payTime", o.getString("payTime"));
		i.put("serverTime", Json.now());
		i.put("addressInfo", o.getString("addressInfo"));
		i.put("trueName", o.getString("receiver"));
		i.put("telephone", o.getString("telephone"));
		i.put("totalPrice", o.getString("totalPrice"));
		i.put("shipPrice", o.getString("shipPrice"));
		i.put("discountPrice", o.getString("discountPrice"));
		i.put("cardPrice", o.getString("cardPrice") == null ? "0.00" : o.getString("cardPrice"));
		i.put("payablePrice", o.getString("payalbePrice"));
		i.put("payPrice", o.getString("payalbePrice"));
		i.put("payName", o.getString("payType"));
		boolean canDelay = "35".equals(o.getString("order_status")) && o.getString("delayed") == null;
		i.put("canDelayConfirm", String.valueOf(canDelay));
		i.put("hadDelay", String.valueOf(o.getString("delayed") != null));
		i.put("notice", canDelay ? "每笔订单只能延长一次，确定延长收货时间吗？" : "该订单不能延长收货");
		i.put("hasBdActived", true);
		JSONArray goods = new JSONArray();
		for (Object x : o.getJSONArray("goods")) {
			JSONObject g = (JSONObject) x;
			JSONObject l = new JSONObject(true);
			l.put("supGoodsName", g.getString("goods_name"));
			l.put("count", g.getString("count"));
			l.put("supStorePrice", g.getString("price"));
			l.put("mainImgURL", g.getString("img"));
			JSONObject yp = st.find("youpinGoods", "supGoodsId", g.getString("goods_id"));
			l.put("supGoodsSpecs", yp == null ? "" : yp.getString("supGoodsSpecs"));
			JSONObject w = st.find("waybills", "logisticCode", g.getString("waybill"));
			l.put("goodsWaybillNumber", w == null ? "" : w.getString("logisticCode"));
			l.put("goodscompanyCode", w == null ? "" : w.getString("shipperCode"));
			for (JSONObject a : st.findAll("afterSales", "orderId", o.getString("orderId"))) {
				if (a.getString("supGoodsId").equals(g.getString("goods_id"))) {
					l.put("superiorGoodsAfterSale_id", a.getString("superiorGoodsAfterSale_id"));
				}
			}
			goods.add(l);
		}
		i.put("supGoodsList", goods);
		i.put("superiorCoupon", coupon(o));
		i.put("qRtime", o.getJSONObject("superiorCoupon") == null ? 0 : o.getJSONObject("superiorCoupon").getIntValue("qRtime"));
		return i;
	}

	/** The order's goods as OrderInfo goods lines. */
	static JSONArray goodsLines(JSONObject o) {
		JSONArray lines = new JSONArray();
		for (Object x : o.getJSONArray("goods")) {
			JSONObject g = (JSONObject) x;
			JSONObject l = new JSONObject(true);
			l.put("goods_id", g.getString("goods_id"));
			l.put("goods_name", g.getString("goods_name"));
			l.put("count", g.getString("count"));
			l.put("price", g.getString("price"));
			l.put("img", g.getString("img"));
			l.put("store_name", g.getString("store_name"));
			lines.add(l);
		}
		return lines;
	}

	/** An order as an OrderInfo bean. */
	static JSONObject orderInfo(Store st, JSONObject o) {
		JSONObject i = new JSONObject(true);
		i.put("id", o.getString("orderId"));
		i.put("orderId", o.getString("orderId"));
		i.put("buyerOrderId", o.getString("orderId"));
		i.put("order_status", o.getString("order_status"));
		i.put("orderType", "superior".equals(o.getString("orderType")) ? "2" : "flash".equals(o.getString("orderType")) ? "1" : "0");
		i.put("addTime", o.getString("addTime"));
		i.put("payTime", o.getString("payTime"));
		i.put("payType", o.getString("payType"));
		i.put("deliveryTime", o.getString("deliveryTime"));
		i.put("addressInfo", o.getString("addressInfo"));
		i.put("market_name", o.getString("market_name"));
		i.put("areaId", o.getString("market_id"));
		i.put("remark", o.getString("remark"));
		i.put("totalPrice", o.getString("totalPrice"));
		i.put("shipPrice", o.getString("shipPrice"));
		i.put("discountPrice", o.getString("discountPrice"));
		i.put("integraPrice", o.getString("integraPrice"));
		i.put("cardPrice", o.getString("cardPrice") == null ? "0.00" : o.getString("cardPrice"));
		i.put("payalbePrice", o.getString("payalbePrice"));
		i.put("payPrice", o.getString("payalbePrice"));
		i.put("shipDiscountPrice", o.getString("shipDiscountPrice") == null ? "0.00" : o.getString("shipDiscountPrice"));
		i.put("backTotalPrice", "0.00");
		int n = 0;
		for (Object x : o.getJSONArray("goods")) {
			n += Integer.parseInt(((JSONObject) x).getString("count"));
		}
		i.put("count", String.valueOf(n));
		i.put("canEvaluateStatus", "40".equals(o.getString("order_status")));
		i.put("hasBdActived", true);
		i.put("serverTime", Json.now());
		i.put("qRtime", o.getJSONObject("superiorCoupon") == null ? 0 : o.getJSONObject("superiorCoupon").getIntValue("qRtime"));
		i.put("state_info", stateText(o.getString("order_status")));
		i.put("storeTotalList", storeGroups(st, o));
		return i;
	}

	static String stateText(String s) {
		switch (s) {
			case "10": return "待付款";
			case "16": case "20": return "待准备";
			case "30": return "准备中";
			case "35": return "配送中";
			case "40": return "待评价";
			case "50": return "已完成";
			case "0": return "已取消";
			default: return "";
		}
	}

	/** The order's goods grouped by store, as Store beans with goods (Food). */
	static JSONArray storeGroups(Store st, JSONObject o) {
		Map<String, JSONObject> stores = new LinkedHashMap<String, JSONObject>();
		for (Object x : o.getJSONArray("goods")) {
			JSONObject g = (JSONObject) x;
			if (g.containsKey("activityContent")) {
				continue; // an exchange goods: listed apart (lowPriceActivityGoodsList)
			}
			JSONObject s = stores.get(g.getString("store_id"));
			if (s == null) {
				s = new JSONObject(true);
				s.put("store_id", g.getString("store_id"));
				s.put("store_name", g.getString("store_name"));
				JSONObject store = st.find("stores", "store_id", g.getString("store_id"));
				s.put("store_telephone", store == null ? "" : store.getString("store_telephone"));
				JSONObject chat = new JSONObject(true);
				chat.put("userId", g.getString("store_id"));
				chat.put("rongCloudUserId", "store" + g.getString("store_id"));
				chat.put("userName", g.getString("store_name"));
				chat.put("userLogo", store == null ? "" : store.getString("storeLogo"));
				s.put("rongCloudUserInfo", chat);
				s.put("goods", new JSONArray());
				s.put("storeGoods", new JSONArray());
				stores.put(g.getString("store_id"), s);
			}
			JSONObject f = new JSONObject(true);
			f.put("goods_id", g.getString("goods_id"));
			f.put("goods_name", g.getString("goods_name"));
			f.put("goods_count", g.getString("count"));
			f.put("count", g.getString("count"));
			f.put("goods_price", g.getString("price"));
			f.put("price", g.getString("price"));
			f.put("single_goods_price", g.getString("price"));
			f.put("img", g.getString("img"));
			f.put("goods_img_url", g.getString("img"));
			f.put("gcId", g.getString("gcId"));
			f.put("shiAnBatchNumId", g.getString("shiAnBatchNumId"));
			f.put("tcmSelfTraceCode", g.getString("tcmSelfTraceCode"));
			s.getJSONArray("goods").add(f);
			s.getJSONArray("storeGoods").add(f);
			// the store's share of the goods total, as the order list shows it per store
			s.put("store_total", Json.money(s.getString("store_total")).add(Json.money(g.getString("price")).multiply(new BigDecimal(g.getString("count")))).toPlainString());
		}
		return Json.array(stores.values());
	}

	/** Order detail as BeanList: orderInfo, countInfo (prices), buyerOrderInfo (stores and goods), address. */
	static JSONObject detail(Store st, JSONObject o) {
		JSONObject info = orderInfo(st, o);
		JSONObject buyer = new JSONObject(true);
		buyer.put("areaName", o.getString("market_name"));
		buyer.put("marketId", o.getString("market_id"));
		buyer.put("marketStatusText", stateText(o.getString("order_status")));
		buyer.put("storeGoodsList", storeGroups(st, o));
		JSONArray exchanged = new JSONArray();
		for (Object x : o.getJSONArray("goods")) {
			JSONObject g = (JSONObject) x;
			if (g.containsKey("activityContent")) {
				JSONObject f = new JSONObject(true);
				f.put("goods_id", g.getString("goods_id"));
				f.put("goods_name", g.getString("goods_name"));
				f.put("goods_price", g.getString("price"));
				f.put("goods_count", g.getString("count"));
				JSONObject sold = st.find("goods", "goods_id", g.getString("goods_id"));
				f.put("standard_description", sold == null ? "" : sold.getString("standard_description"));
				f.put("img", g.getString("img"));
				f.put("activityContent", g.getString("activityContent"));
				exchanged.add(f);
			}
		}
		buyer.put("lowPriceActivityGoodsList", exchanged);
		JSONObject addr = new JSONObject(true);
		addr.put("trueName", o.getString("receiver"));
		addr.put("shipUserName", o.getString("receiver"));
		addr.put("addr_telephone", o.getString("telephone"));
		addr.put("ship_telephone", o.getString("telephone"));
		addr.put("addressInfo", o.getString("addressInfo"));
		JSONObject a = st.find("addresses", "addr_id", o.getString("addr_id"));
		addr.put("gender", a == null ? "1" : a.getString("gender"));
		return Json.ok().fluentPut("orderInfo", info).fluentPut("countInfo", info).fluentPut("buyerOrderInfo", buyer).fluentPut("address", addr)
				.fluentPut("superiorCoupon", coupon(o));
	}

	/**
	 * The price of goods lines ([{goods_id or id (the goods id), count}]) of one market: goods total,
	 * delivery fee (free from the market's threshold), coupon discount, payable; exchange goods at
	 * their special price, with lowPriceActivityId. "error" is set when a goods is unknown or short.
	 */
	static JSONObject price(Store st, Req r, String marketId, JSONArray lines, JSONObject coupon) {
		JSONObject p = new JSONObject(true);
		BigDecimal total = BigDecimal.ZERO;
		BigDecimal exchanged = BigDecimal.ZERO;
		if (marketId == null && lines != null && !lines.isEmpty()) {
			JSONObject g = st.find("goods", "goods_id", lines.getJSONObject(0).getString("goods_id") == null
					? lines.getJSONObject(0).getString("id") : lines.getJSONObject(0).getString("goods_id"));
			marketId = g == null ? null : g.getString("market_id");
		}
		JSONArray exchange = exchange(st, r, marketId);
		if (lines != null) {
			for (int i = 0; i < lines.size(); i++) {
				JSONObject l = lines.getJSONObject(i);
				JSONObject g = st.find("goods", "goods_id", l.getString("goods_id") == null ? l.getString("id") : l.getString("goods_id"));
				if (g == null) {
					p.put("error", "商品已下架");
					return p;
				}
				int n = l.getIntValue("count");
				if (n > Integer.parseInt(g.getString("goods_inventory"))) {
					p.put("error", g.getString("goods_name") + "库存不足");
					return p;
				}
				if (exchange.contains(g.getString("goods_id"))) {
					exchanged = exchanged.add(Json.money(g.getString("goods_current_price")).multiply(new BigDecimal(n)));
				} else {
					total = total.add(Json.money(g.getString("goods_price")).multiply(new BigDecimal(n)));
				}
			}
		}
		JSONObject m = st.find("markets", "market_id", marketId);
		// the exchange goods come at their special price once the other goods reach the step
		if (exchanged.signum() > 0) {
			if (total.compareTo(Json.money(ActivityApi.EXCHANGE_STEP)) < 0) {
				p.put("error", "未达到换购门槛");
				return p;
			}
			p.put("lowPriceActivityId", m.getString("lowPriceActivityId"));
			total = total.add(exchanged);
		}
		BigDecimal ship = shipFee(m, total);
		BigDecimal discount = coupon == null ? BigDecimal.ZERO : Json.money(coupon.getString("favorable_money"));
		BigDecimal pay = total.add(ship).subtract(discount).max(BigDecimal.ZERO);
		p.put("areaId", marketId);
		p.put("totalPrice", total.setScale(2).toPlainString());
		p.put("discountBefore", total.setScale(2).toPlainString());
		p.put("shipPrice", ship.setScale(2).toPlainString());
		p.put("discountPrice", discount.setScale(2).toPlainString());
		p.put("payalbePrice", pay.setScale(2).toPlainString());
		int points = r.user == null ? 0 : r.user.getIntValue("integral");
		p.put("useIntegralMaxDiscount", new BigDecimal(points).divide(new BigDecimal(100)).min(pay).setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
		p.put("needCode", "0");
		p.put("voiceCodeEnable", "0");
		p.put("selfCollectionFlag", "0");
		p.put("newStatusUserFlag", r.user != null && "1".equals(r.user.getString("newUser")) ? "1" : "0");
		return p;
	}

	/**
	 * The goods ids ordered as exchange goods: the caller's confirmed choice in the market, when the
	 * request names the low-price activity (lowPriceActivityId).
	 */
	static JSONArray exchange(Store st, Req r, String marketId) {
		String activity = r.model.getString("lowPriceActivityId");
		return activity == null || activity.isEmpty() ? new JSONArray() : ActivityApi.choice(st, r.owner(), marketId);
	}

	/** The market's delivery fee for goods worth total: none from its free-shipping line up. */
	static BigDecimal shipFee(JSONObject m, BigDecimal total) {
		return m == null || total.compareTo(Json.money(m.getString("freeShipOver"))) >= 0 ? BigDecimal.ZERO : Json.money(m.getString("shipPrice"));
	}

	/**
	 * Places an order (CommitOrderList in goodsCartInfoJSON): prices from the store, coupon, store vouchers, delivery coupon,
	 * points (hundredths of a yuan) and balance (cardAmount, with the pay password) deducted;
	 * the basket lines ordered are removed (the exchange goods' choice cleared) and inventory reserved. The order awaits payment of
	 * what is left, or is paid when nothing is.
	 */
	private static Object commit(Store st, Req r) {
		JSONObject c = r.model;
		JSONObject u = r.user;
		JSONObject addr = st.find("addresses", "addr_id", c.getString("addr_id"));
		if (addr == null || !u.getString("userId").equals(addr.getString("userId"))) {
			return Json.fail("请选择收货地址");
		}
		JSONArray cart = c.getJSONArray("goodsCar");
		JSONArray lines = new JSONArray();
		if (cart != null) {
			for (int i = 0; i < cart.size(); i++) {
				JSONObject item = cart.getJSONObject(i);
				JSONObject l = new JSONObject();
				String gid = item.getString("goods_id");
				JSONObject cl = item.getString("goods_cart_Id") == null ? null : st.find("cartLines", "goods_cart_id", item.getString("goods_cart_Id"));
				if (gid == null && cl != null) {
					gid = cl.getString("goods_id");
				}
				l.put("goods_id", gid);
				l.put("count", item.getString("count") != null ? item.getString("count") : cl == null ? "1" : cl.getString("goods_count"));
				l.put("cartId", cl == null ? null : cl.getString("goods_cart_id"));
				lines.add(l);
			}
		}
		if (lines.isEmpty()) {
			for (JSONObject cl : st.findAll("cartLines", "owner", r.owner())) {
				JSONObject g = st.find("goods", "goods_id", cl.getString("goods_id"));
				if (c.getString("marketId") == null || c.getString("marketId").equals(g.getString("market_id"))) {
					JSONObject l = new JSONObject();
					l.put("goods_id", cl.getString("goods_id"));
					l.put("count", cl.getString("goods_count"));
					l.put("cartId", cl.getString("goods_cart_id"));
					lines.add(l);
				}
			}
		}
		if (lines.isEmpty()) {
			return Json.fail("请选择商品");
		}
		JSONObject plot = st.find("plotAreas", "area_id", addr.getString("area_id"));
		String marketId = c.getString("marketId");
		JSONObject first = st.find("goods", "goods_id", lines.getJSONObject(0).getString("goods_id"));
		if (marketId == null && first != null) {
			marketId = first.getString("market_id");
		}
		if (plot == null || !plot.getJSONArray("market_ids").contains(marketId)) {
			return Json.fail("收货地址不在配送范围内");
		}
		JSONObject coupon = null;
		String couponId = c.getString("discountCoupon_id");
		if (couponId != null && !couponId.isEmpty()) {
			coupon = st.find("coupons", "id", couponId);
			if (coupon == null || !u.getString("userId").equals(coupon.getString("userId")) || !"unused".equals(coupon.getString("state"))) {
				return Json.fail("优惠券不可用");
			}
		}
		JSONObject p = price(st, r, marketId, lines, coupon);
		if (p.containsKey("error")) {
			return Json.fail(p.getString("error"));
		}
		if (coupon != null && Json.money(p.getString("totalPrice")).compareTo(Json.money(coupon.getString("minOrderAmount"))) < 0) {
			return Json.fail("未达到优惠券使用门槛");
		}
		// store vouchers (moneyOffVoucherId, comma separated): each takes its rate off its store's goods
		List<JSONObject> vouchers = new ArrayList<JSONObject>();
		BigDecimal storeOff = BigDecimal.ZERO;
		Map<String, BigDecimal> storeTotals = CouponApi.storeTotals(st, new JSONArray().fluentAdd(new JSONObject().fluentPut("goodsList", lines)));
		for (String vid : c.getString("moneyOffVoucherId") == null ? new String[0] : c.getString("moneyOffVoucherId").split(",")) {
			JSONObject v = vid.isEmpty() ? null : st.find("coupons", "id", vid);
			if (v == null || !"voucher".equals(v.getString("couponType"))) {
				continue;
			}
			BigDecimal storeTotal = storeTotals.get(v.getString("store_id"));
			if (!u.getString("userId").equals(v.getString("userId")) || !"unused".equals(v.getString("state")) || storeTotal == null
					|| storeTotal.compareTo(Json.money(v.getString("minOrderAmount"))) < 0) {
				return Json.fail("店铺优惠券不可用");
			}
			storeOff = storeOff.add(CouponApi.storeDiscount(v, storeTotal));
			vouchers.add(v);
		}
		// a delivery coupon (shipDiscountCouponId) takes its money off the delivery fee
		JSONObject shipCoupon = c.getString("shipDiscountCouponId") == null ? null : st.find("coupons", "id", c.getString("shipDiscountCouponId"));
		BigDecimal shipOff = BigDecimal.ZERO;
		if (shipCoupon != null) {
			if (!u.getString("userId").equals(shipCoupon.getString("userId")) || !"unused".equals(shipCoupon.getString("state"))
					|| Json.money(p.getString("totalPrice")).compareTo(Json.money(shipCoupon.getString("minOrderAmount"))) < 0) {
				return Json.fail("配送费优惠券不可用");
			}
			shipOff = Json.money(shipCoupon.getString("favorable_money")).min(Json.money(p.getString("shipPrice")));
		}
		BigDecimal pay = Json.money(p.getString("payalbePrice")).subtract(storeOff).subtract(shipOff).max(BigDecimal.ZERO);
		int points = c.getIntValue("integral");
		if (points < 0 || points > u.getIntValue("integral")) {
			return Json.fail("积分不足");
		}
		BigDecimal pointsMoney = new BigDecimal(points).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).min(pay);
		pay = pay.subtract(pointsMoney);
		BigDecimal card = Json.money(c.getString("cardAmount")).min(pay);
		if (card.signum() > 0) {
			String err = WalletApi.checkPayPassword(u, c.getString("cardPw"));
			if (err != null) {
				return Json.fail(err);
			}
			if (Json.money(u.getString("balance")).compareTo(card) < 0) {
				return Json.fail("余额不足");
			}
		}
		JSONObject m = st.find("markets", "market_id", marketId);
		JSONObject o = new JSONObject(true);
		o.put("orderId", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + st.newId());
		o.put("userId", u.getString("userId"));
		o.put("orderType", "market");
		o.put("market_id", marketId);
		o.put("market_name", m.getString("market_name"));
		o.put("addTime", Json.now());
		o.put("payTime", "");
		o.put("payType", c.getString("payType") == null ? "" : c.getString("payType"));
		o.put("addr_id", addr.getString("addr_id"));
		o.put("addressInfo", AddressApi.fullText(addr));
		o.put("receiver", addr.getString("trueName"));
		o.put("telephone", addr.getString("telephone"));
		o.put("deliveryTime", c.getString("deliver_time") == null ? "" : c.getString("deliver_time"));
		o.put("remark", c.getString("remark") == null ? "" : c.getString("remark"));
		// the supplier coupon the market gives with its orders, as a QR for the supplier to scan
		if (m.getJSONObject("superiorCoupon") != null) {
			o.put("superiorCoupon", ((JSONObject) m.getJSONObject("superiorCoupon").clone()).fluentPut("scanned", "0")
					.fluentPut("encoderQRCode", r.server.baseUrl() + "img/qr/coupon" + o.getString("orderId") + ".png"));
		}
		JSONArray goods = new JSONArray();
		JSONArray exchange = exchange(st, r, marketId);
		for (int i = 0; i < lines.size(); i++) {
			JSONObject l = lines.getJSONObject(i);
			JSONObject g = st.find("goods", "goods_id", l.getString("goods_id"));
			boolean exchanged = exchange.contains(g.getString("goods_id"));
			JSONObject og = new JSONObject(true);
			og.put("goods_id", g.getString("goods_id"));
			og.put("goods_name", g.getString("goods_name"));
			og.put("count", l.getString("count"));
			og.put("price", g.getString(exchanged ? "goods_current_price" : "goods_price"));
			og.put("img", g.getString("goods_img_url"));
			og.put("store_id", g.getString("store_id"));
			og.put("store_name", g.getString("store_name"));
			if (exchanged) {
				og.put("activityContent", "3");
			}
			goods.add(og);
			int n = l.getIntValue("count");
			g.put("goods_inventory", String.valueOf(Integer.parseInt(g.getString("goods_inventory")) - n));
			g.put("goods_salenum", String.valueOf(Integer.parseInt(g.getString("goods_salenum")) + n));
			if (exchanged) {
				continue; // not a basket line: the choice is cleared below
			} else if (l.getString("cartId") != null) {
				st.remove("cartLines", "goods_cart_id", l.getString("cartId"));
			} else {
				JSONObject cl = CartApi.line(st, r.owner(), g.getString("goods_id"));
				if (cl != null) {
					st.table("cartLines").remove(cl);
				}
			}
		}
		o.put("goods", goods);
		if (!exchange.isEmpty()) {
			final String market = marketId;
			st.table("activityChoices").removeIf(x -> r.owner().equals(x.getString("owner")) && market.equals(x.getString("marketId")));
		}
		o.put("totalPrice", p.getString("totalPrice"));
		o.put("shipPrice", p.getString("shipPrice"));
		o.put("discountPrice", Json.money(p.getString("discountPrice")).add(storeOff).toPlainString());
		o.put("integraPrice", pointsMoney.setScale(2).toPlainString());
		o.put("cardPrice", card.setScale(2).toPlainString());
		BigDecimal rest = pay.subtract(card);
		o.put("payalbePrice", rest.setScale(2).toPlainString());
		if (coupon != null) {
			coupon.put("state", "used");
			o.put("couponId", coupon.getString("id"));
		}
		for (JSONObject v : vouchers) {
			v.put("state", "used");
		}
		if (shipCoupon != null) {
			shipCoupon.put("state", "used");
			o.put("shipDiscountPrice", shipOff.toPlainString());
		}
		if (points > 0) {
			u.put("integral", u.getIntValue("integral") - points);
			WalletApi.pointLog(st, u, "-" + points, "订单" + o.getString("orderId") + "抵扣");
		}
		if (card.signum() > 0) {
			WalletApi.addBalance(st, u, card.negate(), "订单" + o.getString("orderId") + "支付");
		}
		o.put("order_status", rest.signum() == 0 ? "20" : "10");
		if (rest.signum() == 0) {
			o.put("payTime", Json.now());
			o.put("payType", "balance");
		}
		st.table("orders").add(o);
		u.put("newUser", "0");
		JSONObject info = orderInfo(st, o);
		// what is left to pay: "0.00" means the order is paid
		info.put("totalPrice", rest.setScale(2).toPlainString());
		return Json.ok("订单提交成功").fluentPut("orderInfo", info);
	}

	/** Returns a cancelled order's goods to inventory. */
	static void restock(Store st, JSONObject o) {
		for (Object x : o.getJSONArray("goods")) {
			JSONObject og = (JSONObject) x;
			JSONObject g = st.find("market".equals(o.getString("orderType")) ? "goods" : "youpinGoods",
					"market".equals(o.getString("orderType")) ? "goods_id" : "supGoodsId", og.getString("goods_id"));
			if (g != null && g.containsKey("goods_inventory")) {
				g.put("goods_inventory", String.valueOf(Integer.parseInt(g.getString("goods_inventory")) + Integer.parseInt(og.getString("count"))));
			}
		}
	}

	static String json(Object o) {
		return JSON.toJSONString(o);
	}
}
