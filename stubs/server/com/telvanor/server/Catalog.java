/*
 * Part of the backend stand-in (see Backend): the chef and combo lists with their filter menus, a chef's and a combo's
 * details, the comments on them, and each user's favourites. (The areas of a city, getArea, are Addresses'.)
 *
 * A filter string (the pageFilter the app sends back, and the params of paramsChefList/paramsComboList) is a list of
 * "key:value," pairs: area:<areaId>, cuisine:<name>, status:1, price:<low>-<high>, sort:<grade|distance|orders|priceUp|
 * priceDown>, and from the calendar filter date:<yyyy-MM-dd>, period:<上午|中午|晚上>. The value "all" sets no bound.
 * Each menu item's url is the current filter with that one key changed, so choices add up.
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Catalog {
	private final Backend b;
	/** The comments on chefs and combos: the seed's, and those that commented orders add. */
	public final List<JSONObject> comments = new CopyOnWriteArrayList<JSONObject>();
	/** phone number -> the user's favourites, "chef:<chefId>" or "combo:<comboId>", oldest first. */
	public final Map<String, List<String>> favourites = new ConcurrentHashMap<String, List<String>>();

	private static final String[] PERIODS = {"上午", "中午", "晚上"};
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	Catalog(Backend b) {
		this.b = b;
		comments.addAll(b.list("comments"));
		b.on("chefList", c -> list(c, "chef"));
		b.on("comboList", c -> list(c, "combo"));
		b.on("cookDetail", this::cookDetail);
		b.on("comboDetail", this::comboDetail);
		b.on("commentList", this::commentList);
		b.on("collectAdd", c -> collect(c, true));
		b.on("collectDel", c -> collect(c, false));
		b.on("collectList", this::collectList);
	}

	// ---- filter strings

	static Map<String, String> parse(String filter) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		for (String pair : filter.split(",")) {
			int colon = pair.indexOf(':');
			if (colon > 0) {
				f.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
			}
		}
		return f;
	}

	/** The filter with key set to value, as a filter string. */
	static String with(Map<String, String> f, String key, String value) {
		Map<String, String> g = new LinkedHashMap<String, String>(f);
		g.put(key, value);
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : g.entrySet()) {
			s.append(e.getKey()).append(':').append(e.getValue()).append(',');
		}
		return s.toString();
	}

	private static boolean set(Map<String, String> f, String key) {
		String v = f.get(key);
		return v != null && !v.isEmpty() && !v.equals("all");
	}

	private static boolean is(Map<String, String> f, String key, String value) {
		return value.equals("all") ? !set(f, key) : value.equals(f.get(key));
	}

	private static JSONObject item(String title, Map<String, String> f, String key, String value) {
		return Backend.o("title", title, "url", with(f, key, value), "checked", is(f, key, value) ? "1" : "0");
	}

	// ---- lists

	private Object list(Backend.Call c, String kind) throws Exception {
		String city = c.p("cityId").isEmpty() ? b.home.city(c) : c.p("cityId");
		Map<String, String> f = parse(c.p("pageFilter"));
		Map<String, String> all = parse(c.p("params"));
		all.putAll(f);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject x : b.list(kind.equals("chef") ? "chefs" : "combos")) {
			if (x.getString("cityId").equals(city) && (kind.equals("chef") ? chefMatches(x, all) : comboMatches(x, all))) {
				found.add(x);
			}
		}
		Comparator<JSONObject> order = order(all.get("sort"));
		if (order != null) {
			found.sort(order);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject x : found) {
			rows.add(kind.equals("chef") ? b.home.chefRow(x) : b.home.comboRow(x));
		}
		JSONObject data = Home.page(rows, c);
		JSONArray menus = new JSONArray();
		if (kind.equals("chef")) {
			JSONArray white = new JSONArray().put(areaMenu(city, f)).put(cuisineMenu(f)).put(sortMenu(f, new String[][] {
					{"默认排序", "all"}, {"评分最高", "grade"}, {"距离最近", "distance"}, {"接单最多", "orders"}})).put(calendarMenu(f));
			menus.put(Backend.o("title", "全部厨师", "url", with(f, "status", "all"), "checked", is(f, "status", "all") ? "1" : "0", "menu", white));
			menus.put(Backend.o("title", "可预约", "url", with(f, "status", "1"), "checked", is(f, "status", "1") ? "1" : "0", "menu", white));
			data.put("display", "0");
		} else {
			JSONArray price = new JSONArray().put(item("全部价格", f, "price", "all")).put(item("150元以下", f, "price", "0-150"))
					.put(item("150-250元", f, "price", "150-250")).put(item("250元以上", f, "price", "250-"));
			JSONArray white = new JSONArray().put(cuisineMenu(f)).put(Backend.o("title", chosen(price, "价格"), "menu", price))
					.put(sortMenu(f, new String[][] {{"默认排序", "all"}, {"价格从低到高", "priceUp"}, {"价格从高到低", "priceDown"}}));
			menus.put(Backend.o("title", "全部套餐", "url", "", "checked", "1", "menu", white));
			data.put("display", "1");
		}
		return data.put("multiSearch", menus);
	}

	private boolean chefMatches(JSONObject chef, Map<String, String> f) throws Exception {
		if (set(f, "area") && !chef.getString("areaId").equals(f.get("area"))
				|| set(f, "cuisine") && !chef.getString("cuisine").equals(f.get("cuisine"))
				|| set(f, "status") && !chef.getString("status").equals(f.get("status"))
				|| set(f, "keyword") && !(chef.getString("chefName") + chef.getString("cuisine") + chef.getString("description")).contains(f.get("keyword"))) {
			return false;
		}
		return !set(f, "date") || free(chef, LocalDate.parse(f.get("date")), f.get("period"));
	}

	private boolean comboMatches(JSONObject combo, Map<String, String> f) throws Exception {
		if (set(f, "cuisine") && !combo.getString("cuisine").equals(f.get("cuisine"))) {
			return false;
		}
		if (set(f, "price")) {
			String[] range = f.get("price").split("-", -1);
			int total = total(combo);
			return total >= Integer.parseInt(range[0]) && (range[1].isEmpty() || total < Integer.parseInt(range[1]));
		}
		return true;
	}

	private static int total(JSONObject combo) throws Exception {
		return Integer.parseInt(combo.getString("foodMoney")) + Integer.parseInt(combo.getString("chefMoney"));
	}

	private static Comparator<JSONObject> order(String sort) {
		if ("grade".equals(sort)) {
			return Comparator.comparingDouble((JSONObject x) -> -x.optDouble("chefGrade"));
		} else if ("distance".equals(sort)) {
			return Comparator.comparingDouble((JSONObject x) -> x.optDouble("chefDistance"));
		} else if ("orders".equals(sort)) {
			return Comparator.comparingInt((JSONObject x) -> -x.optInt("cnt"));
		} else if ("priceUp".equals(sort) || "priceDown".equals(sort)) {
			Comparator<JSONObject> up = Comparator.comparingInt((JSONObject x) -> x.optInt("foodMoney") + x.optInt("chefMoney"));
			return "priceUp".equals(sort) ? up : up.reversed();
		}
		return null;
	}

	/** Whether the chef has an hour of the booking calendar (Orders.free) left on that day (in that period, if one is named). */
	private boolean free(JSONObject chef, LocalDate day, String period) throws Exception {
		for (Orders.Slot s : b.orders.slots()) {
			int h = Integer.parseInt(s.hour.substring(0, s.hour.indexOf(':')));
			String in = h < 12 ? PERIODS[0] : h < 17 ? PERIODS[1] : PERIODS[2];
			if (s.date.equals(day) && (period == null || period.isEmpty() || period.equals(in)) && b.orders.free(s, chef)) {
				return true;
			}
		}
		return false;
	}

	/** The checked item's title, or the menu's name when the first ("all") item is checked. */
	private static String chosen(JSONArray items, String name) {
		for (int i = 1; i < items.length(); i++) {
			if ("1".equals(items.optJSONObject(i).optString("checked"))) {
				return items.optJSONObject(i).optString("title");
			}
		}
		return name;
	}

	private JSONObject areaMenu(String city, Map<String, String> f) throws Exception {
		JSONArray items = new JSONArray().put(item("全部区域", f, "area", "all"));
		JSONArray areas = areas(city);
		for (int i = 0; i < areas.length(); i++) {
			items.put(item(areas.getJSONObject(i).getString("areaName"), f, "area", areas.getJSONObject(i).getString("areaId")));
		}
		return Backend.o("title", chosen(items, "区域"), "menu", items);
	}

	/** Cuisines by group: a left list of the groups (and "all"), a right list of each group's cuisines. */
	private JSONObject cuisineMenu(Map<String, String> f) throws Exception {
		JSONArray left = new JSONArray().put(item("全部菜系", f, "cuisine", "all"));
		String title = "菜系";
		for (JSONObject group : b.list("cuisines")) {
			JSONArray right = new JSONArray();
			JSONArray names = group.getJSONArray("list");
			for (int i = 0; i < names.length(); i++) {
				right.put(item(names.getString(i), f, "cuisine", names.getString(i)));
				title = is(f, "cuisine", names.getString(i)) ? names.getString(i) : title;
			}
			left.put(Backend.o("title", group.getString("title"), "url", "", "checked", chosen(right, "").isEmpty() ? "0" : "1", "menu", right));
		}
		return Backend.o("title", title, "menu", left);
	}

	private static JSONObject sortMenu(Map<String, String> f, String[][] sorts) throws Exception {
		JSONArray items = new JSONArray();
		for (String[] s : sorts) {
			items.put(item(s[0], f, "sort", s[1]));
		}
		return Backend.o("title", chosen(items, "排序"), "menu", items);
	}

	/** The calendar filter: the bookable days (tomorrow on, as Orders.slots) in whole weeks from Sunday, and the three periods. */
	private JSONObject calendarMenu(Map<String, String> f) throws Exception {
		LocalDate today = LocalDate.now(), last = today.plusDays(b.seed.getJSONObject("calendar").getInt("days"));
		LocalDate day = today.minusDays(today.getDayOfWeek().getValue() % 7);
		JSONArray rows = new JSONArray();
		String title = "时间";
		while (!day.isAfter(last)) {
			JSONArray cols = new JSONArray();
			for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
				long offset = day.toEpochDay() - today.toEpochDay();
				boolean open = offset >= 1 && !day.isAfter(last), checked = day.toString().equals(f.get("date"));
				String name = day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
				title = checked ? name + (set(f, "period") ? " " + f.get("period") : "") : title;
				cols.put(Backend.o("day", String.valueOf(day.getDayOfMonth()), "str", offset == 0 ? "今天" : offset == 1 ? "明天" : "",
						"checked", checked ? "1" : "0", "disabled", open ? "0" : "1", "calendarTitle", name + " 星期" + WEEK[i],
						"searchKey", "date", "time", day.toString(), "url", ""));
			}
			rows.put(Backend.o("col", cols));
		}
		JSONArray buttons = new JSONArray();
		for (String p : PERIODS) {
			buttons.put(Backend.o("title", p, "searchKey", "period", "checked", p.equals(f.get("period")) ? "1" : "0"));
		}
		JSONArray week = new JSONArray();
		for (String w : WEEK) {
			week.put(w);
		}
		JSONObject calendar = Backend.o("title", "时间", "url", "", "checked", "0", "calendarWeek", week, "calendarTitle", "请选择日期",
				"calendarTitle2", "请选择时段", "calendarTimeButton", buttons, "row", rows);
		return Backend.o("title", title, "menu", new JSONArray().put(calendar));
	}

	// ---- details

	private boolean favourite(Backend.Call c, String key) {
		String tel = c.user();
		return tel != null && favourites.getOrDefault(tel, new ArrayList<String>()).contains(key);
	}

	public Object cookDetail(Backend.Call c) throws Exception {
		JSONObject chef = b.home.chef(c.p("chefId")), row = b.home.chefRow(chef);
		String id = chef.getString("chefId");
		List<JSONObject> said = comments("chefId", id, "");
		JSONArray banner = new JSONArray().put(Backend.o("src", b.img("chefbig" + id), "url", ""));
		StringBuilder dishes = new StringBuilder();
		for (JSONObject combo : b.list("combos")) {
			if (combo.getString("chefId").equals(id)) {
				banner.put(Backend.o("src", b.img("combo" + combo.getString("comboId")), "url", "app:///comboDetail?comboId=" + combo.getString("comboId")));
				JSONArray d = combo.getJSONArray("dishes");
				for (int i = 0; i < d.length(); i++) {
					dishes.append(dishes.length() == 0 ? "拿手菜：" : "、").append(d.getString(i));
				}
			}
		}
		JSONArray certificates = new JSONArray();
		JSONArray names = chef.optJSONArray("certificates");
		for (int i = 0; names != null && i < names.length(); i++) {
			certificates.put(Backend.o("title", names.getString(i), "img", b.img("cert" + id + "_" + i)));
		}
		JSONArray labels = new JSONArray().put(label("擅长菜系", chef.getString("cuisine"))).put(label("厨师等级", chef.getString("levelStr")))
				.put(label("服务区域", areaName(chef.getString("areaId")))).put(label("好评率", chef.getString("ueStr").replace("好评率", "")));
		return row.put("chefbImg", b.img("chefbig" + id)).put("workTableImg", b.img("table" + id)).put("cnt", chef.getString("cnt") + "人已预订")
				.put("chefDistanceStr", "距离").put("chefDistance", chef.getString("chefDistance") + "km")
				.put("isCollect", favourite(c, "chef:" + id) ? "1" : "0").put("banner", banner).put("label", labels)
				.put("recnameDetail", new JSONArray().put(Backend.o("type", "text", "title", "", "value", dishes.toString())))
				.put("authentication", certificates).put("levelStr", chef.getString("levelStr")).put("commentAverage", average(said))
				.put("commentTotal", String.valueOf(said.size())).put("commentList", page(said, 3));
	}

	public Object comboDetail(Backend.Call c) throws Exception {
		JSONObject combo = b.home.combo(c.p("comboId")), row = b.home.comboRow(combo);
		JSONObject chef = b.home.chef(combo.getString("chefId"));
		String id = combo.getString("comboId");
		List<JSONObject> said = comments("comboId", id, "");
		JSONArray dishes = combo.getJSONArray("dishes"), detail = new JSONArray();
		for (int i = 0; i < dishes.length(); i++) {
			detail.put(Backend.o("type", "text", "title", "", "value", (i + 1) + ". " + dishes.getString(i)));
		}
		JSONArray need = new JSONArray();
		if (c.p("areaId").isEmpty()) {
			need.put(Backend.o("value", "选择配送区域，查看最早送达时间", "color", ""));
		} else {
			JSONObject area = area(c.p("areaId"));
			need.put(Backend.o("value", "配送至" + area.getString("areaName") + "：", "color", ""));
			need.put(Backend.o("value", !area.getString("cityId").equals(combo.getString("cityId")) ? "暂不配送"
					: area.getString("areaId").equals(chef.getString("areaId")) ? "最早今天送达" : "最早明天送达", "color", "red"));
		}
		int good = 0;
		for (JSONObject x : said) {
			good += "好评".equals(x.getString("level")) ? 1 : 0;
		}
		return row.put("cnt", combo.getString("cnt") + "人已预订").put("isCollect", favourite(c, "combo:" + id) ? "1" : "0")
				.put("moneyStr", "菜肴￥" + combo.getString("foodMoney") + " + 厨师￥" + combo.getString("chefMoney"))
				.put("totalMoney", "￥" + total(combo)).put("peopleNum", combo.getString("peopleNum")).put("description", combo.getString("description"))
				.put("banner", new JSONArray().put(Backend.o("src", b.img("combo" + id), "url", "")))
				.put("needDate", need).put("label", new JSONArray().put(label("菜系", combo.getString("cuisine")))
						.put(label("菜品", dishes.length() + "道")).put(label("适合", combo.getString("peopleNum"))))
				.put("comboDetail", detail).put("partnerLabel", new JSONArray().put(label("厨师等级", chef.getString("levelStr")))
						.put(label("厨师主页", "app:///chefDetail?chefId=" + chef.getString("chefId"))).put(label("头像", b.img("chef" + chef.getString("chefId")))))
				.put("partnerDetail", new JSONArray().put(Backend.o("type", "text", "title", "", "value", chef.getString("description"))))
				.put("grade", average(said)).put("levelStr", "综合评分").put("ueStr", said.isEmpty() ? "" : "好评率" + good * 100 / said.size() + "%")
				.put("commentList", page(said, said.size()));
	}

	private static JSONObject label(String title, String value) {
		return Backend.o("title", title, "value", value);
	}

	// ---- comments

	/** The comments on the chef or the combo (key chefId or comboId) in one tab ("" all, 1 good, 2 fair, 3 poor, 4 with photos), newest first. */
	private List<JSONObject> comments(String key, String id, String tab) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject x : comments) {
			if (x.optString(key).equals(id) && inTab(x, tab)) {
				found.add(x);
			}
		}
		found.sort(Comparator.comparing((JSONObject x) -> x.optString("commentTime")).reversed());
		return found;
	}

	private static final String[] LEVELS = {"好评", "中评", "差评"};

	private static boolean inTab(JSONObject x, String tab) {
		if (tab.equals("4")) {
			return x.optJSONArray("img") != null && x.optJSONArray("img").length() > 0;
		}
		return tab.isEmpty() || LEVELS[Integer.parseInt(tab) - 1].equals(x.optString("level"));
	}

	/** The mean of the comments' taste and service marks, to half a star ("" with none). */
	private static String average(List<JSONObject> said) {
		if (said.isEmpty()) {
			return "";
		}
		double sum = 0;
		for (JSONObject x : said) {
			sum += (x.optDouble("taste", 5) + x.optDouble("service", 5)) / 2;
		}
		double half = Math.round(sum / said.size() * 2) / 2.0;
		return half == Math.floor(half) ? String.valueOf((int) half) : String.valueOf(half);
	}

	/** The first n comments as the app shows them. */
	private JSONArray page(List<JSONObject> said, int n) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < Math.min(n, said.size()); i++) {
			list.put(comment(said.get(i)));
		}
		return list;
	}

	private JSONObject comment(JSONObject x) throws Exception {
		JSONArray img = new JSONArray(), bimg = new JSONArray(), names = x.optJSONArray("img");
		for (int i = 0; names != null && i < names.length(); i++) {
			String name = names.getString(i);
			img.put(name.startsWith("http") ? name : b.img(name));
			bimg.put(name.startsWith("http") ? name : b.img(name + "big"));
		}
		int level = java.util.Arrays.asList(LEVELS).indexOf(x.optString("level")) + 1;
		JSONObject out = Backend.o("tel", x.optString("tel"), "commentTime", x.optString("commentTime"), "content", x.optString("content"),
				"levelSrc", b.img("level" + level), "img", img, "bimg", bimg,
				"ueStr", x.optString("taste").isEmpty() ? "" : "口味" + x.optString("taste") + "分 服务" + x.optString("service") + "分");
		if (!x.optString("chefId").isEmpty()) {
			JSONObject chef = b.home.chef(x.getString("chefId"));
			out.put("chefInformation", Backend.o("name", chef.getString("chefName"), "src", b.img("chef" + chef.getString("chefId")),
					"url", "app:///chefDetail?chefId=" + chef.getString("chefId")));
		}
		return out;
	}

	private Object commentList(Backend.Call c) throws Exception {
		String key = c.p("chefId").isEmpty() ? "comboId" : "chefId", id = c.p(key);
		List<JSONObject> all = comments(key, id, ""), shown = comments(key, id, c.p("tab"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject x : shown) {
			rows.add(comment(x));
		}
		JSONObject data = Home.page(rows, c);
		String[] names = {"全部", "好评", "中评", "差评", "有图"};
		JSONArray tabs = new JSONArray();
		for (int t = 0; t < names.length; t++) {
			tabs.put(names[t] + "(" + comments(key, id, t == 0 ? "" : String.valueOf(t)).size() + ")");
		}
		int good = comments(key, id, "1").size();
		return data.put("commentTotalPage", data.remove("totalPage")).put("tab", tabs).put("commentAverage", average(all))
				.put("commentUeStr", all.isEmpty() ? "" : "好评率" + good * 100 / all.size() + "%");
	}

	// ---- favourites

	private Object collect(Backend.Call c, boolean add) throws Exception {
		String tel = c.needUser();
		String key = c.p("chefId").isEmpty() ? "combo:" + b.home.combo(c.p("comboId")).getString("comboId")
				: "chef:" + b.home.chef(c.p("chefId")).getString("chefId");
		List<String> mine = favourites.computeIfAbsent(tel, t -> new CopyOnWriteArrayList<String>());
		mine.remove(key);
		if (add) {
			mine.add(key);
		}
		return null;
	}

	private Object collectList(Backend.Call c) throws Exception {
		List<String> mine = new ArrayList<String>(favourites.getOrDefault(c.needUser(), new ArrayList<String>()));
		java.util.Collections.reverse(mine);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String key : mine) {
			String id = key.substring(key.indexOf(':') + 1);
			if (key.startsWith("chef:")) {
				JSONObject chef = b.home.chef(id);
				rows.add(Backend.o("type", "chef", "chefId", id, "chefName", chef.getString("chefName"), "chefImg", b.img("chef" + id),
						"chefGrade", chef.getString("chefGrade"), "chefDistance", chef.getString("chefDistance") + "km",
						"description", chef.getString("description"), "cnt", chef.getString("cnt") + "人已预订"));
			} else {
				JSONObject combo = b.home.combo(id);
				rows.add(Backend.o("type", "combo", "comboId", id, "comboName", combo.getString("comboName"), "bigImg", b.img("combo" + id),
						"partnerName", b.home.chef(combo.getString("chefId")).getString("chefName"), "description", combo.getString("description"),
						"cnt", combo.getString("cnt") + "人已预订", "foodMoney", "￥" + combo.getString("foodMoney"),
						"chefMoney", "￥" + combo.getString("chefMoney"), "totalMoney", "￥" + total(combo)));
			}
		}
		JSONObject data = Home.page(rows, c);
		for (int i = 0; i < data.getJSONArray("list").length(); i++) {
			data.getJSONArray("list").getJSONObject(i).put("totalPage", data.getString("totalPage"));
		}
		return data;
	}

	// ---- areas

	private JSONArray areas(String city) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject area : b.list("areas")) {
			if (area.getString("cityId").equals(city)) {
				out.put(Backend.o("areaId", area.getString("areaId"), "areaName", area.getString("areaName")));
			}
		}
		return out;
	}

	private JSONObject area(String areaId) throws Exception {
		for (JSONObject area : b.list("areas")) {
			if (area.getString("areaId").equals(areaId)) {
				return area;
			}
		}
		throw new Backend.Fail("1", "没有这个区域");
	}

	private String areaName(String areaId) throws Exception {
		return area(areaId).getString("areaName");
	}
}
