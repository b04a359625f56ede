/*
 * Shows a non-cancelable gift banner at the top of the screen, whose image, invite code and coupon
 * image URL are fetched from the server when the dialog is created. Showing it posts
 * NewPerson(false), and any tap on its two views dismisses it and posts NewPerson(true). Tapping
 * the banner sends a guest to LoginActivity with the code and URL as extras. For a logged-in user
 * it posts the code with the stored phone number, then shows a CouponDialog or a toast depending
 * on the reply.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.NewPerson;
import com.pelrevio.www.bean.NewPersonBean;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.CouponDialog;
import com.pelrevio.www.utils.StringUtils;
import com.ypy.eventbus.EventBus;
import app.config.ApiUrls;
import app.config.AppPreferences;

/**
 * 首页领取新人礼包对话框
 */
public class NewPersonDialog extends Dialog implements View.OnClickListener {
	/**
	 * Both fields stay null until the gift info request succeeds, so a tap before then passes null
	 * values along.
	 */
	private String inviteCode = null;
	private String yhqUrl = null;
	private ImageView giftImage;
	private Activity activity;

	public NewPersonDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Because the dialog is not cancelable, the back key does not close it; only the close
		// button or the banner do.
		setCancelable(false);
		setContentView(R.layout.dialog_new_person);
		giftImage = (ImageView) findViewById(R.id.new_person_gift);
		ImageView closeImage = (ImageView) findViewById(R.id.close);
		// The request is asynchronous, and giftImage must already be found because bindGiftInfo
		// loads into it.
		loadNewPersonInfo();
		giftImage.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		EventBus.getDefault().post(new NewPerson(false));
		// The window is adjusted after super.show so the attributes take effect: full width,
		// wrapped height, pinned to the top centre, with the dialog_newPerson animation.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setBackgroundDrawable(new ColorDrawable());
		dialogWindow.setWindowAnimations(R.style.dialog_newPerson);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// Every tap on either view dismisses the dialog and posts NewPerson(true) here, before
			// the per-view handling in the switch below.
			dismiss();
			EventBus.getDefault().post(new NewPerson(true));
			switch (v.getId()) {
			case R.id.close:
				dismiss();
				EventBus.getDefault().post(new NewPerson(true));
				break;
			case R.id.new_person_gift:
				// 兑换邀请码
				if (!AppPreferences.getAppIsLogin()) {
					// The code and coupon URL travel to LoginActivity as extras under invite_code
					// and yhq_url.
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.putExtra("invite_code", inviteCode);
					intent.putExtra("yhq_url", yhqUrl);
					activity.startActivity(intent);
				} else {
					exchangeInviteCode();
				}
				break;

			default:
				break;
			}

		}

	}

	private void exchangeInviteCode() {
		// The body is sent under "requestmodel" and carries the telephone from AppPreferences and
		// the cached inviteCode.
		HttpManager.httpPost2(null, ApiUrls.EXCHANGE_INVITE_CODE_URL, "requestmodel", new String[][] { { "telephone", AppPreferences.getPhone() }, { "code", inviteCode } }, new OkHttpListener() {
			@Override
			public void onFail(int i, String string1) {
				CommonUtils.Toast("邀请码兑换失败");
				super.onFail(i, string1);
				NewPersonDialog.this.dismiss();
			}

			@Override
			public void onSuccess(int i, String string) {
				UserInfo userInfo = JSON.parseObject(string, UserInfo.class);
				// On success, yhqUrl decides the outcome: a non-null value shows a CouponDialog
				// with it, and null shows a toast. Both paths post true on the EventBus.
				if ("success".equals(userInfo.getOp_flag())) {// 领取成功
					// 如果当前活动时间新人礼包与优惠券有效，那么显示优惠券
					if (yhqUrl != null) {
						new CouponDialog(activity, yhqUrl).show();
						EventBus.getDefault().post(true);
					} else {
						CommonUtils.Toast("领取成功");
						EventBus.getDefault().post(true);
					}
				} else {
					// Shows the server's info text, or the default message when that text is
					// blank, then posts true and dismisses the dialog.
					CommonUtils.Toast(StringUtils.isBlank(userInfo.getInfo()) ? "邀请码兑换失败" : userInfo.getInfo());
					EventBus.getDefault().post(true);
					NewPersonDialog.this.dismiss();
				}

			}
		});

	}

	// 获取新人礼包信息
	private void loadNewPersonInfo() {
		String newPersonUrl = ApiUrls.NEW_PERSON_GIFT_URL;
		HttpManager.httpGet2(activity, newPersonUrl, new OkHttpListener() {
			@Override
			public void onSuccess(int i, String string) {
				// Only onSuccess is overridden here, so a failed request leaves the banner image
				// unset and inviteCode and yhqUrl null.
				bindGiftInfo(string);
			}
		});
	}

	private void bindGiftInfo(String s) {
		NewPersonBean bean = JSON.parseObject(s, NewPersonBean.class);
		// The fields are filled only when op_flag is "success". When the server gives no big image
		// URL, the image falls back to the bundled new_libao drawable.
		if (bean.getOp_flag().equals("success")) {
			// 加载图片
			if (bean.getInfo().getBigImgUrl() != null) {
				Glide.with(getContext()).load(bean.getInfo().getBigImgUrl().trim()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(giftImage);
			} else {// 默认图片
				Glide.with(getContext()).load(R.drawable.new_libao).asBitmap().error(R.drawable.new_libao).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(giftImage);
			}
			inviteCode = bean.getInfo().getCode();
			yhqUrl = bean.getInfo().getTabImgUrl();
		}
	}

}
