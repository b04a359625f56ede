/*
 * Pull-to-refresh layout that changes only the header; each of the three constructors passes
 * straight to the parent layout.
 */
package com.pelrevio.www.view.pullRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrevio.www.utils.CommonUtils;

public class TCMQMUIPullRefreshLayout extends QMUIPullRefreshLayout {
  public TCMQMUIPullRefreshLayout(Context context) {
    super(context);
  }

  public TCMQMUIPullRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TCMQMUIPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected View createRefreshView() {
    //QMUIPullRefreshLayout拥有默认Header View。调用该回调获取一个自定义的Header View。
    QMUIPullRefreshLayout.XHeaderView headerView = new QMUIPullRefreshLayout.XHeaderView(getContext());
    // The header's visible height is 150 dp converted by dip2px, and setVisibleWidth is called
    // without a value.
    headerView.setVisibleHeight(CommonUtils.dip2px(150.0f));
    headerView.setVisibleWidth();
    return headerView;
  }




}
