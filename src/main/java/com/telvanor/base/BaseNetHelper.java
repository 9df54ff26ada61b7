/*
 * Base class for network helpers that routes each parsed response either to a fragment or to the
 * hosting activity, with subclasses supplying the model through getModel. When a fragment was
 * given, a result of "0" goes to its onSuccessResponse. Otherwise a "0" response is dispatched on
 * its action code to sharing, navigation bar, order, calendar or customer-service handling, and
 * falls back to the activity's onSuccessResponse. On the activity path any other result is only
 * logged.
 */
package com.telvanor.base;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.bean.CustomerServiceBean;
import com.telvanor.bean.NavigationBarBean;
import com.telvanor.bean.OrderCheckBean;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.CalendarEngine;
import com.telvanor.engine.CustomerServiceEngine;
import com.telvanor.engine.NavigationBarEngine;
import com.telvanor.engine.ShareEngine;
import com.telvanor.fragment.BaseFragment;
import com.telvanor.listener.OnShowSimpleAlertListener;
import com.telvanor.nethelper.CalendarNetHelper;
import com.yeku.android.net.ConnectNetHelper;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.net.HeaderInterface;
import com.yeku.android.tools.ykLog;

import java.util.HashMap;

/**
 * 基类 NetHelper
 *
 */

public abstract class BaseNetHelper extends ConnectNetHelper {
	private OnShowSimpleAlertListener onShowSimpleAlertListener;
	
	public void setOnShowSimpleAlertListener(
			OnShowSimpleAlertListener onShowSimpleAlertListener) {
		this.onShowSimpleAlertListener = onShowSimpleAlertListener;
	}

	//用Activity构造
	public BaseNetHelper(android.app.Activity activity) {
		super(NetHeaderHelper.getInstance(), activity);
	}
	
	//用Fragment构造，结果交给fragment处理
	private BaseFragment fragment;

	/**
	 * Results of this helper go to fragment instead of the activity; the other constructors leave
	 * fragment null.
	 */
	public BaseNetHelper(android.app.Activity activity, BaseFragment fragment) {
		super(NetHeaderHelper.getInstance(), activity);
		this.fragment = fragment;
	}

	/**
	 * Takes custom headers instead of NetHeaderHelper's shared instance; responses still follow
	 * the activity path.
	 */
	public BaseNetHelper(HeaderInterface headers,
			android.app.Activity activity) {
		super(headers, activity);
	}
	
	@Override
	public void requestSuccess(Object result) {
		// The result is cast to BaseBean, so every model a subclass parses must extend it.
		BaseBean data = (BaseBean) result;
		if (fragment != null) {
			if ("0".equals(data.getResult())) {
				fragment.onSuccessResponse(data);
			} else if (!"10000".equals(data.getResult())) {
				Utils.isNull(data.getMessage());
			}
		} else {
			ykLog.d("TAG", "data.getResult():"+data.getResult());
			if ("0".equals(data.getResult())) {
				// Each branch first requires Utils.isNull to return true for the action code and
				// then compares it. Branches are tried in order and the first match wins, so for
				// example a "share" response never reaches onSuccessResponse.
				if(Utils.isNull(data.getActionCode()) && data.getActionCode().equals("share")){
					ShareEngine.initShareBoard(data, (BaseActivity) activity);
				}else if(Utils.isNull(data.getActionCode()) && data.getActionCode().equals("navigationBar")){
					NavigationBarEngine.setBean(data);
					((BaseActivity) activity).responseSetBottom(((NavigationBarBean)data).getBottomState(), (BaseActivity) activity,((NavigationBarBean)data));
				}else if(Utils.isNull(data.getActionCode()) && data.getActionCode().equals("orderCheck")){
					goToMakeOrder(((OrderCheckBean)data).getParamMap());
				}else if(Utils.isNull(data.getActionCode()) && data.getActionCode().equals("calendar")){
					// The OnShowLocation callback is registered before initCalendarPopupWindow
					// runs, so it is already in place whenever the engine calls it.
					CalendarEngine calendarEngine = new CalendarEngine((BaseActivity) activity, (CalendarChefBean)data, ((CalendarChefBean)data).id);
					calendarEngine.setOnShowLocation(new CalendarEngine.OnShowLocation() {
						
						@Override
						public void showLocation(PopupWindow popupWindow) {
							popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
							popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
						    // Shows a full-screen popup centred on the window, anchored through
						    // the window's decor view.
						    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
						}
					});
					calendarEngine.initCalendarPopupWindow();
				}else if(Utils.isNull(data.getActionCode()) && data.getActionCode().equals("preCalendar")){
					// preCalendar starts a follow-up CalendarNetHelper request for the given chef
					// instead of showing anything directly.
					OrderCheckBean preCalendarBean = (OrderCheckBean)data;
					((BaseActivity) activity).requestNetData(new CalendarNetHelper((BaseActivity)activity, preCalendarBean.chefId));
				}else if(Utils.isNull(data.getActionCode()) && data.getActionCode().equals("customerService")){
					CustomerServiceEngine.showCustomerService((BaseActivity)activity, (CustomerServiceBean)data);
				}else{
					((BaseActivity) activity).onSuccessResponse(data);
				}
			}
		}
	}
	
	/**
	 * Copies the order values from paramMap into same-named Intent extras and opens
	 * MakeOrderActivity. A key absent from the map gives a null extra, and a null map still opens
	 * the screen with no extras.
	 */
	private void goToMakeOrder(HashMap<String, String> paramMap) {
		Intent i = new Intent();
		if(paramMap != null){
			String chefId = paramMap.get("chefId");
			String comboId = paramMap.get("comboId");
			String foodType = paramMap.get("foodType");
			String isFoodOnly = paramMap.get("isFoodOnly");
			String chefAvatar = paramMap.get("chefAvatar");
			String chefName = paramMap.get("chefName");
			String comboName = paramMap.get("comboName");
			String dishAvatar = paramMap.get("dishAvatar");
			String comboNum = paramMap.get("comboNum");
			String time = paramMap.get("time");
			String timeStamp = paramMap.get("timeStamp");
			String timeString = paramMap.get("timeString");
			String params = paramMap.get("params");
			String comboNumName = paramMap.get("comboNumName");
			i.putExtra("params", params);
			i.putExtra("isFoodOnly", isFoodOnly);
			i.putExtra("chefId", chefId);
			i.putExtra("chefAvatar", chefAvatar);
			i.putExtra("chefName", chefName);
			i.putExtra("foodType", foodType);
			i.putExtra("comboId", comboId);
			i.putExtra("comboName", comboName);
			i.putExtra("dishAvatar", dishAvatar);
			i.putExtra("comboNum", comboNum);
			i.putExtra("comboNumName", comboNumName);
			i.putExtra("time", time);
			i.putExtra("timeStamp", timeStamp);
			i.putExtra("timeString", timeString);
			i.putExtra("isFromDishList", paramMap.get("isFromDishList"));
			i.putExtra("comboMoney", paramMap.get("comboMoney"));
			i.putExtra("chefMoney", paramMap.get("chefMoney"));
		}
		i.setClass(activity, MakeOrderActivity.class);
		activity.startActivity(i);
	}

	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		super.requestNetDataFail(errorInfo);
	}

	@Override
	public Object initParser() {
		return null;
	}
	
	@Override
	public abstract Object getModel();

}
