/*
 * Part of the backend stand-in (see Backend): each user's coupons, redeemed with the keys of the seed's couponKeys;
 * the pay page takes one off an order's price (Orders).
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Coupons {
	private final Backend b;
	/** phone number -> the user's coupons {couponId, couponKey, couponName, couponMoney, couponDedline, couponState ("0", or "1" used)}. */
	public final Map<String, List<JSONObject>> byUser = new ConcurrentHashMap<String, List<JSONObject>>();
	private int lastId = 0;

	Coupons(Backend b) {
		this.b = b;
		b.on("couponList", this::list);
		b.on("couponAdd", this::add);
		b.on("couponDel", this::delete);
	}

	public List<JSONObject> of(String tel) {
		return byUser.computeIfAbsent(tel, k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>());
	}

	/** "1" used, "2" past its last day, else "0". */
	public static String state(JSONObject coupon) {
		if ("1".equals(coupon.optString("couponState"))) {
			return "1";
		}
		return LocalDate.now(ZoneId.systemDefault()).isAfter(LocalDate.parse(coupon.optString("couponDedline"))) ? "2" : "0";
	}

	/** The user's coupon that can still be used, or a Fail. */
	public JSONObject usable(String tel, String couponId) {
		for (JSONObject coupon : of(tel)) {
			if (coupon.optString("couponId").equals(couponId) && state(coupon).equals("0")) {
				return coupon;
			}
		}
		throw new Backend.Fail("1", "该优惠券不可使用");
	}

	private static JSONObject row(JSONObject coupon) throws Exception {
		return Backend.o("couponId", coupon.getString("couponId"), "couponName", coupon.getString("couponName"), "couponMoney",
				coupon.getString("couponMoney"), "couponDedline", coupon.getString("couponDedline"), "couponState", state(coupon));
	}

	/** couponStatus "1": the used and expired ones; else the ones that can be used. */
	private Object list(Backend.Call c) throws Exception {
		boolean history = c.p("couponStatus").equals("1");
		JSONArray list = new JSONArray();
		for (JSONObject coupon : of(c.needUser())) {
			if (state(coupon).equals("0") != history) {
				list.put(row(coupon));
			}
		}
		return Backend.o("list", list);
	}

	/** Redeems a key of the seed's couponKeys, once per user. */
	private Object add(Backend.Call c) throws Exception {
		String tel = c.needUser();
		for (JSONObject key : b.list("couponKeys")) {
			if (key.getString("couponKey").equalsIgnoreCase(c.p("couponKey").trim())) {
				for (JSONObject coupon : of(tel)) {
					if (coupon.getString("couponKey").equals(key.getString("couponKey"))) {
						throw new Backend.Fail("1", "您已兑换过该优惠码");
					}
				}
				JSONObject coupon = Backend.o("couponId", String.valueOf(++lastId), "couponKey", key.getString("couponKey"), "couponName",
						key.getString("couponName"), "couponMoney", key.getString("couponMoney"), "couponState", "0", "couponDedline",
						LocalDate.now(ZoneId.systemDefault()).plusDays(key.getInt("days")).toString());
				of(tel).add(coupon);
				c.top.put("message", "兑换成功");
				return Backend.o("list", new JSONArray().put(row(coupon)));
			}
		}
		throw new Backend.Fail("1", "优惠码无效");
	}

	private Object delete(Backend.Call c) throws Exception {
		String tel = c.needUser();
		for (JSONObject coupon : of(tel)) {
			if (coupon.getString("couponId").equals(c.p("couponId"))) {
				of(tel).remove(coupon);
				c.top.put("message", "删除成功");
				return null;
			}
		}
		throw new Backend.Fail("1", "没有这张优惠券");
	}
}
