/*
 * Robolectric tests that drive the home screen against the seeded backend from the AppTest base.
 * They cover the banner gallery, the paged feed with pull-to-refresh and scroll loading, the
 * header blocks, the city popup, the tip strips, version checks with the update download, and
 * retries of a failing feed. Each test launches a screen, acts on views found by id, and then
 * checks two things: what the backend recorded through last(), calls or count, and which activity
 * or service was started. Changes to backend.seed are made before launching or before a pull,
 * because the screen only sees them on its next request.
 */
package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.activity.MainActivity;
import com.telvanor.activity.SoftwareService;
import com.telvanor.activity.TicketActivity;
import com.telvanor.activity.WelcomeActivity;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.fragment.IndexFragment;
import com.telvanor.server.Backend;
import com.telvanor.view.CustomHomeGallery;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeTest extends AppTest {
	@After
	public void homeCity() {
		// Constant.cityId is static and switchesCityAndLeavesAClosedOneAlone changes it, so it is
		// reset after every test to keep later tests from inheriting the switched city.
		Constant.cityId = "";
	}

	/** A phone-sized screen, so that the list scrolls. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void browsesTheFeedPagesOnScrollRefreshesOnPullAndOpensRows() throws Exception {
		MainActivity main = launch(null);
		CustomHomeGallery banners = view(main, R.id.bannerGallery);
		// Clicks position 1, the second banner, with the adapter's own item id, and expects the
		// combo the seed gives that banner.
		banners.performItemClick(null, 1, banners.getAdapter().getItemId(1));
		assertEquals("2", opened(main, DishDetailsActivity.class).getStringExtra("comboId"));
		assertTrue(texts(main).contains("预约厨师\n名厨上门\n现做现吃\n点我挑厨师\n精选套餐"));

		// Three more chefs in Shanghai and a page of 8: a pull brings page 1 again, scrolling to the end the rest.
		for (int i = 0; i < 3; i++) {
			// The toString round trip copies chef 1 into a new object, so each added chef can get
			// its own id ("90", "91", "92") without altering chef 1.
			backend.seed.getJSONArray("chefs").put(new JSONObject(backend.home.chef("1").toString()).put("chefId", "9" + i).put("chefName", "新厨师" + i));
		}
		// Counts every chef and combo in city "1", the starting city, which is the number of feed
		// rows the backend can return across all pages.
		int rows = 0;
		for (String area : new String[] {"chefs", "combos"}) {
			for (JSONObject row : backend.list(area)) {
				rows += row.getString("cityId").equals("1") ? 1 : 0;
			}
		}
		((IndexFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).pageSize = "8";
		pull(view(main, R.id.index_pullrefresh));
		ListView list = view(main, R.id.index_listView);
		// The list count carries two rows that are not feed entries on top of the 8 rows of page
		// 1.
		assertEquals(2 + 8, list.getCount());
		scrollToEnd(list);
		// Scrolling to the end fetches page 2, which holds the rest, so the count becomes 2 plus
		// every row in the city.
		assertEquals(2 + rows, list.getCount());
		assertEquals("indexPage 2 8", last().path + " " + last().p("pageNum") + " " + last().p("pageSize"));
		assertTrue(texts(main).contains("粤式两菜一汤"));

		// A row opens its chef (a resting one as unavailable) or its combo.
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals("1", opened(main, ChefDetailsActivity.class).getStringExtra("chefId"));
		list.getAdapter().getView(4, null, list).performClick();
		Intent resting = opened(main, ChefDetailsActivity.class);
		assertEquals("3 1", resting.getStringExtra("chefId") + " " + resting.getStringExtra("isUnavailable"));
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		assertEquals("3", opened(main, DishDetailsActivity.class).getStringExtra("comboId"));
	}

	/** A fling past the row that asks for the next page still asks for it; a next page that failed is asked for again. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aFlingLoadsTheNextFeedPageAlsoAfterAFailedOne() throws Exception {
		for (int i = 0; i < 3; i++) {
			backend.seed.getJSONArray("chefs").put(new JSONObject(backend.home.chef("1").toString()).put("chefId", "9" + i));
		}
		// While the returned flag stays true, indexPage requests for page 2 fail.
		AtomicBoolean failing = failing("indexPage", "2");
		MainActivity main = launch(null);
		((IndexFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).pageSize = "8";
		pull(view(main, R.id.index_pullrefresh));
		ListView list = view(main, R.id.index_listView);
		fling(list);
		// Page 2 failed and the feed came again from page 1, from which the next fling goes on to page 2.
		assertEquals("indexPage 1 10", last().path + " " + last().p("pageNum") + " " + list.getCount());
		failing.set(false);
		fling(list);
		// Once failures stop, the same fling reaches page 2 and the list grows by its row to 11.
		assertEquals("indexPage 2 11", last().path + " " + last().p("pageNum") + " " + list.getCount());
	}

	/** After a feed with fewer than four blocks the header keeps its blocks, and a tap on one follows the block it shows. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aBlockTapAfterAFeedWithFewerBlocksFollowsTheBlockShown() throws Exception {
		MainActivity main = launch(null);
		// The block is removed only after launch, so the header was first built with four blocks
		// and the pull then brings three.
		backend.seed.getJSONArray("blocks").remove(3);
		pull(view(main, R.id.index_pullrefresh));
		View block = view(main, R.id.block_5_ll);
		long t = SystemClock.uptimeMillis();
		// A real down and up pair with one down time is used rather than performClick, so the
		// block's touch handling runs as a finger would make it.
		block.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		block.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Advances the main looper clock so that any delayed handling of the tap runs before the
		// opened screen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		opened(main, TicketActivity.class);
	}

	@Test
	public void switchesCityAndLeavesAClosedOneAlone() throws Exception {
		MainActivity main = launch(null);
		TextView city = view(main, R.id.frame_top_index_tv);
		assertEquals("上海", city.getText().toString());
		view(main, R.id.frame_top_index_rl).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cities = popup.getContentView().findViewById(R.id.popup_indexcity_lv);

		// Adapter position 2 is a city marked as not yet open; its row shows the marker view.
		View closed = cities.getAdapter().getView(2, null, cities);
		assertEquals("广州 暂未开通", ((TextView) closed.findViewById(R.id.index_city_tv)).getText() + " "
				+ (closed.findViewById(R.id.index_city_unused).getVisibility() == View.VISIBLE ? "暂未开通" : ""));
		// Tapping a closed city must make no backend call and must leave the popup open.
		int calls = backend.calls.size();
		closed.findViewById(R.id.index_city_rl).performClick();
		idle();
		assertEquals(calls, backend.calls.size());
		assertTrue(popup.isShowing());

		// Position 1 is an open city: the popup closes, the label changes, and the next request
		// carries its cityId "2" in a header.
		cities.getAdapter().getView(1, null, cities).findViewById(R.id.index_city_rl).performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals("北京", city.getText().toString());
		assertEquals("2", last().header("cityId"));
		String shown = texts(main);
		// The feed now holds the new city's chef and combo and no longer shows the first city's
		// chef.
		assertTrue(shown, shown.contains("赵德胜") && shown.contains("鲁味四菜一汤") && !shown.contains("王建国"));
	}

	@Test
	public void tipStripsFollowTheirLinkAndStayClosed() throws Exception {
		MainActivity main = launch(null);
		View top = view(main, R.id.index_top_info_fl), bottom = view(main, R.id.index_bottom_info_fl);
		assertTrue(top.isShown() && bottom.isShown());
		// One strip is closed with its x; the other is tapped, which follows its link and also
		// hides it.
		view(main, R.id.top_x).performClick();
		bottom.performClick();
		idle();
		assertFalse(top.isShown() || bottom.isShown());
		assertTrue(opened(main, TicketActivity.class) != null);
		// Each closed strip is reported once as "tip", the strip id and the device id, because
		// nobody is signed in.
		assertEquals("[tip tip1 udid:, tip tip2 udid:]", callbacks());

		// This device no longer gets them; a signed-in user who closed none still does.
		MainActivity again = launch(null);
		assertFalse(view(again, R.id.index_top_info_fl).isShown() || view(again, R.id.index_bottom_info_fl).isShown());
		// Closing is remembered per device, but a signed-in user has their own record, so both
		// strips show again for them and the report carries the phone number.
		signIn("13800000001");
		MainActivity user = launch(null);
		assertTrue(view(user, R.id.index_top_info_fl).isShown() && view(user, R.id.index_bottom_info_fl).isShown());
		view(user, R.id.bottom_x).performClick();
		idle();
		assertEquals("[tip tip1 udid:, tip tip2 udid:, tip tip2 13800000001]", callbacks());
	}

	@Test
	public void offersANewerVersionAtTheStartAndDownloadsIt() throws Exception {
		// Seeds a latest version above the app's own, so the welcome screen offers an update.
		JSONObject version = backend.seed.getJSONObject("version").put("latest", "1.9.3");
		// Reports external storage as mounted, since the download is written under
		// Constant.CACHE_PATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(version.getString("updateMessage"), shadowOf(dialog).getMessage().toString());
		// A visible cancel button marks the update as optional.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		Intent download = confirm(dialog);
		// Runs the download service's work at once on the test thread instead of leaving it
		// queued.
		Robolectric.buildIntentService(SoftwareService.class, download).create().handleIntent();
		File apk = new File(Constant.CACHE_PATH, "telvanor-1.9.3.apk");
		assertEquals("update package download/telvanor-1.9.3.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// After writing the file, the service starts an ACTION_VIEW on the apk's path so it can be
		// installed.
		assertEquals(Intent.ACTION_VIEW + " " + apk.toURI().getPath(), install.getAction() + " " + install.getData().getPath());
		// The start goes on to the home tab once the dialog has closed (the system gives the window its focus back).
		welcome.onWindowFocusChanged(true);
		assertTrue(texts(next(welcome)).contains("王建国"));
	}

	@Test
	public void checkVersionSaysLatestThenOffersAForcedUpdate() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = launch("app:///checkVersion");
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// updateType "1" makes the update forced: the dialog cannot be cancelled and has no cancel
		// button.
		backend.seed.getJSONObject("version").put("latest", "2.0.0").put("updateType", "1");
		Navigation.toUrl("app:///checkVersion", main);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable() || dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		Intent download = confirm(dialog);
		assertEquals(backend.url() + "download/telvanor-2.0.0.apk", download.getStringExtra("url"));
		assertTrue(texts(main).contains("王建国"));
	}

	@Test
	public void retriesTheFeedWhenTheServerFails() throws Exception {
		// A one-element array lets the lambda count down a shared counter, so exactly the first
		// two indexPage calls throw.
		int[] failures = {2};
		backend.on("indexPage", c -> {
			if (failures[0]-- > 0) {
				throw new IllegalStateException("stand-in failing indexPage on purpose");
			}
			return backend.home.indexPage(c);
		});
		MainActivity main = launch(null);
		assertTrue(texts(main).contains("王建国"));
		// Both first requests (on create and on resume) failed and were retried, with one retry left.
		assertEquals(1, main.failCount);
		// 4 requests are the two failed first requests plus one successful retry of each.
		assertEquals(4, count("indexPage"));
	}

	/** Taps the dialog's confirm button; returns the download the app started. */
	private static Intent confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the dialog to close before reading the services the confirm started.
		until(() -> !dialog.isShowing());
		// Drains the started services in order and skips any that are not the download, so other
		// services started at the same time do not matter.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (started.getComponent().getClassName().equals(SoftwareService.class.getName())) {
				return started;
			}
		}
		throw new AssertionError("no download started");
	}

	/** The screen the activity started last, checked to be of that class. */
	private static Intent opened(MainActivity main, Class<?> screen) {
		// getNextStartedActivity consumes the started screens in order, so successive calls check
		// successive navigations.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
