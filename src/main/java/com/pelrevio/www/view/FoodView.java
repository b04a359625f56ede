/*
 * Binds one shopping-cart row for a Food inside a FoodShopName group and keeps the row's check
 * state, quantity, totals and deletion in step with the host screen. initView must run first,
 * because it inflates the layout and resolves every child view that initData, bindGift and
 * removeFood use. initData decides whether the item is invalid, builds overlay views, and wires
 * the checkbox and buy button differently depending on whether the host is a BasketActivity or a
 * MainActivity and whether that host is in edit mode. Checkbox changes are written to Food.isBuy
 * and to the shop group, and then the host is asked to re-evaluate its all-chosen state. Deletion
 * starts from a long press or from the buy button, passes through a confirmation dialog and ends
 * in removeFood, which posts to the server and, on success, updates the stored buy count, the
 * local database and the listener.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BuyStatus;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.BasketActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.dialog.CustomDialog;

import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class FoodView extends MyCustomView implements
		 View.OnLongClickListener, View.OnClickListener {
	public TextView foodName, standardText, priceText;
	public ImageView foodImage;
	public BuyButton buyButton;
	private ImageView tagImage;
	private RelativeLayout giftLayout;
	private TextView giftNameText, giftCountText, giftOriginPriceText,
			giftDescText;
	private ImageView giftImage;
	public CheckBox checkBox;
	/**
	 * Called with changeStoreCheck after each checkbox change, and with deleteFood once the server
	 * confirms a deletion.
	 */
	public FoodChangeListener changeListener;
	/**
	 * Running amount for this row: goods count times current price, then raised or lowered by the
	 * buy button's add and subtract callbacks. It keeps its previous value when either string
	 * fails to parse.
	 */
	private Double totalMoney;
	/**
	 * Set from the current price only for valid items in initData. For invalid rows it stays zero,
	 * so getNowMyMoney yields zero for them.
	 */
	public BigDecimal unitPrice = new BigDecimal(0);// 单价
	private RelativeLayout invalidLayout;
	public Food food;
	private String userId;
	private MyApp app;
	private View blackBackground;
	private TextView tipsText;
	private TextView originPriceText;
	private TextView goodsCountText;
	/**
	 * Lowered only for the duration of changeCheckStatus. The valid-item checkbox listener reads
	 * it to skip shop.changeAllData on programmatic toggles.
	 */
	public boolean syncEnabled = true;
	/**
	 * Cached copy of the checkbox state. getCheckBoxStatus returns it for valid items.
	 */
	public boolean checked = true;

	public FoodView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public FoodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FoodView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FoodView(Context context) {
		super(context);
	}

	@Override
	public void setAttrs(AttributeSet attrs) {

	}

	@Override
	public void initView(LayoutInflater infla) {
		// Captured once at inflate time. removeFood uses it to build the Good record it deletes
		// from the local database.
		userId = AppPreferences.getUserId();
		app = (MyApp) context.getApplicationContext();
		// attachToRoot is true, so the layout's children become this view's children and the
		// findViewById calls below can resolve them.
		LayoutInflater.from(context).inflate(R.layout.food_item_view, this,
				true);
		invalidLayout = (RelativeLayout) findViewById(R.id.fl_invaid);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		foodName = (TextView) findViewById(R.id.food_name);
		standardText = (TextView) findViewById(R.id.food_number);
		priceText = (TextView) findViewById(R.id.food_price);
		buyButton = (BuyButton) findViewById(R.id.food_buy);
		foodImage = (ImageView) findViewById(R.id.image_food);
		blackBackground = findViewById(R.id.tv_foodview_beijing);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		goodsCountText = (TextView) findViewById(R.id.tv_goodsCount);
		originPriceText = (TextView) findViewById(R.id.tv_originPrice);
		tagImage = (ImageView) findViewById(R.id.iv_tag);
		setBuyStatus(BuyStatus.PAY_ING);
		Logger.i("FoodView", "view child:" + getChildCount());
		View myLayoutView = getChildAt(0);
		RelativeLayout commodityLayout = (RelativeLayout) findViewById(R.id.rl_food_commodity);
		giftLayout = (RelativeLayout) findViewById(R.id.rl_food_zengda);
		giftCountText = (TextView) findViewById(R.id.tv_gift_goodsCount);
		giftNameText = (TextView) findViewById(R.id.tv_gift_name);
		giftOriginPriceText = (TextView) findViewById(R.id.tv_gift_originPrice);
		giftDescText = (TextView) findViewById(R.id.tv_gift_number);
		giftImage = (ImageView) findViewById(R.id.image_gift_food);
		// A long press anywhere on the row container leads to the delete confirmation in
		// onLongClick.
		invalidLayout.setOnLongClickListener(this);

	}

	/**
	 * 切换状态
	 */
	public void changeCheckStatus(boolean e){
		// The listener still updates checked and isBuy and notifies the host, but with the flag
		// lowered it does not trigger a shop-wide recompute. The flag is restored right after
		// setChecked returns.
		syncEnabled = false;
		checkBox.setChecked(e);
		syncEnabled = true;
		
	}
	
	/**
	 * For invalid items, isBuy is forced to false and the result is the negation of the host's
	 * edit mode, or false for any other host. For valid items, the cached checked field is
	 * returned.
	 */
	public boolean getCheckBoxStatus() {
		if (food.getInvaidStatus().equals("true")) {
			food.setIsBuy(false);
			if (context instanceof BasketActivity) {
				BasketActivity con = ((BasketActivity) context);
				return (!con.editMode);
			} else if(context instanceof MainActivity) {
				MainActivity con = ((MainActivity) context);
				return (!con.basketFragment.editMode);
			}else{
				return false;
			}
		} else {
			return checked;
		}
	}

	public BigDecimal getNowMyMoney() {

		BigDecimal re = null;
		if ("true".equals(food.getInvaidStatus())) {
			return new BigDecimal(0);
		} else {
			if (food.isBuy()) {
				unitPrice.multiply(new BigDecimal(buyButton.getBuyNumber()));
			} else {

				re = new BigDecimal(0);
			}
		}

		// Only this expression decides the result: unitPrice times the buy button's count when the
		// item is marked for purchase, otherwise zero. For example, a price of 12.50 with a count
		// of 3 gives 37.50.
		return food.isBuy() ? unitPrice.multiply(new BigDecimal(buyButton
				.getBuyNumber())) : new BigDecimal(0);
	}

	public void initData(final FoodShopName shop, final Food item) {
		this.food = item;
		// True marks the row as invalid. That happens when the invalid status is "true", or when a
		// type-0 item has inventory "0". Type-1 items with zero inventory are handled further down
		// with a tip instead.
		boolean flagBoolean = false;
		if (item.getInvaidStatus().equals("true")) {
			flagBoolean = true;
		} else {
			if (item.getGoodsType() == 0) {
				if ("0".equals(item.getGoods_inventory())) {// 库存为0的商品
					flagBoolean = true;
				}
			}

		}

		if (flagBoolean) {// 失效
			buyButton.setFood(item);
			foodName.setText(item.getGoods_name());
			setContentDescription(item.getGoods_name());
			standardText.setText(item.getStandard_description());
			priceText.setText("¥" + item.getGoods_current_price());
			// For example, a count of "2" and a price of "9.9" give 19.8. A parse failure is
			// swallowed and leaves totalMoney unchanged.
			try {
				totalMoney = (double) Integer.valueOf(item.getGoods_count())
						* Double.valueOf(item.getGoods_current_price());
			} catch (Exception e) {

				e.toString();
			}
			GlideUtils.LoadGlideBitmap((Activity) context, item.getImg(),
					foodImage);

			// Full-width overlay, 80dp tall. Outside edit mode it receives the click and
			// long-click listeners, so touches on the row reach this view.
			View viewZhezhao = new View(context);
			viewZhezhao.setBackgroundColor(getResources().getColor(
					R.color.c_time0113_88f0f0f0));
			invalidLayout.addView(viewZhezhao, LayoutParams.MATCH_PARENT,
					CommonUtils.dip2px(80));

			// Added after the overlay, so it sits above it. Its 50dp left margin leaves the row's
			// left strip uncovered, while the rest is taken by a view that gets a click listener
			// in edit mode.
			RelativeLayout.LayoutParams lll = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonUtils.dip2px(80));
			View transparentView = new View(context);
			transparentView.setBackgroundColor(getResources().getColor(
					R.color.c_time0113_00000000));
			lll.setMargins(CommonUtils.dip2px(50), 0, 0, 0);
			transparentView.setLayoutParams(lll);
			invalidLayout.addView(transparentView);

			// 增加失效图标
			RelativeLayout.LayoutParams Imagelll = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Imagelll.setMargins(0, CommonUtils.dip2px(20), CommonUtils
					.dip2px(86), 0);
			// The invalid badge is pinned to the right edge, 20dp from the top and 86dp in from
			// the right.
			Imagelll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView immm = new ImageView(context);
			immm.setImageResource(R.drawable.kep_invalid);
			immm.setLayoutParams(Imagelll);
			invalidLayout.addView(immm);

			// In edit mode an invalid row's checkbox is enabled, follows the host's all-checked
			// flag and marks isBuy true. Its listener skips shop.changeAllData. Outside edit mode
			// the checkbox is disabled and unchecked, isBuy is false, and the overlay handles taps
			// and long presses.
			if (context instanceof BasketActivity) {
				BasketActivity con = ((BasketActivity) context);
				if (con.editMode) {
					if (con.allChecked) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
					checkBox.setEnabled(true);
					item.setIsBuy(true);
					transparentView.setOnClickListener(this);
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Logger.i("FoodView", "FOODVIEW CHECKBOX:"
									+ isChecked);
							checked = isChecked;
							item.setIsBuy(isChecked);
							if (changeListener != null) {
								changeListener.changeStoreCheck();
							}
							BasketActivity con = ((BasketActivity) context);
							con.allFoodIsChose();
						}
					});
				} else {
					checkBox.setChecked(false);
					checkBox.setEnabled(false);
					viewZhezhao.setOnClickListener(this);
					viewZhezhao.setOnLongClickListener(this);
					item.setIsBuy(false);
				}
			} else if (context instanceof MainActivity) {
				MainActivity con = ((MainActivity) context);
				if (con.basketFragment.editMode) {// 可编辑

					if (con.basketFragment.allChosen) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
					checkBox.setEnabled(true);
					item.setIsBuy(true);
					transparentView.setOnClickListener(this);
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Logger.i("FoodView", "FOODVIEW CHECKBOX:"
									+ isChecked);
							checked = isChecked;
							item.setIsBuy(isChecked);
							if (changeListener != null) {
								changeListener.changeStoreCheck();
							}
							MainActivity con = ((MainActivity) context);
							con.basketFragment.allFoodIsChose();
						}
					});
				} else {
					checkBox.setChecked(false);
					checkBox.setEnabled(false);
					viewZhezhao.setOnClickListener(this);
					viewZhezhao.setOnLongClickListener(this);
					item.setIsBuy(false);
				}
			}

		} else {// 正常状态
			// Valid item. In edit mode the host's all-chosen flag sets both the checkbox and
			// isBuy. Otherwise the checkbox is off for a disabled store ("1"), on when the shop's
			// own checkbox is checked, and else follows item.isBuy.
			if (context instanceof BasketActivity) {
				BasketActivity con = ((BasketActivity) context);
				if (con.editMode) {

					if (con.allChecked) {
						checkBox.setChecked(true);
						item.setIsBuy(true);
					} else {
						checkBox.setChecked(false);
						item.setIsBuy(false);
					}
				} else {
					if ("1".equals(shop.storeDisabled)) {
						checkBox.setChecked(false);
					} else {
						if (shop.checkBox.isChecked()) {
							checkBox.setChecked(true);
						} else {
							if (item.isBuy) {
								checkBox.setChecked(true);
							} else {
								checkBox.setChecked(false);
							}
						}
					}
				}
			} else if (context instanceof MainActivity) {
				MainActivity con = ((MainActivity) context);
				if (con.basketFragment.editMode) {
					if (con.basketFragment.allChosen) {
						checkBox.setChecked(true);
						item.setIsBuy(true);
					} else {
						checkBox.setChecked(false);
						item.setIsBuy(false);
					}
				} else {

					if ("1".equals(shop.storeDisabled)) {
						checkBox.setChecked(false);
					} else {
						if (shop.checkBox.isChecked()) {
							checkBox.setChecked(true);
						} else {
							if (item.isBuy) {
								checkBox.setChecked(true);
							} else {
								checkBox.setChecked(false);
							}
						}
					}
				}
			}
			foodName.setText(item.getGoods_name());
			standardText.setText(item.getStandard_description());
			priceText.setText("¥" + item.getGoods_current_price());
			try {
				totalMoney = (double) Integer.valueOf(item.getGoods_count())
						* Double.valueOf(item.getGoods_current_price());
			} catch (Exception e) {

				e.toString();
			}
			GlideUtils.LoadGlideBitmap((Activity) context, item.getImg(),
					foodImage);
			buyButton.setFood(item);
			// Add and subtract recompute the shop group, shift totalMoney by the price delta, then
			// let the shop drop empty entries. Delete asks for confirmation before calling
			// removeFood.
			buyButton.setBuyListener(new BuyButton.BuyListener() {

				@Override
				public void subFood(Double subPrice) {
					shop.changeAllData();
					totalMoney -= subPrice;
					shop.deleteNull();
				}

				@Override
				public void deleteFood(Double subPrice) {
					final CustomDialog dia = new CustomDialog(context,
							"确定删除商品吗？");
					dia.show();
					dia.setOkListener(new CustomDialog.CustomDialogListener() {
						@Override
						public void clickOk() {
							dia.dismiss();
							removeFood();

						}

						@Override
						public void clickcancle() {
							dia.dismiss();
						}
					});

				}

				@Override
				public void addFood(Double addPrice) {
					shop.changeAllData();
					totalMoney += addPrice;
					shop.deleteNull();
				}
			});
			// Attached after the initial setChecked calls above, so those calls do not run this
			// listener. Each user toggle updates checked and isBuy, notifies changeListener,
			// recomputes the shop unless syncEnabled is false, and then asks the host to re-check
			// whether every item is chosen.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Logger.i("FoodView", "FOODVIEW CHECKBOX:" + isChecked);
					checked = isChecked;
					item.setIsBuy(isChecked);
					if (changeListener != null) {
						changeListener.changeStoreCheck();
					}
					if (syncEnabled) {
						shop.changeAllData();
					}

					if (context instanceof BasketActivity) {
						BasketActivity con = ((BasketActivity) context);
						con.allFoodIsChose();
					} else if (context instanceof MainActivity) {
						MainActivity con = ((MainActivity) context);
						con.basketFragment.allFoodIsChose();
					}
				}
			});
			// Syncs the cached flag with the state chosen above, since the listener only updates
			// it on later changes.
			checked = checkBox.isChecked();
			// new BigDecimal(String) throws NumberFormatException if the current price is not a
			// plain decimal string.
			unitPrice = new BigDecimal(item.getGoods_current_price());
		}

		// A tap opens the detail screen only for type-0 goods, passing the goods id, store id,
		// store name and a "fromCart" marker.
		invalidLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getGoodsType() == 0) {
					Intent it = new Intent(context, CommonFoodActivity.class);
					it.putExtra("foodId", item.getGoods_id());
					it.putExtra("storeId", item.getStore_id());
					it.putExtra("shopName", item.getStore_name());
					it.putExtra("fromCart", "fromCart");
					context.startActivity(it);
				}
			}
		});
		// Type-1 rows show a quantity of the form "×n", a struck-through original price and a tag
		// image chosen by activity content "2" versus anything else. They hide the buy button and
		// the checkbox, so the quantity cannot be changed from this row.
		if (item.getGoodsType() == 1) {
			if ("0".equals(item.getGoods_inventory())) {
				// A zero-inventory type-1 item that is not flagged invalid shows the tip and gets
				// the same pair of overlays as an invalid row, but wrap-content tall.
				if ("false".equals(item.getInvaidStatus())) {// 库存为0时显示提示
					tipsText.setVisibility(View.VISIBLE);

					View shaivew = new View(context);
					shaivew.setBackgroundColor(getResources().getColor(
							R.color.c_time0113_88f0f0f0));
					invalidLayout.addView(shaivew, LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);

					RelativeLayout.LayoutParams lll = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					View shaaview = new View(context);
					shaaview.setBackgroundColor(getResources().getColor(
							R.color.c_time0113_00000000));
					lll.setMargins(CommonUtils.dip2px(50), 0, 0, 0);
					shaaview.setLayoutParams(lll);
					invalidLayout.addView(shaaview);
				}
			} else {
				tipsText.setVisibility(View.INVISIBLE);
			}
			goodsCountText.setVisibility(View.VISIBLE);
			goodsCountText.setText("×" + item.getGoods_count());
			originPriceText.setVisibility(View.VISIBLE);
			// setFlags replaces the whole paint flag set, so only strike-through remains on this
			// text.
			originPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			originPriceText.setText("¥" + item.getGoods_original_price());
			tagImage.setVisibility(View.VISIBLE);
			if ("2".equals(item.getActivityContent())) {
				tagImage.setImageDrawable(context.getResources().getDrawable(
						R.drawable.present_man));
			} else {
				tagImage.setImageDrawable(context.getResources().getDrawable(
						R.drawable.present_huan));
			}
			buyButton.setVisibility(View.INVISIBLE);
			checkBox.setVisibility(View.INVISIBLE);
		} else {

			tipsText.setVisibility(View.INVISIBLE);
			goodsCountText.setVisibility(View.INVISIBLE);
			originPriceText.setVisibility(View.INVISIBLE);
			tagImage.setVisibility(View.INVISIBLE);
			buyButton.setVisibility(VISIBLE);
			checkBox.setVisibility(VISIBLE);
		}
		// Runs last, after both branches, so a gift is shown for both valid and invalid rows.
		bindGift(item);
	}

	/**
	 * Implemented by the shop group that holds this row. It is told about check changes and about
	 * confirmed deletions.
	 */
	public static interface FoodChangeListener {
		public void changeStoreCheck();

		public void deleteFood(Food item);
	}

	public void setChangeListener(FoodChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Shows the dark cover over the row. Outside the host's edit mode the cover takes clicks and
	 * long presses, so a long press on it opens the delete dialog.
	 */
	public void showBlackBackground() {
		blackBackground.setVisibility(View.VISIBLE);
		if (context instanceof BasketActivity) {
			BasketActivity con = ((BasketActivity) context);
			if (!con.editMode) {
				blackBackground.setOnClickListener(this);
				blackBackground.setOnLongClickListener(this);
			}
		} else if (context instanceof MainActivity) {
			MainActivity con = ((MainActivity) context);
			if (con.basketFragment.editMode) {

			} else {
				blackBackground.setOnClickListener(this);
				blackBackground.setOnLongClickListener(this);
			}
		}
	}

	public void setBuyStatus(BuyStatus status) {

	}

	@Override
	public boolean onLongClick(View v) {
		Logger.i("FoodView", "Long Click-->");
		if (changeListener != null) {
			final CustomDialog dia = new CustomDialog(context, "确定删除商品吗？");
			dia.show();
			dia.setOkListener(new CustomDialog.CustomDialogListener() {
				@Override
				public void clickOk() {
					dia.dismiss();
					removeFood();

				}

				@Override
				public void clickcancle() {
					dia.dismiss();
				}
			});
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Posts a CountBean with value 1 on the default EventBus so that subscribers can react to the
	 * changed cart count.
	 */
	private void postEvent() {
		EventBus.getDefault().post(new CountBean(1));
	}

	/**
	 * Hides the gift block when the item has no gifts. Otherwise the displayed and stored gift
	 * quantity is the smaller of the goods count and the gift inventory: a count of 5 with an
	 * inventory of 3 shows "x3" and sets good_num to "3". Integer.valueOf throws on non-numeric
	 * strings.
	 */
	private void bindGift(final Food item) {
		if (item.getGifts() == null) {
			giftLayout.setVisibility(View.GONE);
		} else {
			final Gifts gifts = item.getGifts();
			giftLayout.setVisibility(View.VISIBLE);
			if (Integer.valueOf(food.getGoods_count()) > Integer.valueOf(gifts
					.getGoods_inventory())) {
				giftCountText.setText("x"
						+ Integer.valueOf(gifts.getGoods_inventory()));
				gifts.setGood_num(String.valueOf(Integer.valueOf(gifts.getGoods_inventory())));
			} else {
				giftCountText.setText("x"
						+ Integer.valueOf(food.getGoods_count()));
				gifts.setGood_num(String.valueOf(Integer.valueOf(food.getGoods_count())));
			}
			giftNameText.setText(gifts.getGoods_name());
			giftOriginPriceText.setText("￥" + gifts.getGoods_original_price());
			giftOriginPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// This second setFlags call overrides the previous one, leaving both strike-through
			// and anti-aliasing set.
			giftOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			giftDescText.setText(gifts.getStandard_description());
			GlideUtils.LoadGlideBitmap((Activity) context, gifts.getImg(),
					giftImage);
			giftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Gift status "0" opens the gift's detail screen with gift_key 1. Any other
					// status shows a toast saying the gift has run out.
					if (gifts.getStatus().equals("0")) {

						Intent it = new Intent(context,
								CommonFoodActivity.class);
						it.putExtra("foodId", gifts.getId());
						it.putExtra("shopName", item.getStore_name());
						it.putExtra("fromCart", "fromCart");
						it.putExtra("gift_key", 1);
						context.startActivity(it);
					} else {
						CommonUtils.Toast("赠品已抢完");
					}

				}
			});
		}
	}

	/**
	 * 从购物车中删除该商品
	 */
	private void removeFood() {
		// Read before the request, so the async callback subtracts the count as it was when
		// deletion started, even if the button changes later.
		final int buyNumber = buyButton.getBuyNumber();
		Logger.i("FoodView", "#################" + buyNumber);
		String url = ApiUrls.DELETE_CART_GOODS;
		Map<String, String> params = new HashMap<String, String>();

		// The server identifies the row by its cart id, sent under the "requestmodel" post
		// parameter.
		params.put("goods_cart_id", food.getGoods_cart_id());
		HttpHelpImp httpHelp = new HttpHelpImp(app, url);
		httpHelp.setPostParams("requestmodel", params);
		// Dismissed in both the success and failure callbacks, only if it is still showing.
		final Dialog loadingDialog = CommonUtils.getLoading(context);
		HttpManager.httpPost(httpHelp, ((Activity) context),
				new OkHttpListener() {
					@Override
					public void onSuccess(int id, String response) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						GoodsManager manger = new GoodsManager(context);
						// The stored buy count is lowered by this row's buy number once the server
						// confirms. parseInt throws if the stored count is empty or not numeric.
						int newcount = Integer.parseInt(AppPreferences.getBuyCount())-buyNumber;
						// The local goods record is deleted only after the server confirms.
						manger.deleteGoodDb(new Good(userId, food.getGoods_id() , buyNumber));
						Logger.i("FoodView", "#################newcount:"+newcount);
						AppPreferences.setBuyCount("" + newcount);
						postEvent();
						// The row is hidden rather than detached. The listener is then told so the
						// shop group can drop the item.
						setVisibility(View.GONE);
						if (changeListener != null) {
							changeListener.deleteFood(food);
						}
						// When the goods count is a non-empty, non-negative number, the app-wide
						// params map records "0" for this goods id. For example, a count of "2"
						// writes "0", while an empty count leaves the map untouched. A non-numeric
						// count makes parseInt throw.
						if (!(food.getGoods_count() == null || 
								"".equals(food.getGoods_count()) || 
								 Integer.parseInt(food.getGoods_count())<0)) {
							MyApp.getSingleInstance().params.put(food.getGoods_id(), "0");
						}
					
						Logger.i("FoodView", "delete response-->" + response);
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						Logger.i("FoodView", "delete response-->" + strMsg);
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// After the loading dialog is closed, failure handling is left to the
						// listener's default implementation.
						super.onFail(errorNo, strMsg);
					}
				});
	}
}
