/*
 * Pages a ViewPager through ImageViews the caller has already built; each page's key object is the
 * view itself.
 */
package com.telvanor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 大图浏览的ViewPager适配器，每页是一个已准备好的ImageView
 *
 */
public class LargenPicturePagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> pagers;

	public LargenPicturePagerAdapter(Context context, ArrayList<ImageView> pagers) {
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = pagers.get(position);
		// The same instance is added each time, so destroyItem must have removed it first, since a
		// view cannot have two parents.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
