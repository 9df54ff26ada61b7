// Stand-in for the NetworkBench (Tingyun) monitoring agent's call shims: the trace of clicks and touches, which records
// nothing here.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

	public static void onClickEvent(View view) {
	}

	public static void onTouchEvent(View view, MotionEvent event) {
	}
}
