/*
 * Stores the signed-in user's data in the private "USER" preferences file: session id, push
 * register id, login state, phone, name, default address, a red-point flag and a chat id. A lazily
 * created singleton opens the file in its constructor and keeps it in a static field used by both
 * instance and static methods, so getInstance must run before setDefaultAddress or
 * getDefaultAddress. State code, icon URL, tip and phone pass through MD5Tools.encode on write and
 * MD5Tools.decode on read; other values are stored as given.
 */
package com.telvanor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvanor.bean.DefaultAddressBean;
import com.telvanor.bean.UserInfoBean;
import com.telvanor.bean.ValidateStateBean;

/**
 * SharePreference辅助类
 * 
 * 
 */
public class UserHelper {

	private static UserHelper userHelper;
	private static String USER = "USER";
	/**
	 * Static and assigned only in the constructor, so it stays null until the first getInstance
	 * call.
	 */
	private static SharedPreferences preferences;
	private Context context;
	private String registerId;

	/**
	 * 获取用于推送的registerId
	 * 
	 * @return
	 */
	public String getRegisterId() {
		return preferences.getString("registerId", "");
	}

	/**
	 * 写入用于推送的registerId
	 * 
	 * @param registerId
	 */
	public void setRegisterId(String registerId) {
		preferences.edit().putString("registerId", registerId).commit();
	}

	private UserHelper(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
	}

	public static void setDefaultAddress(DefaultAddressBean address){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("address", address.address);
		editor.putString("tel", address.tel);
		editor.putString("user_name", address.user_name);
		editor.putString("address_id", address.address_id);
		editor.commit();
	}
	
	public static DefaultAddressBean getDefaultAddress(){
		DefaultAddressBean address = new DefaultAddressBean();
		address.address = preferences.getString("address", "");
		address.tel = preferences.getString("tel", "");
		address.user_name = preferences.getString("user_name", "");
		address.address_id = preferences.getString("address_id", "");
		return address;
	}
	
	/**
	 * The first context passed opens the file; later calls return the same object and ignore their
	 * context.
	 */
	public static UserHelper getInstance(Context context) {
		if (userHelper == null) {
			userHelper = new UserHelper(context);
		}
		return userHelper;
	}

	/**
	 * Logged in means a non-empty weblogId; loginOut clears it, so isLogin then turns false.
	 */
	public boolean isLogin() {
		boolean isLogin = true;
		if (getWeblogId().equals("")) {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 写入预登陆状态信息
	 *
	 * @param validateStateInfo
	 */
	public void setValidateStateInfo(ValidateStateBean validateStateInfo) {
		// A null bean or null field leaves the stored value unchanged. Each field is committed on
		// its own, so later fields are still stored when an earlier one is skipped.
		if (validateStateInfo != null) {
			if (validateStateInfo.getStateCode() != null) {
				preferences.edit().putString("StateCode",
						MD5Tools.encode(validateStateInfo.getStateCode()))
						.commit();
			}

			if (validateStateInfo.getStateIconUrl() != null) {
				preferences.edit().putString("StateIconUrl", MD5Tools.encode(validateStateInfo.getStateIconUrl())).commit();
			}

			if (validateStateInfo.getStateTip() != null) {
				preferences.edit()
						.putString("Tip",
								MD5Tools.encode(validateStateInfo.getStateTip()))
						.commit();
			}
		}
	}

	/**
	 * 设置用户信息
	 * @param userInfo
	 */
	public void setUserInfo(UserInfoBean userInfo){
		if(userInfo!=null){
			if(userInfo.getData()!=null&&userInfo.getData().getTel()!=null){
				preferences.edit().putString("PhoneNum", MD5Tools.encode(userInfo.getData().getTel())).commit();
			}
			if(userInfo.getData()!=null&&userInfo.getData().getIsLogin()!=null){
				// StateCode and Tip are shared with setValidateStateInfo and setUserState, so
				// whichever call ran last decides what getUserState and getUserInfo return.
				preferences.edit().putString("StateCode", MD5Tools.encode(userInfo.getData().getIsLogin())).commit();
			}
			if(userInfo.getData()!=null&&userInfo.getData().getUserName()!=null){
				preferences.edit().putString("Tip", MD5Tools.encode(userInfo.getData().getUserName())).commit();
			}
		}
	}
	public UserInfoBean getUserInfo(){
		UserInfoBean userInfo=new UserInfoBean();
		ValidateStateBean stateBean=new ValidateStateBean();
		stateBean.setStateCode(MD5Tools.decode(preferences.getString("StateCode", "")));
		stateBean.setStateIconUrl(MD5Tools.decode(preferences.getString("StateIconUrl", "")));
		stateBean.setStateTip(MD5Tools.decode(preferences.getString("Tip", "")));
		userInfo.getData().setTel(MD5Tools.decode(preferences.getString("PhoneNum", "")));
		// isLogin and userName are copied from the decoded StateCode and Tip, the same keys
		// setUserInfo writes.
		userInfo.getData().setIsLogin(stateBean.getStateCode());
		userInfo.getData().setUserName(stateBean.getStateTip());
		return userInfo;
	}

	/**
	 * 登出一个用户
	 */
	public void loginOut() {
		// Clears every key in the file, including registerId, the default address, redPoint and
		// rongId, not only the session.
		preferences.edit().clear().commit();
	}

	/**
	 * 得到一个用户的标示
	 * @return
	 */
	public String getWeblogId() {
		return preferences.getString("weblogId", "");
	}

	/**
	 * 写入用户微络ID
	 * @param weblogId
	 */
	public void setWeblogId(String weblogId) {
		preferences.edit().putString("weblogId", weblogId).commit();
	}

	/**
	 * 获取用户的登陆状态
	 * @return
	 */
	public String getUserState() {
		return MD5Tools.decode(preferences.getString("StateCode", ""));
	}

	/**
	 * 写入用户登陆后的状态
	 * @param userState
	 */
	public void setUserState(String userState) {
		// Null or empty input is ignored, so the previous state is kept.
		if(userState!=null&&!"".equals(userState)){
			preferences.edit().putString("StateCode", MD5Tools.encode(userState)).commit();
		}
	}

	/**
	 * 获取用户的登陆手机号 姑且命为获取用户登陆信息
	 *
	 * @return
	 */
	public String getUserPhone() {
		return MD5Tools.decode(preferences.getString("PhoneNum", ""));
	}

	/**
	 * 写入用户登陆后的手机号 用于登陆
	 */
	public void setUserPhone(String userPhoneNum) {
		if (userPhoneNum != null) {
			preferences.edit().putString("PhoneNum", MD5Tools.encode(userPhoneNum)).commit();
		}
	}

    /**
     * 红点
     * @param state
     */
	public void setRedPoint(String state) {
		// Stores "1" only when Utils.isNull(state) holds and state equals "1"; any other input
		// stores "0".
		if (Utils.isNull(state) && state.equals("1")) {
			preferences.edit().putString("redPoint", "1").commit();
		} else {
            preferences.edit().putString("redPoint", "0").commit();
        }
	}

	public boolean getRedPoint() {
		String redPoint = preferences.getString("redPoint", "0");
		// Uses the same test as setRedPoint; a flag that was never set defaults to "0" and reads
		// false.
		return Utils.isNull(redPoint) && redPoint.equals("1");
	}

	/**
	 * 写入融云的id用于聊天
	 */
	public void setRongId(String rondId) {
		// When Utils.isNull(rondId) is false, nothing is written and the previous id stays.
		if (Utils.isNull(rondId)) {
			preferences.edit().putString("rongId", rondId).commit();
		}
	}

    /**
     * 融云id
     * @return
     */
	public String getRondId() {
		return preferences.getString("rongId", "");
	}
	
	
	
	
}
