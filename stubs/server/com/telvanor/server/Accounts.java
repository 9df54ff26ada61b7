/*
 * Part of the backend stand-in (see Backend): the users, by phone number, with their passwords and ids; the SMS codes
 * (written to the log, which stands in for the SMS gateway); logging in by password or through QQ, Weibo or WeChat,
 * registering, resetting the password; and the personal centre and More page of the user the session names.
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
	private final Backend b;
	/** phone number (or provider:uid for a QQ, Weibo or WeChat user) -> {tel, password, userId, userName} */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	/** phone number -> the SMS code last sent to it, until it is used. */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();

	private static final String[][] PROVIDERS = {{"qq", "QQ用户"}, {"weibo", "微博用户"}, {"weixin", "微信用户"}};

	Accounts(Backend b) {
		this.b = b;
		b.on("getvalidatecodeUrl", this::sendCode);
		b.on("checkValidateCodeUrl", c -> {
			code(c.p("tel"), c.p("validateCode"));
			return null;
		});
		b.on("RegisteUrl", this::register);
		b.on("LoginUrl", this::login);
		b.on("omniauth", this::omniauth);
		b.on("memberUpdate", this::resetPassword);
		b.on("personalDetail", this::personal);
	}

	/** Adds a user, or returns the one that has this phone number. */
	public JSONObject add(String tel, String password) throws Exception {
		JSONObject user = users.get(tel);
		if (user == null) {
			user = Backend.o("tel", tel, "password", password, "userId", String.valueOf(users.size() + 1),
					"userName", tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4));
			users.put(tel, user);
		}
		return user;
	}

	/** Opens a session for the user, as a login does, and returns its sid. */
	public String session(String tel) {
		String sid = java.util.UUID.randomUUID().toString();
		b.sessions.put(sid, tel);
		return sid;
	}

	/** Sends a code to the phone: for registering (memberAdd=1) a new number, else (the password) a known one. */
	private Object sendCode(Backend.Call c) throws Exception {
		String tel = c.p("tel");
		if (!tel.matches("1\\d{10}")) {
			throw new Backend.Fail("1", "请输入有效手机号码");
		}
		if ("1".equals(c.p("memberAdd")) && users.containsKey(tel)) {
			throw new Backend.Fail("1", "该手机号已注册");
		}
		if (!"1".equals(c.p("memberAdd")) && !users.containsKey(tel)) {
			throw new Backend.Fail("1", "该手机号尚未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(tel, code);
		System.out.println("[SMS to " + tel + "] 您的验证码是" + code);
		c.top.put("message", "验证码已发送");
		return null;
	}

	/** Fails unless the code is the one last sent to the phone. */
	private void code(String tel, String code) {
		if (code.isEmpty() || !code.equals(codes.get(tel))) {
			throw new Backend.Fail("1", "验证码错误");
		}
	}

	private Object register(Backend.Call c) throws Exception {
		String tel = c.p("username");
		code(tel, c.p("validateCode"));
		if (users.containsKey(tel)) {
			throw new Backend.Fail("1", "该手机号已注册");
		}
		if (c.p("password").isEmpty()) {
			throw new Backend.Fail("1", "请输入密码");
		}
		codes.remove(tel);
		add(tel, c.p("password"));
		c.login(tel);
		c.top.put("message", "注册成功");
		return null;
	}

	private Object login(Backend.Call c) throws Exception {
		JSONObject user = users.get(c.p("tel"));
		if (user == null || !user.getString("password").equals(c.p("password"))) {
			throw new Backend.Fail("1", "手机号或密码错误");
		}
		c.login(c.p("tel"));
		c.top.put("message", "登录成功");
		return null;
	}

	/** Logs in the user of the provider's uid, making one on its first sign-in. */
	private Object omniauth(Backend.Call c) throws Exception {
		String name = null;
		for (String[] p : PROVIDERS) {
			if (p[0].equals(c.p("provider"))) {
				name = p[1];
			}
		}
		if (name == null || c.p("uid").isEmpty() || c.p("accessToken").isEmpty()) {
			throw new Backend.Fail("1", "授权失败");
		}
		String key = c.p("provider") + ":" + c.p("uid");
		if (!users.containsKey(key)) {
			users.put(key, Backend.o("tel", "", "password", "", "userId", String.valueOf(users.size() + 1), "userName", name));
		}
		users.get(key).put("accessToken", c.p("accessToken"));
		c.login(key);
		return null;
	}

	private Object resetPassword(Backend.Call c) throws Exception {
		String tel = c.p("tel");
		code(tel, c.p("validateCode"));
		if (!users.containsKey(tel)) {
			throw new Backend.Fail("1", "该手机号尚未注册");
		}
		if (c.p("password").isEmpty()) {
			throw new Backend.Fail("1", "请输入新密码");
		}
		codes.remove(tel);
		users.get(tel).put("password", c.p("password"));
		c.login(tel);
		c.top.put("message", "密码修改成功");
		return null;
	}

	/** The personal centre (more "0" or none) or the More page (more "1") of the user the session names, if any. */
	private Object personal(Backend.Call c) throws Exception {
		String key = c.user();
		JSONObject user = key == null ? null : users.get(key);
		JSONObject seed = b.seed.getJSONObject("personal");
		JSONObject data = Backend.o("isLogin", user == null ? "0" : "1", "list", sections(seed.getJSONArray("1".equals(c.p("more")) ? "more" : "list"), user));
		if (user == null) {
			return data;
		}
		data.put("tel", user.getString("tel").isEmpty() ? user.getString("userName") : user.getString("tel")).put("userId", user.getString("userId"));
		if (!"1".equals(c.p("more"))) {
			JSONArray stats = new JSONArray();
			for (int i = 0; i < seed.getJSONArray("stats").length(); i++) {
				JSONObject s = seed.getJSONArray("stats").getJSONObject(i);
				stats.put(Backend.o("title", s.getString("title"), "value", count(s.getString("count"), key) + "/" + s.getString("unit"), "url", s.getString("url")));
			}
			JSONObject orders = seed.getJSONObject("orders");
			JSONArray detail = new JSONArray();
			for (int i = 0; i < orders.getJSONArray("detail").length(); i++) {
				JSONObject d = orders.getJSONArray("detail").getJSONObject(i);
				detail.put(Backend.o("title", d.getString("title"), "src", b.img(d.getString("src")), "url", d.getString("url"),
						"count", String.valueOf(count(d.getString("count"), key))));
			}
			data.put("newStyleList", new JSONArray().put(Backend.o("line", stats)).put(Backend.o("line",
					new JSONArray().put(Backend.o("title", orders.getString("title"), "url", orders.getString("url"), "detail", detail)))));
		}
		return data;
	}

	/** What the seed's "personal" section counts for the user: coupons in force, favourites, orders (of a status). */
	private int count(String what, String key) {
		int n = 0;
		if (what.equals("coupons")) {
			for (JSONObject coupon : b.coupons.of(key)) {
				n += "0".equals(Coupons.state(coupon)) ? 1 : 0;
			}
		} else if (what.equals("favorites")) {
			n = b.catalog.favourites.containsKey(key) ? b.catalog.favourites.get(key).size() : 0;
		} else {
			for (Orders.Order o : b.orders.of(key)) {
				n += what.equals("orders") || what.equals("orders" + o.status) ? 1 : 0;
			}
		}
		return n;
	}

	/** The seed's sections of lines; a line marked login shows only to a logged-in user. */
	private JSONArray sections(JSONArray seed, JSONObject user) throws Exception {
		JSONArray sections = new JSONArray();
		for (int i = 0; i < seed.length(); i++) {
			JSONArray lines = new JSONArray();
			for (int j = 0; j < seed.getJSONArray(i).length(); j++) {
				JSONObject l = seed.getJSONArray(i).getJSONObject(j);
				if (user != null || !l.optBoolean("login")) {
					lines.put(Backend.o("title", l.getString("title"), "value", l.optString("value"), "src", b.img(l.getString("src")),
							"background", "#ffffff", "url", l.getString("url")));
				}
			}
			sections.put(Backend.o("line", lines));
		}
		return sections;
	}
}
