/*
 * Builds the settlement-order block for one market: a market-name row, then one shop row per
 * store, stacked in a container, plus the total price text. init must run before initData because
 * it inflates the layout and finds the container and the total text; every constructor calls it.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.Store;

import java.util.List;

/**
 * 结算订单：市场
 *
 */
public class PayFoodMarket extends RelativeLayout{

	/**
	 * Kept from init so that initData can build the child rows.
	 */
	private Context context;
	private LinearLayout marketContainer;
	private TextView totalPriceText;
	private Double onePrice = 0.0;

	public Double getOnePrice() {
		return onePrice;
	}

	public PayFoodMarket(Context context) {
		super(context);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PayFoodMarket(Context context, AttributeSet attrs,
						 int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public PayFoodMarket(Context context, AttributeSet attrs,
						 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public PayFoodMarket(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context2){
		context = context2;
		View v = LayoutInflater.from(context).inflate(R.layout.payfood_market_view, this,true);
		marketContainer = (LinearLayout)v.findViewById(R.id.line_pay_market);
		totalPriceText = (TextView)v.findViewById(R.id.tv_pay_total_price);
		LinearLayout line = (LinearLayout)v.findViewById(R.id.line_pay_one_rmb_market);
	}
	
	public void initData(BuyFood buyFood,String money){
		// Each call appends rows without clearing the container, so calling it twice shows the
		// market and its stores twice.
		PayFoodMarketName marketName = new PayFoodMarketName(context);
		marketName.initData(buyFood.getArea_name());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		marketContainer.addView(marketName,params);
		// The money string is shown exactly as passed in, with no formatting.
		totalPriceText.setText(money);
		List<Store> list = buyFood.getStores();
		// Rows keep the order of the store list; each is full width, sized to its content and has
		// no margins.
		for (int i = 0; i < list.size(); i++) {
			Store store = list.get(i);
			// Each store gets its own row view, filled from that Store.
			PayFoodShopName shopName = new PayFoodShopName(context);
			shopName.initData(store);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(0, 0, 0, 0);
			marketContainer.addView(shopName, params2);
		}
	}
}
