package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.app.MyApp;

/**
 * The market name callback is invoked once a listener is set, since listener starts null
 * while the constructors run initLayout.
 */
public class FoodMarket1 extends RelativeLayout implements Updater{
  /** 数据 **/
  private String areaId;
  /** 控件 **/
  public ListView shopList;
  private MarketNameCallback listener;
  public TextView marketNameView;
  private String tagId;

  //------------------------------接口回调-------------------------------------
  public interface MarketNameCallback {
    void setMarketName(TextView tv , ListView view);
  }

  public String getAreaId() { return areaId; }

  public String getTagId() { return tagId; }

  public void setListener(MarketNameCallback listener) {
    this.listener = listener;
    if (listener != null) listener.setMarketName(marketNameView, shopList);
  }

  public FoodMarket1(Context context) {
    super(context);
    initLayout(context);
  }

  public FoodMarket1(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayout(context);
  }

  public FoodMarket1(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initLayout(context);
  }

  private void initLayout(Context context) {
    MyApp app = (MyApp) context.getApplicationContext();
    View v = LayoutInflater.from(context).inflate(R.layout.list_shop_view, this, false);
    marketNameView = (TextView) v.findViewById(R.id.tv_market_name);
    shopList = (ListView) v.findViewById(R.id.line_shop);
    if (listener != null) listener.setMarketName(marketNameView,shopList);
    // v is the inflated layout root, not yet attached, so it is added to this layout here.
    this.addView(v);
  }

  /**
   * 监听类(Updater)
   */
  @Override
  public void update(Object obj) {

  }

}
