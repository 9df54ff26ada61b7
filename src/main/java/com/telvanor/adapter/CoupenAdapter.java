/*
 * Feeds a list with coupon rows drawn from the owning TicketActivity's couponList array and styles
 * each row by that activity's scope value. getView recycles rows through a Holder kept in the view
 * tag. It then restyles every row in both branches, so a row reused from one mode shows correctly
 * in the other. The adapter reads the activity's fields on each call and keeps no copy, so the
 * activity must update couponList and scope before the list is redrawn.
 */
package com.telvanor.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.activity.TicketActivity;

public class CoupenAdapter extends BaseAdapter {
	private TicketActivity activity;
	/**
	 * Shared slot that each getView call overwrites with the holder of the row being bound; it
	 * carries no meaning between calls.
	 */
	Holder holder;
	public CoupenAdapter(TicketActivity ticketActivity){
		this.activity = ticketActivity;
	}

	
	@Override
	public int getCount() {
		
		// A null couponList counts as empty, giving zero rows.
		return activity.couponList != null ? activity.couponList.length : 0;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the index itself, not the coupon object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			holder =new Holder();
			convertView=View.inflate(activity,R.layout.item_ticket, null);
			holder.price=(TextView)convertView.findViewById(R.id.coupon_price);
			holder.title=(TextView)convertView.findViewById(R.id.coupon_title);
			holder.deadline=(TextView)convertView.findViewById(R.id.coupon_deadline);
			holder.used=(TextView)convertView.findViewById(R.id.coupon_used_tv);
			holder.tv_unit=(TextView)convertView.findViewById(R.id.tv_unit);
			holder.img_divide=(ImageView) convertView.findViewById(R.id.img_divide);
			holder.background=(LinearLayout)convertView.findViewById(R.id.coupon_background_rl);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries the Holder stored in its tag when it was first
			// inflated, so the view lookups are not repeated.
			holder= (Holder) convertView.getTag();
		}
		holder.price.setText(activity.couponList[position].getCouponMoney());
		Log.e("ticket", "title = "+activity.couponList[position].getCouponName());
		Log.e("ticket", "deadline = "+activity.couponList[position].getCouponDedline());
			holder.title.setText(activity.couponList[position].getCouponName());
			holder.deadline.setText("有效期至"+activity.couponList[position].getCouponDedline());
			// Scope "1" selects the greyed history styling; any other scope value takes the
			// current styling in the else branch.
			if (activity.scope.equals("1")) {//所有的历史
				holder.tv_unit.setTextColor(activity.getResources().getColor(R.color.lightblack));
				holder.background.setBackgroundResource(R.drawable.coupon_history);
				holder.img_divide.setBackgroundResource(R.drawable.coupon_history_divider);
				holder.used.setVisibility(View.VISIBLE);
				holder.price.setTextColor(activity.getResources().getColor(R.color.lightblack));
				holder.title.setTextColor(activity.getResources().getColor(R.color.lightblack));
				holder.deadline.setTextColor(activity.getResources().getColor(R.color.lightblack));
				// States "2" and "1" each set one status text; any other state leaves the label
				// with whatever text a recycled row last held.
				if (activity.couponList[position].getCouponState().equals("2")) {
					holder.used.setText("已过期");
				}else if(activity.couponList[position].getCouponState().equals("1")){
					holder.used.setText("已使用");
				}
			}else{//所有的当前
				// Current coupons take back the layout's colours and hide the used label.
				holder.img_divide.setBackgroundResource(R.drawable.coupon_divider);
				holder.tv_unit.setTextColor(activity.getResources().getColor(R.color.reduser));
				holder.price.setTextColor(activity.getResources().getColor(R.color.reduser));
				holder.title.setTextColor(activity.getResources().getColor(R.color.txtBlack));
				holder.deadline.setTextColor(activity.getResources().getColor(R.color.gray));
				holder.background.setBackgroundResource(R.drawable.coupon_current);
				holder.used.setVisibility(View.GONE);
			}
			
			
		return convertView;
	}
	  class Holder{
		TextView price;
		TextView tv_unit;
		TextView title;
		TextView deadline;
		TextView used;
		ImageView img_divide;
		LinearLayout background;
		
	}

}
