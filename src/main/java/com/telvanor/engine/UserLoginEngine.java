/*
 * Keeps one lazily created, process-wide instance holding a single login listener for other code
 * to fetch and invoke.
 */
package com.telvanor.engine;

public class UserLoginEngine {
    private static UserLoginEngine userLoginEngine;

    public static UserLoginEngine getInstantce() {
        if(userLoginEngine == null) {
            userLoginEngine = new UserLoginEngine();
        }
        return userLoginEngine;
    }

    private OnLoginListener onLoginListener;

    public OnLoginListener getOnLoginListener() {
        return onLoginListener;
    }

    /**
     * Registering replaces any earlier listener, and unregistering sets it to null, so getter
     * callers must handle null.
     */
    public void registerOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void unregisterOnLoginListener() {
        this.onLoginListener = null;
    }

    public interface OnLoginListener {
        public void onLogin();
    }

}
