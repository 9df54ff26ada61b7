/*
 * Shows the app version and build time from Constant on a single screen, set once in onCreate.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.common.Constant;

/**
 * 彩蛋：显示版本号和构建时间
 */
public class EggActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egg);
		TextView tv = (TextView) findViewById(R.id.egg_tv);
		// The text reads V and the version, then a line break, then Build and the build time.
		tv.setText("V" + Constant.VER + "\nBuild " + Constant.BUILD_TIME);
	}

}
