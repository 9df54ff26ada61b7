/*
 * Stores one shipping address in a private SharedPreferences file, one string per field under its
 * own fixed key, behind a single shared instance. Callers get the instance from getInstance and
 * then read or write fields one at a time. Every getter returns the empty string for a key that
 * was never written, and isDefalutAddress takes a non-empty address id to mean an address is
 * saved. Each setter calls commit, so it blocks until that one field is written, and fields are
 * never saved together as a group.
 */
package com.telvanor.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AddressHelper {
	/**
	 * Name of the preferences file. It is read only when the single instance is built, so changing
	 * it afterwards does not change the file in use.
	 */
	public static String USER = "ADDRESS";
	
	private static SharedPreferences preferences;
	
	public static AddressHelper addressHelper;
	
	private Context context;
	
	/**
	 * Private, so instances come only from getInstance. Opening the preferences here fills the
	 * static field that every getter and setter depends on.
	 */
	private AddressHelper(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
	}
	
	/**
	 * Builds the instance on the first call using that call's context. Later calls return the same
	 * object and ignore their context argument.
	 */
	public static AddressHelper getInstance(Context context) {
		if(addressHelper == null) {
			addressHelper = new AddressHelper(context);
		}
		
		return addressHelper;
	}
	
	public boolean isDefalutAddress() {
		return !getAddressId().equals("");
	}
	
	/**
	 * 收货地址id
	 * @param addressId
	 */
	public void setAddressId(String addressId) {
		preferences.edit().putString("addressId", addressId).commit();
	}
	public String getAddressId() {
		return preferences.getString("addressId", "");
	}
	
	/**
	 * 收货人姓名
	 * @param userName
	 */
	public void setUserName(String userName) {
		preferences.edit().putString("userName", userName).commit();
	}
	public String getUserName() {
		return preferences.getString("userName", "");
	}
	
	/**
	 * 收货人电话
	 * @param telphone
	 */
	public void setTelphone(String telphone) {
		preferences.edit().putString("telphone", telphone).commit();
	}
	public String getTelphone() {
		return preferences.getString("telphone", "");
	}
	
	/**
	 * 收货省份id
	 * @param provinceId
	 */
	public void setProvinceId(String provinceId) {
		preferences.edit().putString("provinceId", provinceId).commit();
	}
	public String getProvinceId() {
		return preferences.getString("provinceId", "");
	}
	
	/**
	 * 收货省份name
	 * @param provinceName
	 */
	public void setProvinceName(String provinceName) {
		preferences.edit().putString("provinceName", provinceName).commit();
	}
	public String getProvinceName() {
		return preferences.getString("provinceName", "");
	}
	
	/**
	 * 收货城市id
	 * @param cityId
	 */
	public void setCityId(String cityId) {
		preferences.edit().putString("cityId", cityId).commit();
	}
	public String getCityId() {
		return preferences.getString("cityId", "");
	}
	
	/**
	 * 收货城市name
	 * @param cityName
	 */
	public void setCityName(String cityName) {
		preferences.edit().putString("cityName", cityName).commit();
	}
	public String getCityName() {
		return preferences.getString("cityName", "");
	}
	
	/**
	 * 收货区id
	 * @param areaId
	 */
	public void setAreaId(String areaId) {
		preferences.edit().putString("areaId", areaId).commit();
	}
	public String getAreaId() {
		return preferences.getString("areaId", "");
	}
	
	/**
	 * 收货区name
	 * @param areaName
	 */
	public void setAreaName(String areaName) {
		preferences.edit().putString("areaName", areaName).commit();
	}
	public String getAreaName() {
		return preferences.getString("areaName", "");
	}
	
	/**
	 * 详细收货地址
	 * @param detailsAddress
	 */
	public void setDetailsAddress(String detailsAddress) {
		preferences.edit().putString("detailsAddress", detailsAddress).commit();
	}
	public String getDetailsAddress() {
		return preferences.getString("detailsAddress", "");
	}
	
}
