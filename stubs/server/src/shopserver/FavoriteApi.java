// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Favourite calls of the shop server stand-in (api/favorite/*): stores, dishes and articles the user follows. */
final class FavoriteApi {

	private FavoriteApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/favorite/store/follow", r -> follow(st, r, "store", r.str("id")));
		s.route("api/favorite/store/unfollow", r -> unfollow(st, r, "store", r.str("id")));
		s.route("api/favorite/dish/follow", r -> follow(st, r, "dish", r.str("variety_id")));
		s.route("api/favorite/dish/unfollow", r -> unfollow(st, r, "dish", r.str("variety_id")));
		s.route("api/favorite/info/add", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String id = r.str("info_id");
			// toggles: a second call removes the favourite
			JSONObject f = find(st, r.userId(), "info", id);
			if (f != null) {
				st.table("favourites").remove(f);
				return Json.ok("已取消收藏").fluentPut("favorite", "0");
			}
			return follow(st, r, "info", id).fluentPut("favorite", "1");
		});
		s.route("api/favorite/info/delete", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject f = st.find("favourites", "favorite_id", r.str("favorite_id"));
			if (f == null || !r.userId().equals(f.getString("userId"))) {
				return Json.fail("收藏不存在");
			}
			st.table("favourites").remove(f);
			return Json.ok("已删除");
		});
		s.route(Arrays.asList("api/favorite/stores", "api/favorite/dishes", "api/favorite/infos"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String kind = r.path.endsWith("stores") ? "store" : r.path.endsWith("dishes") ? "dish" : "info";
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject f : st.findAll("favourites", "userId", r.userId())) {
				if (!kind.equals(f.getString("kind"))) {
					continue;
				}
				JSONObject o;
				if ("store".equals(kind)) {
					o = GoodsApi.store(st, r, st.find("stores", "store_id", f.getString("targetId")));
				} else if ("dish".equals(kind)) {
					JSONObject d = st.find("dishes", "variety_id", f.getString("targetId"));
					o = new JSONObject(true);
					o.put("variety_id", d.getString("variety_id"));
					o.put("name", d.getString("varietyName"));
					o.put("photo", d.getString("photo"));
					o.put("reason", d.getString("reason"));
					o.put("addTime", f.getString("addTime"));
					o.put("favourite_id", f.getString("favorite_id"));
				} else {
					JSONObject a = st.find("articles", "id", f.getString("targetId"));
					o = Json.pick(a, "id", "title", "addTime");
					o.put("photo", a.getString("imgUrl"));
				}
				o.put("favorite_id", f.getString("favorite_id"));
				items.add(o);
			}
			if ("info".equals(kind)) {
				return Json.page(Json.ok(), "tcmInfos", items, r, 20);
			}
			if ("dish".equals(kind)) {
				JSONObject ans = Json.page(Json.ok(), "objs", items, r, 20);
				ans.put("currentPage", Integer.parseInt(ans.getString("currentPage")));
				ans.put("totalPage", Integer.parseInt(ans.getString("totalPage")));
				return ans;
			}
			return Json.page(Json.ok(), "list", items, r, 20).fluentPut("objs", Json.array(items));
		});
	}

	static JSONObject find(Store st, String userId, String kind, String target) {
		for (JSONObject f : st.findAll("favourites", "userId", userId)) {
			if (kind.equals(f.getString("kind")) && f.getString("targetId").equals(target)) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject follow(Store st, Req r, String kind, String target) {
		if (r.user == null) {
			return Json.needLogin();
		}
		if (target == null) {
			return Json.fail("参数错误");
		}
		if (find(st, r.userId(), kind, target) == null) {
			JSONObject f = new JSONObject(true);
			f.put("userId", r.userId());
			f.put("kind", kind);
			f.put("targetId", target);
			f.put("addTime", Json.now());
			st.insert("favourites", "favorite_id", f);
		}
		return Json.ok("已关注");
	}

	private static JSONObject unfollow(Store st, Req r, String kind, String target) {
		if (r.user == null) {
			return Json.needLogin();
		}
		JSONObject f = find(st, r.userId(), kind, target);
		if (f == null) {
			return Json.fail("未关注");
		}
		st.table("favourites").remove(f);
		return Json.ok("已取消关注");
	}
}
