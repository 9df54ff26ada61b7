/*
 * Part of the backend stand-in (see Backend): booking and orders. The calendar of free hours (the seed's days and hours,
 * less its booked slots and the orders taken), orderInfo in its three roles (the check before the calendar and the form,
 * the form's pricing, the submit check), the form's requests and extras (needList, otherList), the pay page's pricing
 * (orderPay), placing an order (orderAdd) and paying it (wx, alipayCallback, wxCallback).
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps orders in memory, and prices and checks them from the seed. slots builds every hour of the
 * booking window, and free and freeCook decide which chef can take an hour. Form and Price turn
 * request parameters into the cook, food, extras, coupon and balance amounts. orderInfo, orderPay
 * and orderAdd each rebuild a Form from the same parameters, so the amounts shown and the amounts
 * stored come from one calculation. When chefId is "0", orderAdd assigns the first free chef of
 * the city. It takes the coupon and the balance at once and leaves the order at "0" until notice
 * sees a matching paid amount.
 */
public class Orders {

	/** One order. Money is in whole yuan. */
	public static class Order {
		public String orderId, user, chefId, comboId, time, addressId, comboNum, isFoodOnly, info;
		/** "0" to pay, "1" in progress, "2" done, "3" cancelled. */
		public String status;
		/** The order's price (service, food and extras), the coupon and the balance taken off it, and what is left to pay. */
		public int money, coupon, balance, toPay;
	}

	private final Backend b;
	public final List<Order> orders = new CopyOnWriteArrayList<Order>();
	/** phone number -> the account balance (yuan) that a payment may draw on. */
	public final Map<String, Integer> balance = new ConcurrentHashMap<String, Integer>();
	private static final ZoneId ZONE = ZoneId.systemDefault();
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	Orders(Backend b) {
		this.b = b;
		b.on("calendar", this::calendar);
		b.on("orderInfo", this::orderInfo);
		b.on("needList", c -> Backend.o("info", b.seed.getJSONArray("needs")));
		b.on("otherList", this::otherList);
		b.on("orderPay", this::orderPay);
		b.on("orderAdd", this::orderAdd);
		b.on("wx", this::wx);
		b.on("alipayCallback", this::alipayCallback);
		b.on("wxCallback", this::wxCallback);
	}

	/** The user's orders, oldest first. */
	public List<Order> of(String tel) {
		List<Order> mine = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.user.equals(tel)) {
				mine.add(o);
			}
		}
		return mine;
	}

	public Order order(String orderId) {
		for (Order o : orders) {
			if (o.orderId.equals(orderId)) {
				return o;
			}
		}
		throw new Backend.Fail("1", "没有这个订单");
	}

	// ---- the calendar

	/** A bookable hour: day (1 = tomorrow) of the seed's window, its hour, and its time stamp (seconds). */
	static class Slot {
		LocalDate date;
		int day;
		String hour, stamp;
	}

	List<Slot> slots() throws Exception {
		JSONObject cal = b.seed.getJSONObject("calendar");
		List<Slot> all = new ArrayList<Slot>();
		LocalDate today = LocalDate.now(ZONE);
		for (int d = 1; d <= cal.getInt("days"); d++) {
			JSONArray hours = cal.getJSONArray("hours");
			for (int i = 0; i < hours.length(); i++) {
				Slot s = new Slot();
				s.date = today.plusDays(d);
				s.day = d;
				s.hour = hours.getString(i);
				s.stamp = String.valueOf(s.date.atTime(LocalTime.parse(s.hour)).atZone(ZONE).toEpochSecond());
				all.add(s);
			}
		}
		return all;
	}

	Slot slot(String stamp) throws Exception {
		for (Slot s : slots()) {
			if (s.stamp.equals(stamp)) {
				return s;
			}
		}
		return null;
	}

	/** The chef is open, and neither the seed's booked slots nor a live order takes the hour. */
	boolean free(Slot s, JSONObject chef) throws Exception {
		String chefId = chef.getString("chefId");
		JSONArray booked = b.seed.getJSONObject("calendar").getJSONObject("booked").optJSONArray(chefId);
		for (int i = 0; booked != null && i < booked.length(); i++) {
			if (booked.getString(i).equals(s.day + " " + s.hour)) {
				return false;
			}
		}
		for (Order o : orders) {
			if (chefId.equals(o.chefId) && s.stamp.equals(o.time) && !"3".equals(o.status)) {
				return false;
			}
		}
		return "1".equals(chef.getString("status"));
	}

	/** The chef who cooks: the one named, or every chef of the city when the platform assigns one; null when no one cooks. */
	List<JSONObject> cooks(String chefId, boolean foodOnly, Backend.Call c) throws Exception {
		List<JSONObject> cooks = new ArrayList<JSONObject>();
		if (foodOnly) {
			return null;
		} else if (!chefId.isEmpty() && !chefId.equals("0")) {
			cooks.add(b.home.chef(chefId));
		} else {
			String city = b.home.city(c);
			for (JSONObject chef : b.list("chefs")) {
				if (chef.getString("cityId").equals(city)) {
					cooks.add(chef);
				}
			}
		}
		return cooks;
	}

	/** The first of the cooks free at the hour, or null. */
	JSONObject freeCook(Slot s, List<JSONObject> cooks) throws Exception {
		for (JSONObject chef : cooks) {
			if (free(s, chef)) {
				return chef;
			}
		}
		return null;
	}

	boolean free(Slot s, List<JSONObject> cooks) throws Exception {
		return s != null && (cooks == null || freeCook(s, cooks) != null);
	}

	static String day(LocalDate date) {
		return date.getMonthValue() + "月" + date.getDayOfMonth() + "日 周" + WEEK[date.getDayOfWeek().getValue() % 7];
	}

	/** "12月16日 周三 18:00" for a time stamp of the window, else "". */
	public String timeLabel(String stamp) throws Exception {
		Slot s = slot(stamp);
		return s == null ? "" : day(s.date) + " " + s.hour;
	}

	/** The combo sizes a chef cooks, each with its service price. */
	List<JSONObject> sizes() throws Exception {
		List<JSONObject> sizes = new ArrayList<JSONObject>();
		JSONArray a = b.seed.getJSONObject("calendar").getJSONArray("sizes");
		for (int i = 0; i < a.length(); i++) {
			sizes.add(a.getJSONObject(i));
		}
		return sizes;
	}

	JSONObject size(String comboNum) throws Exception {
		for (JSONObject size : sizes()) {
			if (size.getString("comboNum").equals(comboNum)) {
				return size;
			}
		}
		return null;
	}

	/**
	 * The free days and hours for a chef (chefId), a combo (comboId, cooked by the chef named or one the platform
	 * assigns), or the order form (source 1). The chosen time (time) and size (comboNum) come back checked.
	 */
	private Object calendar(Backend.Call c) throws Exception {
		JSONObject combo = c.p("comboId").isEmpty() ? null : b.home.combo(c.p("comboId"));
		JSONObject chef = c.p("chefId").isEmpty() || c.p("chefId").equals("0") ? null : b.home.chef(c.p("chefId"));
		List<JSONObject> cooks = cooks(c.p("chefId"), "1".equals(c.p("isFoodOnly")), c);
		JSONObject data = Backend.o("calendarWeek", new JSONArray(WEEK), "calendarTitle2", "选择时间");
		if (chef != null) {
			data.put("id", chef.getString("chefId")).put("name", chef.getString("chefName")).put("img", b.img("chef" + chef.getString("chefId")))
					.put("title", chef.getString("chefName") + "的档期");
		} else if (combo != null) {
			data.put("id", combo.getString("comboId")).put("name", combo.getString("comboName")).put("img", b.img("combo" + combo.getString("comboId")))
					.put("title", combo.getString("comboName"));
		} else {
			data.put("id", "0").put("name", "").put("img", "").put("title", "选择上门时间");
		}
		// A combo comes in its one size; a chef cooks any, but a size the seed marks disabled.
		JSONArray sizes = new JSONArray();
		for (JSONObject size : combo == null ? sizes() : new ArrayList<JSONObject>()) {
			sizes.put(Backend.o("title", size.getString("title"), "amount", "￥" + size.getString("money"), "comboNum", size.getString("comboNum"),
					"checked", size.getString("comboNum").equals(c.p("comboNum")) ? "1" : "0", "disabled", size.optString("disabled", "0")));
		}
		data.put("calendarCombo", sizes);
		// Day cells in weeks from Sunday; the cells before the first day and after the last are blank.
		List<Slot> slots = slots();
		LocalDate first = slots.get(0).date, last = slots.get(slots.size() - 1).date;
		data.put("calendarTitle", first.getYear() + "年" + first.getMonthValue() + "月");
		JSONArray rows = new JSONArray(), cols = new JSONArray();
		for (LocalDate d = first.minusDays(first.getDayOfWeek().getValue() % 7); !d.isAfter(last) || cols.length() > 0; d = d.plusDays(1)) {
			JSONObject col = Backend.o("day", "", "str", "", "checked", "0", "disabled", "1", "calendarTitle", "", "hours", new JSONArray());
			if (!d.isBefore(first) && !d.isAfter(last)) {
				boolean any = false, chosen = false;
				for (Slot s : slots) {
					if (s.date.equals(d)) {
						boolean free = free(s, cooks);
						boolean checked = free && s.stamp.equals(c.p("time"));
						col.getJSONArray("hours").put(Backend.o("time", s.stamp, "h", s.hour, "checked", checked ? "1" : "0", "disabled", free ? "0" : "1"));
						any |= free;
						chosen |= checked;
					}
				}
				col.put("day", String.valueOf(d.getDayOfMonth())).put("str", any ? "可约" : "约满").put("disabled", any ? "0" : "1")
						.put("checked", chosen ? "1" : "0").put("calendarTitle", day(d));
			}
			cols.put(col);
			if (cols.length() == 7) {
				rows.put(Backend.o("col", cols));
				cols = new JSONArray();
			}
		}
		return data.put("row", rows);
	}

	// ---- the order form

	/** An order as the form's (or the pay page's) parameters describe it, priced: cook, food and extras. */
	class Form {
		final String chefId, comboId, time, comboNum, foodType;
		final boolean foodOnly;
		final JSONObject chef, combo;
		/** The extras chosen, each with the title of its step. */
		final List<JSONObject> extras = new ArrayList<JSONObject>();
		int cook, food, extra;

		Form(Backend.Call c) throws Exception {
			chefId = c.p("chefId");
			comboId = c.p("comboId");
			time = c.p("time");
			foodType = c.p("foodType");
			foodOnly = "1".equals(c.p("isFoodOnly"));
			chef = chefId.isEmpty() || chefId.equals("0") ? null : b.home.chef(chefId);
			combo = comboId.isEmpty() ? null : b.home.combo(comboId);
			comboNum = combo != null ? combo.getString("comboNum") : c.p("comboNum");
			JSONObject size = size(comboNum);
			if (!foodOnly) {
				cook = combo != null ? Integer.parseInt(combo.getString("chefMoney")) : size == null ? 0 : Integer.parseInt(size.getString("money"));
			}
			if (combo != null) {
				food = Integer.parseInt(combo.getString("foodMoney"));
			} else if ("1".equals(foodType) && size != null) {
				food = Integer.parseInt(b.seed.getJSONObject("calendar").getString("buyMoney")) * Integer.parseInt(comboNum);
			}
			for (JSONObject step : b.list("gifts")) {
				String ids = c.p(step.getString("type"));
				JSONArray group = step.getJSONArray("group");
				for (int i = 0; i < group.length(); i++) {
					if ((',' + ids).contains(',' + group.getJSONObject(i).getString("id") + ',')) {
						extras.add(new JSONObject(group.getJSONObject(i).toString()).put("step", step.getString("title")));
						extra += Integer.parseInt(group.getJSONObject(i).getString("money"));
					}
				}
			}
		}

		int money() {
			return cook + food + extra;
		}

		/** What the submit still lacks, or null. */
		String missing(Backend.Call c, String tel) throws Exception {
			if (time.isEmpty()) {
				return foodOnly ? "请选择配送日期" : "请选择上门时间";
			} else if (address(tel, c.p("addressId")) == null) {
				return "请选择地址";
			} else if (!foodOnly && (comboNum.isEmpty() || (combo == null && size(comboNum) == null))) {
				return "请选择用餐人数";
			} else if (!foodOnly && chefId.isEmpty()) {
				return "请选择厨师";
			} else if (foodType.isEmpty() || ("2".equals(foodType) && combo == null)) {
				return "请选择想吃什么";
			} else if (!free(slot(time), cooks(chefId, foodOnly, c))) {
				return "该时间已约满，请重新选择";
			}
			return null;
		}
	}

	/** The user's address, or null. */
	JSONObject address(String tel, String addressId) {
		for (JSONObject a : b.addresses.of(tel)) {
			if (a.optString("addressId").equals(addressId)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Without mode it checks a booking before the calendar or the form opens (the chef or combo bookable, the time
	 * free). With mode "" it prices the form; with mode "submit" it also checks that the form is complete.
	 */
	private Object orderInfo(Backend.Call c) throws Exception {
		if (!c.params.containsKey("mode")) {
			Form f = new Form(c);
			if (f.chef != null && !"1".equals(f.chef.getString("status"))) {
				throw new Backend.Fail("1", f.chef.getString("chefName") + "休息中，暂不接受预约");
			} else if (f.combo != null && !"1".equals(f.combo.getString("status"))) {
				throw new Backend.Fail("1", "该套餐暂不接受预约");
			} else if (!f.time.isEmpty() && !free(slot(f.time), cooks(f.chefId, f.foodOnly, c))) {
				throw new Backend.Fail("1", "该时间已约满，请重新选择");
			}
			return null;
		}
		Form f = new Form(c);
		if (c.p("mode").equals("submit")) {
			String missing = f.missing(c, c.needUser());
			if (missing != null) {
				throw new Backend.Fail("1", missing);
			}
		}
		JSONArray people = new JSONArray(), steps = new JSONArray(), dates = new JSONArray();
		for (JSONObject size : sizes()) {
			people.put(Backend.o("comboNum", size.getString("comboNum"), "comboName", size.getString("title") + "(" + size.getString("people") + ")",
					"totalMoney", size.getString("money")));
		}
		for (JSONObject step : b.list("gifts")) {
			steps.put(Backend.o("type", step.getString("type"), "title", step.getString("title"), "img", b.img(step.getString("type"))));
		}
		// The days with a free hour, as the time wheel lists them.
		List<JSONObject> cooks = cooks(f.chefId, f.foodOnly, c);
		JSONObject date = null;
		for (Slot s : slots()) {
			if (free(s, cooks)) {
				if (date == null || !date.getString("value").equals(day(s.date))) {
					dates.put(date = Backend.o("value", day(s.date), "hours", new JSONArray()));
				}
				date.getJSONArray("hours").put(Backend.o("key", s.stamp, "value", s.hour));
			}
		}
		// The form totals the service and the food; the extras come on the pay page, item by item.
		String tel = c.user();
		return Backend.o("orderMoney", f.cook + f.food > 0 ? "￥" + (f.cook + f.food) : "", "location", tel == null ? "0" : b.addresses.location.getOrDefault(tel, "0"),
				"chefDistanceStr", f.chef == null ? "" : "距您/" + f.chef.getString("chefDistance") + "km", "peopleSelect", people, "orderStep", steps,
				"date", dates, "timeStr", timeLabel(f.time), "dateStr", "");
	}

	/** The extras of one step (type), as the form's gift page lists them. */
	private Object otherList(Backend.Call c) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject step : b.list("gifts")) {
			if (step.getString("type").equals(c.p("type"))) {
				JSONArray group = new JSONArray();
				for (int i = 0; i < step.getJSONArray("group").length(); i++) {
					JSONObject g = step.getJSONArray("group").getJSONObject(i);
					group.put(new JSONObject(g.toString()).put("src", b.img(g.getString("src"))));
				}
				list.put(Backend.o("title", step.getString("title"), "choice", step.getInt("choice"), "group", group));
			}
		}
		return Backend.o("list", list);
	}

	// ---- paying

	/** What a payment of the form comes to: the coupon (from coupons) and the balance (balanceMoney "1") taken off. */
	class Price {
		int money, coupon, balance, need;
		JSONObject couponRow;

		Price(Form f, String tel, Backend.Call c) throws Exception {
			money = f.money();
			if (!c.p("coupons").isEmpty()) {
				couponRow = b.coupons.usable(tel, c.p("coupons"));
				coupon = Math.min(money, Integer.parseInt(couponRow.getString("couponMoney")));
			}
			if ("1".equals(c.p("balanceMoney"))) {
				balance = Math.min(money - coupon, balance(tel));
			}
			need = money - coupon - balance;
		}
	}

	public int balance(String tel) {
		return balance.getOrDefault(tel, 0);
	}

	String addressLabel(JSONObject a) {
		return a.optString("username") + " " + a.optString("tel") + "\n" + a.optString("areaName") + a.optString("address");
	}

	/** The pay page: the order's summary, the pay channels, and its price with the coupon and balance chosen. */
	private Object orderPay(Backend.Call c) throws Exception {
		String tel = c.needUser();
		Form f = new Form(c);
		Price p = new Price(f, tel, c);
		JSONArray address = new JSONArray(), list = new JSONArray(), money = new JSONArray(), channels = new JSONArray();
		JSONObject service = address(tel, c.p("addressId")), deliver = address(tel, c.p("addressFoodId"));
		if (service != null) {
			address.put(addressLabel(service));
		}
		if (deliver != null && deliver != service) {
			address.put(addressLabel(deliver));
		}
		JSONObject data = Backend.o("prompt", "", "address", address, "totalMoney", "合计：￥" + p.money, "isViewFoodType", "0");
		if (!f.foodOnly) {
			JSONObject size = size(f.comboNum);
			data.put("chefName", f.chef == null ? "平台指派厨师" : f.chef.getString("chefName")).put("chefImg", b.img("chef" + (f.chef == null ? "0" : f.chefId)))
					.put("userTime", timeLabel(f.time)).put("comboNumStr", size == null ? f.comboNum + "道菜" : size.getString("title"))
					.put("chefMoney", "￥" + f.cook);
		}
		if (f.combo != null) {
			JSONArray dishes = f.combo.getJSONArray("dishes");
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < dishes.length(); i++) {
				names.append(i > 0 ? "、" : "").append(dishes.getString(i));
			}
			data.put("partnerName", b.home.chef(f.combo.getString("chefId")).getString("chefName") + "的套餐").put("comboName", f.combo.getString("comboName"))
					.put("comboDishes", names.toString()).put("comboMoney", "￥" + f.food);
		} else if (f.food > 0) {
			list.put(Backend.o("title", "食材", "value", "厨师代买 ￥" + f.food));
		}
		for (JSONObject e : f.extras) {
			list.put(Backend.o("title", e.getString("step"), "value", e.getString("name") + " ￥" + e.getString("money")));
		}
		if (!c.p("info").isEmpty()) {
			list.put(Backend.o("title", "备注", "value", c.p("info")));
		}
		money.put(Backend.o("title", "订单金额", "value", "￥" + p.money, "color", "#333333"));
		if (p.coupon > 0) {
			money.put(Backend.o("title", p.couponRow.getString("couponName"), "value", "-￥" + p.coupon, "color", "#f55757"));
		}
		if (p.balance > 0) {
			money.put(Backend.o("title", "余额抵扣", "value", "-￥" + p.balance, "color", "#f55757"));
		}
		String chosen = c.p("payChannel").isEmpty() ? "1" : c.p("payChannel");
		String[][] pay = {{"1", "支付宝"}, {"2", "微信支付"}};
		for (String[] ch : pay) {
			channels.put(Backend.o("key", ch[0], "type", ch[1], "img", b.img("pay" + ch[0]), "money", "", "isChecked", ch[0].equals(chosen) ? "1" : "0", "button", "0"));
		}
		channels.put(Backend.o("key", "3", "type", "账户余额", "img", b.img("pay3"), "money", "可用￥" + balance(tel), "isChecked", "0", "button", "1"));
		return data.put("list", list).put("money", money).put("payChannel", channels)
				.put("needMoney", Backend.o("title", "还需支付", "value", "￥" + p.need, "money", String.valueOf(p.need)));
	}

	/**
	 * Places the order the pay page describes: checked as the submit is, its coupon used and its balance drawn. With
	 * nothing left to pay it is in progress at once, else it waits for its payment.
	 */
	private Object orderAdd(Backend.Call c) throws Exception {
		String tel = c.needUser();
		Form f = new Form(c);
		String missing = f.missing(c, tel);
		if (missing != null) {
			throw new Backend.Fail("1", missing);
		}
		Price p = new Price(f, tel, c);
		Order o = new Order();
		o.orderId = String.valueOf(orders.size() + 1);
		o.user = tel;
		o.chefId = f.chefId;
		if (!f.foodOnly && f.chef == null) {
			o.chefId = freeCook(slot(f.time), cooks(f.chefId, false, c)).getString("chefId");
		}
		o.comboId = f.comboId;
		o.time = f.time;
		o.addressId = c.p("addressId");
		o.comboNum = f.comboNum;
		o.isFoodOnly = f.foodOnly ? "1" : "0";
		o.info = c.p("info");
		o.money = p.money;
		o.coupon = p.coupon;
		o.balance = p.balance;
		o.toPay = p.need;
		o.status = p.need == 0 ? "1" : "0";
		if (p.couponRow != null) {
			p.couponRow.put("couponState", "1");
		}
		balance.put(tel, balance(tel) - p.balance);
		orders.add(o);
		return Backend.o("orderId", o.orderId, "url", "app:///paramsOrderList?orderStatus=1", "orderDetailUrl", "app:///orderDetail?orderId=" + o.orderId);
	}

	/** The user's order that still waits for this amount, or a Fail. */
	Order toPay(String tel, String orderId, String amount) {
		Order o = order(orderId);
		if (!o.user.equals(tel) || !"0".equals(o.status)) {
			throw new Backend.Fail("1", "订单无需支付");
		} else if (!amount.matches("\\d+(\\.\\d+)?") || new BigDecimal(amount).compareTo(new BigDecimal(o.toPay)) != 0) {
			throw new Backend.Fail("1", "支付金额与订单不符");
		}
		return o;
	}

	/** WeChat's pay request for an order (prepay id, nonce, time and a sign over them). */
	public JSONObject prepay(Order o) throws Exception {
		String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		// The prepay id, app id and partner id are made up here rather than got from WeChat Pay's
		// unified order call, so no request goes to WeChat.
		JSONObject req = Backend.o("appid", "wxstandin", "partnerid", "1000000001", "prepayid", "wx" + time + o.orderId, "package2", "Sign=WXPay",
				"noncestr", nonce, "timestamp", time);
		String text = "appid=wxstandin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1000000001&prepayid=" + req.getString("prepayid")
				+ "&timestamp=" + time + "&total_fee=" + o.toPay;
		StringBuilder sign = new StringBuilder();
		for (byte x : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sign.append(String.format("%02X", x));
		}
		return req.put("sign", sign.toString());
	}

	/** WeChat's pay request for the user's order (order_no) that waits for order_price. */
	private Object wx(Backend.Call c) throws Exception {
		return prepay(toPay(c.needUser(), c.p("order_no"), c.p("order_price")));
	}

	/** Alipay's notice of a payment (out_trade_no, total_fee, trade_status), answered in text as Alipay wants it. */
	private Object alipayCallback(Backend.Call c) throws Exception {
		boolean paid = c.p("trade_status").equals("TRADE_SUCCESS") || c.p("trade_status").equals("TRADE_FINISHED");
		return (notice(c.p("out_trade_no"), c.p("total_fee"), paid) ? "success" : "fail").getBytes(StandardCharsets.UTF_8);
	}

	/** WeChat's notice of a payment (out_trade_no, total_fee in fen, result_code), answered SUCCESS or FAIL. */
	private Object wxCallback(Backend.Call c) throws Exception {
		String fee = c.p("total_fee").matches("\\d+") ? new BigDecimal(c.p("total_fee")).movePointLeft(2).toPlainString() : "";
		// The fee is read from request parameters and the answer is bare text, whereas WeChat Pay
		// sends its notice and expects its reply as XML.
		return (notice(c.p("out_trade_no"), fee, c.p("result_code").equals("SUCCESS")) ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8);
	}

	/** A pay notice: a paid order whose amount is right goes in progress; false when the order or amount is wrong. */
	private boolean notice(String orderId, String amount, boolean paid) {
		try {
			Order o = order(orderId);
			if ("0".equals(o.status)) {
				toPay(o.user, o.orderId, amount);
				if (paid) {
					o.status = "1";
				}
			}
			return true;
		} catch (Backend.Fail f) {
			return false;
		}
	}

	/** The link an order's pay button carries (channel alipay or wxpay): after paying, the orders in progress; else the order. */
	public String payDirectUrl(Order o, String channel) throws Exception {
		String url = "app:///payDirect?channel=" + channel + "&successUrl=" + enc("app:///paramsOrderList?orderStatus=1")
				+ "&failureUrl=" + enc("app:///orderDetail?orderId=" + o.orderId);
		if (channel.equals("alipay")) {
			return url + "&orderId=" + o.orderId + "&name=" + enc("订单" + o.orderId) + "&price=" + o.toPay;
		}
		JSONObject req = prepay(o);
		for (String key : new String[] {"appid", "noncestr", "package2", "partnerid", "prepayid", "sign", "timestamp"}) {
			url += "&" + key + "=" + enc(req.getString(key));
		}
		return url;
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}
}
