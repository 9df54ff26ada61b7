package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvanor.activity.AboutActivity;
import com.telvanor.activity.ChefListActivity;
import com.telvanor.activity.CommentActivity;
import com.telvanor.activity.EggActivity;
import com.telvanor.activity.FeedBackActivity;
import com.telvanor.activity.HelpActivity;
import com.telvanor.activity.JPushNotifActivity;
import com.telvanor.activity.LargenPictureActivity;
import com.telvanor.activity.LoginActivity;
import com.telvanor.activity.MainActivity;
import com.telvanor.activity.OrderDetailsActivity;
import com.telvanor.activity.SearchActivity;
import com.telvanor.activity.WebViewActivity;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.utils.OauthHelper;
import io.rong.imkit.RongIM;

public class MiscTest extends AppTest {
	/**
	 * The phone number used to sign in; the backend records it as the user behind searches,
	 * feedback and shares.
	 */
	private static final String TEL = "13800000005";

	@Test
	public void searchSuggestsAsYouTypeKeepsTheUsersRecentSearchesAndClearsThem() throws Exception {
		signIn(TEL);
		SearchActivity search = next(launch("app:///search"));
		EditText text = view(search, R.id.frame_top_search_et);
		for (String typed : new String[] {"红烧", "王", "王建", "王建国"}) {
			text.setText(typed);
			idle();
		}
		assertTrue(texts(search).contains("搜索“王建国”的厨师\n王建国  本帮菜\n"));
		assertEquals(Arrays.asList("王建国", "红烧"), backend.misc.history(TEL));
		enter(text);
		Intent list = started(search);
		assertEquals(ChefListActivity.class.getName() + " keyword:王建国, 1", list.getComponent().getClassName() + " "
				+ list.getStringExtra("params") + " " + list.getStringExtra("isSearchPage"));

		// Emptying the field swaps the suggestions for the user's recent searches.
		text.setText("");
		idle();
		ListView recent = view(search, R.id.search_lv);
		assertTrue(texts(search), texts(search).contains("最近搜索\n王建国\n红烧\n"));
		// History is kept per user, so the anonymous device id has none.
		assertTrue(backend.misc.history("udid:").isEmpty());
		// Tapping the list's first row clears the user's whole history on the server, after which
		// the no-data view replaces the list.
		recent.getAdapter().getView(0, null, recent).performClick();
		idle();
		assertTrue(backend.misc.history(TEL).isEmpty());
		assertTrue(view(search, R.id.search_nodata_rl).isShown() && !recent.isShown());
	}

	@Test
	public void aSearchThatFindsNothingShowsNoDataAndEnterStaysPut() throws Exception {
		SearchActivity search = next(launch("app:///search"));
		EditText text = view(search, R.id.frame_top_search_et);
		text.setText("鲁菜"); // only 北京's chefs cook it, and the caller is in 上海
		idle();
		assertTrue(texts(search).contains("没有找到相关结果"));
		// With no results, neither Enter nor the chef button starts a screen or records a search.
		enter(text);
		view(search, R.id.frame_top_search_chef).performClick();
		idle();
		assertNull(shadowOf(search).getNextStartedActivity());
		assertTrue(backend.misc.history("udid:").isEmpty());
	}

	@Test
	public void helpListsTheTopicsAndOpensEachPage() throws Exception {
		HelpActivity help = next(launch("app:///help"));
		assertTrue(texts(help).contains("如何预约厨师\n如何取消订单\n支付与退款\n"));
		ListView list = view(help, R.id.help_listView);
		// Clicks position 1, the second topic, whose page id is 2.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		WebViewActivity page = next(help);
		assertTrue(texts(page).contains("如何取消订单"));
		String url = shadowOf((WebView) view(page, R.id.webView)).getLastLoadedUrl();
		// The browser screen appends an empty sid when nobody is signed in, and the platform.
		assertEquals(backend.url() + "helpPage?id=2&sid=&platform=android", url);
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyOneIsNotSent() throws Exception {
		signIn(TEL);
		FeedBackActivity feedback = next(launch("app:///feedBack"));
		// An empty submit only shows a prompt and sends nothing.
		view(feedback, R.id.feedback_submit_btn).performClick();
		idle();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) view(feedback, R.id.feedback_content_et)).setText("  希望增加素食套餐  ");
		((EditText) view(feedback, R.id.feedback_tel_et)).setText(TEL);
		view(feedback, R.id.feedback_submit_btn).performClick();
		idle();
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		assertEquals(1, backend.misc.feedback.size());
		JSONObject taken = backend.misc.feedback.get(0);
		// The content arrives trimmed of its surrounding spaces, and "who" is the signed-in phone.
		assertEquals(TEL + " 希望增加素食套餐 " + TEL, taken.getString("who") + " " + taken.getString("content") + " " + taken.getString("tel"));
	}

	@Test
	public void aboutShowsTheVersionAndBothQrCodesAndALongPressOpensTheEgg() throws Exception {
		AboutActivity about = next(launch("app:///about"));
		assertTrue(texts(about), texts(about).startsWith("关于\n") && texts(about).contains("\nV1.9.2 for Android\n"));
		ImageView android = view(about, R.id.imgAndroid), ios = view(about, R.id.imgIOS);
		until(() -> {
			// Volley hands pictures on in batches, a tenth of a second apart.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return android.getDrawable() != null && ios.getDrawable() != null;
		});
		// A long press on the version text opens the egg screen, which shows the version and
		// build.
		view(about, R.id.txtVersion).performLongClick();
		EggActivity egg = next(about);
		assertTrue(texts(egg).contains("V1.9.2\nBuild "));
	}

	@Test
	public void sharesThroughTheBoardOrDirectlyAndTellsTheServer() throws Exception {
		signIn(TEL);
		AboutActivity about = next(launch("app:///about"));
		view(about, R.id.frame_share).performClick();
		idle();
		popup().findViewById(R.id.popup_shareboard_wx).performClick();
		idle();
		// Each callback reads as the share type, the id and the user; a share from the about board
		// has type "with" and an empty id.
		assertEquals("[with  " + TEL + "]", callbacks());

		// A share link that names a shareType goes straight to that channel without the board, and
		// reports type "chef" and id "1".
		launch("app:///share?url=" + URLEncoder.encode(backend.url() + "sharePage?type=chef&id=1", "UTF-8")
				+ "&title=王建国&src=&type=chef&id=1&content=本帮菜&shareType=circle");
		idle();
		assertEquals("[with  " + TEL + ", chef 1 " + TEL + "]", callbacks());
	}

	@Test
	public void aShareThatFailsOrWhoseSignInIsCancelledTellsTheServerNothing() throws Exception {
		AboutActivity about = next(launch("app:///about"));
		view(about, R.id.frame_share).performClick();
		idle();
		try {
			// A share result of 40000 counts as failed and a declined sign-in as cancelled;
			// neither may reach the server.
			UMServiceFactory.setShareResult(40000);
			popup().findViewById(R.id.popup_shareboard_wb).performClick();
			idle();
			UMServiceFactory.setShareResult(200);
			OauthHelper.setShareAuthorised(false);
			popup().findViewById(R.id.popup_shareboard_qzone).performClick();
			idle();
			assertEquals("[]", callbacks());
			OauthHelper.setShareAuthorised(true);
			popup().findViewById(R.id.popup_shareboard_qzone).performClick();
			idle();
			// Once authorised, the same board share is reported with the anonymous device id.
			assertEquals("[with  udid:]", callbacks());
		} finally {
			UMServiceFactory.setShareResult(200);
			OauthHelper.setShareAuthorised(true);
		}
	}

	@Test
	public void theChatTokenIsFetchedOnceAndTheTopRightButtonOpensTheChatOrTheHotline() throws Exception {
		signIn(TEL);
		MainActivity main = launch(null);
		// Signing in fetches the chat token, stores it with the user and connects the chat library
		// with it.
		assertEquals("rong-" + TEL, UserHelper.getInstance(main).getRondId());
		assertEquals("rong-" + TEL, RongIM.getConnectedToken());
		view(main, R.id.frame_top_index_call_rl).performClick();
		View services = popup();
		assertTrue(texts(services).contains("在线客服\n客服热线\n"));
		services.findViewById(R.id.popup_customerservice_rl1).performClick();
		// The first row opens the online service chat with its fixed id; the second dials the
		// hotline.
		assertEquals("KEFU1433169167852", RongIM.getOpenChat());
		services.findViewById(R.id.popup_customerservice_rl2).performClick();
		assertEquals("tel:4000000000", started(main).getDataString());

		// A later launch reuses the stored token and does not ask the server again.
		long asked = count("rongim");
		launch(null);
		assertEquals(asked, count("rongim"));
	}

	@Test
	public void theHotlineDialsTheNumberAfterTheConfirmWhereOneIsAsked() throws Exception {
		// Without a confirm message the link dials at once with ACTION_DIAL.
		MainActivity main = launch("app:///telephone?number=4000123456");
		Intent dial = started(main);
		assertEquals(Intent.ACTION_DIAL + " tel:4000123456", dial.getAction() + " " + dial.getDataString());

		OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderId", "7")).setup().get();
		Navigation.toUrl("app:///telephone?number=4000654321&secConfirmMsg=" + URLEncoder.encode("拨打厨师电话？", "UTF-8"), order);
		// With secConfirmMsg, nothing starts until the dialog's confirm button is pressed.
		assertNull(shadowOf(order).getNextStartedActivity());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打厨师电话？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("tel:4000654321", started(order).getDataString());
	}

	@Test
	public void aPushMessageShowsADialogThatOpensItsPage() throws Exception {
		MainActivity main = launch(null);
		String url = backend.url() + "helpPage?id=3";
		// Delivers a push with a title, a message and extras JSON that carries the page url.
		JPushInterface.deliverMessage(main, "烧饭饭", "退款规则有更新", "{\"url\":\"" + url + "\"}");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog title is a fixed label, not the push's own title.
		assertEquals("消息 退款规则有更新", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
		assertEquals("点击查看", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JPushNotifActivity page = next(main);
		// The push screen loads the url unchanged, without the sid and platform that the browser
		// screen appends.
		assertEquals(url, shadowOf((WebView) view(page, R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void webLinksOpenTheBrowserScreenAndNeedLoginAsksForTheLoginFirst() throws Exception {
		String url = backend.url() + "helpPage?id=1";
		WebViewActivity page = next(launch("app:///webview?url=" + URLEncoder.encode(url, "UTF-8")));
		assertEquals(url + "&sid=&platform=android", shadowOf((WebView) view(page, R.id.webView)).getLastLoadedUrl());
		// A page's link to the personal centre opens it on the main screen.
		shadowOf((WebView) view(page, R.id.webView)).getWebViewClient().shouldOverrideUrlLoading(view(page, R.id.webView), "app:///personal");
		assertTrue(texts(next(page)).contains("帮助中心"));

		// A link with needLogin opened while signed out starts the login screen, handing it the
		// full url to return to.
		MainActivity main = launch(url + "&needLogin=1");
		Intent login = started(main);
		assertEquals(LoginActivity.class.getName() + " " + url + "&needLogin=1", login.getComponent().getClassName() + " " + login.getStringExtra("url"));
		signIn(TEL);
		page = next(launch(url + "&needLogin=1"));
		// Once signed in, the same link opens the page with the user's weblog id as its sid.
		assertTrue(shadowOf((WebView) view(page, R.id.webView)).getLastLoadedUrl().startsWith(url + "&needLogin=1&sid=" + UserHelper.getInstance(page).getWeblogId()));
	}

	@Test
	public void rateTheAppOpensTheMarketFromTheLinkAndFromTheTenthLaunchPrompt() throws Exception {
		MainActivity main = launch("app:///commentApp");
		assertEquals("market://search?q=pname:com.telvanor", started(main).getDataString());

		// The first launch does not ask; nine earlier launches make the tenth ask.
		launch(null);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(before == null || before.findViewById(R.id.evaluate) == null);
		// Stores nine earlier launches, so the next launch is the tenth and shows the rate prompt.
		RuntimeEnvironment.getApplication().getSharedPreferences("launchTime", Context.MODE_PRIVATE).edit().putInt("launchTime", 9).commit();
		main = launch(null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(prompt.getWindow().getDecorView()).contains("喜欢烧饭饭吗？给我们评个分吧"));
		// Its evaluate button opens the market search for the package and closes the prompt.
		prompt.findViewById(R.id.evaluate).performClick();
		Intent market = started(main);
		assertEquals(Intent.ACTION_VIEW + " market://search?q=pname:com.telvanor", market.getAction() + " " + market.getDataString());
		assertFalse(prompt.isShowing());
	}

	@Test
	public void aCommentPhotoEnlargesInThePagerAndDeletingItLeavesTheOthers() throws Exception {
		// The device's media scanner, which the platform asks when a camera intent names a file: the file is its own answer.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		CommentActivity comment = next(launch("app:///orderComment?orderId=7&name=" + URLEncoder.encode("王建国", "UTF-8") + "&src="));
		for (int i = 0; i < 2; i++) {
			view(comment, R.id.addpic_iv).performClick();
			popup().findViewById(R.id.take_photo).performClick();
			Intent camera = started(comment);
			// Writes a picture to the file the camera intent names, with a second argument of 400
			// and then 500.
			photo(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 400 + i * 100);
			// The result intent is empty, because the app reads the file it named itself.
			shadowOf(comment).receiveResult(camera, Activity.RESULT_OK, new Intent());
			// An effectively final copy of the index, which the lambda needs.
			int shown = i + 1;
			until(() -> view(comment, shown == 1 ? R.id.addpic1_iv : R.id.addpic2_iv).isShown());
		}
		// With two photos taken, the third slot is not shown.
		assertFalse(view(comment, R.id.addpic3_rl).isShown());

		view(comment, R.id.addpic2_rl).performClick();
		Intent enlarge = started(comment);
		// The system hands the screen a copy of the intent, as it goes through a parcel.
		android.os.Parcel parcel = android.os.Parcel.obtain();
		enlarge.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent handed = Intent.CREATOR.createFromParcel(parcel);
		// The paths are read from the intent as the comment screen sent it, to compare with the
		// deleted path later.
		ArrayList<String> paths = enlarge.getStringArrayListExtra("path");
		LargenPictureActivity large = Robolectric.buildActivity(LargenPictureActivity.class, handed).setup().get();
		ViewPager pager = view(large, R.id.viewpager);
		// Two photos, the second one current, and one dot per photo.
		assertEquals("2 1 2", pager.getAdapter().getCount() + " " + pager.getCurrentItem() + " "
				+ ((LinearLayout) view(large, R.id.dots_container)).getChildCount());
		view(large, R.id.delete_rl).performClick();
		assertEquals(1, pager.getAdapter().getCount());
		// Going back returns the deleted paths as the "delete" extra, here only the second
		// photo's.
		large.onBackPressed();
		Intent result = shadowOf(large).getResultIntent();
		assertEquals(Arrays.asList(paths.get(1)), result.getStringArrayListExtra("delete"));
		// Passing that result back to the comment screen keeps the first photo and hides the
		// second slot.
		shadowOf(comment).receiveResult(enlarge, shadowOf(large).getResultCode(), result);
		assertTrue(view(comment, R.id.addpic1_iv).isShown());
		assertFalse(view(comment, R.id.addpic2_rl).isShown());
	}

	/**
	 * Only call does work: for any method it answers with a file Uri of the path it is given,
	 * under EXTRA_STREAM. onCreate returns true so the provider counts as loaded, and the other
	 * operations return null or zero.
	 */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(android.net.Uri u) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		public int delete(android.net.Uri u, String s, String[] a) {
			return 0;
		}

		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Presses and lets go of Enter in the field, as the keyboard does. */
	private static void enter(EditText text) {
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}
}
