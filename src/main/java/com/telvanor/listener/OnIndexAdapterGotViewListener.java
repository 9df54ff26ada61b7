/*
 * Holder for an OnFinishLaunching callback that receives an item position; the public field stays
 * null until set.
 */
package com.telvanor.listener;

public class OnIndexAdapterGotViewListener {
    public OnFinishLaunching onFinishLaunching;

    public void setOnFinishLaunching(OnFinishLaunching onFinishLaunching) {
        this.onFinishLaunching = onFinishLaunching;
    }

    public interface OnFinishLaunching {
        void onFinish(int position);
    }
}
