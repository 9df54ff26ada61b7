package com.telvanor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvanor.activity.WelcomeActivity;
import com.telvanor.common.Constant;
import com.telvanor.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for each test and points the app at it; drives screens the way a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;
	private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> screens = new java.util.HashMap<>();

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		Constant.API_URL = backend.url();
		Constant.MAP_API_URL = backend.url();
		// The app keeps its stored user in a static helper, which outlives a test: each test starts on a fresh device.
		com.telvanor.common.UserHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).loginOut();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** A user the stand-in knows, logged in on this device as an earlier login would have left it. */
	public void signIn(String tel) throws Exception {
		backend.accounts.add(tel, "123456");
		com.telvanor.common.UserHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setWeblogId(backend.accounts.session(tel));
	}

	/** Starts the app from its launcher (with a link, or null) and follows it to the screen it opens. */
	public <T extends Activity> T launch(String link) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (link != null) {
			intent.putExtra("parsedUri", link);
		}
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		return next(welcome);
	}

	/** Opens the screen that the activity started last, as the system would, once the replies it waits for have come. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T next(Activity from) {
		Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<T> c = (Class<T>) Class.forName(started[0].getComponent().getClassName());
			org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(c, started[0]).setup();
			screens.put(screen.get(), screen);
			idle();
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Brings back a screen (opened by launch or next) when the screens over it have closed: it pauses and resumes. */
	public void back(Activity activity) {
		screens.get(activity).pause().resume();
		idle();
	}

	/** Runs the main looper until the condition holds, the stand-in's replies arriving meanwhile. */
	public static void until(BooleanSupplier condition) {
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

	/** Lets the requests that are under way come back, and the screen take in their replies. */
	public void idle() {
		long end = System.currentTimeMillis() + 15000;
		for (int quiet = 0; quiet < 3;) {
			int before = backend.answered.get();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			quiet = before == backend.answered.get() && before == backend.calls.size() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the stand-in");
			}
		}
	}

	/** The texts the screen shows, top to bottom, one per line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public static <V extends View> V view(Activity activity, int id) {
		V v = activity.findViewById(id);
		assertNotNull(v);
		return v;
	}
}
