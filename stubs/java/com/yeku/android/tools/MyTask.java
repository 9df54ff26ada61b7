// Stand-in for the maker's in-house framework (com.yeku): the timer task that ends the "press back again to exit" window.
package com.yeku.android.tools;

import com.yeku.android.base.AbsInitApplication;

import java.util.TimerTask;

public class MyTask extends TimerTask {

	@Override
	public void run() {
		AbsInitApplication.BackKeyCount = 0;
	}
}
