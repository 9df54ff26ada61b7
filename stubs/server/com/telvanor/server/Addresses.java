/*
 * Part of the backend stand-in (see Backend): each user's addresses and location setting, the areas of a city, and the
 * place search that stands in for the map service's (answered from the seed's places).
 */
package com.telvanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Addresses {
	private final Backend b;
	/** phone number -> the user's addresses, oldest first; def "0" marks the default, "1" the others. */
	public final Map<String, List<JSONObject>> byUser = new ConcurrentHashMap<String, List<JSONObject>>();
	/** phone number -> "1" when the address nearest the device is used, "0" when the default is. */
	public final Map<String, String> location = new ConcurrentHashMap<String, String>();
	private int lastId = 0;

	Addresses(Backend b) {
		this.b = b;
		b.on("addressList", this::list);
		b.on("addressAdd", this::add);
		b.on("addressDefault", this::setDefault);
		b.on("addressDel", this::delete);
		b.on("getArea", this::areas);
		b.on("ws/place/v1/search", this::places);
	}

	public List<JSONObject> of(String tel) {
		return byUser.computeIfAbsent(tel, k -> new ArrayList<JSONObject>());
	}

	/** The user's default address (def "0"), or null. */
	public JSONObject defaultOf(String tel) {
		for (JSONObject a : of(tel)) {
			if ("0".equals(a.optString("def"))) {
				return a;
			}
		}
		return null;
	}

	/** A location of "1" or "0" changes the user's setting; none (or "") leaves it. */
	private Object list(Backend.Call c) throws Exception {
		String tel = c.needUser();
		if (c.p("location").equals("1") || c.p("location").equals("0")) {
			location.put(tel, c.p("location"));
		}
		return Home.page(of(tel), c).put("location", location.getOrDefault(tel, "0"));
	}

	private JSONObject find(String tel, String addressId) {
		for (JSONObject a : of(tel)) {
			if (a.optString("addressId").equals(addressId)) {
				return a;
			}
		}
		throw new Backend.Fail("1", "没有这个地址");
	}

	private void makeDefault(String tel, JSONObject address) throws Exception {
		for (JSONObject a : of(tel)) {
			a.put("def", a == address ? "0" : "1");
		}
	}

	/** Adds an address (no addressId) or changes one; is_default "1" makes it the default, as does being the first. */
	private Object add(Backend.Call c) throws Exception {
		String tel = c.needUser();
		JSONObject area = null;
		for (JSONObject a : b.list("areas")) {
			if (a.getString("areaId").equals(c.p("areaId"))) {
				area = a;
			}
		}
		if (area == null) {
			throw new Backend.Fail("1", "请选择所在地区");
		}
		JSONObject address;
		if (c.p("addressId").isEmpty()) {
			address = Backend.o("addressId", String.valueOf(++lastId), "def", of(tel).isEmpty() ? "0" : "1");
			of(tel).add(address);
		} else {
			address = find(tel, c.p("addressId"));
		}
		// The app sends the tag URL-encoded once more than the form does.
		address.put("areaId", area.getString("areaId")).put("areaName", area.getString("areaName")).put("address", c.p("address"))
				.put("username", c.p("username")).put("tel", c.p("tel")).put("tags", URLDecoder.decode(c.p("tags"), "UTF-8"));
		if (c.p("is_default").equals("1")) {
			makeDefault(tel, address);
		}
		c.top.put("message", "保存成功");
		return null;
	}

	private Object setDefault(Backend.Call c) throws Exception {
		String tel = c.needUser();
		makeDefault(tel, find(tel, c.p("addressId")));
		c.top.put("message", "已设为默认地址");
		return null;
	}

	private Object delete(Backend.Call c) throws Exception {
		String tel = c.needUser();
		of(tel).remove(find(tel, c.p("addressId")));
		c.top.put("message", "删除成功");
		return null;
	}

	/** The areas of the city the app names in its cityId header. */
	private Object areas(Backend.Call c) throws Exception {
		String city = b.home.city(c);
		JSONArray list = new JSONArray();
		for (JSONObject a : b.list("areas")) {
			if (a.getString("cityId").equals(city)) {
				list.put(Backend.o("areaId", a.getString("areaId"), "areaName", a.getString("areaName")));
			}
		}
		return Backend.o("list", list);
	}

	/**
	 * The place search: places in the boundary's city, region(city,0), whose name or address holds the keyword, one page
	 * of page_size from page_index; data is the array of {title, address}.
	 */
	private Object places(Backend.Call c) throws Exception {
		String boundary = c.p("boundary");
		String city = boundary.startsWith("region(") ? boundary.substring(7, boundary.indexOf(',') < 0 ? boundary.length() - 1 : boundary.indexOf(',')) : "";
		String keyword = c.p("keyword");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : b.list("places")) {
			String title = p.getString("title"), address = p.getString("address");
			if (!keyword.isEmpty() && address.startsWith(city) && (title.contains(keyword) || address.contains(keyword))) {
				found.add(Backend.o("title", title, "address", address));
			}
		}
		int size = c.p("page_size").isEmpty() ? 10 : Integer.parseInt(c.p("page_size"));
		int index = c.p("page_index").isEmpty() ? 1 : Integer.parseInt(c.p("page_index"));
		JSONArray data = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
			data.put(found.get(i));
		}
		return data;
	}
}
