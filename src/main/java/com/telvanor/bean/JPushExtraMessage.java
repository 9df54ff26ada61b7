/*
 * Carries a single public url string that starts empty.
 */
package com.telvanor.bean;

public class JPushExtraMessage{

    public String url = "";
}
