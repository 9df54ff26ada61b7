package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.ChefListFilterSelectOption;
import com.telvanor.common.Utils;

import java.util.ArrayList;

/**
 * Fills a grid of filter options. Each option is drawn in the selected or unselected check-box
 * theme depending on whether its position appears in indexChosenArray. Cells are reused through a
 * ViewHolder kept as the view's tag.
 */
public class PopupFilterGVAdapter extends BaseAdapter {

	/**
	 * Holder of the cell most recently bound. getView reassigns it on every call before using it.
	 */
	ViewHolder holder;
	private BaseActivity activity;
	private ArrayList<ChefListFilterSelectOption> optionArray;
	/**
	 * Positions of chosen options, held by reference, so the caller's changes to this list show on
	 * the next getView.
	 */
	private ArrayList<Integer> indexChosenArray;

	public ArrayList<Integer> getIndexChosenArray() {
		return indexChosenArray;
	}

	public void setIndexChosenArray(ArrayList<Integer> indexChosenArray) {
		this.indexChosenArray = indexChosenArray;
	}

	public PopupFilterGVAdapter(BaseActivity activity,
			ArrayList<ChefListFilterSelectOption> optionArray,
			ArrayList<Integer> indexChosenArray) {
		this.activity = activity;
		this.optionArray = optionArray;
		this.indexChosenArray = indexChosenArray;
	}

	public int getCount() {
		return optionArray.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.shape_selection, null);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.shape_selection_rl);
			holder.check = (ImageView) convertView
					.findViewById(R.id.shape_selection_iv);
			holder.name = (TextView) convertView
					.findViewById(R.id.shape_selection_tv);
			convertView.setTag(holder);
		} else {
			// A recycled cell brings back its holder from the tag, which skips the view lookups.
			holder = (ViewHolder) convertView.getTag();
		}

		// contains boxes the position into an Integer and compares by equals, so a stored index 3
		// matches position 3.
		if (indexChosenArray.contains(position)) {
			// 更换为点击主题
			Utils.changeCheckBoxTheme(holder.background, holder.check,
					"toSelect");

		} else {
			// 默认都未选的主题
			Utils.changeCheckBoxTheme(holder.background, holder.check,
					"toUnSelect");
		}

		holder.name.setText(optionArray.get(position).getValue());
		return convertView;
	}

	class ViewHolder {
		RelativeLayout background;
		ImageView check;
		TextView name;
	}
}
