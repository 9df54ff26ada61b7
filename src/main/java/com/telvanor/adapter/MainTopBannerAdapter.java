/*
 * Supplies banner images to a Gallery and repeats the banners so scrolling seems endless.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telvanor.base.BaseActivity;
import com.telvanor.bean.BannerList;

/**
 * 首页Banner适配器：个数无限循环，位置对Banner个数取模；getItemId为Banner下标
 *
 */
@SuppressWarnings("deprecation")
public class MainTopBannerAdapter extends BaseAdapter {
	private BaseActivity activity;
	private BannerList[] banners;

	public MainTopBannerAdapter(BaseActivity activity, BannerList[] banners) {
		this.activity = activity;
		this.banners = banners;
	}

	@Override
	public int getCount() {
		// With banners present, the count is Integer.MAX_VALUE. An empty array gives 0, so the
		// modulo below never divides by zero.
		return banners.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// For example, with 3 banners, position 7 maps to 7 % 3 = 1, the second banner.
		return banners[position % banners.length];
	}

	@Override
	public long getItemId(int position) {
		return position % banners.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 与屏幕同宽：Banner放在自适应宽度的容器里时，图片未加载也撑满整行
			imageView.setLayoutParams(new Gallery.LayoutParams(
					activity.mDisplayMetrics.widthPixels,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		// The image is set on every bind because a recycled view still shows the banner it had
		// before.
		activity.inflateImage(banners[position % banners.length].getSrc(), imageView);
		return imageView;
	}
}
