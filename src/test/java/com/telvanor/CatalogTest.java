package com.telvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.activity.ChefListActivity;
import com.telvanor.activity.CommentListActivity;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.activity.DishListActivity;
import com.telvanor.activity.FavoriteListActivity;
import com.telvanor.activity.LargenPictureActivity;
import com.telvanor.activity.LoginActivity;
import com.telvanor.activity.MainActivity;
import com.telvanor.server.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Chefs and combos: the lists with their filters, the details, the comments and the favourites. */
@Config(qualifiers = "w360dp-h640dp")
public class CatalogTest extends Ordering {

	@Test
	public void browsesChefsNarrowedByTheMenusAndPagesOnScroll() throws Exception {
		// With twelve copies the list reaches 15 rows: 12 on page 1 and the rest on page 2.
		copies("chefs", "1", 12);
		MainActivity main = launch("app:///chefList");
		ListView list = view(main, R.id.chef_listView);
		assertEquals(12, list.getCount());
		scrollToEnd(list);
		assertEquals(15, list.getCount());
		assertEquals("chefList 2", last().path + " " + last().p("pageNum"));
		// The seed has a chef that neither page shows.
		assertFalse(texts(main).contains("赵德胜"));

		// 菜系 is a two-level menu: a group on the left opens its cuisines on the right.
		LinearLayout white = view(main, R.id.frame_filter_white_root);
		tab(white, 1);
		ListView left = popup().findViewById(R.id.popup_filter_menu_left_lv);
		// performItemClick with a null view picks by position; position 1 of the left menu is the
		// group whose cuisines the right menu then lists.
		left.performItemClick(null, 1, 1);
		ListView right = popup().findViewById(R.id.popup_filter_menu_right_lv);
		assertEquals("本帮菜 川菜 粤菜", rows(right, R.id.item_filter_right_tv));
		right.performItemClick(null, 1, 1);
		idle();
		assertEquals("cuisine:川菜,", last().p("pageFilter"));
		assertEquals(1, list.getCount());
		assertTrue(texts(main).contains("李秀英"));

		// 排序 is a one-level list; its choice keeps the cuisine.
		tab(white, 2);
		ListView sorts = popup().findViewById(R.id.popup_filter_menu_lv);
		assertEquals("默认排序 评分最高 距离最近 接单最多", rows(sorts, R.id.item_filter_single_tv));
		sorts.performItemClick(null, 1, 1);
		idle();
		// The sort choice is appended after the cuisine, so choices accumulate in the order they
		// were made.
		assertEquals("cuisine:川菜,sort:grade,", last().p("pageFilter"));
		assertTrue(texts(main).contains("川菜\n评分最高\n"));
	}

	@Test
	public void aFilterThatMatchesNoChefShowsNoData() throws Exception {
		MainActivity main = launch("app:///chefList");
		LinearLayout black = view(main, R.id.frame_filter_black_root);
		// Tab 1 of the black bar applies status:1 at once, with no popup.
		tab(black, 1);
		idle();
		assertEquals("status:1,", last().p("pageFilter"));
		tab(view(main, R.id.frame_filter_white_root), 0);
		ListView areas = popup().findViewById(R.id.popup_filter_menu_lv);
		assertEquals("全部区域 徐汇区 静安区 浦东新区", rows(areas, R.id.item_filter_single_tv));
		// Position 3 of the area list goes out as area:103, the area's id rather than its
		// position.
		areas.performItemClick(null, 3, 3);
		idle();
		assertEquals("status:1,area:103,", last().p("pageFilter"));
		String shown = texts(main);
		// With no match, the list shows its empty-state text instead of rows.
		assertTrue(shown, shown.contains("暂无相关大厨") && !shown.contains("陈志强"));
	}

	@Test
	public void theCalendarFilterNarrowsAChefListOpenedByItsUrl() throws Exception {
		// The link's params are sent as a separate params parameter on each list request, beside
		// pageFilter.
		ChefListActivity chefs = screen("app:///paramsChefList?params=status:1");
		ListView list = view(chefs, R.id.chef_listView);
		assertEquals(2, list.getCount());

		// On the calendar's last bookable day, at noon, a live order takes 李秀英 and only 王建国 is free.
		int last = backend.seed.getJSONObject("calendar").getInt("days");
		taken("2", stamp(last, "12:00"), "1");
		tab(view(chefs, R.id.frame_filter_white_root), 3);
		View calendar = popup();
		GridView days = calendar.findViewById(R.id.calendar_gv_date);
		LocalDate day = LocalDate.now().plusDays(last);
		// Each date cell is built through the adapter, and the one showing that day of the month
		// is clicked; a grid showing the same number twice would get two clicks.
		for (int i = 0; i < days.getCount(); i++) {
			TextView d = days.getAdapter().getView(i, null, days).findViewById(R.id.calendar_date_tv);
			if (d.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
				days.performItemClick(null, i, i);
			}
		}
		calendar.findViewById(R.id.calendar_filter_dinner_rl).performClick();
		calendar.findViewById(R.id.calendar_confirmhorizontal).performClick();
		idle();
		// The date goes out in ISO form, since LocalDate.toString gives year-month-day.
		assertEquals("status:1 date:" + day + ",period:中午,", last().p("params") + " " + last().p("pageFilter"));
		assertEquals(1, list.getCount());
		assertTrue(texts(chefs).contains("王建国"));
	}

	@Test
	public void browsesCombosNarrowedByPriceAndPagesOnScroll() throws Exception {
		copies("combos", "2", 12);
		MainActivity main = launch("app:///comboList");
		ListView list = view(main, R.id.chef_listView);
		assertEquals(12, list.getCount());
		scrollToEnd(list);
		assertEquals(15, list.getCount());

		tab(view(main, R.id.frame_filter_white_root), 1);
		ListView prices = popup().findViewById(R.id.popup_filter_menu_lv);
		prices.performItemClick(null, 1, 1);
		idle();
		// Position 1 of the price menu goes out as price:0-150 and leaves a single combo.
		assertEquals("price:0-150,", last().p("pageFilter"));
		assertEquals(1, list.getCount());
		assertTrue(texts(main).contains("粤式两菜一汤"));

		// The params link narrows the combos by cuisine without any filter tap.
		DishListActivity combos = screen("app:///paramsComboList?params=cuisine:本帮菜");
		String shown = texts(combos);
		assertTrue(shown, shown.contains("本帮四菜一汤") && !shown.contains("川味六菜一汤"));
	}

	/** A fling past the row that asks for the next page still asks for it; a next page that failed is asked for again. */
	@Test
	public void aFlingLoadsTheNextChefsAlsoAfterAFailedPage() throws Exception {
		copies("chefs", "1", 12);
		// failing replaces the chefList handler: page 2 fails until the flag is cleared, and all
		// other calls go to the earlier handler.
		AtomicBoolean failing = failing("chefList", "2");
		MainActivity main = launch("app:///chefList");
		ListView list = view(main, R.id.chef_listView);
		fling(list);
		// Page 2 failed and the list came again from page 1, from which the next fling goes on to page 2.
		assertEquals("chefList 1 12", last().path + " " + last().p("pageNum") + " " + list.getCount());
		failing.set(false);
		fling(list);
		// Page 2 now adds the 3 rows beyond the first 12.
		assertEquals("chefList 2 15", last().path + " " + last().p("pageNum") + " " + list.getCount());
	}

	/** A fling loads the next combos; a next page that comes with no data adds no row. */
	@Test
	public void aFlingLoadsTheNextCombosAndAPageWithNoDataAddsNone() throws Exception {
		copies("combos", "2", 12);
		boolean[] none = {true};
		Backend.Api combos = backend.api("comboList");
		// JSONObject.NULL answers page 2 with no data instead of failing it; every other call goes
		// to the handler captured before.
		backend.on("comboList", c -> c.p("pageNum").equals("2") && none[0] ? JSONObject.NULL : combos.call(c));
		MainActivity main = launch("app:///comboList");
		ListView list = view(main, R.id.chef_listView);
		fling(list);
		// Page 2 was asked for, yet the count stays at 12.
		assertEquals("comboList 2 12", last().path + " " + last().p("pageNum") + " " + list.getCount());

		none[0] = false;
		// A fresh screen starts again from page 1, and its fling now brings in page 2's rows.
		main = launch("app:///comboList");
		list = view(main, R.id.chef_listView);
		fling(list);
		assertEquals(15, list.getCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h2400dp")
	public void showsAChefAndEnlargesTheAvatar() throws Exception {
		ChefDetailsActivity chef = screen("app:///chefDetail?chefId=1");
		String shown = texts(chef);
		for (String s : new String[] {"王建国", "326人已预订", "擅长菜系", "本帮菜", "金牌厨师", "拿手菜：红烧肉", "准时上门，厨房收拾得很干净。",
				"更多评论(2)", "厨师证", "健康证", "身份证", "预约"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		assertEquals(view(chef, R.id.chefdetails_lv).getWidth(), view(chef, R.id.bannerGallery).getWidth());
		view(chef, R.id.chefhead_avatar).performClick();
		Intent enlarge = shadowOf(chef).getNextStartedActivity();
		assertEquals(LargenPictureActivity.class.getName(), enlarge.getComponent().getClassName());
		// The avatar opens LargenPictureActivity with a one-element path list holding the chef's
		// big image URL from the Backend.
		assertEquals(Arrays.asList(backend.img("chefbig1")), enlarge.getStringArrayListExtra("path"));
	}

	@Test
	public void aChefPageTheServerFailsOn_dropsItsLoadingDialog() throws Exception {
		// Every cookDetail call fails; the screen still showed a ProgressDialog while loading, and
		// the dialog must be dismissed after the failure.
		backend.on("cookDetail", c -> {
			throw new IllegalStateException("stand-in failing cookDetail on purpose");
		});
		screen("app:///chefDetail?chefId=1");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	@Config(qualifiers = "w360dp-h2400dp")
	public void showsAComboAndTheDeliveryOfTheChosenArea() throws Exception {
		for (int i = 0; i < 3; i++) {
			// The three comments added here are counted in the total on the more-comments label.
			backend.catalog.comments.add(Backend.o("chefId", "1", "comboId", "1", "tel", "135****1000", "level", "好评", "taste", "5",
					"service", "5", "content", "又订了一次", "commentTime", "2026-11-0" + (i + 1)));
		}
		DishDetailsActivity combo = screen("app:///comboDetail?comboId=1");
		String shown = texts(combo);
		for (String s : new String[] {"本帮四菜一汤", "56人已预订", "菜肴￥128 + 厨师￥99", "￥227", "1. 红烧肉", "王建国", "红烧肉入口即化，孩子很喜欢。",
				"更多评论(5)", "选择配送区域，查看最早送达时间"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// The area row first asks getArea; confirming the popup's default choice reloads
		// comboDetail with areaId 101.
		view(combo, R.id.linDeliveryArea).performClick();
		idle();
		assertEquals("getArea", last().path);
		popup().findViewById(R.id.popup_makeorder_confirm).performClick();
		idle();
		assertEquals("comboDetail 1 101", last().path + " " + last().p("comboId") + " " + last().p("areaId"));
		TextView need = view(combo, R.id.tv_need_data);
		assertEquals("配送至徐汇区：最早今天送达", need.getText().toString());
	}

	/** A chef's picture dish is as high as its height scaled to the screen (360 of 320), a seller with two labels shows. */
	@Test
	@Config(qualifiers = "w360dp-h2400dp")
	public void scalesAPictureDishAndShowsASellerWithTwoLabels() throws Exception {
		// Wraps the catalogue's own cookDetail reply and replaces recnameDetail with a single
		// image dish 200 high.
		backend.on("cookDetail", c -> ((JSONObject) backend.catalog.cookDetail(c)).put("recnameDetail",
				new JSONArray().put(Backend.o("type", "img", "title", "红烧肉", "value", backend.img("dish1"), "height", "200"))));
		ChefDetailsActivity chef = screen("app:///chefDetail?chefId=1");
		// 200 × 360 / 320 = 225: the dish's height is scaled by the screen width over 320.
		assertEquals(225, view(chef, R.id.imgRecomment).getLayoutParams().height);
		backend.on("comboDetail", c -> {
			JSONObject combo = (JSONObject) backend.catalog.comboDetail(c);
			// Removing the third partner label leaves two, the case named in the test.
			combo.getJSONArray("partnerLabel").remove(2);
			return combo;
		});
		DishDetailsActivity combo = screen("app:///comboDetail?comboId=1");
		assertTrue(texts(combo).contains("王建国\n厨师等级\n金牌厨师"));
	}

	@Test
	public void readsAChefsCommentsByTabAndPage() throws Exception {
		String[] levels = {"好评", "中评", "差评"};
		// The twelve comments cycle through the three levels, four each; with the two the seed
		// already has, both counted in the first level, the tabs total 14.
		for (int i = 0; i < 12; i++) {
			backend.catalog.comments.add(Backend.o("chefId", "1", "comboId", "1", "tel", "135****10" + (10 + i), "level", levels[i % 3],
					"taste", "4", "service", "4", "content", "第" + i + "条评论", "commentTime", "2026-10-" + (10 + i)));
		}
		ChefDetailsActivity chef = screen("app:///chefDetail?chefId=1");
		// setSelection(4) brings the rows holding the more-comments link into view before it is
		// tapped.
		ListView.class.cast(view(chef, R.id.chefdetails_lv)).setSelection(4);
		idle();
		view(chef, R.id.txtMoreComment).performClick();
		CommentListActivity comments = next(chef);
		String shown = texts(comments);
		assertTrue(shown, shown.contains("全部(14)\n好评(6)\n中评(4)\n差评(4)\n有图(1)\n"));
		ListView list = view(comments, R.id.commentListView);
		// The comment list has one row before the comments, so 12 comments on page 1 make 13 rows.
		assertEquals(1 + 12, list.getCount());
		scrollToEnd(list);
		assertEquals(1 + 14, list.getCount());
		assertEquals("commentList 2 1", last().path + " " + last().p("pageNum") + " " + last().p("chefId"));

		LinearLayout tabs = view(comments, R.id.hsv_ll);
		// Tab 4 goes out as tab 4 and narrows the list to the one comment with pictures.
		tab(tabs, 4);
		idle();
		assertEquals("4", last().p("tab"));
		assertEquals(1 + 1, list.getCount());
		assertTrue(texts(comments).contains("准时上门，厨房收拾得很干净。"));
	}

	@Test
	public void favouritesAndUnfavouritesAChefAndACombo() throws Exception {
		signIn("13800000001");
		ChefDetailsActivity chef = screen("app:///chefDetail?chefId=2");
		view(chef, R.id.rightTwoBtn).performClick();
		idle();
		// The favourite state is read from the resource id the ImageView's drawable was created
		// from.
		assertEquals(R.drawable.icon_favorite_pressed, shadowOf(((ImageView) view(chef, R.id.imgFavorite)).getDrawable()).getCreatedFromResId());
		DishDetailsActivity combo = screen("app:///comboDetail?comboId=3");
		view(combo, R.id.rightTwoBtn).performClick();
		idle();
		// Favourites are kept per phone number as type:id strings, in the order they were added.
		assertEquals(Arrays.asList("chef:2", "combo:3"), backend.catalog.favourites.get("13800000001"));

		// Reopened, the chef shows as a favourite; a tap takes it back.
		chef = screen("app:///chefDetail?chefId=2");
		assertEquals(R.drawable.icon_favorite_pressed, shadowOf(((ImageView) view(chef, R.id.imgFavorite)).getDrawable()).getCreatedFromResId());
		view(chef, R.id.rightTwoBtn).performClick();
		idle();
		assertEquals(Arrays.asList("combo:3"), backend.catalog.favourites.get("13800000001"));
	}

	@Test
	public void aFavouriteTapWhileLoggedOutAsksForTheLogin() throws Exception {
		ChefDetailsActivity chef = screen("app:///chefDetail?chefId=1");
		// The call count taken before the tap shows that a logged-out tap sends nothing to the
		// Backend.
		int calls = backend.calls.size();
		view(chef, R.id.rightTwoBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(chef).getNextStartedActivity().getComponent().getClassName());
		idle();
		assertEquals(calls, backend.calls.size());
		assertEquals(R.drawable.icon_favorite_normal, shadowOf(((ImageView) view(chef, R.id.imgFavorite)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void listsMyFavouritesAndOpensThem() throws Exception {
		signIn("13800000001");
		// Stored with the chef first, yet the screen lists the combo above the chef.
		backend.catalog.favourites.put("13800000001", new java.util.ArrayList<String>(Arrays.asList("chef:1", "combo:2")));
		FavoriteListActivity mine = screen("app:///favorite");
		String shown = texts(mine);
		assertTrue(shown, shown.contains("川味六菜一汤\n￥327\n李秀英\n41人已预订") && shown.contains("王建国") && shown.indexOf("川味") < shown.indexOf("王建国"));
		ListView list = view(mine, R.id.favorite_lv);
		// Position 1 is the chef's row, and opening it passes chefId 1.
		list.performItemClick(null, 1, 1);
		assertEquals("1", shadowOf(mine).getNextStartedActivity().getStringExtra("chefId"));
	}

	@Test
	public void theOrderButtonsTappedBeforeTheDetailsCome_waitForThem() throws Exception {
		signIn("13800000001");
		// started returns the intent without building the screen, so the details screen can be
		// built while the Backend is held.
		Intent opened = started(launch("app:///chefDetail?chefId=1&isFromMakeOrder=1"));
		ChefDetailsActivity chef;
		// The stand-in answers nothing while it is held.
		synchronized (backend) {
			chef = Robolectric.buildActivity(ChefDetailsActivity.class, opened).setup().get();
			// This tap comes before the details have arrived, and the screen must stay open; the
			// second tap, after idle, sets a result carrying the chef's name.
			view(chef, R.id.chefdetails_makeorder_ll).performClick();
		}
		idle();
		assertFalse(chef.isFinishing());
		view(chef, R.id.chefdetails_makeorder_ll).performClick();
		assertEquals("王建国", shadowOf(chef).getResultIntent().getStringExtra("chefName"));

		opened = started(launch("app:///comboDetail?comboId=1"));
		DishDetailsActivity combo;
		synchronized (backend) {
			combo = Robolectric.buildActivity(DishDetailsActivity.class, opened).setup().get();
			view(combo, R.id.btnBuy).performClick();
		}
		idle();
		view(combo, R.id.btnBuy).performClick();
		// substring(0, 8) takes the popup's first line together with its newline.
		assertEquals("请选择服务方式\n", texts(popup()).substring(0, 8));
	}

	@Test
	public void aListPageThatFailsToCome_isAskedForAgainOnTheNextScroll() throws Exception {
		copies("chefs", "1", 12);
		copies("combos", "1", 12);
		for (String link : new String[] {"app:///paramsChefList?params=cuisine:本帮菜", "app:///paramsComboList?params=cuisine:本帮菜"}) {
			// Each link gets a failing handler on the list API it uses, so chef and combo paging
			// are checked the same way.
			AtomicBoolean failing = failing(link.contains("Chef") ? "chefList" : "comboList", "2");
			ListView list = view(screen(link), R.id.chef_listView);
			fling(list);
			// The 12 rows of page 1 remain after the failed page; once the flag is cleared, the
			// next fling asks for page 2 again and its one matching row arrives.
			assertEquals(12, list.getCount());
			failing.set(false);
			fling(list);
			assertEquals(13, list.getCount());
			assertEquals("2", last().p("pageNum"));
		}
	}

	@Test
	public void aFlingToTheEndOfTheComments_loadsTheirNextPage_againIfItFailed() throws Exception {
		for (int i = 0; i < 12; i++) {
			backend.catalog.comments.add(Backend.o("chefId", "1", "comboId", "1", "tel", "135****10" + (10 + i), "level", "好评",
					"taste", "4", "service", "4", "content", "第" + i + "条评论", "commentTime", "2026-10-" + (10 + i)));
		}
		// Built directly with a chefId extra, bypassing the details screen; idle waits for the
		// first page.
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("chefId", "1")).setup().get();
		idle();
		ListView list = view(comments, R.id.commentListView);
		assertEquals(1 + 12, list.getCount());
		AtomicBoolean failing = failing("commentList", "2");
		fling(list);
		assertEquals(1 + 12, list.getCount());
		failing.set(false);
		fling(list);
		assertEquals(1 + 14, list.getCount());
	}

	// ---- helpers

	/** Adds n copies of a seed chef or combo in the same city, so that the list has more than a page. */
	private void copies(String key, String id, int n) throws Exception {
		// The last seed entry whose id matches becomes the model; if none matches, model stays
		// null and copying throws.
		JSONArray all = backend.seed.getJSONArray(key);
		JSONObject model = null;
		for (int i = 0; i < all.length(); i++) {
			model = all.getJSONObject(i).getString(key.equals("chefs") ? "chefId" : "comboId").equals(id) ? all.getJSONObject(i) : model;
		}
		for (int i = 0; i < n; i++) {
			// Each copy is a deep copy made through the model's JSON text, with id "9" + i, so
			// twelve copies get ids 90 to 911.
			all.put(new JSONObject(model.toString()).put(key.equals("chefs") ? "chefId" : "comboId", "9" + i));
		}
	}

	/** Starts the app with a link to a screen of its own, and follows it there. */
	private <T extends Activity> T screen(String link) {
		return next(launch(link));
	}

	/** Taps the i-th item of a filter or tab bar. */
	private void tab(LinearLayout bar, int i) {
		// Each child of the bar wraps an item_in_hsv_rl, which takes the click.
		bar.getChildAt(i).findViewById(R.id.item_in_hsv_rl).performClick();
	}

	/**
	 * Builds every row through the adapter with no convertView, so rows off screen are read too,
	 * and joins their texts with spaces.
	 */
	private static String rows(ListView list, int textId) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(i == 0 ? "" : " ").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText());
		}
		return s.toString();
	}
}
