/*
 * Shows the market-name row that PayFoodMarket places at the top of its list. Every constructor
 * inflates the layout and keeps only the market-name text for later writes.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;

/**
 * 结算订单：市场名称
 *
 */
public class PayFoodMarketName extends RelativeLayout{

	/**
	 * The only child view kept after inflation; initData writes to it.
	 */
	private TextView marketNameText;
	
	public PayFoodMarketName(Context context) {
		super(context);
		initView(context);
	}
	
	@TargetApi(21)
	public PayFoodMarketName(Context context, AttributeSet attrs,
							 int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public PayFoodMarketName(Context context, AttributeSet attrs,
							 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public PayFoodMarketName(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		View v = LayoutInflater.from(context).inflate(R.layout.payfood_market_name_view, this,true);
		LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.line_food_shop);
		TextView shopNameText = (TextView)v.findViewById(R.id.tv_shop_name);
		marketNameText = (TextView)v.findViewById(R.id.tv_market_name);
	}
	
	public void initData(String marketName){
		// A null or empty name leaves the text as the layout or an earlier call set it.
		if(!TextUtils.isEmpty(marketName)){
			marketNameText.setText(marketName);
		}
	}
}
