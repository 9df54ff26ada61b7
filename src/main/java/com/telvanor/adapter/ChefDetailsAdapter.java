/*
 * Renders a chef's detail page as a fixed list of five rows, each built from its own layout and
 * filled from the Data object of the ChefDetailsBean given at construction. Row 0 holds the chef
 * header with grade, avatar and an optional workbench image, row 1 three tabs, row 2 the label
 * table and recommended dishes, row 3 customer comments, and row 4 certificates laid out two per
 * line. Click listeners go to the hosting activity only when it is a ChefDetailsActivity. Row 3
 * stores its comment container in a field that initCommentList then fills, so that helper depends
 * on getView having built row 3 first.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.AuthenticationList;
import com.telvanor.bean.ChefDetailsBean;
import com.telvanor.bean.CommentList;
import com.telvanor.bean.Label;
import com.telvanor.bean.RecnameDetailList;
import com.telvanor.common.Utils;
import com.telvanor.engine.CommentGradeEngine;
import com.telvanor.engine.InitCommentPicEngine;
import com.yeku.android.tools.ykLog;
import com.yeku.db.utils.ySysInfoUtils;

import java.util.ArrayList;

public class ChefDetailsAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * Row count reported by getCount; getView builds positions 0 to 4 only, so any higher count
	 * would hand the list a null view for the extra positions.
	 */
	private int STATIC_NUMBER = 5;
	private ChefDetailsBean bean; 
	private ArrayList<CommentList> commentLists;
	/**
	 * Assigned each time row 3 is built and read by initCommentList, so it always refers to the
	 * container of the most recently built comment row.
	 */
	private LinearLayout linEvaluate;
	
	public ChefDetailsAdapter(BaseActivity activity,ChefDetailsBean bean){
		this.activity=activity;
		this.bean=bean;
	}
	
	@Override
	public int getCount() {
		return STATIC_NUMBER;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ignores convertView and inflates a fresh layout on every call, since each position uses a
	 * different layout and BaseAdapter's default reports a single view type; every value comes
	 * from bean.getData(), so the bean must hold data before the list draws.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert = null;
		ChefDetailsBean.Data data= bean.getData();
		if(position == 0){
			convert = View.inflate(activity, R.layout.item_chef_chefhead, null);
			ImageView avatar = (ImageView)convert.findViewById(R.id.chefhead_avatar);
			TextView name  = (TextView)convert.findViewById(R.id.chefhead_name);
			TextView distance = (TextView)convert.findViewById(R.id.chefhead_distance_tv);
			TextView discription = (TextView)convert.findViewById(R.id.chefhead_discription);
			TextView ue = (TextView)convert.findViewById(R.id.chefhead_ue_tv);
			ImageView img = (ImageView)convert.findViewById(R.id.chefhead_img);
			TextView distanceStr = (TextView)convert.findViewById(R.id.chefhead_distancestr);
			LinearLayout grade_ll=(LinearLayout) convert.findViewById(R.id.chefhead_grade_ll);
			//显示评分
			CommentGradeEngine.showGrade(activity, grade_ll, data.getChefGrade());
			activity.inflateImage(data.getChefImg(), avatar);
			// The avatar click goes to the activity's own listener; any other BaseActivity gets no
			// click handling here.
			if(activity instanceof ChefDetailsActivity){
				avatar.setOnClickListener((ChefDetailsActivity)activity);
			}
			name.setText(data.getChefName());
			distance.setText(data.getChefDistance());
			distanceStr.setText(data.getChefDistanceStr());
			discription.setText(data.getDescription());
			ue.setText(data.getUeStr());
			int width = ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
			// Scales the workbench image height from a 640-pixel-wide design: at 1080 pixels wide
			// the scale is 1.6875 and the height becomes (int)(200 * 1.6875) = 337 pixels.
			float scale = width / 640.0f;
			LinearLayout.LayoutParams lyt = (LinearLayout.LayoutParams) img.getLayoutParams();
			lyt.height = (int)(200 * scale);
			img.setLayoutParams(lyt);
			// The image is made visible and loaded only when Utils.isNull returns true for its
			// URL; otherwise GONE removes it from the layout.
			if(Utils.isNull(data.getWorkTableImg())){
				img.setVisibility(View.VISIBLE);
				activity.inflateImage(data.getWorkTableImg(), img);
			}else{
				img.setVisibility(View.GONE);
			}
		}else if (position == 1){
			convert = View.inflate(activity, R.layout.item_chef_tab, null);
			RelativeLayout tab1 = (RelativeLayout)convert.findViewById(R.id.chef_tab1);
			RelativeLayout tab2 = (RelativeLayout)convert.findViewById(R.id.chef_tab2);
			RelativeLayout tab3 = (RelativeLayout)convert.findViewById(R.id.chef_tab3);
			// All three tabs share the activity as their click listener, and get none when the
			// host is another activity type.
			if(activity instanceof ChefDetailsActivity){
				tab1.setOnClickListener((ChefDetailsActivity)activity);
				tab2.setOnClickListener((ChefDetailsActivity)activity);
				tab3.setOnClickListener((ChefDetailsActivity)activity);
			}
		}else if (position==2){//大厨属性
			convert=View.inflate(activity, R.layout.chef_info_form, null);
			TextView txtLabelOne=(TextView)convert.findViewById(R.id.txtLabelOne);
			TextView txtLabelTwo=(TextView)convert.findViewById(R.id.txtLabelTwo);
			TextView txtLabelThree=(TextView)convert.findViewById(R.id.txtLabelThree);
			TextView txtLabelFour=(TextView)convert.findViewById(R.id.txtLabelFour);
			
			TextView txtContentOne=(TextView)convert.findViewById(R.id.txtContentOne);
			TextView txtContentTwo=(TextView)convert.findViewById(R.id.txtContentTwo);
			TextView txtContentThree=(TextView)convert.findViewById(R.id.txtContentThree);
			TextView txtContentFour=(TextView)convert.findViewById(R.id.txtContentFour);
			LinearLayout linLabelContent=(LinearLayout)convert.findViewById(R.id.linLabelContent);
			LinearLayout linRecommentContent=(LinearLayout)convert.findViewById(R.id.linRecommentContent);
			
			// The first four labels fill fixed slots, so the array must hold at least four
			// entries; fewer throws ArrayIndexOutOfBoundsException and a null array a
			// NullPointerException.
			Label[] label=data.getLabel();
			txtLabelOne.setText(label[0].getTitle());
			txtContentOne.setText(label[0].getValue());
			txtLabelTwo.setText(label[1].getTitle());
			txtContentTwo.setText(label[1].getValue());
			txtLabelThree.setText(label[2].getTitle());
			txtContentThree.setText(label[2].getValue());
			txtLabelFour.setText(label[3].getTitle());
			txtContentFour.setText(label[3].getValue());
			TextView txtKey;
			TextView txtValue;
			// Labels from index 4 onward each get an inflated key/value row appended to
			// linLabelContent; with exactly four labels nothing is added.
			if(label.length>4){
				for(int i=4;i<label.length;i++){
					View labelItemView=activity.getLayoutInflater().inflate(R.layout.detail_label_item, null);
					txtKey=(TextView)labelItemView.findViewById(R.id.txtKey);
					txtValue=(TextView)labelItemView.findViewById(R.id.txtValue);
					txtKey.setText(label[i].getTitle());
					txtValue.setText(label[i].getValue());
					linLabelContent.addView(labelItemView);
				}
			}
			
			RecnameDetailList[] recnameDetail=data.getRecnameDetail();
			TextView txtTitle;
			ImageView imgRecomment;
			// A null array and an empty one both leave the recommendation area without rows.
			if(recnameDetail==null){
			}else if(recnameDetail.length>0){//有大厨推荐菜
				for(int i=0;i<recnameDetail.length;i++){
					// Each entry gets its own row; its type picks text or image, and any other
					// type leaves the inflated row with its layout's default visibility.
					View recommentItemView=activity.getLayoutInflater().inflate(R.layout.detail_recomment_item, null);
					txtTitle=(TextView)recommentItemView.findViewById(R.id.txtTitle);
					imgRecomment=(ImageView)recommentItemView.findViewById(R.id.imgRecomment);
					linRecommentContent.addView(recommentItemView);
					if("text".equals(recnameDetail[i].getType())){
						txtTitle.setVisibility(View.VISIBLE);
						txtTitle.setText(recnameDetail[i].getValue());
						imgRecomment.setVisibility(View.GONE);
					}else if("img".equals(recnameDetail[i].getType())){
						// The height arrives as a string, so a non-numeric value throws
						// NumberFormatException; it is scaled from a 320-pixel design, so height
						// 150 on a 1080-pixel screen gives 150 * 3.375 = 506.25, stored as 506.
						int Imageheight = Integer.parseInt(recnameDetail[i].getHeight());
						int width = ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
						float scale = width/320f;			//适配
				        float ah = Imageheight*scale;
				        RelativeLayout.LayoutParams lyt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				        lyt.height = (int)ah;
						imgRecomment.setLayoutParams(lyt);
						txtTitle.setVisibility(View.GONE);
						imgRecomment.setVisibility(View.VISIBLE);
					     RelativeLayout viewRShadow=(RelativeLayout)recommentItemView.findViewById(R.id.viewRShadow);
					     TextView txtRTitle=(TextView)recommentItemView.findViewById(R.id.txtRTitle);
					     
					     // The caption overlay appears only for a non-null, non-empty title.
					     if(recnameDetail[i].getTitle()==null||recnameDetail[i].getTitle().length()==0){
					    	 viewRShadow.setVisibility(View.GONE);
					     }else{
					    	 viewRShadow.setVisibility(View.VISIBLE);
					    	 txtRTitle.setText(recnameDetail[i].getTitle());
					     }
						activity.inflateImage(recnameDetail[i].getValue(),imgRecomment);
					}
				}
			}
		}else if (position == 3){//顾客评论
			convert=View.inflate(activity, R.layout.customer_evalue, null);
			
			TextView txtMoreComment=(TextView)convert.findViewById(R.id.txtMoreComment);
			linEvaluate=(LinearLayout)convert.findViewById(R.id.linEvaluate);
			// The more-comments link is clickable only when the host is a ChefDetailsActivity.
			if(activity instanceof ChefDetailsActivity){
				txtMoreComment.setOnClickListener((ChefDetailsActivity)activity);
			}
			TextView top = (TextView)convert.findViewById(R.id.commentlist_top);
			TextView ue = (TextView) convert.findViewById(R.id.commentlist_tv);
			LinearLayout ll=(LinearLayout) convert.findViewById(R.id.commentlist_comment_ll);
			//显示评论表数据
			CommentGradeEngine.showGrade(activity, ll, data.getCommentAverage());
			ue.setText(data.getUeStr());
			top.setText(data.getLevelStr());
			CommentList[] list=data.getCommentList();
			commentLists = new ArrayList<CommentList>();
			if(list!=null){
				for (CommentList commentBean : list) {
					commentLists.add(commentBean);
				}
			}
			// A non-empty list shows the comment rows and a count taken from getCommentTotal
			// rather than the array length; otherwise the link text says there are no comments yet
			// and the container is hidden.
			if(list!=null&&list.length>0){
				linEvaluate.setVisibility(View.VISIBLE);
				// Must run after linEvaluate is assigned above, because initCommentList writes
				// into that field.
				initCommentList(list);
				txtMoreComment.setText("更多评论("+data.getCommentTotal()+")");
			}else{
				txtMoreComment.setText("尚无用户评论");
				linEvaluate.setVisibility(View.GONE);
			}
		}else if(position== 4){//大厨认证部分
			convert=View.inflate(activity, R.layout.attestation_info, null);
			LinearLayout attestation_ll=(LinearLayout)convert.findViewById(R.id.attestation_ll);
			LinearLayout linAuthContent=(LinearLayout)convert.findViewById(R.id.linAuthContent);
			
			AuthenticationList[] authentication=data.getAuthentication();
        	// Declared outside the loop so an odd index can fill the right half of the row
        	// inflated at the previous even index.
        	RelativeLayout rlRight = null;
        	TextView txtLeft,txtRight = null;
    		ImageView imgLeft,imgRight = null;
			if(authentication!=null&&authentication.length>0){
				attestation_ll.setVisibility(View.VISIBLE);
				for(int i=0;i<authentication.length;i++){
					// Even indices start a new two-column row and fill its left half.
					if(i%2==0){
						final View authItemView=View.inflate(activity, R.layout.detail_auth_item, null);
						txtLeft=(TextView)authItemView.findViewById(R.id.txtLeft);
						imgLeft=(ImageView)authItemView.findViewById(R.id.imgLeft);
						rlRight=(RelativeLayout)authItemView.findViewById(R.id.rlRight);
						txtRight=(TextView)authItemView.findViewById(R.id.txtRight);
						imgRight=(ImageView)authItemView.findViewById(R.id.imgRight);
						txtLeft.setText(authentication[i].getTitle());
						activity.inflateImage(authentication[i].getImg(), imgLeft);
						linAuthContent.addView(authItemView);
						authItemView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								String authName=((TextView)v.findViewById(R.id.txtLeft)).getText().toString();
								if(authName.equals("厨师证")){
									
								}else if(authName.equals("健康证")){
									
								}else if(authName.equals("身份证")){
									
								}
							}
						});
					}else{
						// Odd indices fill the right half of the row created one step earlier, so
						// index 0 always runs first and these references are set.
						txtRight.setText(authentication[i].getTitle());
						ykLog.d("detail", "url = "+authentication[i].getImg());
						activity.inflateImage(authentication[i].getImg(), imgRight);
					}
					// Only a last entry at an even index leaves the right half empty; with three
					// entries, index 2 starts a second row and 3 is odd, so its right half turns
					// INVISIBLE and keeps its space, while with two entries it stays visible.
					if(i+1==authentication.length&&(i+1)%2!=0){
						rlRight.setVisibility(View.INVISIBLE);
					}else{
						rlRight.setVisibility(View.VISIBLE);
					}
				}
			}else{
				// A null or empty certificate array hides the whole section.
				attestation_ll.setVisibility(View.GONE);
			}
		}
		return convert;
	}
	/**
	 * 顾客评论
	 * @param list
	 */
	private void initCommentList(CommentList[] list) {
		// Clearing first keeps repeated renders of row 3 from stacking duplicate comment rows.
		linEvaluate.removeAllViews();
		for(int j = 0;j < list.length;j++){
			CommentList commentBean=list[j];
			View commentItemView=activity.getLayoutInflater().inflate(R.layout.item_evaluate, null);
			TextView txtTel = (TextView) commentItemView.findViewById(R.id.txtTel);
			TextView txtCommentTime	= (TextView) commentItemView.findViewById(R.id.txtCommentTime);
			TextView txtContent	= (TextView) commentItemView.findViewById(R.id.txtContent);
			LinearLayout pic_ll=(LinearLayout)commentItemView.findViewById(R.id.pic_ll);
			
			txtTel.setText(commentBean.getTel());
			txtCommentTime.setText(commentBean.getCommentTime());
			txtContent.setText(commentBean.getContent());
			TextView txtUeStr=(TextView) commentItemView.findViewById(R.id.txtUeStr);
			ImageView ivLevel=(ImageView) commentItemView.findViewById(R.id.ivLevel);
			// The level text and icon each show only when Utils.isNull returns true for their
			// value, and are hidden with GONE otherwise.
			if(Utils.isNull(commentBean.getUeStr())){
				txtUeStr.setVisibility(View.VISIBLE);
				txtUeStr.setText(commentBean.getUeStr());
			}else{
				txtUeStr.setVisibility(View.GONE);
			}
			if(Utils.isNull(commentBean.getLevelSrc())){
				ivLevel.setVisibility(View.VISIBLE);
				activity.inflateImage(commentBean.getLevelSrc(), ivLevel);
			}else{
				ivLevel.setVisibility(View.GONE);
			}
			txtTel.setText(commentBean.getTel());
                pic_ll.removeAllViews();
			// The picture engine gets the whole array plus index j rather than one comment, and
			// fills the freshly cleared pic_ll.
			InitCommentPicEngine.initCommentPic(list,pic_ll, activity,j);
			linEvaluate.addView(commentItemView);
		}
		
	}
	/**
	 * 评论
	 * @param star
	 * @param view
	 */
	public void setStarImg(int star, ImageView view) {
		// Values 1 to 5 pick the matching star drawable; 0, negatives and anything above 5 fall
		// through to icon_star0.
		switch (star) {
		case 1:
			view.setImageResource(R.drawable.icon_star01);
			break;
		case 2:
			view.setImageResource(R.drawable.icon_star02);
			break;
		case 3:
			view.setImageResource(R.drawable.icon_star03);
			break;
		case 4:
			view.setImageResource(R.drawable.icon_star04);
			break;
		case 5:
			view.setImageResource(R.drawable.icon_star05);
			break;

		default:
			view.setImageResource(R.drawable.icon_star0);
			break;
		}
	}
}
