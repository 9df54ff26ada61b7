/*
 * Declares a class with no fields or methods, so its instances hold no state.
 */
package com.telvanor.bean;

public class CommentListTab {
}
