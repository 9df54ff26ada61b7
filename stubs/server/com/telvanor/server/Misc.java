/*
 * Part of the backend stand-in (see Backend): search with each user's recent searches, the help pages, feedback, the
 * about page's QR codes, and the share contents with the pages a shared link opens.
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Misc {
	private final Backend b;
	/** Who (see Home.who) -> the keywords searched, latest first. */
	public final Map<String, LinkedList<String>> history = new ConcurrentHashMap<String, LinkedList<String>>();
	/** Every feedback taken: who, content, tel. */
	public final List<JSONObject> feedback = new CopyOnWriteArrayList<JSONObject>();

	Misc(Backend b) {
		this.b = b;
		b.on("search", this::search);
		b.on("helpList", this::helpList);
		b.on("helpPage", c -> {
			JSONObject help = b.list("help").get(index(c.p("id"), b.list("help").size()));
			return page(help.getString("title"), help.getString("content"));
		});
		b.on("feedbackAdd", this::feedbackAdd);
		b.on("qrCode", c -> Backend.o("androidQrcode", b.img("qrcode-android"), "iosQrcode", b.img("qrcode-ios")));
		b.on("share", c -> shareContent(c.p("type"), c.p("id")));
		b.on("sharePage", c -> {
			JSONObject s = shareContent(c.p("type"), c.p("id"));
			return page(s.getString("title"), s.getString("content"));
		});
	}

	/** The searches of the caller (a logged-in user, else the device). */
	public LinkedList<String> history(String who) {
		return history.computeIfAbsent(who, k -> new LinkedList<String>());
	}

	/**
	 * A keyword: the chefs of the caller's city (as in the chef list) whose name, cuisine or description hold it, under a
	 * header that leads to the chef list of the keyword (filter keyword:<it>, see Catalog; also data.url, where Enter goes). A keyword that finds chefs goes into the recent searches; one
	 * typed on from the latest (or back to it) takes its place. No keyword: the recent searches under a header whose
	 * icon clears them; action recentsearchEmpty clears them first.
	 */
	private Object search(Backend.Call c) throws Exception {
		String key = c.p("multiSearch").trim();
		LinkedList<String> h = history(Home.who(c));
		JSONArray list = new JSONArray();
		JSONObject data = Backend.o("list", list);
		if ("recentsearchEmpty".equals(c.p("action"))) {
			h.clear();
		}
		if (key.isEmpty()) {
			if (!h.isEmpty()) {
				JSONArray lines = new JSONArray();
				for (String k : h) {
					lines.put(Backend.o("title", k, "src", "", "background", "", "url", listUrl(k)));
				}
				list.put(Backend.o("title", "最近搜索", "src", b.img("clear"), "background", "#F2F2F2", "url", "", "line", lines));
			}
			return data;
		}
		JSONArray lines = new JSONArray();
		for (JSONObject chef : b.list("chefs")) {
			if (chef.getString("cityId").equals(b.home.city(c)) && (chef.getString("chefName") + chef.getString("cuisine") + chef.getString("description")).contains(key)) {
				lines.put(Backend.o("title", chef.getString("chefName") + "  " + chef.getString("cuisine"), "src", "", "background", "",
						"url", "app:///chefDetail?chefId=" + chef.getString("chefId") + "&isSearchPage=1"));
			}
		}
		if (lines.length() > 0) {
			list.put(Backend.o("title", "搜索“" + key + "”的厨师", "src", "", "background", "#F2F2F2", "url", listUrl(key), "line", lines));
			data.put("url", listUrl(key));
			String latest = h.peekFirst();
			if (latest != null && (key.startsWith(latest) || latest.startsWith(key))) {
				h.removeFirst();
			}
			h.remove(key);
			h.addFirst(key);
			while (h.size() > 10) {
				h.removeLast();
			}
		}
		return data;
	}

	private static String listUrl(String key) throws Exception {
		return "app:///paramsChefList?params=" + URLEncoder.encode("keyword:" + key + ",", "UTF-8") + "&isSearchPage=1";
	}

	/** The help topics, each a page of this server. */
	private Object helpList(Backend.Call c) throws Exception {
		JSONArray list = new JSONArray();
		List<JSONObject> help = b.list("help");
		for (int i = 0; i < help.size(); i++) {
			list.put(Backend.o("title", help.get(i).getString("title"), "url", b.url() + "helpPage?id=" + (i + 1)));
		}
		return Backend.o("list", list);
	}

	/** The 0-based index of a 1-based id among size entries. */
	private static int index(String id, int size) {
		int i = id.matches("[0-9]+") ? Integer.parseInt(id) - 1 : -1;
		if (i < 0 || i >= size) {
			throw new Backend.Fail("1", "页面不存在");
		}
		return i;
	}

	private Object feedbackAdd(Backend.Call c) throws Exception {
		if (c.p("content").trim().isEmpty()) {
			throw new Backend.Fail("1", "请输入反馈内容");
		}
		feedback.add(Backend.o("who", Home.who(c), "content", c.p("content"), "tel", c.p("tel")));
		c.top.put("message", "感谢您的反馈，我们会尽快处理");
		return null;
	}

	/** What sharing a chef, a combo, the app (with) or an order's red envelope shows, with the page its link opens. */
	private JSONObject shareContent(String type, String id) throws Exception {
		String title, content, src;
		if ("chef".equals(type)) {
			JSONObject chef = b.home.chef(id);
			title = chef.getString("levelStr") + chef.getString("chefName") + "，" + chef.getString("cuisine") + "上门做";
			content = chef.getString("description");
			src = b.img("chef" + id);
		} else if ("combo".equals(type)) {
			JSONObject combo = b.home.combo(id);
			title = combo.getString("comboName") + "（" + combo.getString("peopleNum") + "）";
			content = combo.getString("description");
			src = b.img("combo" + id);
		} else if ("with".equals(type)) {
			title = "烧饭饭：名厨上门，现做现吃";
			content = "预约厨师到家做饭，套餐食材一起送到。";
			src = b.img("logo");
		} else if ("redEnvelope".equals(type) && !id.isEmpty()) {
			title = "送你一个烧饭饭红包";
			content = "好友领红包，预约厨师到家做饭立减。";
			src = b.img("redEnvelope");
		} else {
			throw new Backend.Fail("1", "无法分享");
		}
		return Backend.o("title", title, "content", content, "src", src, "type", type, "id", id,
				"url", b.url() + "sharePage?type=" + type + "&id=" + URLEncoder.encode(id, "UTF-8"));
	}

	/** A small web page (the server answers a String as HTML). */
	private static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text
				+ "</p></body></html>";
	}
}
