/*
 * Robolectric tests of the user's orders: the tabbed order list and its paging, an order's detail
 * screen and status buttons, cancelling with reasons, and commenting with photos. Each test seeds
 * orders straight into the backend with order() and opens a screen by its app URL. It then checks
 * what was sent through last(), what was drawn through texts(), and the backend's stored status or
 * comments. Status strings "0" to "3" follow the tab order: pending payment, in progress, done,
 * cancelled.
 */
package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.activity.CommentActivity;
import com.telvanor.activity.LoginActivity;
import com.telvanor.activity.MainActivity;
import com.telvanor.activity.OrderActivity;
import com.telvanor.activity.OrderDetailsActivity;
import com.telvanor.activity.OrderQuestionActivity;
import com.telvanor.common.Navigation;
import com.telvanor.server.Backend;
import com.telvanor.server.Orders;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrdersTest extends Ordering {

	/** An order of the signed-in user for chef 1 (and the combo, or none), in the status. */
	Orders.Order order(String status, String comboId) {
		// Builds on taken() and then makes the order the signed-in user's; chef 1 at noon two days
		// ahead, with money and toPay both 99, fixes the row texts the tests expect.
		Orders.Order o = taken("1", stamp(2, "12:00"), status);
		o.user = TEL;
		o.comboId = comboId;
		o.comboNum = "4";
		o.isFoodOnly = "0";
		o.money = o.toPay = 99;
		return o;
	}

	/** The order's screen, opened from its row in my orders' tab (status "0" to "3"). */
	OrderDetailsActivity details(Orders.Order o) {
		// The tab index equals the status string, so the row is looked for on the tab its status
		// belongs to.
		MainActivity main = launch("app:///orderList?tab=" + o.status);
		// The row is matched by the whole text of its order-number line.
		tap(view(main, R.id.order_listView), "订单号 : " + o.orderId);
		return next(main);
	}

	/** Clicks the order screen's button that shows the title. */
	static void press(OrderDetailsActivity details, String title) {
		GridView buttons = view(details, R.id.chef_gv);
		// Buttons are grid items, and the click goes to the inner btn view, which is the view that
		// holds the listener.
		item(buttons, title).findViewById(R.id.btn).performClick();
	}

	String tabs(Activity screen) {
		LinearLayout tabs = view(screen, R.id.orderType_ll);
		// Tab labels come out one per line, so newlines become spaces, giving for example "待支付(1)
		// 进行中(14) 已完成 已取消(1)".
		return texts(tabs).trim().replace('\n', ' ');
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void myOrders_loggedOutAsksToLogIn_theTabsListEachStatusAndPage() throws Exception {
		MainActivity main = launch("app:///orderList");
		// While logged out, opening the list starts the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		signIn(TEL);
		// Orders 1 to 14 are in progress; even i get combo "1", so the newest (id 14, i 13) has
		// none and id 13 has one. Ids 15 and 16 follow as pending and cancelled.
		for (int i = 0; i < 14; i++) {
			order("1", i % 2 == 0 ? "1" : null);
		}
		order("0", null);
		order("3", null);
		main = launch("app:///orderList?tab=1");
		// Only tabs that hold orders show a count; the empty done tab shows none.
		assertEquals("待支付(1) 进行中(14) 已完成 已取消(1)", tabs(main));
		assertEquals("1", last("orderList", null).p("orderStatus"));
		ListView list = view(main, R.id.order_listView);
		// A page holds 12 rows, so two of the 14 wait for page 2.
		assertEquals(12, list.getAdapter().getCount());
		String first = texts(list.getAdapter().getView(0, null, list));
		// The newest order, id 14, comes first; a chef's order shows the four progress steps.
		assertTrue(first, first.startsWith("订单号 : 14\n王建国\n￥99\n用餐时间：") && first.endsWith("1\n提交订单\n2\n已支付\n3\n已完成\n4\n已评价\n"));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("本帮四菜一汤\n￥99\n5道菜 3-4人\n"));
		// A combo's row drawn again for a chef's order shows no combo logistics.
		assertFalse(texts(list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list)).contains("5道菜"));
		// Scrolling on loads the next page.
		for (int i = 0; i < 12 && list.getAdapter().getCount() == 12; i++) {
			list.setSelection(i);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			idle();
		}
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("2", last("orderList", null).p("pageNum"));

		((LinearLayout) view(main, R.id.orderType_ll)).getChildAt(3).findViewById(R.id.item_in_hsv_rl).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		// A cancelled order's progress shows only two steps.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).endsWith("1\n提交订单\n2\n已取消\n"));
		((LinearLayout) view(main, R.id.orderType_ll)).getChildAt(2).findViewById(R.id.item_in_hsv_rl).performClick();
		idle();
		assertTrue(texts(main).contains("您还没有已完成的订单"));

		// The orderStatus parameter opens the separate list screen on the pending tab, with the
		// same counts.
		OrderActivity mine = next(launch("app:///paramsOrderList?orderStatus=0"));
		assertEquals("0", last("orderList", null).p("orderStatus"));
		assertEquals(1, ((ListView) view(mine, R.id.order_listView)).getAdapter().getCount());
		assertEquals("待支付(1) 进行中(14) 已完成 已取消(1)", tabs(mine));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void myOrders_aFlingPagesOn_anEmptyNextPageKeepsTheRowsAndAReloadPagesAgain() throws Exception {
		signIn(TEL);
		for (int i = 0; i < 14; i++) {
			order("1", null);
		}
		// A one-element array lets the lambda read a flag that the test flips later.
		boolean[] empty = {true};
		// The original handler is kept so the override can delegate to it and empty only page 2.
		Backend.Api orders = backend.api("orderList");
		backend.on("orderList", c -> {
			JSONObject page = (JSONObject) orders.call(c);
			// Page 2 is served with an empty list only while the flag is set; every other page
			// passes through unchanged.
			return c.p("pageNum").equals("2") && empty[0] ? page.put("list", new org.json.JSONArray()) : page;
		});
		MainActivity main = launch("app:///orderList?tab=1");
		ListView list = view(main, R.id.order_listView);
		fling(list);
		// Page 2 came empty (the orders changed meanwhile): the rows shown stay.
		assertEquals("2", last("orderList", null).p("pageNum"));
		assertTrue(list.isShown());
		assertEquals(12, list.getAdapter().getCount());
		assertFalse(texts(main).contains("您还没有进行中的订单"));

		// The tab again brings page 1, from which a fling goes on to page 2.
		empty[0] = false;
		((LinearLayout) view(main, R.id.orderType_ll)).getChildAt(1).findViewById(R.id.item_in_hsv_rl).performClick();
		idle();
		fling(list);
		assertEquals(14, list.getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void myOrdersScreen_pagesOnAFlingAgainAfterAFailure_keepsItsRowsWhenTheNextPageIsEmpty_andEndsAPullOnAnEmptyTab() throws Exception {
		signIn(TEL);
		java.util.List<Orders.Order> mine = new java.util.ArrayList<Orders.Order>();
		for (int i = 0; i < 14; i++) {
			mine.add(order("1", null));
		}
		OrderActivity screen = next(launch("app:///paramsOrderList?orderStatus=1"));
		ListView list = view(screen, R.id.order_listView);
		// While page 2 fails, the fling leaves the 12 rows as they are; once the flag is cleared,
		// the same gesture loads the last 2, so a failure doesn't stop later paging.
		AtomicBoolean failing = failing("orderList", "2");
		fling(list);
		assertEquals(12, list.getAdapter().getCount());
		failing.set(false);
		fling(list);
		assertEquals(14, list.getAdapter().getCount());

		// Two are cancelled while the first page is shown: the second comes empty, and the first stays.
		screen = next(launch("app:///paramsOrderList?orderStatus=1"));
		list = view(screen, R.id.order_listView);
		// Two orders move to "3", leaving 12 in progress: page 1 already holds all of them, so
		// page 2 comes back empty.
		mine.get(0).status = mine.get(1).status = "3";
		fling(list);
		assertEquals("2", last("orderList", null).p("pageNum"));
		assertEquals(12, list.getAdapter().getCount());
		assertTrue(list.isShown());

		((LinearLayout) view(screen, R.id.orderType_ll)).getChildAt(2).findViewById(R.id.item_in_hsv_rl).performClick();
		idle();
		pull(view(screen, R.id.rentcar_pullRefreshView));
		String shown = texts(screen);
		assertTrue(shown, shown.contains("您还没有已完成的订单") && !shown.contains("正在刷新..."));
	}

	@Test
	public void orderDetails_showTheHeaderTheLinesAndTheButtonsOfItsStatus() throws Exception {
		signIn(TEL);
		// The address is added without def or areaId; the details read only its name, phone
		// number, area and street.
		backend.addresses.of(TEL).add(Backend.o("addressId", "a1", "areaName", "静安区", "address", "南京西路1号", "username", "李四", "tel", TEL));
		Orders.Order o = order("0", null);
		// Linking the address and a note makes the details show the service address and remark
		// lines.
		o.addressId = "a1";
		o.info = "不吃辣";
		OrderDetailsActivity details = details(o);
		// The detail screen loads through orderDetail2 with the id "1", since this is the first
		// order stored.
		assertEquals("1", last("orderDetail2", null).p("orderId"));
		String shown = texts(details);
		assertTrue(shown, shown.contains("订单详情\n返回\n王建国\n订单号\n1\n订单状态\n待支付\n上门时间\n"));
		assertTrue(shown, shown.contains("服务地址\n李四 " + TEL + "\n静安区南京西路1号\n菜数\n四菜一汤\n订单金额\n￥99\n还需支付\n￥99\n备注\n不吃辣\n"));
		assertTrue(shown, shown.contains("去支付\n取消订单\n联系客服\n"));
		assertEquals(5, ((LinearLayout) view(details, R.id.chef_level_ll)).getChildCount());
		GridView buttons = view(details, R.id.chef_gv);
		// The pay button's tag carries the direct-pay URL, with the Alipay channel.
		assertTrue(((String) item(buttons, "去支付").findViewById(R.id.btn).getTag()).startsWith("app:///payDirect?channel=alipay&"));

		// Tapping the order's header opens the chef's page.
		details.findViewById(R.id.relOrderTop).performClick();
		assertEquals(ChefDetailsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void statusChange_afterTheConfirmTheOrderIsDoneAndShowsSo() throws Exception {
		signIn(TEL);
		Orders.Order o = order("1", null);
		OrderDetailsActivity details = details(o);
		press(details, "确认完成");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认服务已完成？", shadowOf(confirm).getMessage().toString());
		// Cancelling the confirm leaves the order in progress.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1", o.status);
		press(details, "确认完成");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming stores "2", and the screen redraws as done, with the comment button in place
		// of the confirm.
		assertEquals("2", o.status);
		String shown = texts(details);
		assertTrue(shown, shown.contains("订单状态\n已完成\n") && shown.contains("评价\n联系客服\n") && !shown.contains("确认完成"));

		// A change made on my orders' screen reloads its list.
		Orders.Order other = order("1", null);
		OrderActivity mine = next(launch("app:///paramsOrderList?orderStatus=1"));
		// Opening the orderUpdate URL from the list screen changes the order and reloads the
		// in-progress tab, which is now empty.
		Navigation.toUrl("app:///orderUpdate?orderId=" + other.orderId + "&orderStatus=2", mine);
		idle();
		assertEquals("2", other.status);
		assertTrue(texts(mine).contains("您还没有进行中的订单"));
	}

	@Test
	public void cancelAnOrderWithReasons_itShowsCancelled() throws Exception {
		signIn(TEL);
		Orders.Order o = order("0", null);
		OrderDetailsActivity details = details(o);
		press(details, "取消订单");
		OrderQuestionActivity question = next(details);
		GridView reasons = view(question, R.id.makeorderrequest_gv);
		assertEquals(4, reasons.getAdapter().getCount());
		tap(reasons, "时间有变");
		tap(reasons, "不想要了");
		EditText text = view(question, R.id.makeorderrequest_et);
		// Each tapped reason is appended in tap order, followed by a semicolon.
		assertEquals("时间有变;不想要了;", text.getText().toString());
		question.findViewById(R.id.makeorderrequest_confirm).performClick();
		idle();
		// The cancel request sends orderStatus "140", and the backend then stores the order as
		// "3".
		assertEquals("140", last("orderUpdate", null).p("orderStatus"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", o.status);
		// Back on the details, the screen shows the cancelled status and the reason text, and the
		// cancel button is gone.
		back(question, details);
		String shown = texts(details);
		assertTrue(shown, shown.contains("订单状态\n已取消\n") && shown.contains("取消原因\n时间有变;不想要了;\n") && !shown.contains("取消订单"));
	}

	/** Stands in for the device's media store: the scanner the camera intent asks, and the gallery's pictures. */
	public static class Media extends MiscTest.MediaScanner {
		static String picked;

		@Override
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {picked});
			return cursor;
		}
	}

	@Test
	public void finishAndComment_withACameraAndAGalleryPhoto_theChefsCommentsShowIt() throws Exception {
		// Registered under MediaStore.AUTHORITY so the app's media queries during the gallery pick
		// reach Media.query.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		signIn(TEL);
		Orders.Order o = order("1", "1");
		OrderDetailsActivity details = details(o);
		press(details, "完成并评价");
		CommentActivity comment = next(details);
		// Finishing marks the order done ("2") before the comment screen opens.
		assertEquals("2", o.status);
		String shown = texts(comment);
		assertTrue(shown, shown.contains("本帮四菜一汤") && shown.contains("您遇到了哪些问题？\n口味偏咸\n上菜慢\n迟到\n卫生一般\n"));

		view(comment, R.id.addpic_iv).performClick();
		popup().findViewById(R.id.take_photo).performClick();
		Intent camera = started(comment);
		// The camera's output path gets a picture 400 wide, and the served image's width is later
		// checked against that.
		photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 400);
		shadowOf(comment).receiveResult(camera, Activity.RESULT_OK, new Intent());
		until(() -> view(comment, R.id.addpic1_iv).isShown());
		view(comment, R.id.addpic_iv).performClick();
		// With one photo added, the popup offers four more.
		assertTrue(texts(popup()).contains("您还可以上传4张照片"));
		popup().findViewById(R.id.choose_picture).performClick();
		Intent gallery = started(comment);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Media.picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg").getPath();
		photo(Media.picked, 600);
		// The content URI is arbitrary, because Media.query answers with picked whatever is asked.
		shadowOf(comment).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		until(() -> view(comment, R.id.addpic2_iv).isShown());

		// Good level, then four taste stars (child 3) and five service stars (child 4), which come
		// back as level, taste and service.
		view(comment, R.id.comment_good_rl).performClick();
		((LinearLayout) view(comment, R.id.comment_star_ll_1)).getChildAt(3).performClick();
		((LinearLayout) view(comment, R.id.comment_star_ll_2)).getChildAt(4).performClick();
		item(view(comment, R.id.comment_gv), "迟到").performClick();
		((EditText) view(comment, R.id.editCommentContent)).setText("红烧肉很好吃");
		view(comment, R.id.btnSubmit).performClick();
		// Upload and submit finish asynchronously, so the test waits for the dialog with that
		// title.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "温馨提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("评价成功，感谢您的评价", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Closing the dialog sets result code 1002 for the details screen.
		assertEquals(1002, shadowOf(comment).getResultCode());

		JSONObject said = backend.orderBook.comments.get(o.orderId);
		assertTrue(backend.catalog.comments.contains(said));
		// The phone number comes back masked, with its first three and last four digits kept;
		// problem ends with a comma ("迟到,"), hence "迟到, " before the content.
		assertEquals("1 1 138****8000 好评 4 5 迟到, 红烧肉很好吃", said.getString("chefId") + " " + said.getString("comboId") + " " + said.getString("tel") + " "
				+ said.getString("level") + " " + said.getString("taste") + " " + said.getString("service") + " " + said.getString("problem") + " "
				+ said.getString("content"));
		assertEquals(2, said.getJSONArray("img").length());
		for (int i = 0; i < 2; i++) {
			// Each image URL is fetched and decoded; widths 400 then 600 show the camera photo
			// first, then the gallery photo.
			java.awt.image.BufferedImage served = javax.imageio.ImageIO.read(new URL(said.getJSONArray("img").getString(i)));
			assertEquals(i == 0 ? 400 : 600, served.getWidth());
		}

		back(comment, details);
		shown = texts(details);
		assertTrue(shown, shown.contains("我的评价\n好评 红烧肉很好吃\n") && !shown.contains("\n评价\n"));
		assertEquals(2, ((LinearLayout) details.findViewById(R.id.pic_ll)).getChildCount());
		ChefDetailsActivity chef = next(launch("app:///chefDetail?chefId=1"));
		assertTrue(texts(chef).contains("红烧肉很好吃"));
	}

	/** Options are drawn anew on each layout: a drawn-again option shows checked and a tap takes it back; one ending another is kept. */
	@Test
	public void commentProblems_keepTheirStateWhenDrawnAgain() throws Exception {
		// A fifth option containing another option's text checks that selection goes by whole
		// text.
		backend.seed.getJSONArray("problems").put("严重迟到");
		signIn(TEL);
		Orders.Order o = order("2", null);
		OrderDetailsActivity details = details(o);
		press(details, "评价");
		CommentActivity comment = next(details);
		GridView problems = view(comment, R.id.comment_gv);
		item(problems, "上菜慢").performClick();
		// A freshly drawn view still carries the checked tag true, so the checked state is kept
		// outside the views.
		assertEquals(true, item(problems, "上菜慢").findViewById(R.id.item_comment_iv).getTag());
		item(problems, "上菜慢").performClick();
		item(problems, "严重迟到").performClick();
		item(problems, "迟到").performClick();
		view(comment, R.id.comment_good_rl).performClick();
		((LinearLayout) view(comment, R.id.comment_star_ll_1)).getChildAt(4).performClick();
		((LinearLayout) view(comment, R.id.comment_star_ll_2)).getChildAt(4).performClick();
		view(comment, R.id.btnSubmit).performClick();
		idle();
		// Only the two options still checked are sent, in tap order rather than list order, each
		// followed by a comma.
		assertEquals("严重迟到,迟到,", last("orderComment", null).p("problem"));
	}

	@Test
	public void aCommentWithNoLevelOrNoStarsIsNotSent() throws Exception {
		signIn(TEL);
		Orders.Order o = order("2", null);
		OrderDetailsActivity details = details(o);
		press(details, "评价");
		CommentActivity comment = next(details);
		view(comment, R.id.btnSubmit).performClick();
		// With no level chosen, the level toast shows first.
		assertEquals("请选择好评/中评/差评", ShadowToast.getTextOfLatestToast());
		view(comment, R.id.comment_bad_rl).performClick();
		view(comment, R.id.btnSubmit).performClick();
		// With a level but no taste stars, the taste toast comes next.
		assertEquals("请先评价口味", ShadowToast.getTextOfLatestToast());
		idle();
		// Nothing was sent or stored, and the screen stays open.
		assertNull(last("orderComment", null));
		assertFalse(comment.isFinishing());
		assertTrue(backend.orderBook.comments.isEmpty());
	}
}
