/*
 * Callback receiving the parsed response when a combo calendar request succeeds.
 */
package com.telvanor.listener;

public interface OnCalenderSuccess {
    void OnSuccess(Object response);
}
