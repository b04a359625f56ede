/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding a page to the container when
 * it is instantiated and removing it when it is destroyed. Each page view also serves as its own
 * key object.
 */
package cn.lorrolor.funcplus;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> pageViews;

	public ViewPagerAdapter(List<View> pageViews) {
		super();
		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Positions past the end are ignored, so destroying a page after the list shrinks does
		// nothing instead of indexing out of range.
		if (position > pageViews.size() - 1) {
			return;
		}
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
