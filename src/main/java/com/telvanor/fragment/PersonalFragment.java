/*
 * Drives a personal-center page: each time the page resumes it looks up its views, asks the
 * hosting BaseActivity for customer-service data and the personal data, and wires the login text.
 * Replies come back into onSuccessResponse, which branches on the action code. User info updates
 * the phone text and the stored red-point flag. Personal data rebuilds an optional list header
 * from the style lists, swaps in a new PersonalAdapter, sets the push alias and may show a pop-up.
 * Most steps use the activity reference stored in onAttach, so onAttach must run first; the header
 * view and the dialog are kept in fields so the next reply can remove or dismiss them.
 */
package com.telvanor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.LoginActivity;
import com.telvanor.adapter.PersonalAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.PersonalBean;
import com.telvanor.bean.PersonalLineDetail;
import com.telvanor.bean.PersonalNewLine;
import com.telvanor.bean.PersonalNewStyleList;
import com.telvanor.bean.UserInfoBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.CustomerServiceEngine;
import com.telvanor.engine.JPushEngine;
import com.telvanor.nethelper.PersonalNetHelper;

public class PersonalFragment extends BaseFragment implements
		OnClickListener {
	private ListView lv;
	/**
	 * Set in onAttach by casting the host, so a host that is not a BaseActivity makes that cast
	 * throw ClassCastException.
	 */
	public BaseActivity activity;
	private PersonalAdapter adapter;
	private ImageView redround;
	/**
	 * Header built from the style lists; kept so the next personal reply can remove it before
	 * adding a fresh one, otherwise headers would pile up on every refresh.
	 */
	private View block_v;
	private boolean mRefreshTag = true;
	public String isFirst = "0";
	private RelativeLayout unlogin;
	private UserInfoBean mUserInfoBean;
	private TextView username, login_tv;
	private ImageView avatar;
	public TextView tvUserName;
	/**
	 * Pop-up rebuilt on each personal reply; initPage dismisses and clears it so a resumed page
	 * starts without the old dialog.
	 */
	private AlertDialog alertDialog;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onResumePage() {
		// Runs on every resume, so the bottom bar is refreshed and both requests are sent again
		// each time the page comes back.
		activity.setBottom("personalPage", activity, contentView);
		initPage();
	}

	private void initPage() {
		TextView title_tx = (TextView) contentView.findViewById(R.id.title);
		title_tx.setText("个人中心");
		activity.setGMButton(activity, contentView);
		lv = (ListView) contentView.findViewById(R.id.personal_listview);
		login_tv = (TextView) contentView.findViewById(R.id.tv_name);
		username = (TextView) contentView.findViewById(R.id.tv_user_name);
		// The user-info response writes the phone number into the same user-name view.
		tvUserName = username;
		avatar = (ImageView) contentView.findViewById(R.id.img_head);
		lv.setDivider(null);

		/* 联系客服 */
		CustomerServiceEngine.requestNetData(activity,contentView);

		// The fragment is passed as the callback, so the reply reaches onSuccessResponse with the
		// action code "personal".
		activity.requestNetData(new PersonalNetHelper(activity, this, "0"));
		if (alertDialog  != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
		// setOnClickListener replaces any earlier listener, so repeating this on each resume does
		// not add duplicates.
		login_tv.setOnClickListener(this);
	}



	@Override
	protected void initPageView() {

	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Sets the bottom bar once at creation; onResumePage repeats it on each resume.
		activity.setBottom("personalPage", activity, contentView);
	}

	@Override
	public void onSuccessResponse(final BaseBean baseBean) {
		// Action codes other than the two handled here are ignored.
		if (baseBean.getActionCode().equals("getUserInfo")){
			mUserInfoBean = (UserInfoBean) baseBean;
			// The phone number overwrites the same view shiftUI fills; UserHelper then keeps the
			// bean and the coupon flag so setRedPoint can read it back.
			tvUserName.setText(mUserInfoBean.getData().getTel());
			UserHelper.getInstance(activity).setUserInfo(mUserInfoBean);
			UserHelper.getInstance(activity).setRedPoint(mUserInfoBean.getData().getNewCouponStatus());
			setRedPoint();

		}else if (baseBean.getActionCode().equals("personal")){

			final PersonalBean bean = (PersonalBean) baseBean;

			// Removing the previous header first keeps at most one header even though the data is
			// reloaded on every resume.
			if (block_v != null) {
				lv.removeHeaderView(block_v);
			}
			PersonalNewStyleList [] newStyleList = bean.getData().getNewStyleList();
			// With a null or empty list no header is built and block_v still points at the removed
			// view, which the next reply simply tries to remove again.
			if(newStyleList!=null&&newStyleList.length>0){
				block_v = View.inflate(activity, R.layout.header_personal_block,null);

				// The first style list must hold at least three lines and each value must contain
				// a slash: "3/items" puts "3" in the first text and "items" in the second, while a
				// value without a slash throws ArrayIndexOutOfBoundsException at index 1.
				PersonalNewStyleList blockLine1 = bean.getData ().getNewStyleList ()[0];
				LinearLayout blockLine1_ll = block_v.findViewById (R.id.block_line1);
				blockLine1_ll.setVisibility (View.VISIBLE);
				PersonalNewLine blockLine1Row1 = blockLine1.getLine ()[0];
				TextView line1_row1_1_tv = block_v.findViewById (R.id.block_line1_row1_1_tv);
				line1_row1_1_tv.setText (blockLine1Row1.getValue().split ("/")[0]);
				TextView line1_row1_2_tv = block_v.findViewById (R.id.block_line1_row1_2_tv);
				line1_row1_2_tv.setText (blockLine1Row1.getValue ().split ("/")[1]);
				TextView line1_row1_3_tv = block_v.findViewById (R.id.block_line1_row1_3_tv);
				line1_row1_3_tv.setText (blockLine1Row1.getTitle ());
				RelativeLayout line1_row1_rl = block_v.findViewById (R.id.block_line1_row1);
				// Each listener captures its line object, so a tap navigates to the url from the
				// reply that built this header.
				line1_row1_rl.setOnClickListener (new OnClickListener () {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent (v);
						Navigation.toUrl (blockLine1Row1.getUrl (), activity);
					}
				});
				PersonalNewLine blockLine1Row2 = blockLine1.getLine ()[1];
				TextView line1_row2_1_tv = block_v.findViewById (R.id.block_line1_row2_1_tv);
				line1_row2_1_tv.setText (blockLine1Row2.getValue ().split ("/")[0]);
				TextView line1_row2_2_tv = block_v.findViewById (R.id.block_line1_row2_2_tv);
				line1_row2_2_tv.setText (blockLine1Row2.getValue ().split ("/")[1]);
				TextView line1_row2_3_tv = block_v.findViewById (R.id.block_line1_row2_3_tv);
				line1_row2_3_tv.setText (blockLine1Row2.getTitle ());
				RelativeLayout line1_row2_rl = block_v.findViewById (R.id.block_line1_row2);
				line1_row2_rl.setOnClickListener (new OnClickListener () {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent (v);
						Navigation.toUrl (blockLine1Row2.getUrl (), activity);
					}
				});
				PersonalNewLine blockLine1Row3 = blockLine1.getLine ()[2];
				TextView line1_row3_1_tv = block_v.findViewById (R.id.block_line1_row3_1_tv);
				line1_row3_1_tv.setText (blockLine1Row3.getValue ().split ("/")[0]);
				TextView line1_row3_2_tv = block_v.findViewById (R.id.block_line1_row3_2_tv);
				line1_row3_2_tv.setText (blockLine1Row3.getValue ().split ("/")[1]);
				TextView line1_row3_3_tv = block_v.findViewById (R.id.block_line1_row3_3_tv);
				line1_row3_3_tv.setText (blockLine1Row3.getTitle ());
				RelativeLayout line1_row3_rl = block_v.findViewById (R.id.block_line1_row3);
				line1_row3_rl.setOnClickListener (new OnClickListener () {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent (v);
						Navigation.toUrl (blockLine1Row3.getUrl (), activity);
					}
				});


				// Only the first line of the second style list is used; with a single style list
				// the whole section is hidden.
				LinearLayout block_line3_ll = block_v.findViewById (R.id.block_line3);
				if(newStyleList.length>1){
					final PersonalNewLine blockLine3 = bean.getData().getNewStyleList()[1].getLine()[0];
					if(blockLine3!=null){
						block_line3_ll.setVisibility (View.VISIBLE);
						// A non-empty detail array must have at least four entries, one per fixed
						// slot; with null or empty details only the section container is made
						// visible and the slots keep their layout state.
						if(blockLine3.getDetail()!=null&&blockLine3.getDetail().length>0){
							LinearLayout block_line3_detail_ll = block_v.findViewById (R.id.block_line3_detail_ll);
							block_line3_detail_ll.setVisibility (View.VISIBLE);
							final PersonalLineDetail row1 = blockLine3.getDetail ()[0];
							RelativeLayout block_line3_row1 = block_v.findViewById (R.id.block_line3_row1);
							block_line3_row1.setOnClickListener (new OnClickListener () {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent (v);
									Navigation.toUrl (row1.getUrl (), activity);
								}
							});
							ImageView block_line3_row1_iv = block_v.findViewById (R.id.block_line3_row1_iv);
							activity.inflateImage (row1.getSrc (), block_line3_row1_iv);
							TextView block_line3_row1_tv = block_v.findViewById (R.id.block_line3_row1_tv);
							block_line3_row1_tv.setText (row1.getTitle ());
							RelativeLayout block_line3_row1_dot = block_v.findViewById (R.id.block_line3_row1_dot);
							// The count must be an integer string: "0" or a negative value hides
							// the badge, "5" shows it with the text "5", and non-numeric text
							// throws NumberFormatException.
							if(Integer.parseInt (row1.getCount ()) > 0){
								block_line3_row1_dot.setVisibility (View.VISIBLE);
								TextView block_line3_row1_dot_tv = block_v.findViewById (R.id.block_line3_row1_dot_tv);
								block_line3_row1_dot_tv.setText (row1.getCount ());
							}else {
								block_line3_row1_dot.setVisibility (View.GONE);
							}

							final PersonalLineDetail row2 = blockLine3.getDetail ()[1];
							RelativeLayout block_line3_row2 = block_v.findViewById (R.id.block_line3_row2);
							block_line3_row2.setOnClickListener (new OnClickListener () {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent (v);
									Navigation.toUrl (row2.getUrl (), activity);
								}
							});
							ImageView block_line3_row2_iv = block_v.findViewById (R.id.block_line3_row2_iv);
							activity.inflateImage (row2.getSrc (), block_line3_row2_iv);
							TextView block_line3_row2_tv = block_v.findViewById (R.id.block_line3_row2_tv);
							block_line3_row2_tv.setText (row2.getTitle ());
							RelativeLayout block_line3_row2_dot = block_v.findViewById (R.id.block_line3_row2_dot);
							if(Integer.parseInt (row2.getCount ()) > 0){
								block_line3_row2_dot.setVisibility (View.VISIBLE);
								TextView block_line3_row2_dot_tv = block_v.findViewById (R.id.block_line3_row2_dot_tv);
								block_line3_row2_dot_tv.setText (row2.getCount ());
							}else {
								block_line3_row2_dot.setVisibility (View.GONE);
							}

							final PersonalLineDetail row3 = blockLine3.getDetail ()[2];
							RelativeLayout block_line3_row3 = block_v.findViewById (R.id.block_line3_row3);
							block_line3_row3.setOnClickListener (new OnClickListener () {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent (v);
									Navigation.toUrl (row3.getUrl (), activity);
								}
							});
							ImageView block_line3_row3_iv = block_v.findViewById (R.id.block_line3_row3_iv);
							activity.inflateImage (row3.getSrc (), block_line3_row3_iv);
							TextView block_line3_row3_tv = block_v.findViewById (R.id.block_line3_row3_tv);
							block_line3_row3_tv.setText (row3.getTitle ());
							RelativeLayout block_line3_row3_dot = block_v.findViewById (R.id.block_line3_row3_dot);
							if(Integer.parseInt (row3.getCount ()) > 0){
								block_line3_row3_dot.setVisibility (View.VISIBLE);
								TextView block_line3_row3_dot_tv = block_v.findViewById (R.id.block_line3_row3_dot_tv);
								block_line3_row3_dot_tv.setText (row3.getCount ());
							}else {
								block_line3_row3_dot.setVisibility (View.GONE);
							}

							final PersonalLineDetail row4 = blockLine3.getDetail ()[3];
							RelativeLayout block_line3_row4 = block_v.findViewById (R.id.block_line3_row4);
							block_line3_row4.setOnClickListener (new OnClickListener () {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent (v);
									Navigation.toUrl (row4.getUrl (), activity);
								}
							});
							ImageView block_line3_row4_iv = block_v.findViewById (R.id.block_line3_row4_iv);
							activity.inflateImage (row4.getSrc (), block_line3_row4_iv);
							TextView block_line3_row4_tv = block_v.findViewById (R.id.block_line3_row4_tv);
							block_line3_row4_tv.setText (row4.getTitle ());
							RelativeLayout block_line3_row4_dot = block_v.findViewById (R.id.block_line3_row4_dot);
							if(Integer.parseInt (row4.getCount ()) > 0){
								block_line3_row4_dot.setVisibility (View.VISIBLE);
								TextView block_line3_row4_dot_tv = block_v.findViewById (R.id.block_line3_row4_dot_tv);
								block_line3_row4_dot_tv.setText (row4.getCount ());
							}else {
								block_line3_row4_dot.setVisibility (View.GONE);
							}

							// The section title row links to the line's own url, separate from the
							// four detail slots.
							RelativeLayout block_line3_rl = block_v.findViewById (R.id.block_line3_rl);
							block_line3_rl.setOnClickListener (new OnClickListener () {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent (v);
									Navigation.toUrl (blockLine3.getUrl (), activity);
								}
							});

							TextView block_line3_tv = block_v.findViewById (R.id.block_line3_tv);
							block_line3_tv.setText (blockLine3.getTitle ());
						}
					}
				}else {
					block_line3_ll.setVisibility (View.GONE);
				}

				// Clearing the adapter before addHeaderView lets the header be added on ListView
				// versions that reject headers once an adapter is set; the new adapter is attached
				// further down.
				lv.setAdapter (null);
				lv.addHeaderView(block_v);
			}

			// Runs for every personal reply, with or without a header, so the login layout always
			// follows the latest data.
			shiftUI(bean);
			adapter = new PersonalAdapter(activity, bean);
			/**
			 * 极光推送用户名
			 * */
			JPushEngine.setAlias(activity,bean.getData().getUserId());
			// Setting the adapter after the header is added places the header above the adapter
			// rows.
			lv.setAdapter(adapter);
			// The old dialog is dismissed before a fresh one replaces the field, so no earlier
			// pop-up stays on screen; a dialog is created even when no pop-up data arrives.
			if (alertDialog  != null){
				alertDialog.dismiss();
			}
			alertDialog = activity.createAlertDialogWhite(activity);
			//弹窗数据
			if (bean.getData().getPopUp() != null) {
				//展示弹窗
				activity.showAlertDialogWhite(alertDialog, new OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								// The analytics event is sent before navigating, tagged with the
								// pop-up url and the page name.
								AnalyzeEngine.analyze(activity, "personal_pop_click", bean.getData().getPopUp().getUrl(), "personal");
								Navigation.toUrl(bean.getData().getPopUp().getUrl(), activity);
							}
						},
						bean.getData().getPopUp().getMessage(),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								AnalyzeEngine.analyze(activity, "personal_pop_dismiss", "", "personal");
								// Dismisses whatever dialog the field holds at tap time, which is
								// the one shown here unless a later reply has already replaced it.
								alertDialog.dismiss();
							}
						});
			}
		}
	}

	@Override
	public int initPageLayoutID() {
		return R.layout.activity_personal;
	}
	private void setRedPoint() {
		// Reads the flag stored by the getUserInfo branch rather than the reply itself.
		boolean redPoint = UserHelper.getInstance(activity).getRedPoint();
		// This page's layout has no red-point view, so redround stays null and nothing is shown.
		if (redround == null) return;
		if (redPoint == true){
			redround.setVisibility(View.VISIBLE);
		}else {
			redround.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.tv_name:
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				startActivity(intent);
				break;
			// Clears the stored weblog id and rebuilds the page, which sends both requests again
			// so the page reflects the change.
			case R.id.exit_btn:
				UserHelper.getInstance(activity).setWeblogId("");
				initPage();
				break;
			default:
				break;
		}
	}

	private void shiftUI(PersonalBean bean){
		// The logged-in layout needs both the Utils.isNull check to pass and isLogin to equal "1";
		// any other value, such as "0", shows the login text instead and leaves the name text
		// unchanged.
		if (Utils.isNull(bean.getData().getIsLogin()) && bean.getData().getIsLogin().equals("1")) {
			avatar.setVisibility(View.VISIBLE);
			username.setVisibility(View.VISIBLE);
			login_tv.setVisibility(View.GONE);
			username.setText(bean.getData().getTel());
		}else{
			avatar.setVisibility(View.GONE);
			username.setVisibility(View.GONE);
			login_tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPausePage(Object... params) {
		super.onPausePage(params);
		// Drops the adapter on pause; the next personal reply creates a new one before setting it
		// on the list.
		adapter = null;
	}
}
