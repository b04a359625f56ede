// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Web pages of the shop server stand-in (page/*): plain HTML pages with the page's title and the
 * data the URL names (an advert, a store's credit, an article, a goods ...), and the images the
 * seed data names (img/*, solid placeholder pictures).
 */
final class Pages {

	private Pages() {
	}

	/** A 1x1 PNG. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	/**
	 * The placeholder picture of an img/* address: a solid picture of the size its query names
	 * (w and h in pixels, as a seed banner's address gives the banner's shape), else the 1x1 PNG.
	 */
	static byte[] picture(Req r) {
		int w = size(r.params.get("w"));
		int h = size(r.params.get("h"));
		if (w == 0 || h == 0) {
			return PNG;
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xCDE8C4));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			return PNG;
		}
		return out.toByteArray();
	}

	/** A picture side from the query, 1..2000 px, else 0. */
	private static int size(String v) {
		try {
			int n = v == null ? 0 : Integer.parseInt(v);
			return n > 0 && n <= 2000 ? n : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("page/advert", r -> {
			String id = r.params.get("id");
			JSONObject b = st.find("banners", "appBannerId", id);
			JSONObject ad = st.find("adPages", "advertPageId", id);
			String title = b != null ? b.getString("title") : ad != null ? ad.getString("name") : "活动";
			return page(title, "<p>" + esc(title) + "</p>");
		});
		s.route(Arrays.asList("page/invite/invitation", "page/invite/advert", "page/invite/friends-advert", "page/invite/inviteFriend.html",
				"page/invite/share", "page/invite/share-link", "page/invite/profit-share"), r -> {
			String code = r.params.get("inviteCode") != null ? r.params.get("inviteCode") : r.params.get("code");
			if (code == null && r.user != null) {
				code = r.user.getString("inviteCode");
			}
			return page("邀请好友", "<p>邀请好友注册，双方各得优惠券</p>" + (code == null ? "" : "<p>邀请码 " + esc(code) + "</p>"));
		});
		s.route("page/game", r -> page("小游戏", "<p>游戏 " + esc(r.params.get("playGameId")) + "</p>"));
		s.route("page/article/share", r -> {
			JSONObject a = st.find("articles", "id", r.params.get("info_id"));
			return a == null ? page("资讯", "<p>资讯不存在</p>") : page(a.getString("title"), a.getString("content"));
		});
		s.route("page/market/delivery-range", r -> {
			JSONObject m = st.find("markets", "market_id", r.params.get("marketId"));
			return m == null ? page("配送范围", "<p>菜市场不存在</p>")
					: page("配送范围", "<p>" + esc(m.getString("market_name")) + " 配送 " + esc(m.getString("deliveryDistance")) + " 公里内</p>");
		});
		s.route("page/goods/qr", r -> {
			JSONObject g = st.find("goods", "goods_id", r.params.get("sku_id"));
			return g == null ? page("商品", "<p>商品不存在</p>") : page(g.getString("goods_name"), "<p>¥" + esc(g.getString("goods_price")) + "</p>");
		});
		s.route("page/store/credit", r -> {
			JSONObject store = st.find("stores", "store_id", r.params.get("store_id"));
			return store == null ? page("信用分", "<p>店铺不存在</p>")
					: page("信用分", "<p>" + esc(store.getString("store_name")) + " 评分 " + esc(store.getString("store_evaluate1")) + "</p>");
		});
		s.route("page/notice/play-board", r -> {
			JSONObject b = st.find("bulletins", "id", r.params.get("id"));
			return page(b == null ? "公告" : b.getString("title"), b == null ? "" : "<img src=\"" + esc(b.getString("board_img_url")) + "\">");
		});
		s.route("page/points/exchange-goods", r -> exchangeGoods(r, st.find("youpinGoods", "supGoodsId", r.params.get("exchangeGoodsId"))));
		// the exchange page's form: the goods' points off the buyer (logged), one fewer in stock
		s.route("page/points/exchange", r -> {
			JSONObject u = buyer(st, r);
			JSONObject g = st.find("youpinGoods", "supGoodsId", r.params.get("exchangeGoodsId"));
			if (u == null || g == null) {
				return page("积分兑换", u == null ? "<p>请先登录</p>" : "<p>商品不存在</p>");
			}
			int cost = WalletApi.exchangePoints(g);
			int stock = Integer.parseInt(g.getString("supGoodsInventory"));
			if (stock <= 0 || u.getIntValue("integral") < cost) {
				return page("积分兑换", stock <= 0 ? "<p>商品已兑完</p>"
						: "<p>积分不足：兑换需要" + cost + "积分，您有" + u.getIntValue("integral") + "积分</p>");
			}
			u.put("integral", u.getIntValue("integral") - cost);
			g.put("supGoodsInventory", String.valueOf(stock - 1));
			WalletApi.pointLog(st, u, "-" + cost, "积分兑换 " + g.getString("supGoodsName"));
			return page("积分兑换", "<p>兑换成功：" + esc(g.getString("supGoodsName")) + "</p><p>剩余" + u.getIntValue("integral") + "积分</p>");
		});
		s.route("page/points/rule", r -> page("积分规则", "<p>每消费1元得1积分，100积分抵1元</p>"));
		s.route("page/activity/exchange", r -> page("活动兑换", "<p>输入兑换码领取奖励</p>"));
		s.route("page/permission", r -> page("权限说明", "<p>定位用于查找附近的菜市场</p>"));
		// pages only the older screens name
		s.route("page/article/state-detail", r -> page("动态详情", "<p>" + esc(r.params.get("requestmodel")) + "</p>"));
		s.route("page/friend/home", r -> page("好友主页", "<p>" + esc(r.params.get("requestmodel")) + "</p>"));
		s.route("page/goods/trace", r -> {
			JSONObject g = st.find("goods", "goods_id", r.params.get("goods_id"));
			return page("商品追溯", g == null ? "<p>暂无追溯信息</p>" : "<p>" + esc(g.getString("goods_name")) + " 来自 " + esc(g.getString("store_name")) + "</p>");
		});
		// a carrier's own site (the waybills' websiteAddress)
		s.route("page/logistics/carrier", r -> {
			JSONObject w = st.find("waybills", "shipperCode", r.params.get("shipperCode"));
			return page("物流查询", w == null ? "<p>暂无该快递公司</p>" : "<p>" + esc(w.getString("shipperName")) + "运单查询</p>");
		});
		s.route(Arrays.asList("page/invite/code", "page/share"), r -> page("邀请好友", "<p>邀请好友注册，双方各得优惠券</p>"));
		s.route("page/app/download", r -> page("下载", "<p>最新版本 " + esc(st.param("latestVersion")) + "</p>"));
	}

	/**
	 * The points mall's page of an exchange goods (a 优品 goods): name, picture, the points it costs and
	 * a form to exchange it. The app's WebView sends no cookie: its page URL carries the buyer's userId
	 * and token (CommonUtils.addWebViewUrlInfo; the mall's banners add a sessionId), which the form passes on.
	 */
	static ShopServer.Reply exchangeGoods(Req r, JSONObject g) {
		if (g == null) {
			return page("积分兑换", "<p>商品不存在</p>");
		}
		StringBuilder form = new StringBuilder("<form method=\"post\" action=\"" + r.server.baseUrl() + "page/points/exchange\">");
		for (String[] f : new String[][] {{"exchangeGoodsId", g.getString("supGoodsId")}, {"userId", r.params.get("userId")}, {"token", r.params.get("token")},
				{"sessionId", r.params.get("sessionId")}}) {
			form.append("<input type=\"hidden\" name=\"").append(f[0]).append("\" value=\"").append(esc(f[1])).append("\">");
		}
		form.append("<button type=\"submit\">立即兑换</button></form>");
		return page("积分兑换", "<p>" + esc(g.getString("supGoodsName")) + "</p><img src=\"" + esc(g.getString("mainImgURL")) + "\"><p>"
				+ WalletApi.exchangePoints(g) + "积分</p>" + form);
	}

	/** The buyer a page's form names (userId with its token, as the app puts them in the page URL), else the session's. */
	static JSONObject buyer(Store st, Req r) {
		JSONObject u = st.find("users", "userId", r.params.get("userId"));
		String token = r.params.get("token");
		return u != null && token != null && token.equals(u.getString("token")) ? u : r.user;
	}

	static ShopServer.Reply page(String title, String body) {
		return ShopServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>");
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
