/*
 * Wraps a vertical RecyclerView in a pull-to-refresh frame and turns two gestures into DataLoader
 * calls. Pulling down asks for a refresh, and reaching the bottom asks for more data. pageIndex is
 * reset to 1 on refresh and raised on each load-more request. The owner sets the adapter and
 * loader once initView has inflated the layout.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.widget.RefreshHead;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class RecycleViewLoadAndRefresh extends MyCustomView implements View.OnClickListener {
	private PtrClassicFrameLayout refreshLayout;
	private RecyclerView recyclerView;
	private DataLoader listener;
	private int pageIndex = 1;

	public RecycleViewLoadAndRefresh(Context context) {
		super(context);
	}

	public RecycleViewLoadAndRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleViewLoadAndRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecycleViewLoadAndRefresh(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initView(LayoutInflater inflater) {
		inflater.inflate(R.layout.recycleviewloadandrefresh, this, true);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
		RefreshHead header = new RefreshHead(getContext());
		// The custom header is drawn as the header and is also registered as a UI handler, so it
		// receives the pull and refresh state changes.
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (listener != null) {
					pageIndex = 1;
					listener.getData(LoadDataStatus.RESRESH);
				}
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// canScrollVertically(1) is false at the bottom edge, so each onScrolled call made
			// while there raises pageIndex and sends one LOADMORE request.
			if (!recyclerView.canScrollVertically(1)) {
				if (listener != null) {
					pageIndex++;
					listener.getData(LoadDataStatus.LOADMORE);
				}
			}
		}
	};

	@Override
	public void setAttrs(AttributeSet attrs) {
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 下拉刷新上拉加载回调
	 */
	public interface DataLoader {
		void getData(LoadDataStatus status);
	}

	public void setiRecycleViewLoadAndRefresh(DataLoader listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
	}
}
