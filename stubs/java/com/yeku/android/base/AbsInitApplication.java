// Stand-in for the maker's in-house framework (com.yeku): the application base, used here for its static settings only.
package com.yeku.android.base;

import java.io.File;

public abstract class AbsInitApplication {

	/** Debug switch: logs of ykLog and the request parameters; off, a crash closes the app. */
	public static boolean isDebug = false;

	/** When true, requests are answered from the helpers' asset files instead of the network. */
	public static boolean SAMULATION = false;

	/** Directory of saved responses and cached pictures, ending in a separator (under the app's temporary directory). */
	public static String CACHE_PATH = System.getProperty("java.io.tmpdir") + File.separator + "cache" + File.separator;

	/** Back presses on the home screen; two in a row close the app. */
	public static int BackKeyCount = 0;
}
