/*
 * Dialog that shows an activity's description as HTML in a WebView. Both constructors build the
 * view at once, so webView exists before either loader is called. setCommonText and
 * setCommonTextYoupin each POST an id, parse the GetDiscount reply, and load one description
 * field, or toast the server's info. Both cast the stored context to Activity, so the dialog must
 * be created with one.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.GetDiscount;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动说明dialog
 * 
 *
 */
public class WebViewDialog extends Dialog {
	private WebView webView;// 内容
	private LinearLayout closeLayout;//关闭窗口
	private Context context;

	public void setCommonListener(CommonListener listener) {

	}

	/**
	 * 普通活动说明
	 */
	public void setCommonText(String activityId) {
		String url = ApiUrls.ACTIVITY_DESCRIPTION;
		HttpHelpImp mHttpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
		Map<String,String> jsonRoot = new HashMap<>();
		jsonRoot.put("activityId",activityId);

		mHttpHelpImp.setPostParams("requestmodel",jsonRoot);
		// The description is loaded with a null base URL as UTF-8 text/html once the reply
		// arrives. Here the parsing is not wrapped in try/catch.
		HttpManager.httpPost(mHttpHelpImp, (Activity) context, new OkHttpListener(){
			@Override
			public void onSuccess(int resultCode, String result) {
				GetDiscount getDiscount = JSON.parseObject(result,GetDiscount.class);
				if("success".equals(getDiscount.op_flag)) {
					// This loader shows activityUserDescription, while setCommonTextYoupin shows
					// superiorGoodsDescription.
					String activityDescription = getDiscount.activityUserDescription;
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					webView.setWebChromeClient(new WebChromeClient());
					webView.loadDataWithBaseURL(null, activityDescription, "text/html", "UTF-8",null);

				}else{
					CommonUtils.Toast(getDiscount.info);
				}
			}
		});
	}

	/**
	 * 优品活动说明
	 * @param supSubjectId  supSubjectId
	 */
	public void setCommonTextYoupin(String supSubjectId) {
		String url = ApiUrls.SUP_SUBJECT_DESCRIPTION;
		HttpHelpImp mHttpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
		Map<String,String> jsonRoot = new HashMap<>();
		jsonRoot.put("supSubjectId",supSubjectId);
		mHttpHelpImp.setPostParams("requestmodel",jsonRoot);
		HttpManager.httpPost(mHttpHelpImp, (Activity) context, new OkHttpListener(){
			@Override
			public void onSuccess(int resultCode, String result) {
				// Any exception while parsing or loading is swallowed, leaving the dialog as it
				// was.
				try {
				GetDiscount getDiscount = JSON.parseObject(result,GetDiscount.class);
				if("success".equals(getDiscount.op_flag)){
					String activityDescription = getDiscount.superiorGoodsDescription;
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					webView.setWebChromeClient(new WebChromeClient());
					webView.loadDataWithBaseURL(null, activityDescription, "text/html", "UTF-8",null);

				}else {
					CommonUtils.Toast(getDiscount.info);
				}
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Runs from both constructors, so the layout and views are set at construction rather than in
	 * onCreate. The context stored here is used by both loaders.
	 */
	private void initView(Context con) {
		this.context=con;
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setCancelable(true);
		setContentView(R.layout.huodongguize_dialog_view);
		closeLayout=(LinearLayout)findViewById(R.id.line_close);
		webView=(WebView)findViewById(R.id.my_webview);
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public WebViewDialog(Context context) {
		super(context);
		initView(context);
	}

	public WebViewDialog(Context con, int theme) {
		super(con, theme);
		initView(con);
	}
	public interface CommonListener{
	}
}
