/*
 * Sets up the top bar's customer-service button from a CustomerServiceBean loaded through
 * CustomerServiceNetHelper. With exactly two entries, a tap opens a popup showing both icons and
 * titles, each linking to its entry's URL through Navigation. With one entry, the button shows
 * that entry's icon and links straight to its URL. Any other count, including null, leaves the
 * button alone. startCustomerService opens a RongIM customer-service chat when the SDK level
 * allows it.
 */
package com.telvanor.engine;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CustomerServiceBean;
import com.telvanor.common.DensityUtils;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.CustomerServiceNetHelper;

import io.rong.imkit.RongIM;

public class CustomerServiceEngine {
	/**
	 * Hands the helper to the activity to run; showCustomerService later finds its views in
	 * bean.contentView.
	 */
	public static void requestNetData(BaseActivity activity, View contentView) {
//		请求在线客服数据
		CustomerServiceNetHelper customerServiceNetHelper = new CustomerServiceNetHelper(
				activity, contentView);
		activity.requestNetData(customerServiceNetHelper);
	}

	// 显示在线客服，并且实现popupWindow
	public static void showCustomerService(final BaseActivity activity, final CustomerServiceBean bean) {
		// Only arrays of length exactly 2 or 1 are handled.
		if(bean.getData().getCustomerService() != null && bean.getData().getCustomerService().length == 2) {
			final ImageView ivCall = (ImageView) bean.contentView.findViewById(R.id.frame_top_index_call_iv);
			// The two-entry case uses a fixed drawable; the one-entry case loads the entry's own
			// icon.
			ivCall.setBackgroundResource(R.drawable.customerservice);
			final RelativeLayout rlCall = (RelativeLayout) bean.contentView.findViewById(R.id.frame_top_index_call_rl);
			rlCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					View contentView = null;
					// A new popup engine and content view are built on every tap.
					final InitPopupWindowEngine popupWindowEngine = new InitPopupWindowEngine();
					// Registered before initPopupWindow, anchored top-right on the decor view,
					// offset 10dp left and 66dp down and converted to pixels.
					popupWindowEngine.setiShowLocation(new InitPopupWindowEngine.IShowLocation() {
						@Override
						public void showLocation(PopupWindow popupWindow) {
							popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
							popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
							popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, -DensityUtils.dip2px(activity, 10), DensityUtils.dip2px(activity, 66));
						}
					});

					contentView = View.inflate(activity, R.layout.popup_customer_service, null);
					popupWindowEngine.initPopupWindow(activity, contentView);
					ImageView iv1 = (ImageView) contentView.findViewById(R.id.popup_customerservice_iv1);
					ImageView iv2 = (ImageView) contentView.findViewById(R.id.popup_customerservice_iv2);
					TextView tv1 = (TextView) contentView.findViewById(R.id.popup_customerservice_tv1);
					TextView tv2 = (TextView) contentView.findViewById(R.id.popup_customerservice_tv2);
					RelativeLayout rl1 = (RelativeLayout) contentView.findViewById(R.id.popup_customerservice_rl1);
					RelativeLayout rl2 = (RelativeLayout) contentView.findViewById(R.id.popup_customerservice_rl2);

					// The bean is captured final, so entries are read from it at tap time.
					activity.inflateImage(bean.getData().getCustomerService()[0].getSrc(), iv1);
					activity.inflateImage(bean.getData().getCustomerService()[1].getSrc(), iv2);
					tv1.setText(bean.getData().getCustomerService()[0].getTitle());
					tv2.setText(bean.getData().getCustomerService()[1].getTitle());

					rl1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							// Each row opens its own entry's URL, read at click time.
							Navigation.toUrl(bean.getData().getCustomerService()[0].getUrl(), activity);
						}
					});
					rl2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							Navigation.toUrl(bean.getData().getCustomerService()[1].getUrl(), activity);
						}
					});
				}
			});
		}else if(bean.getData().getCustomerService() != null && bean.getData().getCustomerService().length == 1){
			// The single entry's icon replaces the button image, and the tap navigates without a
			// popup.
			ImageView iv = (ImageView)bean.contentView.findViewById(R.id.frame_top_index_call_iv);
			activity.inflateImage(bean.getData().getCustomerService()[0].getSrc(), iv);
			RelativeLayout rl = (RelativeLayout) bean.contentView.findViewById(R.id.frame_top_index_call_rl);
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					Navigation.toUrl(bean.getData().getCustomerService()[0].getUrl(), activity);
				}
			});
		}
	}
	
	//检测用户系统版本
	public static void startCustomerService(BaseActivity activity){
		// The string form of the SDK level is parsed to an int for the comparison.
		String sdkversion = Build.VERSION.SDK;
		// Proceeds only when Utils.isNull(sdkversion) returns true; otherwise nothing happens.
		if(Utils.isNull(sdkversion)){
			int version = Integer.parseInt(sdkversion);
			// At Gingerbread or above the chat opens; below it, only the toast appears.
			if(version >= Build.VERSION_CODES.GINGERBREAD){
				String customerServiceId = "KEFU1433169167852";
				// Opens RongIM's customer-service chat for the fixed service id, with "在线客服" as
				// the title.
				RongIM.getInstance().startCustomerServiceChat(activity, customerServiceId, "在线客服");
			}else{
				Toast.makeText(activity, "您的系统版本过低, 无法使用在线客服功能.", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
