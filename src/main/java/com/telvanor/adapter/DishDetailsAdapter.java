/*
 * Builds a dish detail page as a list of exactly five fixed sections, with each position inflating
 * its own layout filled from the data bean. The sections are a header with name, people count,
 * description and coloured need dates; a row of three tabs; labels plus combo detail blocks; the
 * partner block; and the comment summary with its comment entries. The DishDetailsActivity is the
 * click listener for the tabs and the more-comments link, and it loads every remote image through
 * its inflateImage method. getView never reuses convertView, so each call rebuilds its section,
 * and initCommentList writes into the comment container stored by the position 4 branch.
 */
package com.telvanor.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.bean.ChefInformation;
import com.telvanor.bean.ComboDetailList;
import com.telvanor.bean.CommentList;
import com.telvanor.bean.DishDetailsBean;
import com.telvanor.bean.Label;
import com.telvanor.bean.NeedDateList;
import com.telvanor.bean.PartnerDetailList;
import com.telvanor.bean.PartnerLabelList;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.CommentGradeEngine;
import com.telvanor.engine.InitCommentPicEngine;
import com.yeku.db.utils.ySysInfoUtils;

import java.util.ArrayList;

public class DishDetailsAdapter extends BaseAdapter {
	
	private DishDetailsActivity activity;
	/**
	 * Fixed section count returned by getCount. getView has a branch for each position from 0 to
	 * 4, and any higher position falls through every branch and returns convertView unchanged,
	 * which may be null.
	 */
	private static int STATIC_NUMBER = 5;
	/**
	 * Copy of the latest comment array, rebuilt on each bind of position 4 and used only for the
	 * count in the more-comments label.
	 */
	private ArrayList<CommentList> commentLists = new ArrayList<CommentList>();
	private DishDetailsBean.Data infoData;
	/**
	 * Comment container from the most recent position 4 view; initCommentList writes into it, so
	 * it must be assigned before that call.
	 */
	private LinearLayout linEvaluate;

	public DishDetailsAdapter(DishDetailsActivity activity,
			DishDetailsBean.Data infoData, String areaString) {
		super();
		this.activity = activity;
		this.infoData = infoData;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch inflates a new view and ignores convertView, so scrolling back rebuilds the
		// section from infoData.
		if (position == 0) {//菜名头部
			convertView = View.inflate(activity, R.layout.item_dish_head, null);
			TextView txtDishName = (TextView) convertView.findViewById(R.id.txtDishName);
			TextView txtBookPeopleNum = (TextView) convertView.findViewById(R.id.txtBookPeopleNum);
			TextView txtDishDescription = (TextView) convertView.findViewById(R.id.txtDishDescription);
			TextView tv_need_data = (TextView)convertView.findViewById(R.id.tv_need_data);
			TextView view=(TextView)convertView.findViewById(R.id.txtStockState);
			txtDishName.setText(infoData.getComboName());
			txtBookPeopleNum.setText(infoData.getPeopleNum());
			txtDishDescription.setText(infoData.getDescription());
			String  needDates="";
			NeedDateList needDateBean;
			NeedDateList[] needDate = infoData.getNeedDate();
			// Need-date values are joined into one string, and each bean records its own start and
			// end offsets so the coloured ones can be marked afterwards. Example: values "ab" and
			// "cde" give ranges 0 to 2 and 2 to 5 in the five-character text.
			if(needDate!=null&&needDate.length>0){
				for (int i=0;i<needDate.length;i++) {
					needDateBean = needDate[i];
					needDateBean.startIndex=needDates.length();
					needDates=needDates+needDateBean.getValue();
					needDateBean.endIndex=needDates.length();
				}
				SpannableStringBuilder style = new SpannableStringBuilder(needDates);
				// Second pass adds a colour span only over beans whose colour is exactly "red";
				// the others keep the view's default text colour.
				for (int i=0;i<needDate.length;i++) {
					needDateBean = needDate[i];
					if ("red".equals(needDateBean.getColor())) {
						style.setSpan(new ForegroundColorSpan(
								activity.getResources().getColor(R.color.reduser)), needDateBean.startIndex,
								needDateBean.endIndex,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
				// With a null or empty need-date array, this view keeps the text its layout gives
				// it.
				tv_need_data.setText(style);
			}
			
		} else if (position == 1) {//三个Tab
			convertView = View.inflate(activity, R.layout.item_dish_tab, null);//三个Tab
			RelativeLayout tab1 = (RelativeLayout) convertView.findViewById(R.id.dish_tab1);
			RelativeLayout tab2 = (RelativeLayout) convertView.findViewById(R.id.dish_tab2);
			RelativeLayout tab3 = (RelativeLayout) convertView.findViewById(R.id.dish_tab3);
			// All three tabs share the activity as their single click listener.
			tab1.setOnClickListener(activity);
			tab2.setOnClickListener(activity);
			tab3.setOnClickListener(activity);
		} else if (position == 2) {//特色标签
			convertView = View.inflate(activity, R.layout.dishesdetails_from, null);
			LinearLayout linLabelContent = (LinearLayout) convertView.findViewById(R.id.linLabelContent);
			LinearLayout linRecommentContent = (LinearLayout) convertView.findViewById(R.id.linRecommentContent);
			Label[] label = infoData.getLabel();
			// Clearing first makes the container hold only the rows appended below, one per label.
			linLabelContent.removeAllViews();
			if(label!=null){
				for(int i=0;i<label.length;i++){//以表格的形式显示标签
					View labelItemView = activity.getLayoutInflater().inflate(R.layout.detail_label_item, null);
					TextView txtKey = (TextView) labelItemView.findViewById(R.id.txtKey);
					TextView txtValue = (TextView) labelItemView.findViewById(R.id.txtValue);
					txtKey.setText(label[i].getTitle());
					txtValue.setText(label[i].getValue());
					linLabelContent.addView(labelItemView);
				}
			}
			ComboDetailList[] comboDetail = infoData.getComboDetail();
			linRecommentContent.removeAllViews();
			if(comboDetail!=null&&comboDetail.length>0){
				for(int i=0;i<comboDetail.length;i++){
					View recommentItemView = activity.getLayoutInflater().inflate(R.layout.detail_recomment_item, null);
					TextView txtTitle = (TextView) recommentItemView.findViewById(R.id.txtTitle);
					ImageView imgRecomment = (ImageView) recommentItemView.findViewById(R.id.imgRecomment);
					linRecommentContent.addView(recommentItemView);
					// Each combo detail is either a text block or an image block; a type other
					// than "text" or "img" leaves the inflated item as its layout defines it.
					if("text".equals(comboDetail[i].getType())){//文本
						txtTitle.setVisibility(View.VISIBLE);
						txtTitle.setText(comboDetail[i].getValue());
						imgRecomment.setVisibility(View.GONE);
					}else if("img".equals(comboDetail[i].getType())){//图片
						// The height is given against a 320-unit-wide design and scaled to the
						// screen width. With a 1080-pixel screen and height "160", 1080 / 320 *
						// 160 = 540 pixels; casting to float before dividing keeps the 3.375 ratio
						// that integer division would cut to 3. The string must parse as an
						// integer, and a null or empty height keeps the layout's own size.
						if (comboDetail[i].getHeight()!=null&&comboDetail[i].getHeight().length()>0) {
							int height=Integer.parseInt(comboDetail[i].getHeight());
							int widthP =ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
							float ah= (float)widthP/320*height;
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.height=(int) ah;
							imgRecomment.setLayoutParams(layoutParams);
						}
						txtTitle.setVisibility(View.GONE);
						imgRecomment.setVisibility(View.VISIBLE);
						RelativeLayout viewRShadow = (RelativeLayout) recommentItemView.findViewById(R.id.viewRShadow);
						TextView txtRTitle = (TextView) recommentItemView.findViewById(R.id.txtRTitle);
						// The caption overlay shows only when the entry has a non-empty title.
						if(comboDetail[i].getTitle()==null||comboDetail[i].getTitle().length()==0){
							viewRShadow.setVisibility(View.GONE);
						}else{
							viewRShadow.setVisibility(View.VISIBLE);
							txtRTitle.setText(comboDetail[i].getTitle());
						}
						activity.inflateImage(comboDetail[i].getValue(), imgRecomment);
					}
				}
			}
		} else if (position == 3) {//厨师头像等
			convertView = View.inflate(activity, R.layout.seller_introduced, null);
			TextView txtSellerName = (TextView) convertView.findViewById(R.id.txtSellerName);
			
			TextView title_server_phone=(TextView)convertView.findViewById(R.id.title_server_phone);
			TextView tv_phone=(TextView)convertView.findViewById(R.id.tv_phone);
			TextView title_url=(TextView)convertView.findViewById(R.id.title_url);
			TextView tv_url=(TextView)convertView.findViewById(R.id.tv_url);
			
			ImageView imgSellerHeader = (ImageView) convertView.findViewById(R.id.imgSellerHeader);
			LinearLayout linSellerRecommentContent = (LinearLayout) convertView.findViewById(R.id.linSellerRecommentContent);
			// Partner labels are read by position. Index 0 fills the phone row and index 1 the url
			// row. Index 2, when the array holds it, is the header image URL.
			PartnerLabelList[] partnerLabel = infoData.getPartnerLabel();
			PartnerLabelList partnerLabelList;
			txtSellerName.setText(infoData.getPartnerName());
			// The loop stops one short of the array length: with three entries it visits indices 0
			// and 1, and with two it visits only index 0.
			if (partnerLabel.length>0) {
				for (int i = 0; i < partnerLabel.length-1; i++) {
					 partnerLabelList = partnerLabel[i];
					if (i==0) {
						title_server_phone.setText(partnerLabelList.getTitle());
						tv_phone.setText(partnerLabelList.getValue());
					}
					if (i==1) {
						title_url.setText(partnerLabelList.getTitle());
						tv_url.setText(partnerLabelList.getValue());
					}
				}
				if (partnerLabel.length>2) {
					 partnerLabelList = partnerLabel[2];
					 activity.inflateImage(partnerLabelList.getValue(), imgSellerHeader);
				}
				}
			PartnerDetailList[] partnerDetail = infoData.getPartnerDetail();
			linSellerRecommentContent.removeAllViews();
			// Zeroing the padding removes any padding the layout sets on this container.
			linSellerRecommentContent.setPadding(0, 0, 0, 0);
			if(partnerDetail!=null&&partnerDetail.length>0){
				// Renders partner details with the same text-or-image handling as the combo
				// details above, including the 320-unit height scaling and the title overlay.
				for(int i=0;i<partnerDetail.length;i++){
					View recommentItemView = activity.getLayoutInflater().inflate(R.layout.detail_recomment_item, null);
					TextView txtTitle = (TextView) recommentItemView.findViewById(R.id.txtTitle);
					ImageView imgRecomment = (ImageView) recommentItemView.findViewById(R.id.imgRecomment);
					linSellerRecommentContent.addView(recommentItemView);
					if("text".equals(partnerDetail[i].getType())){//文本
						txtTitle.setVisibility(View.VISIBLE);
						txtTitle.setText(partnerDetail[i].getValue());
						imgRecomment.setVisibility(View.GONE);
					}else if("img".equals(partnerDetail[i].getType())){//图片
						if (partnerDetail[i].getHeight()!=null&&partnerDetail[i].getHeight().length()>0) {
							int height=Integer.parseInt(partnerDetail[i].getHeight());
							int widthP =ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
							float ah= (float)widthP/320*height;
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.height=(int) ah;
							imgRecomment.setLayoutParams(layoutParams);
						}
						txtTitle.setVisibility(View.GONE);
						imgRecomment.setVisibility(View.VISIBLE);
						RelativeLayout viewRShadow = (RelativeLayout) recommentItemView.findViewById(R.id.viewRShadow);
						TextView txtRTitle = (TextView) recommentItemView.findViewById(R.id.txtRTitle);
						if(partnerDetail[i].getTitle()==null||partnerDetail[i].getTitle().length()==0){
							viewRShadow.setVisibility(View.GONE);
						}else{
							viewRShadow.setVisibility(View.VISIBLE);
							txtRTitle.setText(partnerDetail[i].getTitle());
						}
						activity.inflateImage(partnerDetail[i].getValue(), imgRecomment);
					}
				}
			}
		} else if (position == 4) {//用户评论
			convertView = View.inflate(activity, R.layout.customer_evalue, null);
			linEvaluate = (LinearLayout) convertView.findViewById(R.id.linEvaluate);
			TextView txtMoreComment = (TextView) convertView.findViewById(R.id.txtMoreComment);
			// The activity also handles clicks on the more-comments link.
			txtMoreComment.setOnClickListener(activity);
			TextView top = (TextView) convertView.findViewById(R.id.commentlist_top);//评论时的评分
			TextView ue = (TextView) convertView.findViewById(R.id.commentlist_tv);//质量、评价的评分
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.commentlist_comment_ll);
			ue.setText(infoData.getUeStr());
			top.setText(infoData.getLevelStr());
			CommentGradeEngine.showGrade(activity, ll, infoData.getGrade());
			CommentList[] list = infoData.getCommentList();
			// Clearing first keeps repeated binds of this section from stacking old comments into
			// the count.
			commentLists.clear();
			CommentList commentBean;
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					commentBean = list[i];
					commentLists.add(commentBean);
				}
			}
			// A non-empty list shows the container, fills it and puts the count in the link text;
			// a null or empty list hides the container and switches the link to the no-comments
			// text.
			if(list!=null&&list.length>0){
				linEvaluate.setVisibility(View.VISIBLE);
				initCommentList(list);
				txtMoreComment.setText("更多评论("+commentLists.size()+")");
			}else{
				txtMoreComment.setText("暂无评论");
				linEvaluate.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	// 填充评论列表
	private void initCommentList(CommentList[] list) {
		// Clears old entries so each call shows exactly one item per comment in list.
		linEvaluate.removeAllViews();
		CommentList commentBean;
		for (int j = 0; j < list.length; j++) {
			commentBean = list[j];
			View commentItemView = activity.getLayoutInflater().inflate(R.layout.item_evaluate, null);
			TextView txtTel = (TextView) commentItemView.findViewById(R.id.txtTel);
			TextView txtCommentTime = (TextView) commentItemView.findViewById(R.id.txtCommentTime);
			TextView txtContent = (TextView) commentItemView.findViewById(R.id.txtContent);
			LinearLayout pic_ll=(LinearLayout) commentItemView.findViewById(R.id.pic_ll);
			RelativeLayout avatar_rl=(RelativeLayout) commentItemView.findViewById(R.id.commentlist_rl);
			ImageView avatar = (ImageView) commentItemView.findViewById(R.id.commentlist_avatar);
			TextView name = (TextView) commentItemView.findViewById(R.id.commentlist_name);
			final ChefInformation chefInformation = commentBean.getChefInformation();
			// The author row shows only when chefInformation exists and both Utils.isNull checks,
			// on its name and on its image source, return true; otherwise the row is hidden.
			// Tapping the row passes the info's url to Navigation.toUrl.
			if(chefInformation!=null&&Utils.isNull(chefInformation.getName())&&Utils.isNull(chefInformation.getSrc())){
				avatar_rl.setVisibility(View.VISIBLE);
				activity.inflateImage(chefInformation.getSrc(), avatar);
				name.setText(chefInformation.getName());
				avatar_rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The click is reported to NBSEventTrace before navigating.
						NBSEventTrace.onClickEvent(v);
						Navigation.toUrl(chefInformation.getUrl(),activity);
					}
				});
			}else{
				avatar_rl.setVisibility(View.GONE);
			}
			txtTel.setText(commentBean.getTel());
			txtCommentTime.setText(commentBean.getCommentTime());
			txtContent.setText(commentBean.getContent());
			// Pictures are picked from the whole array by index j, so list and the loop index must
			// stay aligned.
			InitCommentPicEngine.initCommentPic(list, pic_ll, activity, j);
			
			linEvaluate.addView(commentItemView);
		}
	}
}
