/*
 * Decides whether to show a non-cancelable rate-the-app dialog, and records the user's answer in
 * stored preferences. showAlertDialog asks isShowEvaluate, which reads the refuse flag, the delay
 * flag and date, the launch count, the first-comment count and the login state. The three click
 * handlers each write a preference through the static setters and then dismiss the dialog. A
 * stored refusal comes from either the evaluate or the refuse button, and it stops every later
 * prompt because isShowEvaluate checks it first.
 */
package com.telvanor.engine;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.common.Navigation;
import com.telvanor.common.SharePreferenceHelper;
import com.telvanor.common.UserHelper;
import com.yeku.android.tools.ykLog;

public class EvaluateEngine {

	private static String tag = "evaluate";

	public EvaluateEngine(){

	}

	public static void setCommentForFirstTime(BaseActivity activity){
		SharePreferenceHelper.setCommentForFirstTime(activity);
	}

	public static void setLaunchTime(BaseActivity activity){
		SharePreferenceHelper.setLaunchTime(activity);
	}

	public static void setRefuseEvaluate(BaseActivity activity){
		SharePreferenceHelper.setRefuseEvaluate(activity);
	}

	public static void setDelayEvaluate(BaseActivity activity){
		SharePreferenceHelper.setDelayEvaluate(activity);
		SharePreferenceHelper.setDelayDate(activity);
	}

	/**
	 * Returns true only for one branch of a table: refused gives never; delayed and logged in
	 * gives 3 days past the delay date plus either the comment page or a launch count divisible by
	 * 6; otherwise logged in gives first comment on the comment page, or a launch count divisible
	 * by 3 elsewhere; not logged in gives a launch count divisible by 10, off the comment page
	 * only. For example, with no delay, logged in, launch count 9 and isComment false, 9%3 is 0,
	 * so it returns true.
	 */
	private boolean isShowEvaluate(BaseActivity activity, boolean isComment){
		boolean isShow = false;

		if (SharePreferenceHelper.getRefuseEvaluate(activity) != null && SharePreferenceHelper.getRefuseEvaluate(activity).equals("1")){
			//点了否 不评价
			ykLog.d("evaluate" , "refused");

		}else {
			//取点击稍后评价
			ykLog.d(tag, "get delay = " + SharePreferenceHelper.getDelayEvaluate(activity));
			//取该用户是否登录
			ykLog.d(tag, "get login = " + UserHelper.getInstance(activity).isLogin());
			//点击稍后评价
			if (SharePreferenceHelper.getDelayEvaluate(activity).equals("1")){

				//用户登录
				if (UserHelper.getInstance(activity).isLogin()){

					// Unboxed in the subtractions below; 259200000 ms is 3 × 24 × 3600 × 1000, the
					// 3 days named in the comment.
					Long delayDate = SharePreferenceHelper.getDelayDate(activity);

					//在评论页拉起(距点击稍后评价超过3天)
					if ( System.currentTimeMillis() - delayDate > 259200000 && isComment){
						ykLog.d(tag , " - delayDate > 259200000 && isComment");
						isShow = true;

					//在其他页面拉起(每到第6次打开APP，会弹出现评价界面)
					}else if ( SharePreferenceHelper.getLaunchTime(activity)%6==0  && System.currentTimeMillis() - delayDate > 259200000 && !isComment){
						ykLog.d(tag , " launchTime == 6 && !isComment");
						isShow = true;
					}

					//用户未登录
				}else{

					//在其他页面拉起(每到第10次打开APP，会弹出现评价界面)
					if ( SharePreferenceHelper.getLaunchTime(activity)%10==0 && !isComment){
						ykLog.d(tag , " launchTime == 10 && !isComment");
						isShow = true;
					}
				}

				//未点击稍后评价
			}else{
				//用户登录
				if (UserHelper.getInstance(activity).isLogin()){

					// Only the exact value 1 counts, so the comment-page prompt fires for the
					// first recorded comment only.
					int commentForFirstTime = SharePreferenceHelper.getCommentForFirstTime(activity);
					//在评论页拉起
					if (commentForFirstTime == 1 && isComment){
						ykLog.d(tag , " commentForFirstTime");
						isShow = true;

					//在其他页面拉起(每到3次打开APP，会弹出现评价界面)
					}else if (SharePreferenceHelper.getLaunchTime(activity)%3==0 && !isComment){
						ykLog.d(tag , " launchTime == 3 && !isComment");
						isShow = true;
					}

					//未登录
				}else{
					//在其他页面拉起(每到10次打开APP，会弹出现评价界面)
					if ( SharePreferenceHelper.getLaunchTime(activity)%10==0 && !isComment){
						ykLog.d(tag , " launchTime == 10 && !isComment");
						isShow = true;
					}
				}
			}
		}
		return isShow;
	}

	public void showAlertDialog(BaseActivity activity, boolean isComment){
		if (isShowEvaluate(activity, isComment)){
			//构建Dialog
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.show();
			// With setCancelable(false) the back key cannot close it, so only one of the three
			// buttons can end the dialog.
			alertDialog.setCancelable(false);
			Window window = alertDialog.getWindow();
			// The custom layout goes into the window after show(), which replaces the default
			// AlertDialog content; the three ids below must exist in dialog_evaluate.
			window.setContentView(R.layout.dialog_evaluate);
			RelativeLayout evaluate = (RelativeLayout)window.findViewById(R.id.evaluate);
			RelativeLayout delay = (RelativeLayout)window.findViewById(R.id.delay);
			RelativeLayout refuse = (RelativeLayout)window.findViewById(R.id.refuse);
			evaluate.setOnClickListener(new EvaluateClick(activity, alertDialog));
			delay.setOnClickListener(new DelayClick(activity, alertDialog));
			refuse.setOnClickListener(new RefuseClick(activity, alertDialog));

		}
	}

	/**
	 * Opens the comment URL and then stores the refuse flag, so a user who has rated is never
	 * prompted again.
	 */
	private class EvaluateClick implements View.OnClickListener{
		private BaseActivity activity;
		private AlertDialog alertDialog;

		private EvaluateClick(BaseActivity activity, AlertDialog alertDialog) {
			this.activity = activity;
			this.alertDialog = alertDialog;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			//去评价
			Navigation.toUrl(Navigation.PROTOCAL_COMMENTAPP, activity);
			//去评价的话表示再也不评价了，所以设置拒绝评价为true
			EvaluateEngine.setRefuseEvaluate(activity);
			alertDialog.dismiss();
		}
	}

	/**
	 * Stores the delay flag together with the current time, which moves later checks into the
	 * 3-day delayed branch of isShowEvaluate.
	 */
	private class DelayClick implements View.OnClickListener{
		private BaseActivity activity;
		private AlertDialog alertDialog;

		private DelayClick(BaseActivity activity, AlertDialog alertDialog) {
			this.activity = activity;
			this.alertDialog = alertDialog;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			//后续再说 记录稍后评价及时间
			EvaluateEngine.setDelayEvaluate(activity);
			alertDialog.dismiss();
		}
	}

	/**
	 * Stores only the refuse flag, which blocks all future prompts without opening anything.
	 */
	private class RefuseClick implements View.OnClickListener{
		private BaseActivity activity;
		private AlertDialog alertDialog;

		private RefuseClick(BaseActivity activity, AlertDialog alertDialog) {
			this.activity = activity;
			this.alertDialog = alertDialog;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			//否 不再触发提醒
			EvaluateEngine.setRefuseEvaluate(activity);
			alertDialog.dismiss();
		}
	}
}
