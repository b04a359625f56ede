// Part of the stand-in for the shop's backend server (the app's HTTP API, web pages and weex directory); see ShopServer.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Account calls of the shop server stand-in (api/account/*, api/push/*): tourist ids, SMS-code
 * keys and codes (the SMS gateway is not rebuilt: each send makes a new code, kept in the table
 * smsCodes), code login with a new session, profile read/save, logout, login data sync.
 * Third-party sign-in (WeChat) is a sign-in service: it answers not signed in.
 */
final class AccountApi {

	private AccountApi() {
	}

	private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

	static void register(ShopServer s) {
		Store st = s.store;
		s.route("api/account/tourist-login", r -> {
			String id = "T" + st.newId();
			JSONObject t = new JSONObject(true);
			t.put("touristId", id);
			t.put("created", Json.now());
			st.table("tourists").add(t);
			return Json.ok().fluentPut("touristId", id);
		});
		// the probe SplashActivity makes when the tourist login fails: a warning only when one is set
		s.route("shop/getServerErrorInfo.json", r -> {
			String info = st.param("serverErrorInfo");
			return info.isEmpty() ? Json.fail("") : Json.ok(info);
		});
		s.route("api/account/sms-code/key", r -> {
			String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			JSONObject k = new JSONObject(true);
			k.put("key", key);
			k.put("expiry_date", "2099-12-31 23:59:59");
			st.table("msgKeys").add(k);
			return Json.ok().fluentPut("key", key).fluentPut("expiry_date", k.getString("expiry_date"));
		});
		// POST: send an SMS code (encrypted request); GET (readUserInfoUrl): read the profile
		s.route("api/account/sms-code/send", r -> {
			if (r.isGet() && r.str("telephone") == null) {
				return profile(r);
			}
			String phone = r.str("telephone");
			if (phone == null || phone.isEmpty()) {
				phone = decryptPhone(st, r.str("postdata"));
			}
			if (phone == null || phone.isEmpty()) {
				return Json.fail("手机号码有误");
			}
			st.remove("smsCodes", "telephone", phone);
			JSONObject c = new JSONObject(true);
			c.put("telephone", phone);
			c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			c.put("addTime", Json.now());
			st.table("smsCodes").add(c);
			return Json.ok("验证码已发送").fluentPut("countdownSeconds", "60").fluentPut("time", "60");
		});
		s.route("api/account/voice-code/send", r -> {
			String phone = r.str("telephone");
			if (phone == null || phone.isEmpty()) {
				return Json.fail("手机号码有误");
			}
			st.remove("smsCodes", "telephone", phone);
			JSONObject c = new JSONObject(true);
			c.put("telephone", phone);
			c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			st.table("smsCodes").add(c);
			return Json.ok("语音验证码已发送").fluentPut("time", "60");
		});
		s.route("api/account/login/sms-code", r -> {
			String phone = r.str("username");
			if (!codeMatches(st, phone, r.str("code"))) {
				return Json.fail("验证码错误");
			}
			return login(st, phone, r);
		});
		s.route("api/account/login/password", r -> {
			JSONObject u = st.find("users", "telephone", r.str("username", r.str("telephone")));
			if (u == null) {
				// LoginActivity switches to the SMS-code tab on this message
				return Json.fail("未注册账号");
			}
			if (!u.getString("password").equals(r.str("password"))) {
				return Json.fail("用户名或密码错误");
			}
			return login(st, u.getString("telephone"), r);
		});
		s.route(Arrays.asList("api/account/login/wechat", "api/account/login/wechat-bind-phone"),
				r -> Json.fail("微信登录不可用，请使用手机验证码登录").fluentPut("code", "1"));
		s.route("api/account/check-phone", r -> st.find("users", "telephone", r.str("telephone")) == null
				? Json.ok("该手机号未注册") : Json.fail("该手机号已注册"));
		s.route("api/account/register", r -> {
			String phone = r.str("telephone", r.str("username"));
			if (phone == null) {
				return Json.fail("手机号码有误");
			}
			if (st.find("users", "telephone", phone) != null) {
				return Json.fail("该手机号已注册");
			}
			JSONObject u = newUser(st, phone);
			if (r.str("password") != null) {
				u.put("password", r.str("password"));
			}
			return Json.ok("注册成功");
		});
		s.route("api/account/password/reset", r -> {
			JSONObject u = st.find("users", "telephone", r.str("telephone"));
			if (u == null) {
				return Json.fail("该手机号未注册");
			}
			if (!codeMatches(st, r.str("telephone"), r.str("code"))) {
				return Json.fail("验证码错误");
			}
			u.put("password", r.str("password"));
			return Json.ok("密码已重置");
		});
		s.route("api/account/password/update", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String pw = r.str("password", r.str("new_password"));
			if (pw == null) {
				return Json.fail("请输入新密码");
			}
			if (r.str("old_password") != null && !r.str("old_password").equals(r.user.getString("password"))) {
				return Json.fail("原密码错误");
			}
			r.user.put("password", pw);
			return Json.ok("密码已修改");
		});
		s.route("api/account/logout", r -> {
			st.remove("sessions", "sessionid", r.sessionId);
			return Json.ok("已退出登录");
		});
		s.route("api/account/profile", AccountApi::profile);
		s.route("api/account/profile/update", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			for (String k : new String[]{"birthday", "sex", "trueName", "telephone"}) {
				if (r.str(k) != null) {
					r.user.put(k, r.str(k));
				}
			}
			return Json.ok("保存成功");
		});
		s.route("api/account/avatar/upload", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			String data = r.str("avater_file");
			if (data == null || data.isEmpty()) {
				return Json.fail("请选择头像");
			}
			String name = "avatar" + r.userId() + "-" + st.newId() + ".jpg";
			JSONObject img = new JSONObject(true);
			img.put("name", name);
			img.put("base64", data);
			st.table("uploads").add(img);
			String url = r.server.baseUrl() + "img/" + name;
			r.user.put("userAvatar", url);
			return Json.ok("上传成功").fluentPut("path", url).fluentPut("photoPath", url);
		});
		s.route("api/account/lgb-info", r -> Json.fail("未开通"));
		s.route("api/account/sync-data", r -> {
			if (r.user == null) {
				return Json.needLogin();
			}
			// the tourist's basket becomes the user's
			String tourist = "t" + (r.touristId == null ? "" : r.touristId);
			for (JSONObject line : st.table("cartLines")) {
				if (tourist.equals(line.getString("owner"))) {
					line.put("owner", r.owner());
				}
			}
			for (JSONObject line : st.table("youpinCartLines")) {
				if (tourist.equals(line.getString("owner"))) {
					line.put("owner", r.owner());
				}
			}
			return Json.ok().fluentPut("addrInfo", addrInfo(st, r.user));
		});
		s.route(Arrays.asList("api/push/client", "api/push/bind-client"), r -> {
			JSONObject c = new JSONObject(true);
			c.put("clientId", r.str("clientId", r.str("clientid", "")));
			c.put("deviceNo", r.str("deviceNo", ""));
			c.put("type", r.str("type", r.str("drivice", "")));
			c.put("owner", r.owner());
			st.table("pushClients").add(c);
			return Json.ok();
		});
	}

	/** UserInfo for the caller: userInfo (User) and addrInfo (AddressOne). */
	static Object profile(Req r) {
		if (r.user == null) {
			return Json.needLogin();
		}
		JSONObject u = r.user;
		JSONObject user = Json.pick(u, "telephone", "userName", "trueName", "sex", "birthday", "userAvatar");
		user.put("photoPath", u.getString("userAvatar"));
		user.put("userMobile", u.getString("telephone"));
		return Json.ok().fluentPut("userInfo", user).fluentPut("addrInfo", addrInfo(r.server.store, u))
				.fluentPut("userId", u.getString("userId")).fluentPut("telephone", u.getString("telephone"))
				.fluentPut("token", u.getString("token")).fluentPut("newUser", u.getString("newUser"));
	}

	/** The user's default address as AddressOne (hasAddress "false" and no addr_id when none). */
	static JSONObject addrInfo(Store st, JSONObject user) {
		JSONObject def = null;
		for (JSONObject a : st.findAll("addresses", "userId", user.getString("userId"))) {
			if (def == null || "1".equals(a.getString("acquiescent"))) {
				def = a;
			}
		}
		if (def == null) {
			JSONObject none = new JSONObject(true);
			none.put("addr_id", "");
			none.put("hasAddress", "false");
			return none;
		}
		JSONObject a = AddressApi.addressOne(def);
		a.put("hasAddress", "true");
		return a;
	}

	static boolean codeMatches(Store st, String phone, String code) {
		if (phone == null || code == null || code.isEmpty()) {
			return false;
		}
		JSONObject sent = st.find("smsCodes", "telephone", phone);
		return sent != null && code.equals(sent.getString("code"));
	}

	private static JSONObject newUser(Store st, String phone) {
		JSONObject u = new JSONObject(true);
		u.put("userId", st.newId());
		u.put("telephone", phone);
		u.put("userName", phone);
		u.put("trueName", "");
		u.put("sex", "");
		u.put("birthday", "");
		u.put("userAvatar", "");
		u.put("password", "");
		u.put("payPassword", "");
		u.put("payPasswordOpened", "0");
		u.put("payPasswordErrors", 0);
		u.put("token", "tok-" + u.getString("userId"));
		u.put("integral", 0);
		u.put("incomeIntegral", 0);
		u.put("balance", "0.00");
		u.put("growthLevel", "1");
		u.put("growthLevelName", "圣洁白银");
		u.put("growthValue", "0");
		u.put("newUser", "1");
		u.put("signDays", new com.alibaba.fastjson.JSONArray());
		st.table("users").add(u);
		return u;
	}

	/** Logs phone in (registering it on first login) and answers UserInfo with the new session. */
	private static Object login(Store st, String phone, Req r) {
		JSONObject u = st.find("users", "telephone", phone);
		boolean created = false;
		if (u == null) {
			u = newUser(st, phone);
			created = true;
		}
		String sid = st.newSession(u.getString("userId"));
		r.user = u;
		JSONObject addr = addrInfo(st, u);
		return Json.ok("登录成功").fluentPut("sessionid", sid).fluentPut("token", u.getString("token"))
				.fluentPut("userId", u.getString("userId")).fluentPut("telephone", phone)
				.fluentPut("newUser", created ? "1" : u.getString("newUser"))
				.fluentPut("addr_id", addr.getString("addr_id")).fluentPut("addrInfo", addr)
				.fluentPut("userInfo", Json.pick(u, "telephone", "userName", "trueName", "sex", "birthday", "userAvatar"));
	}

	/** The telephone of an SMS-code request, decrypted with one of the keys handed out (AES/ECB). */
	static String decryptPhone(Store st, String postdata) {
		if (postdata == null) {
			return null;
		}
		for (JSONObject k : st.table("msgKeys")) {
			try {
				byte[] key = new byte[16];
				byte[] pw = k.getString("key").getBytes(StandardCharsets.UTF_8);
				System.arraycopy(pw, 0, key, 0, Math.min(pw.length, 16));
				Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
				c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
				String plain = new String(c.doFinal(Base64.getDecoder().decode(postdata)), StandardCharsets.UTF_8);
				for (String part : plain.split("&")) {
					if (part.startsWith("telephone=")) {
						return part.substring("telephone=".length());
					}
				}
			} catch (Exception e) {
				// not this key
			}
		}
		return null;
	}
}
