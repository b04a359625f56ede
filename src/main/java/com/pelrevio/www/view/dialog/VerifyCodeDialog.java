/*
 * Bottom sheet that asks for a verification code sent to the user's phone, either by SMS or by
 * voice call. Every show calls requestCode. In SMS mode it uses a stored message key, first
 * fetching and saving one through verifyMsgKey when none is valid, and then sends an encrypted
 * request through sendSmsCode; voice mode calls a GET endpoint instead. Server responses start a
 * countdown on the get-code button, and the shared counting flag blocks button-triggered requests
 * until that countdown ends. Confirm passes a 4- or 6-character code to VerifyCallback and cancel
 * calls cancel; both then dismiss, and dismissing hides the keyboard after a short delay.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.IsFirstMsgBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证码弹窗
 *
 * **/
public class VerifyCodeDialog extends Dialog implements View.OnClickListener,DialogInterface.OnDismissListener{
	/** 短信获取验证码,语音方式获取验证码**/
	private boolean smsMode;
	/**
	 * These views are null until onCreate, which is why the setters check infoText before
	 * refreshing the hint.
	 */
	private TextView infoText, getCodeButton;
	private EditText codeInput;
	private String phone;
	/**倒计时**/
	private CountDownTimer countDownTimer;
	private VerifyCallback callback;
	/**
	 * Set to true by startCountdown and back to false in the timer's onFinish. While it is true,
	 * taps on the get-code button are ignored.
	 */
	private boolean counting=false;
	/**
	 * Loading indicator for the SMS path. It is replaced on each SMS request and dismissed by
	 * whichever network callback ends the chain.
	 */
	private Dialog loadingDialog;
	private final Activity activity;

	public VerifyCodeDialog(Activity con, String phone, boolean isDuanXin, VerifyCallback callback) {
		super(con);
		this.phone=phone;
		this.callback=callback;
		this.smsMode=isDuanXin;
		this.activity = con;
	}
	
	@Override
	public void onClick(View v) {
		// With a null callback, every button does nothing, including cancel.
		if(v==null||callback==null)return;
		switch (v.getId()){
			case R.id.tv_cancle://取消
				callback.cancel();
				dismiss();
				break;
			case R.id.tv_ok://验证码确认
				String code =codeInput.getText().toString();
				// Only the length is checked. "12345" shows a toast and keeps the dialog open,
				// while "1234" or "123456" goes to clickOk.
				if(code.length()!=4&&code.length()!=6){
					CommonUtils.Toast("请输入正确验证码");
					return;
				}
				callback.clickOk(code);
				dismiss();
				break;
			case R.id.tv_yanzengmadia_huoquyanzhengma://验证码

				// Rapid repeat taps, and taps during a running countdown, are dropped before any
				// request is sent.
				if(CommonUtils.isFastClick()) return;
				//正在倒数，不允许点击
				if(counting==true)return;
				requestCode();
			    break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(R.layout.yanzengmadialog2);
		infoText = (TextView) findViewById(R.id.tv_info);
		codeInput= (EditText) findViewById(R.id.et_yanzengmadia_yzm);
		getCodeButton = (TextView) findViewById(R.id.tv_yanzengmadia_huoquyanzhengma);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		// After the click wiring below, a default 120-second timer is created but not started, so
		// startCountdown always has one to start. The hint text is then filled in, and the dialog
		// registers itself as its own dismiss listener.
		getCodeButton.setOnClickListener(this);

		//创建倒数
		createCountdown(120*1000);
		//刷新提示
		refreshHintText();
		//关闭弹窗的时候隐藏键盘
		this.setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The 300 ms delay lets the dialog window close before the keyboard is hidden using the
		// Activity's decor view token. Any failure is only logged.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch (Exception e){
					Logger.e("getwindowtaoken","隐藏键盘失败"+e.toString());
				}
			}
		},300);
	}

	/**
	 * Can be called before or after onCreate. Before it, only the field changes and onCreate's
	 * refreshHintText picks up the new mode.
	 */
	public void setIsDuanXin(boolean isDuanXin) {
		this.smsMode = isDuanXin;
		if(infoText!=null){
			refreshHintText();
		}
	}

	public void setOkListener(VerifyCallback callback){
		this.callback=callback;
	}
	public void setPhone(String phone){
		this.phone=phone;
		if(infoText!=null){
			refreshHintText();
		}
	}
	public interface VerifyCallback{
		//点击确认
		void clickOk(String ver);
		//点击取消
		void cancel();
	}

	@Override
	public void show() {
		// On first show, super.show() runs onCreate, so the views and the default timer exist
		// before the window is sized and requestCode runs. Each show requests a code without
		// checking counting, and it clears any code typed earlier.
		super.show();
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.popup_select_time_animal);
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		//每次显示都主动请求一次验证码
		requestCode();
		if(codeInput!=null){
			codeInput.setText("");
		}

	}

	/**
	 * 主动请求验证码
	 * **/
	private void requestCode() {
		// SMS path: a stored key marked valid is used directly; otherwise verifyMsgKey fetches a
		// new key and sends the code after saving it. Exceptions thrown while building either
		// request are only printed.
		if(smsMode) {
			//发送短信
			loadingDialog = CommonUtils.getLoading(activity,"正在发送验证码");
			//已经做过接口加密，key是否有效
			if(AppPreferences.getMsgVaild() && AppPreferences.getMsgKey()!=null) {
				//已经完成key的生成，直接调用接口
				try {
					sendSmsCode(AppPreferences.getMsgKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				try {
					verifyMsgKey("MSG_KEY_PASSWORD_PLACEHOLDER");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			//语音验证，请求拨打电话
			final Dialog loading = CommonUtils.getLoading(activity,"正在准备拨打电话");

			// The voice request takes the phone number from AppPreferences, not from the phone
			// field shown in the hint.
			HttpManager.httpGet2(activity, ApiUrls.VOICE_VERIFY_CODE + AppPreferences.getPhone(), new OkHttpListener(){
				@Override
				public void onFail(int resultCode, String errorMessage) {
					if(loading!=null)loading.dismiss();
					super.onFail(resultCode, errorMessage);
				}
				@Override
				public void onSuccess(int resultCode, String result) {
					if(loading!=null)loading.dismiss();
					JSONObject object;
					try {
						object = new JSONObject(result);
						if(object.optString("op_flag").equals("success")){
							CommonUtils.Toast("拨打成功!!!请留意来电");
							//开启倒数
							startCountdown(120*1000);
						}else{
							String info = object.optString("info");
							CommonUtils.Toast(StringUtils.isBlank(info)?"拨打失败!":info);
							// On failure, the server's "time" field gives the seconds to wait. For
							// example, "30" starts a 30-second countdown. A missing or non-numeric
							// value throws, and the catch shows the generic failure toast.
							int time = Integer.parseInt(object.optString("time"));
							if(time>0){
								startCountdown(time*1000);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						CommonUtils.Toast("拨打失败!");
					}

				}
			});
		}
	}

	/**
	 * 创建一个倒数
	 * **/
	private void createCountdown(final int countSecond){
		// Cancelling the previous timer first keeps only one timer updating the button.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		//倒数，每秒刷新一次
		countDownTimer=new CountDownTimer(countSecond,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Once the Activity is finishing, ticks stop touching the view. Otherwise they
				// show whole seconds left, so 119500 ms reads "119s".
				if(activity.isFinishing()){
					countDownTimer.cancel();
				}else{
					getCodeButton.setText("    "+millisUntilFinished/1000+"s    ");
				}
			}

			@Override
			public void onFinish() {
				if(activity.isFinishing()){
					countDownTimer.cancel();
				}else{
					//倒计时结束啦!!
					getCodeButton.setText("获取验证码");//验证码配色-获取验证码-白色
					getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_fff));
					getCodeButton.setBackgroundResource(R.drawable.rectangle_ff0033_3);
					counting=false;
					//时间恢复默认
					if(countSecond!=120*1000){
						createCountdown(120*1000);
					}
				}
			}
		};

	}
	/**
	 * 修改提示文字
	 * **/
	private void refreshHintText(){
		//文字的拼接，用范围来控制文字颜色问题
		ForegroundColorSpan span;
		SpannableStringBuilder builder;
		// In SMS mode the last 11 characters are coloured, which covers the phone number when it
		// has 11 digits.
		if(smsMode){
			span=new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.c_time0113_ff0033));
			builder=new SpannableStringBuilder("为了您的账户安全，需要短信验证\r\n验证码发送至："+phone);
			builder.setSpan(span,builder.length()-11,builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}else{
			span=new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.c_time0113_ff0033));
			builder=new SpannableStringBuilder("为了您的账户安全，需要进行语音验证\r\n请："+phone+"留意接听来电");
			// The voice text ends in the 6-character suffix "留意接听来电", so the span from length-17
			// to length-6 colours the 11 characters just before it, which is the phone number when
			// it has 11 digits.
			builder.setSpan(span,builder.length()-17,builder.length()-6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		infoText.setText(builder);
	}
	/**
	 * 请求短信验证码
	 * 参数用key进行aes加密，签名为参数的md5
	 * @throws Exception
	 */
	private void sendSmsCode(String key) throws Exception {
		String url = ApiUrls.SEND_SMS_CODE;
		// Plain query string of phone, app id and current time. It is AES-encrypted with the key
		// to form postdata, and its MD5 is sent alongside as the signature.
		String values="telephone=" + AppPreferences.getPhone()+"&appid=" + AppPreferences.getAPPId() + "&posttime=" + System.currentTimeMillis();
		String dataOut = CommonUtils.aesEncrypt(values, key);
		String signature = CommonUtils.MD5(values, "UTF-8");

		HttpHelpImp mHttpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
		Map<String,String> jsonRoot = new HashMap<>();
		jsonRoot.put("postdata",dataOut);
		jsonRoot.put("siganature",signature);
		jsonRoot.put("version","1");
		mHttpHelpImp.setPostParams("requestmodel",jsonRoot);

		HttpManager.httpPost(mHttpHelpImp, activity, new OkHttpListener(){
			@Override
			public void onFail(int resultCode, String errorMessage) {
				if(loadingDialog!=null)loadingDialog.dismiss();
				super.onFail(resultCode, errorMessage);
			}
			@Override
			public void onSuccess(int resultCode, String result) {
				if(loadingDialog!=null)loadingDialog.dismiss();
				JSONObject object;
				try {
					object = new JSONObject(result);
					if(object.optString("op_flag").equals("success")){
						CommonUtils.Toast("验证码发送成功!");
						//开启倒数
						String countdownSeconds = object.optString("countdownSeconds");
						if(StringUtils.isBlank(countdownSeconds)){
							//开启倒数默认两分钟
							startCountdown(120*1000);
						}else{
							//开启倒数
							startCountdown(Integer.valueOf(countdownSeconds)*1000);
						}
					}else{
						String info = object.optString("info");
						CommonUtils.Toast(StringUtils.isBlank(info)?"发送验证码失败!":info);
						int time = Integer.parseInt(object.optString("time"));
						if(time>0){
							startCountdown(time*1000);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.Toast("发送验证码失败!");
				}

			}
		});
	}

	/**
	 * 验证key是否有效并重新生成或计算key值
	 */
	private void verifyMsgKey(String pass) throws Exception {
		String url = ApiUrls.GET_MSG_KEY;
		String app_Id = AppPreferences.getAPPId();
		long posttime = System.currentTimeMillis();
		// Same scheme as sendSmsCode, but only app id and time are encrypted, using the given
		// password. posttime is kept so the returned expiry can be compared with the moment of
		// this request.
		String input = "appid="+app_Id+"&posttime="+posttime;
		String password = pass;
		String dataOut = CommonUtils.aesEncrypt(input, password);
		String signature2 = CommonUtils.MD5(input, "UTF-8");

		HttpHelpImp mHttpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
		Map<String,String> jsonRoot = new HashMap<>();
		jsonRoot.put("postdata",dataOut);
		jsonRoot.put("siganature",signature2);

		mHttpHelpImp.setPostParams("requestmodel",jsonRoot);
		HttpManager.httpPost(mHttpHelpImp, activity, new OkHttpListener(){
			@Override
			public void onFail(int resultCode, String errorMessage) {
				super.onFail(resultCode, errorMessage);
				Log.i("YanZhengDialog","onFail: "+errorMessage);
				if(loadingDialog!=null)loadingDialog.dismiss();
			}
			@Override
			public void onSuccess(int resultCode, String result) {
				Log.i("YanZhengDialog","onSuccess");
				IsFirstMsgBean isFirstMsgBean = JSON.parseObject(result,IsFirstMsgBean.class);
				if("success".equals(isFirstMsgBean.isOp_flag())){
					try {
						// The expiry string is parsed as "yyyy-MM-dd HH:mm:ss" into milliseconds.
						// If it is earlier than posttime the difference is negative, so the key is
						// marked invalid and cleared, and no SMS is sent.
						long expiry_date = CommonUtils.stringToLong(isFirstMsgBean.getExpiry_date(), "yyyy-MM-dd HH:mm:ss") - posttime;
						if(expiry_date<0){
							//密钥过期
							AppPreferences.setMsgVaild(false);
							AppPreferences.setMsgKey(null);
							if(loadingDialog!=null)loadingDialog.dismiss();
							return;
						}
						// The valid flag and key are saved before sending, so later requests skip
						// this fetch and go straight to sendSmsCode.
						AppPreferences.setMsgVaild(true);
						AppPreferences.setMsgKey(isFirstMsgBean.getKey());
					} catch (ParseException e) {
						e.printStackTrace();
						if(loadingDialog!=null)loadingDialog.dismiss();
						return;
					}
					try {
						//发送验证码
						sendSmsCode(AppPreferences.getMsgKey());
					}catch (Exception e){
						e.printStackTrace();
					}
				}else {
					Log.i("YanZhengDialog","onFail: "+isFirstMsgBean.isOp_flag());
					if(loadingDialog!=null)loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 开始倒数
	 * **/
	private void startCountdown(int second){
		// The parameter is in milliseconds. 120000 reuses the default timer built by
		// createCountdown, and any other value builds a new one. Cancelling before start restarts
		// a running timer from its full length.
		if(second!=120*1000){
			createCountdown(second);
		}
		//开始计时
		countDownTimer.cancel();
		countDownTimer.start();
		counting=true;
		//修改按钮显示
		getCodeButton.setText("    "+second/1000+"    ");
		getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.c_time0113_d9d9d9));//验证码配色 获取验证码 灰色
		getCodeButton.setBackgroundResource(R.drawable.rectangle_d9d9d9_5_line_fff);//背景边框灰色
	}
}
