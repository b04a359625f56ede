/*
 * Collects a score, optional text and optional photos for one store's order and submits them as an
 * evaluation. fillData shows the store from an Evaluate extra or fetches it. The submit button
 * validates the input and calls submitEvaluate, which either posts straight away or first uploads
 * each photo, and handleImageUploadResult posts once every photo path is back. The shared params
 * object and uploadedPaths list carry state between those calls, so each new submission rebuilds
 * both. A successful submit may queue a lottery message and then closes the screen.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.EvaluateStoreInfo;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.http.AppException;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.INetCallBack;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.BitmapUtils;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.EstimateView;
import com.pelrevio.www.view.lottery.LotteryDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SanHuiPingJiaActivity extends BasicActivity implements OnClickListener {
	/**
	 * Server paths of the photos uploaded in the current attempt, in the order the replies arrive;
	 * compared with estimateView.photoPaths to tell when all uploads are done.
	 */
	private ArrayList<String> uploadedPaths = new ArrayList<String>();
	private EstimateView estimateView;
	private String orderId;
	private String storeId;
	TextView submitView;
	/**
	 * Built by submitEvaluate and completed by handleImageUploadResult before postEvaluateParams
	 * sends it.
	 */
	private JSONObject params;

	@Override
	public void initView() {
		setContentView(R.layout.activity_san_hui_ping_jia);
		estimateView = (EstimateView) findViewById(R.id.ev_sanhuipingjiaact_ev);
		orderId = getIntent().getStringExtra("orderId");
		storeId = getIntent().getStringExtra("storeId");
		((TextView) findViewById(R.id.tv_title)).setText("闪惠评价");
		submitView = (TextView) findViewById(R.id.tv_sanhuipingjiaact_tijiao);
		estimateView.setPingJiaVisiblity(View.VISIBLE);
	}

	@Override
	public void fillData() {
		// An Evaluate passed by the caller saves a request; without it, loadEvaluate fetches one
		// by order id.
		Evaluate evaluate =  (Evaluate) getIntent().getSerializableExtra("evaluate");
		if(evaluate==null){
			loadEvaluate();
		}else{
			showEvaluate(evaluate);
		}
		
	}
	
	private void showEvaluate(Evaluate evaluate){
		// storeInfo is itself a JSON string, parsed a second time into EvaluateStoreInfo.
		EvaluateStoreInfo storeInfo = JSON.parseObject(evaluate.storeInfo,EvaluateStoreInfo.class);
		
		if(!StringUtils.isBlank(storeInfo.storeLogo)){
			ImageView icoView =  (ImageView) findViewById(R.id.iv_shanhuipingjiaact_tupian);
			ImageLoader.LoadGlide(this, storeInfo.storeLogo, icoView);
		}
		
		TextView storeNameView=(TextView) findViewById(R.id.tv_sanhuipingjiaact_dianpuming);
		// Example: market "A" and store "B" are shown as "A丨B".
		storeNameView.setText(new StringBuilder(storeInfo.marketName).append("丨").append(storeInfo.storeName).toString());
	}
	
	private void loadEvaluate() {
		String url = ApiUrls.evaluateInfo;
		String[][] params = new String[][] { { "buyerOrderId", orderId } };
		HttpManager.httpPost2(this, url, "requestmodel", params, new INetCallBack() {

			@Override
			public void onSuccess(String result) {
				showEvaluate(JSON.parseObject(result, Evaluate.class));
			}

			// A failed fetch shows nothing and leaves the store header as laid out.
			@Override
			public void onNetError() {
				
			}

			@Override
			public void onError(AppException e) {
			}
		});

	}

	@Override
	public void setListener() {
		submitView.setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 calls initCamaraData without needing intent data; code 100 needs data
		// for initPhotoData and shows a toast when it is missing.
		switch (requestCode) {
		case 200:
			estimateView.initCamaraData();
			break;
		case 100:
			if (data != null) {   
				estimateView.initPhotoData(data);
			} else {
				ViewUtils.Toast("哎呀!图片一不小心丢了");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.image_back:
				finish();
				break;
			case R.id.tv_sanhuipingjiaact_tijiao:
				String content = estimateView.getEvaluateContent();
				float level = estimateView.getEvaluateLevel();
				if (level == 0) {
					ViewUtils.Toast("请对商品新鲜度进行打分");
					return;
				}
				
				// Empty text is allowed, while 1 to 4 characters is rejected.
				if (content.length() > 0 && content.length() < 5) {
					ViewUtils.Toast("请输入5-150字评价内容");
					return;
				}

				submitEvaluate();

				break;
			default:
				break;
			}
		}
	}

	private void submitEvaluate() {
		try {
			// Disabled until a failure re-enables it, to stop a second submission.
			submitView.setEnabled(false);
			uploadedPaths.clear();
			params = new JSONObject();
			// Service, on-time and stockout are fixed at "5", "1" and "0" here, and the order id
			// is sent under both buyerOrderId and orderId.
			params.put("ship_service", "5");
			params.put("isOnTime", "1");
			params.put("buyerOrderId", orderId);
			params.put("orderId", orderId);
			params.put("evaluateinfoStore" + storeId, estimateView.getEvaluateContent());
			// The float level is appended as text, so a score of 4 is sent as "4.0".
			params.put("evaluatevalueStore" + storeId, estimateView.getEvaluateLevel() + "");
			params.put("stockout" + storeId, "0");

			// images are uploaded first; the evaluation is posted once all paths are back
			if (estimateView.photoPaths != null && estimateView.photoPaths.size() > 0) {
				for (int i = 0; i < estimateView.photoPaths.size(); i++) {
					// Each photo gets its own dialog and request, and all requests start without
					// waiting for the earlier ones.
					final Dialog dialog = ViewUtils.getLoading(this, "正在上传图片");
					// Resized by revitionImageSize, passed through compressImage with 500, written
					// as JPEG at quality 40, then Base64 encoded with flag 0 for the
					// evaluate_image field.
					Bitmap map = BitmapUtils.revitionImageSize(estimateView.photoPaths.get(i));
					Bitmap map2 = BitmapUtils.compressImage(map, 500);
					ByteArrayOutputStream bs = new ByteArrayOutputStream();
					map2.compress(Bitmap.CompressFormat.JPEG, 40, bs);
					byte[] bitmapByte = bs.toByteArray();
					String image = Base64.encodeToString(bitmapByte, 0);
					HttpManager.httpPost2(this, ApiUrls.uploadEvaluateImage, "requestmodel", new String[][] { { "evaluate_image", image } }, new INetCallBack() {

						@Override
						public void onSuccess(String result) {
							dialog.dismiss();
							handleImageUploadResult(result);
						}

						@Override
						public void onNetError() {
							ViewUtils.Toast("图片上传失败，请稍候重试");
							// A failed upload clears the collected paths and re-enables submit, so
							// the next tap uploads the whole set again.
							uploadedPaths.clear();
							dialog.dismiss();
							submitView.setEnabled(true);
						}

						@Override
						public void onError(AppException e) {
							ViewUtils.Toast("图片上传失败，请稍候重试");
							uploadedPaths.clear();
							dialog.dismiss();
							submitView.setEnabled(true);
						}
					});
				}
			} else {
				postEvaluateParams();
			}
		} catch (Exception e) {
			Log.e("sanhuipingjia", "jsonerror" + e.toString());
		}

	}

	private void handleImageUploadResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String flag = json.optString("op_flag");
			if ("success".equals(flag)) {
				String path = json.optString("path");
				uploadedPaths.add(path);
				// Example: with three photos, the third success joins paths a, b and c into
				// "a,b,c" under userImagesStore plus the store id; a single photo gives just its
				// path.
				if (uploadedPaths.size() == estimateView.photoPaths.size()) {
					StringBuffer sbu = new StringBuffer();
					int size = uploadedPaths.size();
					for (int i = 0; i < size; i++) {
						sbu.append(uploadedPaths.get(i)).append(size > 1 && i < size - 1 ? "," : "");
					}
					params.put("userImagesStore" + storeId, sbu.toString());
					LogUtils.i("sanhuipingjia", "params:" + params.toString());
					postEvaluateParams();
				}
			} else {
				String info = json.optString("info");
				// A reply other than success keeps its path out of the list and re-enables submit.
				ViewUtils.Toast(StringUtils.isBlank(info) ? "上传图片失败,请重新提交" : info);
				submitView.setEnabled(true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void postEvaluateParams() {
		// The post is skipped when the activity is already finishing.
		if (!this.isFinishing()) {
			String url = ApiUrls.submitEvaluate;
			RequestBody body = new FormEncodingBuilder().add("jsonModel", params.toString()).build();
			HttpHelpImp imp = new HttpHelpImp(context, url);
			final Dialog dialog = ViewUtils.getLoading(this, "正在提交");
			HttpManager.httpPost(imp, this, body, new INetCallBack() {

				@Override
				public void onSuccess(String result) {
					dialog.dismiss();
					handleSubmitResult(result);
				}

				@Override
				public void onNetError() {
					dialog.dismiss();
					submitView.setEnabled(true);
					ViewUtils.Toast("网络有问题，请重试");
				}

				@Override
				public void onError(AppException e) {
					dialog.dismiss();
					submitView.setEnabled(true);
					ViewUtils.Toast("网络有问题，请重试");
				}
			});
		}
	}

	/**
	 * Success shows the server's info text or a default and finishes; failure or unparseable text
	 * shows a message where it can and re-enables submit. The lottery fields are read under the
	 * keys lotteryInfo and lottyerUrl as they stand.
	 */
	final void handleSubmitResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String flag = json.optString("op_flag");
			String info = json.optString("info");
			if (flag.equals("success")) {
				ViewUtils.Toast(StringUtils.isBlank(info) ? "提交成功" : info);
				String lotterInfo = json.optString("lotteryInfo");
				String lotteryUrl = json.optString("lottyerUrl");
				String[] array = { lotterInfo, lotteryUrl };
				if (!StringUtils.isBlank(lotterInfo)) {
					Message msg0 = new Message();
					msg0.what = 0;
					msg0.obj = array;
					// LotteryDialog.handler is reached through the class, not this activity, so
					// the message (what 0, with info and URL as a two-element array) is still
					// delivered one second after this screen finishes.
					LotteryDialog.handler.sendMessageDelayed(msg0, 1000);
				}
				finish();
			} else {
				ViewUtils.Toast(StringUtils.isBlank(info) ? "提交失败" : info);
				submitView.setEnabled(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			submitView.setEnabled(true);
		}
	}

}
