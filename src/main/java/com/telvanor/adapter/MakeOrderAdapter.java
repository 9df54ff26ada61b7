/*
 * Builds the cells of the order-making grid from state held on MakeOrderActivity: a few fixed
 * cells come first and the order steps fill the rest. When the activity's isFoodOnly is set, the
 * grid has a dish cell and a request cell before the steps. Otherwise it has a chef cell, a dish
 * cell and a request cell. getView reads the activity's current selections each time it draws a
 * cell and tags the cell so the activity's own click handler can tell the cells apart. Taps on
 * locked chef or dish cells go instead to a popup alert that this adapter creates once and reuses.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.common.DensityUtils;
import com.telvanor.common.Utils;

import java.util.HashMap;

public class MakeOrderAdapter extends BaseAdapter {
	private MakeOrderActivity activity;
	/**
	 * Holds the icon view of whichever cell getView built last; each call overwrites it, so it
	 * never refers to a particular position.
	 */
	private ImageView iv;
	/**
	 * Created on the first tap on a locked cell and reused for every later tap; alertClick
	 * dismisses it.
	 */
	private PopupWindow alertWindow;
	
	public MakeOrderAdapter(MakeOrderActivity activity) {
		
		this.activity = activity;
	}
	@Override
	public int getCount() {
		
		// Adds the fixed cells to the steps: with 4 steps, a food-only grid has 6 cells (dish,
		// request, 4 steps) and a full grid has 7 (chef, dish, request, 4 steps). getView
		// subtracts the same 2 or 3 to index orderStepArray, so the two must change together.
		return activity.isFoodOnly ? activity.orderStepArray.size() + 2 : activity.orderStepArray.size() + 3;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than a data object, so callers get no step or
		// selection from it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so each cell starts
		// from the layout's default visibility and text before the branches below set them.
		View view = View.inflate(activity, R.layout.item_makeorder_gv, null);
		// Fixes each cell at 124 dp tall, converted to pixels for the device's density.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(DensityUtils.dip2px(activity, 124)));
		view.setLayoutParams(param);
		
		iv =(ImageView) view.findViewById(R.id.makeorder_grid_cook_iv);
		TextView tv = (TextView) view.findViewById(R.id.makeorder_grid_cook_tv);
		ImageView chosen = (ImageView) view.findViewById(R.id.makeorder_grid_chosen);
		TextView mustchoose = (TextView) view.findViewById(R.id.makeorder_grid_cook_mustchoose);
		RelativeLayout gridrl = (RelativeLayout) view.findViewById(R.id.makeorder_grid_rl);
		ImageView mark = (ImageView) view.findViewById(R.id.makeorder_grid_mark);
		RelativeLayout textrl = (RelativeLayout) view.findViewById(R.id.makeorder_text_rl);
		TextView line1 = (TextView) view.findViewById(R.id.makeorder_grid_line1);
		
		
		if(activity.isFoodOnly)
		{
		switch (position)
		{
		case 0://dish
			// With no dish chosen, the cell shows the plain prompt and, when the activity requires
			// a choice, the must-choose badge; once a dish is chosen, it shows the dish image and
			// name and is marked selected.
			if(activity.content.dishSelect == null)
			{
				iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.makeorder_dish));
				chosen.setVisibility(View.GONE);
				tv.setText("想吃什么");
				if(activity.isMustChoose)
				{
					mustchoose.setVisibility(View.VISIBLE);
				}
				else{
					mustchoose.setVisibility(View.GONE);
				}
				Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
			}
			else
			{
				iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.makeorder_dish));
				tv.setText("想吃什么");
				activity.inflateImage(activity.dishAvatar, chosen);
				chosen.setVisibility(View.VISIBLE);
				Utils.changeCheckBoxTheme(gridrl, mark, "toSelect");
				textrl.setVisibility(View.VISIBLE);
				// When foodType is "2", the text line shows comboName instead of the single dish
				// name in content.dishSelect.
				if(activity.foodType.equals("2"))
				{
					line1.setText(activity.comboName);
				}
				else
				{
					line1.setText(activity.content.dishSelect);
				}
			}
			// The tag lets the activity's shared click handler tell the fixed cells apart from
			// order steps. Like the dish cell below, it reaches that handler only when
			// isMustChoose is set.
			view.setTag("dish");
			if(activity.isMustChoose)
			{
				view.setOnClickListener(activity);
			}
			else
			{
				// A new listener is made on each bind, but every one of them shares the adapter's
				// single alertWindow.
				view.setOnClickListener(new OnUnableToClickListener());
			}
			break;
		case 1:
			iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.makeorder_request));
			tv.setText("备注");
			view.setTag("request");
			view.setOnClickListener(activity);
			// The request text is shown and the cell marked selected when Utils.isNull returns
			// true for content.request; otherwise the text line is cleared and the cell unmarked.
			if(Utils.isNull(activity.content.request))
			{
				textrl.setVisibility(View.VISIBLE);
				line1.setText(activity.content.request);
				Utils.changeCheckBoxTheme(gridrl, mark, "toSelect");
			}
			else{
				line1.setText("");
				Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
			}
			break;
		default:
			// Positions from 2 onward map to orderStepArray index position-2, so position 2 is
			// step 0. The tag carries that index as a string so the activity can find the step
			// when the cell is tapped.
			activity.inflateImage(activity.orderStepArray.get(position-2).getImg(), iv);
			tv.setText(activity.orderStepArray.get(position-2).getTitle());
			view.setTag(String.valueOf(position-2));
			view.setOnClickListener(activity);
			// The per-step selection map is looked up by the same step index; null means nothing
			// was picked for that step, and the cell stays unselected with an empty text line.
			HashMap<String, String> hashMap = activity.nameAllMap.get(position-2);
			if(hashMap != null)
			{
				textrl.setVisibility(View.VISIBLE);
				String preString = hashMap.toString();
				// The count is read from the map's printed form: a one-entry map prints as {k=3},
				// splitting on '=' gives "{k" and "3}", and dropping the last character leaves
				// "3". An empty map prints as {}, gives a single piece and shows 0 items.
				String[] split = preString.split("=");
				if(split.length > 1)
				{
				// strip the closing brace of the map's string form
				String count = split[1].substring(0,split[1].length()-1);
				line1.setText("已选" + count + "件");
				Utils.changeCheckBoxTheme(gridrl, mark, "toSelect");
				}
				else{
					line1.setText("已选0件");
					Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
				}
			}
			else{
				line1.setText("");
				Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
			}
			break;
		}
		}
		else{
		switch (position)
		{
		case 0://chef
			if(activity.content.chef == null)
			{
				iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.makeorder_cook));
				chosen.setVisibility(View.GONE);
				// The first four characters are coloured grey and the fifth, the asterisk, takes
				// the reduser colour.
				SpannableString s = new SpannableString("点个大厨*");
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#939393")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.reduser)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(s);
				if(activity.isMustChoose)
				{
					mustchoose.setVisibility(View.VISIBLE);
				}
				else{
					mustchoose.setVisibility(View.GONE);
				}
				Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
			}
			else
			{
				// A chef value of "0" shows the randomchef2 drawable as the background instead of
				// loading chefAvatar.
				if(!activity.content.chef.equals("0"))
				{
					activity.inflateImage(activity.chefAvatar, chosen);
				}
				else{
					chosen.setBackgroundResource(R.drawable.randomchef2);
				}
				chosen.setVisibility(View.VISIBLE);
				Utils.changeCheckBoxTheme(gridrl, mark, "toSelect");
				textrl.setVisibility(View.VISIBLE);
				line1.setText(activity.chefName);
			}
			view.setTag("chef");
			if(activity.isMustChoose)
			{
				view.setOnClickListener(activity);
			}
			else
			{
				view.setOnClickListener(new OnUnableToClickListener());
			}
			break;
			
		case 1://dish
			if(activity.content.dishSelect == null)
			{
				iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.makeorder_dish));
				chosen.setVisibility(View.GONE);
				SpannableString s = new SpannableString("我要点菜*");
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#939393")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.reduser)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(s);
				if(activity.isMustChoose)
				{
					mustchoose.setVisibility(View.VISIBLE);
				}
				else{
					mustchoose.setVisibility(View.GONE);
				}
				Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
			}
			else
			{
				SpannableString s = new SpannableString("我要点菜*");
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#939393")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.reduser)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(s);
				iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.makeorder_dish));
				activity.inflateImage(activity.dishAvatar, chosen);
				chosen.setVisibility(View.VISIBLE);
				Utils.changeCheckBoxTheme(gridrl, mark, "toSelect");
				textrl.setVisibility(View.VISIBLE);
				if(!Utils.isNull(activity.foodType))
					activity.foodType = "2";
				if(activity.foodType.equals("2"))
				{
					line1.setText(activity.comboName);
				}
				else
				{
					line1.setText(activity.content.dishSelect);
				}
			}
			view.setTag("dish");
			if(activity.isMustChoose)
			{
				view.setOnClickListener(activity);
			}
			else
			{
				view.setOnClickListener(new OnUnableToClickListener());
			}
			break;
			
		case 2:
			iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.makeorder_request));
			tv.setText("个性需求");
			view.setTag("request");
			view.setOnClickListener(activity);
			if(Utils.isNull(activity.content.request))
			{
				textrl.setVisibility(View.VISIBLE);
				line1.setText(activity.content.request);
				Utils.changeCheckBoxTheme(gridrl, mark, "toSelect");
			}
			else{
				line1.setText("");
				Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
			}
			break;
		default:
			// In the full grid, three fixed cells come first, so steps start at position 3 and
			// index orderStepArray with position-3; the rest works as in the food-only step
			// branch.
			activity.inflateImage(activity.orderStepArray.get(position-3).getImg(), iv);
			tv.setText(activity.orderStepArray.get(position-3).getTitle());
			view.setTag(String.valueOf(position-3));
			view.setOnClickListener(activity);
			HashMap<String, String> hashMap = activity.nameAllMap.get(position-3);
			if(hashMap != null)
			{
				textrl.setVisibility(View.VISIBLE);
				String preString = hashMap.toString();
				String[] split = preString.split("=");
				if(split.length > 1)
				{
				// strip the closing brace of the map's string form
				String count = split[1].substring(0,split[1].length()-1);
				line1.setText("已选" + count + "件");
				Utils.changeCheckBoxTheme(gridrl, mark, "toSelect");
				}
				else{
					line1.setText("已选0件");
					Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
				}
			}
			else{
				line1.setText("");
				Utils.changeCheckBoxTheme(gridrl, mark, "toUnSelect");
			}
			break;
		}
	}
		return view;
	}
	
	private class OnUnableToClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reports the tap to NBSEventTrace before doing its own work, as every click handler
			// in this file does.
			NBSEventTrace.onClickEvent(v);
			// The popup is built only on the first tap; later taps show the same window again at
			// the same place.
			if(alertWindow == null){
				alertWindow = new PopupWindow(activity);				
				View view = View.inflate(activity, R.layout.popup_makeorder_alert, null);
				alertWindow.setContentView(view);
				// Fills the whole window from the top-left of rootView. A background drawable is
				// what lets a PopupWindow react to outside touches and the back key, and a
				// transparent one leaves the layout's own look.
				alertWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				alertWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);;
				alertWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				alertWindow.setFocusable(true);
				alertWindow.setOutsideTouchable(true);
				// A tap anywhere on the popup content closes it through alertClick.
				view.setOnClickListener(alertClick);
				alertWindow.showAtLocation(activity.rootView, Gravity.LEFT|Gravity.TOP, 0, 0);
			}
			else{
				alertWindow.showAtLocation(activity.rootView, Gravity.LEFT|Gravity.TOP, 0, 0);
			}
		}
	}
	/**
	 * Attached only to the popup content, so it closes the one shared alertWindow.
	 */
	private View.OnClickListener alertClick =new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if(alertWindow != null)
			{
			alertWindow.dismiss();
			}
			
		}
	};

}
