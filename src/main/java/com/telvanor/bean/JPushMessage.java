/*
 * Holds url and content strings, empty by default, and an id starting at 0.
 */
package com.telvanor.bean;

import java.io.Serializable;

/**
 * 消息推送Bean
 */
public class JPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String url = "";
    public String content = "";
    public int id = 0;
}
