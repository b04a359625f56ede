// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The in-memory store of the shop server stand-in: named tables of JSON records, seeded from the
 * data files (each a JSON object of table name to record list, after "//" comment lines), changed
 * by the calls the app makes, never written back.
 */
public class Store {

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private long nextId = 1000;

	/** Loads the data files of dir; "${SERVER}" in them stands for the server's own address. */
	static Store load(File dir, String serverBase) throws IOException {
		Store s = new Store();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) {
			throw new IOException("no seed data in " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File f : files) {
			StringBuilder text = new StringBuilder();
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().startsWith("//")) {
					text.append(line).append('\n');
				}
			}
			JSONObject o = JSON.parseObject(text.toString().replace("${SERVER}", serverBase), Feature.OrderedField);
			for (String table : o.keySet()) {
				JSONArray rows = o.getJSONArray(table);
				List<JSONObject> list = s.table(table);
				for (int i = 0; i < rows.size(); i++) {
					list.add(rows.getJSONObject(i));
				}
			}
		}
		return s;
	}

	/** The table's records (created empty when new); the list is live. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JSONObject>();
			tables.put(name, t);
		}
		return t;
	}

	public synchronized JSONObject find(String table, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (JSONObject o : table(table)) {
			if (String.valueOf(value).equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> findAll(String table, String key, Object value) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : table(table)) {
			if (value != null && String.valueOf(value).equals(o.getString(key))) {
				r.add(o);
			}
		}
		return r;
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Adds o to the table, giving it the key idKey a new id when it has none. */
	public synchronized JSONObject insert(String table, String idKey, JSONObject o) {
		if (idKey != null && (o.getString(idKey) == null || o.getString(idKey).isEmpty())) {
			o.put(idKey, newId());
		}
		table(table).add(o);
		return o;
	}

	public synchronized boolean remove(String table, String key, Object value) {
		return table(table).removeIf(o -> value != null && String.valueOf(value).equals(o.getString(key)));
	}

	/** The user logged in under sessionId, or null. */
	public synchronized JSONObject userBySession(String sessionId) {
		if (sessionId == null || sessionId.isEmpty()) {
			return null;
		}
		JSONObject s = find("sessions", "sessionid", sessionId);
		return s == null ? null : find("users", "userId", s.getString("userId"));
	}

	/** Stores a new session for the user and returns its id. */
	public synchronized String newSession(String userId) {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		JSONObject s = new JSONObject(true);
		s.put("sessionid", sid);
		s.put("userId", userId);
		s.put("created", Json.now());
		table("sessions").add(s);
		return sid;
	}

	/** A system parameter's value ("" when unknown). */
	public synchronized String param(String name) {
		JSONObject p = find("systemParams", "param", name);
		return p == null ? "" : p.getString("result");
	}
}
