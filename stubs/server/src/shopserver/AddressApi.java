// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Delivery-address calls of the shop server stand-in (api/address/*): the user's addresses,
 * saving, choosing the default, deleting; the plot area and market a point belongs to.
 */
final class AddressApi {

	private AddressApi() {
	}

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/address/list", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject a : st.findAll("addresses", "userId", r.userId())) {
				if (r.str("area_id") == null || r.str("area_id").equals(a.getString("area_id"))) {
					items.add(addreInfo(a));
				}
			}
			JSONObject ans = Json.page(Json.ok(), "list", items, r, 20);
			ans.put("totalPage", Integer.parseInt(ans.getString("totalPage")));
			return ans;
		});
		s.route("api/address/user", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject a : st.findAll("addresses", "userId", r.userId())) {
				items.add(addreInfo(a));
			}
			return Json.ok().fluentPut("list", Json.array(items)).fluentPut("totalPage", 1);
		});
		s.route("api/address/default", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject a = st.find("addresses", "addr_id", r.str("addr_id"));
			if (a == null || !r.userId().equals(a.getString("userId"))) {
				return Json.fail("地址不存在");
			}
			// the edit screen reads the district (level 2, its id sent back as district_id) and the community (level 3) from areas
			JSONObject one = addressOne(a);
			one.put("areas", Json.array(Arrays.asList(new JSONObject(true).fluentPut("level", "2").fluentPut("areaId", a.getString("quId")).fluentPut("areaName", a.getString("qu")),
					new JSONObject(true).fluentPut("level", "3").fluentPut("areaId", a.getString("area_id")).fluentPut("areaName", a.getString("xiaoQu")))));
			return Json.ok().fluentPut("obj", one);
		});
		s.route("api/address/save", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String id = r.str("addr_id");
			JSONObject a = id == null || id.isEmpty() ? null : st.find("addresses", "addr_id", id);
			if (a != null && !r.userId().equals(a.getString("userId"))) {
				return Json.fail("地址不存在");
			}
			if (r.str("trueName", "").isEmpty() || r.str("telephone", "").isEmpty()) {
				return Json.fail("请填写收货人和电话");
			}
			boolean added = a == null;
			if (added) {
				a = new JSONObject(true);
				a.put("userId", r.userId());
				a.put("acquiescent", st.findAll("addresses", "userId", r.userId()).isEmpty() ? "1" : "0");
			}
			// district_id is the district (区) the picker or the edit screen sends; the community is the plot area at the address's point
			JSONObject plot = HomeApi.nearestPlot(st, r);
			String area = plot == null ? a.getString("area_id") : plot.getString("area_id");
			a.put("quId", r.str("district_id", a.getString("quId")));
			a.put("trueName", r.str("trueName"));
			a.put("true_name", r.str("trueName"));
			a.put("telephone", r.str("telephone"));
			a.put("gender", r.str("gender", "1"));
			a.put("addrType", r.str("addrType", "1"));
			a.put("area_id", area);
			a.put("xiaoQuId", area);
			a.put("xiaoQu", r.str("area_name", plot == null ? "" : plot.getString("area_name")));
			a.put("area_info", r.str("area_info", ""));
			a.put("areaInfo", r.str("area_info", ""));
			a.put("lat", r.str("lat", plot == null ? "" : plot.getString("lat")));
			a.put("lng", r.str("lng", plot == null ? "" : plot.getString("lng")));
			a.put("sheng", a.getString("sheng") == null ? "北京市" : a.getString("sheng"));
			a.put("shi", a.getString("shi") == null ? "北京市" : a.getString("shi"));
			a.put("qu", a.getString("qu") == null ? "" : a.getString("qu"));
			if (added) {
				st.insert("addresses", "addr_id", a);
			}
			return Json.ok("保存成功").fluentPut("addr_id", a.getString("addr_id")).fluentPut("addrInfo", addressOne(a));
		});
		s.route("api/address/set-default", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject a = st.find("addresses", "addr_id", r.str("id", r.str("addr_id")));
			if (a == null || !r.userId().equals(a.getString("userId"))) {
				return Json.fail("地址不存在");
			}
			for (JSONObject o : st.findAll("addresses", "userId", r.userId())) {
				o.put("acquiescent", o == a ? "1" : "0");
			}
			r.user.put("addr_id", a.getString("addr_id"));
			return Json.ok("设置成功").fluentPut("addr_id", a.getString("addr_id")).fluentPut("addrInfo", addressOne(a));
		});
		// DELETE_ADDRESS: deletes the addresses whose ids mulitId lists (comma separated)
		s.route("api/address/delete", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String ids = r.str("mulitId", r.str("id", ""));
			int n = 0;
			for (String id : ids.split(",")) {
				JSONObject a = st.find("addresses", "addr_id", id.trim());
				if (a != null && r.userId().equals(a.getString("userId"))) {
					st.remove("addresses", "addr_id", id.trim());
					n++;
				}
			}
			return n == 0 ? Json.fail("地址不存在") : Json.ok("删除成功");
		});
		s.route(Arrays.asList("api/address/optimal", "api/address/deliverable"), r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			JSONObject def = null;
			for (JSONObject a : st.findAll("addresses", "userId", r.userId())) {
				if (def == null || "1".equals(a.getString("acquiescent"))) {
					def = a;
				}
			}
			if (def == null) {
				return Json.fail("请先添加收货地址");
			}
			JSONObject ans = Json.ok();
			ans.put("addr_id", def.getString("addr_id"));
			ans.put("areaInfo", fullText(def));
			ans.put("gender", def.getString("gender"));
			ans.put("telephone", def.getString("telephone"));
			ans.put("trueName", def.getString("trueName"));
			return ans;
		});
		s.route("api/address/service-areas", r -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject p : st.table("plotAreas")) {
				JSONObject o = Json.pick(p, "area_id", "area_name", "lat", "lng");
				o.put("areaId", p.getString("area_id"));
				o.put("areaName", p.getString("area_name"));
				items.add(o);
			}
			// list: the served provinces, each with its cities and their districts (FuWuDiQuBean)
			return Json.ok().fluentPut("list", Json.array(st.table("serviceAreas"))).fluentPut("objs", Json.array(items));
		});
	}

	static String fullText(JSONObject a) {
		return orEmpty(a.getString("sheng")) + orEmpty(a.getString("qu")) + orEmpty(a.getString("xiaoQu")) + orEmpty(a.getString("area_info")) + orEmpty(a.getString("roomNumber"));
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** An address as AddressOne (all text fields). */
	static JSONObject addressOne(JSONObject a) {
		JSONObject o = Json.pick(a, "addr_id", "trueName", "true_name", "telephone", "gender", "sheng", "shengId", "shi", "shiId",
				"qu", "quId", "xiaoQu", "xiaoQuId", "area_id", "area_info", "areaInfo", "roomNumber", "lane", "laneFlag", "no", "lat", "lng", "addrType");
		o.put("user_name", a.getString("trueName"));
		return o;
	}

	/** An address as an AddreInfo list item. */
	static JSONObject addreInfo(JSONObject a) {
		JSONObject o = new JSONObject(true);
		o.put("id", a.getString("addr_id"));
		o.put("trueName", a.getString("trueName"));
		o.put("telephone", a.getString("telephone"));
		o.put("addr_telephone", a.getString("telephone"));
		o.put("gender", a.getString("gender"));
		o.put("addrType", a.getString("addrType"));
		o.put("areaId", a.getString("area_id"));
		o.put("areaName", a.getString("xiaoQu"));
		o.put("area_info", a.getString("area_info"));
		o.put("areaInfo", a.getString("areaInfo"));
		o.put("addressInfo", fullText(a));
		o.put("roomNumber", a.getString("roomNumber"));
		o.put("lane", a.getString("lane"));
		o.put("no", a.getString("no"));
		o.put("acquiescent_addr", "1".equals(a.getString("acquiescent")) ? "1" : "0");
		return o;
	}
}
