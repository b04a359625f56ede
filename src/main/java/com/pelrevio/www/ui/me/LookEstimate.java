/*
 * Lists the evaluations of one order. initView reads orderId from the Intent extras, fillData
 * posts it as buyerOrderForm_id to the evaluate endpoint, and whenSuccess passes a non-empty list
 * to addViews. addViews appends one LookEstimateView per evaluation. TalkingData page events are
 * logged under a name built from the session's user id.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.TimeBean;
import com.pelrevio.www.common.ApiUrls;
import com.pelrevio.www.common.AppSession;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.NetConfig;
import com.pelrevio.www.http.OnHttpCallBack;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.LookEstimateView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class LookEstimate extends BasicActivity {

	private LinearLayout ll_pingjia;
	private ImageView back;
	private String orderId;

	@Override
	public void initView() {
		// Registers this activity with BasicActivity before the layout is set.
		setActivity(this);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		setContentView(R.layout.activity_look_estimate);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("评价");
		back = (ImageView) findViewById(R.id.image_back);
		ll_pingjia = (LinearLayout) findViewById(R.id.line_order_estimate);
		// The event name is "U_revaluate" followed by the session's user id, the same name used
		// for the page start and end below.
		TCAgent.onEvent(this, "U_revaluate" + AppSession.getUserIdToTalkData());
		
	}
	 @Override
	    protected void onResume() {
	        super.onResume();
		 TCAgent.onPageStart(this, "U_revaluate" + AppSession.getUserIdToTalkData());
	    }
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    TCAgent.onPageEnd(this, "U_revaluate" + AppSession.getUserIdToTalkData());
	    }

	@Override
	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void fillData() {
		String url = ApiUrls.ORDER_EVALUATE;
		FormEncodingBuilder fb = new FormEncodingBuilder();
		fb.add("buyerOrderForm_id", orderId);
		RequestBody body = fb.build();
		HttpHelpImp httpHelpImp = new HttpHelpImp(context, url);
		// Shown in onStart and dismissed before the result is handled, on both the error path and
		// the success path.
		final Dialog dlg = ViewUtils.getLoading(this);
		HttpManager.httpPost(httpHelpImp, this, body, new OnHttpCallBack() {

			@Override
			public void onStart() {
				dlg.show();
			}

			@Override
			public void onHttpError(int errorNo, String strMsg) {
				ViewUtils.Toast(NetConfig.ERROR_MSG);
				dlg.dismiss();
			}

			@Override
			public void onHttpReqSuccess(JSONObject json) {
				dlg.dismiss();
				whenSuccess(json.toString());
			}
		});
	}

	/**
	 * Parses the response into TimeBean. It adds views only when op_flag is "success" and the list
	 * is non-empty; otherwise it toasts. Any exception thrown while parsing or building the views
	 * is caught and discarded, so the page stays as it is with no toast.
	 */
	private void whenSuccess(String json) {
		try {
			TimeBean bean = JSON.parseObject(json, TimeBean.class);
			if (bean.getOp_flag().equals("success")) {
				if (bean.getList().size() > 0) {
					addViews(bean);
				} else {
					ViewUtils.Toast("获取数据失败");
				}
			} else {
				ViewUtils.Toast("获取数据失败");
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * 添加评论
	 * 
	 * @param bean
	 */
	private void addViews(TimeBean bean) {
		// Views are appended in list order below any children that ll_pingjia already has.
		List<Evaluate> list = bean.getList();
		for (int i = 0; i < list.size(); i++) {
			Evaluate e = list.get(i);
			LookEstimateView v = new LookEstimateView(this);
			v.setImageView(e.getGoodsImage());
			String str = e.getEvaluate_infol();
			// A blank evaluation text is shown as a fixed prompt; the store name and time are
			// still filled in.
			if (StringUtils.isBlank(str)) {
				v.setEvaluateContent("您还没有填写任何评价哦~", e.getStoreName(), e.getAddTime());
			} else
				v.setEvaluateContent(e.getEvaluate_infol(), e.getStoreName(), e.getAddTime());
			v.setEvaluateLevel(e.getEvaluate_buyer_val());
			ll_pingjia.addView(v);

		}
	}
}
