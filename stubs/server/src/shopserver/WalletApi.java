// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wallet and points calls of the shop server stand-in (api/wallet/*, api/points/*,
 * api/exchange/*): the balance with its log, the pay password (wrong tries counted, locked after
 * five), prepaid-card exchange codes, points with their log, VIP level, daily sign-in.
 */
final class WalletApi {

	private WalletApi() {
	}

	static final int MAX_PASSWORD_ERRORS = 5;

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/wallet/balance", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			return balance(r.user);
		});
		s.route("api/wallet/pay-password/set", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String pw = r.str("password");
			if (pw == null || pw.length() != 6) {
				return Json.fail("请输入6位支付密码");
			}
			if (r.str("password2") != null && !pw.equals(r.str("password2"))) {
				return Json.fail("两次输入的密码不一致");
			}
			if (!AccountApi.codeMatches(st, r.user.getString("telephone"), r.str("codeValue"))) {
				return Json.fail("验证码错误");
			}
			r.user.put("payPassword", pw);
			r.user.put("payPasswordOpened", "1");
			r.user.put("payPasswordErrors", 0);
			// PayPassWordActivity reads it with optBoolean
			return Json.ok("支付密码设置成功").fluentPut("payPasswordOpened", true);
		});
		s.route("api/wallet/pay-password/check", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			// without a password it is the check before the pad opens: only the error count
			String pw = r.str("password");
			String err = pw == null ? null : checkPayPassword(r.user, pw);
			int errors = r.user.getIntValue("payPasswordErrors");
			// a wrong password is a checked one: PayPasswordPopup reads isPasswordCorrect (optBoolean) and errorCount
			boolean checked = err == null || !r.user.getString("payPassword").isEmpty();
			return (checked ? Json.ok(err == null ? "" : err) : Json.fail(err)).fluentPut("isPasswordCorrect", pw != null && err == null)
					.fluentPut("errorCount", String.valueOf(errors));
		});
		s.route("api/wallet/pay-password/error-count", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			return Json.ok().fluentPut("errorCount", String.valueOf(r.user.getIntValue("payPasswordErrors")));
		});
		s.route("api/wallet/pay-password/switch", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			if (r.user.getString("payPassword").isEmpty()) {
				return Json.fail("请先设置支付密码");
			}
			String op = r.str("opType", "1");
			r.user.put("payPasswordOpened", "0".equals(op) || "close".equals(op) ? "0" : "1");
			return Json.ok().fluentPut("payPasswordOpened", "1".equals(r.user.getString("payPasswordOpened")));
		});
		s.route(Arrays.asList("api/wallet/card/exchange", "api/exchange/by-code"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject code = st.find("exchangeCodes", "code", r.str("exchangeCode"));
			if (code == null || "1".equals(code.getString("used"))) {
				return Json.fail("兑换码无效");
			}
			code.put("used", "1");
			addBalance(st, r.user, Json.money(code.getString("amount")), "充值卡兑换");
			return balance(r.user).fluentPut("info", "兑换成功").fluentPut("exchangedAmount", Float.parseFloat(code.getString("amount")))
					.fluentPut("cardAmount", Float.parseFloat(code.getString("amount")));
		});
		s.route(Arrays.asList("api/wallet/card/verify-code", "api/exchange/by-phone-code"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			return AccountApi.codeMatches(st, r.str("telephone"), r.str("code")) ? Json.ok("验证成功") : Json.fail("验证码错误");
		});
		s.route("api/exchange/page", r -> r.user == null ? Json.needLogin() : balance(r.user));
		s.route("api/wallet/transactions", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			// the year ("2026") or the month ("2026-4" or "2026-04") asked for
			String ym = r.str("yearMonth", "");
			ym = ym.matches("\\d{4}-\\d") ? ym.replace("-", "-0") : ym;
			// cardType "0": the market's rows (mk..., flashOrder), "1": 优品's (sp...), else all
			String card = r.str("cardType", "");
			for (JSONObject l : st.findAll("balanceLogs", "userId", r.userId())) {
				String link = String.valueOf(l.getString("linkedDataType"));
				boolean kept = "0".equals(card) ? link.startsWith("mk") || link.startsWith("flash") : !"1".equals(card) || link.startsWith("sp");
				if (l.getString("yearMonth").startsWith(ym) && kept) {
					JSONObject o = new JSONObject(true);
					o.put("id", l.getString("id"));
					o.put("opType", l.getString("type"));
					o.put("opContent", l.getString("description"));
					o.put("opTime", l.getString("addTime"));
					o.put("opAmount", l.getString("amount"));
					o.put("opAction", "add".equals(l.getString("type")) ? "收入" : "支出");
					o.put("linkedDataType", l.getString("linkedDataType"));
					o.put("linkedDataId", l.getString("linkedDataId"));
					items.add(o);
				}
			}
			JSONObject ans = Json.page(Json.ok(), "objs", items, r, 20);
			ans.put("currentPage", Integer.parseInt(ans.getString("currentPage")));
			ans.put("totalPage", Integer.parseInt(ans.getString("totalPage")));
			ans.put("pageSize", 20);
			ans.put("cardBalance", r.user.getString("balance"));
			ans.put("showSuperiorAfterSale", true);
			return ans;
		});
		s.route(Arrays.asList("api/wallet/bills", "api/wallet/bill-dates", "api/wallet/bill-detail"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			BigDecimal out = BigDecimal.ZERO;
			JSONArray list = new JSONArray();
			for (JSONObject o : st.findAll("orders", "userId", r.userId())) {
				if (!"10".equals(o.getString("order_status")) && !"0".equals(o.getString("order_status"))) {
					out = out.add(Json.money(o.getString("payalbePrice")));
					JSONObject b = new JSONObject(true);
					b.put("title", o.getString("market_name"));
					b.put("labelName", o.getString("addTime").substring(0, 10));
					b.put("labelValue", o.getString("payalbePrice"));
					b.put("realExpend", o.getString("payalbePrice"));
					list.add(b);
				}
			}
			// the ledger reads the period's figures from obj, a second JSON text: the year (and the
			// month unless type is "year") asked for, else the current ones; spare is what the
			// balance paid, realExpend the rest, averageDaily the total over the period's days
			String year = r.str("year", Json.today().substring(0, 4));
			String month = r.str("month", Json.today().substring(5, 7));
			month = month.length() == 1 ? "0" + month : month;
			boolean wholeYear = "year".equals(r.str("type"));
			// bill-detail asks for one day (date yyyy-MM-dd): its orders
			String date = r.str("date");
			String prefix = date != null ? date : wholeYear ? year : year + "-" + month;
			BigDecimal spare = BigDecimal.ZERO;
			BigDecimal real = BigDecimal.ZERO;
			JSONArray periodList = new JSONArray();
			// the period's paid orders by day (a month) or by month (a year), latest first
			java.util.TreeMap<String, List<JSONObject>> groups = new java.util.TreeMap<String, List<JSONObject>>(java.util.Collections.reverseOrder());
			for (JSONObject o : st.findAll("orders", "userId", r.userId())) {
				if (!"10".equals(o.getString("order_status")) && !"0".equals(o.getString("order_status"))
						&& o.getString("addTime").startsWith(prefix)) {
					BigDecimal paid = Json.money(o.getString("payalbePrice"));
					if ("balance".equals(o.getString("payType"))) {
						spare = spare.add(paid);
					} else {
						real = real.add(paid);
					}
					if (date != null) {
						periodList.add(new JSONObject(true).fluentPut("orderInfo", o.getString("market_name")).fluentPut("orderId", o.getString("orderId"))
								.fluentPut("totalPrice", o.getString("totalPrice")).fluentPut("discountPrice", o.getString("discountPrice"))
								.fluentPut("integraPrice", o.getString("integraPrice")).fluentPut("realExpend", o.getString("payalbePrice")));
					} else {
						groups.computeIfAbsent(o.getString("addTime").substring(wholeYear ? 5 : 8, wholeYear ? 7 : 10), k -> new ArrayList<JSONObject>()).add(o);
					}
				}
			}
			// a row a day: the day (labelValue "09"), its weekday and date; a row a month: labelName "09", labelValue "9"; each with its total (expend) and order count
			for (java.util.Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
				BigDecimal sum = BigDecimal.ZERO;
				for (JSONObject o : g.getValue()) {
					sum = sum.add(Json.money(o.getString("payalbePrice")));
				}
				JSONObject row = new JSONObject(true).fluentPut("expend", sum.setScale(2).toPlainString()).fluentPut("orderInfo", String.valueOf(g.getValue().size()));
				if (wholeYear) {
					row.fluentPut("labelName", g.getKey()).fluentPut("labelValue", String.valueOf(Integer.parseInt(g.getKey())));
				} else {
					row.fluentPut("labelValue", g.getKey()).putAll(dayInfo(prefix + "-" + g.getKey()));
				}
				periodList.add(row);
			}
			int days = wholeYear ? java.time.Year.of(Integer.parseInt(year)).length()
					: java.time.YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).lengthOfMonth();
			JSONObject obj = new JSONObject(true).fluentPut("year", year).fluentPut("month", String.valueOf(Integer.parseInt(month)))
					.fluentPut("spare", spare.setScale(2).toPlainString()).fluentPut("realExpend", real.setScale(2).toPlainString())
					.fluentPut("expend", spare.add(real).setScale(2).toPlainString())
					.fluentPut("averageDaily", spare.add(real).divide(new BigDecimal(days), 2, java.math.RoundingMode.HALF_UP).toPlainString())
					.fluentPut("list", periodList);
			if (date != null) {
				obj.fluentPut("title", date).fluentPut("realExpend", spare.add(real).setScale(2).toPlainString()).putAll(dayInfo(date));
			}
			if (r.path.endsWith("bill-dates")) {
				// the ledger's date picker: the years (with their months) that have paid orders, and this year
				java.util.TreeMap<String, java.util.TreeSet<String>> years = new java.util.TreeMap<String, java.util.TreeSet<String>>();
				years.put(Json.today().substring(0, 4), new java.util.TreeSet<String>());
				years.get(Json.today().substring(0, 4)).add(String.valueOf(Integer.parseInt(Json.today().substring(5, 7))));
				for (JSONObject o : st.findAll("orders", "userId", r.userId())) {
					String t = o.getString("addTime");
					if (!years.containsKey(t.substring(0, 4))) {
						years.put(t.substring(0, 4), new java.util.TreeSet<String>());
					}
					years.get(t.substring(0, 4)).add(String.valueOf(Integer.parseInt(t.substring(5, 7))));
				}
				list = new JSONArray();
				for (java.util.Map.Entry<String, java.util.TreeSet<String>> y : years.entrySet()) {
					list.add(new JSONObject(true).fluentPut("year", y.getKey()).fluentPut("yearValue", y.getKey())
							.fluentPut("monthValues", JSONArray.parseArray(com.alibaba.fastjson.JSON.toJSONString(y.getValue()))));
				}
			}
			return Json.ok().fluentPut("expend", out.toPlainString()).fluentPut("realExpend", out.toPlainString())
					.fluentPut("year", Json.today().substring(0, 4)).fluentPut("month", Json.today().substring(5, 7))
					.fluentPut("list", list).fluentPut("monthValues", new JSONArray()).fluentPut("obj", obj.toJSONString());
		});
		// ---- points
		s.route("api/points/balance", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			return Json.ok().fluentPut("integral", String.valueOf(r.user.getIntValue("integral")))
					.fluentPut("useintegral", String.valueOf(r.user.getIntValue("incomeIntegral") - r.user.getIntValue("integral")))
					.fluentPut("incomeIntegral", String.valueOf(r.user.getIntValue("incomeIntegral")))
					.fluentPut("ruleURL", r.server.baseUrl() + "page/points/rule");
		});
		s.route("api/points/log", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			// the income or the spending list (type integralIncome / integralDeduct); the list signs income itself
			String type = r.str("type", "").replace("integralIncome", "1").replace("integralDeduct", "2");
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject l : st.findAll("pointLogs", "userId", r.userId())) {
				if (type.isEmpty() || "0".equals(type) || type.equals(l.getString("type"))) {
					JSONObject o = new JSONObject(true);
					o.put("integral", l.getString("integral").replace("+", ""));
					o.put("type", l.getString("description"));
					o.put("addtime", l.getString("addTime"));
					o.put("buyerorder_id", "");
					items.add(o);
				}
			}
			return Json.page(Json.ok(), "logs", items, r, 20);
		});
		s.route(Arrays.asList("api/points/vip-level", "api/points/growth-level"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			return Json.ok().fluentPut("growthLevel", r.user.getString("growthLevel")).fluentPut("growthLevelName", r.user.getString("growthLevelName"))
					.fluentPut("growthValue", r.user.getString("growthValue")).fluentPut("lessValue", "150").fluentPut("highestLevelFlag", "0");
		});
		s.route("api/points/vip-show", r -> Json.ok().fluentPut("integralShopSwitchFlag", st.param("integralShopSwitchFlag")));
		s.route("api/points/sign-calendar", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONArray days = new JSONArray();
			JSONArray signed = r.user.getJSONArray("signDays");
			java.time.LocalDate today = java.time.LocalDate.now();
			// the week before today (type -1) and today (type 0, the last entry: the page's sign
			// button acts on it)
			for (int i = -7; i <= 0; i++) {
				java.time.LocalDate d = today.plusDays(i);
				JSONObject o = new JSONObject(true);
				o.put("date", d.toString());
				o.put("smallDate", d.getMonthValue() + "." + d.getDayOfMonth());
				o.put("hasSigned", signed.contains(d.toString()) ? "1" : "0");
				o.put("score", "10");
				o.put("scoreNew", "10");
				o.put("hasGift", "0");
				o.put("hasGotGift", "0");
				o.put("type", i == 0 ? "0" : "-1");
				days.add(o);
			}
			return Json.ok().fluentPut("integral", String.valueOf(r.user.getIntValue("integral"))).fluentPut("signinPersistDays", String.valueOf(signed.size()))
					.fluentPut("minIntegral", "10").fluentPut("maxIntegral", "50").fluentPut("step", "10").fluentPut("signRule", "每日签到得10积分")
					.fluentPut("dayInfos", days);
		});
		s.route("api/points/sign-in", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONArray signed = r.user.getJSONArray("signDays");
			if (signed.contains(Json.today())) {
				return Json.fail("今天已签到");
			}
			signed.add(Json.today());
			r.user.put("integral", r.user.getIntValue("integral") + 10);
			r.user.put("incomeIntegral", r.user.getIntValue("incomeIntegral") + 10);
			pointLog(st, r.user, "+10", "每日签到");
			return Json.ok("签到成功").fluentPut("integral", "10").fluentPut("userIntegral", String.valueOf(r.user.getIntValue("integral")))
					.fluentPut("nextIntegral", "10").fluentPut("nextTime", java.time.LocalDate.now().plusDays(1).toString());
		});
		s.route("api/points/shop/banners", r -> {
			List<JSONObject> imgs = new ArrayList<JSONObject>();
			for (JSONObject b : st.table("banners")) {
				imgs.add(HomeApi.image(b));
			}
			return Json.ok().fluentPut("bannersList", Json.array(imgs))
					.fluentPut("integral", r.user == null ? "0" : String.valueOf(r.user.getIntValue("integral")));
		});
		s.route("api/points/shop/goods", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject g : st.table("youpinGoods")) {
				JSONObject o = new JSONObject(true);
				o.put("exchangeGoodsId", g.getString("supGoodsId"));
				o.put("goodsName", g.getString("supGoodsName"));
				o.put("goodsImg", g.getString("mainImgURL"));
				o.put("integral", String.valueOf(exchangePoints(g)));
				// as the points mall's goods rows read them: name, picture, stock, the points the
				// buyer's level pays and the lowest level that may exchange
				o.put("exchangeGoodsName", g.getString("supGoodsName"));
				o.put("exchangeGoodsImg", g.getString("mainImgURL"));
				o.put("exchangeGoodsImgWidth", "300");
				o.put("exchangeGoodsImgHeight", "300");
				o.put("exchangeGoodsInventory", g.getString("supGoodsInventory"));
				o.put("currLevelNeed", o.getString("integral"));
				o.put("integralPrice", Float.parseFloat(o.getString("integral")));
				o.put("goodsPrice", g.getString("supGoodsPrice"));
				o.put("minExchangeLevel", "0");
				o.put("nextExchangeLevel", "");
				o.put("nextExchangeLevelNeed", "");
				JSONArray skuImgs = new JSONArray();
				skuImgs.add(new JSONObject(true).fluentPut("imgUrl", g.getString("mainImgURL")).fluentPut("imgWidth", "300").fluentPut("imgHeight", "300"));
				o.put("skuImgsList", skuImgs);
				items.add(o);
			}
			return Json.page(Json.ok(), "objs", items, r, 20)
					.fluentPut("userIntegral", r.user == null ? "0" : String.valueOf(r.user.getIntValue("integral")))
					.fluentPut("userLevel", r.user == null ? "0" : r.user.getString("growthLevel"));
		});
		// the points mall's filters: points ranges (steps of 500 up to the dearest goods) and the goods classes (the 优品 subjects)
		s.route("api/points/shop/goods-query", r -> {
			int max = 0;
			for (JSONObject g : st.table("youpinGoods")) {
				max = Math.max(max, exchangePoints(g));
			}
			JSONArray ranges = new JSONArray();
			for (int from = 0; from < max; from += 500) {
				ranges.add(from + "-" + (from + 500));
			}
			JSONArray classes = new JSONArray();
			for (JSONObject subj : st.table("subjects")) {
				classes.add(new JSONObject(true).fluentPut("goodsClassId", subj.getString("supSubjectId")).fluentPut("goodsClassName", subj.getString("subjectName")));
			}
			return Json.ok().fluentPut("objs", new JSONArray()).fluentPut("integralList", ranges).fluentPut("goodsClassList", classes);
		});
		s.route("api/points/shop/exchange", r -> {
			JSONObject g = st.find("youpinGoods", "supGoodsId", r.str("exchangeGoodsId"));
			if (g == null) {
				return Json.fail("商品不存在");
			}
			return Json.ok().fluentPut("shareUrl", r.server.baseUrl() + "page/points/exchange-goods?exchangeGoodsId=" + g.getString("supGoodsId"))
					.fluentPut("mainTitle", g.getString("supGoodsName")).fluentPut("subTitle", "积分兑换")
					.fluentPut("shareImgUrl", g.getString("mainImgURL")).fluentPut("shareType", "1");
		});
	}

	/** The user's wallet as ZhangHuyueBean. */
	static JSONObject balance(JSONObject u) {
		float bal = Float.parseFloat(u.getString("balance"));
		return Json.ok().fluentPut("opened", true).fluentPut("mkCardBalance", bal).fluentPut("spCardBalance", 0f)
				.fluentPut("totalCardBalance", u.getString("balance")).fluentPut("cardType", 1).fluentPut("userId", u.getString("userId"))
				.fluentPut("userName", u.getString("trueName")).fluentPut("hasPassword", !u.getString("payPassword").isEmpty())
				.fluentPut("useBalanceToPay", bal > 0).fluentPut("isMarket", true).fluentPut("isSuperiorOrderCanUseMkCard", "1")
				.fluentPut("exchangeDescription", "输入兑换码兑换余额").fluentPut("bgImgWidth", 690).fluentPut("bgImgHeight", 300)
				.fluentPut("payPasswordOpened", u.getString("payPasswordOpened"));
	}

	/** null when pw is the user's pay password (or none is needed), else the message; counts wrong tries. */
	static String checkPayPassword(JSONObject u, String pw) {
		if (!"1".equals(u.getString("payPasswordOpened"))) {
			return null;
		}
		if (u.getString("payPassword").isEmpty()) {
			return "请先设置支付密码";
		}
		int errors = u.getIntValue("payPasswordErrors");
		if (errors >= MAX_PASSWORD_ERRORS) {
			return "支付密码错误次数过多，请重置支付密码";
		}
		if (!u.getString("payPassword").equals(pw)) {
			u.put("payPasswordErrors", errors + 1);
			return "支付密码错误，还可以输入" + (MAX_PASSWORD_ERRORS - errors - 1) + "次";
		}
		u.put("payPasswordErrors", 0);
		return null;
	}

	/** Adds amount (negative to spend) to the user's balance and logs it. */
	static void addBalance(Store st, JSONObject u, BigDecimal amount, String what) {
		BigDecimal now = Json.money(u.getString("balance")).add(amount);
		u.put("balance", now.setScale(2).toPlainString());
		JSONObject l = new JSONObject(true);
		l.put("userId", u.getString("userId"));
		l.put("type", amount.signum() >= 0 ? "add" : "sub");
		l.put("amount", amount.abs().setScale(2).toPlainString());
		l.put("description", what);
		l.put("addTime", Json.now());
		l.put("yearMonth", Json.today().substring(0, 7));
		st.insert("balanceLogs", "id", l);
	}

	/** A ledger day (yyyy-MM-dd) as its rows show it: weekInfo 星期三, dateInfo 12月9日. */
	static JSONObject dayInfo(String day) {
		java.time.LocalDate d = java.time.LocalDate.parse(day);
		return new JSONObject(true).fluentPut("weekInfo", "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1))
				.fluentPut("dateInfo", d.getMonthValue() + "月" + d.getDayOfMonth() + "日");
	}

	/** The points a 优品 goods costs in the points mall: ten a yuan of its store price. */
	static int exchangePoints(JSONObject g) {
		return Json.money(g.getString("supStorePrice")).multiply(BigDecimal.TEN).intValue();
	}

	static void pointLog(Store st, JSONObject u, String integral, String what) {
		JSONObject l = new JSONObject(true);
		l.put("userId", u.getString("userId"));
		l.put("type", integral.startsWith("-") ? "2" : "1");
		l.put("integral", integral);
		l.put("description", what);
		l.put("addTime", Json.now());
		st.insert("pointLogs", "id", l);
	}
}
