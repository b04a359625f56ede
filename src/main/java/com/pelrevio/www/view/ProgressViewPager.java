/*
 * Shows a list of foods in a ViewPager, with a progress bar that follows how far the user has
 * swiped. initView inflates the layout and caches its children. initData must then be called with
 * the list to fill the pager and to wire the swipe listener and the go-to-all click.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.SupplierImagePagerAdapter;
import com.pelrevio.www.bean.FoodYouPin;
import com.pelrevio.www.ui.MainActivity;

import java.util.List;

/**
 * 功能:    N种食材展示的 View
 */
public class ProgressViewPager extends MyCustomView {
	private ViewPager goodsPager;
	private ProgressBar progressBar;
	public ImageView gotoListButton;
	private RelativeLayout gotoAllLayout;
	public ProgressViewPager(Context context) {
		super(context);
	}

	public ProgressViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initView(LayoutInflater inflater) {
		// The inflater argument is not used; the layout is inflated from the inherited context and
		// attached to this view.
		LayoutInflater.from(context).inflate(R.layout.progress_viewpager, this, true);
		gotoAllLayout = (RelativeLayout) findViewById(R.id.line_goto_all);
		goodsPager = (ViewPager) findViewById(R.id.good_viewpager);
		progressBar = (ProgressBar) findViewById(R.id.good_progress);
		gotoListButton = (ImageView) findViewById(R.id.goto_list);
	}

	@Override
	public void setAttrs(AttributeSet attrs) {
	}

	/**
	 * 获取到具体数据后，设置Viewpager和进度参数
	 */
	public void initData(final List<FoodYouPin> foods) {
		// The list button appears only when there are more than three foods.
		if (foods.size()>3) {
			gotoListButton.setVisibility(View.VISIBLE);
		}else {
			gotoListButton.setVisibility(View.GONE);
		}
		SupplierImagePagerAdapter adapter = new SupplierImagePagerAdapter(context, foods);
		goodsPager.setAdapter(adapter);
		// Keeps every page alive off screen, so swiping back never rebuilds a page.
		goodsPager.setOffscreenPageLimit(foods.size());
		goodsPager.setPageMargin(20);
		/**
		 * 滑动图片监听事件
		 */
		goodsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Progress is on a scale of 10000 reached at the last page. With 4 foods,
				// selecting position 1 gives 2*10000/4 = 5000, and the last page gives 10000.
				progressBar.setProgress((position + 1) * (10000) / (foods.size()));
				if (progressBar.getProgress() == 10000) {
					progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_line_f0f0f0_f5c542));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float v, int arg1) {
				// Adds the swipe fraction so the bar moves smoothly. With 4 foods, page 1 at
				// offset 0.5 gives (1+1+0.5)*10000/4 = 6250.
				progressBar.setProgress((int) ((arg0 + 1 + v) * (10000) / (foods.size())));
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The click casts the context to MainActivity and calls showFrag(1), so this view must be
		// hosted by that activity.
		gotoAllLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showFrag(1);
			}
		});
	}
}
