/*
 * Renders one day cell of a sign-in row from an inflated layout: a dot, a connecting line, a
 * highlight circle, a top label and a bottom label. Every constructor computes itemSize as one
 * seventh of the screen width plus 2 px, and initViews sizes the circle and top label from it.
 * Callers pick a state through the named helpers, each of which passes fixed colours, drawables
 * and text sizes to setData.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;

/**
 * 功能:   自定义签到界面
 */
public class QianDaoView extends LinearLayout {
	private View pointView, lineView, circleView;
	private TextView topText, bottomText;
	/**
	 * Cell width in pixels. It is 0 when the application singleton is missing, which shrinks the
	 * sized children to nothing.
	 */
	private final int itemSize;
	private ViewGroup.LayoutParams layoutParams;

	public QianDaoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// For a 1080 px screen, itemSize is 1080/7 + 2 = 156.
		if (MyApp.getSingleInstance() == null)
			itemSize = 0;
		else
			itemSize = MyApp.getSingleInstance().screenWidth / 7 + 2;
		initViews();
	}

	public QianDaoView(Context context, ViewGroup.LayoutParams params) {
		super(context);
		if (MyApp.getSingleInstance() == null)
			itemSize = 0;
		else
			itemSize = MyApp.getSingleInstance().screenWidth / 7 + 2;
		this.layoutParams = params;
		initViews();
	}

	public QianDaoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (MyApp.getSingleInstance() == null)
			itemSize = 0;
		else
			itemSize = MyApp.getSingleInstance().screenWidth / 7 + 2;
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.adapter_qian_dao, this);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		pointView = findViewById(R.id.v_qiandaoada_point);
		lineView = findViewById(R.id.v_qiandaoada_line);
		circleView = findViewById(R.id.v_qiandaoada_ffdfe7);
		topText = (TextView) findViewById(R.id.tv_qiandaoada_toptext);
		bottomText = (TextView) findViewById(R.id.tv_qiandaoada_bottomtext);
		ViewGroup.LayoutParams params = circleView.getLayoutParams();
		// The circle takes five sixths of the cell, 130 px for itemSize 156, and the top label
		// four sixths, 104 px.
		params.width = itemSize * 5 / 6;
		params.height = itemSize * 5 / 6;
		circleView.setLayoutParams(params);

		params = topText.getLayoutParams();
		params.width = itemSize * 4 / 6;
		params.height = itemSize * 4 / 6;
		topText.setLayoutParams(params);
		// Params already held by the view take priority over those passed to the constructor. The
		// cell width is forced to itemSize only when one of them exists.
		if (getLayoutParams() != null)
			this.layoutParams = getLayoutParams();
		if (this.layoutParams != null) {
			this.layoutParams.width = itemSize;
			setLayoutParams(this.layoutParams);
		}
	}

	/**
	 * 
	 * @param pointV
	 *            点是否显示
	 * @param lineV
	 *            线是否显示
	 * @param cir
	 *            外圈是否显示
	 * @param text
	 *            文本
	 * @param cir_txt_color
	 *            文本颜色
	 * @param levour
	 *            文本背景
	 * @param time
	 *            底部文本
	 * @param size
	 *            底部文本字号
	 */
	public void setData(boolean pointV, boolean lineV, boolean cir, String text, int cir_txt_color, int levour, String time, int size) {
		pointView.setVisibility(pointV ? View.VISIBLE : View.GONE);
		lineView.setVisibility(lineV ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the circle's space in the layout.
		circleView.setVisibility(cir ? View.VISIBLE : View.INVISIBLE);

		/***
		 * 如果是加载礼包，则显示礼包图片
		 */
		if (text.equals("礼包")) {
			// For the gift text only the image background is set, so the label's previous text and
			// colour remain and cir_txt_color and levour are ignored. The text must not be null,
			// since equals is called on it.
			topText.setBackgroundResource(R.drawable.lh);
		} else {
			topText.setText(text);
			topText.setTextColor(ContextCompat.getColor(getContext(), cir_txt_color));
			topText.setBackgroundResource(levour);
		}
		bottomText.setText(time);
		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * 待签道
	 */
	public void daiQianDao(String time, String days) {
		// Pending day: the time text sits in grey on a grey ring, with no highlight circle.
		setData(true, true, false, time, R.color.c_time0113_666, R.drawable.oval_ccc_1_line_fff, days, 11);
	}

	/**
	 * 未完成
	 */
	public void weiQianDao(String days) {
		// Missed day: the label is emptied and shown on the missed-day drawable.
		setData(true, true, false, "", R.color.c_time0113_cc3366, R.drawable.singin_weiqian, days, 11);
	}

	/**
	 * 今日已签
	 */
	public void jinRiYiQianDao(String days) {
		// The days value moves to the top label, and the bottom shows the fixed signed text at 14
		// sp.
		setData(true, true, false, days, R.color.c_time0113_cc3366, R.drawable.oval_cc3366_1_line, "已签", 14);
	}

	/**
	 * 今日未签道
	 */
	public void jinRiWeiQianDao(String time, String days) {
		// The only state outside the seventh-day helpers that shows the highlight circle, with
		// white text on a filled circle.
		setData(true, true, true, time, R.color.c_time0113_fff, R.drawable.oval_cc3366, days, 14);
	}

	/**
	 * 以签道
	 */
	public void yiQianDao(String time, String days) {
		setData(true, true, false, time, R.color.c_time0113_cc3366, R.drawable.oval_cc3366_1_line, days, 11);
	}

	/**
	 * 第7天未到
	 */
	public void qiTianWeiDao() {
		// All three seventh-day helpers hide the dot and line and show the gift image; of them,
		// only qiTianWeiQianDao shows the circle.
		setData(false, false, false, "礼包", R.color.c_time0113_cc3366, R.drawable.oval_dc6aa2_1_line, "7天", 11);
	}

	/**
	 * 第7天以签
	 */
	public void qiTianYiQianDao() {
		setData(false, false, false, "礼包", R.color.c_time0113_cc3366, R.drawable.oval_dc6aa2_1_line, "已签", 14);
	}

	/**
	 * 第7天待签道
	 */
	public void qiTianWeiQianDao() {
		setData(false, false, true, "礼包", R.color.c_time0113_cc3366, R.drawable.oval_dc6aa2_1_line, "7天", 14);
	}
}
