package com.telvanor.bean;

/**
 * Same fields as Label (title, value).
 */
public class PartnerLabelList extends Label {
}
