/*
 * Gives a PagerAdapter a list-style getView contract by caching removed page views in a
 * ViewRecycler by view type and handing them back as convertView. destroyItem stores a page's view
 * and instantiateItem retrieves one of the same type, so subclasses must report consistent types
 * through getItemViewType and getViewTypeCount. A type of -1 keeps a page out of the cache.
 * notifyDataSetChanged flushes the cached views and then notifies the pager.
 */
package com.pelrevio.www.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewRecyclingPagerAdapter extends PagerAdapter {

	private final ViewRecycler viewCache;

	public ViewRecyclingPagerAdapter(){
		this(new ViewRecycler());
	}

	ViewRecyclingPagerAdapter(ViewRecycler viewCache){
		this.viewCache = viewCache;
		// getViewTypeCount is called from the constructor, so an override runs before the
		// subclass's fields are initialised and must not depend on them.
		this.viewCache.setViewTypeCount(getViewTypeCount());
	}


	@Override
	public final void destroyItem(ViewGroup container, int position, Object object){
		View view = (View) object;
		container.removeView(view);
		// The type is looked up by position when the page is destroyed, so it must still match the
		// type the page had when it was created.
		final int itemType = getItemViewType(position);
		// -1 marks a view type that is not recycled
		if(itemType != -1){
			viewCache.storeView(view, position, itemType);
		}
	}

	public abstract View getView(int position, View convertView, ViewGroup container);


	public int getItemViewType(int position){
		return 0;
	}


	public int getViewTypeCount(){
		return 1;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object){
		// The object returned by instantiateItem is the page view itself, so a direct identity
		// comparison is enough.
		return view == object;
	}


	@Override
	public final Object instantiateItem(ViewGroup container, int position){
		final int itemType = getItemViewType(position);
		final View view =
				getView(position, itemType != -1 ? viewCache.retrieveView(position, itemType) : null, container);
		container.addView(view);
		return view;
	}

	@Override
	public void notifyDataSetChanged(){
		// flushScrap runs before the pager is told to refresh, so any page rebuilt during the
		// refresh sees the flushed cache.
		viewCache.flushScrap();
		super.notifyDataSetChanged();
	}
}
