/*
 * Pager adapter over caller-supplied views set through setList. Each page's view is itself the key
 * object, so isViewFromObject compares by identity.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {

  private List<View> views;


  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    // A null or unset list reports zero pages.
    if (views != null && views.size() > 0)
      return views.size();
    else
      return 0;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(views.get(position), 0);
    return views.get(position);
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == arg1;
  }

  public ViewPagerAdapter2(Context context) {

  }

  public void setList(List<View> list) {
    this.views = list;
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes ViewPager drop and re-create every page on notifyDataSetChanged, which
    // picks up a list replaced through setList.
    return POSITION_NONE;
  }

}
