/*
 * Tests ordering a chef or a combo. Each test sets up users, orders and seed data through
 * Ordering's helpers and the Backend, then drives the home list, the calendar popup, the order
 * form and the form's sub-screens. Checks cover the orderInfo calls the Backend received and the
 * texts the form shows. The calendar tests show that hours held by live orders cannot be chosen;
 * the form tests show that every choice is sent for pricing and reflected in the total, and that a
 * submit with a missing item or a taken hour leaves the form open.
 */
package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvanor.activity.ChefListActivity;
import com.telvanor.activity.DishListActivity;
import com.telvanor.activity.MainActivity;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.activity.MakeOrderGiftActivity;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.server.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class BookingTest extends Ordering {
	@Test
	public void bookAChef_calendarOffersOnlyFreeHours() throws Exception {
		userWithAddresses();
		// Two orders for chef 1 tomorrow, at 11:00 and 12:00, differing only in the last argument;
		// the test expects the first to block its hour and the second not to.
		taken("1", stamp(1, "11:00"), "0");
		taken("1", stamp(1, "12:00"), "3");
		MainActivity main = launch(null);
		ListView home = view(main, R.id.index_listView);
		item(home, "王建国").findViewById(R.id.index_chef_makeorder_rl).performClick();
		idle();
		// The chef's order button sends orderInfo with chefId 1 as a check, and the calendar popup
		// is read once that check has been answered.
		assertEquals("1", last("orderInfo", null).p("chefId"));
		String calendar = texts(popup());
		assertTrue(calendar, calendar.contains("王建国的档期") && calendar.contains("四菜一汤\n￥99"));
		// 18:00 tomorrow is booked in the seed, 11:00 taken by a live order: neither can be chosen.
		book("四菜一汤", 1, "18:00");
		// A blocked hour draws the same toast as no hour at all, so it behaves as if nothing had
		// been chosen.
		assertEquals("请先选择时间", ShadowToast.getTextOfLatestToast());
		book(null, 1, "11:00");
		assertEquals("请先选择时间", ShadowToast.getTextOfLatestToast());
		// A cancelled order frees its hour.
		book(null, 1, "12:00");
		// Unlike the refused attempts, this one starts the order form from the home screen.
		MakeOrderActivity form = next(main);
		Backend.Call check = last("orderInfo", null);
		assertEquals(stamp(1, "12:00"), check.p("time"));
		// The size picked in the calendar goes out as comboNum.
		assertEquals("4", check.p("comboNum"));
		String shown = texts(form);
		// The day is written as month and day without zero padding; the hour follows after a
		// space.
		String day = LocalDate.now().plusDays(1).getMonthValue() + "月" + LocalDate.now().plusDays(1).getDayOfMonth() + "日";
		assertTrue(shown, shown.contains(day) && shown.contains(" 12:00\n"));
		assertTrue(shown, shown.contains("四菜一汤(3-4人)\n王建国\n"));
		assertTrue(shown, shown.contains("张三 " + TEL + "\n徐汇区 虹桥路1号"));
		assertTrue(shown, shown.contains("合计：\n￥99"));
	}

	@Test
	public void bookACombo_withItsCook() throws Exception {
		userWithAddresses();
		MainActivity main = launch(null);
		// A combo's order button opens a choice popup, and its foodcook option books the dishes
		// with a cook, which the check sends as isFoodOnly 0.
		item(view(main, R.id.index_listView), "本帮四菜一汤").findViewById(R.id.index_dish_makeorder_ll).performClick();
		popup().findViewById(R.id.popup_indexdish_foodcook).performClick();
		idle();
		// The calendar opened from a combo is headed by the combo's name.
		assertTrue(texts(popup()).startsWith("本帮四菜一汤\n"));
		book(null, 2, "17:00");
		MakeOrderActivity form = next(main);
		Backend.Call check = last("orderInfo", null);
		assertEquals("1", check.p("comboId"));
		assertEquals("0", check.p("isFoodOnly"));
		assertEquals(stamp(2, "17:00"), check.p("time"));
		String shown = texts(form);
		assertTrue(shown, shown.contains("四菜一汤(3-4人)\n点个大厨*\n必选\n我要点菜*\n本帮四菜一汤\n"));
		assertTrue(shown, shown.contains("合计：\n￥227"));
		// The form knows it came from a combo: another dish is picked from the combo list, with no food type to choose.
		cell(form, 1).performClick();
		// The started intent is read straight after the cell's click, with no popup tapped, so the
		// click itself started the dish list.
		Intent opened = shadowOf(form).getNextStartedActivity();
		assertEquals(DishListActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
	}

	@Test
	public void bookACombo_foodOnly_theDishCellPicksAnother() throws Exception {
		userWithAddresses();
		MainActivity main = launch(null);
		item(view(main, R.id.index_listView), "本帮四菜一汤").findViewById(R.id.index_dish_makeorder_ll).performClick();
		popup().findViewById(R.id.popup_indexdish_foodonly).performClick();
		idle();
		book(null, 2, "17:00");
		MakeOrderActivity form = next(main);
		assertEquals("1", last("orderInfo", null).p("isFoodOnly"));
		// The first cell is tapped here, where the combo-with-cook test tapped the second; either
		// way the click alone starts DishListActivity.
		cell(form, 0).performClick();
		Intent opened = shadowOf(form).getNextStartedActivity();
		assertEquals(DishListActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
	}

	@Test
	public void openTheForm_blankWithTheDefaultAddress_andNotForAChefAtRest() throws Exception {
		userWithAddresses();
		// The bottom bar's order link: a blank order.
		MakeOrderActivity form = next(launch("app:///makeOrder"));
		// The link carries no parameters, so the check goes out empty and the form shows only the
		// stored default address.
		assertTrue(last("orderInfo", null).params.isEmpty());
		String shown = texts(form);
		assertTrue(shown, shown.contains("上门时间\n服务地址\n张三 " + TEL + "\n徐汇区 虹桥路1号\n菜品数量\n点个大厨*\n我要点菜*\n个性需求\n加一道菜\n饮品\n提交订单"));
		// A chef at rest fails the check, and no form opens.
		MainActivity main = launch("app:///makeOrder?chefId=3&needLogin=1");
		idle();
		assertEquals("3", last("orderInfo", null).p("chefId"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void fillTheForm_eachChangeRepriced() throws Exception {
		userWithAddresses();
		MakeOrderActivity form = next(launch("app:///makeOrder"));
		// Time and size from the calendar.
		form.findViewById(R.id.makeorder_time).performClick();
		idle();
		// book is given the size, the day offset and the hour, as in the other tests.
		book("六菜一汤", 2, "17:00");
		idle();
		String shown = texts(form);
		// Each choice is priced again at once, so the total follows the size before any chef or
		// dish has been chosen.
		assertTrue(shown, shown.contains(" 17:00\n") && shown.contains("六菜一汤(5-6人)") && shown.contains("合计：\n￥129"));
		// The chef, from the chef list.
		cell(form, 0).performClick();
		popup().findViewById(R.id.popup_makeorder_chef_ll_1).performClick();
		ChefListActivity chefs = next(form);
		item(view(chefs, R.id.chef_listView), "李秀英").findViewById(R.id.index_chef_makeorder_rl).performClick();
		// The chef list has finished with the chosen chef as its result; back hands that result to
		// the form and resumes it.
		back(chefs, form);
		assertTrue(texts(form).contains("六菜一汤(5-6人)\n李秀英\n"));
		// A combo, from the combo list.
		cell(form, 1).performClick();
		popup().findViewById(R.id.popup_makeorder_ll_2).performClick();
		DishListActivity dishes = next(form);
		item(view(dishes, R.id.chef_listView), "川味六菜一汤").findViewById(R.id.index_dish_makeorder_ll).performClick();
		back(dishes, form);
		shown = texts(form);
		assertTrue(shown, shown.contains("我要点菜*\n川味六菜一汤\n") && shown.contains("合计：\n￥327"));
		// Requests.
		cell(form, 2).performClick();
		Activity requests = next(form);
		tap(requests.findViewById(R.id.makeorderrequest_gv), "不吃辣");
		requests.findViewById(R.id.makeorderrequest_confirm).performClick();
		back(requests, form);
		// An extra.
		tapExtra(form, "凉拌黄瓜");
		// Another address.
		form.findViewById(R.id.makeorder_address_rl).performClick();
		Activity addresses = next(form);
		tap(view(addresses, R.id.listView), "李四 " + TEL);
		back(addresses, form);
		shown = texts(form);
		assertTrue(shown, shown.contains("李四 " + TEL + "\n静安区南京西路1号"));
		assertTrue(shown, shown.contains("个性需求\n不吃辣;\n加一道菜\n已选1件\n饮品\n合计：\n￥327"));
		// The latest pricing call carries every choice made so far; the gift value ends in a
		// comma, which shows as g1, in the expected list.
		Backend.Call priced = last("orderInfo", "");
		assertEquals("[2, 2, 2, 6, a1, 不吃辣;, g1,]", java.util.Arrays.asList(priced.p("chefId"), priced.p("comboId"), priced.p("foodType"),
				priced.p("comboNum"), priced.p("addressId"), priced.p("info"), priced.p("gift")).toString());
	}

	@Test
	public void submitTheForm_opensThePayPage() throws Exception {
		MakeOrderActivity form = chefForm(3, "11:00");
		cell(form, 1).performClick();
		popup().findViewById(R.id.popup_makeorder_ll_1).performClick();
		idle();
		assertTrue(texts(form).contains("合计：\n￥199"));
		// Submitting sends orderInfo with submit and opens the pay page; the assertion below shows
		// that the Backend's order store is still empty.
		form.findViewById(R.id.makeorder_total_commit).performClick();
		PayOrderActivity pay = next(form);
		assertEquals("1", last("orderInfo", "submit").p("foodType"));
		String shown = texts(pay);
		assertTrue(shown, shown.startsWith("支付\n返回\n客服\n张三 " + TEL + "\n徐汇区虹桥路1号\n王建国\n￥99\n"));
		assertTrue(shown, shown.contains(" 11:00\n四菜一汤\n食材\n厨师代买 ￥100\n￥199\n选择支付方式\n支付宝\n微信支付\n"));
		assertTrue(shown, shown.contains("价格清单\n订单金额\n￥199\n还需支付\n￥199\n"));
		assertTrue(backend.orders.orders.isEmpty());
	}

	@Test
	public void submitWithAMissingItem_isMarkedAndStays() throws Exception {
		MakeOrderActivity form = chefForm(3, "11:00");
		// Without a dish the form refuses by itself: it shows a toast, marks the dish row as
		// required, and no submit call reaches the Backend.
		form.findViewById(R.id.makeorder_total_commit).performClick();
		idle();
		assertEquals("请选择想吃什么", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(form).contains("王建国\n我要点菜*\n必选\n"));
		assertNull(last("orderInfo", "submit"));
		// Complete, but meanwhile the hour was taken: the stand-in refuses it, and the form stays.
		cell(form, 1).performClick();
		popup().findViewById(R.id.popup_makeorder_ll_0).performClick();
		idle();
		// Taking the hour only after the dish has been chosen means the submit is the first
		// request that meets the clash.
		taken("1", stamp(3, "11:00"), "1");
		form.findViewById(R.id.makeorder_total_commit).performClick();
		idle();
		assertEquals("0", last("orderInfo", "submit").p("foodType"));
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
	}

	@Test
	public void calendarSizesThatAreOff_theFirstOpenOneOrNoneIsBooked() throws Exception {
		// The seed is edited before any screen opens, so the calendar served afterwards already
		// has that size disabled.
		JSONArray sizes = backend.seed.getJSONObject("calendar").getJSONArray("sizes");
		sizes.getJSONObject(1).put("disabled", "1");
		// The form's size (四菜一汤) is off: the calendar takes the first open one.
		MakeOrderActivity form = chefForm(3, "11:00");
		form.findViewById(R.id.makeorder_time).performClick();
		idle();
		book(null, 2, "17:00");
		idle();
		// The form's earlier size gives way to the first size in the seed that is still open.
		assertTrue(texts(form), texts(form).contains("两菜一汤(1-2人)"));
		// Every size off: the chef is booked with none.
		for (int i = 0; i < sizes.length(); i++) {
			sizes.getJSONObject(i).put("disabled", "1");
		}
		MainActivity main = launch(null);
		item(view(main, R.id.index_listView), "王建国").findViewById(R.id.index_chef_makeorder_rl).performClick();
		idle();
		book(null, 1, "12:00");
		next(main);
		// With no size open, comboNum goes out empty; the trailing space in the expected string
		// shows this.
		assertEquals(stamp(1, "12:00") + " ", last("orderInfo", null).p("time") + " " + last("orderInfo", null).p("comboNum"));
	}

	@Test
	public void calendarRefreshedForAnotherSize_dropsTheHourOfADayNowFull() throws Exception {
		userWithAddresses();
		MainActivity main = launch(null);
		item(view(main, R.id.index_listView), "王建国").findViewById(R.id.index_chef_makeorder_rl).performClick();
		idle();
		View calendar = popup();
		// Day 2 at 17:00 is chosen first. Then every listed hour of that day is taken, so when the
		// calendar reloads for the larger size the day has no free hour and the chosen hour is
		// dropped.
		tap(calendar.findViewById(R.id.calendar_gv_date), String.valueOf(LocalDate.now().plusDays(2).getDayOfMonth()));
		tap(calendar.findViewById(R.id.calendar_gv_time), "17:00");
		for (String hour : new String[] {"11:00", "12:00", "17:00", "18:00", "19:00"}) {
			taken("1", stamp(2, hour), "0");
		}
		clickShowing(calendar.findViewById(R.id.calendar_combo_rl), "六菜一汤");
		idle();
		calendar.findViewById(R.id.calendar_makeorder).performClick();
		// The dropped hour shows as the no-time toast, and no form is started.
		assertEquals("请先选择时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Opens the form's first extra step, taps the extra (picking or dropping it) and confirms. */
	void tapExtra(MakeOrderActivity form, String name) {
		// Cell 3 is the extras row. Every child whose texts include the name is tapped, so a name
		// that appears twice toggles both.
		cell(form, 3).performClick();
		Activity gifts = next(form);
		LinearLayout box = view(gifts, R.id.makeordergift_container);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (shows(box.getChildAt(i), name)) {
				box.getChildAt(i).findViewById(R.id.makeordergift_rl).performClick();
			}
		}
		gifts.findViewById(R.id.makeordergift_confirm).performClick();
		back(gifts, form);
	}

	@Test
	public void anExtraPickedAndThenDropped_isNotOrdered() throws Exception {
		MakeOrderActivity form = chefForm(3, "11:00");
		cell(form, 1).performClick();
		popup().findViewById(R.id.popup_makeorder_ll_1).performClick();
		idle();
		tapExtra(form, "凉拌黄瓜");
		tapExtra(form, "凉拌黄瓜");
		// Two taps on the same extra cancel out: zero are picked, and submit sends an empty gift.
		assertTrue(texts(form).contains("加一道菜\n已选0件\n"));
		form.findViewById(R.id.makeorder_total_commit).performClick();
		next(form);
		assertEquals("", last("orderInfo", "submit").p("gift"));
	}

	@Test
	public void theExtrasConfirmedBeforeTheirListComes_keepTheEarlierPick() throws Exception {
		MakeOrderActivity form = chefForm(3, "11:00");
		tapExtra(form, "凉拌黄瓜");
		cell(form, 3).performClick();
		Activity gifts;
		// The stand-in answers nothing while it is held.
		synchronized (backend) {
			// next would idle, waiting for replies the held Backend cannot send, so the gift
			// screen is built directly from the started intent and confirmed before its list
			// arrives.
			gifts = Robolectric.buildActivity(MakeOrderGiftActivity.class, started(form)).setup().get();
			gifts.findViewById(R.id.makeordergift_confirm).performClick();
		}
		idle();
		back(gifts, form);
		// The count still shows the one extra picked before.
		assertTrue(texts(form).contains("加一道菜\n已选1件\n"));
	}

	@Test
	public void anExtraStepWithNothingOnOffer_showsAnEmptyPage() throws Exception {
		MakeOrderActivity form = chefForm(3, "11:00");
		// Replacing the otherList handler gives the extras screen an empty list, so its container
		// has no rows.
		backend.on("otherList", c -> Backend.o("list", new JSONArray()));
		cell(form, 3).performClick();
		Activity gifts = next(form);
		assertEquals(0, ((LinearLayout) view(gifts, R.id.makeordergift_container)).getChildCount());
	}
}
