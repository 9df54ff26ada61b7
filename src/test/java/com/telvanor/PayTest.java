/*
 * Robolectric tests of paying: the pay page deducts the balance, a coupon or a coupon code; the
 * Alipay and WeChat SDKs are set to answer paid or unpaid; the payment servers' notices are
 * posted; and the coupons screen is used. payPage() builds a fresh ￥99 order through the form, and
 * each test reads the amount due from the total label. The tests then check the backend's order
 * status, balance and coupon state. An order stays "0" until a notice arrives or nothing is left
 * to pay, and either of these marks it "1".
 */
package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.activity.OrderActivity;
import com.telvanor.activity.OrderDetailsActivity;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.activity.TicketActivity;
import com.telvanor.server.Backend;
import com.telvanor.server.Coupons;
import com.telvanor.server.Orders;
import com.telvanor.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

public class PayTest extends Ordering {

	/** A coupon the user holds: money off, days left (below 0: past), used or not. */
	JSONObject coupon(String id, String name, String money, int days, boolean used) {
		// couponState is "1" when the coupon is used and "0" otherwise; the deadline is an ISO
		// date, so a negative days value gives a past date.
		JSONObject c = Backend.o("couponId", id, "couponKey", "K" + id, "couponName", name, "couponMoney", money,
				"couponDedline", LocalDate.now().plusDays(days).toString(), "couponState", used ? "1" : "0");
		backend.coupons.of(TEL).add(c);
		return c;
	}

	/** The pay page of chef 1's order for four in three days at 11:00, the food the user's own: ￥99. */
	PayOrderActivity payPage() throws Exception {
		MakeOrderActivity form = chefForm(3, "11:00");
		// The dish cell's first popup option is chosen before committing, which gives the ￥99 the
		// tests expect.
		cell(form, 1).performClick();
		popup().findViewById(R.id.popup_makeorder_ll_0).performClick();
		idle();
		form.findViewById(R.id.makeorder_total_commit).performClick();
		return next(form);
	}

	/** The pay page's row: 0 the order, 2 Alipay, 3 WeChat, 4 the balance, 6 the coupon, 7 the coupon code. */
	static View row(PayOrderActivity pay, int position) {
		ListView lv = view(pay, R.id.payorder_lv);
		return lv.getAdapter().getView(position, null, lv);
	}

	void tapRow(PayOrderActivity pay, int position) {
		ListView lv = view(pay, R.id.payorder_lv);
		// The position is passed as the id too; idle() lets the page reprice before the next read.
		lv.performItemClick(row(pay, position), position, position);
		idle();
	}

	void enterCode(PayOrderActivity pay, String code) {
		View row = row(pay, 7);
		((EditText) row.findViewById(R.id.payorder_couponcode_et)).setText(code);
		// The add button sends the code as couponKey and reprices when the code is accepted.
		row.findViewById(R.id.payorder_couponcode_add).performClick();
		idle();
	}

	/** What the pay page asks for. */
	static String needs(PayOrderActivity pay) {
		return ((TextView) view(pay, R.id.payorder_total_tv2)).getText().toString();
	}

	/** Posts a payment notice to the stand-in, as Alipay's or WeChat's server would; returns the answer. */
	String notice(String path, String form) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST; the whole answer is read back as UTF-8.
		HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void payANewOrder_balanceAndCouponRepriced_alipayAnswersUnpaid() throws Exception {
		backend.orders.balance.put(TEL, 30);
		JSONObject held = coupon("c1", "新人10元券", "10", 5, false);
		PayOrderActivity pay = payPage();
		assertEquals("￥99", needs(pay));
		// The switch in row 4 applies the balance: 99 − 30 = 69.
		row(pay, 4).findViewById(R.id.payorder_coupon_switch).performClick();
		idle();
		assertEquals("￥69", needs(pay));
		tapRow(pay, 6);
		TicketActivity tickets = next(pay);
		tap(view(tickets, R.id.ticket_lv), "新人10元券");
		back(tickets, pay);
		// The chosen ￥10 coupon comes off too: 69 − 10 = 59.
		assertEquals("￥59", needs(pay));
		assertTrue(texts(pay).contains("订单金额\n￥99\n新人10元券\n-￥10\n余额抵扣\n-￥30\n"));
		pay.findViewById(R.id.payorder_total_commit).performClick();
		// With PayTask not set to paid, the commit opens the order's details with an "unfinished"
		// toast instead of the list.
		Intent detail = started(pay);
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		Orders.Order o = backend.orders.order(detail.getStringExtra("orderId"));
		assertEquals("0", o.status);
		// Although the order is unpaid, toPay is 59, the coupon is already used and the whole
		// balance of 30 is spent.
		assertEquals(59, o.toPay);
		assertEquals("1", Coupons.state(held));
		assertEquals(0, backend.orders.balance(TEL));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payByWeChat_answersUnpaidThroughTheEntryScreen() throws Exception {
		PayOrderActivity pay = payPage();
		tapRow(pay, 3);
		// Tapping the WeChat row already sends orderPay with payChannel "2".
		assertEquals("2", last("orderPay", null).p("payChannel"));
		pay.findViewById(R.id.payorder_total_commit).performClick();
		WXPayEntryActivity entry = next(pay);
		assertEquals("99", last("wx", null).p("order_price"));
		Intent detail = started(entry);
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0", backend.orders.order(detail.getStringExtra("orderId")).status);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void nothingLeftToPay_needsNoPayment() throws Exception {
		// A balance of 500 covers the ￥99, so nothing is due; the order turns "1" at once, 500 −
		// 99 = 401 remains, and the in-progress list opens.
		backend.orders.balance.put(TEL, 500);
		PayOrderActivity pay = payPage();
		row(pay, 4).findViewById(R.id.payorder_coupon_switch).performClick();
		idle();
		assertEquals("￥0", needs(pay));
		pay.findViewById(R.id.payorder_total_commit).performClick();
		Intent served = started(pay);
		assertEquals(OrderActivity.class.getName(), served.getComponent().getClassName());
		assertEquals("1", served.getStringExtra("orderStatus"));
		assertEquals("1", backend.orders.order("1").status);
		assertEquals(401, backend.orders.balance(TEL));
	}

	@Test
	public void paidByAlipay_itsNoticeMarksItPaid() throws Exception {
		PayOrderActivity pay = payPage();
		// setPaid is static, so the finally block resets it to keep later tests unpaid.
		PayTask.setPaid(true);
		try {
			pay.findViewById(R.id.payorder_total_commit).performClick();
			Intent served = started(pay);
			assertEquals(OrderActivity.class.getName(), served.getComponent().getClassName());
		} finally {
			PayTask.setPaid(false);
		}
		// The app's success alone leaves the order at "0"; only the server notice marks it paid.
		assertEquals("0", backend.orders.order("1").status);
		// Alipay's total_fee is given in yuan with two decimals.
		assertEquals("success", notice("alipayCallback", "out_trade_no=1&total_fee=99.00&trade_status=TRADE_SUCCESS"));
		assertEquals("1", backend.orders.order("1").status);
	}

	@Test
	public void paidByWeChat_itsNoticeInFenMarksItPaid_andTheInProgressListShowsIt() throws Exception {
		PayOrderActivity pay = payPage();
		tapRow(pay, 3);
		WXAPIFactory.setPaid(true);
		WXPayEntryActivity entry;
		try {
			pay.findViewById(R.id.payorder_total_commit).performClick();
			entry = next(pay);
		} finally {
			WXAPIFactory.setPaid(false);
		}
		// WeChat amounts are in fen: 99 is refused with FAIL and the order stays "0", while 9900
		// (99 × 100) is accepted.
		assertEquals("FAIL", notice("wxCallback", "out_trade_no=1&total_fee=99&result_code=SUCCESS"));
		assertEquals("0", backend.orders.order("1").status);
		assertEquals("SUCCESS", notice("wxCallback", "out_trade_no=1&total_fee=9900&result_code=SUCCESS"));
		assertEquals("1", backend.orders.order("1").status);
		OrderActivity list = next(entry);
		assertTrue(texts(list), texts(list).contains("王建国"));
	}

	@Test
	public void payAnExistingOrder_fromItsButton_opensTheFailureLink() throws Exception {
		signIn(TEL);
		Orders.Order o = taken("1", stamp(2, "12:00"), "0");
		o.user = TEL;
		o.money = o.toPay = 99;
		// For Alipay the launched screen starts the details itself; for WeChat the entry screen it
		// opens does, hence next(main).
		for (String channel : new String[] {"alipay", "wxpay"}) {
			Activity main = launch(backend.orders.payDirectUrl(o, channel));
			Intent detail = started(channel.equals("alipay") ? main : next(main));
			assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(o.orderId, detail.getStringExtra("orderId"));
			assertEquals("0", o.status);
		}
	}

	@Test
	public void myCoupons_currentAndPast_redeemAndDelete() throws Exception {
		signIn(TEL);
		coupon("c1", "新人10元券", "10", 5, false);
		coupon("c2", "满减5元券", "5", 5, true);
		coupon("c3", "周末8元券", "8", -1, false);
		TicketActivity tickets = next(launch("app:///personalCoupon"));
		String shown = texts(tickets);
		assertTrue(shown, shown.contains("10\n元\n新人10元券\n有效期至" + LocalDate.now().plusDays(5)));
		// Used and past coupons stay off the current tab and appear only in the history.
		assertFalse(shown, shown.contains("满减5元券") || shown.contains("周末8元券"));
		tickets.findViewById(R.id.ticket_tab_history).performClick();
		idle();
		shown = texts(tickets);
		assertTrue(shown, shown.contains("满减5元券\n有效期至" + LocalDate.now().plusDays(5) + "\n已使用"));
		assertTrue(shown, shown.contains("周末8元券\n有效期至" + LocalDate.now().minusDays(1) + "\n已过期"));
		((EditText) view(tickets, R.id.ticket_code_et)).setText("CHEF20");
		// The code CHEF20 is redeemed as a ￥20 chef coupon, which then shows on the list.
		tickets.findViewById(R.id.ticket_code_btn).performClick();
		idle();
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(tickets).contains("厨师20元券"));
		ListView lv = view(tickets, R.id.ticket_lv);
		// Back on the current coupons, the rows the history drew take back the current colours.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView price = lv.getChildAt(i).findViewById(R.id.coupon_price), title = lv.getChildAt(i).findViewById(R.id.coupon_title);
			assertEquals(tickets.getResources().getColor(R.color.reduser), price.getCurrentTextColor());
			assertEquals(tickets.getResources().getColor(R.color.txtBlack), title.getCurrentTextColor());
		}
		int first = at(lv, "新人10元券");
		// A long press and then the positive button delete the coupon.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(first, null, lv), first, first);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		shown = texts(tickets);
		assertTrue(shown, shown.contains("厨师20元券") && !shown.contains("新人10元券"));
		// Three seeded coupons plus the redeemed one, less the deleted one, leave 3.
		assertEquals(3, backend.coupons.of(TEL).size());
	}

	@Test
	public void aCouponCodeTheStandInRefuses_leavesThePrice() throws Exception {
		PayOrderActivity pay = payPage();
		// NOSUCH is sent but refused, so the price stays and no coupon is stored; NEW10 then takes
		// ￥10 off: 99 − 10 = 89.
		enterCode(pay, "NOSUCH");
		assertEquals("NOSUCH", last("couponAdd", null).p("couponKey"));
		assertEquals("￥99", needs(pay));
		assertTrue(backend.coupons.of(TEL).isEmpty());
		enterCode(pay, "NEW10");
		assertEquals("优惠码兑换成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("￥89", needs(pay));
	}
}
