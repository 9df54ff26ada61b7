/*
 * Callback delivering the chosen items gathered into a single StringBuffer.
 */
package com.telvanor.listener;

public interface OnCommentItemClickListner {
    void onChosen(StringBuffer chosenItems);
}
