/*
 * Wraps a public array of CouponListBean entries that starts empty.
 */
package com.telvanor.bean;

public class DataBean {
    public CouponListBean[] list = new CouponListBean[0];
}
