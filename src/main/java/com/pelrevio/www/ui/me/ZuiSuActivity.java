/*
 * Shows a goods item's trace record, fetched for one batch. initView fills the header from intent
 * extras, caches the "gcId" extra and finds the list and link views, all of which fillData and the
 * request need. fillData attaches the adapter and posts the request. On success, the response's
 * trace_type picks one of two parallel label and value rows. Blank values are dropped and the
 * remaining pairs fill the list, and a non-blank trace URL turns the link view into a visible,
 * underlined, clickable link that opens a web page.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ListBaseAdapter;
import com.pelrevio.www.bean.ZuiSuActBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import app.config.ApiUrls;

import java.util.ArrayList;

public class ZuiSuActivity extends BasicActivity implements View.OnClickListener {

	private ListView traceListView;
	private TextView selfTraceView;
	private TraceAdapter adapter;

	/**
	 * Each row here is paired by index with the same row of traceValues. Row 0 has seven labels
	 * and row 1 has eight, so edits must keep both arrays aligned.
	 */
	private String[][] labels = { { "产地", "上游批发市场", "上游供应商", "零售终端", "商户名称", "购买时间", "退货时间" }, { "上游基地", "屠宰场", "上游批发市场", "上游供应商", "零售终端", "商户名称", "购买时间", "退货时间" } };
	private String[][] traceValues;

	private ZuiSuActBean.TraceInfoBean traceInfo;
	private String traceUrl;
	private String categoryId;
	private ArrayList<String> labelList;
	private ArrayList<String> valueList;


	@Override
	public void fillData() {
		adapter = new TraceAdapter(this);
		traceListView.setAdapter(adapter);
		httpData();
	}

	private void httpData() {

		final Dialog loadingDialog = CommonUtils.getLoading(this);

		// The batch id comes straight from the "shiAnBatchNumId" extra, and categoryId is set in
		// initView.
		HttpManager.httpPost2(this, ApiUrls.TRACE_INFO, "requestmodel", new String[][] { { "shiAnbatchNumberId", getIntent().getStringExtra("shiAnBatchNumId") },
				{ "gcId", categoryId } }, new OkHttpListener() {

					@Override
					public void onFail(int code, String err) {
						if (loadingDialog != null)
							loadingDialog.dismiss();

						// The dialog is dismissed before the default failure handling runs, so it
						// closes on failure as well as on success.
						super.onFail(code, err);
					}

					@Override
					public void onSuccess(int code, String r) {
						if (loadingDialog != null)
							loadingDialog.dismiss();

						ZuiSuActBean bean = JSON.parseObject(r, ZuiSuActBean.class);

						if ("success".equals(bean.op_flag)) {
							traceInfo = bean.traceInfo;
							// A blank trace_type stops here with a toast, so the list stays empty
							// and the link stays in its layout state.
							if (StringUtils.isBlank(traceInfo.trace_type)) {
								CommonUtils.Toast("无法获取数据!");
								return;
							}

							traceUrl = bean.shiAnTraceURL;

							// Both rows must keep the order and length of the matching labels row,
							// because bindTraceData pairs them by position.
							traceValues = new String[][] { { traceInfo.provenance, traceInfo.upstreamName, traceInfo.upstreamSupplierName, traceInfo.marketName, traceInfo.storeName, traceInfo.addTime, traceInfo.backTime },
																																						{ traceInfo.shangyoujidi, traceInfo.tuzaichang, traceInfo.shangyoupifashichang, traceInfo.shangyougonghuoshang, traceInfo.linshouzhongduan, traceInfo.shanghumingcheng, traceInfo.addTime, traceInfo.backTime } };

							bindTraceData();
						} else {
							CommonUtils.Toast(StringUtils.isBlank(bean.info) ? "获取追溯信息失败!" : bean.info);
						}
					}

				});

	}
	@Override
	public void initView() {

		setContentView(R.layout.activity_zui_su);

		((TextView) findViewById(R.id.tv_zuisuact_dianpuming)).setText(getIntent().getStringExtra("dianPuMing"));
		((TextView) findViewById(R.id.tv_zuisuact_sangpinming)).setText(getIntent().getStringExtra("goods_name"));
		((TextView) findViewById(R.id.tv_zuisuact_guige)).setText(getIntent().getStringExtra("standard_description"));

		GlideUtils.LoadGlideBitmap(this, getIntent().getStringExtra("img"), (ImageView) findViewById(R.id.iv_zuisuact_tupian));

		findViewById(R.id.iv_left).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("商品追溯信息");

		categoryId = getIntent().getStringExtra("gcId");

		selfTraceView = (TextView) findViewById(R.id.tv_zuisuact_sianyun);
		traceListView = (ListView) findViewById(R.id.lv_zuisuact_lv);
	}

	@Override
	public void onClick(View v) {
		if (v != null)
			switch (v.getId()) {
			case R.id.iv_left:
				this.finish();
				break;
			case R.id.tv_zuisuact_sianyun: // 查看追溯信息网页
				Intent web = new Intent(this, WebActivity.class);
				// The page address is the base URL from the response with the "tcmSelfTraceCode"
				// extra appended.
				web.putExtra("url", traceUrl + getIntent().getStringExtra("tcmSelfTraceCode"));
				web.putExtra("title", "追溯信息");
				startActivity(web);
				break;

			default:
				break;
			}

	}

	private void bindTraceData() {

		try {
			// trace_type "0" selects the first rows and "1" the second. A non-numeric or
			// out-of-range value throws, and the catch below reports it as a failure.
			int index = Integer.parseInt(traceInfo.trace_type);
			String[] showLabels = labels[index];
			String[] values = traceValues[index];

			labelList = new ArrayList<>();
			valueList = new ArrayList<>();

			// Only non-blank values are kept, along with their labels. For example, type 1 with a
			// blank slaughterhouse entry yields seven rows instead of eight, renumbered
			// consecutively.
			for (int i = 0; i < values.length; i++)
				if (!StringUtils.isBlank(values[i])) {
					labelList.add(showLabels[i]);
					valueList.add(values[i]);
				}

			// getView reads labelList and valueList directly by position, so both lists must
			// always be the same size.
			adapter.setList(labelList);
			adapter.notifyDataSetChanged();

			// Without a URL the link gets no click listener, so the click case for it can never
			// run.
			if (!StringUtils.isBlank(traceUrl)) {
				selfTraceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				selfTraceView.getPaint().setAntiAlias(true);
				selfTraceView.setOnClickListener(this);
				selfTraceView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			CommonUtils.Toast("获取追溯信息失败!");
		}

	}

	private class TraceAdapter extends ListBaseAdapter {

		public TraceAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row is reused only if it carries a holder; otherwise a fresh row is
			// inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.activity_zuisu_adapt, null);
				holder = new ViewHolder();
				holder.leftDivider = (ImageView) convertView.findViewById(R.id.iv_zuisuactadapt_xian1);
				holder.rightDivider = (ImageView) convertView.findViewById(R.id.iv_zuisuactadapt_xian2);
				holder.indexView = (TextView) convertView.findViewById(R.id.tv_zuisuactadapt_textnum);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_zuisuactadapt_zuisuming);
				holder.infoView = (TextView) convertView.findViewById(R.id.tv_zuisuactadapt_zuisuxinxi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both dividers are reset first because a recycled row may still have one hidden. With
			// a single row, only the left divider is hidden, since the checks use else-if.
			holder.leftDivider.setVisibility(View.VISIBLE);
			holder.rightDivider.setVisibility(View.VISIBLE);

			if (position == 0) {
				holder.leftDivider.setVisibility(View.GONE);
			} else if (position == list.size() - 1) {
				holder.rightDivider.setVisibility(View.GONE);
			}
			// Row numbers start at 1.
			holder.indexView.setText("" + (position + 1));
			holder.nameView.setText(labelList.get(position));

            holder.infoView.setText(valueList.get(position));

			return convertView;
		}

		private class ViewHolder {
			public ImageView leftDivider, rightDivider;
			public TextView indexView, nameView, infoView;
		}

	}

}
