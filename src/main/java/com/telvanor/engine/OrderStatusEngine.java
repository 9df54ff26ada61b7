/*
 * Draws a numbered step indicator for an order inside a container layout, with one inflated row
 * per status entry. setStatusList resets the shared static lists and inflates the rows. initView
 * then stores each row's ball image, number and caption, together with the entry's title and
 * activation flag, all at the same index. setStatus splits the steps at the first entry flagged
 * "0": steps before it are drawn active and the rest grey. Because the lists are static, each call
 * wipes the previous call's data.
 */
package com.telvanor.engine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.OrderListItem;
import com.telvanor.bean.StatusList;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusEngine {
	/**
	 * 存放小球ImageView
	 */
	private static List<ImageView> imgPoint = new ArrayList<ImageView>();
	/**
	 * 存放小球数字TextView
	 */
	private static List<TextView> imgPointTxt = new ArrayList<TextView>();
	/**
	 * 存放底下文字TextView
	 */
	private static List<TextView> txtTitle = new ArrayList<TextView>();
	/**
	 * 存放文字字符串
	 */
	private static List<String> title = new ArrayList<String>();
	/**
	 * 存放每一步状态的表示（激活或者未激活）
	 */
	private static List<String> activation = new ArrayList<String>();
	/**
	 * 粉红色
	 */
	private static int pinkColor;
	/**
	 * 灰色
	 */
	private static int greyColor;
	/**
	 * 白色
	 */
	private static int whiteColor;
	

	/**
	 * Set the list of order status.
	 * 
	 * @param bacicActivity
	 *            : 基Activity
	 * @param container
	 * 			      ：LinearLayout布局
	 * @param orderListItem
	 * 			      : JSON解析完后的数据实体类
	 */
	public static void setStatusList(BaseActivity bacicActivity,LinearLayout container,
			OrderListItem orderListItem) {
		// Calling removeAll with the list itself empties it, so index i in all five lists refers
		// only to row i of this call.
		imgPoint.removeAll(imgPoint);
		imgPointTxt.removeAll(imgPointTxt);
		txtTitle.removeAll(txtTitle);
		title.removeAll(title);
		activation.removeAll(activation);

		// Clearing the container first lets the later loop over its children pair child i with
		// status entry i.
		container.removeAllViews();

		pinkColor = bacicActivity.getResources().getColor(R.color.pinkColor);
		greyColor = bacicActivity.getResources().getColor(R.color.greyColor);
		whiteColor = bacicActivity.getResources().getColor(R.color.white);

		for (final StatusList list : orderListItem.getStatusList()) {
			// With the container as root, each inflated row is attached to it, so the following
			// loop walks these rows.
			View.inflate(bacicActivity, R.layout.item_status_list, container);
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			final View rowView = container.getChildAt(i);
			initView(rowView, orderListItem.getStatusList()[i]);
		}

		setStatus(activation);

	}
	/**
	 * 根据布局和数据的下标，初始化显示数据
	 * 
	 * @param rowView
	 *            ：某一行布局
	 * @param statusList
	 *            JSON解析完后的数据实体类中 的数组
	 */
	private static void initView(final View rowView, final StatusList statusList) {
		ImageView imgStatus = (ImageView) rowView.findViewById(R.id.img_status);
		imgPoint.add(imgStatus);
		TextView txtStatus = (TextView) rowView.findViewById(R.id.txt_status);
		imgPointTxt.add(txtStatus);
		TextView btxtStatus = (TextView) rowView.findViewById(R.id.btxt_status);
		txtTitle.add(btxtStatus);
		title.add(statusList.getTitle());
		activation.add(statusList.getActivation());
	}
	/**
	 * 根据json数据中的数据项决定设置界面显示样式
	 * 
	 * @param activation:存放每行数据的状态（激活或者未激活）
	 */
	private static void setStatus(List<String> activation) {
		for (int i=0;i<activation.size();i++) {
			// The first "0" splits the steps: for ["1","1","0","0"] nextIndex is 2, steps 0 and 1
			// are active, steps 2 and 3 are grey, and break stops the scan.
			if (activation.get(i).equals("0")) {
				int nextIndex=i;
				setPreStatus(nextIndex);
				setNextStatus(nextIndex);				
				break;
			}else if (i == activation.size() - 1) {
				for (int j = 0; j < activation.size(); j++) {
						// j==0 is tested before j==i, so a single all-active step gets the
						// first-step drawable, not the last-step one.
						if (j == 0) {
							imgPoint.get(j).setBackgroundResource(R.drawable.no_red_red);
						}else if(j == i) {
							imgPoint.get(j).setBackgroundResource(R.drawable.red_red_no);
						}else {
							imgPoint.get(j).setBackgroundResource(R.drawable.red_red_red);
						}
						// j+1 is added before the string join, so step 0 shows "1".
						imgPointTxt.get(j).setText(j+1+"");
						imgPointTxt.get(j).setTextColor(whiteColor);
						txtTitle.get(j).setText(title.get(j));
						txtTitle.get(j).setTextColor(pinkColor);
				}
			}
		}
	}

	/**
	 * 已激活的步骤显示红色状态
	 * 
	 * @param nextIndex：第一个未激活状态的下标
	 */
	private static void setPreStatus(int nextIndex) {
		for (int i=0;i<nextIndex;i++ ) {
			// A lone active step is both first and last active, so it gets no_bred_ired; otherwise
			// the last active step gets red_bred_ired. Both are enlarged, and any earlier steps
			// keep their normal size.
			if (nextIndex==1) {
				setLayoutParams(imgPoint.get(i));
				imgPoint.get(i).setBackgroundResource(R.drawable.no_bred_ired);
			}else if (i==nextIndex-1) {
				setLayoutParams(imgPoint.get(i));
				imgPoint.get(i).setBackgroundResource(R.drawable.red_bred_ired);
			}else if (i==0) {
				imgPoint.get(i).setBackgroundResource(R.drawable.no_red_red);
			}else {
				imgPoint.get(i).setBackgroundResource(R.drawable.red_red_red);
			}
			imgPointTxt.get(i).setText(i+1+"");
			imgPointTxt.get(i).setTextColor(whiteColor);
			txtTitle.get(i).setText(title.get(i));
			txtTitle.get(i).setTextColor(pinkColor);
		}
	}
	/**
	 * 未激活的步骤显示灰色状态
	 * 
	 * @param nextIndex：第一个未激活状态的下标
	 */
	private static void setNextStatus(int nextIndex) {
		// Whichever branch runs, the final step gets grey_grey_no and every other inactive step
		// gets grey_grey_grey. Inactive numbers are pink and captions grey, the reverse of active
		// steps.
		for (int i=nextIndex;i<activation.size();i++ ) {
			if (nextIndex==activation.size()-1) {
				imgPoint.get(i).setBackgroundResource(R.drawable.grey_grey_no);
			}else if(i == nextIndex && i!=activation.size()-1) {
				imgPoint.get(i).setBackgroundResource(R.drawable.grey_grey_grey);
			}else {
				if (i==activation.size()-1) {
					imgPoint.get(i).setBackgroundResource(R.drawable.grey_grey_no);
				}else {
					imgPoint.get(i).setBackgroundResource(R.drawable.grey_grey_grey);
				}
			}	
			imgPointTxt.get(i).setText(i+1+"");
			imgPointTxt.get(i).setTextColor(pinkColor);
			txtTitle.get(i).setText(title.get(i));
			txtTitle.get(i).setTextColor(greyColor);
		}
	}

	/**
	 * 设置布局中的小球的大小
	 * 
	 * @param img：ImageView控件
	 */
	private static void setLayoutParams(ImageView img){
		// The cast requires the ball's parent to be a RelativeLayout; 28 is in pixels, not dp.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
		layoutParams.height = 28;
		img.setLayoutParams(layoutParams);
	}
}
