/*
 * Robolectric tests of the address screens: the list with its tags and default, the auto-location
 * switch, adding with the area wheel, editing, deleting, place search, form validation, and the
 * location client's lifecycle. Addresses are seeded straight into the backend under one phone
 * number, and myAddresses logs in and opens the list through the personalAddress link. Results are
 * checked both on screen and in the backend.
 */
package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.telvanor.activity.AddressListActivity;
import com.telvanor.activity.NewAddressActivity;
import com.telvanor.activity.SearchAddressActivity;
import com.telvanor.server.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AddressTest extends AppTest {
	private static final String TEL = "13800138000";

	/** An address the user saved earlier. */
	private JSONObject saved(String id, String areaId, String areaName, String street, String tag, String def) throws Exception {
		// def 1 marks the default address, and tags holds the label shown before it.
		JSONObject a = Backend.o("addressId", id, "areaId", areaId, "areaName", areaName, "address", street, "username", "张三",
				"tel", TEL, "tags", tag, "def", def);
		backend.addresses.of(TEL).add(a);
		return a;
	}

	private AddressListActivity myAddresses() throws Exception {
		signIn(TEL);
		return next(launch("app:///personalAddress"));
	}

	/**
	 * Builds a fresh row from the adapter rather than using the laid-out child, so its buttons can
	 * be clicked whether or not the row is on screen.
	 */
	private static View row(Activity activity, int listId, int position) {
		ListView list = view(activity, listId);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listShowsTagsAndTheDefault_andSetsAnotherDefault() throws Exception {
		saved("a1", "101", "徐汇区", "虹桥路1号", "家", "0");
		saved("a2", "102", "静安区", "南京西路1686号", "公司", "1");
		AddressListActivity list = myAddresses();
		String shown = texts(list);
		// Each row shows the tag, the default badge if any, the area followed by the street, and
		// then the name and phone.
		assertTrue(shown, shown.contains("家\n默认\n徐汇区虹桥路1号\n张三 " + TEL));
		assertTrue(shown, shown.contains("公司\n静安区南京西路1686号"));
		assertFalse(shown, shown.contains("公司\n默认"));

		ListView lv = view(list, R.id.listView);
		// Tapping the second row, a2, asks for confirmation before making it the default; the old
		// default then loses its badge.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_white_confirm).performClick();
		idle();
		assertEquals("已设为默认地址", ShadowToast.getTextOfLatestToast());
		assertEquals("a2", backend.addresses.defaultOf(TEL).getString("addressId"));
		shown = texts(list);
		assertTrue(shown, shown.contains("公司\n默认\n静安区"));
		assertFalse(shown, shown.contains("家\n默认"));
	}

	@Test
	public void locationSwitchIsTheUsersSetting() throws Exception {
		saved("a1", "101", "徐汇区", "虹桥路1号", "家", "0");
		AddressListActivity list = myAddresses();
		assertTrue(texts(list).contains("(开启自动定位后"));
		list.findViewById(R.id.addresslist_switch).performClick();
		idle();
		// The switch is stored per user in the backend as 1, so a new list activity built without
		// the link still shows it switched.
		assertEquals("1", backend.addresses.location.get(TEL));
		assertTrue(texts(list).contains("(关闭自动定位后"));

		// A fresh visit sends no location of its own, and finds the switch as the user left it.
		AddressListActivity again = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		idle();
		assertTrue(texts(again).contains("(关闭自动定位后"));
	}

	@Test
	public void addsAnAddressWithTheAreaWheelAndATag() throws Exception {
		saved("a1", "101", "徐汇区", "虹桥路1号", "家", "0");
		AddressListActivity list = myAddresses();
		list.findViewById(R.id.frame_top_addaddress).performClick();
		NewAddressActivity add = next(list);
		assertTrue(texts(add).contains("新增地址"));

		add.findViewById(R.id.newaddress_province).performClick();
		View wheel = popup().findViewById(R.id.popup_makeorder_datewheel);
		// Item height in pixels, matching the 40dp row of WheelVerticalView.
		float item = 40 * add.getResources().getDisplayMetrics().density;
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// Dragging up by 1.2 rows makes doScroll turn an offset of -1.2 rows into one step forward
		// with -0.2 left over. That is under half a row, so release keeps the second area, 静安区
		// with id 102.
		wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300 - item * 1.2f, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300 - item * 1.2f, 0));
		popup().findViewById(R.id.popup_makeorder_confirm).performClick();
		assertTrue(texts(add).contains("静安区"));

		((EditText) view(add, R.id.address_edit)).setText("南京西路1686号");
		((EditText) view(add, R.id.userName_edit)).setText("李四");
		((EditText) view(add, R.id.telphone_edit)).setText("13900139000");
		// Picks the company tag; btn_setdefault then saves the address as the default.
		add.findViewById(R.id.newaddress_comany_rl).performClick();
		add.findViewById(R.id.btn_setdefault).performClick();
		idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		List<JSONObject> mine = backend.addresses.of(TEL);
		assertEquals(2, mine.size());
		// A new address is appended after the seeded one.
		JSONObject added = mine.get(1);
		assertEquals("102", added.getString("areaId"));
		assertEquals("公司", added.getString("tags"));
		assertEquals(added, backend.addresses.defaultOf(TEL));

		back(add, list);
		String shown = texts(list);
		assertTrue(shown, shown.contains("公司\n默认\n静安区南京西路1686号\n李四 13900139000"));
	}

	@Test
	public void editsAndDeletesAnAddress() throws Exception {
		saved("a1", "101", "徐汇区", "虹桥路1号", "家", "0");
		saved("a2", "102", "静安区", "南京西路1686号", "公司", "1");
		AddressListActivity list = myAddresses();
		row(list, R.id.listView, 1).findViewById(R.id.addresslistedit_btn).performClick();
		NewAddressActivity edit = next(list);
		String shown = texts(edit);
		assertTrue(shown, shown.contains("编辑地址") && shown.contains("静安区") && shown.contains("南京西路1686号"));
		((EditText) view(edit, R.id.address_edit)).setText("南京西路1688号");
		edit.findViewById(R.id.btn_confirm).performClick();
		idle();
		// Editing only the street keeps the tag and the default flag.
		JSONObject a2 = backend.addresses.of(TEL).get(1);
		assertEquals("南京西路1688号", a2.getString("address"));
		assertEquals("公司", a2.getString("tags"));
		assertEquals("1", a2.getString("def"));
		back(edit, list);
		assertTrue(texts(list).contains("静安区南京西路1688号"));

		row(list, R.id.listView, 0).findViewById(R.id.addresslistedit_btn).performClick();
		NewAddressActivity del = next(list);
		// right_text on the edit form deletes the address.
		del.findViewById(R.id.right_text).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.addresses.of(TEL).size());
		back(del, list);
		assertFalse(texts(list).contains("虹桥路1号"));
	}

	@Test
	public void placeSearchShowsMatchingPlacesAndFillsTheStreetAndArea() throws Exception {
		AddressListActivity list = myAddresses();
		list.findViewById(R.id.frame_top_addaddress).performClick();
		NewAddressActivity add = next(list);
		add.findViewById(R.id.enteraddress).performClick();
		SearchAddressActivity search = next(add);
		((EditText) view(search, R.id.searchaddress_et)).setText("徐");
		ListView places = view(search, R.id.searchaddress_lv);
		// Search results arrive asynchronously, so the test waits for the adapter before reading
		// the list.
		until(() -> places.getAdapter() != null);
		String shown = texts(search);
		assertTrue(shown, shown.contains("徐家汇\n上海市徐汇区虹桥路1号\n徐汇滨江\n上海市徐汇区龙腾大道2号"));
		assertFalse(shown, shown.contains("静安寺"));
		assertEquals("region(上海,0)", last().p("boundary"));

		// Choosing the second place fills its street and district into the form.
		row(search, R.id.searchaddress_lv, 1).performClick();
		back(search, add);
		shown = texts(add);
		assertTrue(shown, shown.contains("徐汇区") && shown.contains("上海市徐汇区龙腾大道2号"));
	}

	@Test
	public void anEmptyContactIsReportedAndNothingIsSaved() throws Exception {
		AddressListActivity list = myAddresses();
		list.findViewById(R.id.frame_top_addaddress).performClick();
		NewAddressActivity add = next(list);
		add.findViewById(R.id.newaddress_province).performClick();
		// Confirming the wheel without moving it keeps its first area, so only the contact name is
		// left empty.
		popup().findViewById(R.id.popup_makeorder_confirm).performClick();
		((EditText) view(add, R.id.address_edit)).setText("虹桥路1号");
		((EditText) view(add, R.id.telphone_edit)).setText("13900139000");
		add.findViewById(R.id.newaddress_home_rl).performClick();
		add.findViewById(R.id.btn_confirm).performClick();
		idle();
		assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(backend.addresses.of(TEL).isEmpty());
		assertNull(backend.addresses.defaultOf(TEL));
	}

	@Test
	public void theAddressFormStopsLocatingWhenClosed() throws Exception {
		signIn(TEL);
		ActivityController<NewAddressActivity> add = Robolectric.buildActivity(NewAddressActivity.class).setup();
		idle();
		// The form's private location client is read by reflection; it runs while the form is open
		// and must be stopped once the form is destroyed.
		LocationClient location = ReflectionHelpers.getField(add.get(), "mLocClient");
		assertTrue(location.isStarted());
		add.get().finish();
		add.pause().stop().destroy();
		assertFalse(location.isStarted());
	}
}
