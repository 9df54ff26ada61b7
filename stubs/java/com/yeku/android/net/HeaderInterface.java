// Stand-in for the maker's in-house framework (com.yeku): the interface that gives the request headers of every request.
package com.yeku.android.net;

import android.app.Activity;

import java.util.HashMap;

public interface HeaderInterface {

	/** The headers sent with each request made for this activity. */
	HashMap<String, String> initHeader(Activity context);
}
