/*
 * Shows one product card with name, store, sales, stock, an optional spec line, price, and the
 * original price struck through when it differs, plus an image. initData binds a Food and wires
 * two clicks. Both are gated on food.getIsBuy(): tapping the card opens CommonFoodActivity, and
 * the add button posts to the cart API. A successful add updates the session buy count, sends a
 * broadcast and saves a local cart record. The context is cast to Activity for image loading and
 * the HTTP call, so the view must be built with an Activity context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.db.dao.CartDao;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.ResultInfo;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.dialog.MessageDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品展示视图，可加入菜篮子
 */
public class FoodActionView extends MyCustomView {

    public TextView nameView;
    public TextView shopView;

    public TextView salesView;// 销售量
    public TextView stockView;// 库存量

    public TextView numberView;

    public TextView priceView;
    public TextView oldPriceView;
    public ImageView foodImage;
    public ImageView addButton;

    /**
     * Set by initData. The click listeners use the food passed to that call.
     */
    public Food food;

    /**
     * changeCheckStatus leaves this true whatever its arguments are.
     */
    public boolean storeChecked = true;
    public boolean checkBoxStatus = true;

    private LinearLayout lineLayout;
    MyApp app;
    private String userId;

    public ActionListener changeListener;

    public interface ActionListener {
        void changeStoreCheck();

        void deleteFood();
    }

    public void setChangeListener(ActionListener listener) {
        changeListener = listener;
    }

    public FoodActionView(Context context) {
        super(context);
    }

    public FoodActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FoodActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        // The user id is captured once when the view is built. addToCart and handleAddResult use
        // that id even if the session later changes.
        userId = AppSession.getUserId();
        app = (MyApp) context.getApplicationContext();
        // Inflates food_action directly into this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.food_action, this, true);
        lineLayout = (LinearLayout) findViewById(R.id.line_all);
        nameView = (TextView) findViewById(R.id.food_name);
        shopView = (TextView) findViewById(R.id.food_shop);

        salesView = (TextView) findViewById(R.id.hava_sell);
        numberView = (TextView) findViewById(R.id.food_number);
        stockView = (TextView) findViewById(R.id.have_number);

        priceView = (TextView) findViewById(R.id.food_price);

        oldPriceView = (TextView) findViewById(R.id.old_price);

        foodImage = (ImageView) findViewById(R.id.image_food);
        addButton = (ImageView) findViewById(R.id.add_food);
    }

    public int getViewWidth(ImageView view) {
        view.measure(-2, -2);
        return view.getMeasuredWidth();
    }

    /**
     * 填充数据
     */
    public void initData(final Food food) {
        this.food = food;
        nameView.setText(food.getGoods_name());
        nameView.getPaint().setFakeBoldText(true);
        shopView.setText(food.getStore_name());
        salesView.setText("已售" + food.getGoods_salenum());
        stockView.setText("库存" + food.getGoods_inventory());
        // A blank spec string hides the spec line entirely, so rows without one take no space.
        if (StringUtils.isBlank(food.getStandard_description_detail())) {
            numberView.setVisibility(GONE);
        } else {
            numberView.setVisibility(VISIBLE);
            numberView.setText(food.getStandard_description_detail());
        }

        priceView.setText(food.getStore_price());
        // Compares price strings, not numbers. Example: store price "8.5" and goods price "10"
        // show "10元" struck through, while equal strings hide the old price.
        if (food.getStore_price().equals(food.getGoods_price())) {
            oldPriceView.setVisibility(GONE);
        } else {
            oldPriceView.setVisibility(VISIBLE);
            oldPriceView.setText(food.getGoods_price() + "元");
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces the whole flag set, so after this line the paint has exactly
            // strike-through and anti-alias.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        ImageLoader.LoadGlideBitmap((Activity) context, food.getGoods_img_url(), foodImage);
        //点击项
        lineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only while the food is marked buyable. Otherwise a sold-out
                // toast shows.
                if (food.getIsBuy()) {
                    Intent intent = new Intent(context, CommonFoodActivity.class);
                    intent.putExtra("foodId", food.getGoods_id());
                    context.startActivity(intent);
                } else {
                    ViewUtils.Toast("该商品已经售完");
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (food.getIsBuy()) {
                    addToCart(food);
                } else {
                    ViewUtils.Toast("该商品已经售完");
                }
            }
        });
    }

    final void addToCart(final Food food) {

        // Records an analytics event whose name joins the current session user id and the goods
        // id.
        TCAgent.onEvent(context, "U_put_" + AppSession.getUserId() + "_" + food.getGoods_id());

        CartDao dao = new CartDao(context);
        LogUtils.i("FoodView", "USERID-->" + userId);
        // Reads the locally stored count for this user and goods before the request. The record
        // for this add is saved only in handleAddResult after success.
        int buyCount = dao.getCountByDb(new Good(userId, food.getGoods_id()));

        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", food.getGoods_id());
        params.put("store_id", food.getStore_id());
        params.put("goods_count", buyCount + "");
        params.put("goods_cart_id", food.getGoods_cart_id());
        // The request helper gets the application context, but httpPost below gets the hosting
        // Activity.
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, ApiUrls.ADD_CART_URL);
        httpHelpImp.setPostParams("requestmodel", params);

        // The loading dialog is dismissed in both the success and failure callbacks.
        final Dialog dialog = ViewUtils.getLoading(context);
        HttpManager.httpPost(httpHelpImp, (Activity) context, new HttpManager.ResultListener() {
            @Override
            public void onSuccess(ResultInfo response) {
                handleAddResult(response.getData(), food);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailed(ResultInfo error) {
                super.onFailed(error);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    final void handleAddResult(String data, final Food food) {
        try {
            // optString returns an empty string when op_flag is missing. Any flag other than
            // "success" or "fail" therefore produces no toast or dialog.
            JSONObject json = new JSONObject(data.toString());
            String flag = json.optString("op_flag");
            LogUtils.i("FoodView", "flag:" + flag);
            if (flag.equals("success")) {
                // Updates the session count, then broadcasts so listeners can refresh, then tells
                // the user.
                AppSession.updateBuyCount(1);
                sendCartBroadcast();
                ViewUtils.Toast("商品已成功加入菜篮子");
                // A success keeps the food buyable and stores a local cart record for this user
                // and goods.
                food.setIsBuy(true);
                CartDao dao = new CartDao(context);
                dao.saveGoodDb(new Good(userId, food.getGoods_id()));
            } else if (flag.equals("fail")) {
                String info = json.optString("info");
                // A "fail" marks the food not buyable, so later taps on the card or the add button
                // show the sold-out toast.
                food.setIsBuy(false);
                if (StringUtils.isBlank(info)) {
                    info = "加入菜篮子失败";
                }
                new MessageDialog(context, info).show();
            }
        } catch (Exception e) {
            // Any parse error, including a null data string, ends in the generic add-failed toast.
            e.printStackTrace();
            LogUtils.i("FoodView", "eeeeeeeeeeee" + e.toString());
            ViewUtils.Toast("加入菜篮子失败");
        }
    }

    /**
     * Always returns 0.0.
     */
    public double getCurrentTotalPrice() {
        return Double.valueOf(0.00);
    }


    public boolean getCheckBoxStatus() {
        return checkBoxStatus;
    }

    /**
     * Ignores both arguments. storeChecked ends true.
     */
    public void changeCheckStatus(boolean isChecked, boolean fromStore) {
        storeChecked = false;
        storeChecked = true;
    }

    private void sendCartBroadcast() {
        Intent intent = new Intent();
        // Sends a broadcast with a fixed action string and no extras.
        intent.setAction("com.taocaimao.food");
        context.sendBroadcast(intent);
    }
}
