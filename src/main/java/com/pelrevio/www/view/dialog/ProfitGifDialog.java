/*
 * Shows a full-screen dialog that plays a frame animation, lists the lines of a ProfitBean and
 * lets the user share a link built from a code. onCreate inflates the layout, starts GifAnimator
 * on the image view and then calls bindData, which fills the texts and wires the close and share
 * clicks. When no code was passed in, bindData disables the share button and getCode posts a
 * request whose success reply goes to parseCode, which stores the code and enables the button
 * again. The first show() triggers onCreate and then stretches the window to fill the screen.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ProfitBean;
import com.pelrevio.www.bean.Tuijianhaoyou;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.GifAnimator;
import com.pelrevio.www.view.share.SharePopup;
import com.pelrevio.www.view.share.WebSharePopup;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import app.config.ApiUrls;
import app.config.AppPreferences;

public class ProfitGifDialog extends Dialog{
	private Context context;
	private ImageView gifView;
	//分享
	private TextView shareView;
	private LinearLayout dismissLayout;
	private SharePopup shareMenu;
    private ProfitBean profitBean;
    private LinearLayout phoneLayout;
    private TextView text1View,text2View;
	private WebSharePopup shareDialog; 
	//代码
	private String code;
	//微信分享
	private IWXAPI wxApi;
	/**
	 * Leaves profitBean and code null, so bindData skips the text rows and requests the code
	 * itself, and the share click returns early because profitBean is null.
	 */
	public ProfitGifDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	/**
	 * A non-null code skips the request in bindData and leaves the share button's enabled state as
	 * the layout sets it.
	 */
	public ProfitGifDialog(Context context,ProfitBean profitBean,String code) {
		super(context);
		this.context = context;
		this.profitBean = profitBean;
		this.code=code;
	}
	
	/**
	 * 获取code
	 */
	public void getCode(){
		// The context is cast to Activity for the request, so the dialog must be built from an
		// Activity. A failure only reaches the base listener, so code stays null and the share
		// button stays disabled.
		String url=ApiUrls.RECOMMEND_FRIENDS_URL;
		HttpHelpImp httpHelp=new HttpHelpImp(MyApp.getSingleInstance(), url);
		HttpManager.httpPost(httpHelp, (Activity)context, new OkHttpListener() {
			@Override
			public void onFail(int failType, String ex_msg) {
				super.onFail(failType, ex_msg);
			}
			@Override
			public void onSuccess(int sucType, String json) {
				parseCode(json);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An empty ColorDrawable replaces the default dialog frame, so only the layout draws, over
		// a screen dimmed by half behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		getWindow().setDimAmount(0.5f);
		setCancelable(true);
		setContentView(R.layout.dialog_profitgif);
		// 创建微信API
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// 初始化QQ
		Tencent.createInstance("YOUR_QQ_APP_ID", context);
		gifView=(ImageView) findViewById(R.id.iv_gif);
		shareView=(TextView) findViewById(R.id.tv_share);
		phoneLayout=(LinearLayout) findViewById(R.id.ll_phone);
		text1View=(TextView) findViewById(R.id.tv_text1);
		text2View=(TextView) findViewById(R.id.tv_text2);
		dismissLayout=(LinearLayout) findViewById(R.id.ll_dismiss);
		int[] pics={ R.drawable.profitgif1, 
	 			 R.drawable.profitgif2, 
	 			 R.drawable.profitgif3, 
	 			 R.drawable.profitgif4, 
	 			 R.drawable.profitgif5,
	 		     R.drawable.profitgif5, 
	 			 R.drawable.profitgif6, 
	 			 R.drawable.profitgif7,
	 			 R.drawable.profitgif8,
	 			 R.drawable.profitgif9, 
	 			 R.drawable.profitgif10,
	 			 R.drawable.profitgif11,
	 			 R.drawable.profitgif12,
	 			 R.drawable.profitgif13, 
	 			 R.drawable.profitgif14,
	 			 R.drawable.profitgif15,
	 			 R.drawable.profitgif16,
	 			 R.drawable.profitgif17, 
	 			 R.drawable.profitgif18,
	 			 R.drawable.profitgif19,
	 			 R.drawable.profitgif20,
	 			 R.drawable.profitgif21,
	 			 R.drawable.profitgif22,
	 			 R.drawable.profitgif23, 
	 			 R.drawable.profitgif24,
	 			 R.drawable.profitgif25,
	 			 R.drawable.profitgif26};
		 // Loading every frame can run out of memory; the error is caught so that bindData below
		 // still runs.
		 try {
			 new GifAnimator(gifView, pics, 25);
		   } catch (OutOfMemoryError e) {
			 e.printStackTrace();
			 System.gc();
		   } 
		   
		bindData();
	}
	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		
		// Runs after super.show(), so onCreate has already set up the content; MATCH_PARENT on
		// both sides makes the window cover the whole screen.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height=WindowManager.LayoutParams.MATCH_PARENT;
		params.width=WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		// 设置窗口显示在最中间
		window.setGravity(Gravity.CENTER);
		
		
		window.setBackgroundDrawable(new ColorDrawable());
	}
	
	 
	private void bindData() {
		// When profitBean is set, its two bottom texts fill the labels, and each showInfos entry
		// becomes a 15sp TextView appended to phoneLayout in array order, after any views the
		// layout already holds there.
		if(profitBean!=null){
		//设置textview
		text1View.setText(profitBean.getBottomInfo1());
		text2View.setText(profitBean.getBottomInfo2());
		//设置phonelayout
		for(int i=0;i<profitBean.getShowInfos().length;i++){
			TextView textView=new TextView(context);
			textView.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		    textView.setText(profitBean.getShowInfos()[i]);
		    phoneLayout.addView(textView);
		}
		}
		// Without a code the share link would be incomplete, so the button stays disabled until
		// parseCode receives one.
		if(code==null){
			shareView.setEnabled(false);
			getCode();
		}
		dismissLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		shareView.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(profitBean==null)return;
				// The share model is built from profitBean at click time, so it uses whatever code
				// parseCode has stored by then.
				if (shareMenu == null) {
					WebShare model = new WebShare();
					model.setImageUrl(profitBean.getShareImageURL());
					model.setShareContent(profitBean.getShareContent());
					model.setShareTitle(profitBean.getShareTitle());
					// The share link adds the code and the stored phone to ApiUrls.PROFIT_SHARE_URL, so the
					// code must be set before this point.
					model.setShareUrl(ApiUrls.PROFIT_SHARE_URL+code+"&telephone="+AppPreferences.getPhone());
					// The context is cast to MainActivity, so this dialog must be created with
					// that activity.
					shareDialog = new WebSharePopup((MainActivity) context, model);
					shareDialog.showAtWindowBotm(shareView.getRootView());
				} else {
					shareDialog.showAtWindowBotm(shareView.getRootView());
				}


			}
		});
	}



	/**
	 *  解析code
	 * @param json
	 */
	private void parseCode(String json) {
		// The reply must carry op_flag "success" for the code to be taken; any other flag leaves
		// code unchanged and the share button disabled.
		Tuijianhaoyou tuijianhaoyou = JSON.parseObject(json.toString(),Tuijianhaoyou.class);
		if(tuijianhaoyou.getOp_flag().equals("success")) {
			 code=tuijianhaoyou.getObj().getCode();
			 shareView.setEnabled(true);
		}
	}
}
