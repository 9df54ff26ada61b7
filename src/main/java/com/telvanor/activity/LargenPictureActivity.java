/*
 * Shows a set of image paths full-screen in a swipeable pager with one dot per page, and lets the
 * user remove images before returning. process reads the paths and the start page from the intent,
 * and createAdapter builds the pages and dots. deletePic removes the current path, records it in
 * deleteArray and rebuilds everything. The back view, the system back key and running out of
 * images all exit through quit, which returns RESULT_OK with the removed paths under delete.
 */
package com.telvanor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.LargenPicturePagerAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;

/**
 * 大图
 * 
 */

@SuppressLint("InflateParams")
public class LargenPictureActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private LinearLayout dotsContainer;
	private ViewPager viewPager;
	private ArrayList<String> paths;
	// 是否只有一页
	private boolean isOnePage;

	// 是否需要删除按钮
	private boolean needDelete = true;
	// 删除按钮
	private RelativeLayout delete;

	/**
	 * Paths removed on this page, in deletion order; quit hands them back to the caller.
	 */
	private ArrayList<String> deleteArray;

	/**
	 * 设置界面的部分视图的效果
	 */
	@Override
	protected void initPageView() {
		RelativeLayout back = (RelativeLayout) findViewById(R.id.frame_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		delete = (RelativeLayout) findViewById(R.id.delete_rl);
		deleteArray = new ArrayList<String>();
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.popup_largenpicture;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The list from the intent is the one deletePic later shrinks in place.
		paths = getIntent().getStringArrayListExtra("path");
		createAdapter();
		// 没有图片时 createAdapter 已关闭页面，viewPager 未初始化
		if (viewPager != null) {
			viewPager.setCurrentItem(getIntent().getIntExtra("item", 0));
		}

		// Defaults to true, so the delete button shows unless the caller turns it off.
		needDelete = getIntent().getBooleanExtra("needDelete", true);
		if (needDelete) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(this);
		} else {
			delete.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建适配器
	 */
	private void createAdapter() {
		// With no paths, the page closes at once and returns whatever was deleted.
		if (null == paths || paths.size() < 1) {
			ykLog.d("largen", "bitmaps is null. ");
			quit();
		} else {

			if (paths.size() == 1) {
				isOnePage = true;
			}

			// 初始化小圆点容器布局
			dotsContainer = (LinearLayout) findViewById(R.id.dots_container);

			// 小圆点布局内容处理
			if (!isOnePage) {
				// Dots are cleared before inflating, so a rebuild after a deletion does not add to
				// the old set; the first dot is then marked current. Example: 3 paths give 3 dots,
				// the first highlighted.
				dotsContainer.removeAllViews();
				for (int i = 0; i < paths.size(); i++) {
					View.inflate(LargenPictureActivity.this,
							R.layout.item_dots, dotsContainer);
				}
				((ImageView) dotsContainer.getChildAt(0).findViewById(
						R.id.dot_iv))
						.setBackgroundResource(R.drawable.dot_gray_01);
			} else {
				dotsContainer.removeAllViews();
			}

			viewPager = (ViewPager) this.findViewById(R.id.viewpager);

			// 准备图片
			ArrayList<ImageView> pagers = new ArrayList<ImageView>();
			// Each rebuild inflates fresh ImageViews, one per remaining path, and hands them to a
			// new adapter.
			for (int i = 0; i < paths.size(); i++) {
				ImageView viewPagerContent = (ImageView) View.inflate(this,
						R.layout.item_largenpic, null);
				bitmapUtils.display(viewPagerContent, paths.get(i));
				pagers.add(viewPagerContent);
			}
			viewPager.setAdapter(new LargenPicturePagerAdapter(this, pagers));
			// 设置图片滑动监听器
			viewPager.setOnPageChangeListener(this);
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean operation) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only the dot at the selected position gets dot_gray_01; every other dot gets
		// dot_gray_03.
		if (!isOnePage) {

			for (int i = 0; i < paths.size(); i++) {
				ImageView dotIv = (ImageView) dotsContainer.getChildAt(i)
						.findViewById(R.id.dot_iv);
				if (i == position) {
					dotIv.setBackgroundResource(R.drawable.dot_gray_01);
				} else {
					dotIv.setBackgroundResource(R.drawable.dot_gray_03);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.frame_top_back:
			quit();
			break;
		case R.id.delete_rl:
			deletePic();
			break;
		default:
			break;
		}
	}

	private void deletePic() {
		// Example: with paths A, B, C and page 1 showing, B goes into deleteArray, paths becomes
		// A, C, and pager and dots are rebuilt for two images; removing the last image makes
		// createAdapter call quit.
		int currentItem = viewPager.getCurrentItem();
		deleteArray.add(paths.get(currentItem));
		paths.remove(currentItem);
		createAdapter();
	}

	private void quit() {
		Intent intent = new Intent();
		intent.putExtra("delete", deleteArray);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		quit();
	}
}
