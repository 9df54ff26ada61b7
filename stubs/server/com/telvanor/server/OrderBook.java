/*
 * Part of the backend stand-in (see Backend): my orders. The list by status with its steps (orderList), an order's
 * details with the buttons its status allows (orderDetail2), moving an order on (orderUpdate: done, or the user's
 * cancel, 140, with its reason), the cancel reasons (orderCancel), and commenting on a done order (commentIndex, and
 * orderComment with up to five photos, which it keeps and serves back at commentPic).
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the orders screens from state it shares with Orders: each handler registered in the
 * constructor gets its order through mine, which checks the caller's phone number against the
 * order's user before anything is read or changed. Statuses are the strings "0" to "3", used as
 * indexes into STATUS and into the count array, so a status outside that range makes parseInt or
 * the index fail. The reasons and comments maps, keyed by orderId, feed the detail lines and the
 * steps. A comment moves the steps one further and hides the comment button, and orderComment
 * refuses a second one. A photo's number is its position in photos, so commentPic serves the index
 * that orderComment put in the photo's link.
 */
public class OrderBook {
	private final Backend b;
	/** The names of the statuses "0" to "3", as the tabs show them. */
	static final String[] STATUS = {"待支付", "进行中", "已完成", "已取消"};
	/** orderId -> the reason the user gave for cancelling it. */
	public final Map<String, String> reasons = new ConcurrentHashMap<String, String>();
	/** orderId -> the comment kept for it (also in the catalogue's comments). */
	public final Map<String, JSONObject> comments = new ConcurrentHashMap<String, JSONObject>();
	/** The photos of the comments, by their number (commentPic?id=). */
	public final List<byte[]> photos = new java.util.concurrent.CopyOnWriteArrayList<byte[]>();

	OrderBook(Backend b) {
		this.b = b;
		b.on("orderList", this::orderList);
		b.on("orderDetail2", this::orderDetail);
		b.on("orderUpdate", this::orderUpdate);
		b.on("orderCancel", c -> {
			mine(c);
			return Backend.o("info", b.seed.getJSONArray("cancelReasons"));
		});
		b.on("commentIndex", c -> Backend.o("problem", Backend.o("title", "您遇到了哪些问题？", "option", b.seed.getJSONArray("problems")),
				"ueDiv", cooked(mine(c)) ? "1" : "0"));
		b.on("orderComment", this::orderComment);
		b.on("commentPic", c -> {
			int id = c.p("id").matches("\\d+") ? Integer.parseInt(c.p("id")) : -1;
			if (id < 0 || id >= photos.size()) {
				throw new Backend.Fail("1", "没有这张图片");
			}
			return photos.get(id);
		});
	}

	/** The logged-in user's order that orderId names. */
	Orders.Order mine(Backend.Call c) {
		String tel = c.needUser();
		Orders.Order o = b.orders.order(c.p("orderId"));
		if (!o.user.equals(tel)) {
			throw new Backend.Fail("1", "没有这个订单");
		}
		return o;
	}

	/** Whether a chef came to cook (then the comment rates taste and service too). */
	static boolean cooked(Orders.Order o) {
		return !"1".equals(o.isFoodOnly) && o.chefId != null && !o.chefId.isEmpty() && !o.chefId.equals("0");
	}

	JSONObject chef(Orders.Order o) throws Exception {
		return o.chefId == null || o.chefId.isEmpty() || o.chefId.equals("0") ? null : b.home.chef(o.chefId);
	}

	JSONObject combo(Orders.Order o) throws Exception {
		return o.comboId == null || o.comboId.isEmpty() ? null : b.home.combo(o.comboId);
	}

	/** "12月16日 周三 18:00" for the order's time stamp. */
	static String time(Orders.Order o) {
		if (o.time == null || !o.time.matches("\\d+")) {
			return "";
		}
		LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong(o.time)), ZoneId.systemDefault());
		return Orders.day(t.toLocalDate()) + String.format(" %02d:%02d", t.getHour(), t.getMinute());
	}

	/** The steps of the order, those reached active: placed, paid, done, commented; or placed and cancelled. */
	JSONArray steps(Orders.Order o) {
		JSONArray steps = new JSONArray();
		if ("3".equals(o.status)) {
			return steps.put(Backend.o("title", "提交订单", "activation", "1")).put(Backend.o("title", "已取消", "activation", "1"));
		}
		int reached = Integer.parseInt(o.status) + 1 + (comments.containsKey(o.orderId) ? 1 : 0);
		String[] titles = {"提交订单", "已支付", "已完成", "已评价"};
		for (int i = 0; i < titles.length; i++) {
			steps.put(Backend.o("title", titles[i], "activation", i < reached ? "1" : "0"));
		}
		return steps;
	}

	/** The user's orders of one status (orderStatus "0" to "3"; the first tab when none is sent), newest first, a page of them. */
	private Object orderList(Backend.Call c) throws Exception {
		String tel = c.needUser();
		String status = c.p("orderStatus").isEmpty() ? "0" : c.p("orderStatus");
		List<Orders.Order> mine = b.orders.of(tel);
		Collections.reverse(mine);
		int[] count = new int[4];
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Orders.Order o : mine) {
			count[Integer.parseInt(o.status)]++;
			if (!o.status.equals(status)) {
				continue;
			}
			JSONObject chef = chef(o), combo = combo(o);
			JSONObject row = Backend.o("type", combo == null ? "chef" : "combo", "chefName", chef == null ? "食材配送" : chef.getString("chefName"),
					"chefImg", b.img("chef" + (chef == null ? "0" : o.chefId)), "time", time(o), "orderMoney", "￥" + o.money,
					"orderViewId", o.orderId, "orderDetailUrl", "app:///orderDetail?orderId=" + o.orderId, "statusList", steps(o));
			if (combo != null) {
				row.put("combo_name", combo.getString("comboName")).put("bigImg", b.img("combo" + o.comboId))
						.put("comboLogistics", combo.getJSONArray("dishes").length() + "道菜 " + combo.getString("peopleNum"));
			}
			rows.add(row);
		}
		JSONArray tabs = new JSONArray();
		for (int i = 0; i < STATUS.length; i++) {
			tabs.put(STATUS[i] + (count[i] > 0 ? "(" + count[i] + ")" : ""));
		}
		return Home.page(rows, c).put("tab", tabs);
	}

	/** The order: its header (the chef, or the combo), its lines, and the buttons its status allows. */
	private Object orderDetail(Backend.Call c) throws Exception {
		Orders.Order o = mine(c);
		JSONObject chef = chef(o), combo = combo(o);
		String id = o.orderId, name = chef == null ? "食材配送" : chef.getString("chefName"), src = b.img("chef" + (chef == null ? "0" : o.chefId));
		JSONArray list = new JSONArray();
		list.put(line("订单号", id)).put(line("订单状态", STATUS[Integer.parseInt(o.status)]));
		list.put(line("1".equals(o.isFoodOnly) ? "配送时间" : "上门时间", time(o)));
		JSONObject address = b.orders.address(o.user, o.addressId);
		if (address != null) {
			list.put(line("服务地址", b.orders.addressLabel(address)));
		}
		if (combo != null) {
			list.put(line("套餐", combo.getString("comboName")).put("url", "app:///comboDetail?comboId=" + o.comboId));
		} else if (b.orders.size(o.comboNum) != null) {
			list.put(line("菜数", b.orders.size(o.comboNum).getString("title")));
		}
		list.put(line("订单金额", "￥" + o.money));
		if (o.coupon > 0) {
			list.put(line("优惠券", "-￥" + o.coupon));
		}
		if (o.balance > 0) {
			list.put(line("余额抵扣", "-￥" + o.balance));
		}
		list.put(line("0".equals(o.status) ? "还需支付" : "实付金额", "￥" + o.toPay));
		if (o.info != null && !o.info.isEmpty()) {
			list.put(line("备注", o.info));
		}
		if (reasons.containsKey(id)) {
			list.put(line("取消原因", reasons.get(id)));
		}
		JSONObject said = comments.get(id);
		if (said != null) {
			list.put(line("我的评价", said.getString("level") + " " + said.getString("content")).put("img", said.getJSONArray("img"))
					.put("bimg", said.getJSONArray("img")));
		}
		String who = "&name=" + Orders.enc(name) + "&src=" + Orders.enc(src);
		JSONObject call = button("联系客服", "app:///telephone?number=4000000000&orderId=" + id + "&orderStatus=" + o.status + "&secConfirmMsg="
				+ Orders.enc("拨打客服电话 4000000000？"));
		JSONArray buttons = new JSONArray();
		if ("0".equals(o.status)) {
			buttons.put(button("去支付", b.orders.payDirectUrl(o, "alipay"))).put(button("取消订单", "app:///orderQuestion?orderId=" + id));
		} else if ("1".equals(o.status)) {
			buttons.put(button("确认完成", "app:///orderUpdate?orderId=" + id + "&orderStatus=2&needSecConfirm=1&secConfirmMsg="
					+ Orders.enc("确认服务已完成？")));
			buttons.put(button("完成并评价", "app:///updateAndCommentOrder?orderId=" + id + "&orderStatus=2" + who));
			buttons.put(button("取消订单", "app:///orderQuestion?orderId=" + id));
		} else if ("2".equals(o.status) && said == null) {
			buttons.put(button("评价", "app:///orderComment?orderId=" + id + who));
		}
		buttons.put(call);
		return Backend.o("type", combo == null ? "chef" : "combo", "title", combo == null ? name : combo.getString("comboName"),
				"img", combo == null ? src : b.img("combo" + o.comboId), "grade", chef == null ? "" : chef.getString("chefGrade"),
				"url", combo == null ? (chef == null ? "" : "app:///chefDetail?chefId=" + o.chefId) : "app:///comboDetail?comboId=" + o.comboId,
				"isRedEnvelope", "2".equals(o.status) ? "1" : "0", "list", list, "orderButton", buttons);
	}

	static JSONObject line(String title, String value) {
		return Backend.o("title", title, "value", value);
	}

	static JSONObject button(String title, String url) {
		return Backend.o("title", title, "url", url);
	}

	/** Moves the user's order on: to done ("2") from in progress, or cancelled (140, with the reason in info) before it is done. */
	private Object orderUpdate(Backend.Call c) throws Exception {
		Orders.Order o = mine(c);
		String to = c.p("orderStatus");
		if (to.equals("140") && ("0".equals(o.status) || "1".equals(o.status))) {
			o.status = "3";
			reasons.put(o.orderId, c.p("info"));
		} else if (to.equals("2") && "1".equals(o.status)) {
			o.status = "2";
		} else {
			throw new Backend.Fail("1", "订单当前状态不能" + (to.equals("140") ? "取消" : "进行此操作"));
		}
		return null;
	}

	/**
	 * The user's comment on a done order, once: its level (好评, 中评 or 差评), taste and service (1 to 5, needed where a
	 * chef cooked), problems, text and photos (img[0] to img[4]). It goes into the catalogue's comments on the chef and
	 * the combo; the message is what the app shows.
	 */
	private Object orderComment(Backend.Call c) throws Exception {
		Orders.Order o = mine(c);
		if (!"2".equals(o.status)) {
			throw new Backend.Fail("1", "订单完成后才能评价");
		} else if (comments.containsKey(o.orderId)) {
			throw new Backend.Fail("1", "该订单已评价");
		} else if (!java.util.Arrays.asList("好评", "中评", "差评").contains(c.p("level"))) {
			throw new Backend.Fail("1", "请选择好评/中评/差评");
		} else if (cooked(o) && !(c.p("taste").matches("[1-5]") && c.p("service").matches("[1-5]"))) {
			throw new Backend.Fail("1", "请评价口味和服务");
		}
		JSONArray img = new JSONArray();
		for (int i = 0; i < 5; i++) {
			byte[] photo = c.files.get("img[" + i + "]");
			if (photo != null) {
				photos.add(photo);
				img.put(b.url() + "commentPic?id=" + (photos.size() - 1));
			}
		}
		String tel = o.user;
		JSONObject said = Backend.o("commentId", String.valueOf(b.catalog.comments.size() + 1), "orderId", o.orderId,
				"chefId", o.chefId == null ? "" : o.chefId, "comboId", o.comboId == null ? "" : o.comboId,
				"tel", tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel, "level", c.p("level"),
				"taste", cooked(o) ? c.p("taste") : "", "service", cooked(o) ? c.p("service") : "", "problem", c.p("problem"),
				"content", c.p("content"), "commentTime", LocalDate.now().toString(), "img", img);
		comments.put(o.orderId, said);
		b.catalog.comments.add(said);
		c.top.put("message", "评价成功，感谢您的评价");
		return null;
	}
}
