/*
 * Shows a non-scrolling list of basket items, with a text toggle that expands or collapses the
 * list's outer layout. A global layout listener watches the list height. Whenever the height
 * changes, a sibling view is resized to match, and the arrow drawable and visibility are
 * reapplied. They come from basketVisible, or from the layout's own visibility while basketVisible
 * is still null. setDrawable pairs the arrow icon with showBask, so icon and visibility change
 * together whether a click or a layout pass triggers them. setNotify supplies the data and must
 * run after initView, since it uses the views that initView looks up.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.BasketAdapter;
import com.pelrevio.www.bean.BuyFood;

import java.util.ArrayList;
import java.util.List;

public class BasketBeyondView extends MyCustomView implements View.OnClickListener {
	private BasketAdapter adapter;// 列表的适配器
	private RecyclerView recyclerView;// 商品列表
	private View basketView;// 与列表同高的视图
	private TextView beyondText;// 展开/收起的文字
	/**
	 * Boxed Boolean with no initial value: it is null until showBask or showState runs, and
	 * the layout listener then follows the list layout's current visibility.
	 */
	public Boolean basketVisible;// 列表布局是否显示
	private RelativeLayout beyondLayout;// 列表的外层布局
	private int lastHeight;// 上次的高度

	public BasketBeyondView(Context context) {
		super(context);
	}

	public BasketBeyondView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BasketBeyondView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAttrs(AttributeSet attrs) { }

	List<BuyFood> buyFoods = new ArrayList<>();
	@Override
	public void initView(LayoutInflater inflater) {
		// Inflated with attachToRoot true, so the layout's children become children of this view
		// and the findViewById calls below can reach them.
		inflater.from(context).inflate(R.layout.view_basket_beyond, this, true);
		recyclerView = (RecyclerView) findViewById(R.id.rv_market_lose);
		basketView = (View) findViewById(R.id.view_bask);
		beyondText = (TextView) findViewById(R.id.tv_basket_beyond);
		beyondLayout = (RelativeLayout) findViewById(R.id.ll_beyound);
		basketView.setOnClickListener(this);
		beyondText.setOnClickListener(this);
		// 监听视图树改变
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int recyclerHeight = recyclerView.getHeight();// 列表的高度
				// The lastHeight check stops state from being reapplied on every layout pass. A
				// pass that leaves the height at its previous value (0 at first) does nothing.
				if (lastHeight != recyclerHeight) {// 上次的高度和当前高度不同
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) basketView.getLayoutParams();
					params.height = recyclerHeight;// 设置高度
					basketView.setLayoutParams(params);// 应用布局
					if (basketVisible != null ? basketVisible : beyondLayout.getVisibility() == View.VISIBLE) {// 动态设置方向
						setDrawable(1);
					} else {
						setDrawable(0);
					}
					lastHeight = recyclerView.getHeight();
				}
			}
		});
	}

	/**
	 * flag 0 collapses the list and shows the up drawable; any other value expands it and shows
	 * dw. Bounds are set first because setCompoundDrawables needs drawables that already have
	 * bounds.
	 */
	private void setDrawable(int flag) {
		Drawable dw = context.getResources().getDrawable(R.drawable.supermarkets_zzkf);
		Drawable up = context.getResources().getDrawable(R.drawable.supermarkets_zzk);
		dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
		up.setBounds(0, 0, up.getMinimumWidth(), dw.getMinimumHeight());
		if (flag == 0) {// 关闭视图状态
			showBask(false);// 关闭视图
			beyondText.setCompoundDrawables(null, null, up, null);
		} else {// 打开视图
			showBask(true);
			beyondText.setCompoundDrawables(null, null, dw, null);
		}
	}

	/***
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_basket_beyond:// 点击 切换展开状态
			// The current visibility is passed as the flag. VISIBLE is 0, so an open list
			// collapses; GONE is 8, which is non-zero, so a closed list expands.
			setDrawable(beyondLayout.getVisibility());
			break;
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param nos
	 */
	public void setNotify(List<BuyFood> nos) {
		// An empty list hides the toggle text, since there is nothing to expand.
		if (nos.size() == 0) {
			beyondText.setVisibility(GONE);
		} else {
			beyondText.setVisibility(VISIBLE);
		}
		// Only the first call creates the adapter over the given list. Later calls just notify it,
		// so the argument then drives only the toggle visibility above.
		if (null == adapter) {// 适配器为null，重新适配数据
			recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
				public boolean canScrollVertically() {
					return false;// 禁止列表滚动
				}
			});
			adapter = new BasketAdapter(nos, context, 0);
			recyclerView.setAdapter(adapter);
			recyclerView.setFocusable(false);//禁止列表获取焦点
		} else {// 不为null，直接更新数据
			adapter.notifyDataSetChanged();
		}
	}

	/***
	 * 显示隐藏的状态
	 * 
	 * @param visible
	 */
	public void showBask(Boolean visible) {
		// Records the choice so the layout listener reapplies it instead of reading the layout's
		// visibility.
		this.basketVisible = visible;
		if (visible) {
			beyondLayout.setVisibility(View.VISIBLE);
		} else {
			beyondLayout.setVisibility(View.GONE);
		}
	}

	/***
	 * 只是 改变下状态而已
	 * 
	 * @param visible
	 */
	public void showState(Boolean visible) {
		// Unlike showBask, this leaves the layout as it is. The stored value takes effect at the
		// next height change the layout listener sees.
		this.basketVisible = visible;
	}
}
