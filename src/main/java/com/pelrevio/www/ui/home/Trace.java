/*
 * Shows the trace details of one good and runs a daily red-packet draw for it, both keyed by
 * intent extras. fillData fetches trace data with a GET from an external service, using the
 * URL-encoded "traceCode" extra, and showTraceInfo fills the detail fields. Every onStart posts
 * the "goodId" extra to ask for the draw state, and showAwardState disables the button if a draw
 * has already happened. httpAward posts the draw itself, and handleAwardResult updates the same
 * button and info view, so the two state handlers must agree on the text and the enabled state.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.TraceInfo;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.view.dialog.MessageDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 溯源的显示界面
 *
 *
 */

public class Trace extends BasicActivity {
	private TextView awardButton;
	private TextView traceInfoView;
	private TextView traceTypeView;
	private TextView traceCodeView;
	private TextView traceWeightView;
	private TextView traceNumberView;
	private TextView awardInfoView;
	private ImageView backButton;

	@Override
	public void initView() {
		setActivity(this);
		setContentView(R.layout.activity_trace);
		((TextView) findViewById(R.id.tv_title)).setText("追溯信息");
		backButton = (ImageView) findViewById(R.id.image_back);
		awardButton = (TextView) findViewById(R.id.tv_award);
		awardInfoView = (TextView) findViewById(R.id.tv_trace_award_info);
		traceCodeView = (TextView) findViewById(R.id.tv_trace_code);
		traceNumberView = (TextView) findViewById(R.id.tv_trace_number);
		traceTypeView = (TextView) findViewById(R.id.tv_trace_type);
		traceWeightView = (TextView) findViewById(R.id.tv_trace_weight);
		traceInfoView = (TextView) findViewById(R.id.tv_trace_info);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name includes the good id, so each good is tracked as its own page.
		TCAgent.onPageStart(this, "Good_trace_"+getIntentString("goodId")+AppSession.getUserIdToTalkData());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "Good_trace_"+getIntentString("goodId")+AppSession.getUserIdToTalkData());
	}

	@Override
	public void setListener() {
		backButton.setOnClickListener(new TraceBackClick(this));
		awardButton.setOnClickListener(new TraceAwardClick(this));
	}

	@Override
	public void fillData() {
		httpTraceInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Asked again on each start, so a draw made while the activity was hidden is reflected
		// when it returns.
		requestGoodTrace();
	}

	/** 查询该商品的抽奖状态 */
	private void requestGoodTrace() {
		String goodid = getIntentString("goodId");
		String url = ApiUrls.TRACE_AWARD_STATE_URL;
		HttpHelpImp httpHelp = new HttpHelpImp(this.context, url);
		Map<String, String> params = new HashMap<String, String>();
		// This status request runs without the loading dialog, unlike the trace and draw requests.
		httpHelp.setIsShowDialog(false);
		params.put("goodsId", goodid);
		httpHelp.setPostParams("requestmodel", params);
		HttpManager.httpPost(httpHelp, this, new TraceGoodCallback(this));
	}

	/**
	 * 根据result判断今天是否已经抽过红包，设置抽奖按钮的标题和抽奖的信息
	 */
	void showAwardState(String info) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Malformed JSON leaves jsonObject null, and the button keeps its current state.
		if (jsonObject == null) {
			return;
		}
		String opflag = jsonObject.optString("op_flag");
		String result = jsonObject.optString("result");
		if (opflag.equals("success")) {
			// A non-blank result is the earlier draw's text, which means the user has already
			// drawn today.
			if (!StringUtils.isBlank(result)) {
				awardInfoView.setText(result);
				awardButton.setText("您今天已抽取红包");
				awardButton.setEnabled(false);
			} else {
				awardButton.setEnabled(true);
				awardInfoView.setText("");
			}
		}
	}

	/**
	 * 请求商品的追溯信息
	 */
	public void httpTraceInfo() {
		String traceCode = getIntentString("traceCode");
		String encodedTraceCode;
		try {
			// String.valueOf turns a missing code into the text "null", which is then sent; a code
			// such as "AB 12" is encoded as "AB+12".
			encodedTraceCode = URLEncoder.encode(String.valueOf(traceCode), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset that Java platforms must support, so this fallback does not occur
			// in practice.
			encodedTraceCode = "";
		}
		String url = "http://db.shian.gov.cn/trace_sh/TraceManage.asmx/TraceMGR_ReJosn?tracecodegb="
				+ encodedTraceCode;
		LogUtils.i("Trace", "trace url-->" + url);
		HttpHelpImp httpHelp = new HttpHelpImp(context, url);
		Dialog dialog = ViewUtils.getLoading(this);
		HttpManager.httpGet(httpHelp, this, new TraceInfoCallback(this, dialog));
	}

	final void showTraceInfo(String result) {
		// A blank response is ignored, and the fields keep whatever text they already had.
		if (!StringUtils.isBlank(result)) {
			try {
				TraceInfo traceInfo = JSON.parseObject(result,TraceInfo.class);
				// Each field is overwritten only when its value is not blank, so missing data
				// keeps the previous text.
				if (!StringUtils.isBlank(traceInfo.getTraceCode())) {
					traceCodeView.setText(traceInfo.getTraceCode());
				}
				if (!StringUtils.isBlank(traceInfo.getGOODS_NAME())) {
					traceTypeView.setText(traceInfo.getGOODS_NAME());
				}
				if (!StringUtils.isBlank(traceInfo.getWeight())) {
					traceWeightView.setText(traceInfo.getWeight());
				}
				if (!StringUtils.isBlank(traceInfo.getQuantity())) {
					traceNumberView.setText(traceInfo.getQuantity());
				}
				List<String> list = traceInfo.getList();
				StringBuilder builder = new StringBuilder();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// Each entry is split on ";" and every piece goes on its own line:
						// ["a;b","c"] becomes "a\nb\nc\n".
						String info[] = list.get(i).split(";");
						for (int j = 0; j < info.length; j++) {
							builder.append(info[j]).append("\n");
						}
					}
				}
				LogUtils.i("Trace", "traceInfo-->" + builder.toString());
				traceInfoView.setText(builder.toString());
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	/**
	 * 抽奖活动
	 */
	public void httpAward() {
		String goodId = getIntentString("goodId");
		LogUtils.i("Trace", "GOODID:" + goodId);
		String url = ApiUrls.TRACE_AWARD_URL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodId);
		HttpHelpImp httpHelp = new HttpHelpImp(this.context, url);
		httpHelp.setPostParams("requestmodel", params);
		Dialog dialog = ViewUtils.getLoading(this);
		HttpManager.httpPost(httpHelp, this, new TraceAwardCallback(this,
				dialog));
	}

	final void handleAwardResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String opflag = jsonObject.optString("op_flag");
			String info = jsonObject.optString("result");
			// On success, the button gets the same text and disabled state that showAwardState
			// sets for an earlier draw, and the prize text is also shown in a dialog.
			if (opflag.equals("success")) {
				awardInfoView.setText(info);
				awardButton.setText("您今天已抽取红包");
				awardButton.setEnabled(false);
				MessageDialog dialog = new MessageDialog(this, info);
				dialog.show();
			} else {
				// On failure, the server's "info" message is shown, or a default text when it is
				// blank.
				info = jsonObject.optString("info");
				if (StringUtils.isBlank(info)) {
					info = "抽奖失败";
				}
				ViewUtils.Toast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
