/*
 * Shows a membership-level notice at the top of the screen and closes it by itself after three
 * seconds. The constructor stores a list of level beans. onCreate inflates the layout, initViews
 * looks up every view, and bindLevel then reads the first bean's flags and name to make exactly
 * one of four panels visible (upgrade, demotion, growth gain, growth loss) and fill its texts.
 * show sets the window's size, position and animation and schedules the automatic dismiss.
 */
package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.LevelDialogBean;

import java.util.ArrayList;

public class VipCenterDialog extends Dialog {
	private TextView upgradeText, levelText, tipText;// 升级
	private TextView lastTimeValueText, valueText;// 降级
	private TextView shengCountText, shengDistanceText;// 升成长值
	private TextView demotionGrowthText, jiangDistanceText;// 降成长值
	private RelativeLayout upgradeLayout, demotionLayout, growthLayout, demotionGrowthLayout;
	/**
	 * Replaced by the constructor argument; only the element at index 0 is ever read.
	 */
	private ArrayList<LevelDialogBean> levels = new ArrayList<LevelDialogBean>();
	private ImageView closeButton1, closeButton2, closeButton3, closeButton4;
	private ImageView levelImage;// 勋章
	public VipCenterDialog(Context context, ArrayList<LevelDialogBean> data) {
		super(context);
		this.levels = data;
	}

	public VipCenterDialog(Context context) {
		super(context);
	}

	// 初始化控件
	private void initViews() {
		demotionLayout = (RelativeLayout) this.findViewById(R.id.rv_demotion);
		lastTimeValueText = (TextView) this.findViewById(R.id.tv_lasttimevalue);
		valueText = (TextView) this.findViewById(R.id.tv_value);
		growthLayout = (RelativeLayout) this.findViewById(R.id.rv_growth);
		shengCountText = (TextView) this.findViewById(R.id.tv_shengcount);
		shengDistanceText = (TextView) this.findViewById(R.id.tv_shengcout_distance);
		upgradeLayout = (RelativeLayout) this.findViewById(R.id.rv_upgrade);
		upgradeText = (TextView) this.findViewById(R.id.tv_upgrade);
		tipText = (TextView) this.findViewById(R.id.tv_tip);
		levelImage = (ImageView) this.findViewById(R.id.image_level);
		levelText = (TextView) this.findViewById(R.id.tv_level);
		closeButton1 = (ImageView) this.findViewById(R.id.close1);
		closeButton2 = (ImageView) this.findViewById(R.id.close2);
		closeButton3 = (ImageView) this.findViewById(R.id.close3);
		closeButton4 = (ImageView) this.findViewById(R.id.close4);
		demotionGrowthLayout = (RelativeLayout) this.findViewById(R.id.rv_demotion_growth);
		jiangDistanceText = (TextView) this.findViewById(R.id.tv_jiangcout_distance);
		demotionGrowthText = (TextView) this.findViewById(R.id.tv_democation_growth);
		// Looked up locally because it is styled once here and not touched again.
		TextView tv_mai = (TextView) this.findViewById(R.id.tv_mai);
		//"快去买买买"末尾三字变色显示
		tv_mai.setText("快去买买买");
		SpannableStringBuilder builder = new SpannableStringBuilder(tv_mai.getText());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0033);
		// With five characters the span covers indexes 2 to 5; the inclusive end flag would also
		// colour any text later appended at the end.
		builder.setSpan(redSpan, tv_mai.length() - 3, tv_mai.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_mai.setText(builder);
	}

	/**
	 * 绑定等级
	 */
	private void bindLevel() {
		// Every branch reads levels.get(0), so the list must hold at least one bean whose growth
		// flag and name are non-null, since equals is called on them. Branches are tried in order:
		// the highest-level check comes before the plain flag "2" branch, and the king-named flag
		// "4" check before the general flag "4" one, so those special cases win.
		if (levels.get(0).getHighestLevelFlag().equals("1") && levels.get(0).getGrowthFlag().equals("2")) {// 已是最高等级
			// Each branch sets all four panels, one VISIBLE and three INVISIBLE; INVISIBLE still
			// keeps the hidden panels' space in the layout, unlike GONE.
			upgradeLayout.setVisibility(View.VISIBLE);
			demotionLayout.setVisibility(View.INVISIBLE);
			growthLayout.setVisibility(View.INVISIBLE);
			demotionGrowthLayout.setVisibility(View.INVISIBLE);
			upgradeText.setText("人类已经无法挡住你的脚步");
			tipText.setText("成长值：" + levels.get(0).getValue());
			levelText.setText("最强王者");
			levelImage.setImageResource(R.drawable.bounced_king);
		} else if (levels.get(0).getGrowthFlag().equals("1")) {// 欢迎
			upgradeLayout.setVisibility(View.VISIBLE);
			demotionLayout.setVisibility(View.INVISIBLE);
			growthLayout.setVisibility(View.INVISIBLE);
			demotionGrowthLayout.setVisibility(View.INVISIBLE);
			upgradeText.setText("欢迎走进喵喵会员中心～");
			tipText.setText("用双腿丈量世界");
			levelText.setText(levels.get(0).getName() + "");
			levelImage.setImageResource(R.drawable.bounced_brone);
		} else if (levels.get(0).getGrowthFlag().equals("2")) {// 升级
			upgradeLayout.setVisibility(View.VISIBLE);
			demotionLayout.setVisibility(View.INVISIBLE);
			growthLayout.setVisibility(View.INVISIBLE);
			demotionGrowthLayout.setVisibility(View.INVISIBLE);
			if (levels.get(0).getName().equals("稚嫩青铜")) {// 欢迎
				upgradeText.setText("欢迎走进喵喵会员中心～");
				tipText.setText("用双腿丈量世界");
				levelText.setText("稚嫩青铜");
				levelImage.setImageResource(R.drawable.bounced_brone);
			} else if (levels.get(0).getName().equals("圣洁白银")) {// 升级
				upgradeText.setText("恭喜升级啦～迈出一小步");
				tipText.setText("成长值：" + levels.get(0).getValue());
				levelText.setText("圣洁白银");
				levelImage.setImageResource(R.drawable.bounced_silver);
			} else if (levels.get(0).getName().equals("璀璨黄金")) {// 升级
				upgradeText.setText("恭喜升级啦～骄傲跑起来");
				tipText.setText("成长值：" + levels.get(0).getValue());
				levelText.setText("璀璨黄金");
				levelImage.setImageResource(R.drawable.bounced_gold);
			} else if (levels.get(0).getName().equals("至尊铂金")) {// 升级
				upgradeText.setText("恭喜升级啦～世界就在你的脚下");
				tipText.setText("成长值：" + levels.get(0).getValue());
				levelText.setText("至尊铂金");
				levelImage.setImageResource(R.drawable.bounced_platinum);
			} else if (levels.get(0).getName().equals("永恒钻石")) {// 升级
				upgradeText.setText("恭喜升级啦～根本停不下的脚步");
				tipText.setText("成长值：" + levels.get(0).getValue());
				levelText.setText("永恒钻石");
				levelImage.setImageResource(R.drawable.bounced_diamond);
			} else if (levels.get(0).getName().equals("最强王者")) {// 升级
				upgradeText.setText("人类已经无法挡住你的脚步");
				tipText.setText("成长值：" + levels.get(0).getValue());
				levelText.setText("最强王者");
				levelImage.setImageResource(R.drawable.bounced_king);
			}
		} else if (levels.get(0).getGrowthFlag().equals("3")) {// 降级
			upgradeLayout.setVisibility(View.INVISIBLE);
			demotionLayout.setVisibility(View.VISIBLE);
			growthLayout.setVisibility(View.INVISIBLE);
			demotionGrowthLayout.setVisibility(View.INVISIBLE);
			// Both values are passed to setText as they come from the bean, previous and current
			// growth side by side.
			lastTimeValueText.setText(levels.get(0).getLastTimeValue());
			valueText.setText(levels.get(0).getValue());
		} else if (levels.get(0).getGrowthFlag().equals("4") && levels.get(0).getName().equals("最强王者")) {// 最高等级在增加成长值
			upgradeLayout.setVisibility(View.INVISIBLE);
			demotionLayout.setVisibility(View.INVISIBLE);
			growthLayout.setVisibility(View.VISIBLE);
			demotionGrowthLayout.setVisibility(View.INVISIBLE);
			shengCountText.setText("");
			shengDistanceText.setText("又上升了" + levels.get(0).getAddValue() + "个成长值");
			SpannableStringBuilder builder = new SpannableStringBuilder(shengDistanceText.getText());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0033);
			// The prefix and suffix are four characters each, so for an added value of 20 the text
			// 又上升了20个成长值 has length 10 and the span runs from index 4 to 7, colouring the two
			// digits and the first suffix character.
			builder.setSpan(redSpan, 4, shengDistanceText.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			shengDistanceText.setText(builder);
		} else if (levels.get(0).getGrowthFlag().equals("4")) {// 增加成长值
			upgradeLayout.setVisibility(View.INVISIBLE);
			demotionLayout.setVisibility(View.INVISIBLE);
			growthLayout.setVisibility(View.VISIBLE);
			demotionGrowthLayout.setVisibility(View.INVISIBLE);
			if (!levels.get(0).getName().equals("最强王者"))// 最高级不设置
				shengDistanceText.setText("距离下个等级还差" + levels.get(0).getLessValue() + "个成长值");
			// Same span arithmetic as the top-level branch: from index 4 to three characters
			// before the end.
			shengCountText.setText("又上升了" + levels.get(0).getAddValue() + "个成长值");
			SpannableStringBuilder builder = new SpannableStringBuilder(shengCountText.getText());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0033);
			builder.setSpan(redSpan, 4, shengCountText.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			shengCountText.setText(builder);
		} else if (levels.get(0).getGrowthFlag().equals("5")) {// 降成长值
			upgradeLayout.setVisibility(View.INVISIBLE);
			demotionLayout.setVisibility(View.INVISIBLE);
			growthLayout.setVisibility(View.INVISIBLE);
			demotionGrowthLayout.setVisibility(View.VISIBLE);
			// parseInt throws NumberFormatException on a null or non-numeric add value; Math.abs
			// turns a stored -15 into 15 so the text states the drop as a positive number.
			int intValue = Integer.parseInt(levels.get(0).getAddValue());
			demotionGrowthText.setText("下降了" + Math.abs(intValue) + "个成长值");
			SpannableStringBuilder builder = new SpannableStringBuilder(demotionGrowthText.getText());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0033);
			// The prefix is three characters here, so for a drop of 15 the text 下降了15个成长值 has
			// length 9 and the span covers indexes 3 to 6.
			builder.setSpan(redSpan, 3, demotionGrowthText.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			demotionGrowthText.setText(builder);
			if (!levels.get(0).getName().equals("最强王者"))// 最高级不设置
				jiangDistanceText.setText("距离下个等级还差" + levels.get(0).getLessValue() + "个成长值");
		}

		// All four close icons dismiss the dialog, and they are wired whichever branch ran above.
		closeButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		closeButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		closeButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		closeButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		setContentView(R.layout.dialog_vipcenter);
		// initViews must run before bindLevel, which writes to the view fields it fills.
		initViews();// 初始化控件
		bindLevel();// 绑定等级

	}
	@Override
	public void show() {
		// super.show runs first so the window and its attributes exist before they are changed;
		// the first show is also what triggers onCreate.
		super.show();
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		// Full width and content height, anchored to the top of the screen and centred
		// horizontally.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setBackgroundDrawable(new ColorDrawable());
		dialogWindow.setWindowAnimations(R.style.dialog_viecenter);
		// The Handler binds to the calling thread's Looper, so show must run on a thread that has
		// one, normally the main thread; each call schedules a dismiss 3000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 3000);
	}
}
