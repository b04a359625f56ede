/*
 * Lets the user rate an order's delivery service, mark whether it arrived on time, and score and
 * review the goods of each store, then posts the result. initView reads the orderId, model and
 * isTrans extras and sets defaults. fillData fetches the order's goods, and showEvaluate builds
 * one EstimateView per good into estimateContainer. Tapping confirm runs submitEstimate, which
 * reads the service level and every EstimateView back out of that container, so it relies on
 * fillData's views having been added. A server reply of "success" sets result code 100 with
 * isOperate=true and closes the screen.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.GoodList;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.http.AppException;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.INetCallBack;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.EstimateView;
import com.pelrevio.www.view.RadioEstimate;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEstimate extends BasicActivity {

	private ImageView backImageView;
	private TextView addTimeView, priceView;
	private TextView titleView;
	private EmptyLayout progressLayout;
	private RadioEstimate serviceEstimate;
	private CheckBox onTimeCheckBox;
	private TextView confirmView;
	/**
	 * orderModel and isTrans are read in onKeyDown to decide whether back also opens MainActivity.
	 */
	String orderId, orderModel;
	boolean isTrans;
	private LinearLayout estimateContainer;
	/**
	 * Filled from serviceEstimate at submit time and cast to int before sending, so 5.0 is sent as
	 * "5".
	 */
	private float serviceLevel = 0;
	/**
	 * Sent as isOnTime; "1" matches the checkbox that initView checks by default, and the checkbox
	 * listener keeps it in step afterwards.
	 */
	String onTimeFlag = "1";

	@Override
	public void initView() {
		setActivity(this);
		setContentView(R.layout.activity_estimate);
		refreshLoginState();
		orderId = getIntent().getStringExtra("orderId");
		orderModel = getIntent().getStringExtra("model");
		isTrans = getIntent().getBooleanExtra("isTrans", false);
		LogUtils.i("Estimate", "orderId-->isTrans" + orderId + "-->" + isTrans);

		backImageView = (ImageView) findViewById(R.id.image_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		addTimeView = (TextView) findViewById(R.id.tv_add_time);
		priceView = (TextView) findViewById(R.id.tv_estimate_price);

		titleView.setText("点评");
		progressLayout = (EmptyLayout) findViewById(R.id.line_progress);
		serviceEstimate = (RadioEstimate) findViewById(R.id.radio_estimate_service);
		confirmView = (TextView) findViewById(R.id.tv_orderestimateact_queren);
		estimateContainer = (LinearLayout) findViewById(R.id.line_order_estimate);
		onTimeCheckBox = (CheckBox) findViewById(R.id.checkbox_ontime);
		// With the box checked and the service pre-rated 5, a user who changes nothing submits on
		// time with full service marks.
		onTimeCheckBox.setChecked(true);
		serviceEstimate.setEstimateLevel(5);

		// Analytics event tagged with the user id and order id each time the screen is built.
		TCAgent.onEvent(this, "U_wevaluate_" + AppSession.getUserId() + "_" + orderId);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts on every resume and ends in onDestroy; both ids use
		// getUserIdToTalkData and the same format, so they pair up.
		TCAgent.onPageStart(this, "U_wevaluate" + AppSession.getUserIdToTalkData() + "_" + orderId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "U_wevaluate" + AppSession.getUserIdToTalkData() + "_" + orderId);
	}

	/**
	 * Sets the session login flag from whether a non-blank cookie is stored, and returns that
	 * cookie.
	 */
	private String refreshLoginState() {
		String cookie = AppSession.getAppCookie();
		if (!StringUtils.isBlank(AppSession.getAppCookie())) {
			AppSession.setAppLogin(true);
		} else {
			AppSession.setAppLogin(false);
		}
		return cookie;
	}

	@Override
	public void setListener() {

		backImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		onTimeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Keeps onTimeFlag as the "1" or "0" string that the server receives under
						// isOnTime.
						onTimeFlag = isChecked ? "1" : "0";
					}
				});

		confirmView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						submitEstimate();
					}
				});

	}

	/**
	 * Validates the input, gathers it into one JSON object and passes its text to postEstimate; a
	 * failed check shows a toast and returns before any request is made, and a service level of 0
	 * counts as unrated.
	 */
	final void submitEstimate() {

		serviceLevel = serviceEstimate.getEstimateLevel();
		if (serviceLevel == 0) {
			ViewUtils.Toast("请对配送服务打分");
			return;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("ship_service", (int) serviceLevel + "");
			json.put("buyerOrderId", orderId);
			json.put("isOnTime", onTimeFlag);
			// Walks every child of the container; the spacer Views added between goods are not
			// EstimateView and are skipped by the instanceof check.
			for (int i = 0; i < estimateContainer.getChildCount(); i++) {
				View view = estimateContainer.getChildAt(i);
				if (view instanceof EstimateView) {
					float level = ((EstimateView) view).getEvaluateLevel();
					// Every store needs a non-zero score; the first unscored one stops the whole
					// submission.
					if (level == 0) {
						ViewUtils.Toast("请对商品新鲜度进行打分");
						return;
					}
					String content = ((EstimateView) view).getEvaluateContent();
					// Review text is optional: blank passes, otherwise its chinaLength must be
					// from 10 to 300 inclusive.
					if (!StringUtils.isBlank(content) && (StringUtils.chinaLength(content) > 300 || StringUtils.chinaLength(content) < 10)) {
						ViewUtils.Toast("请输入10-150字评价内容");
						return;
					}

					// Keys carry the store id as a suffix, so store "12" yields
					// evaluateinfoStore12, evaluatevalueStore12 and stockout12, letting several
					// stores share one object.
					json.put("evaluateinfoStore" + ((EstimateView) view).getStoreId(), content);
					json.put("evaluatevalueStore" + ((EstimateView) view).getStoreId(), (int) level + "");
					json.put("stockout" + ((EstimateView) view).getStoreId(), ((EstimateView) view).getIsGood());
				}
			}
		} catch (JSONException e) {
			// A JSONException is only printed; the request still goes out with whatever keys were
			// put before it.
			e.printStackTrace();
		}

		LogUtils.i("Estimate", "params:" + json.toString());
		postEstimate(json.toString());
	}

	private void postEstimate(String jsonParams) {
		String url = ApiUrls.submitEvaluate;
		// The whole JSON text travels as a single form field named jsonModel.
		RequestBody body = new FormEncodingBuilder().add("jsonModel", jsonParams).build();
		HttpHelpImp imp = new HttpHelpImp(context, url);
		// Each callback dismisses this dialog first, so it closes whether the request succeeds or
		// fails.
		final Dialog dialog = ViewUtils.getLoading(this, "正在提交");

		HttpManager.httpPost(imp, this, body, new INetCallBack() {

			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				LogUtils.i("Estimate", "submit:" + result);
				handleSubmitResult(result);
			}

			@Override
			public void onNetError() {
				dialog.dismiss();
				ViewUtils.Toast("网络异常，请检查网络");
			}

			@Override
			public void onError(AppException e) {
				dialog.dismiss();
				ViewUtils.Toast("网络异常，请检查网络");
			}
		});
	}

	/**
	 * Reads op_flag; on "success" it sets the result and finishes, otherwise it shows the server's
	 * info text or a default message and keeps the screen open. Text that does not parse is only
	 * printed.
	 */
	final void handleSubmitResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String flag = json.optString("op_flag");
			if (flag.equals("success")) {
				ViewUtils.Toast("提交成功");
				setOperateResult();
				finish();
			} else {
				String info = json.optString("info");
				ViewUtils.Toast(StringUtils.isBlank(info) ? "提交失败" : info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setOperateResult() {
		Intent i = new Intent();
		i.putExtra("isOperate", true);
		// The caller receives result code 100 with isOperate=true only after a successful
		// submission.
		setResult(100, i);
	}

	@Override
	public void fillData() {

		String url = ApiUrls.evaluateInfo;
		Map<String, String> params = new HashMap<String, String>();
		// The order id is the only parameter, handed to setPostParams under the name requestmodel.
		params.put("buyerOrderId", orderId);

		HttpHelpImp imp = new HttpHelpImp(context, url);
		imp.setPostParams("requestmodel", params);

		final Dialog dialog = ViewUtils.getLoading(this);
		HttpManager.httpPost(imp, this, new INetCallBack() {

					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						LogUtils.i("Estimate", "evaluate:" + result);
						showEvaluate(result);
					}

					@Override
					public void onNetError() {
						// On failure the progress layout is switched to state 2 and no goods are
						// shown.
						progressLayout.setErrorType(2);
						ViewUtils.Toast("网络异常，请检查网络");
						dialog.dismiss();
					}

					@Override
					public void onError(AppException e) {
						dialog.dismiss();
						progressLayout.setErrorType(2);
						ViewUtils.Toast("网络异常，请检查网络");
					}
				});
	}

	/**
	 * Parses the reply with fastjson into Evaluate. Success with a non-empty list sets state 4,
	 * builds the views and shows the total price prefixed with ￥ and the add time. An empty list
	 * sets state 3 with a message, and any other flag sets state 1. Any exception, such as a
	 * missing op_flag or list, is swallowed and leaves the layout as it was.
	 */
	final void showEvaluate(String result) {
		try {
			Evaluate evaluate = JSON.parseObject(result, Evaluate.class);
			if (evaluate.getOp_flag().equals("success")) {
				if (evaluate.getList().size() > 0) {
					progressLayout.setErrorType(4);
					addEstimateViews(evaluate.getList());
					priceView.setText("￥" + evaluate.getTotalPrice());
					addTimeView.setText(evaluate.getAddTime());
				} else {
					progressLayout.setErrorText("空空而已,啥都没有哦");
					progressLayout.setErrorType(3);
				}
			} else {
				progressLayout.setErrorType(1);
			}
		} catch (Exception e) {
			e.toString();
		}

	}

	/**
	 * Each good becomes an EstimateView built with its store id and list index and showing its
	 * image, followed by a plain View 10 pixels high as a spacer, so the container holds two
	 * children per good.
	 */
	private void addEstimateViews(List<GoodList> goodList) {
		for (int i = 0; i < goodList.size(); i++) {
			GoodList list = goodList.get(i);
			EstimateView view = new EstimateView(this, list.getStoreId(), i);
			view.setImageView(list.getGoodsImage());
			estimateContainer.addView(view);
			View line = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
			estimateContainer.addView(line, params);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// opened from a notice: go back to the main screen
			if (!StringUtils.isBlank(orderModel) && orderModel.equals("notice") && !isTrans) {
				startActivity(new Intent(OrderEstimate.this, MainActivity.class));
			}
			finish();
		}
		// Returns true for every key code, so no key event reaches the default handling, not only
		// back.
		return true;
	}

}
