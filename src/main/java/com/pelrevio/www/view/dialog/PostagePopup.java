/*
 * A popup that lists postage details from a ShipPriceDetailBean: the total, base weight and price,
 * extra weight and price, and the rule text. Showing it also adds a mask view to the anchor's root
 * view with a fade-in, and dismissing it removes the mask. setCommon restores the total and base
 * price from the bean, while setInTime derives both from a given total.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.SelectTimeBean;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ScreenUtils;

import java.math.BigDecimal;

/**
 * 邮费信息
 */
public class PostagePopup extends PopupWindow {
	private TextView sumView;
	private TextView basePriceView;
	private View maskView;
	private ViewGroup parentView;
	private Context context;
	SelectTimeBean.ShipPriceDetailBean shipPrice;

	public PostagePopup(Context context, SelectTimeBean.ShipPriceDetailBean shipPrice) {
		this.context = context;
		this.shipPrice = shipPrice;
		initView();
	}

	protected void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.pow_postage_rule, null);
		sumView = (TextView) view.findViewById(R.id.tv_rule_sum);
		TextView fistKgView = (TextView) view.findViewById(R.id.tv_base_num);
		basePriceView = (TextView) view.findViewById(R.id.tv_base_price);
		TextView extraKgView = (TextView) view.findViewById(R.id.tv_exceed_num);
		TextView extraPriceView = (TextView) view.findViewById(R.id.tv_exceed_price);
		TextView ruleView = (TextView) view.findViewById(R.id.tv_postage_rule);
		// 设置其他的数据量
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// The width is the screen width less 76dp, with the dp converted by CommonUtils.dip2px.
		setWidth(ScreenUtils.getScreenWidth(context) - CommonUtils.dip2px(76f));
		setBackgroundDrawable(new ColorDrawable(0x70000000));
		// Being focusable and outside touchable lets the back key or an outside tap close the
		// popup, which runs the dismiss override below.
		setFocusable(true);
		// touch消失掉
		maskView = new View(context);
		maskView.setBackgroundResource(R.color.c_time0113_88000000);
		setOutsideTouchable(true);
		setContentView(view);
		sumView.setText("¥" + shipPrice.getTotalShipPrice());
		fistKgView.setText(shipPrice.getBaseWeight() + "kg");
		basePriceView.setText("¥" + shipPrice.getBasePrice());
		extraKgView.setText(shipPrice.getOutWeight() + "kg");
		extraPriceView.setText("¥" + shipPrice.getOutTotalPrice());
		ruleView.setText(shipPrice.getMarketShipInfoText());

	}

	@Override
	public void dismiss() {
		// parentView is assigned only in showAtLocation, so dismiss expects the popup to have been
		// shown that way.
		parentView.removeView(maskView);
		super.dismiss();
	}

	public void setCommon() {
		sumView.setText("¥" + shipPrice.getTotalShipPrice());
		basePriceView.setText("¥" + shipPrice.getBasePrice());
	}

	public void setInTime(BigDecimal outTotal) {
		// The base price becomes the given total minus the bean's extra price. For example, a
		// total of 18.00 with an extra price of 6 shows 12.00 as the base and 18.00 as the sum,
		// both formatted through CommonUtils.getNumWithTwo.
		BigDecimal sum = outTotal.subtract(new BigDecimal(shipPrice.getOutTotalPrice()));
		// 不足金额
		basePriceView.setText("¥" + CommonUtils.getNumWithTwo(sum));
		sumView.setText("¥" + CommonUtils.getNumWithTwo(outTotal));

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The mask goes onto the root of the anchor's view tree, so it sits over the activity
		// content beneath the popup window.
		parentView = (ViewGroup) parent.getRootView();
		showMask(parent);
	}

	protected void showMask(View parent) {
		parentView.addView(maskView);
		// Fades the mask from transparent to fully visible over 500 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(500);
		maskView.setAnimation(alphaAnimation);
	}

}
