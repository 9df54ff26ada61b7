// Stand-in for the JPush push service SDK. Nothing is sent anywhere: init registers this device at once (the
// registration broadcast), alias and tags are kept and answered with code 0, and a test's own call to deliverMessage
// hands a push message to the app the way the service does, as a broadcast to the app's package.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Set;

public class JPushInterface {

	/** Broadcast action of a registration; its id is in EXTRA_REGISTRATION_ID. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";

	/** Broadcast action of a custom (not notified) message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	/** The message's title. */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

	/** The message's text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	/** The message's extra fields, a JSON object text. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** The message's id. */
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static String alias;

	private static Set<String> tags;

	private static int messageCount;

	/**
	 * Does nothing here; the real SDK uses this flag to switch its debug logging on or off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	/** Registers this device: sends the registration broadcast with an id made from the device and the app. */
	public static void init(Context context) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The id is the hex hash of package name and ANDROID_ID, so it is the same on every run
		// for one device and app; the real SDK gets its id from its server and sends the broadcast
		// later.
		String registrationId = Integer.toHexString((context.getPackageName() + ":" + device).hashCode());
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		// The callback runs at once on the caller's thread, before setAlias returns, and always
		// with code 0; the real SDK answers later, once its server has taken the alias.
		answer(callback);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = tags;
		answer(callback);
	}

	private static void answer(TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/**
	 * Test hook: delivers a custom push message to the app (a broadcast ACTION_MESSAGE_RECEIVED to its package, with
	 * EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA and EXTRA_MSG_ID).
	 */
	public static void deliverMessage(Context context, String title, String message, String extraJson) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extraJson);
		intent.putExtra(EXTRA_MSG_ID, String.valueOf(++messageCount));
		context.sendBroadcast(intent);
	}
}
