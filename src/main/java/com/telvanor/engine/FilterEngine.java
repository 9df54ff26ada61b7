/*
 * Builds a filter popup under list_filter with one option grid for each ChefListFilter, and turns
 * the confirmed picks into a query for a list request. chosenMap holds the option positions being
 * edited for each filter index. historyChosenMap holds the last confirmed picks. Each re-show
 * copies the history back into chosenMap, so choices left unconfirmed are dropped. Confirm writes
 * "searchKey:key" pairs into the caller's filterString and puts pageFilter and pageNum into the
 * caller's hashMap. It then asks the fragment, if one is set, or else the activity to request
 * data.
 */
package com.telvanor.engine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.ChefListActivity;
import com.telvanor.activity.DishListActivity;
import com.telvanor.adapter.PopupFilterGVAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.ChefListFilter;
import com.telvanor.bean.ChefListFilterSelectOption;
import com.telvanor.fragment.BaseFragment;
import com.telvanor.fragment.ChefListFragment;
import com.telvanor.fragment.DishListFragment;
import com.telvanor.nethelper.ChefListNetHelper;
import com.telvanor.nethelper.ChefListNetHelperForFragment;
import com.telvanor.nethelper.DishListNetHelper;
import com.telvanor.nethelper.DishListNetHelperForFragment;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FilterEngine {

	private LinearLayout list_filter;
	private PopupWindow popupWindow;

	private PopupWindow sortWindow;
	private BaseActivity activity;
	private BaseFragment fragment;
	private ArrayList<ChefListFilter> filterArray;
	/**
	 * Maps a filter index to its chosen option positions, where position 0 means no limit; filter
	 * 0 may hold several, the others exactly one.
	 */
	private HashMap<Integer, ArrayList<Integer>> chosenMap;
	private HashMap<Integer, ArrayList<Integer>> historyChosenMap = new HashMap<Integer, ArrayList<Integer>>();
	private StringBuffer filterString;
	private HashMap<String, String> hashMap;
	/**
	 * A local copy; the caller sees the reset value only through the pageNum entry in hashMap.
	 */
	private int pageNum;

	/**
	 * Entry i drives the grid of filter i; it is replaced by a new list when the popup is first
	 * built.
	 */
	private ArrayList<PopupFilterGVAdapter> adapterArray;


	public PopupWindow getPopupWindow(){
		return popupWindow;
	}

	public HashMap<Integer, ArrayList<Integer>> getChosenMap(){
		return chosenMap;
	}

	public HashMap<Integer, ArrayList<Integer>> getHistoryChosenMap(){
		return historyChosenMap;
	}

	public FilterEngine(ArrayList<ChefListFilter> filterArray, LinearLayout list_filter, BaseActivity activity, StringBuffer filterString, PopupWindow sortWindow, HashMap<String, String> hashMap, int pageNum, ArrayList<PopupFilterGVAdapter> adapterArray, BaseFragment fragment){
		this.filterArray = filterArray;
		this.list_filter = list_filter;
		this.activity = activity;
		this.filterString = filterString;
		this.sortWindow = sortWindow;
		this.hashMap = hashMap;
		this.pageNum = pageNum;
		this.adapterArray = adapterArray;
		this.fragment = fragment;
	}

	public void popFilterPopupWindow(){
		if (filterArray != null){
			ykLog.e("filter", "isNull = " + (popupWindow == null));
			// A null popup means the first build; later calls reuse the inflated views and only
			// refresh the adapters.
			if (popupWindow == null){
				popupWindow = new PopupWindow(activity);
				popupWindow.setBackgroundDrawable(new ColorDrawable());
				final View popupView = View.inflate(activity, R.layout.popup_filter, null);
				popupWindow.setContentView(popupView);
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);

				//取消pop的时候 恢复list_filter等状态
				popupWindow.setOnDismissListener(new OnPopupDismissListener());

				popupWindow.showAsDropDown(list_filter);
				//popUpWindow显示后更新sortWindow及list_filter状态
				ChefListFragment.setPopUpWindowState(popupWindow, sortWindow, list_filter, activity);

				LinearLayout container = (LinearLayout)popupView.findViewById(R.id.popup_filter_container);

				View cover = popupView.findViewById(R.id.popup_filter_cover);
				cover.setOnClickListener(new OnFilterCoverClickListener());

				Button cancel = (Button)popupView.findViewById(R.id.popup_filter_cancel);
				Button confirm = (Button)popupView.findViewById(R.id.popup_filter_confirm);

				//外层 筛选器数组 循环
				for (int i=0;i<filterArray.size();i++){

					ArrayList<ChefListFilterSelectOption> optionArray = new ArrayList<ChefListFilterSelectOption>(Arrays.asList(filterArray.get(i).getSelectOption()));
					// True only on the first loop pass; every filter starts at [0] in chosenMap
					// and in historyChosenMap, each with its own list, so edits to one map do not
					// reach the other.
					if (chosenMap == null){
						chosenMap = new HashMap<Integer, ArrayList<Integer>>();
						//默认选择第一个item(不限)
						historyChosenMap = new HashMap<Integer, ArrayList<Integer>>();
						adapterArray = new ArrayList<PopupFilterGVAdapter>();
						for (int j=0;j<filterArray.size();j++){
							ArrayList<Integer> array = new ArrayList<Integer>();
							array.add(0);
							chosenMap.put(j, array);

							ArrayList<Integer> historyArray = new ArrayList<Integer>();
							historyArray.add(0);
							historyChosenMap.put(j, historyArray);

						}
					}

					// The adapter shares the list object from chosenMap, so in-place toggles on
					// filter 0 reach it directly, while replaced lists must be handed over again
					// with setIndexChosenArray.
					PopupFilterGVAdapter popupFilterGVAdapter = new PopupFilterGVAdapter(activity, optionArray, chosenMap.get(i));

					adapterArray.add(popupFilterGVAdapter);
					ykLog.e("filter", "on show : chosenMap = " + String.valueOf(chosenMap.toString()));


					//将布局组装进筛选器container
					View selection = View.inflate(activity, R.layout.popup_filter_selection, null);
					container.addView(selection);

					TextView selection_tv = (TextView)selection.findViewById(R.id.popup_filter_selection_tv);
					GridView selection_gv = (GridView)selection.findViewById(R.id.popup_filter_item_gv);

					//设置popup_filter_selection_tv的文本，对应外层循环
					selection_tv.setText(filterArray.get(i).getSelectName());

					ykLog.e("filter", "get : " + String.valueOf(chosenMap.get(i)));
					selection_gv.setAdapter(adapterArray.get(i));
					//设置对应的筛选器下标
					selection_gv.setTag(i);
					selection_gv.setOnItemClickListener(new OnFilterItemClickListener(i));

					// Set on each pass, so the last one stands; cancel reuses the cover listener,
					// which closes without committing.
					confirm.setOnClickListener(new OnFilterConfirmClickListener());
					cancel.setOnClickListener(new OnFilterCoverClickListener());

					ykLog.e("filter", "changed , chosen = " + String.valueOf(chosenMap.toString()));
					ykLog.e("filter", "changed , history = " + String.valueOf(historyChosenMap.toString()));

				}
			}else{
				//点击后弹出但未回调chosenMap，则chosenMap需要还原至历史状态
				//所以需要一个全局变量记录historyChosenMap，在点击确认后保持与chosenMap一致
				//这样，选择可以重复选择，但只会因为点击确认而初始化chosenMap
				ykLog.e("filter", "before, history = " + String.valueOf(historyChosenMap.toString()));
				ykLog.e("filter", "before, chosen = " + String.valueOf(chosenMap.toString()));
				// Cloned lists keep the edits made while the popup is open out of historyChosenMap
				// until confirm copies them back.
				chosenMap = new HashMap<Integer, ArrayList<Integer>>();
				//将历史整存回chosenMap


				for (Map.Entry<Integer, ArrayList<Integer>> entry : historyChosenMap.entrySet()){
					Integer key = entry.getKey();
					ArrayList<Integer> value = (ArrayList<Integer>) entry.getValue().clone();
					chosenMap.put(key, value);
				}
				ykLog.e("filter", "after, chosenMap = " + String.valueOf(chosenMap.toString()));
				ykLog.e("filter", "after, historyMap = " + String.valueOf(historyChosenMap.toString()));

				// Assumes the keys run from 0 to size-1 in step with adapterArray positions, as
				// built in the first pass.
				for (int i=0;i<chosenMap.size();i++){
					adapterArray.get(i).setIndexChosenArray(chosenMap.get(i));
					adapterArray.get(i).notifyDataSetChanged();

				}

				popupWindow.showAsDropDown(list_filter);
				//popUpWindow显示后更新sortWindow及list_filter状态
				ChefListFragment.setPopUpWindowState(popupWindow, sortWindow, list_filter, activity);
			}

		}
	}

	/**
	 * Only resyncs the list_filter and sort window state; chosenMap is reverted on the next show,
	 * not here.
	 */
	private class OnPopupDismissListener implements PopupWindow.OnDismissListener {


		@Override
		public void onDismiss() {
			ChefListFragment.setPopUpWindowState(popupWindow, sortWindow, list_filter, activity);
			ykLog.e("filter", "dismiss, chosen: " + chosenMap.toString());
			ykLog.e("filter", "dismiss, history: " + historyChosenMap.toString());
		}
	}

	private class OnFilterItemClickListener implements AdapterView.OnItemClickListener {
		private int index;

		public OnFilterItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//第一个筛选器可多选，选择不限(0)时清除其他条件
			if (index == 0) {
				// Toggle example: [0] plus a click on 2 gives [2], then 3 gives [2,3], then 2
				// gives [3], and then 3 empties the list, which falls back to [0].
				if (position != 0) {

					ArrayList<Integer> multiList = chosenMap.get(0);
					//先去除list中历史的不限(0)
					multiList.remove(Integer.valueOf(0));
					if (multiList.contains(position)) {
						multiList.remove(Integer.valueOf(position));
					} else {
						multiList.add(position);
						ykLog.e("filter", "onChange chosen: " + chosenMap.toString());
						ykLog.e("filter", "onChange history: " + historyChosenMap.toString());
					}
					if (multiList.size() == 0) {
						multiList.add(0);
					}
				} else {
					ArrayList<Integer> multiList = chosenMap.get(0);
					// Removing the list from itself empties it before no limit is set alone.
					multiList.removeAll(multiList);
					multiList.add(0);
				}
			} else {
				// The other filters are single choice, so a new one-item list replaces the old
				// one, and the adapter must be pointed at it below.
				ArrayList<Integer> resultArray = new ArrayList<Integer>();
				resultArray.add(position);

				chosenMap.put(index, resultArray);
			}
			adapterArray.get(index).setIndexChosenArray(chosenMap.get(index));
			adapterArray.get(index).notifyDataSetChanged();
		}
	}

	private class OnFilterConfirmClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The caller's buffer is cleared in place, so the caller's reference sees the new
			// string.
			filterString.delete(0, filterString.length());
			//循环获取筛选器选择组（每个筛选器数组中对应字典key）
			for (int i = 0; i < filterArray.size(); i++) {
				ChefListFilterSelectOption[] selectOption = filterArray.get(i).getSelectOption();
				if (i == 0) {
					ArrayList<Integer> multiList = chosenMap.get(0);

					StringBuffer multiStr = new StringBuffer();

					for (int j = 0; j < multiList.size(); j++) {
						// Positions map to option keys joined with '+', for example searchKey area
						// with keys a and c gives "area:a+c,".
						multiStr.append(String.valueOf(selectOption[multiList.get(j)].getKey())+"+");
					}
					//判断字符串最后一个字符是不是‘+’
					if (multiStr.length() > 0){
						if (multiStr.charAt(multiStr.length() - 1) == '+') {
							multiStr.deleteCharAt(multiStr.length() - 1);
						}
					}
					filterString.append(filterArray.get(i).getSearchKey() + ":" + multiStr.toString() + ",");
					// Stores a copy, so later toggles in the open popup stay out of the history.
					historyChosenMap.put(0, new ArrayList<Integer>(multiList));

				} else {
					filterString.append(filterArray.get(i).getSearchKey() + ":" + selectOption[chosenMap.get(i).get(0)].getKey() + ",");
					ArrayList<Integer> singleHistoryList = new ArrayList<Integer>();
					singleHistoryList.add(chosenMap.get(i).get(0));
					historyChosenMap.put(i, singleHistoryList);
				}
			}
			//判断字符串最后一个字符是不是‘,’
			if (filterString.charAt(filterString.length()-1) == ','){
				filterString.deleteCharAt(filterString.length() - 1);
			}
			ykLog.e("filter", "filterString = " + String.valueOf(filterString));
			hashMap.put("pageFilter", filterString.toString());
			// A new filter restarts paging from the first page.
			pageNum = 1;
			hashMap.put("pageNum", String.valueOf(pageNum));

			// The fragment takes precedence over the activity, and a target of any other type
			// sends no request.
			if (fragment != null){
				if (fragment instanceof DishListFragment){
					DishListFragment dishListFragment = (DishListFragment)fragment;
					activity.requestNetData(new DishListNetHelperForFragment(activity, dishListFragment, "list"));
				}else if (fragment instanceof ChefListFragment){
					ChefListFragment chefListFragment = (ChefListFragment)fragment;
					activity.requestNetData(new ChefListNetHelperForFragment(activity, chefListFragment, "list"));
				}
			}else{
				if (activity instanceof DishListActivity){
					DishListActivity dishListActivity = (DishListActivity)activity;
					activity.requestNetData(new DishListNetHelper(dishListActivity, "list"));
				}else if (activity instanceof ChefListActivity){
					ChefListActivity chefListActivity = (ChefListActivity)activity;
					activity.requestNetData(new ChefListNetHelper(chefListActivity, "list"));
				}
			}
		}
	}

	private class OnFilterCoverClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Dismissing also runs OnPopupDismissListener, which calls setPopUpWindowState as
			// well, and chosenMap stays unreverted until the next show.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				//popUpWindow隐藏后恢复list_filter状态
				ChefListFragment.setPopUpWindowState(popupWindow, sortWindow, list_filter, activity);
			}
		}
	}
}
