/*
 * Builds a gift-picking page from a network list: each section gets a title row followed by one
 * selectable row per group. Selection state lives in resultMap, keyed by section index then row
 * index, with 1 for chosen and 0 for not. It can be seeded from the "result" extra so earlier
 * picks are shown again. Row clicks go through OnGroupClickListener to changeStatus, which caps
 * picks per section at that section's "choice" value. contentRlMap keeps every row view so another
 * row can be unselected. Confirm returns resultMap together with the chosen ids and their count,
 * keyed by the step type.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.MakeOrderOrderStep;
import com.telvanor.bean.OtherListBean;
import com.telvanor.bean.OtherListGroup;
import com.telvanor.bean.OtherListList;
import com.telvanor.common.DensityUtils;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.MakeOrderGiftNetHelper;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MakeOrderGiftActivity extends BaseActivity implements
		View.OnClickListener {

	private String type;
	private TextView title;
	private RelativeLayout cancel;
	private RelativeLayout confirm;
	public ArrayList<OtherListList> listArray;
	public HashMap<String, String> hashMap;
	/**
	 * Outer key is the section index j and inner key is the row index i within listArray; a value
	 * of 1 marks a chosen row.
	 */
	HashMap<Integer, HashMap<Integer, Integer>> resultMap;
	private LinearLayout ll;
	private MakeOrderOrderStep orderStep;
	
	private interface OnDeleteListener {
		void onDelete(RelativeLayout frameRl, ImageView mark);
	}
	
	private OnDeleteListener onDeleteListener;

	public OnDeleteListener getOnDeleteListener() {
		return onDeleteListener;
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	@Override
	protected void initPageView() {
		title = (TextView) findViewById(R.id.title);
		ll = (LinearLayout) findViewById(R.id.makeordergift_container);
		setCallAndBackButton(this);
		cancel = (RelativeLayout) findViewById(R.id.makeordergift_cancel);
		confirm = (RelativeLayout) findViewById(R.id.makeordergift_confirm);
	}

	@Override
	protected void initPageViewListener() {
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		
		return R.layout.activity_makeorder_gift;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
		if (getIntent() == null || getIntent().getExtras() == null) {
			finish();
		}
		
		// orderStep supplies the title and the type; the type is the key of both maps returned on
		// confirm.
		orderStep = (MakeOrderOrderStep) getIntent().getExtras().getSerializable("orderStep");
		
		// A map from an earlier visit restores those picks; without one, every row starts
		// unchosen.
		resultMap = (HashMap<Integer, HashMap<Integer, Integer>>) getIntent()
				.getSerializableExtra("result");
		if (resultMap == null) {
			resultMap = new HashMap<Integer, HashMap<Integer, Integer>>();
		}
		
		title.setText(orderStep.getTitle());
		type = orderStep.getType();
		hashMap = new HashMap<String, String>();
		hashMap.put("type", orderStep.getType());
		
		// Every row gets the same height of 90dp, converted to pixels for this screen.
		param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 90));
		
		// The layout params and resultMap must be ready before onSuccessResponse runs, because it
		// uses both for every row.
		requestNetData(new MakeOrderGiftNetHelper(this));
	}
	
	/**
	 * Collects the groups of all sections in one flat list.
	 */
	private ArrayList<OtherListGroup> allGroup = new ArrayList<OtherListGroup>();
	/**
	 * Mirrors resultMap's keys and holds each row's inflated view, so changeStatus can restyle a
	 * row other than the one clicked.
	 */
	private HashMap<Integer, HashMap<Integer, View>> contentRlMap = new HashMap<Integer, HashMap<Integer, View>>();
	private AbsListView.LayoutParams param;
	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		
		OtherListBean bean = (OtherListBean) baseBean;
		OtherListList[] list = bean.getData().getList();
		listArray = new ArrayList<OtherListList>(Arrays.asList(list));
		
		ykLog.e("gift", "bean = " + (list.length > 0 ? list[0].getTitle() : ""));
		
		// The section index j is reused as the key into resultMap and contentRlMap, so both line
		// up with listArray positions.
		for (int j = 0; j < listArray.size(); j++) {

			OtherListList listlist = listArray.get(j);
			OtherListGroup[] group = listlist.getGroup();
			ArrayList<OtherListGroup> groups = new ArrayList<OtherListGroup>(Arrays.asList(group));
			allGroup.addAll(groups);
			
			View titleRl = View.inflate(this, R.layout.item_payorder_title_rl, null);
			TextView title = (TextView) titleRl.findViewById(R.id.payorder_title);
			title.setText(listlist.getTitle());
			ll.addView(titleRl);

			//获取相应的resultMap
			if (resultMap.get(j) == null) {
				// A section missing from a restored map gets an empty inner map, so the lookups
				// below never see null.
				HashMap<Integer, Integer> groupMap = new HashMap<Integer, Integer>();
				resultMap.put(j, groupMap);
			}
			HashMap<Integer, View> contentRlGroupMap = new HashMap<Integer, View>();
			contentRlMap.put(j, contentRlGroupMap);
			for (int i = 0; i < listlist.getGroup().length; i++) {
				// Each listener captures its own [section, row] pair, for example [1, 2] for the
				// third row of the second section.
				final ArrayList<Integer> positionArray = new ArrayList<Integer>();
				positionArray.add(j);
				positionArray.add(i);
				
				View contentRl = View.inflate(this, R.layout.item_makeordergift_content, null);
				contentRl.setLayoutParams(param);
				RelativeLayout frameRl = (RelativeLayout) contentRl.findViewById(R.id.makeordergift_rl);
				ImageView mark = (ImageView) frameRl.findViewById(R.id.makeordergift_chosen);
				TextView content = (TextView) contentRl.findViewById(R.id.makeordergift_tv);
				TextView tv2 = (TextView) contentRl.findViewById(R.id.makeordergift_tv2);
				TextView tv3 = (TextView) contentRl.findViewById(R.id.makeordergift_tv3);
				TextView tv4 = (TextView) contentRl.findViewById(R.id.makeordergift_tv4);
				TextView tv5 = (TextView) contentRl.findViewById(R.id.makeordergift_tv5);
				content.setText(group[i].getName());
				// A partner name such as "A/B" shows "A" in tv2 and "B" in tv3; a name without a
				// slash fills only tv2.
				if (group[i].getPartnerName().contains("/")) {
					tv2.setText(group[i].getPartnerName().split("/")[0]);
					tv3.setText(group[i].getPartnerName().split("/")[1]);	
				} else {
					tv2.setText(group[i].getPartnerName());
				}
				tv4.setText(group[i].getMoney());

				SpannableString msp = new SpannableString(group[i].getFullMoney());
				// The strikethrough covers the whole full-money string, from index 0 to its
				// length.
				msp.setSpan(new StrikethroughSpan(),0, group[i].getFullMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				tv5.setText(msp);
				
				ImageView src = (ImageView) contentRl.findViewById(R.id.makeordergift_iv);
				inflateImage(group[i].getSrc(), src);

				
				HashMap<Integer, Integer> groupHashMap = resultMap.get(j);
				// Rows absent from the map default to 0. This keeps the unboxing below from
				// failing and keeps row keys contiguous from 0 for changeStatus's counting loops.
				if (groupHashMap.get(i) == null) {
					groupHashMap.put(i, 0);
				}
				int isChosen = resultMap.get(j).get(i);
				
				if (isChosen == 1) {
					Utils.changeCheckBoxTheme(frameRl, mark, "toSelect");
				} else {
					Utils.changeCheckBoxTheme(frameRl, mark, "toUnSelect");
				}
				
				frameRl.setOnClickListener(new OnGroupClickListener(positionArray, isChosen));
				HashMap<Integer, View> contentGroupMap = contentRlMap.get(j);
				contentGroupMap.put(i, contentRl);
				ll.addView(contentRl);
			}
			
		}

	}
	
	/**
	 * Reads the section's limit from the "choice" string, then counts that section's chosen rows
	 * by scanning keys 0 to size minus 1. The branches treat a true result of the "isChoosed" call
	 * as the row already being selected. An unselected row below the limit is selected. An
	 * unselected row at the limit replaces the first chosen row found in the section. A selected
	 * row is unselected.
	 */
	private void changeStatus(RelativeLayout frameRl, ImageView mark, ArrayList<Integer> positionArray, int status) {
		int choiceNum = Integer.parseInt(listArray.get(positionArray.get(0)).getChoice());
		int currentChoice = 0;
		HashMap<Integer, Integer> sectionChoices = resultMap.get(positionArray.get(0));
		//已有 currentChoice 项被选中
		for (int j = 0; j < sectionChoices.size(); j++) {
			if (sectionChoices.get(j) != null && sectionChoices.get(j) == 1) {
				currentChoice++;
			}
		}

		
		// Example with choice "2", rows 0 and 1 chosen, and row 2 clicked: currentChoice is 2, so
		// this branch is skipped and the next one runs.
		if (!Utils.changeCheckBoxTheme(frameRl, mark, "isChoosed") &&
				currentChoice < choiceNum) {

			ykLog.e("gift", "choiceNum = " + choiceNum);
			ykLog.e("gift", "1");
			Utils.changeCheckBoxTheme(frameRl, mark, "toSelect");
			HashMap<Integer, Integer> section = resultMap.get(positionArray.get(0));
			section.put(positionArray.get(1), 1);
			ykLog.e("gift", "resultMap = " + resultMap.toString());

		} else if (!Utils.changeCheckBoxTheme(frameRl, mark, "isChoosed")) {
			
			ykLog.e("gift", "3");
			//删除已选中项
			HashMap<Integer, Integer> section = resultMap.get(positionArray.get(0));
			// Following that example, the scan stops at row 0 and unselects it, then row 2 is
			// selected, leaving rows 1 and 2 chosen.
			for (int i = 0; i < section.size(); i++) {
				if (section.get(i) != null && section.get(i) == 1) {
					
					//根据section坐标get到View
					HashMap<Integer, View> contentGroupMap = contentRlMap.get(positionArray.get(0));
					// The view comes from contentRlMap because the row being replaced is not the
					// one that was clicked.
					View deleteView = contentGroupMap.get(i);
					RelativeLayout deleteRl = (RelativeLayout) deleteView.findViewById(R.id.makeordergift_rl);
					ImageView deleteMark = (ImageView) deleteView.findViewById(R.id.makeordergift_chosen);					
					Utils.changeCheckBoxTheme(deleteRl, deleteMark, "toUnSelect");
					
					//同时修改选中的Map
					section.put(i, 0);

					// Exactly one earlier pick is dropped, so the section's count stays at the
					// limit.
					break;
				}
			}

			Utils.changeCheckBoxTheme(frameRl, mark, "toSelect");
			section.put(positionArray.get(1), 1);
		} else {
			ykLog.e("gift", "2");
			Utils.changeCheckBoxTheme(frameRl, mark, "toUnSelect");
			HashMap<Integer, Integer> section = resultMap.get(positionArray.get(0));
			section.put(positionArray.get(1), 0);
			ykLog.e("gift", "resultMap = " + resultMap.toString());
		}

	}
	
	private class OnGroupClickListener implements View.OnClickListener {

		private ArrayList<Integer> positionArray;
		private int status;

		private OnGroupClickListener(ArrayList<Integer> positionArray, int status) {
			this.positionArray = positionArray;
			this.status = status;
		}

		@Override
		public void onClick(View v) {

			NBSEventTrace.onClickEvent(v);
			
			RelativeLayout frameRl = (RelativeLayout) v;
			ImageView mark = (ImageView) frameRl.findViewById(R.id.makeordergift_chosen);
			
			changeStatus(frameRl, mark, positionArray, status);
			
		}
		
	}

	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);
		
		switch (v.getId()) {
		case R.id.makeordergift_cancel:
			finish();
			break;
			
		case R.id.makeordergift_confirm:
			// Before the list has come nothing can have changed: the earlier picks stay as they were.
			if (listArray == null) {
				finish();
				break;
			}
			// The result carries the whole selection map back, so reopening this page with it as
			// the "result" extra restores the same picks.
			Intent intent = new Intent();
			intent.putExtra("result", resultMap);
			// The caller's "tag" is echoed back unchanged, with 0 used if it was absent.
			intent.putExtra("tag", getIntent().getIntExtra("tag", 0));
			HashMap<String, String> idMap = new HashMap<String, String>();
			HashMap<String, String> nameMap = new HashMap<String, String>();
			int chosenCount = 0;
			StringBuffer idBuffer = new StringBuffer();
			/**遍历所有选中项，拼接其id并统计选中数量*/
			for (int i = 0; i < resultMap.size(); i++) {
				HashMap<Integer, Integer> sectionChoices = resultMap.get(i);
				for (int j = 0; j < sectionChoices.size(); j++) {
					if (sectionChoices.get(j) != null && sectionChoices.get(j) == 1) {
						OtherListGroup[] group = listArray.get(i).getGroup();
						
						chosenCount ++;
						// Ids from all sections build up in one buffer. For chosen ids 7 and 9,
						// idMap maps the type to "7,9," and nameMap maps it to "2".
						idBuffer.append(group[j].getId() + ",");
						idMap.put(type, idBuffer.toString());
						// Both maps are written only when a row is chosen, so with no picks they
						// go back empty.
						nameMap.put(type, chosenCount + "");
					}
				}
				
			}
			intent.putExtra("idMap", idMap);
			intent.putExtra("nameMap", nameMap);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
			
		}
		
		
	}
}
