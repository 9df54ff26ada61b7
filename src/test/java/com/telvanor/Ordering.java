/*
 * Shared test steps for booking, paying and order tests: they seed the backend with a signed-in
 * user, addresses and other users' orders, then find and tap adapter items by the text they show,
 * and drive the calendar popup and the order form. Lookups rebuild each item through the adapter's
 * getView with no recycled view, so a search sees freshly bound rows whether or not they are on
 * screen. The backend's stores are changed directly, so the app sees seeded data on its next
 * request.
 */
package com.telvanor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.server.Backend;
import com.telvanor.server.Orders;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/** Steps of booking and paying that BookingTest, PayTest, OrdersTest and CatalogTest share: a user, the calendar popup, the order form. */
public abstract class Ordering extends AppTest {
	static final String TEL = "13800138000";

	/** A signed-in user with two saved addresses, the second one the default. */
	void userWithAddresses() throws Exception {
		// Signing in comes first so the addresses below are filed under the same number the app is
		// signed in with.
		signIn(TEL);
		// Only this address has def "1", so it is the default one; the one added after it carries
		// def "0".
		backend.addresses.of(TEL).add(Backend.o("addressId", "a1", "areaId", "102", "areaName", "静安区", "address", "南京西路1号", "username", "李四",
				"tel", TEL, "tags", "公司", "def", "1"));
		backend.addresses.of(TEL).add(Backend.o("addressId", "a2", "areaId", "101", "areaName", "徐汇区", "address", "虹桥路1号", "username", "张三",
				"tel", TEL, "tags", "家", "def", "0"));
	}

	/** The time stamp of an hour, days from today. */
	static String stamp(int days, String hour) {
		// Takes the given hour on the day the given number of days ahead, in the system zone, as
		// epoch seconds in a string; for example, days 2 and "12:00" give noon two days from
		// today.
		return String.valueOf(LocalDate.now().plusDays(days).atTime(LocalTime.parse(hour)).atZone(ZoneId.systemDefault()).toEpochSecond());
	}

	/** An order someone else placed for the chef at that hour. */
	Orders.Order taken(String chefId, String time, String status) {
		Orders.Order o = new Orders.Order();
		// Ids count up from the store's size, so with an empty store the first order gets "1" and
		// the fourteenth gets "14".
		o.orderId = String.valueOf(backend.orders.orders.size() + 1);
		// A number other than TEL makes this another user's order; OrdersTest.order overwrites it
		// for the user's own orders.
		o.user = "13900139000";
		o.chefId = chefId;
		o.time = time;
		o.status = status;
		backend.orders.orders.add(o);
		return o;
	}

	/**
	 * Depth-first search that is true when v, or any view under it, is a TextView whose whole text
	 * equals text; partial matches don't count.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The position of the item of a list or grid that shows the text. */
	static int at(AdapterView<?> list, String text) {
		// Each position is bound anew with no convertView, and the first match wins, so the result
		// doesn't depend on scrolling.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		throw new AssertionError("no item shows " + text);
	}

	/**
	 * Returns a freshly bound view, not the one on screen; clicking it reaches the listeners the
	 * adapter set while binding.
	 */
	static View item(AdapterView<?> list, String text) {
		return list.getAdapter().getView(at(list, text), null, list);
	}

	static void tap(AdapterView<?> list, String text) {
		int i = at(list, text);
		// Goes through the AdapterView's item-click listener, passing the position as the id as
		// well.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Picks a size (its title, or null), a day (days from today) and an hour in the calendar popup, and books. */
	static void book(String size, int days, String hour) {
		View calendar = popup();
		if (size != null) {
			clickShowing(calendar.findViewById(R.id.calendar_combo_rl), size);
		}
		// The date grid is matched by the day of the month alone, so days 3 from the 30th of a
		// 30-day month looks for "3".
		tap(calendar.findViewById(R.id.calendar_gv_date), String.valueOf(LocalDate.now().plusDays(days).getDayOfMonth()));
		tap(calendar.findViewById(R.id.calendar_gv_time), hour);
		calendar.findViewById(R.id.calendar_makeorder).performClick();
	}

	/** Clicks the clickable view that holds the text. */
	static void clickShowing(View v, String text) {
		// Clicks the outermost view that has a click listener and shows the text; otherwise it
		// descends into the first child that shows it. If no clickable view holds the text,
		// nothing is clicked and nothing is thrown.
		if (v.hasOnClickListeners() && shows(v, text)) {
			v.performClick();
			return;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				clickShowing(((ViewGroup) v).getChildAt(i), text);
				return;
			}
		}
	}

	/** The order form's grid cell (0 chef, 1 dish, 2 requests, 3 and on the extras). */
	static View cell(MakeOrderActivity form, int position) {
		GridView gv = view(form, R.id.makeorder_gv);
		return gv.getAdapter().getView(position, null, gv);
	}

	/** The last call to the path (orderInfo: in the role its mode names, none for the check). */
	Backend.Call last(String path, String mode) {
		Backend.Call found = null;
		for (Backend.Call c : backend.calls) {
			// A null mode matches only calls without a "mode" parameter. The loop keeps
			// overwriting found, so the latest matching call wins, and null means no such call was
			// made.
			if (c.path.equals(path) && (mode == null ? !c.params.containsKey("mode") : mode.equals(c.params.get("mode")))) {
				found = c;
			}
		}
		return found;
	}

	/** The order form as a chef's calendar opens it: chef 1, the time days from today at the hour, four dishes. */
	MakeOrderActivity chefForm(int days, String hour) throws Exception {
		userWithAddresses();
		// The URL gives the hour twice, once as display text and once as epoch seconds from
		// stamp(); next() returns the screen that the launched one starts.
		return next(launch("app:///makeOrder?chefId=1&chefAvatar=" + backend.img("chef1") + "&chefName=王建国&needLogin=1&timeString=" + hour
				+ "&time=" + stamp(days, hour) + "&comboNum=4"));
	}
}
