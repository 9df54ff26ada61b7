package com.telvanor.bean;

/**
 * Same fields as ComboDetailList (type, title, value, height).
 */
public class RecnameDetailList extends ComboDetailList {
}
