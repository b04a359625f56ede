/*
 * Shows one discount row on the payment screen: a title, an icon, and value texts that replace one
 * another on the right. setTextDisCount shows a count and hides the change text, setTextAmount
 * shows a minus amount and hides the count, and setTextChange shows free text and hides both.
 * Tapping the row does nothing until setListener(true) attaches the view's own click handler.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

/**
 * 优惠
 */
public class PayDiscountView extends MyCustomView implements View.OnClickListener {

	private TextView titleText,changeText,countText,contentText,amountText;
	/**
	 * Returned by isListener; stays false until setListener(true) is called.
	 */
	private boolean listenerEnabled = false;//监听
	private ImageView imageView;

	/**
	 * 初始化状态
	 */
	public void initStatus(){
		// Hides amount, content and change; countText visibility is left as the layout sets it.
		amountText.setVisibility(View.GONE);
		contentText.setVisibility(View.GONE);
		changeText.setVisibility(View.GONE);
	}
	
	public void setImg_discount(int resource){
		imageView.setImageResource(resource);
	}
	
	public void setTextTitle(String str){
		titleText.setText(str);
	}
	
	public void setTextContent(String str){
		// Wraps the text in parentheses, so "abc" becomes "(abc)".
		contentText.setText("(" + str +")");
		contentText.setVisibility(View.VISIBLE);
	}
	
	public void setTextContentGone(){
		contentText.setVisibility(View.GONE);
	}
	
	public void setTextAmount(String str){
		// Adds the "-¥" prefix, so "3.50" becomes "-¥3.50".
		amountText.setText("-¥" + str);
		amountText.setVisibility(View.VISIBLE);
		countText.setVisibility(View.GONE);
	}
	
	public void setTextDisCount(String str){
		// A blank value hides the count and leaves the change text as it was.
		if(!StringUtils.isBlank(str)){
			Logger.info("PayDiscountView", "Pay discount count-->" + str);
			// Three or more characters use 11 sp and shorter values use 15 sp, so "12" gets 15 and
			// "100" gets 11.
			if(str.length() >= 3){
				countText.setTextSize(11.0f);
			}else{
				countText.setTextSize(15.0f);
			}
			countText.setVisibility(View.VISIBLE);
			changeText.setVisibility(View.GONE);
			countText.setText(str);
		}else{
			countText.setVisibility(View.GONE);
		}
	}
	
	public void setTextChange(String str){
		countText.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		changeText.setVisibility(View.VISIBLE);
		changeText.setText(str);
	}
	
	public void setListener(boolean tag){
		listenerEnabled = tag;
		// Passing false only updates the flag; a handler attached earlier stays attached.
		if(listenerEnabled)
			setOnClickListener(this);
	}
	
	public boolean isListener(){
		return listenerEnabled;
	}
	
	public PayDiscountView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public PayDiscountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PayDiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PayDiscountView(Context context) {
		super(context);
	}

	@Override
	public void setAttrs(AttributeSet attrs) {
	}

	@Override
	public void initView(LayoutInflater inflater) {
		// initView runs during construction, while listenerEnabled is still false, so this
		// listener is set by a later setListener(true).
		if(listenerEnabled)
			setOnClickListener(this);
		inflater.inflate(R.layout.line_pay_discount_view, this,true);
		changeText = (TextView)findViewById(R.id.tv_discount_change);
		countText = (TextView)findViewById(R.id.tv_discount_count);
		titleText = (TextView)findViewById(R.id.tv_discount_title);
		LinearLayout layout = (LinearLayout)findViewById(R.id.line_pay_discount);
		contentText = (TextView)findViewById(R.id.tv_discount_content);
		amountText = (TextView)findViewById(R.id.tv_discount_amount);
		imageView = (ImageView)findViewById(R.id.img_discount);
		initStatus();
	}

	@Override
	public void onClick(View v) {
		// Only a count text of exactly "0" reacts, with a no-coupons toast; any other count does
		// nothing on tap.
		if(countText.getText().toString().equals("0")){
			CommonUtils.Toast("您已经没有可使用的优惠券");
		}
	}
	
}
