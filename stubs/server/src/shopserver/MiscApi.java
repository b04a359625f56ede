// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The remaining calls of the shop server stand-in: system parameters and version check,
 * messages and notices, articles with comments and likes, order evaluations, invites and
 * shares, delivery times.
 */
final class MiscApi {

	private MiscApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/system/param", r -> {
			String name = r.str("param", "");
			for (JSONObject p : st.table("systemParams")) {
				if (p.getString("param").equalsIgnoreCase(name)) {
					return Json.ok().fluentPut("result", p.getString("result"));
				}
			}
			return Json.fail("参数不存在");
		});
		s.route("api/system/version", r -> {
			String latest = st.param("latestVersion");
			String mine = r.str("app_version", "");
			JSONObject v = new JSONObject(true);
			v.put("version", latest);
			v.put("android_url", r.server.baseUrl() + "page/app/download");
			v.put("version_info", "修复已知问题");
			v.put("update_flag", newer(latest, mine));
			return Json.ok().fluentPut("versionInfo", v);
		});
		// ---- messages and notices
		s.route("api/message/list", r -> r.user == null ? Json.needLogin() : Json.page(Json.ok(), "list", messages(st, r, "messages"), r, 20));
		s.route(Arrays.asList("api/message/delete", "api/notice/delete"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String table = r.path.startsWith("api/message") ? "messages" : "notices";
			int n = 0;
			for (String id : r.str("id", r.str("ids", "")).split(",")) {
				JSONObject m = st.find(table, "id", id.trim());
				if (m != null && r.userId().equals(m.getString("userId"))) {
					st.table(table).remove(m);
					n++;
				}
			}
			return n == 0 ? Json.fail("消息不存在") : Json.ok("已删除");
		});
		s.route("api/message/mark-read", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			for (String id : r.str("ids", r.str("id", "")).split(",")) {
				JSONObject m = st.find("messages", "id", id.trim());
				if (m != null && r.userId().equals(m.getString("userId"))) {
					m.put("read", "1");
				}
			}
			return Json.ok();
		});
		s.route("api/notice/count", r -> {
			int n = 0;
			if (r.user != null) {
				for (String t : new String[]{"messages", "notices"}) {
					for (JSONObject m : st.findAll(t, "userId", r.userId())) {
						if (!"1".equals(m.getString("read"))) {
							n++;
						}
					}
				}
			}
			return Json.ok().fluentPut("count", String.valueOf(n));
		});
		s.route("api/notice/list", r -> r.user == null ? Json.needLogin() : Json.page(Json.ok(), "list", messages(st, r, "notices"), r, 20));
		s.route("api/notice/detail", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			// a notice, or a message of the message list (both open this detail)
			JSONObject m = st.find("notices", "id", r.str("id"));
			if (m == null) {
				m = st.find("messages", "id", r.str("id"));
			}
			if (m == null || !r.userId().equals(m.getString("userId"))) {
				return Json.fail("通知不存在");
			}
			m.put("read", "1");
			return Json.ok().fluentPut("title", m.getString("title")).fluentPut("content", m.getString("content"))
					.fluentPut("addTime", m.getString("addTime")).fluentPut("msgInfo", Json.pick(m, "title", "content", "addTime"));
		});
		// ---- articles, comments, likes
		s.route("api/article/classes", r -> Json.ok().fluentPut("classList", classes(st)));
		s.route("api/article/list", r -> {
			String cls = r.str("classId", r.str("class_id"));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject a : st.table("articles")) {
				if (cls == null || cls.isEmpty() || cls.equals(a.getString("classId"))) {
					items.add(article(st, r, a));
				}
			}
			return Json.page(Json.ok(), "infomationList", items, r, 10).fluentPut("classList", classes(st));
		});
		s.route("api/article/detail", r -> {
			JSONObject a = st.find("articles", "id", r.str("info_id", r.str("id", r.str("informationId"))));
			if (a == null) {
				return Json.fail("资讯不存在");
			}
			a.put("readCount", a.getIntValue("readCount") + 1);
			return Json.ok().fluentPut("informationDetails", details(st, r, a));
		});
		s.route("api/comment/list", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject c : st.findAll("comments", "informationId", r.str("informationId"))) {
				items.add(comment(st, r, c));
			}
			int size = r.num("pageSize", 20);
			return Json.page(Json.ok(), "list", items, r, size <= 0 ? 20 : size);
		});
		s.route("api/comment/submit", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject a = st.find("articles", "id", r.str("informationId"));
			if (a == null) {
				return Json.fail("资讯不存在");
			}
			String content = r.str("content", "").trim();
			if (content.isEmpty()) {
				return Json.fail("请输入评论内容");
			}
			JSONObject c = new JSONObject(true);
			c.put("informationId", a.getString("id"));
			c.put("userId", r.userId());
			c.put("userName", r.user.getString("trueName").isEmpty() ? r.user.getString("telephone") : r.user.getString("trueName"));
			c.put("content", content);
			c.put("addTime", Json.now());
			c.put("zanCount", 0);
			c.put("reply_to_user_id", r.str("reply_to_user_id", ""));
			c.put("reply_to_reply_id", r.str("reply_to_reply_id", ""));
			st.insert("comments", "id", c);
			a.put("commentCount", st.findAll("comments", "informationId", a.getString("id")).size());
			return Json.ok("评论成功").fluentPut("informationDetails", details(st, r, a));
		});
		// like / unlike an article (type 1) or a comment (type 2, replyId); opType 1 likes, else unlikes
		s.route("api/comment/zan", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			// the app sends type "information" / "reply" and opType "zan" / "cancel"
			String type = "reply".equals(r.str("type")) ? "2" : r.str("type", "1");
			String info = r.str("informationId");
			String reply = r.str("replyId", "");
			JSONObject target = "2".equals(type) ? st.find("comments", "id", reply) : st.find("articles", "id", info);
			if (target == null) {
				return Json.fail("内容不存在");
			}
			JSONObject mine = null;
			for (JSONObject z : st.findAll("zans", "userId", r.userId())) {
				if (type.equals(z.getString("type")) && String.valueOf(info).equals(z.getString("informationId")) && reply.equals(z.getString("replyId"))) {
					mine = z;
				}
			}
			String op = r.str("opType", "1");
			boolean like = !"0".equals(op) && !"2".equals(op) && !"cancel".equals(op);
			if (like && mine == null) {
				JSONObject z = new JSONObject(true);
				z.put("userId", r.userId());
				z.put("informationId", info);
				z.put("replyId", reply);
				z.put("type", type);
				st.table("zans").add(z);
				target.put("zanCount", target.getIntValue("zanCount") + 1);
			} else if (!like && mine != null) {
				st.table("zans").remove(mine);
				target.put("zanCount", Math.max(0, target.getIntValue("zanCount") - 1));
			}
			JSONObject a = st.find("articles", "id", info);
			return Json.ok().fluentPut("zanCount", String.valueOf(target.getIntValue("zanCount")))
					.fluentPut("informationDetails", a == null ? null : details(st, r, a));
		});
		// ---- evaluations
		s.route("api/evaluate/info", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject o = OrderApi.own(st, r, r.str("buyerOrderId"));
			if (o == null) {
				return Json.fail("订单不存在");
			}
			JSONObject first = (JSONObject) o.getJSONArray("goods").get(0);
			JSONObject ans = Json.ok().fluentPut("storeName", first.getString("store_name")).fluentPut("totalPrice", o.getString("payalbePrice"))
					.fluentPut("addTime", o.getString("addTime")).fluentPut("goodsImage", first.getString("img")).fluentPut("order", o.getString("orderId"));
			List<JSONObject> evals = st.findAll("evaluations", "buyerOrderId", o.getString("orderId"));
			ans.put("evaluate_infol", evals.isEmpty() ? "" : evals.get(0).getString("evaluate_content"));
			ans.put("evaluate_buyer_val", evals.isEmpty() ? "" : evals.get(0).getString("evaluate_val"));
			// one entry per store of the order (the app evaluates stores), with its goods' images;
			// order and storeInfo are JSON texts the app parses again
			JSONArray stores = new JSONArray();
			java.util.Map<String, JSONObject> byStore = new java.util.LinkedHashMap<String, JSONObject>();
			for (Object x : o.getJSONArray("goods")) {
				JSONObject g = (JSONObject) x;
				JSONObject e = byStore.get(g.getString("store_id"));
				if (e == null) {
					e = new JSONObject(true).fluentPut("storeId", g.getString("store_id")).fluentPut("storeName", g.getString("store_name"))
							.fluentPut("goodsImage", new JSONArray());
					byStore.put(g.getString("store_id"), e);
					stores.add(e);
				}
				e.getJSONArray("goodsImage").add(g.getString("img"));
			}
			ans.put("list", stores);
			JSONObject shop = st.find("stores", "store_id", first.getString("store_id"));
			ans.put("order", new JSONObject(true).fluentPut("id", o.getString("orderId")).fluentPut("shipType", "superior".equals(o.getString("orderType")) ? "1" : "0")
					.fluentPut("shipStoreTelephone", shop == null ? "" : shop.getString("store_telephone")).toJSONString());
			ans.put("storeInfo", new JSONObject(true).fluentPut("storeName", first.getString("store_name")).fluentPut("marketName", o.getString("market_name"))
					.fluentPut("storeLogo", shop == null ? "" : shop.getString("storeLogo")).toJSONString());
			return ans;
		});
		s.route("api/evaluate/order-goods", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject o = OrderApi.own(st, r, r.str("buyerOrderForm_id"));
			if (o == null) {
				return Json.fail("订单不存在");
			}
			// the order's evaluations, one per store, as OrderEstimate.ListBean
			JSONArray list = new JSONArray();
			for (JSONObject e : st.findAll("evaluations", "buyerOrderId", o.getString("orderId"))) {
				JSONObject shop = st.find("stores", "store_id", e.getString("store_id"));
				JSONArray goodsImage = new JSONArray();
				for (Object x : o.getJSONArray("goods")) {
					if (e.getString("store_id").equals(((JSONObject) x).getString("store_id"))) {
						goodsImage.add(((JSONObject) x).getString("img"));
					}
				}
				String images = e.getString("images");
				JSONObject l = new JSONObject(true);
				l.put("evaluate_id", e.getString("evaluate_id"));
				l.put("storeName", shop == null ? "" : shop.getString("store_name"));
				l.put("storeLogo", shop == null ? "" : shop.getString("storeLogo"));
				l.put("marketName", o.getString("market_name"));
				l.put("evaluate_infol", e.getString("evaluate_content"));
				l.put("evaluate_buyer_val", e.getString("evaluate_val"));
				l.put("addTime", e.getString("addTime"));
				l.put("userImages", images == null || images.isEmpty() ? new JSONArray() : JSONArray.parseArray(JSON.toJSONString(images.split(","))));
				l.put("goodsImage", goodsImage);
				l.put("seller_reply", "");
				l.put("replyTime", "");
				l.put("add_evaluate_info", e.getString("append"));
				l.put("add_evaluate_info_time", e.getString("appendTime"));
				list.add(l);
			}
			return Json.ok().fluentPut("list", list);
		});
		s.route("api/evaluate/submit", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject o = OrderApi.own(st, r, r.str("buyerOrderId", r.str("orderId", r.str("buyerOrderForm_id"))));
			if (o == null) {
				return Json.fail("订单不存在");
			}
			if (!"40".equals(o.getString("order_status"))) {
				return Json.fail("该订单不能评价");
			}
			// one evaluation per store of the order: the app sends the content, stars and photos per store
			java.util.Set<String> storeIds = new java.util.LinkedHashSet<String>();
			for (Object x : o.getJSONArray("goods")) {
				storeIds.add(((JSONObject) x).getString("store_id"));
			}
			for (String sid : storeIds) {
				JSONObject e = new JSONObject(true);
				e.put("buyerOrderId", o.getString("orderId"));
				e.put("userId", r.userId());
				e.put("store_id", sid);
				e.put("userName", r.user.getString("trueName"));
				e.put("evaluate_content", r.str("evaluateinfoStore" + sid, r.str("evaluate_content", r.str("content", ""))));
				e.put("evaluate_val", r.str("evaluatevalueStore" + sid, r.str("evaluate_val", r.str("result_evaluate", "5"))));
				e.put("service_val", r.str("ship_service", r.str("service_evaluate", "5")));
				e.put("images", r.str("userImagesStore" + sid, ""));
				e.put("addTime", Json.now());
				e.put("data", r.model);
				e.put("append", "");
				e.put("appendTime", "");
				st.insert("evaluations", "evaluate_id", e);
			}
			o.put("order_status", "50");
			r.user.put("integral", r.user.getIntValue("integral") + 10);
			WalletApi.pointLog(st, r.user, "+10", "评价奖励");
			// the lottery the order's market gives for an evaluation, if it gives one
			JSONObject lottery = st.find("markets", "market_id", o.getString("market_id")) == null ? null
					: st.find("markets", "market_id", o.getString("market_id")).getJSONObject("lottery");
			return Json.ok("评价成功").fluentPut("lotteryInfo", lottery == null ? "" : lottery.getString("info"))
					.fluentPut("lottyerUrl", lottery == null ? "" : lottery.getString("url"));
		});
		s.route("api/evaluate/upload-image", r -> {
			String data = r.str("evaluate_image");
			if (data == null || data.isEmpty()) {
				return Json.fail("请选择图片");
			}
			String name = "evaluate" + st.newId() + ".jpg";
			JSONObject img = new JSONObject(true);
			img.put("name", name);
			img.put("base64", data);
			st.table("uploads").add(img);
			return Json.ok().fluentPut("path", r.server.baseUrl() + "img/" + name);
		});
		s.route("api/evaluate/append", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject e = st.find("evaluations", "evaluate_id", r.str("evaluate_id"));
			if (e == null || !r.userId().equals(e.getString("userId"))) {
				return Json.fail("评价不存在");
			}
			e.put("append", r.str("evaluate_content", ""));
			e.put("appendTime", Json.now());
			return Json.ok("追评成功");
		});
		// ---- invites and shares
		s.route("api/friend/support", r -> Json.ok().fluentPut("inviteFriendsImg", r.server.baseUrl() + "img/invite.png")
				.fluentPut("orderDetailInviteFriendsImg", r.server.baseUrl() + "img/invite_order.png"));
		s.route("api/invite/profit-dialog", r -> {
			JSONObject ans = Json.ok().fluentPut("hasInfo", "0").fluentPut("invitationMoney", "0")
					.fluentPut("titleInfo", "邀请好友得奖励").fluentPut("bottomInfo1", "").fluentPut("bottomInfo2", "")
					.fluentPut("shareTitle", "邀请好友").fluentPut("shareContent", "新鲜蔬菜送到家").fluentPut("shareImageURL", r.server.baseUrl() + "img/invite.png");
			ans.put("showInfos", new JSONArray());
			return ans;
		});
		s.route("api/invite/code/exchange", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject from = st.find("users", "inviteCode", r.str("code"));
			if (from == null || from == r.user) {
				return Json.fail("邀请码无效");
			}
			if (r.user.getString("invitedBy") != null) {
				return Json.fail("您已使用过邀请码");
			}
			r.user.put("invitedBy", from.getString("userId"));
			return Json.ok("兑换成功").fluentPut("userId", r.userId()).fluentPut("telephone", r.user.getString("telephone"))
					.fluentPut("newUser", r.user.getString("newUser"));
		});
		s.route("api/share/link", r -> {
			JSONObject link = new JSONObject(true);
			link.put("shareUrl", r.server.baseUrl() + "page/invite/share" + (r.user == null ? "" : "?inviteCode=" + r.user.getString("inviteCode")));
			link.put("shareTitle", "新鲜蔬菜送到家");
			link.put("shareSubTitle", "邀请好友一起买菜");
			link.put("shareImage", r.server.baseUrl() + "img/invite.png");
			return Json.ok().fluentPut("shareLink", link);
		});
		s.route("api/share/report", r -> {
			JSONObject rep = new JSONObject(true);
			rep.putAll(r.model);
			rep.put("addTime", Json.now());
			st.table("shareReports").add(rep);
			return Json.ok();
		});
		s.route("api/share/info", r -> Json.ok().fluentPut("shareUrl", r.server.baseUrl() + "page/invite/share?shareId=" + r.str("shareId", ""))
				.fluentPut("mainTitle", "新鲜蔬菜送到家").fluentPut("subTitle", "邀请好友一起买菜").fluentPut("shareImgUrl", r.server.baseUrl() + "img/invite.png")
				.fluentPut("shareType", "1"));
		// ---- delivery times: the half-hour slots left in the market's business day, today and tomorrow,
		// each with the delivery fee the order commit charges: of the goods sent (areaGoodsLists, as
		// checkout sends them), else of the caller's basket at the market
		s.route(Arrays.asList("api/delivery/times", "api/delivery/service-times"), r -> {
			JSONArray priced = r.model.containsKey("areaGoodsLists") ? OrderApi.priceInfo(st, r, null).getJSONArray("priceInfo") : null;
			String area = priced != null ? priced.getJSONObject(0).getString("areaId") : r.rawModel != null ? r.rawModel : r.str("areaId", r.str("marketId", "1"));
			JSONObject m = st.find("markets", "market_id", area);
			String ship = priced != null ? priced.getJSONObject(0).getString("shipPrice") : OrderApi.shipFee(m, CartApi.total(st, r.owner(), area)).setScale(2).toPlainString();
			JSONArray days = new JSONArray();
			java.time.LocalDateTime now = java.time.LocalDateTime.now();
			for (int d = 0; d < 2; d++) {
				java.time.LocalDate date = now.toLocalDate().plusDays(d);
				java.time.LocalTime t = d == 0 ? now.toLocalTime().plusMinutes(30).withSecond(0).withNano(0) : java.time.LocalTime.of(7, 0);
				t = t.getMinute() == 0 ? t : t.getMinute() <= 30 ? t.withMinute(30) : t.withMinute(0).plusHours(1);
				JSONArray times = new JSONArray();
				while (!t.isBefore(java.time.LocalTime.of(7, 0)) && t.isBefore(java.time.LocalTime.of(20, 30))) {
					JSONObject o = new JSONObject(true);
					o.put("currentTime", t + "-" + t.plusMinutes(30));
					o.put("common", ship);
					o.put("type", "2");
					times.add(o);
					t = t.plusMinutes(30);
				}
				if (times.isEmpty()) {
					continue;
				}
				JSONObject day = new JSONObject(true);
				day.put("date", date.toString());
				day.put("week", date.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.CHINA));
				day.put("holiday", "0");
				day.put("times", times);
				days.add(day);
			}
			JSONObject detail = new JSONObject(true);
			detail.put("totalShipPrice", ship);
			detail.put("basePrice", m == null ? "0.00" : m.getString("shipPrice"));
			detail.put("baseWeight", "5");
			detail.put("outWeight", "0");
			detail.put("outTotalPrice", "0.00");
			return Json.ok().fluentPut("deliveryTimes", days).fluentPut("advanceString", "").fluentPut("shipPriceDetail", detail);
		});
		s.route("api/delivery/next-right-now-time", r -> {
			java.time.LocalTime t = java.time.LocalTime.now().plusMinutes(45).withSecond(0).withNano(0);
			return Json.ok().fluentPut("nextDeliveryTime", Json.today() + " " + t);
		});
		s.route("api/delivery/update-time", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject o = OrderApi.own(st, r, r.str("orderId", r.str("id")));
			if (o == null) {
				return Json.fail("订单不存在");
			}
			o.put("deliveryTime", r.str("deliveryTime", o.getString("deliveryTime")));
			return Json.ok("配送时间已修改");
		});
	}

	static boolean newer(String latest, String mine) {
		String[] a = latest.split("\\.");
		String[] b = mine.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<JSONObject> messages(Store st, Req r, String table) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject m : st.findAll(table, "userId", r.userId())) {
			JSONObject o = Json.pick(m, "id", "title", "content", "addTime");
			o.put("status", m.getString("read"));
			// "1": a coupon message (type 2), which opens the red packs
			o.put("open_status", "2".equals(m.getString("type")) ? "1" : "0");
			items.add(o);
		}
		return items;
	}

	private static com.alibaba.fastjson.JSONArray classes(Store st) {
		com.alibaba.fastjson.JSONArray a = new com.alibaba.fastjson.JSONArray();
		for (JSONObject c : st.table("articleClasses")) {
			JSONObject o = new JSONObject(true);
			o.put("id", c.getString("id"));
			o.put("class_name", c.getString("className"));
			a.add(o);
		}
		return a;
	}

	/** An article as InformationDetails, with the caller's favourite and like flags. */
	static JSONObject details(Store st, Req r, JSONObject a) {
		JSONObject o = Json.pick(a, "title", "addTime", "content");
		o.put("author", "编辑部");
		o.put("favFlag", String.valueOf(r.user != null && FavoriteApi.find(st, r.userId(), "info", a.getString("id")) != null));
		o.put("thumbFlag", String.valueOf(liked(st, r, a.getString("id"), "")));
		return o;
	}

	private static boolean liked(Store st, Req r, String info, String reply) {
		if (r.user == null) {
			return false;
		}
		for (JSONObject z : st.findAll("zans", "userId", r.userId())) {
			if (String.valueOf(info).equals(z.getString("informationId")) && reply.equals(z.getString("replyId"))) {
				return true;
			}
		}
		return false;
	}

	/** A comment as a Comment list item. */
	private static JSONObject comment(Store st, Req r, JSONObject c) {
		JSONObject o = new JSONObject(true);
		o.put("replyId", c.getString("id"));
		o.put("replyUserId", c.getString("userId"));
		o.put("replyUserName", c.getString("userName"));
		JSONObject u = st.find("users", "userId", c.getString("userId"));
		o.put("replyUserLogo", u == null ? "" : u.getString("userAvatar"));
		o.put("replyTime", c.getString("addTime"));
		o.put("content", c.getString("content"));
		o.put("zanCount", String.valueOf(c.getIntValue("zanCount")));
		o.put("haveZan", liked(st, r, c.getString("informationId"), c.getString("id")) ? "1" : "0");
		JSONObject to = c.getString("reply_to_reply_id").isEmpty() ? null : st.find("comments", "id", c.getString("reply_to_reply_id"));
		o.put("replyFrom", to == null ? "" : to.getString("id"));
		o.put("replyFromUserName", to == null ? "" : to.getString("userName"));
		o.put("fromContent", to == null ? "" : to.getString("content"));
		return o;
	}

	private static JSONObject article(Store st, Req r, JSONObject a) {
		JSONObject o = (JSONObject) a.clone();
		JSONObject c = st.find("articleClasses", "id", a.getString("classId"));
		o.put("className", c == null ? "" : c.getString("className"));
		o.put("photo", a.getString("imgUrl"));
		o.put("favorite", r.user != null && FavoriteApi.find(st, r.userId(), "info", a.getString("id")) != null ? "1" : "0");
		return o;
	}
}
