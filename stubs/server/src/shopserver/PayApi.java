// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Payment calls of the shop server stand-in (api/pay/*). WeChat Pay, Alipay and the CMB and coin
 * cashier pages are billing services and are not rebuilt: the pay call records the orders as
 * awaiting payment and answers the parameters the app hands to the provider; the cashier-page
 * URL (pay/cashier) is a page of this server that stays unpaid. Only a test's own call marks a
 * payment paid: the cashier page with {@code paid=1} (then it redirects to the completion URL
 * the app watches, {@link #NOTIFY_URL}), or the test path {@code test/pay/complete?pay_id=}.
 */
final class PayApi {

	private PayApi() {
	}

	/** The completion URL the app's cashier WebView matches (never fetched). */
	static final String NOTIFY_URL = "http://127.0.0.1/notify/url?param=1";

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/pay/types", r -> {
			JSONArray types = new JSONArray();
			String[][] all = {{"alipay", "支付宝"}, {"weChatpay", "微信支付"}, {"cmbpay", "一网通支付"}};
			for (String[] t : all) {
				JSONObject o = new JSONObject(true);
				o.put("payType", t[0]);
				o.put("payTypeName", t[1]);
				o.put("iconUrl", r.server.baseUrl() + "img/pay_" + t[0] + ".png");
				types.add(o);
			}
			return Json.ok().fluentPut("objs", types);
		});
		s.route(Arrays.asList("api/pay/order", "api/pay/youpin-order", "api/pay/submit"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String payType = r.str("payType", "");
			JSONArray ids;
			try {
				ids = JSON.parseArray(r.str("orderIdJSON", "[]"));
			} catch (RuntimeException e) {
				ids = new JSONArray();
			}
			if (ids.isEmpty()) {
				return Json.fail("订单不存在");
			}
			BigDecimal amount = BigDecimal.ZERO;
			for (Object id : ids) {
				JSONObject o = OrderApi.own(st, r, String.valueOf(id));
				if (o == null) {
					return Json.fail("订单不存在");
				}
				if (!"10".equals(o.getString("order_status"))) {
					return Json.fail("订单" + o.getString("orderId") + "不是待付款状态");
				}
				amount = amount.add(Json.money(o.getString("payalbePrice")));
				o.put("payType", payType);
			}
			if (!Arrays.asList("alipay", "weChatpay", "cmbpay", "cesCoin").contains(payType)) {
				return Json.fail("不支持的支付方式");
			}
			JSONObject pay = new JSONObject(true);
			pay.put("userId", r.userId());
			pay.put("orderIds", ids);
			pay.put("payType", payType);
			pay.put("amount", amount.setScale(2).toPlainString());
			pay.put("status", "unpaid");
			pay.put("addTime", Json.now());
			st.insert("payments", "pay_id", pay);
			String payId = pay.getString("pay_id");
			String cashier = r.server.baseUrl() + "pay/cashier?pay_id=" + payId;
			JSONObject ans = Json.ok().fluentPut("pay_id", payId).fluentPut("payType", payType)
					.fluentPut("orderType", r.str("orderType", "")).fluentPut("superOrderId", String.valueOf(ids.get(0)));
			if ("weChatpay".equals(payType)) {
				JSONObject p = new JSONObject(true);
				p.put("appid", "stand-in");
				p.put("partnerid", "stand-in");
				p.put("prepayid", "prepay-" + payId);
				p.put("packageValue", "Sign=WXPay");
				p.put("noncestr", payId);
				p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				p.put("sign", "stand-in");
				ans.put("payParams", p);
			} else if ("alipay".equals(payType)) {
				ans.put("payUrl", "pay_id=" + payId + "&total_amount=" + pay.getString("amount") + "&subject=order");
			} else {
				JSONObject p = new JSONObject(true);
				p.put("payUrl", cashier);
				p.put("BillNo", payId);
				p.put("Amount", pay.getString("amount"));
				p.put("MerchantUrl", NOTIFY_URL);
				ans.put("payParams", p);
				ans.put("payUrl", cashier);
				ans.put("pay_code", payType);
			}
			return ans;
		});
		// the cashier page of the CMB / coin payments: stays unpaid unless the test's own call adds paid=1
		s.route("pay/cashier", r -> {
			JSONObject pay = st.find("payments", "pay_id", r.params.get("pay_id"));
			if (pay == null) {
				return Pages.page("收银台", "<p>支付单不存在</p>");
			}
			if ("1".equals(r.params.get("paid"))) {
				markPaid(st, pay);
				return ShopServer.Reply.redirect(NOTIFY_URL);
			}
			return Pages.page("收银台", "<p>支付单 " + pay.getString("pay_id") + "</p><p>金额 ¥" + pay.getString("amount")
					+ "</p><p>状态 " + ("paid".equals(pay.getString("status")) ? "已支付" : "待支付") + "</p>");
		});
		// for tests only: completes a payment as the provider would have
		s.route("test/pay/complete", r -> {
			JSONObject pay = st.find("payments", "pay_id", r.params.get("pay_id"));
			if (pay == null) {
				return Json.fail("支付单不存在");
			}
			markPaid(st, pay);
			return Json.ok("已支付").fluentPut("pay_id", pay.getString("pay_id"));
		});
	}

	static void markPaid(Store st, JSONObject pay) {
		pay.put("status", "paid");
		pay.put("payTime", Json.now());
		for (Object id : pay.getJSONArray("orderIds")) {
			JSONObject o = st.find("orders", "orderId", id);
			if (o != null && "10".equals(o.getString("order_status"))) {
				// a store payment has nothing to deliver: it awaits the buyer's evaluation
				o.put("order_status", "flash".equals(o.getString("orderType")) ? "40" : "20");
				o.put("payTime", Json.now());
				o.put("payType", pay.getString("payType"));
			}
		}
	}
}
