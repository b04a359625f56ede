// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's backend server (the app's own HTTP API, its web pages and its weex
 * bundle directory), for runs and tests on this machine. One process on the loopback address;
 * the port comes from the setting the app reads (Java system property {@code pelrevio.server},
 * default {@code http://127.0.0.1:18080/}).
 *
 * <p>It serves the paths app.config.ApiUrls builds ({@code api/<group>/<action>},
 * {@code page/<group>/<name>}, {@code weex/<name>.js}). Requests are form posts whose
 * {@code requestmodel} (or requestModel, jsonModel, userInfoJSON ...) field holds JSON, or GETs with
 * query parameters; the caller is found from {@code Cookie: JSESSIONID}, the {@code sessionId}
 * parameter or the {@code TouristId} header. Answers are JSON in the
 * {@code {"op_flag":"success"|"fail","info":...,"code":...}} envelope, built from an in-memory
 * store seeded from stubs/server/data/*.json. Payment providers are not rebuilt: see
 * {@link PayApi}.
 */
public class ShopServer {

	/** The setting the app's AppConfig.SERVER reads. */
	public static final String SETTING = "pelrevio.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

	/** A handler: answers one request (a JSONObject envelope, or a {@link Reply}). */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	private final HttpServer http;
	final Store store;
	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();

	private ShopServer(int port, File dataDir) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.store = Store.load(dataDir, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
		AccountApi.register(this);
		AddressApi.register(this);
		CouponApi.register(this);
		FavoriteApi.register(this);
		HomeApi.register(this);
		GoodsApi.register(this);
		CartApi.register(this);
		OrderApi.register(this);
		PayApi.register(this);
		WalletApi.register(this);
		MiscApi.register(this);
		ActivityApi.register(this);
		FlashApi.register(this);
		Pages.register(this);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Starts a server on 127.0.0.1:port with the seed data of stubs/server/data. */
	public static ShopServer start(int port) throws IOException {
		return start(port, defaultDataDir());
	}

	/** Starts a server on 127.0.0.1:port with the seed data of dataDir. */
	public static ShopServer start(int port, File dataDir) throws IOException {
		return new ShopServer(port, dataDir);
	}

	/** Starts a server on the port the setting {@code pelrevio.server} names. */
	public static ShopServer startFromSetting() throws IOException {
		return start(portFromSetting());
	}

	public static int portFromSetting() {
		URI uri = URI.create(System.getProperty(SETTING, DEFAULT_SERVER));
		return uri.getPort() > 0 ? uri.getPort() : 80;
	}

	/** The data directory: system property shopserver.data, else stubs/server/data below the working directory. */
	static File defaultDataDir() {
		String dir = System.getProperty("shopserver.data");
		if (dir != null) {
			return new File(dir);
		}
		File here = new File("stubs/server/data");
		return here.isDirectory() ? here : new File("../../stubs/server/data");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The server's base address, ending with "/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	/** Routes path (without the leading "/") to handler. */
	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	void route(List<String> paths, Handler handler) {
		for (String path : paths) {
			routes.put(path, handler);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromSetting();
		ShopServer server = start(port);
		System.out.println("shop server stand-in listening on " + server.baseUrl() + " (" + server.routes.size() + " paths)");
		Thread.currentThread().join();
	}

	// ---- request handling

	private void serve(HttpExchange ex) throws IOException {
		Object answer;
		int status = 200;
		try {
			Req req = Req.read(ex, store, this);
			String path = req.path;
			Handler h = routes.get(path);
			if (h == null && path.startsWith("img/")) {
				answer = new Reply(200, "image/png", "");
				((Reply) answer).bytes = Pages.picture(req);
			} else if (h == null && path.startsWith("weex/")) {
				answer = new Reply(404, "text/plain", "no weex bundle: the weex engine here runs no JS");
			} else if (h == null) {
				answer = new Reply(404, "application/json;charset=UTF-8",
						Json.fail("not served: " + path).fluentPut("code", "404").toJSONString());
			} else {
				synchronized (store) {
					answer = h.handle(req);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = new Reply(500, "application/json;charset=UTF-8", Json.fail("server error: " + e).fluentPut("code", "500").toJSONString());
		}
		Reply reply = answer instanceof Reply ? (Reply) answer
				: new Reply(status, "application/json;charset=UTF-8", answer instanceof String ? (String) answer
						: JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
		byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.location != null) {
			ex.getResponseHeaders().set("Location", reply.location);
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			ex.getResponseHeaders().add(h.getKey(), h.getValue());
		}
		ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
		}
		ex.close();
	}

	/** A non-JSON answer: a page, a redirect, an error status. */
	static class Reply {
		final int status;
		final String type;
		final String body;
		String location;
		byte[] bytes;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		Reply(int status, String type, String body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply html(String body) {
			return new Reply(200, "text/html;charset=UTF-8", body);
		}

		static Reply redirect(String location) {
			Reply r = new Reply(302, "text/html;charset=UTF-8", "");
			r.location = location;
			return r;
		}
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
