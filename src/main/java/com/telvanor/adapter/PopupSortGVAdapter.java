/*
 * Grid adapter for sort options. Each cell inflates shape_selection, shows its option's value, and
 * gets the selected style only when its position equals indexChosen, which callers can read back
 * or change.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.ChefListSort;
import com.telvanor.common.Utils;

import java.util.ArrayList;

public class PopupSortGVAdapter extends BaseAdapter{
	private BaseActivity activity;
	private ArrayList<ChefListSort> optionArray;
	/**
	 * Position of the selected cell; a value outside 0..size-1, such as -1, leaves every cell
	 * unselected.
	 */
	private int indexChosen;
	ViewHolder holder;

	public int getIndexChosen() {
		return indexChosen;
	}

	/**
	 * Only stores the index; cells already on screen keep their old style until the grid rebuilds
	 * them, for example after notifyDataSetChanged.
	 */
	public void setIndexChosen(int indexChosen) {
		this.indexChosen = indexChosen;
	}

	public PopupSortGVAdapter(BaseActivity activity,ArrayList<ChefListSort> optionArray,int indexChosen) {
		this.activity = activity;
		this.optionArray = optionArray;
		this.indexChosen = indexChosen;
	}

	@Override
	public int getCount() {
		return optionArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ChefListSort, so the option cannot be obtained
		// through this method.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			holder = new ViewHolder();
			v = View.inflate(activity, R.layout.shape_selection, null);
			holder.background = (RelativeLayout) v
					.findViewById(R.id.shape_selection_rl);
			holder.check = (ImageView) v.findViewById(R.id.shape_selection_iv);
			holder.name = (TextView) v.findViewById(R.id.shape_selection_tv);
			v.setTag(holder);
		} else {
			// The style is reapplied on every bind because a recycled cell may still carry the
			// previous row's style.
			holder = (ViewHolder) v.getTag();
		}
		if (position == indexChosen) { // 选中项使用选中样式
			Utils.changeCheckBoxTheme(holder.background, holder.check,
					"toSelect");
		} else {
			Utils.changeCheckBoxTheme(holder.background, holder.check,
					"toUnSelect");

		}
		holder.name.setText(optionArray.get(position).getValue());
		return v;
	}

	class ViewHolder {
		RelativeLayout background;
		ImageView check;
		TextView name;
	}
}
