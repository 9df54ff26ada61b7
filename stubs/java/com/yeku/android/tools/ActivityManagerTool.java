// Stand-in for the maker's in-house framework (com.yeku): the stack of open activities.
package com.yeku.android.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerTool {

	/** The home screen's class. */
	public static Class<?> indexActivity;

	/** Classes of the screens of the bottom bar; back on them goes to the home screen. */
	public static List<Class<?>> bottomActivities = new ArrayList<Class<?>>();

	private static ActivityManagerTool manager;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManagerTool getActivityManager() {
		if (manager == null) {
			manager = new ActivityManagerTool();
		}
		return manager;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public boolean isBottomActivity(Activity activity) {
		return bottomActivities.contains(activity.getClass());
	}

	/** Closes every screen but the home screen, and opens the home screen when none is open. */
	public void backIndex(Activity activity) {
		boolean indexOpen = false;
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a.getClass() == indexActivity) {
				indexOpen = true;
			} else {
				a.finish();
			}
		}
		if (!indexOpen && indexActivity != null) {
			Intent intent = new Intent(activity, indexActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	/** Closes every open screen. */
	public void exit() {
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
	}
}
