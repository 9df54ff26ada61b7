/*
 * Opens the app market on a search for this app's package, so the user can rate it.
 */
package com.telvanor.engine;

import android.content.Intent;
import android.net.Uri;

import com.telvanor.base.BaseActivity;

public class CommentAppEngine {

	public static void comment(BaseActivity activity) {
		Uri uri = Uri.parse("market://search?q=pname:com.telvanor");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
