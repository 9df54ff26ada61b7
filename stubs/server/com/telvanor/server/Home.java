/*
 * Part of the backend stand-in (see Backend): the start picture, the version check, the bottom bar and customer
 * service entries, the home feed, and the chat token.
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Home {
	private final Backend b;

	Home(Backend b) {
		this.b = b;
		b.on("startPage", c -> {
			JSONObject start = b.seed.getJSONObject("startPage");
			return Backend.o("src", b.img(start.getString("src")), "url", start.getString("url"));
		});
		b.on("VersionCheckUrl", this::version);
		b.on("navigationBar", c -> navigationBar());
		b.on("indexPage", this::indexPage);
		b.on("rongim", c -> Backend.o("rongIMToken", "rong-" + (c.user() == null ? c.header("udid") : c.user())));
		b.on("shareCallBack", c -> {
			shareCallBacks.add(Backend.o("type", c.p("type"), "id", c.p("id"), "who", who(c)));
			return null;
		});
	}

	/** Every shareCallBack the app sent: type, id (a shared order, or a home tip's key when the tip was closed), who. */
	public final List<JSONObject> shareCallBacks = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();

	/** Who a call comes from: the logged-in user's phone, else the device's udid header ("udid:" alone when it sends none). */
	static String who(Backend.Call c) {
		return c.user() != null ? c.user() : "udid:" + c.header("udid");
	}

	/** Whether the caller has closed this tip (reported through shareCallBack with its type and key). */
	private boolean dismissed(JSONObject tip, Backend.Call c) throws Exception {
		for (JSONObject s : shareCallBacks) {
			if (s.getString("type").equals(tip.getString("type")) && s.getString("id").equals(tip.getString("key")) && s.getString("who").equals(who(c))) {
				return true;
			}
		}
		return false;
	}

	/** Answers outside data, under updateInfo: an update when the seed's latest version is above the client's. */
	private Object version(Backend.Call c) throws Exception {
		JSONObject v = b.seed.getJSONObject("version");
		boolean newer = compare(v.getString("latest"), c.header("clientVersion")) > 0;
		c.top.put("updateInfo", Backend.o("isNeedUpdate", newer ? "1" : "0", "updateType", v.getString("updateType"),
				"updateMessage", newer ? v.getString("updateMessage") : "", "updateUrl", newer ? b.url() + "download/telvanor-" + v.getString("latest") + ".apk" : ""));
		c.top.put("message", newer ? "" : "已是最新版本");
		return null;
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static final String[][] TABS = {{"首页", "app:///index"}, {"厨师", "app:///chefList"}, {"订单", "app:///orderList"},
			{"套餐", "app:///comboList"}, {"我的", "app:///personal"}};

	private Object navigationBar() throws Exception {
		JSONObject data = Backend.o("customerService", new JSONArray());
		for (JSONObject s : b.list("customerService")) {
			data.getJSONArray("customerService").put(Backend.o("title", s.getString("title"), "src", b.img(s.getString("src")), "url", s.getString("url")));
		}
		for (int i = 0; i < TABS.length; i++) {
			data.put("navigationBarTitle" + (i + 1), TABS[i][0]).put("navigationBarUrl" + (i + 1), TABS[i][1])
					.put("navigationBarSrc" + (i + 1), b.img("tab" + i)).put("navigationBarSrcCheck" + (i + 1), b.img("tab" + i + "on"))
					.put("navigationBarRedPoint" + (i + 1), "0");
		}
		return data;
	}

	/** The city the app names in its cityId header, else the first open one. */
	public String city(Backend.Call c) throws Exception {
		for (JSONObject city : b.list("cities")) {
			if (city.getString("cityId").equals(c.header("cityId"))) {
				return city.getString("cityId");
			}
		}
		return b.list("cities").get(0).getString("cityId");
	}

	public Object indexPage(Backend.Call c) throws Exception {
		String city = city(c);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject chef : b.list("chefs")) {
			if (chef.getString("cityId").equals(city)) {
				rows.add(chefRow(chef));
			}
		}
		for (JSONObject combo : b.list("combos")) {
			if (combo.getString("cityId").equals(city)) {
				rows.add(comboRow(combo));
			}
		}
		JSONObject data = page(rows, c);
		JSONArray cities = new JSONArray(), banners = new JSONArray(), blocks = new JSONArray();
		for (JSONObject city1 : b.list("cities")) {
			cities.put(city1);
		}
		for (JSONObject banner : b.list("banners")) {
			banners.put(Backend.o("url", banner.getString("url"), "src", b.img(banner.getString("src"))));
		}
		for (JSONObject block : b.list("blocks")) {
			blocks.put(new JSONObject(block.toString()).put("src", b.img(block.getString("src"))).put("icon", b.img(block.getString("icon"))));
		}
		data.put("city", cities).put("banner", banners).put("block", blocks);
		for (JSONObject tip : b.list("tips")) {
			if (dismissed(tip, c)) {
				continue;
			}
			data.put(tip.getString("where"), Backend.o("src", b.img(tip.getString("src")), "url", tip.getString("url"),
					"closeX", tip.getString("closeX"), "type", tip.getString("type"), "key", tip.getString("key")));
		}
		return data;
	}

	/** One page of rows, as pageNum and pageSize ask, with totalPage. */
	public static JSONObject page(List<JSONObject> rows, Backend.Call c) throws Exception {
		int size = c.p("pageSize").isEmpty() ? 12 : Integer.parseInt(c.p("pageSize"));
		int num = c.p("pageNum").isEmpty() ? 1 : Integer.parseInt(c.p("pageNum"));
		JSONArray list = new JSONArray();
		for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
			list.put(rows.get(i));
		}
		return Backend.o("list", list, "totalPage", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
	}

	public JSONObject chef(String chefId) throws Exception {
		for (JSONObject chef : b.list("chefs")) {
			if (chef.getString("chefId").equals(chefId)) {
				return chef;
			}
		}
		throw new Backend.Fail("1", "没有这位厨师");
	}

	public JSONObject combo(String comboId) throws Exception {
		for (JSONObject combo : b.list("combos")) {
			if (combo.getString("comboId").equals(comboId)) {
				return combo;
			}
		}
		throw new Backend.Fail("1", "没有这个套餐");
	}

	/** A chef as a list row. */
	public JSONObject chefRow(JSONObject chef) throws Exception {
		boolean open = "1".equals(chef.getString("status"));
		return Backend.o("type", "chef", "url", "app:///chefDetail?chefId=" + chef.getString("chefId"), "chefId", chef.getString("chefId"),
				"chefName", chef.getString("chefName"), "chefImg", b.img("chef" + chef.getString("chefId")), "bigImg", b.img("chefbig" + chef.getString("chefId")),
				"chefGrade", chef.getString("chefGrade"), "chefDistance", chef.getString("chefDistance"),
				"chefDistanceStr", chef.getString("chefDistance") + "km", "ueStr", chef.getString("ueStr"), "description", chef.getString("description"),
				"cnt", chef.getString("cnt"), "status", chef.getString("status"), "button", "1", "buttonName", open ? "预约" : "休息中");
	}

	/** A combo as a list row. */
	public JSONObject comboRow(JSONObject combo) throws Exception {
		int total = Integer.parseInt(combo.getString("foodMoney")) + Integer.parseInt(combo.getString("chefMoney"));
		return Backend.o("type", "combo", "url", "app:///comboDetail?comboId=" + combo.getString("comboId"), "comboId", combo.getString("comboId"),
				"comboName", combo.getString("comboName"), "comboNum", combo.getString("comboNum"), "option", combo.getString("option"),
				"foodMoney", combo.getString("foodMoney"), "totalMoney", String.valueOf(total), "moneyStr", "￥" + total,
				"partnerName", chef(combo.getString("chefId")).getString("chefName"), "bigImg", b.img("combo" + combo.getString("comboId")),
				"bigImgTitle", combo.getString("peopleNum"), "status", combo.getString("status"), "button", "1", "buttonName", "预约");
	}
}
