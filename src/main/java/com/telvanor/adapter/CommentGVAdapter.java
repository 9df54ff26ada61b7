/*
 * Turns the option strings of a comment question into selectable grid cells and keeps the current
 * selection as one comma-terminated string, such as A,C, for options A and C. Each cell redraws
 * its checked state from that string, and a click toggles its option there and passes the same
 * buffer to the registered OnCommentItemClickListner.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CommentBean;
import com.telvanor.listener.OnCommentItemClickListner;

public class CommentGVAdapter extends BaseAdapter {
    private BaseActivity activity;
    private CommentBean bean;

    public OnCommentItemClickListner onCommentItemClickListner;

    public CommentGVAdapter(BaseActivity activity,CommentBean bean){
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // The count follows the option array, so the bean, its data and its problem must all be
        // non-null.
        return bean.getData().getProblem().getOption().length;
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
     * Shared by every cell of this adapter; each entry is an option followed by a comma.
     */
    private StringBuffer chosenOptions=new StringBuffer();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call; the checked state survives scrolling because it is
        // recomputed from chosenOptions.
        View convert = View.inflate(activity,R.layout.item_comment,null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);
        convert.setLayoutParams(params);
        ImageView view = (ImageView)convert.findViewById(R.id.item_comment_iv);
        TextView tv = (TextView)convert.findViewById(R.id.item_comment_tv);
        tv.setText(bean.getData().getProblem().getOption()[position]);
        // A new view shows the option as checked when the buffer holds it.
        boolean checked = (","+chosenOptions).contains(","+bean.getData().getProblem().getOption()[position]+",");
        view.setBackgroundResource(checked ? R.drawable.commentchecked : R.drawable.commentcheck);
        // The Boolean tag lets onClick read the cell's state from the view itself.
        view.setTag(checked);
        convert.setOnClickListener(new OnCommentClick(position));
        return convert;
    }

    public OnCommentItemClickListner getOnCommentItemClickListner() {
        return onCommentItemClickListner;
    }

    public void setOnCommentItemClickListner(OnCommentItemClickListner onCommentItemClickListner) {
        this.onCommentItemClickListner = onCommentItemClickListner;
    }

    private class OnCommentClick implements View.OnClickListener{
        private int position;
        private OnCommentClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        	NBSEventTrace.onClickEvent(v);
            ImageView iv = (ImageView)v.findViewById(R.id.item_comment_iv);
            String option=bean.getData().getProblem().getOption()[position]+",";
            // A missing tag counts as unchecked.
            if(iv.getTag() ==null || (boolean)iv.getTag() == false){
                iv.setBackgroundResource(R.drawable.commentchecked);
                iv.setTag(true);
                // The contains check keeps an option from being appended twice. The leading comma
                // matches whole entries only, so "B," is not found inside "AB,".
                if(!(","+chosenOptions).contains(","+option)){
                	chosenOptions.append(option);
                }
            }else{
                iv.setBackgroundResource(R.drawable.commentcheck);
                iv.setTag(false);
                if((","+chosenOptions).contains(","+option)){
                	// The match is found in the comma-prefixed copy, where it starts at the comma,
                	// so the same index marks the entry's start in the buffer: for A,B, and option
                	// B, the prefixed ,A,B, gives 2, and delete(2, 4) leaves A,.
                	chosenOptions.delete((","+chosenOptions).indexOf(","+option), (","+chosenOptions).indexOf(","+option)+option.length());
                }
            }
            // The listener receives the live buffer, not a copy, so later clicks change what it
            // holds.
            if(onCommentItemClickListner != null){
                onCommentItemClickListner.onChosen(chosenOptions);
            }
        }
    }
}
