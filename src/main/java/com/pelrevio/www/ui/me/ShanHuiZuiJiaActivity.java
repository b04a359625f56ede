/*
 * Lets the user append a follow-up review to an existing one. The order item arrives as the "list"
 * extra and supplies the store logo, store name and evaluate_id. A text watcher keeps a live
 * character count, and the submit tap checks the length before posting evaluate_id and content,
 * finishing on success.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderEstimate;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;

import app.config.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追加评价
 * 
 *
 */

public class ShanHuiZuiJiaActivity extends BasicActivity implements View.OnClickListener {

	private OrderEstimate.ListBean orderItem;
	private TextView countView;
	private EditText contentInput;
	
	

	/*--------------Init--------------*/
	@Override
	public void initView() {
		setContentView(R.layout.activity_san_hui_zui_jia);
		// finish() only schedules closing, so the view setup below still runs with this item when
		// its store name is blank.
		orderItem = (OrderEstimate.ListBean) getIntent().getSerializableExtra("list");
		if (StringUtils.isBlank(orderItem.getStoreName())) {
			CommonUtils.Toast("追加评价异常,请刷新再试");
			finish();
		}
		((TextView) findViewById(R.id.tv_title)).setText("追加评价");
		contentInput = (EditText) findViewById(R.id.tv_sanhuizuijiaact_zuiping);
		countView = (TextView) findViewById(R.id.tv_sanhuizuijiaact_zhishu);
		GlideUtils.LoadGlide(this, orderItem.storeLogo, (ImageView) findViewById(R.id.iv_sanhuizuijiaact_tupian));
		((TextView) findViewById(R.id.tv_sanhuizuijiaact_dianpuming)).setText(orderItem.marketName + "丨" + orderItem.getStoreName());

	}

	@Override
	public void setListener() {
		findViewById(R.id.tv_sanhuizuijiaact_tijiao).setOnClickListener(this);
		findViewById(R.id.iv_left).setOnClickListener(this);
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against the limit, e.g. 35 characters displays
				// "35/120字".
				countView.setText(s.length() + "/120字");
			}
		});
	}

	/*--------------HttpMethod--------------*/
	private void submitAppendEvaluate(String content) {
		final Dialog loadingDialog = CommonUtils.getLoading(this, "正在提交评价");
		HttpManager.httpPost2(this, ApiUrls.appendEvaluateUrl, "requestmodel",
				new String[][]{{"evaluate_id", orderItem.getEvaluate_id()}, {"evaluate_content", content}},
				new OkHttpListener() {
					@Override
					public void onSuccess(int id, String object) {
						// Dismissed only if still showing, since the dialog may already be closed
						// when the response arrives.
						if (null != loadingDialog && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						try {
							JSONObject json = new JSONObject(object);
							String op_flag = json.optString("op_flag");
							// Only "success" closes the screen. Otherwise the server info or a
							// default message is shown and the typed text stays for another try.
							if ("success".equals(op_flag)) {
								CommonUtils.Toast("追加评价成功!");
								finish();
							} else {
								String info = json.optString("info");
								CommonUtils.Toast(StringUtils.isBlank(info) ? "追加评价失败!" : info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int id, String error) {
						if (null != loadingDialog && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Dismissing before super.onFail keeps the loading dialog from staying
						// over whatever failure handling the base listener does.
						super.onFail(id, error);
					}
				});
	}

	/*--------------click listener--------------*/
	@Override
	public void onClick(View v) {
		if (null != v) {
			switch (v.getId()) {
				case R.id.iv_left:
					finish();
					break;
				case R.id.tv_sanhuizuijiaact_tijiao:
					String content = contentInput.getText().toString();
					// Bounds are inclusive: 10 and 120 characters are sent, while 9 or 121 are
					// refused with a toast and nothing is posted.
					if (content.length() < 10 || content.length() > 120) {
						CommonUtils.Toast("请输入10-120字评价内容");
					} else {
						submitAppendEvaluate(content);
					}
					break;
			}
		}
	}

}
