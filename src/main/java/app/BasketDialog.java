/*
 * Shows a bottom-anchored basket dialog that loads the user's cart from the server, lists it
 * through BasketAdapter, and keeps the total price, a delivery hint and the checkout button in
 * step with the delivery rules of the first market entry. After construction, init must be called:
 * it inflates the layout, sizes the window and binds views, and binding starts the basket request
 * whose response refills foods and runs initRule. The foods list is shared by reference with the
 * adapter, so it is always cleared and refilled in place and the adapter is then notified.
 * Clearing deletes chosen goods from a local database and from the server cart, then lowers the
 * stored buy count.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db2.GoodsManager;
import app.event.CountBean;
import app.config.AppPreferences;
import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.BasketAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BasketLiteBean;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.LowPriceActivityGoods;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.widget.MaxHeightScrollView;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Bottom sheet for the basket; EventBus registration is opt-in through event() and is undone on
 * dismiss.
 */
public class BasketDialog extends Dialog implements View.OnClickListener {
	/**
	 * 事情点击的空白区域
	 */
	private RelativeLayout outLayout;
	private MaxHeightScrollView basketScroll;
	private BasketAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Handed to the adapter in bindViews and never reassigned, so every update must mutate this
	 * same list; only its first entry drives initRule and checkout.
	 */
	private List<BuyFood> foods = new ArrayList<>();
	private View contentView;
	/**
	 * Sum of goods counts and low-price goods counts from the last basket response, copied into
	 * the stored buy count.
	 */
	private int buyCount;

	private BasketListener listener;

	/**
	 * Must be set before the basket response arrives or the dialog is dismissed, because
	 * handleBasketResponse, initRule with i == 2 and the dismiss listener call it directly.
	 */
	public interface BasketListener {
		public void commodityPrice();

		public void commodityNum(int num);

		public void shuaxin();

	}

	/**
	 * Taken from the last entry of the basket response; the value "0" replaces the hint with the
	 * out-of-range text and disables checkout.
	 */
	private String nearMarket;

	public void setListener(BasketListener listener) {
		this.listener = listener;
	}

	public TextView clearButton, totalText, accountButton;
	private TextView fullText;
	private ImageView buyIcon;

	/**
	 * Picks the hint text and checkout state from marketDeliveryType "1" to "5" of the first
	 * entry, using thresholds parsed as BigDecimal from the entry's string fields; callers pass
	 * the dialog's own views, and i == 2 also notifies the listener.
	 */
	public void initRule(TextView totalText, TextView fullText, TextView accountButton, ImageView buyIcon, int i) {


		if (foods != null && foods.size() != 0) {
			totalText.setVisibility(View.VISIBLE);
			payYes(accountButton);
			buyIcon.setImageResource(R.drawable.basket_gules);
			buyIcon.setEnabled(true);
			// Precomputed for types 3 and 4: for type 3, isTrue1 means the adapter's ZuiXiaoChajia
			// value is at least zero, isTrue2 means only ZuiXiaoQiSong is; for type 4, isTrue
			// follows ZuiXiaoChajia.
			boolean isTrue = true;
			boolean isTrue1 = false;
			boolean isTrue2 = false;
			BuyFood buyFood = foods.get(0);
			if ("3".equals(buyFood.marketDeliveryType)) {
				if (adapter.getZuiXiaoChajia(buyFood).compareTo(new BigDecimal(0)) >= 0) {
					isTrue1 = true;
				} else if (adapter.getZuiXiaoQiSong(buyFood).compareTo(new BigDecimal(0)) >= 0) {
					isTrue = false;
					isTrue2 = true;
				} else {
					isTrue = false;
				}
			} else if ("4".equals(buyFood.marketDeliveryType)) {
				if (adapter.getZuiXiaoChajia(buyFood).compareTo(new BigDecimal(0)) >= 0) {
					isTrue = true;
				} else {
					isTrue = false;
				}
			}
			BigDecimal allPrice = adapter.getAllPrice(buyFood);
			// Type 1: customer_transaction is the minimum order; with allPrice 18 and minimum 20,
			// big is -2, so checkout is disabled and the hint shows 2. A zero total never enables
			// checkout.
			if ("1".equals(buyFood.marketDeliveryType)) {
				BigDecimal big = allPrice.subtract(new BigDecimal((buyFood.getCustomer_transaction())));
				if (big.compareTo(new BigDecimal(0)) >= 0 && allPrice.compareTo(new BigDecimal(0)) != 0) {
					payYes(accountButton);
					fullText.setVisibility(View.GONE);
				} else {
					payNO(accountButton);
					BigDecimal difference = big.abs();
					fullText.setText("差" + adapter.qudiao0(difference.toString()) + "元起送");
					fullText.setVisibility(View.VISIBLE);
				}
			} else if ("2".equals(buyFood.marketDeliveryType)) {
				if (allPrice.compareTo(new BigDecimal(buyFood.getCustomer_transaction())) >= 0 && allPrice.compareTo(
						new BigDecimal(0)) != 0) {
					payYes(accountButton);
					fullText.setText("已免" + adapter.qudiao0(buyFood.ship_price) + "元配送费");
					// The free-delivery hint is hidden when ship_price is zero, since nothing was
					// waived.
					if (new BigDecimal(buyFood.ship_price).compareTo(new BigDecimal(0)) == 0) {
						fullText.setVisibility(View.GONE);
					} else {
						fullText.setVisibility(View.VISIBLE);
					}
				} else {
					BigDecimal bd = allPrice.subtract(new BigDecimal(buyFood.send_out_up_price));
					if (bd.compareTo(new BigDecimal(0)) >= 0) {
						if (allPrice.compareTo(new BigDecimal(0)) > 0) {
							payYes(accountButton);
							BigDecimal weight = new BigDecimal(buyFood.getCustomer_transaction());
							BigDecimal Weightr = weight.subtract(allPrice).abs();
							fullText.setText("差" + adapter.qudiao0(Weightr.toString()) + "元免配送费");
							fullText.setVisibility(View.VISIBLE);
						} else {
							payNO(accountButton);
							fullText.setVisibility(View.GONE);
						}
					} else {
						payNO(accountButton);
						BigDecimal big1 = new BigDecimal(buyFood.send_out_up_price);
						BigDecimal nipp = big1.subtract(allPrice);
						fullText.setVisibility(View.VISIBLE);
						fullText.setText("差" + adapter.qudiao0(nipp.toString()) + "元起送");
					}
				}
			} else if ("3".equals(buyFood.marketDeliveryType)) {
				accountButton.setVisibility(View.VISIBLE);
				if (isTrue1) {
					fullText.setText("已免" + adapter.qudiao0(buyFood.ship_price) + "元配送费");
					if (new BigDecimal(buyFood.ship_price).compareTo(new BigDecimal(0)) == 0) {
						fullText.setVisibility(View.GONE);
					} else {
						fullText.setVisibility(View.VISIBLE);
					}
					payYes(accountButton);
				} else if (isTrue2) {
					fullText.setText("差" + adapter.qudiao0(adapter.getZuiXiaoChajia(buyFood).abs().toString()) + "元免配送费");
					payYes(accountButton);
					fullText.setVisibility(View.GONE);
				} else {
					fullText.setText("差" + adapter.qudiao0(adapter.getZuiXiaoQiSong(buyFood).abs().toString()) + "元起送");
					payNO(accountButton);
					fullText.setVisibility(View.VISIBLE);
				}
			} else if ("4".equals(buyFood.marketDeliveryType)) {
				if (isTrue) {
					payYes(accountButton);
				} else {
					payNO(accountButton);
					fullText.setText("差" + CommonUtils.getNumWithTwo(adapter.qudiao0(adapter.getZuiXiaoChajia(buyFood).abs().toString())) + "元起送");
				}
			} else if ("5".equals(buyFood.marketDeliveryType)) {
				BigDecimal bd = allPrice.subtract(new BigDecimal(buyFood.send_out_up_price));
				BigDecimal base = new BigDecimal(buyFood.delivery_base_price);
				BigDecimal outPrice = new BigDecimal(buyFood.delivery_out_price);

				if (bd.compareTo(new BigDecimal(0)) >= 0) {
					if (allPrice.compareTo(new BigDecimal(0)) > 0) {
						boolean free = base.compareTo(new BigDecimal(0)) == 0 && outPrice.compareTo(new BigDecimal(0)) == 0;
						if (free) {
							payYes(accountButton);
							fullText.setVisibility(View.VISIBLE);
							fullText.setText("免配送费");
						} else {
							BigDecimal totalWeight = adapter.getAllWeight(buyFood);
							BigDecimal s = adapter.getDeliveryPrice(buyFood, totalWeight);
							payYes(accountButton);
							fullText.setVisibility(View.VISIBLE);
							fullText.setText(adapter.qudiao0(s.abs().toString()) + "元配送费");
						}
					} else {
						payNO(accountButton);
						fullText.setVisibility(View.GONE);
					}
				} else {
					payNO(accountButton);
					fullText.setVisibility(View.VISIBLE);
					fullText.setText("差" + adapter.qudiao0((new BigDecimal(buyFood.send_out_up_price)).subtract(allPrice).toString()) + "元起送");
				}
			}
			// compareTo ignores scale, so a total such as 0.00 also prints as ¥0.00; other totals
			// print with the BigDecimal's own scale.
			if (allPrice.compareTo(new BigDecimal(0)) == 0) {
				totalText.setText("¥0.00");
			} else {
				totalText.setText("¥" + allPrice.toString());
			}

			// Runs after the type branches so the out-of-range state overrides whatever hint and
			// button state they set.
			showOutOfRange(fullText, accountButton);
			if (i == 2) {
				listener.commodityPrice();
			}

		} else {
			// Empty basket: the total is hidden, checkout disabled and the basket icon grayed and
			// made unclickable.
			totalText.setVisibility(View.GONE);
			showEmptyHint(fullText, accountButton);
			payNO(accountButton);

			buyIcon.setImageResource(R.drawable.basket_gray);
			buyIcon.setEnabled(false);
			if (i == 2) {
				listener.commodityPrice();
			}
		}
	}

	/**
	 * 超出配送范围提示
	 */
	private void showOutOfRange(TextView tvFullPrice, TextView tv_account) {
		// Only "0" counts as out of range; null or any other value leaves the delivery hint
		// untouched.
		if (nearMarket != null && nearMarket.equals("0")) {
			tvFullPrice.setVisibility(View.VISIBLE);
			tvFullPrice.setText("超出配送范围");
			payNO(tv_account);
		}
	}

	/**
	 * 菜篮子空数据提示
	 */
	private void showEmptyHint(TextView tvFullPrice, TextView tv_account) {
		if (nearMarket != null && (nearMarket.equals("0"))) {
			tvFullPrice.setText("超出配送范围");
			tvFullPrice.setVisibility(View.VISIBLE);
		} else {
			tvFullPrice.setText("菜篮子是空的");
			tvFullPrice.setVisibility(View.VISIBLE);
		}
	}

	private Activity activity;

	public BasketDialog(Activity activity) {
		// Default dim of 0.5 behind the dialog.
		this(activity, android.R.style.Theme_Holo_Dialog, 0.5f);
	}

	public BasketDialog(Activity activity, float dimmAmout) {
		this(activity, android.R.style.Theme_Holo_Dialog, dimmAmout);
	}

	private String areaId;

	/**
	 * Must run before the dialog is shown; areaId is stored first because bindViews starts
	 * requestBasket, which sends it.
	 */
	public void init(String areaId) {
		this.areaId = areaId;
		contentView = (View) LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
		setContentView(contentView);
		// Zero decor padding lets the screen-width attributes below fill the whole width.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams = applyLayoutParams(layoutParams);
		window.setAttributes(layoutParams);
		bindViews();
		Log.e("============", "init运行了");

	}

	/**
	 * requestWindowFeature has to run before any content is set, which is why window setup sits
	 * here and setContentView waits for init.
	 */
	protected BasketDialog(Activity activity, int themeResId, float dimAmnout) {
		super(activity, themeResId);
		getWindow().setDimAmount(dimAmnout);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
		// A default ColorDrawable is transparent, replacing the theme's dialog frame behind the
		// layout.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		getWindow().setGravity(Gravity.BOTTOM);
		setCancelable(true);
		this.activity = activity;

	}

	private int getLayoutId() {
		return R.layout.popu_basket_youxuan;
	}

	/**
	 * Full screen width from the app singleton and wrap-content height; subclasses may override to
	 * resize.
	 */
	protected WindowManager.LayoutParams applyLayoutParams(WindowManager.LayoutParams layoutParams) {
		layoutParams.width = MyApp.getSingleInstance().screenWidth;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		return layoutParams;
	}

	/**
	 * The scroll view is hidden and the RecyclerView shown; the adapter is built over the shared
	 * foods list with mode 1 before the basket request starts.
	 */
	private void bindViews() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_little);
		LinearLayout llFood = (LinearLayout) findViewById(R.id.llFood);
		outLayout = (RelativeLayout) findViewById(R.id.rlOut);
		clearButton = (TextView) findViewById(R.id.tv_qingkong);
		totalText = (TextView) findViewById(R.id.tv_zongji);
		accountButton = (TextView) findViewById(R.id.tv_account);
		fullText = (TextView) findViewById(R.id.tv_youxuan_full);
		buyIcon = (ImageView) findViewById(R.id.iv_youxuan_buy);
		LinearLayout llBasket = (LinearLayout) findViewById(R.id.ll_youxuan_buy);
		basketScroll = (MaxHeightScrollView) findViewById(R.id.mv_basket_youxuan);

		recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_little);
		recyclerView.setVisibility(View.VISIBLE);
		basketScroll.setVisibility(View.GONE);

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new BasketAdapter(foods, activity, 1);

		recyclerView.setAdapter(adapter);
		recyclerView.setFocusable(false);
		requestBasket();

		bindListeners();

	}

	/**
	 * Disabled checkout gets a gray background, matching payYes which enables it with a red one.
	 */
	public void payNO(TextView tv_account) {
		tv_account.setEnabled(false);
		tv_account.setBackgroundColor(activity.getResources().getColor(R.color.c_time0113_cccccc));
	}

	public void payYes(TextView tv_account) {
		tv_account.setEnabled(true);
		tv_account.setBackgroundColor(activity.getResources().getColor(R.color.c_time0113_ff0033));
	}

	private void bindListeners() {
		outLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		accountButton.setOnClickListener(this);
		// Pairs with event(): unregistering here keeps a dismissed dialog from receiving
		// BasketLiteBean events, and shuaxin lets the host refresh.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().unregister(BasketDialog.this);

				listener.shuaxin();

				Logger.e("hehe", "Dismiss");
			}
		});
		adapter.setRefreshListener(new BasketAdapter.RefreshListener() {

			@Override
			public void reflshAllChooseImage() {
			}

			// Called by the adapter when a market has no food left; the dialog closes and the
			// basket is reloaded so foods reflects the server.
			@Override
			public void noFoodMarket() {
				BasketDialog.this.dismiss();
				requestBasket();
			}
		});
		buyIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * Must be called for onEvent to receive anything; the dismiss listener unregisters.
	 */
	public void event() {
		EventBus.getDefault().register(this);
	}

	/**
	 * Found by this EventBus through the onEvent name and parameter type; each BasketLiteBean
	 * recomputes prices and notifies the listener.
	 */
	public void onEvent(BasketLiteBean event) {
		initRule(totalText, fullText, accountButton, buyIcon, 2);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setOnShowListener(OnShowListener listener) {
		super.setOnShowListener(listener);
		Log.e("==========", "显示了");
	}

	@Override
	public void onClick(View v) {
		// Tapping the outer area closes, the account button checks out the first entry, and the
		// clear button asks for confirmation first.
		switch (v.getId()) {
			case R.id.rlOut:
				BasketDialog.this.dismiss();
				break;
			case R.id.tv_account:
				settleAccounts(accountButton);
				break;
			case R.id.tv_qingkong:
				confirmClear();
				break;
		}

	}

	/**
	 * The dialog closes before checkout; with an empty foods list nothing else happens.
	 */
	public void settleAccounts(TextView tv) {
		this.dismiss();
		if (foods != null && foods.size() > 0) {
			adapter.settleAccounts(foods.get(0), tv);
		}
	}

	/**
	 * Clearing only proceeds from the confirm button; cancel just closes the prompt.
	 */
	private void confirmClear() {
		final CustomDialog dialog = new CustomDialog(activity, "确定清空商品吗？");
		dialog.show();
		dialog.setOkListener(new CustomDialog.CustomDialogListener() {

			@Override
			public void clickOk() {
				clearChosenGoods();
				dialog.dismiss();
			}

			@Override
			public void clickcancle() {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Walks every entry, store and good, collecting chosen goods' counts, ids and cart ids; cart
	 * ids 11 and 12 become "11,12". Local database rows are deleted before the server call,
	 * reusing one Good object per delete.
	 */
	private void clearChosenGoods() {
		ArrayList<String> mGoodIds = new ArrayList<>();
		String cartIds = "";
		int totalCount = 0;
		for (int i = 0; i < foods.size(); i++) {
			for (int m = 0; m < foods.get(i).getStores().size(); m++) {
				for (int n = 0; n < foods.get(i).getStores().get(m).getGoods().size(); n++) {
					Food food = foods.get(i).getStores().get(m).getGoods().get(n);
					if (food.isChoose) {
						// A non-numeric goods_count throws here and aborts the whole clear before
						// any deletion.
						totalCount += Integer.parseInt(food.getGoods_count());
						mGoodIds.add(food.goods_id);
						if ("".equals(cartIds)) {
							cartIds = food.getGoods_cart_id();
						} else {
							cartIds = cartIds + "," + food.getGoods_cart_id();
						}
					}
				}
			}
		}
		String userId = AppPreferences.getUserId();
		GoodsManager goodsManager = new GoodsManager(getContext());
		Good good = new Good(userId, "");
		for (String goodId : mGoodIds) {
			if (!TextUtils.isEmpty(goodId)) {
				good.goodId = goodId;
				goodsManager.deleteGoodDb(good);
			}
		}
		// totalCount changes inside the loop, so it cannot be captured by the callback; this
		// unchanged copy can.
		int totalCount1 = totalCount;

		String url = ApiUrls.DELETE_CART_GOODS;
		Map<String, String> params = new HashMap<>();
		params.put("goods_cart_id", cartIds);
		HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
		helpImp.setPostParams("requestmodel", params);
		final Dialog loading = CommonUtils.getLoading(getContext());
		HttpManager.httpPost(helpImp, activity, new OkHttpListener() {
			@Override
			public void onSuccess(int reqNum, String result) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// Stored count minus cleared count, e.g. 7 stored and 3 cleared gives "4"; a
				// CountBean(1) event then tells other screens the count changed.
				AppPreferences.setBuyCount("" + (Integer.parseInt(AppPreferences.getBuyCount()) - totalCount1));
				EventBus.getDefault().post(new CountBean(1));
				// The list is pruned locally instead of reloaded, then prices are recomputed
				// before the dialog closes.
				removeUnchecked();
				initRule(totalText, fullText, accountButton, buyIcon, 2);
				dismiss();
			}

			@Override
			public void onFail(int reqNum, String result) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				super.onFail(reqNum, result);
			}
		});
	}

	/**
	 * Removes every chosen good from its store, marks its id with "0" in the app-wide params map,
	 * and keeps only entries that still hold an unchosen good; emptied stores stay inside kept
	 * entries.
	 */
	private void removeUnchecked() {
		List<BuyFood> BuyFoodlist = new ArrayList<>();
		for (int i = 0; i < foods.size(); i++) {
			boolean keep = false;
			for (int m = 0; m < foods.get(i).getStores().size(); m++) {
				for (int n = 0; n < foods.get(i).getStores().get(m).getGoods().size(); n++) {
					Food food = foods.get(i).getStores().get(m).getGoods().get(n);
					if (!food.isChoose) {
						keep = true;
					} else {
						if (!StringUtils.isEmpty(food.getGoods_id())) {
							MyApp.getSingleInstance().params.put(food.getGoods_id(), "0");
						}
						// Removing shifts the next good into index n, so n is decremented to let
						// the loop's n++ revisit it.
						foods.get(i).getStores().get(m).getGoods().remove(n--);
					}

				}
			}
			if (keep) {
				BuyFoodlist.add(foods.get(i));
			}
		}
		// Refilled in place because the adapter holds this same list.
		foods.clear();
		foods.addAll(BuyFoodlist);
	}

	/**
	 * Posts stored latitude, longitude and the area id; a successful response replaces the whole
	 * basket through handleBasketResponse.
	 */
	private void requestBasket() {
		String url = ApiUrls.basketListUrl;
		HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
		Map<String, Object> params = new HashMap<>();
		params.put("lat", AppPreferences.getLat());
		params.put("lng", AppPreferences.getLng());
		params.put("area_id", areaId);
		OkHttpManager.getInstance(activity).post(ApiUrls.basketListUrl, params, new
		OkHttpManager.ResultCallback<String>() {

			@Override
			public void onResponse(String response) {
				handleBasketResponse(response);
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
	}

	/**
	 * Parses with fastjson, clears foods and buyCount, and reports the entry count. Entries
	 * without stores have their low-price goods deleted from the cart and are dropped; the rest
	 * are preprocessed by the adapter and counted, with each good's count recorded in the app-wide
	 * params map.
	 */
	private void handleBasketResponse(String response) {
		BuyFoodList buyFoodList = JSON.parseObject(response, BuyFoodList.class);
		foods.clear();
		buyCount = 0;
		int foodsSize = 0;
		if (buyFoodList != null) {
			foodsSize = buyFoodList.getList().size();
		}
		// The count reported is taken before store-less entries are dropped.
		listener.commodityNum(foodsSize);
		if (buyFoodList != null && buyFoodList.getList().size() > 0) {
			foods.addAll(buyFoodList.getList());
			try {
				List<BuyFood> BuyFoodlist = new ArrayList<>();
				for (BuyFood buyFood : buyFoodList.getList()) {
					// Overwritten on every loop pass, so the last entry's value wins.
					nearMarket = buyFood.nearMarket;
					if (buyFood.getStores().size() == 0) {
						List<Food> lowPriceGoods = new ArrayList<>();
						for (LowPriceActivityGoods gift : buyFood.getLowPriceActivityGoods()) {
							lowPriceGoods.add(adapter.otherToFood(gift));
						}
						if (lowPriceGoods.size() > 0) {
							removeLowPriceGoods(lowPriceGoods);
						}
						BuyFoodlist.add(buyFood);
					}
				}
				// Dropped entries are matched by equals against those collected in the loop.
				foods.removeAll(BuyFoodlist);
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (BuyFood food : foods) {
				adapter.processChooseDataToShop(food);
				for (Store store : food.getStores()) {
					int count = 0;
					for (Food food1 : store.getGoods()) {
						if ("true".equals(food1.getInvaidStatus())) {
							count++;
						}
						buyCount += Integer.parseInt(food1.getGoods_count());
						MyApp.getSingleInstance().params.put(food1.getGoods_id(), food1.getGoods_count() + "");
						limitGiftNum(food1.getGifts(), food1);
					}
					// A store is unchecked when all its goods are marked invalid, e.g. 3 of 3; an
					// empty store also matches because 0 equals 0.
					if (count == store.getGoods().size()) {
						store.setIsCheck(false);
					}
				}
				// Low-price activity goods add to buyCount and the params map even though they sit
				// outside any store.
				for (LowPriceActivityGoods gift : food.getLowPriceActivityGoods()) {
					buyCount += Integer.parseInt(gift.getGoods_count());
					MyApp.getSingleInstance().params.put(gift.getGoods_id(), gift.getGoods_count() + "");
				}
			}
		}
		// Replaces the stored buy count with the fresh total, then refreshes prices and the list.
		AppPreferences.setBuyCount(String.valueOf(buyCount));
		initRule(totalText, fullText, accountButton, buyIcon, 2);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the gift quantity to the smaller of the goods count and gift inventory: count 5 and
	 * inventory 3 give "3"; a null gift is skipped.
	 */
	private void limitGiftNum(Gifts gifts, Food food) {
		if (gifts == null)
			return;
		int myGoodsNum = Integer.valueOf(food.getGoods_count());
		int goodsStoke = Integer.valueOf(gifts.getGoods_inventory());
		if (myGoodsNum > goodsStoke) {
			gifts.setGood_num(String.valueOf(String.valueOf(goodsStoke)));

		} else {
			gifts.setGood_num(String.valueOf(String.valueOf(myGoodsNum)));
		}
	}

	/**
	 * Deletes the given goods from the local database and the server cart in one comma-joined
	 * request, with no loading dialog and nothing done on success.
	 */
	private void removeLowPriceGoods(List<Food> lowPriceGoods) {
		int totalCount = lowPriceGoods.size();
		String cartIds = "";
		for (Food food : lowPriceGoods) {
			if ("".equals(cartIds)) {
				cartIds = food.getGoods_cart_id();
			} else {
				cartIds = cartIds + "," + food.getGoods_cart_id();
			}

		}
		String userId = AppPreferences.getUserId();
		GoodsManager goodsManager = new GoodsManager(activity);
		Good good = new Good(userId, "");
		for (Food food : lowPriceGoods) {
			if (!TextUtils.isEmpty(food.getGoods_id())) {
				good.goodId = food.getGoods_id();
				goodsManager.deleteGoodDb(good);
			}
		}

		String url = ApiUrls.DELETE_CART_GOODS;
		Map<String, String> params = new HashMap<>();
		params.put("goods_cart_id", cartIds);
		HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
		helpImp.setPostParams("requestmodel", params);
		HttpManager.httpPost(helpImp, activity, new OkHttpListener() {
			@Override
			public void onSuccess(int reqNum, String result) {
			}

			@Override
			public void onFail(int reqNum, String result) {
				super.onFail(reqNum, result);
			}
		});
	}
}
