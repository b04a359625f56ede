/*
 * Shows one after-sale record for a premium-goods order. initView takes the record id from the
 * intent, binds the views, sets up the back button and then posts the id to the after-sale detail
 * endpoint. On success, fastjson parses the reply into YouPinShouHouDetailsBean, and its
 * afterSaleInfo and refundInfo parts fill the goods image and text views. The refund status is
 * coloured for two known states, and the compensation ratio is written only when it passes the
 * isDecimal check. The loading dialog is dismissed on both success and failure.
 */
package com.pelrevio.www.ui.cookmarket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.YouPinShouHouDetailsBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;

import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class YouPinShouHouDetailActivity extends BasicActivity{

	private ImageView ivbacke,ivGoodsImage;
	private TextView tvprice,tvReason,tvDescription,tvTime,
	tvCommission,tvRefundMoney,tvstatus,tvcoupon;
	/**
	 * Filled from the "id" extra in initView and sent as "superiorGoodsAfterSale_id"; it stays
	 * null when there is no intent.
	 */
	String afterSaleId;
	
	/**
	 * 获取数据
	 */
	private void httpData(){
		String url = ApiUrls.YOUPIN_AFTER_SALE_DETAIL;
		Map<String,String> requestModel = new HashMap<String,String>();
		requestModel.put("superiorGoodsAfterSale_id", afterSaleId);
		HttpHelpImp helper = new HttpHelpImp(MyApp.getSingleInstance(),url);
		// The whole parameter map travels under the single post key "requestmodel".
		helper.setPostParams("requestmodel", requestModel);
		
		final Dialog loading = CommonUtils.getLoading(this,"正在加载账本信息");
		 
		HttpManager.httpPost(helper, this, new OkHttpListener() {
			@Override
			public void onFail(int code, String error) {
				if(loading!=null && loading.isShowing()){
					loading.dismiss();
				}
				super.onFail(code, error);
				
			}
			@Override
			public void onSuccess(int code, String res) {
				if(loading!=null && loading.isShowing()){
					loading.dismiss();
				}
				Logger.i(className,"shop good list:"+res);
				YouPinShouHouDetailsBean rb = JSON.parseObject(res, YouPinShouHouDetailsBean.class);
				// Views are filled only for an op_flag of "success"; any other reply leaves them
				// as the layout set them.
				if("success".equals(rb.op_flag)){
					GlideUtils.LoadGlideBitmap(YouPinShouHouDetailActivity.this,rb.afterSaleInfo.mainImgURL,ivGoodsImage);
					// Unit price and quantity are joined with "*", e.g. supStorePrice 12.5 and
					// quantity 2 give "¥12.5*2".
					tvprice.setText("¥"+rb.afterSaleInfo.supStorePrice+"*"+rb.afterSaleInfo.quantity);
					tvReason.setText("售后原因: "+rb.afterSaleInfo.type);
					tvDescription.setText("原因描述: "+rb.afterSaleInfo.reason);
					tvTime.setText("售后时间: "+rb.afterSaleInfo.addTime);
					showCommission(rb);
					tvRefundMoney.setText("退款金额: ¥"+rb.refundInfo.returnPrice);
					tvstatus.setText(rb.refundInfo.refund+"");
					// "退款中" turns red (#ff0033) and "已退款" turns green (#35cb25); any other status
					// keeps the default text colour.
					if("退款中".equals(rb.refundInfo.refund)){
						tvstatus.setTextColor(Color.parseColor("#ff0033"));
					}else if("已退款".equals(rb.refundInfo.refund)){
						tvstatus.setTextColor(Color.parseColor("#35cb25"));
					}
					tvcoupon.setText("补偿优惠券金额: ¥"+rb.refundInfo.compensationCoupon+"");
				}
			}
		});
		 
	}
	/**
	 * Matches the whole string: either "0" or a number not starting with 0, plus an optional dot
	 * followed by at least one digit. "12.50" and "0.5" pass, while "012", ".5", "1." and "-1"
	 * fail.
	 */
	public static boolean isDecimal(String str) {
		Pattern pattern = Pattern.compile("([1-9]+[0-9]*|0)(\\.[\\d]+)?");
		return pattern.matcher(str).matches();
	}
	@Override
	public void initView() {
		super.initView();
		Intent intent =getIntent();
		if(intent!=null){
			afterSaleId = intent.getStringExtra("id");
		}
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.ac_youpin_shouhou_detail);
		ivGoodsImage = (ImageView) findViewById(R.id.youpin_shouhuo_img);
		ivbacke = (ImageView) findViewById(R.id.image_back);
		tvprice = (TextView) findViewById(R.id.youpin_price_tv);
		tvReason = (TextView) findViewById(R.id.youpin_shouhuo_yuanyin_tv);
		tvDescription = (TextView) findViewById(R.id.youpin_shouhuo_discrption_tv);
		tvTime = (TextView) findViewById(R.id.youpin_shouhuo_time_tv);
		tvCommission = (TextView) findViewById(R.id.youpin_shouhuo_bili_tv);
		tvRefundMoney = (TextView) findViewById(R.id.youpin_shouhuo_money_tv);
		tvstatus = (TextView) findViewById(R.id.youpin_shouhuo_status_tv);
		tvcoupon = (TextView) findViewById(R.id.youpin_shouhuo_discountmoney_tv);
		bindListeners();
		// Runs last so that every view field is bound before the response callback writes to it.
		httpData();
	}
	
	private void bindListeners()
	{
		ivbacke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showCommission(YouPinShouHouDetailsBean rb){
		if(rb.refundInfo.paymentCommission==null){
			return;
		}
		if(!isDecimal(rb.refundInfo.paymentCommission)){
			return;
		}
		
		// For example, "50.00" is parsed to 50.0 and cast to 50, giving "赔付比例: 50%"; "12.5" does
		// not end in "00" and is shown as "12.5%".
		if(rb.refundInfo.paymentCommission.endsWith("00")){//以00结尾时按整数展示，否则原样展示
			int i = (int) Double.parseDouble(rb.refundInfo.paymentCommission);
			tvCommission.setText("赔付比例: "+i+"%");
		}else{
			tvCommission.setText("赔付比例: "+rb.refundInfo.paymentCommission+"%");
		}
	}
}
