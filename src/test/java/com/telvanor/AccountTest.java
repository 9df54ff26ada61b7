package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvanor.activity.AddressListActivity;
import com.telvanor.activity.FindPasswordActivity;
import com.telvanor.activity.LoginActivity;
import com.telvanor.activity.MainActivity;
import com.telvanor.activity.MoreActivity;
import com.telvanor.activity.OrderActivity;
import com.telvanor.activity.ResetPasswordActivity;
import com.telvanor.activity.TicketActivity;
import com.telvanor.common.UserHelper;
import com.telvanor.server.Orders;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Logging in (password, QQ/Weibo/WeChat), registering, the password, logging out, the personal centre, the More page. */
public class AccountTest extends AppTest {
	/**
	 * Eleven digits, the length the login form accepts.
	 */
	private static final String TEL = "13800000001";

	@After
	public void signOutPlatforms() {
		OauthHelper.setSignedIn(SHARE_MEDIA.QZONE, null, null);
	}

	@Test
	public void logsInWithPhoneAndPasswordAndGoesOnToThePendingPage() throws Exception {
		String userId = backend.accounts.add(TEL, "secret1").getString("userId");
		// needLogin=1 sends the user to login first. After a successful login, the login screen
		// finishes with result 1001 and the main activity goes on to OrderActivity.
		MainActivity main = launch("app:///personalOrder?needLogin=1");
		LoginActivity login = next(main);
		type(login, R.id.login_userPhone, TEL);
		type(login, R.id.login_userpassword, "secret1");
		click(login, R.id.login_submit);

		// Login must create a backend session for the phone and store its id locally; the next
		// request carries it in the sid header.
		assertEquals(TEL, backend.sessions.get(sid()));
		assertEquals("personalDetail", last().path);
		assertEquals(sid(), last().header("sid"));
		assertEquals(TEL, UserHelper.getInstance(login).getUserPhone());
		// The push alias set at login is uid followed by the backend user id, read from
		// JPushInterface's static field.
		assertEquals("uid" + userId, ReflectionHelpers.getStaticField(cn.jpush.android.api.JPushInterface.class, "alias"));
		assertTrue(login.isFinishing());
		assertEquals(1001, shadowOf(login).getResultCode());
		assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordChangesNothingAndStaysLoggedOut() throws Exception {
		backend.accounts.add(TEL, "secret1");
		LoginActivity login = next(launch("app:///login"));
		type(login, R.id.login_userPhone, TEL);
		type(login, R.id.login_userpassword, "secret2");
		// Screen text is captured before submitting so the test can show that the failed login
		// changes nothing.
		String shown = texts(login);
		click(login, R.id.login_submit);

		assertEquals("LoginUrl", last().path);
		assertEquals(shown, texts(login));
		assertFalse(login.isFinishing());
		// An empty sid means logged out.
		assertEquals("", sid());
		assertTrue(backend.sessions.isEmpty());
	}

	@Test
	public void thePhoneNumberMustHaveElevenDigits() throws Exception {
		LoginActivity login = next(launch("app:///login"));
		// Ten digits are rejected with an alert before any LoginUrl request is sent.
		type(login, R.id.login_userPhone, "1380000000");
		type(login, R.id.login_userpassword, "secret1");
		click(login, R.id.login_submit);

		assertEquals("您的手机号位数不对", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, count("LoginUrl"));
	}

	@Test
	public void signsInWithQqOnlyWhenThePlatformSignsIn() throws Exception {
		LoginActivity login = next(launch("app:///login"));
		// While the platform reports no sign-in, tapping QQ sends no omniauth request and creates
		// no session.
		click(login, R.id.qqlogin);
		assertEquals(0, count("omniauth"));
		assertEquals("", sid());

		OauthHelper.setSignedIn(SHARE_MEDIA.QZONE, "qq-7", "token-7");
		click(login, R.id.qqlogin);

		// Third-party sessions and accounts are keyed by platform and uid, here qq:qq-7, and the
		// platform token is stored on the account.
		assertEquals("qq:qq-7", backend.sessions.get(sid()));
		assertEquals("token-7", backend.accounts.users.get("qq:qq-7").getString("accessToken"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void registersWithAnSmsCodeAndIsLoggedIn() throws Exception {
		LoginActivity login = next(launch("app:///login"));
		click(login, R.id.rl_register);
		type(login, R.id.register_phoneNum, TEL);
		click(login, R.id.register_getCodeTxt);

		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		String code = backend.accounts.codes.get(TEL);
		TextView getCode = view(login, R.id.register_getCodeTxt);
		// Waits for the countdown text; tapping again during the countdown must not send a second
		// code request.
		until(() -> getCode.getText().toString().endsWith("秒后重新获取"));
		click(login, R.id.register_getCodeTxt);
		assertEquals(1, count("getvalidatecodeUrl"));

		type(login, R.id.register_code, code);
		type(login, R.id.register_password, "secret1");
		((CheckBox) view(login, R.id.register_checkbox)).setChecked(true);
		click(login, R.id.register_submit);

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(TEL, backend.sessions.get(sid()));
		assertEquals("secret1", backend.accounts.users.get(TEL).getString("password"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongSmsCodeRegistersNobody() throws Exception {
		LoginActivity login = next(launch("app:///login"));
		click(login, R.id.rl_register);
		type(login, R.id.register_phoneNum, TEL);
		click(login, R.id.register_getCodeTxt);
		// Picks a six-digit code that is certainly not the one sent.
		type(login, R.id.register_code, backend.accounts.codes.get(TEL).equals("000000") ? "111111" : "000000");
		type(login, R.id.register_password, "secret1");
		((CheckBox) view(login, R.id.register_checkbox)).setChecked(true);
		click(login, R.id.register_submit);

		assertEquals(1, count("RegisteUrl"));
		assertNull(backend.accounts.users.get(TEL));
		assertEquals("", sid());
		assertFalse(login.isFinishing());
	}

	@Test
	public void resetsAForgottenPasswordAndLogsInWithTheNewOne() throws Exception {
		backend.accounts.add(TEL, "old-pass");
		LoginActivity login = next(launch("app:///login"));
		type(login, R.id.login_userPhone, TEL);
		click(login, R.id.login_forgetpassword);
		FindPasswordActivity find = next(login);
		assertEquals(TEL, ((EditText) view(find, R.id.fp_phoneNum)).getText().toString());
		click(find, R.id.fp_getCodeTxt);
		type(find, R.id.fp_code, backend.accounts.codes.get(TEL));
		click(find, R.id.fp_next);
		ResetPasswordActivity reset = next(find);
		type(reset, R.id.resetPassword_new, "new-pass");
		click(reset, R.id.resetPassword_submit);

		assertEquals("new-pass", backend.accounts.users.get(TEL).getString("password"));
		assertEquals(TEL, backend.sessions.get(sid()));
		assertTrue(reset.isFinishing());
		// Results are handed back by hand, from reset to find and from find to login, so the login
		// screen receives the phone number the reset was for.
		shadowOf(find).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
		shadowOf(login).receiveResult(find.getIntent(), shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		assertEquals(TEL, ((EditText) view(login, R.id.login_userPhone)).getText().toString());

		// After the reset, the old password must create no new session.
		int sessions = backend.sessions.size();
		type(login, R.id.login_userpassword, "old-pass");
		click(login, R.id.login_submit);
		assertEquals(sessions, backend.sessions.size());
		assertFalse(login.isFinishing());
		type(login, R.id.login_userpassword, "new-pass");
		click(login, R.id.login_submit);
		assertTrue(login.isFinishing());
	}

	@Test
	public void thePersonalCentreShowsTheLoggedInUsersBlocksAndLines() throws Exception {
		backend.accounts.add(TEL, "secret1");
		MainActivity main = launch("app:///personal");
		String shown = texts(main);
		assertTrue(shown, shown.contains("登录/注册") && shown.contains("帮助中心") && !shown.contains("待付款"));
		tap(main, "登录/注册");
		LoginActivity login = next(main);
		type(login, R.id.login_userPhone, TEL);
		type(login, R.id.login_userpassword, "secret1");
		click(login, R.id.login_submit);
		// Favourites and an order with status 0, counted under 待付款, are added after login; going
		// back to main makes it show them.
		backend.catalog.favourites.put(TEL, new java.util.ArrayList<String>(java.util.Arrays.asList("chef:1", "combo:2")));
		Orders.Order toPay = new Orders.Order();
		toPay.user = TEL;
		toPay.status = "0";
		backend.orders.orders.add(toPay);
		back(main);

		shown = texts(main);
		assertTrue(shown, shown.contains(TEL + "\n") && !shown.contains("登录/注册"));
		// Shown text puts each visible text on its own line, so these strings fix the order of the
		// counts, labels and menu entries.
		assertTrue(shown, shown.contains("0\n张\n优惠券\n2\n个\n收藏\n1\n单\n订单\n"));
		assertTrue(shown, shown.contains("我的订单\n待付款\n1\n进行中\n已完成\n已取消\n"));
		assertTrue(shown, shown.contains("我的订单\n优惠券\n我的地址\n我的收藏\n帮助中心\n意见反馈\n关于我们\n更多\n"));
		tap(main, "张");
		assertEquals(TicketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(main, "我的地址");
		assertEquals(AddressListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logsOutOnTheMorePage() throws Exception {
		// Starts already logged in, without going through the login screen.
		signIn(TEL);
		MainActivity main = launch("app:///personal");
		tap(main, "更多");
		MoreActivity more = next(main);
		String shown = texts(more);
		assertTrue(shown, shown.contains("修改密码\n检查更新\n给我们评分\n客服热线\n4000000000\n退出登录\n"));
		tap(more, "修改密码");
		FindPasswordActivity change = next(more);
		assertEquals("修改密码", ((TextView) view(change, R.id.title)).getText().toString());

		// Logging out clears the sid and immediately hides the change-password and log-out
		// entries.
		click(more, R.id.exit_btn);
		assertEquals("", sid());
		shown = texts(more);
		assertTrue(shown, shown.contains("检查更新") && !shown.contains("修改密码") && !shown.contains("退出登录"));
		click(more, R.id.frame_top_back);
		assertTrue(more.isFinishing());
		back(main);
		shown = texts(main);
		assertTrue(shown, shown.contains("登录/注册") && !shown.contains(TEL) && !shown.contains("待付款"));
	}

	private String sid() {
		return UserHelper.getInstance(RuntimeEnvironment.getApplication()).getWeblogId();
	}

	private void type(Activity activity, int id, String text) {
		((EditText) view(activity, id)).setText(text);
	}

	private void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so the assertion fails on a
		// view that has no listener.
		assertTrue(view(activity, id).performClick());
		idle();
	}

	/** Taps the shown text: the nearest view around it that takes clicks. */
	private void tap(Activity activity, String text) {
		// If the text is not shown, find returns null and the loop throws, which fails the test.
		View v = find(activity.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle();
	}

	/**
	 * Depth-first search in child order that skips hidden subtrees and returns the first TextView
	 * whose whole text equals the given text.
	 */
	private static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
