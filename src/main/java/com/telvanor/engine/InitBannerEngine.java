/*
 * Builds a swiping banner header and wires its click, page-change and touch handling.
 * getBannerHeaderView inflates the layout, sizes the gallery from the screen width, and installs
 * the three listeners. initAdapter then binds the banner array and draws the page-indicator dots.
 * The listeners read the shared mTopBannerList and mCurrentPage, so setRelativeHeight and
 * setBannerForWhichPage only take effect if called before the header is built or clicked.
 */
package com.telvanor.engine;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.MainTopBannerAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.BannerList;
import com.telvanor.common.Navigation;
import com.telvanor.view.CustomHomeGallery;
import com.telvanor.view.CustomScrollView;
import com.yeku.android.tools.ykLog;
import com.yeku.db.utils.ySysInfoUtils;

public class InitBannerEngine {
	private BaseActivity activity;
	private CustomScrollView homeScrollView;
	private CustomHomeGallery bannerGallery;
	private MainTopBannerAdapter bannerAdapter;

	private ImageView ponitView;

	/**
	 * The values 0, 1 and 2 map to the page labels used in analytics. The default -1 leaves the
	 * label empty, so the event name becomes just "_banner".
	 */
	private int mCurrentPage = -1;

	private BannerList[] mTopBannerList;
	private OnBannerClicked onBannerClicked;
	/**
	 * A height in a 640-wide design space, scaled to the real screen width. A value of 0 means the
	 * default of 272 is used.
	 */
	private int relativeHeight;

	public void setRelativeHeight(int relativeHeight) {
		this.relativeHeight = relativeHeight;
	}

	public InitBannerEngine(BaseActivity activity) {
		this.activity = activity;
	}

	public OnBannerClicked getOnBannerClicked() {
		return onBannerClicked;
	}

	public void setOnBannerClicked(OnBannerClicked onBannerClicked) {
		this.onBannerClicked = onBannerClicked;
	}

	public interface OnBannerClicked {
		public void onClicked(int position);
	}

	public interface OnItemChangeListener {
		public void onItemChanged(int position);
	}

	private OnItemChangeListener onItemChangeListener;

	public OnItemChangeListener getOnItemChangeListener() {
		return onItemChangeListener;
	}

	public void setOnItemChangeListener(
			OnItemChangeListener onItemChangeListener) {
		this.onItemChangeListener = onItemChangeListener;
	}

	public void setBannerForWhichPage(int page_index) {
		this.mCurrentPage = page_index;
	}

	public View getBannerHeaderView() {
		// The banner's views are looked up only here, so initAdapter cannot bind a non-null list
		// until this has run.
		View topView = View.inflate(activity, R.layout.index_top_banner, null);
		homeScrollView = (CustomScrollView) topView
				.findViewById(R.id.customScrollView);
		homeScrollView.setParentActivity(activity);
		bannerGallery = (CustomHomeGallery) topView
				.findViewById(R.id.bannerGallery);
		ponitView = (ImageView) topView.findViewById(R.id.ponitView);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) Math.ceil((activity.mDisplayMetrics.widthPixels * 200) / 320));
		// 计算Banner的高度
		int screenWidth = ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
		// For a 1080px-wide screen, bannerTimes is 1080/640 = 1.6875, and the default 272 gives a
		// height of (int)459.0 = 459px. This replaces the 200/320 height set in the constructor
		// above.
		float bannerTimes = (float) screenWidth / (float) 640;
		if (relativeHeight == 0) {
			relativeHeight = 272;
		}
		layoutParams.height = (int) (relativeHeight * bannerTimes);
		ykLog.d("banner", "bannerTimes:" + bannerTimes);
		ykLog.d("banner", "height = " + layoutParams.height);
		bannerGallery.setLayoutParams(layoutParams);
		bannerGallery.setOnItemChanged(bannerItemChange);
		bannerGallery.setOnTouchListener(bannerTouchListener);
		bannerGallery.setOnItemClick(bannerItemClick);
		// Rebinds whatever list was stored earlier; with a null list nothing is bound yet.
		initAdapter(mTopBannerList);
		return topView;

	}

	private CustomHomeGallery.OnItemClick bannerItemClick = new CustomHomeGallery.OnItemClick() {

		@Override
		public void click(int position) {
			Log.i("position------------>", position + "");
			String currentPage = "";
			switch (mCurrentPage) {
			case 0:
				currentPage = "index";
				break;
			case 1:
				currentPage = "chefDetail";
				break;
			case 2:
				currentPage = "comboDetail";
				break;
			}
			// With no external handler, the click is logged and then navigates to the banner's own
			// url. Otherwise it is logged and the position is passed on instead.
			if (onBannerClicked == null) {
				if (mTopBannerList == null || mTopBannerList.length == 0) {
					return;
				}
				String url = mTopBannerList[position].getUrl();
				AnalyzeEngine.analyze(activity, currentPage + "_banner", url,
						currentPage);
				Navigation.toUrl(url, activity);
			} else {
				AnalyzeEngine.analyze(activity, currentPage + "_banner",
						mTopBannerList[position].getUrl(), currentPage);
				onBannerClicked.onClicked(position);
			}
		}
	};

	private CustomHomeGallery.ItemChange bannerItemChange = new CustomHomeGallery.ItemChange() {

		@Override
		public void change(int position) {
			if (mTopBannerList != null) {
				Bitmap bitmap = CustomHomeGallery.drawPoint(
						mTopBannerList.length, position % mTopBannerList.length,
						activity, R.drawable.graycircle, R.drawable.redcircrl,
						(int) (10 * activity.mDisplayMetrics.density));
				ponitView.setImageBitmap(bitmap);
				if (onItemChangeListener != null) {
					onItemChangeListener.onItemChanged(position);
				}
			}

		}
	};

	private View.OnTouchListener bannerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			NBSEventTrace.onTouchEvent(v, event);
			// While the finger is down or moving, the enclosing scroll view is told not to steal
			// the gesture, so horizontal swipes reach the gallery. Lifting the finger hands
			// scrolling back to it.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 开放ScrollView滑动
				homeScrollView.requestDisallowInterceptTouchEvent(false);
			} else {
				// 不允许ScrollView拦截触摸事件
				homeScrollView.requestDisallowInterceptTouchEvent(true);
			}
			// Returning false lets the gallery process the same event normally.
			return false;
		}
	};

	public void initAdapter(BannerList[] topBannerList) {
		this.mTopBannerList = topBannerList;
		if (topBannerList != null) {
			bannerAdapter = new MainTopBannerAdapter(activity, topBannerList);
			bannerGallery.setAdapter(bannerAdapter);
			// 第一个点为选中状态
			Bitmap bitmap = CustomHomeGallery.drawPoint(topBannerList.length,
					0 % topBannerList.length, activity,
					R.drawable.graycircle, R.drawable.redcircrl,
					(int) (10 * activity.mDisplayMetrics.density));
			ponitView.setImageBitmap(bitmap);
		}
	}
}
