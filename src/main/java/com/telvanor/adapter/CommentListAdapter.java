/*
 * Shows customer comments, one row per CommentList entry, reusing recycled row views. Each row
 * gets phone, time and content text, an optional level label and icon, an optional chef avatar
 * that opens the chef's URL, and a strip of comment pictures whose clicks go to OnPicClickListener
 * with the row and picture index stored in each image's tag.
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
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.ChefInformation;
import com.telvanor.bean.CommentList;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.listener.OnPicClickListener;
import com.telvanor.view.ViewHolder;
import com.yeku.android.tools.ykLog;

/**
 * 大厨详情---顾客评论
 * 
 */
public class CommentListAdapter extends BaseAdapter {
	private BaseActivity activity;
	private CommentList[] commentList;

	/**
	 * Replaces the array without calling notifyDataSetChanged, so the caller must call it for the
	 * list to redraw.
	 */
	public void setCommentList(CommentList[] commentList) {
		this.commentList = commentList;
	}

	public CommentListAdapter(BaseActivity activity, CommentList[] commentList) {
		this.activity = activity;
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// A null array throws here, so the adapter needs an array, possibly empty.
		return commentList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the previous comment's state, which is why every field below is set
		// or hidden on each call.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_evaluate, null);
		}
		TextView txtTel = ViewHolder.get(convertView, R.id.txtTel);
		TextView txtCommentTime = ViewHolder.get(convertView, R.id.txtCommentTime);
		TextView txtContent = ViewHolder.get(convertView, R.id.txtContent);
		LinearLayout pic_ll=(LinearLayout) convertView.findViewById(R.id.pic_ll);
		TextView txtUeStr=ViewHolder.get(convertView, R.id.txtUeStr);
		ImageView ivLevel=ViewHolder.get(convertView, R.id.ivLevel);
		
		CommentList commentBean = commentList[position];
		// The level text and icon each show only when Utils.isNull returns true for their value.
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
		
		RelativeLayout avatar_rl = ViewHolder.get(convertView, R.id.commentlist_rl);
		ImageView avatar = ViewHolder.get(convertView, R.id.commentlist_avatar);
		TextView name = ViewHolder.get(convertView, R.id.commentlist_name);
		final ChefInformation chefInformation = commentBean.getChefInformation();
		// The avatar is shown only when Utils.isNull returns true for both name and image; a null
		// chefInformation or a false result for either hides it.
		if(chefInformation == null || !Utils.isNull(chefInformation.getName()) || !Utils.isNull(chefInformation.getSrc())){
			avatar_rl.setVisibility(View.GONE);
		}else{
			avatar_rl.setVisibility(View.VISIBLE);
			activity.inflateImage(chefInformation.getSrc(), avatar);
			name.setText(chefInformation.getName());
			avatar_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The click opens whatever URL the comment's chef information carries.
					Navigation.toUrl(chefInformation.getUrl(), activity);
				}
			});
		}
		txtTel.setText(commentBean.getTel());
		txtCommentTime.setText(commentBean.getCommentTime());
		txtContent.setText(commentBean.getContent());
		// Clearing is needed because a recycled row still holds the pictures of the comment it
		// showed before.
		pic_ll.removeAllViews();
		if (commentBean.getImg()==null || commentBean.getImg().length<1) {

			pic_ll.setVisibility(View.GONE);

		} else {
			//当图片不为空时显示出评论的图片
            pic_ll.setVisibility(View.VISIBLE);
            // Passing pic_ll as root attaches each inflated item at once, so after clearing the
            // child count equals the image count and the next loop can index getImg by child.
            for (int i = 0; i < commentBean.getImg().length; i++) {
            	//添加一个视图文件
            	View.inflate(activity, R.layout.item_eval_pic, pic_ll);
            }
            for (int i = 0; i < pic_ll.getChildCount(); i++) {
            	//返回索引为index的子视图
                RelativeLayout pic_rl=(RelativeLayout) pic_ll.getChildAt(i);
                //查找具有指定id 的子视图
                ImageView pic=(ImageView) pic_rl.findViewById(R.id.pic_iv);
                //在ImageView中显示服务器上的图片
                activity.bitmapUtils.display(pic, commentBean.getImg()[i]);
                //数组tag是用来存储图片的所在位置的，
                int[] picPosition={position,i};
                // The tag carries row and picture index, such as {2, 1} for the second picture of
                // row 2; the listener receives the whole comment array alongside it.
                pic.setTag(picPosition);
                ykLog.d("pic", "small "+position+" = "+commentBean.getImg()[i]);
                //为图片的，添加监听事件
                pic.setOnClickListener(new OnPicClickListener(activity,commentList));
            }
		}
		return convertView;
	}
}
