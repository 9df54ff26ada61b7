/*
 * Base class for the Robolectric tests. Before each test it starts a Backend on a free port,
 * points both API base URLs at it and clears the stored user; after the test it stops the Backend.
 * Screens are opened as the system would open them: launch and next build each started activity
 * and keep its controller, so back can pause and resume it later. Waiting is done by idle and
 * until, which run the main looper while the Backend's replies arrive on other threads. The
 * remaining helpers read views, dispatch gestures and read what the Backend recorded.
 */
package com.telvanor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.telvanor.activity.WelcomeActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.common.Constant;
import com.telvanor.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicBoolean;

/** Starts the backend stand-in for each test and points the app at it; drives screens the way a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Replaced in every test by startBackend; subclasses read its seed and recorded calls and
	 * install handlers on it.
	 */
	protected Backend backend;
	/**
	 * Holds only screens opened through next, keyed by their activity; back(activity) relies on an
	 * entry here.
	 */
	private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> screens = new java.util.HashMap<>();
	/** Every screen the test made, however it was started: idle() waits for their requests. */
	private final List<Activity> made = new ArrayList<>();

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the Backend take any free port, and its url() is then used for both API
		// bases.
		backend = Backend.start(0);
		Constant.API_URL = backend.url();
		Constant.MAP_API_URL = backend.url();
		// The app keeps its stored user in a static helper, which outlives a test: each test starts on a fresh device.
		com.telvanor.common.UserHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).loginOut();
		// Every activity created in the test lands in made, including ones a test builds itself
		// with Robolectric.buildActivity, so idle also watches their Volley queues.
		org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				made.add(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** A user the stand-in knows, logged in on this device as an earlier login would have left it. */
	public void signIn(String tel) throws Exception {
		// The account is added before session() is asked for it, and the session is stored as the
		// weblog id, so the app starts already logged in.
		backend.accounts.add(tel, "123456");
		com.telvanor.common.UserHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setWeblogId(backend.accounts.session(tel));
	}

	/** Starts the app from its launcher (with a link, or null) and follows it to the screen it opens. */
	public <T extends Activity> T launch(String link) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (link != null) {
			// The link travels as the parsedUri extra of an ACTION_MAIN intent; WelcomeActivity
			// then starts another screen, which next builds and returns.
			intent.putExtra("parsedUri", link);
		}
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		return next(welcome);
	}

	/** What the activity started last, once it has started something. */
	public static Intent started(Activity from) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the array keeps the one that
		// made the condition true; until fails the test after 15 seconds if nothing was started.
		until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Opens the screen that the activity started last, as the system would, once the replies it waits for have come. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T next(Activity from) {
		Intent started = started(from);
		try {
			// The started intent's component names the class to build, and setup() takes it
			// through create, start and resume; an unknown class name becomes an AssertionError.
			Class<T> c = (Class<T>) Class.forName(started.getComponent().getClassName());
			org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(c, started).setup();
			// Stored so that back(activity) can later pause and resume this screen.
			screens.put(screen.get(), screen);
			idle();
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Brings back a screen (opened by launch or next) when the screens over it have closed: it pauses and resumes. */
	public void back(Activity activity) {
		// Pausing and resuming replays what the screen does when it comes back to the front; idle
		// then waits for any requests that this starts.
		screens.get(activity).pause().resume();
		idle();
	}

	/** Hands the finished screen's result back to the screen that opened it, which comes to the front again. */
	public void back(Activity from, Activity to) {
		// from must already have called finish. Its own intent tells Robolectric which
		// startActivityForResult request the result answers, and its result code and data go to
		// that request.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		back(to);
	}

	/** Runs the main looper until the condition holds, the stand-in's replies arriving meanwhile. */
	public static void until(BooleanSupplier condition) {
		// The wait polls every 10 ms for up to 15 seconds. The looper is idled before each check
		// so that queued callbacks, such as delivered replies, run first.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the requests that are under way come back, and the screen take in their replies: the screens' Volley requests
	 * until each is delivered (a reply may start the next), the rest (loopj) until the stand-in has been quiet a while.
	 */
	public void idle() {
		long end = System.currentTimeMillis() + 15000;
		for (int quiet = 0; quiet < 3;) {
			// Each round sleeps 30 ms and runs the main looper. A round is quiet only if no answer
			// came meanwhile, every call the Backend took has been answered and no Volley request
			// is pending. Three quiet rounds in a row end the wait, and any activity resets the
			// count. For example, a reply that starts another request makes calls exceed answered,
			// so quiet drops back to 0.
			int before = backend.answered.get();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			quiet = before == backend.answered.get() && before == backend.calls.size() && !requesting() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the stand-in");
			}
		}
	}

	/** Whether a screen's Volley queue holds a request not yet delivered (Volley drops it once its reply has run). */
	private boolean requesting() {
		for (Activity a : made) {
			// Only BaseActivity screens have a queue. Volley's private mCurrentRequests set is
			// read by reflection and locked while it is read, because Volley's threads change it.
			RequestQueue queue = a instanceof BaseActivity ? ((BaseActivity) a).mQueue : null;
			Set<?> current = queue == null ? null : ReflectionHelpers.getField(queue, "mCurrentRequests");
			if (current != null) {
				synchronized (current) {
					if (!current.isEmpty()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The texts the screen shows, top to bottom, one per line. */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a view shows (a list's row, a popup, a dialog's window), top to bottom, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		texts(view, out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view is skipped with its whole subtree, whether GONE or INVISIBLE. The walk is
		// depth first in child order, and that order is what top to bottom means here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews, including unlabelled buttons, add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Fails the test if no view has the id; the result type is inferred from the caller, so a
	 * wrong type fails only at the caller's cast.
	 */
	public static <V extends View> V view(Activity activity, int id) {
		V v = activity.findViewById(id);
		assertNotNull(v);
		return v;
	}

	/** The content of the popup shown last. */
	public static View popup() {
		// The most recently shown popup recorded on the application.
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return popup.getContentView();
	}

	/** The call the stand-in took last. */
	public Backend.Call last() {
		// With no call recorded yet the index is -1 and get throws.
		return backend.calls.get(backend.calls.size() - 1);
	}

	/** How many calls to the path the stand-in took. */
	public long count(String path) {
		return backend.calls.stream().filter(c -> c.path.equals(path)).count();
	}

	/** Every shareCallBack the stand-in took: type, id and who. */
	public String callbacks() throws Exception {
		StringBuilder out = new StringBuilder();
		for (org.json.JSONObject c : backend.home.shareCallBacks) {
			// Entries are joined by a comma and a space, so two callbacks read [t1 i1 w1, t2 i2
			// w2].
			out.append(out.length() == 0 ? "" : ", ").append(c.getString("type") + " " + c.getString("id") + " " + c.getString("who"));
		}
		return "[" + out + "]";
	}

	/** Scrolls the list to its end, and on through the pages it loads there, until no more come. */
	public void scrollToEnd(ListView list) {
		// count starts at -1 so that at least one pass runs. Each pass scrolls 40 pixels at a
		// time, for at most 1000 steps, until the last row is visible, records the row count and
		// then idles for the page that the end loads. Example: with 12 rows, count becomes 12 and
		// idle brings 15, so another pass runs; count becomes 15, nothing more comes, and the loop
		// stops.
		for (int count = -1; count != list.getCount();) {
			for (int i = 0; i < 1000 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
				list.scrollListBy(40);
				shadowOf(Looper.getMainLooper()).idle();
			}
			count = list.getCount();
			idle();
		}
	}

	/** Drags the list down from its top and lets go, as a pull to refresh does. */
	public void pull(View pullView) {
		long t = SystemClock.uptimeMillis();
		// Down at y 300, moves to 340 and 520 at 20 ms intervals, and up at 100 ms: a 220 pixel
		// downward drag along a fixed x of 100.
		int[] ys = {300, 340, 520};
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
		idle();
	}

	/** Flings the list to its end at once, past the rows between. */
	public void fling(ListView list) {
		// setSelection jumps to the last row without scrolling through the ones between. Advancing
		// the looper by 50 ms lets pending layout run before idle waits for any page this asks
		// for.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		idle();
	}

	/** The stand-in fails every call to the path for that page (the app sees a failed request) until the returned flag is cleared, and answers the rest. */
	public AtomicBoolean failing(String path, String pageNum) {
		// The current handler is captured before the new one is installed, so other pages, and
		// this page once the flag is cleared, are answered as before.
		Backend.Api api = backend.api(path);
		AtomicBoolean failing = new AtomicBoolean(true);
		backend.on(path, c -> {
			// Throwing from the handler is what makes this call fail.
			if (c.p("pageNum").equals(pageNum) && failing.get()) {
				throw new IllegalStateException("page " + pageNum + " of " + path + " fails");
			}
			return api.call(c);
		});
		return failing;
	}

	/** A photo of that width, as a camera or the gallery leaves it in the file. */
	public static void photo(String path, int width) throws Exception {
		// The height is always 300, and the file at the path is overwritten with a JPEG at quality
		// 90.
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(width, 300, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
			photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
