/*
 * Opens LargenPictureActivity on a comment's or an order item's large images, starting at the
 * tapped picture. The constructor decides the source: the array constructor leaves bean null, so
 * clicks look up the comment by position, while the bean constructor uses that bean's images
 * directly. Each clicked view is expected to carry an int[] tag; a view with no tag does nothing.
 */
package com.telvanor.listener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.activity.LargenPictureActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CommentList;
import com.telvanor.bean.OrderDetailsListItemBean;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;

public class OnPicClickListener implements OnClickListener {
    /**
     * Comment rows indexed by the first entry of the view tag; null when the bean constructor was
     * used.
     */
    private CommentList[] list;
    private BaseActivity activity;
    private OrderDetailsListItemBean bean;

    public OnPicClickListener(BaseActivity activity, CommentList[] list) {
        this.list = list;
        this.activity = activity;
    }

    public OnPicClickListener(BaseActivity activity,
            OrderDetailsListItemBean bean) {
        this.bean = bean;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A null bean is what selects the comment-array path.
        if (bean == null) {
            int[] poi = (int[]) v.getTag();
            if (poi != null) {
                ArrayList<String> paths = new ArrayList<String>();
                // Example: a tag of {2, 1} takes the third comment and opens its image list at its
                // second picture.
                CommentList item = list[poi[0]];
                paths.addAll(Arrays.asList(item.getBimg()));
                Intent intent = new Intent(activity,
                        LargenPictureActivity.class);
                intent.putExtra("path", paths);
                intent.putExtra("item", poi[1]);
                intent.putExtra("needDelete", false);
                ykLog.d("pic", "large = "
                        + item.getBimg()[poi[1]]);
                activity.startActivity(intent);
            }
        } else {
            // Only the second tag entry is read here, since the single bean supplies the whole
            // image list.
            int[] poi = (int[]) v.getTag();
            if (poi != null) {
                ArrayList<String> paths = new ArrayList<String>();
                paths.addAll(Arrays.asList(bean.getBimg()));
                Intent intent = new Intent(activity,
                        LargenPictureActivity.class);
                intent.putExtra("path", paths);
                intent.putExtra("item", poi[1]);
                intent.putExtra("needDelete", false);
                ykLog.d("pic", "large = "
                        + bean.getBimg()[poi[1]]);
                activity.startActivity(intent);
            }
        }
    }
}
