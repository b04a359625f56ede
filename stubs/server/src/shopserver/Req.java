// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the shop server stand-in sees it: the path, the query and form fields, the JSON
 * model the app sends in one form field (requestmodel and its other names), and the caller (a
 * logged-in user from the session, else the tourist id).
 */
class Req {

	/** Form fields that hold the request's parameters as JSON, as the app names them. */
	static final String[] MODEL_KEYS = {"requestmodel", "requestModel", "jsonModel", "userInfoJSON", "buyerAvatarJSON",
			"resetPasswordJSON", "passwords", "phoneRegister", "goodsCartInfoJSON"};

	String method;
	String path;
	/** Query and form fields (form fields win). */
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** The JSON model (empty when none was sent); plain fields are copied in when no JSON field was sent. */
	JSONObject model = new JSONObject();
	/** The model field's text when it is not JSON (such as the area id of the delivery-time call). */
	String rawModel;
	Map<String, String> headers = new LinkedHashMap<String, String>();
	String sessionId;
	String touristId;
	JSONObject user;
	ShopServer server;

	static Req read(HttpExchange ex, Store store, ShopServer server) throws IOException {
		Req r = new Req();
		r.server = server;
		r.method = ex.getRequestMethod();
		String p = ex.getRequestURI().getRawPath();
		r.path = p.startsWith("/") ? p.substring(1) : p;
		ShopServer.parseForm(ex.getRequestURI().getRawQuery(), r.params);
		if ("POST".equals(r.method)) {
			String body = ShopServer.readAll(ex.getRequestBody());
			ShopServer.parseForm(body, r.params);
		}
		for (String k : ex.getRequestHeaders().keySet()) {
			r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
		}
		boolean found = false;
		for (String key : MODEL_KEYS) {
			String v = r.params.get(key);
			if (v == null) {
				continue;
			}
			found = true;
			Object parsed = null;
			try {
				parsed = JSON.parse(v);
			} catch (RuntimeException e) {
				parsed = null;
			}
			if (parsed instanceof JSONObject) {
				r.model.putAll((JSONObject) parsed);
			} else if (parsed instanceof JSONArray) {
				r.model.put(key, parsed);
			} else {
				r.rawModel = v;
			}
		}
		if (!found || r.model.isEmpty()) {
			for (Map.Entry<String, String> e : r.params.entrySet()) {
				if (!r.model.containsKey(e.getKey())) {
					r.model.put(e.getKey(), e.getValue());
				}
			}
		}
		String cookie = r.headers.get("cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				part = part.trim();
				if (part.startsWith("JSESSIONID=")) {
					r.sessionId = part.substring("JSESSIONID=".length());
				}
			}
		}
		if (r.sessionId == null || r.sessionId.isEmpty()) {
			r.sessionId = r.params.get("sessionId");
		}
		r.user = store.userBySession(r.sessionId);
		r.touristId = r.headers.get("touristid");
		return r;
	}

	/** A parameter as text: from the JSON model, else the plain fields; null when absent. */
	String str(String key) {
		Object v = model.get(key);
		if (v == null) {
			v = params.get(key);
		}
		return v == null ? null : String.valueOf(v);
	}

	String str(String key, String dflt) {
		String v = str(key);
		return v == null || v.isEmpty() ? dflt : v;
	}

	int num(String key, int dflt) {
		String v = str(key);
		try {
			return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The key carts and other per-caller data are kept under: the user, else the tourist. */
	String owner() {
		if (user != null) {
			return "u" + user.getString("userId");
		}
		return "t" + (touristId == null ? "" : touristId);
	}

	String userId() {
		return user == null ? null : user.getString("userId");
	}

	boolean isGet() {
		return "GET".equals(method);
	}
}
