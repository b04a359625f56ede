// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** The answer envelope and small helpers for the shop server stand-in. */
final class Json {

	private Json() {
	}

	static JSONObject ok() {
		JSONObject o = new JSONObject(true);
		o.put("op_flag", "success");
		o.put("info", "");
		o.put("code", "0");
		return o;
	}

	static JSONObject ok(String info) {
		return ok().fluentPut("info", info);
	}

	static JSONObject fail(String info) {
		JSONObject o = new JSONObject(true);
		o.put("op_flag", "fail");
		o.put("info", info);
		o.put("code", "1");
		return o;
	}

	/** The answer to a call that needs a login when there is none. */
	static JSONObject needLogin() {
		return fail("请先登录").fluentPut("code", "-1");
	}

	/**
	 * Puts page currentPage (1-based, from the request, default 1) of list under key, with
	 * currentPage, totalPage, pageSize and rows as text; currentPage is "0" when the list is empty.
	 */
	static JSONObject page(JSONObject answer, String key, List<?> list, Req req, int pageSize) {
		int page = Math.max(1, req.num("currentPage", 1));
		int total = list.size();
		int pages = (total + pageSize - 1) / pageSize;
		int from = Math.min(total, (page - 1) * pageSize);
		int to = Math.min(total, from + pageSize);
		answer.put(key, new JSONArray(new ArrayList<Object>(list.subList(from, to))));
		answer.put("currentPage", total == 0 ? "0" : String.valueOf(page));
		answer.put("totalPage", String.valueOf(pages));
		answer.put("totalPages", String.valueOf(pages));
		answer.put("pageSize", String.valueOf(pageSize));
		answer.put("rows", String.valueOf(total));
		answer.put("totalCount", String.valueOf(total));
		return answer;
	}

	static JSONArray array(Collection<?> items) {
		return new JSONArray(new ArrayList<Object>(items));
	}

	static BigDecimal money(Object v) {
		if (v == null || String.valueOf(v).isEmpty()) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(String.valueOf(v)).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A copy of o holding only the given keys (missing ones left out). */
	static JSONObject pick(JSONObject o, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys) {
			if (o.containsKey(k)) {
				r.put(k, o.get(k));
			}
		}
		return r;
	}
}
