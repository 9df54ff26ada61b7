/*
 * Binds a list of IndexListList entries into chef rows for the chef-choosing screen and hands the
 * picked chef back to the caller. getView fills in only entries whose type is "chef". A status of
 * "1" makes the make-order button active, and tapping it puts the chef's id, avatar and name into
 * a result Intent and finishes the activity, which must be a ChefListActivity for the cast to
 * succeed. Taps on the row or its more link open the entry's URL with an isFromMakeOrder flag.
 * alterGrade is a separate static helper that paints up to five star images for a numeric grade.
 */
package com.telvanor.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.ChefListActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.CommentGradeEngine;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;

public class MakeOrderChefAdapter extends BaseAdapter {
	/**
	 * Each getView call points this shared field at the holder of the row it is binding, so it is
	 * valid only during that call.
	 */
	ViewHolder holder;

	/**
	 * The list passed to the constructor is stored, not copied, so later edits by its owner change
	 * what the adapter shows.
	 */
	private ArrayList<IndexListList> datas;
	private BaseActivity activity;

	public MakeOrderChefAdapter(BaseActivity mActivity,
			ArrayList<IndexListList> indexList) {
		activity = mActivity;
		datas = indexList;
	}

	@Override
	public int getCount() {

		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated and its views are looked up only when there is no view to recycle; the
		// holder then rides on the view's tag and is reused on later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_index_listview, null);
			holder.chef_name = (TextView) convertView.findViewById(R.id.index_chef_name);//chefName
			holder.chef_rl = (RelativeLayout) convertView.findViewById(R.id.index_chef_rl);//chefrl
			holder.dish_rl = (RelativeLayout) convertView.findViewById(R.id.index_dish_rl);//dishrl
			holder.image = (ImageView) convertView.findViewById(R.id.index_image);
			holder.chef_avatar = (ImageView) convertView.findViewById(R.id.index_chef_avatar);
			holder.chef_grade_ll = (LinearLayout) convertView.findViewById(R.id.index_chef_grade_ll_2);
			holder.chef_dis_tv = (TextView) convertView.findViewById(R.id.index_chef_dis_tv);
			holder.chef_dis_iv = (ImageView) convertView.findViewById(R.id.index_chef_dis_iv);
			holder.chef_desc = (TextView) convertView.findViewById(R.id.index_chef_desc);
			holder.chef_more = (TextView) convertView.findViewById(R.id.index_chef_more);
			
			holder.chef_makeorder = (TextView) convertView.findViewById(R.id.index_chef_makeorder);
			holder.chef_ordercount = (TextView) convertView.findViewById(R.id.index_chef_ordercount);
			// chef_makeorder_rl and button_rl are found by the same id, as are chef_makeorder and
			// button_tv, so each pair names one view.
			holder.chef_makeorder_rl = (RelativeLayout) convertView.findViewById(R.id.index_chef_makeorder_rl);
			holder.chef_cantbuy = (ImageView) convertView.findViewById(R.id.index_chef_makeorder_buybutton);
			holder.chef_distance_str = (TextView) convertView.findViewById(R.id.index_chef_dis_str_tv);
			holder.button_rl = (RelativeLayout) convertView.findViewById(R.id.index_chef_makeorder_rl);
			holder.button_tv = (TextView) convertView.findViewById(R.id.index_chef_makeorder);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only chef entries are filled in; for them the chef area is shown and the dish area
		// hidden.
		if (datas.get(position).getType().equals("chef")) {
			holder.chef_rl.setVisibility(View.VISIBLE);
			holder.dish_rl.setVisibility(View.GONE);
			IndexListList indexListList = datas.get(position);
			activity.inflateImage(indexListList.getBigImg(),
					holder.image);
			CommentGradeEngine.showGrade(activity, holder.chef_grade_ll, indexListList.getChefGrade());
			// Listeners are set again on every bind, so a recycled row does not keep a listener
			// made for another position.
			holder.chef_more.setOnClickListener(new MyOnClickListener(position));
			activity.inflateImage(indexListList.getChefImg(),
					holder.chef_avatar);
			holder.chef_name.setText(indexListList.getChefName());
			holder.chef_dis_tv.setText(indexListList.getChefDistance());
			holder.chef_desc.setText(indexListList.getDescription());
			holder.chef_ordercount.setText(indexListList.getCnt());
			holder.chef_distance_str.setText(indexListList.getChefDistanceStr());
			// Status "1" makes the button active and wires it to OnChefSelected; any other status
			// greys it out and gives it a listener that only reports the tap.
			if(indexListList.getStatus().equals("1"))
			{
				holder.button_rl.setBackgroundResource(R.anim.shape_rounded_makeorder);
				holder.button_tv.setTextColor(Color.parseColor("#f55757"));
				holder.button_tv.setText(indexListList.getButtonName());
				holder.chef_cantbuy.setBackgroundResource(R.drawable.shoppingcarticon);
				holder.chef_makeorder_rl
				.setOnClickListener(new OnChefSelected(indexListList));
			}
			else
			{
				holder.chef_cantbuy.setBackgroundResource(R.drawable.cantbuy);
				holder.button_rl.setBackgroundResource(R.anim.shape_rounded_unavailable);
				holder.button_tv.setTextColor(Color.parseColor("#c7bdb6"));
				holder.button_tv.setText(indexListList.getButtonName());
				holder.chef_makeorder_rl
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
					}
				});
			}
			holder.button_tv.setText(indexListList.getButtonName());
			// A button flag of "1" shows the button area and any other value hides it, whatever
			// the status.
			if(indexListList.getButton().equals("1"))
			{
				holder.button_rl.setVisibility(View.VISIBLE);
				
				
			}
			else{
					holder.button_rl.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new MyOnClickListener(position));
		}

		return convertView;
	}

	class ViewHolder
	{
		RelativeLayout button_rl;
		
		TextView button_tv;
		TextView chef_name;
		TextView chef_dis_tv;
		TextView chef_desc;
		TextView chef_more;
		TextView chef_makeorder;
		TextView chef_ordercount;
		TextView chef_distance_str;
		
		ImageView image;
		ImageView chef_avatar;
		ImageView chef_dis_iv;
		ImageView chef_cantbuy;

		LinearLayout chef_grade_ll;
		RelativeLayout chef_makeorder_rl;
		RelativeLayout chef_rl;
		RelativeLayout dish_rl;
	}

	class MyOnClickListener implements View.OnClickListener {
		private int position;

		/**
		 * Stores only the position, so the entry is read from datas at click time, not at bind
		 * time.
		 */
		MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Navigates only when the entry's status is "1" and it has a URL, appending
			// &isFromMakeOrder=1 through Utils.addUrl.
			if(datas.get(position).getStatus().equals("1"))
			{
				if(datas.get(position).getUrl() != null)
				{
				Navigation.toUrl(
						Utils.addUrl(datas.get(position).getUrl(),"&isFromMakeOrder=1"), activity);
				}
			}

		}
	}
	
	
	/**
	 * Hides gradeRl for a null or empty grade; otherwise Integer.parseInt reads it and throws
	 * NumberFormatException for non-numeric text. Every star is reset to white, then the
	 * falling-through switch turns the first N red: grade "3" enters at case 3 and paints indices
	 * 2, 1 and 0. Values outside 1 to 5 match no case and leave all stars white. gradeImage needs
	 * at least five entries for grade 5.
	 */
	public static void alterGrade(BaseActivity activity, RelativeLayout gradeRl, ImageView[] gradeImage, String grade)
	{
		if(grade == null || grade.equals(""))
		{
			gradeRl.setVisibility(View.GONE);
			return;
		}
		int starCount = Integer.parseInt(grade);
		gradeRl.setVisibility(View.VISIBLE);
		for(ImageView iv : gradeImage)
		{
			iv.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.drawable.whitestar));
		}
		// cases fall through so that the first starCount stars turn red
		switch(starCount)
		{
		case 5:
		{
			gradeImage[4].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.drawable.redstar));
		}
		case 4:
		{
			gradeImage[3].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.drawable.redstar));
		}
		case 3:
		{
			gradeImage[2].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.drawable.redstar));
		}
		case 2:
		{
			gradeImage[1].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.drawable.redstar));
		}
		case 1:
		{
			gradeImage[0].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),R.drawable.redstar));
		}
		}
	}
	
	
	private class OnChefSelected implements View.OnClickListener {
		private IndexListList indexListList;
		
		private OnChefSelected(IndexListList indexListList)
		{
			this.indexListList = indexListList;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			ykLog.e("adapter", "clicked makeorder_rl");
			Intent intent = new Intent();
			intent.putExtra("chefId", indexListList.getChefId());
			intent.putExtra("chefAvatar", indexListList.getChefImg());
			intent.putExtra("chefName", indexListList.getChefName());
			((ChefListActivity) activity)
					.setResult(
							Navigation.RESULT_CODE_MAKEORDER_TO_CHEF_LIST,
							intent);
			// finish
			((ChefListActivity) activity).finish();
		}
	}

}
