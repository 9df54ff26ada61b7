/*
 * Holds address id, address, user name and phone as public strings starting empty.
 */
package com.telvanor.bean;

/**
 * 地址实体信息
 */
public class DefaultAddressBean {
    public String address_id = "";
    public String address = "";
    public String user_name = "";
    public String tel = "";
}
