/*
 * Binds a Food bean to a grid product tile and adds that product to the cart on tap. The
 * attribute-set constructors inflate grid_shop_item and cache the child views. update sets the
 * title and prices and loads the logo through the Glide helper. It hands badge and stock state to
 * setBiaoQian, then wires the trace, compare, buy and logo click handlers. addToCart sends the
 * locally stored count while a loading dialog shows, and handleAddResult applies the server's
 * op_flag. On success it bumps the host screen's count and saves the product in the local cart
 * table.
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
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.home.SpecialTrace;
import com.pelrevio.www.ui.home.Trace;
import com.pelrevio.www.view.dialog.MessageDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopView0125 extends RelativeLayout implements Bindable {

    private ImageView logoImage;
    private ImageView buyButton;
    private ImageView smallImage;
    private ImageView traceabilityImage;
    private TextView titleText;
    private TextView currentPriceText;
    private TextView originPriceText;
    private TextView compareText;


    /**
     * Set only by the three-argument constructor. The handlers start screens with it, and the
     * Glide load and addToCart cast it to Activity, so the tile needs an Activity context.
     */
    Context context;

    MyApp app;
    private ImageView noStockImage;
    private TextView outOfStockText;
    private ImageView tagImage;

    /**
     * The owner of the local cart row. addToCart refreshes it first, and handleAddResult saves
     * under that value.
     */
    private String userId;

    public ShopView0125(Context context) {
        super(context);
    }

    public ShopView0125(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the context and builds the child views. The two-argument constructor, which Android
     * uses when it inflates the view from XML, arrives here with defStyleAttr 0.
     */
    public ShopView0125(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopView0125(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews(Context context) {
        app = (MyApp) context.getApplicationContext();
        // The user id is read at construction and read again from the session in addToCart.
        userId = AppSession.getUserId();
        //该layout资源中存放的是单个商品的UI布局：
        LayoutInflater.from(context).inflate(R.layout.grid_shop_item, this, true);
        logoImage = (ImageView) findViewById(R.id.iv_gridshopitem_logo);
        traceabilityImage = (ImageView) findViewById(R.id.image_gridshopitem_zui);
        buyButton = (ImageView) findViewById(R.id.iv_gridshopitem_mai);
        smallImage = (ImageView) findViewById(R.id.image_gridshopitem_small);

        titleText = (TextView) findViewById(R.id.tv_gridshopitem_title);
        currentPriceText = (TextView) findViewById(R.id.tv_gridshopitem_current_price);
        originPriceText = (TextView) findViewById(R.id.tv_gridshopitem_origin_price);
        compareText = (TextView) findViewById(R.id.iv_gridshopitem_bijia);
        noStockImage = (ImageView) findViewById(R.id.image_gridshopitem_no);
        tagImage = (ImageView) findViewById(R.id.iv_gridshopitem_tejia);
        outOfStockText = (TextView) findViewById(R.id.tv_gridshopitem_touming);
    }

    @Override
    public void update(Object bean) {
        final Food data = (Food) bean;
        titleText.setText(data.getGoods_name() + "  " + data.getStandard_description());
        currentPriceText.setText("￥" + data.getGoods_store_price());
        //设置原价格的样式：
        try {
            // The original price shows only when the store price is strictly lower. For example,
            // store "12" against original "15" shows "￥15" struck through. A null or non-numeric
            // price throws, and the catch only logs it, so the view keeps the state an earlier
            // bind left.
            if (Double.parseDouble(data.getGoods_store_price()) < Double.parseDouble(data.getGoods_price())) {
                originPriceText.setVisibility(VISIBLE);
                originPriceText.setText("￥" + data.getGoods_price());
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces all paint flags, so this call is what leaves strike-through
                // together with anti-aliasing.
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // INVISIBLE keeps the view's space in the layout, which GONE would not.
                originPriceText.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Badge and stock state are decided together, because an unsellable item both changes the
        // badge and disables the buy button.
        setBiaoQian(data);

        // The URL goes to the loader without a blank check, and the cast requires context to be an
        // Activity.
        ImageLoader.LoadGlideBitmap((Activity) context, data.getImg(), logoImage);
        String is_traceability = data.getIs_traceability();
        // The blank check keeps equals from being called on null, and only "1" shows the trace
        // badge.
        if (!StringUtils.isBlank(is_traceability) && is_traceability.equals("1")) {
            traceabilityImage.setVisibility(View.VISIBLE);
        } else {
            traceabilityImage.setVisibility(View.GONE);
        }
        // The listener is attached only while the badge is visible, and GONE views get no clicks.
        if (traceabilityImage.getVisibility() == View.VISIBLE) {
            traceabilityImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent tanIntent = new Intent(context, Trace.class);
                    tanIntent.putExtra("traceCode", data.getTraceable_num());
                    tanIntent.putExtra("goodId", data.getGoods_id());
                    context.startActivity(tanIntent);
                }
            });
        }

        compareText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComparePrice.class);
                intent.putExtra("goodId", data.getGoods_id() + "");
                intent.putExtra("isCompare", data.getIsCompare());
                intent.putExtra("marker_pricer", data.getMarker_price());
                context.startActivity(intent);
            }
        });

        // Each update replaces the listener, so a tap always adds the bean that was bound last.
        this.buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(data);
            }
        });
        this.logoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonFoodActivity.class);
                intent.putExtra("foodId", data.getGoods_id());
                context.startActivity(intent);
            }
        });

    }

    /**
     * 设置标签图片的逻辑:
     */
    private void setBiaoQian(Food data) {

        // The first match wins, so precedence runs: out of stock, first order, limit, promotion,
        // special price, new item, then low stock. For example, restriction "1" with special_price
        // "1" shows xiangou only.
        if ("0".equals(data.getGoods_inventory_type())) { //库存类型,1商品紧张，0不可售，3商品限购，2正常可售
            tagImage.setImageResource(R.drawable.quehuo);
            buyButton.setEnabled(false);
            buyButton.setBackgroundResource(R.drawable.buhuo);
            outOfStockText.setVisibility(VISIBLE);
        } else if ("1".equals(data.getNew_user_status())) {//新人首单
            tagImage.setImageResource(R.drawable.shoudan);
        } else if ("1".equals(data.getRestriction())) { //是否限购
            tagImage.setImageResource(R.drawable.xiangou);
        } else if ("1".equals(data.getBargain_status())) {//促销标签
            tagImage.setImageResource(R.drawable.cuxiao);
        } else if ("1".equals(data.getSpecial_price())) {//是否特价
            tagImage.setImageResource(R.drawable.tejia);
        } else if ("1".equals(data.getNew_goods())) {//是否新品
            tagImage.setImageResource(R.drawable.xinpin);
        } else if ("1".equals(data.getGoods_inventory_type())) {//库存类型,1商品紧张，0不可售，3商品限购，2正常可售
            tagImage.setImageResource(R.drawable.jinzhang);
        } else {
            // Resource id 0 leaves the ImageView with no drawable, so a rebound tile with no flags
            // drops the old badge.
            tagImage.setImageResource(0);
        }

        // Runs for every type except "0", tagged ones included. Binding a sellable bean therefore
        // undoes the disabled button and overlay that an unsellable bean left on this view.
        if (!"0".equals(data.getGoods_inventory_type())) { //恢复之前的可售状态...
            buyButton.setEnabled(true);
            // The enabled look comes from the fixed cailanzi drawable, which replaces whatever
            // background the layout gave the button.
            buyButton.setBackgroundResource(R.drawable.cailanzi);
            outOfStockText.setVisibility(GONE);
        }
    }

    /**
     * 添加至购物
     */
    private void addToCart(final Food bean) {
        // Refreshed before the count lookup, so the lookup and the later local save both use the
        // user logged in now.
        userId = AppSession.getUserId();
        TCAgent.onEvent(context, "U_put_" + AppSession.getUserId() + "_" + bean.getGoods_id());
        CartDao dao = new CartDao(context);
        LogUtils.i("RelativeLayout", "USERID-->" + userId);
        // goods_count sends the count the local cart table holds for this user and product, not an
        // increment.
        int goodCount = dao.getCountByDb(new Good(userId, bean.getGoods_id()));
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", bean.getGoods_id());
        params.put("store_id", bean.getStore_id());
        params.put("goods_count", "" + goodCount);
        params.put("goods_cart_id", bean.getGoods_cart_id());
        String url = ApiUrls.ADD_TO_CART;

        HttpHelpImp ht = new HttpHelpImp(app, url);
        // All parameters travel as one map under the single POST key requestmodel.
        ht.setPostParams("requestmodel", params);
        // The callback dismisses this dialog before doing anything else, so each path through the
        // callback closes it.
        final Dialog dial = ViewUtils.getLoading(context);
        // Casting to Activity throws ClassCastException for any other context before the request
        // is sent.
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

    /**
     * 处理加入菜篮子的结果，成功后加入到数据库
     */
    final void handleAddResult(String json, Food bean) {
        try {
            // Malformed JSON throws JSONException into the catch below, which shows the failure
            // toast.
            JSONObject jo = new JSONObject(json.toString());
            // optString gives an empty string when op_flag is missing, so such a reply matches
            // neither branch and shows nothing.
            String flag = jo.optString("op_flag");
            LogUtils.i("RelativeLayout", "flag:" + flag);
            if (flag.equals("success")) {
                ViewUtils.Toast("商品已成功加入菜篮子");
                // isBuy is set before the host update, so it stays true even if that update throws
                // and the catch runs.
                bean.setIsBuy(true);
                // Any host other than ShopActivity, including CommonFoodActivity, is cast to
                // SpecialTrace and throws. The catch then shows the failure toast and the local
                // save is skipped.
                if (context instanceof ShopActivity) {
                    ((ShopActivity) context).updateBuyCount("1");
                } else {
                    ((SpecialTrace) context).updateBuyCount("1");
                }
                // 成功,加入到本地
                CartDao dao = new CartDao(context);
                // Saved under the userId that addToCart refreshed, so the row matches the one
                // counted before the request.
                Good goods = new Good(userId, bean.getGoods_id());
                dao.saveGoodDb(goods);
            } else if (flag.equals("fail")) {
                // 失败的原因
                String info = jo.optString("info");
                // Only an explicit "fail" resets isBuy. Other flags leave it as it was.
                bean.setIsBuy(false); // 失败
                // The server's info text is preferred, and the fixed fallback is shown only when
                // it is blank.
                if (StringUtils.isBlank(info))
                    info = "加入菜篮子失败--非success,请刷新再试";
                MessageDialog m = new MessageDialog(context, info);
                m.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.Toast("加入菜篮子失败--执行异常");
        }
    }


}
