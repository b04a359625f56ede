/*
 * Shows one Food bean in the special_trace_view_item layout, with name, spec text, prices, a stock
 * badge and a buy text, and adds the item to the cart on tap. update fills the views and attaches
 * the trace, compare and buy listeners. addToCart sends the locally stored count for the user read
 * in initViews. handleAddResult shows a toast and bumps the host screen's count on success, and
 * shows a MessageDialog when the server reports failure or handling throws.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.pelrevio.www.R;
import com.pelrevio.www.binding.Bindable;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.db.dao.CartDao;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpCallback;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.home.ComparePrice;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.home.SpecialTrace;
import com.pelrevio.www.ui.home.Trace;
import com.pelrevio.www.view.dialog.MessageDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpecialTraceView extends RelativeLayout implements
		Bindable {

	private ImageView logoImage;
	private ImageView smallImage;
	private ImageView traceabilityImage;
	private TextView titleText;
	private TextView currentPriceText;
	private TextView buyText;
	private TextView originPriceText;
	private TextView abstractText;
	private ImageView compareImage;

	/**
	 * Parsed from the bean's buy count on each update.
	 */
	private int buyNum = 0;
	Context context;

	MyApp app;
	private ImageView noStockImage;

	/**
	 * Read once when the view is constructed and never refreshed, so the count lookup and the
	 * local save use the user who was logged in then.
	 */
	private String userId;

	public SpecialTraceView(Context context) {
		super(context);
	}

	public SpecialTraceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpecialTraceView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Stores the context and builds the children. The two-argument constructor arrives here
		// with defStyleAttr 0.
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SpecialTraceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initViews(Context context) {
		app=(MyApp) context.getApplicationContext();
		userId= AppSession.getUserId();
		// attachToRoot is true, so the layout becomes a child of this view and the lookups below
		// find its children.
		LayoutInflater.from(context).inflate(R.layout.special_trace_view_item,
				this, true);
		logoImage = (ImageView) findViewById(R.id.image_shop_logo);
		buyText = (TextView) findViewById(R.id.tv_shop_buy);
		smallImage = (ImageView) findViewById(R.id.image_shop_small);
		traceabilityImage = (ImageView) findViewById(R.id.image_shop_zui);

		titleText = (TextView) findViewById(R.id.tv_shop_title);
		currentPriceText = (TextView) findViewById(R.id.tv_shop_current_price);
		abstractText = (TextView) findViewById(R.id.tv_shop_abstra);
		originPriceText = (TextView) findViewById(R.id.tv_shop_origin_price);
		compareImage = (ImageView) findViewById(R.id.image_shop_compare);
		noStockImage = (ImageView) findViewById(R.id.image_shop_no);
	}

	@Override
	public void update(Object bean) {
		final Food data = (Food) bean;
		titleText.setText(data.getGoods_name());
		abstractText.setText(data.getStandard_description());
		// The current price is shown as the raw string with no currency sign, while the original
		// price below gets one.
		currentPriceText.setText(data.getGoods_current_price());
		try {
			// The original price shows only when the current price is strictly lower. For example,
			// "6" against "9" shows "￥9" struck through. A non-numeric price throws, and the catch
			// only logs it.
			if (Double.parseDouble(data.getGoods_current_price()) < Double
					.parseDouble(data.getGoods_original_price())) {
				originPriceText.setVisibility(VISIBLE);
				originPriceText.setText("￥"
						+ data.getGoods_original_price());
				originPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				// setFlags replaces all paint flags, so this call leaves strike-through plus
				// anti-aliasing.
				originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				originPriceText.setVisibility(INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		smallImage.setVisibility(VISIBLE);
		// Both badges are reset first so each bind starts from a known state. Then the type picks:
		// "0" shows the no-stock image, "1" jinzhang, "2" hides smallImage, "3" xiangou. Types "0"
		// and any unlisted value leave smallImage visible with its previous drawable, and a null
		// type throws NullPointerException out of update.
		String goods_inventory_type = data.getGoods_inventory_type();
		noStockImage.setVisibility(GONE);
		if (goods_inventory_type.equals("0")) {
			noStockImage.setVisibility(VISIBLE);
		} else if (goods_inventory_type.equals("1")) {
			smallImage.setImageResource(R.drawable.jinzhang);
		} else if (goods_inventory_type.equals("2")) {
			smallImage.setVisibility(INVISIBLE);
		} else if (goods_inventory_type.equals("3")) {
			smallImage.setImageResource(R.drawable.xiangou);
		}
		// A blank URL skips the load and leaves logoImage as it was. 160 and 90 are passed to the
		// loader as size arguments.
		if (!StringUtils.isBlank(data.getImg())) {
			ImageLoader.loadPicSizeImage(context, logoImage, data.getImg(), 160, 90);
		}
		String is_traceability = data.getIs_traceability();
		// The blank check keeps equals from being called on null, and only "1" shows the trace
		// badge.
		if (!StringUtils.isBlank(is_traceability)
				&& is_traceability.equals("1")) {
			traceabilityImage.setVisibility(View.VISIBLE);
		} else {
			traceabilityImage.setVisibility(View.GONE);
		}
		if (traceabilityImage.getVisibility() == View.VISIBLE) {
			traceabilityImage
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent tanIntent = new Intent(context,
									Trace.class);
							tanIntent.putExtra("traceCode",
									data.getTraceable_num());
							tanIntent.putExtra("goodId",
									data.getGoods_id());
							context.startActivity(tanIntent);
						}
					});
		}

		compareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ComparePrice.class);
				intent.putExtra("goodId", data
						.getGoods_id() + "");
				intent.putExtra("isCompare", data.getIsCompare());
				intent.putExtra("marker_pricer", data.getMarker_price());
				context.startActivity(intent);
			}
		});
		// parseInt throws on a null, blank or decimal buy count, which would stop update before
		// the buy listener is set.
		buyNum = Integer.parseInt(data.getBuyNum());
		buyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCart(data);
			}
		});
	}

	private void addToCart(final Food bean) {
		// The event id joins the session user and product id, so user 42 and product 7 give
		// "U_put_42_7".
		TCAgent.onEvent(context,"U_put_"+ AppSession.getUserId()+"_"+bean.getGoods_id());
		CartDao dao = new CartDao(context);
		LogUtils.i("RelativeLayout","USERID-->"+userId);
		// goods_count sends the locally stored count for the construction-time user, not an
		// increment.
		int goodCount=dao.getCountByDb(new Good(userId,bean.getGoods_id()));
		Map<String, String> params = new HashMap<>();
		params.put("goods_id", bean.getGoods_id());
		params.put("store_id", bean.getStore_id());
		params.put("goods_count", "" + goodCount);
		params.put("goods_cart_id",  bean.getGoods_cart_id());
		String url = ApiUrls.ADD_TO_CART;

		HttpHelpImp ht = new HttpHelpImp(app, url);
		// All parameters travel as one map under the POST key requestmodel.
		ht.setPostParams("requestmodel", params);
		final Dialog dial = ViewUtils.getLoading(context);
		// Casting context to Activity throws ClassCastException for any other context before the
		// request goes out.
		HttpManager.httpPost(ht, (Activity) context, new HttpCallback() {
			@Override
			public void httpCallback(String url, String json, AjaxStatus status) {
				try {
					dial.dismiss();
					// A null body gets its own toast and never reaches handleAddResult.
					if (json == null) {
						ViewUtils.Toast("加入菜篮子失败--空串");
						return;
					}
					handleAddResult(json, bean);
				} catch (Exception e) {
					e.printStackTrace();
					ViewUtils.Toast("加入菜篮子失败--执行异常");
				}
			}
		});
	}

	final void handleAddResult(String json, Food bean) {
		try {
			JSONObject jo = new JSONObject(json.toString());
			// optString returns an empty string when op_flag is missing, so such a reply matches
			// neither branch.
			String flag = jo.optString("op_flag");
			LogUtils.i("RelativeLayout","flag:"+flag);
			if (flag.equals("success")) {
				ViewUtils.Toast("商品已成功加入菜篮子");
				bean.setIsBuy(true);
				// Hosts other than ShopActivity are cast to SpecialTrace before the count is
				// bumped by "1".
				if (context instanceof ShopActivity) {
					((ShopActivity) context).updateBuyCount("1");
				} else((SpecialTrace)context).updateBuyCount("1");
				CartDao dao=new CartDao(context);
				// Saved under the userId read at construction, the same one the count lookup used.
				Good goods=new Good(userId,bean.getGoods_id());
				dao.saveGoodDb(goods);
			} else if (flag.equals("fail")) {
				String info = jo.optString("info");
				bean.setIsBuy(false); // 失败
				// The server's info text is preferred, and the fixed text is shown only when it is
				// blank.
				if (StringUtils.isBlank(info))
					info = "加入菜篮子失败";
				MessageDialog m=new MessageDialog(context,info);
				m.show();

			}
		} catch (Exception e) {
			// Errors here end in a dialog with the fixed failure text rather than a toast.
			e.printStackTrace();
			MessageDialog m=new MessageDialog(context,"加入菜篮子失败");
			m.show();
		}
	}

}
