/*
 * Shows one flash order and lets the user act on it. On each resume it posts the order id to the
 * order detail endpoint, parses the reply into a BeanList and binds the status, store, traced
 * goods, amounts and payment rows. The numeric status picks which buttons DingDanXiangQingView
 * shows, and each tap goes through performAction to delete, evaluate, view the evaluation, pay or
 * cancel. The follow icon works on the store from the last bound reply, so it does nothing until a
 * detail reply arrives. A successful cancel or delete finishes with result code 100 and
 * "isOperate" true, and an IndexHolder event on EventBus moves the user to OrderActivity.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.IndexHolder;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.SupportFriendsBean;
import com.pelrevio.www.bean.TraceGoods;
import com.pelrevio.www.bean.rongCloudUserInfoBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CommonView;
import com.pelrevio.www.view.DingDanXiangQingView;
import com.pelrevio.www.view.RoundImageView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.dialog.PayDialog;
import com.pelrevio.www.widget.ColoredRatingBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

public class FlashOrderDetailActivity extends BasicActivity {
    private LinearLayout traceGoodsContainer;
    private TextView statusText;
    private TextView shopInfoText;
    private TextView totalPriceText;
    private TextView discountText;
    private TextView integralText;
    private TextView payableText;
    private ImageView collectImage;
    private ImageView backImage;
    private DingDanXiangQingView orderDetailView;
    private ColoredRatingBar ratingBar;
    private RoundImageView shopImage;
    /**
     * Empty until initView reads the "orderId" extra. It is sent with every order request and
     * passed on to payment, evaluation and OrderActivity.
     */
    private String buyerOrderId = "";
    /**
     * Holds element 0 of the store list from the last bound detail reply, and is null before any
     * reply. The follow, shop-row and evaluation handlers all read this field at tap time.
     */
    private Store store;
    private PayDialog dialog;
    /**
     * Set from the bound order info. The copy action puts whatever value was last bound on the
     * clipboard.
     */
    private String orderNumber;
    /**
     * Invite banner. Whether it is visible is decided only by the reply in fillData.
     */
    @BindView(R.id.iv_invite_friends)
    ImageView iv_invite_friends;

    @BindView(R.id.tv_orderinfoact_zifufangshi)
    TextView mZhiFuFangShi;
    @BindView(R.id.tv_balance_price)
    TextView tv_balance_price;
    @BindView(R.id.common_pay_type)
    ImageView common_pay_type;

    @BindView(R.id.ll_common_pay)
    LinearLayout ll_common_pay;
    @BindView(R.id.ll_balance_pay)
    LinearLayout ll_balance_pay;
    @BindView(R.id.tv_pay_type_name)
    TextView tv_pay_type_name;
    @BindView(R.id.rl_shanhuidianpu)
    RelativeLayout rl_shanhuidianpu;
    @BindView(R.id.comm_order_id)
    CommonView comm_order_id;
    @BindView(R.id.common_order_time)
    CommonView common_order_time;
    @BindView(R.id.tv_copy_orderId)
    TextView tv_copy_orderId;


    /**
     * Asks the invite config endpoint whether to show the banner. The banner is visible only when
     * op_flag is "success" and the show flag is exactly "1". Every other reply, and any request
     * error, hides it.
     */
    @Override
    public void fillData() {
        OkHttpManager.getInstance(this).post(ApiUrls.Invite.supportFriendsUrl, null, new OkHttpManager.ResultCallback<SupportFriendsBean>() {
            @Override
            public void onError(Call request, Exception e) {
                iv_invite_friends.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SupportFriendsBean response) {
                if ("success".equals(response.getOp_flag())) {
                    if ("1".equals(response.getOrderDetailInviteFriendsImgShow())) {
                        iv_invite_friends.setVisibility(View.VISIBLE);
                        // The image URL comes from the same reply, so the image is loaded only on
                        // the visible path.
                        GlideUtils.LoadGlideCustom(FlashOrderDetailActivity.this, response.getOrderDetailInviteFriendsImg(), iv_invite_friends);
                    } else {
                        iv_invite_friends.setVisibility(View.GONE);
                    }
                } else {
                    iv_invite_friends.setVisibility(View.GONE);
                }
            }
        });
    }

    private Unbinder unbinder;

    @Override
    public void initView() {
        // Read before anything else because every request and the page log below use this id.
        buyerOrderId = getIntent().getStringExtra("orderId");
        setContentView(R.layout.activity_flash_order_detail);
        // Binding has to follow setContentView because the @BindView fields are looked up in the
        // inflated layout. The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Registering lets onEvent(IndexHolder) receive posts. It is paired with unregister in
        // onDestroy so the bus drops this activity when it is destroyed.
        EventBus.getDefault().register(this);
        TextView titleText = ((TextView) findViewById(R.id.tv_title));
        titleText.setText("订单详情");
        traceGoodsContainer = (LinearLayout) findViewById(R.id.lv_content);
        statusText = (TextView) findViewById(R.id.tv_zhuantai);
        shopInfoText = (TextView) findViewById(R.id.tv_shopactivity_shopmanifesto);
        totalPriceText = (TextView) findViewById(R.id.tv_dingdanjine);
        discountText = (TextView) findViewById(R.id.tv_youhuijine);
        integralText = (TextView) findViewById(R.id.tv_jifendikou);
        payableText = (TextView) findViewById(R.id.tv_shifujine);
        collectImage = (ImageView) findViewById(R.id.iv_shopactivity_collect);
        backImage = (ImageView) findViewById(R.id.iv_left);
        ratingBar = (ColoredRatingBar) findViewById(R.id.v_shopactivity_rating);
        shopImage = (RoundImageView) findViewById(R.id.iv_shopactivity_shopimg);
        orderDetailView = (DingDanXiangQingView) findViewById(R.id.ddxqv_flashorderdetail_ddxq);

        // The banner spans the full width, and its height is 200 scaled by
        // ScreenUtils.getRelHeight for the current screen.
        iv_invite_friends.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getRelHeight(200)));
        tv_copy_orderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the order number bound by the last detail reply, under the clip label
                // "orderid", then confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("orderid", orderNumber);
                cmb.setPrimaryClip(clipData);
                CommonUtils.Toast("订单编号已复制成功");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Undoes the initView setup: the bus registration first, then the view bindings, then the
        // superclass teardown.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * EventBus calls this method because of its onEvent name and IndexHolder parameter. It
     * dismisses the dialog field if it is showing, opens OrderActivity with from=1 and this order
     * id, then finishes this screen.
     */
    public void onEvent(IndexHolder holder) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("id", buyerOrderId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // The detail is fetched again on every resume, so returning from payment, evaluation or
        // the shop page refreshes the status, buttons and amounts. Failures get only the default
        // OkHttpListener handling.
        super.onResume();
        String url = ApiUrls.orderDetailUrl;
        HttpHelpImp http = new HttpHelpImp(app, url);
        FormBody formBody = new FormBody.Builder().add("orderId", buyerOrderId).build();
        // Only a success reply reaches onOrderDetailResponse, which binds the views only when
        // op_flag is "success".
        HttpManager.httpPost(http, this, formBody, new OkHttpListener() {
            @Override
            public void onFail(int op_flag, String response) {
                super.onFail(op_flag, response);
            }

            @Override
            public void onSuccess(int op_flag, String response) {
                Logger.i("OrderInfoOrderInfo-->" + response);
                onOrderDetailResponse(response);
            }
        });
    }

    @Override
    public void setListener() {
        // Opens ShareWeiX with the invite share URL and needAddParam "false".
        iv_invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlashOrderDetailActivity.this, ShareWeiX.class);
                intent.putExtra("advertUrl", ApiUrls.inviteShareUrl);
                intent.putExtra("needAddParam", "false");
                startActivity(intent);
            }
        });

        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in order. A fast repeat tap is dropped. Nothing happens until a
                // reply has set store. A logged-out user is sent to LoginActivity. Only then does
                // fav_flag choose cancel or add.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (store == null) {
                    return;
                }
                if (!AppPreferences.getAppIsLogin()) {
                    Intent intent = new Intent(FlashOrderDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (store != null) {
                    // Only the exact string "true" counts as followed. Any other value, including
                    // null, takes the add path.
                    if ("true".equals(store.getFav_flag())) {
                        cancelFavorite();
                    } else {
                        addFavorite();
                    }
                }

            }
        });

        // The back arrow returns result code 100 with isOperate false, telling the caller that
        // nothing on the order changed.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isOperate", false);
                setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    public void setUserLogData() {
        // Fills the page-log fields inherited from BasicActivity. pageCode takes whatever
        // buyerOrderId holds when this runs.
        pageId = "csOrderDetail";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageCode = buyerOrderId; /*订单id*/
        pageTitle = getPageName(pageId);/*页面标题*/
    }

    /**
     * Posts the store id to the cancel-follow endpoint behind a loading dialog. The dialog is
     * dismissed on both success and failure before the reply is handled.
     */
    private void cancelFavorite() {
        String url = ApiUrls.cancelFavoriteUrl;
        HttpHelpImp httpHepler = new HttpHelpImp(app, url);
        FormBody body = new FormBody.Builder().add("id", store.getStore_id()).build();
        final Dialog loading = CommonUtils.getLoading(this, "正在取消关注");
        HttpManager.httpPost(httpHepler, this, body, new OkHttpListener() {
            @Override
            public void onFail(int op_flag, String response) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                super.onFail(op_flag, response);
            }

            @Override
            public void onSuccess(int op_flag, String response) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                onCancelFavoriteResponse(response);
            }
        });
    }

    /**
     * Mirrors cancelFavorite against the add-follow endpoint and logs the raw reply on both paths.
     */
    private void addFavorite() {
        String url = ApiUrls.addFavoriteUrl;
        HttpHelpImp httpHepler = new HttpHelpImp(app, url);
        FormBody body = new FormBody.Builder().add("id", store.getStore_id()).build();
        final Dialog loading = CommonUtils.getLoading(this, "正在关注");
        HttpManager.httpPost(httpHepler, this, body, new OkHttpListener() {
            @Override
            public void onFail(int op_flag, String response) {
                Logger.i("collect", "collect response-->" + response);
                if (loading != null && loading.isShowing()) loading.dismiss();
                super.onFail(op_flag, response);
            }

            @Override
            public void onSuccess(int op_flag, String response) {
                Logger.i("collect", "collect response-->" + response);
                if (loading != null && loading.isShowing()) loading.dismiss();
                onAddFavoriteResponse(response);
            }
        });
    }

    /**
     * Sends the order id as "id". On success, onDeleteOrderResponse gets the texts to toast for
     * deletion success and failure.
     */
    private void deleteOrder() {
        String url = ApiUrls.deleteOrderUrl;
        FormBody formBody = new FormBody.Builder().add("id", buyerOrderId).build();
        HttpHelpImp helper = new HttpHelpImp(app, url);
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(helper, this, formBody, new OkHttpListener() {
            @Override
            public void onFail(int op_flag, String response) {
                if (loading.isShowing()) loading.dismiss();
                super.onFail(op_flag, response);
            }

            @Override
            public void onSuccess(int op_flag, String response) {
                if (loading.isShowing()) loading.dismiss();
                onDeleteOrderResponse(response, "删除订单成功", "删除订单失败");
            }
        });
    }

    /**
     * On success both follow flags on store become "true", so the next icon tap takes the cancel
     * path. Otherwise the toast shows the server's info, or a default text when info is blank or
     * the reply is not JSON.
     */
    private void onAddFavoriteResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString("op_flag").equals("success")) {
                CommonUtils.Toast("关注成功");
                store.setStore_fav_flag("true");
                store.setFav_flag("true");
                updateFavoriteIcon(true);
            } else {
                String info = json.optString("info");
                CommonUtils.Toast(StringUtils.isBlank(info) ? "关注失败" : info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("关注失败");
        }
    }

    /**
     * Mirror of onAddFavoriteResponse: success sets both flags to "false", so the next tap follows
     * again.
     */
    private void onCancelFavoriteResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString("op_flag").equals("success")) {
                CommonUtils.Toast("取消关注成功");
                store.setStore_fav_flag("false");
                store.setFav_flag("false");
                updateFavoriteIcon(false);
            } else {
                String info = json.optString("info");
                CommonUtils.Toast(StringUtils.isBlank(info) ? "取消关注失败" : info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("取消关注失败");
        }
    }

    /**
     * fastjson parses the whole reply. Any exception, from parsing or from bindOrderDetail, is
     * caught and printed, and the views keep whatever binding had reached. A reply without
     * "success" changes nothing.
     */
    private void onOrderDetailResponse(String response) {
        try {
            BeanList list = JSON.parseObject(response, BeanList.class);
            if (list.getOp_flag().equals("success")) {
                bindOrderDetail(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds three blocks of the reply. The buyer order info gives the area and store list, the
     * order info gives the status, id and time, and the count info gives the amounts and pay type.
     */
    private void bindOrderDetail(BeanList list) {
        // 收获地址
        final AddreInfo addressInfo = list.getBuyerOrderInfo();
        final OrderInfo orderInfo = list.getOrderInfo();
        // The status label and buttons are applied before the store steps, so they show even if a
        // later step throws. updateOrderStatus ignores a blank status.
        updateOrderStatus(orderInfo.getOrder_status(), orderInfo.getReceiveCode());
        final String area = addressInfo.getAreaName();
        // Only element 0 of this list is kept in store. That store feeds the traced goods, logo,
        // name, follow icon and rating below.
        final List<Store> storeList = addressInfo.getStoreGoodsList();
        // store
        store = storeList.get(0);
        // traceGoods
        final List<TraceGoods> traceList = store.getTraceGoodsList();
        // The container is cleared before being refilled, so a rebind on the next resume does not
        // duplicate rows. A null or empty list leaves the old rows and visibility untouched.
        if (traceList != null && traceList.size() > 0) {
            traceGoodsContainer.setVisibility(View.VISIBLE);
            traceGoodsContainer.removeAllViews();
            int size = traceList.size();
            for (int i = 0; i < size; i++) {
                final TraceGoods goods = traceList.get(i);
                // A goods_type of "0" gets the plain name-and-price row, 37dp high. Any other type
                // gets the image row, 67dp high, with price per standard description, a trace link
                // and the find-source label.
                if (goods.getGoods_type().equals("0")) {
                    LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_zuisuchengother_layout, null);
                    TextView nameext = (TextView) item.findViewById(R.id.tv_name);
                    TextView priceText = (TextView) item.findViewById(R.id.tv_price);
                    nameext.setText(goods.getGoods_name());
                    priceText.setText("¥" + goods.getGoods_price());
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(37));
                    traceGoodsContainer.addView(item, param);
                } else {
                    LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_zuisuchengdetail_layout, null);
                    ImageView icon = (ImageView) item.findViewById(R.id.iv_icon);
                    TextView nameText = (TextView) item.findViewById(R.id.tv_name);
                    TextView priceText = (TextView) item.findViewById(R.id.tv_price);
                    GlideUtils.loadLocationImage(this, icon, goods.getImg());
                    nameText.setText(goods.getGoods_name());
                    priceText.setText("¥" + goods.getGoods_price() + "/" + goods.getStandard_description());
                    TextView findTV = (TextView) item.findViewById(R.id.tv_find_source);
                    // list.onSyn decides whether the find-source label shows. INVISIBLE, unlike
                    // GONE, keeps its space in the row.
                    if (list.onSyn) findTV.setVisibility(View.VISIBLE);
                    else findTV.setVisibility(View.INVISIBLE);
                    // Tapping an image row opens WebActivity with that item's trace code as the
                    // url.
                    item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(FlashOrderDetailActivity.this, WebActivity.class)
                                    .putExtra("url", goods.getTraceCode()).putExtra("title", "追溯信息"));
                        }
                    });
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(67));
                    traceGoodsContainer.addView(item, param);
                }
            }
        }

        final rongCloudUserInfoBean rongCloudUserInfo = store.rongCloudUserInfo;
        String rongCloudUserId = rongCloudUserInfo.rongCloudUserId;
        String userName = rongCloudUserInfo.userName;
        GlideUtils.LoadGlide(this, store.getStoreLogo(), shopImage);
        shopInfoText.setText(area + "|" + store.getStore_name());
        // The store row opens ShopActivity only when storeStatusText is blank. Otherwise that text
        // is shown as a toast instead of opening the shop.
        rl_shanhuidianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(store.storeStatusText)) {
                    Intent intent_shopactivity = new Intent(FlashOrderDetailActivity.this, ShopActivity.class);
                    intent_shopactivity.putExtra("storeId", store.getStore_id()).putExtra("areaId", "").putExtra("shopName", store.getStore_name());
                    startActivity(intent_shopactivity);
                } else {
                    CommonUtils.Toast(store.storeStatusText);
                }
            }
        });
        // The icon follows the same rule as the click handler: only "true" shows the followed
        // image.
        if ("true".equals(store.getFav_flag()))
            updateFavoriteIcon(true);
        else
            updateFavoriteIcon(false);
        // order info
        final OrderInfo info = list.getCountInfo();
        // Amounts are shown exactly as the server sent them. The discount and points lines get a
        // minus sign in front.
        totalPriceText.setText("¥" + info.getTotalPrice());
        discountText.setText("-¥" + info.getDiscountPrice());
        integralText.setText("-¥" + info.getIntegraPrice());
        payableText.setText("实付¥" + info.getPayalbePrice());
        int imgId = 0;
        Logger.i("支付方式", info.getPayType());
        // Switching on a String needs a non-null pay type. A null one throws and is caught in
        // onOrderDetailResponse. Names not listed leave imgId at 0, which hides the pay icon
        // below.
        switch (info.getPayType()) {
            case "微信":
                imgId = R.drawable.order_w;
                break;
            case "支付宝":
                imgId = R.drawable.order_z;
                break;
            case "招行一网通":
                imgId = R.drawable.order_y;
                break;
            default:
                break;
        }
        /*订单支付优化处理*/

        if (info.cardPrice != null) {
            // A zero card amount hides the balance row; for example "0.00" parses to 0. Text that
            // is not a number throws NumberFormatException, which is caught upstream.
            if (Float.parseFloat(info.cardPrice) == 0) {
                ll_balance_pay.setVisibility(View.GONE);
            }
        }
        if (info.payPrice != null && info.cardPrice != null) {
            // The common-pay row is hidden only when part of the order was paid by card and
            // nothing remains for the other method, e.g. cardPrice "12.5" with payPrice "0".
            // Both amounts are parsed here, so both must be present.
            if (Float.parseFloat(info.cardPrice) != 0 && Float.parseFloat(info.payPrice) == 0) {
                ll_common_pay.setVisibility(View.GONE);
            }

        }
        // The row reads the pay type followed by the "支付" suffix. For the unpaid value the suffix
        // is dropped below and the type is shown alone.
        tv_pay_type_name.setText(info.getPayType() + "支付");
        mZhiFuFangShi.setText("¥" + info.payPrice);
        tv_balance_price.setText("¥" + info.cardPrice);
        if ("未支付".equals(info.getPayType())) {
            tv_pay_type_name.setText(info.getPayType());
        }

        // The icon shows only when one of the three known pay types matched.
        if (imgId > 0) {
            common_pay_type.setVisibility(View.VISIBLE);
            common_pay_type.setImageResource(imgId);
        } else {
            common_pay_type.setVisibility(View.GONE);
        }

        // orderNumber is what the copy action places on the clipboard.
        orderNumber = orderInfo.getOrderId();
        comm_order_id.setSecondString(orderInfo.getOrderId());
        common_order_time.setSecondString(orderInfo.getAddTime());
        if (!StringUtils.isBlank(orderInfo.getOrder_status())) {
            updateOrderStatus(orderInfo.getOrder_status(), orderInfo.getReceiveCode());
        }

        // Rounds the store score to the nearest half star. A fraction below 0.3 rounds down, above
        // 0.7 rounds up, and anything else becomes .5; for example 4.2 gives 4, 4.5 gives 4.5 and
        // 4.8 gives 5. Text that is not a number throws and is caught upstream.
        final String score = store.getStore_evaluate1();
        if (!StringUtils.isBlank(score)) {
            float rating = Float.valueOf(score);
            int intRating = (int) rating;
            float decimalRating = rating - intRating;
            float resultRating = 0f;
            if (decimalRating < 0.3) resultRating = intRating;
            else if (decimalRating > 0.7) resultRating = intRating + 1;
            else resultRating = intRating + 0.5f;
            ratingBar.setRating(resultRating);
        }
    }

    private void showCancelOrderDialog() {
        // Nothing is sent until the user confirms. The cancel button does nothing.
        new OkCancelDialog(this, "确认取消订单吗？", null, new OkCancelDialog.OkCancelListener() {
            @Override
            public void clickOk() {
                String url = ApiUrls.cancelOrderUrl;
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", buyerOrderId);
                HttpHelpImp http = new HttpHelpImp(app, url);
                // Unlike delete and follow, this request sends the id inside a "requestmodel" map
                // through setPostParams rather than a FormBody.
                http.setPostParams("requestmodel", params);
                final Dialog loading = CommonUtils.getLoading(FlashOrderDetailActivity.this);
                HttpManager.httpPost(http, FlashOrderDetailActivity.this, new OkHttpListener() {
                    @Override
                    public void onFail(int op_flag, String response) {
                        if (loading != null && loading.isShowing()) loading.dismiss();
                        super.onFail(op_flag, response);
                    }

                    @Override
                    public void onSuccess(int op_flag, String response) {
                        if (loading != null && loading.isShowing()) loading.dismiss();
                        onCancelOrderResponse(response);
                    }
                });
            }

            @Override
            public void clickcancle() {
            }
        });
    }

    /**
     * Maps the numeric status to a label and buttons. Status 0 gets a delete button (type 0).
     * Status 10 gets cancel (4) and pay (3). Status 40 gets evaluate (1) and 50 gets view
     * evaluation (2). Codes 8, 16, 20, 30, 35, 108, 111 and any unknown code hide the button bar.
     * A status that is not a number throws NumberFormatException.
     */
    private void updateOrderStatus(String status, String receiveCode) {
        if (!StringUtils.isBlank(status)) {
            switch (Integer.parseInt(status)) {
                case 0:
                    statusText.setText("已取消");
                    setActionButton("删除订单", 0);
                    break;

                case 8:
                    statusText.setText("已关闭");
                    hideOrderDetailView();
                    break;

                case 10:
                    statusText.setText("待付款");
                    setTwoActionButtons("取消订单", "立即付款", 4, 3);
                    break;

                case 20:
                case 16:
                    statusText.setText("待准备");
                    hideOrderDetailView();
                    break;

                case 30:
                    statusText.setText("准备中");
                    hideOrderDetailView();
                    break;

                case 35:
                    statusText.setText("配送中");
                    hideOrderDetailView();
                    break;

                case 40:
                    statusText.setText("待评价");
                    setActionButton("立即评价", 1);
                    break;

                case 50:
                    statusText.setText("已完成");
                    setActionButton("查看评价", 2);
                    break;
                case 108:
                    statusText.setText("待确认");
                    hideOrderDetailView();
                    break;
                case 111:
                    statusText.setText("待修改");
                    hideOrderDetailView();
                    break;
                // An unrecognized code shows a prompt to update the app, and no actions are
                // offered.
                default:
                    statusText.setText("请更新版本再试");
                    hideOrderDetailView();
                    break;
            }
        }
    }

    private void updateFavoriteIcon(boolean isFavorite) {
        if (isFavorite) collectImage.setImageResource(R.drawable.chat_collect);
        else collectImage.setImageResource(R.drawable.chat_no_collection);
    }

    /**
     * Success toasts, then finishes with result 100 and isOperate true so the caller knows the
     * order changed. On failure the toast shows the server's info when it is not blank, and a
     * default message otherwise or when the reply is not JSON.
     */
    private void onCancelOrderResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString("op_flag").equals("success")) {
                CommonUtils.Toast("取消订单成功");
                Intent intent = new Intent();
                intent.putExtra("isOperate", true);
                setResult(100, intent);
                finish();
            } else {
                String info = json.optString("info");
                if (!StringUtils.isBlank(info)) {
                    CommonUtils.Toast(info);
                    return;
                }
                CommonUtils.Toast("取消订单失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("取消订单失败");
        }
    }

    /**
     * Uses the same result contract as cancel, with the toast texts supplied by the caller. A
     * reply that is not JSON is only printed, and no toast appears.
     */
    private void onDeleteOrderResponse(String response, String successInfo, String failInfo) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString("op_flag").equals("success")) {
                CommonUtils.Toast(successInfo);
                Intent intent = new Intent();
                intent.putExtra("isOperate", true);
                setResult(100, intent);
                finish();
            } else {
                String info = json.optString("info");
                if (!StringUtils.isBlank(info)) {
                    CommonUtils.Toast(info);
                    return;
                }
                CommonUtils.Toast(failInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void hideOrderDetailView() {
        orderDetailView.setVisibility(View.GONE);
    }

    /**
     * Shows one button in slot 0 of the three-slot view. The tap runs performAction with the type
     * captured here, unless CommonUtils.isFastClick(className, 500) reports a repeat tap.
     */
    private void setActionButton(String action, final int type) {
        orderDetailView.setVisibility(View.VISIBLE);
        orderDetailView.setData(new boolean[]{true, false, false}, new String[]{action, null, null}, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void param, Integer which) {
                if (CommonUtils.isFastClick(className, 500)) return;
                performAction(type);
            }
        });
    }

    /**
     * Fills slots 0 and 2 and leaves slot 1 empty. The which argument is the tapped slot, so 0
     * runs firstType, 2 runs secondType and any other value does nothing. For status 10 this means
     * 0 cancels and 2 pays.
     */
    private void setTwoActionButtons(String firstAction, String secondAction, final int firstType, final int secondType) {
        orderDetailView.setVisibility(View.VISIBLE);
        orderDetailView.setData(new boolean[]{true, false, true}, new String[]{firstAction, null, secondAction}, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void param, Integer which) {
                if (CommonUtils.isFastClick(className, 500)) return;
                switch (which) {
                    case 0:
                        performAction(firstType);
                        break;

                    case 2:
                        performAction(secondType);
                        break;
                }
            }
        });
    }

    /**
     * Type codes: 0 deletes, 1 loads the evaluation data and then opens ShanHuiPingJiaActivity, 2
     * opens MyOrderEstimate with isFlash, 3 opens a PayDialog for this order, and 4 asks to
     * confirm cancelling. Any other value does nothing.
     */
    private void performAction(int type) {
        switch (type) {
            case 4: {
                showCancelOrderDialog();
            }
            break;

            case 0: {
                deleteOrder();
            }
            break;
            case 1: {
                requestEvaluate();
            }
            break;

            case 3: {
                new PayDialog(this, buyerOrderId, "buyerof").show();
            }
            break;

            case 2: {
                startActivity(new Intent(this, MyOrderEstimate.class).putExtra("buyerOrderForm_id", buyerOrderId).putExtra("isFlash", true));
            }
            break;
        }
    }

    /**
     * Fetches evaluation info for this order through a "requestmodel" map. On success the parsed
     * Evaluate goes to ShanHuiPingJiaActivity with the order id and the bound store's id. A
     * non-success reply toasts the server's info or a default text.
     */
    private void requestEvaluate() {
        String url = ApiUrls.evaluateInfoUrl;
        Map<String, String> requestModel = new HashMap<>();
        requestModel.put("buyerOrderId", buyerOrderId);
        HttpHelpImp httpHepler = new HttpHelpImp(app, url);
        httpHepler.setPostParams("requestmodel", requestModel);
        final Dialog loadingDialog = CommonUtils.getLoading(FlashOrderDetailActivity.this);
        HttpManager.httpPost(httpHepler, this, new OkHttpListener() {
            @Override
            public void onFail(int op_flag, String response) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(op_flag, response);
            }

            @Override
            public void onSuccess(int op_flag, String response) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Any exception from parsing or from building the intent is caught here. The user
                // gets no message, because the result of e.toString() is discarded.
                try {
                    Evaluate evaluate = JSON.parseObject(response, Evaluate.class);
                    if (evaluate.getOp_flag().equals("success")) {
                        Intent intent = new Intent(FlashOrderDetailActivity.this, ShanHuiPingJiaActivity.class);
                        intent.putExtra("orderId", buyerOrderId);
                        intent.putExtra("storeId", store.getStore_id());
                        intent.putExtra("evaluate", evaluate);
                        startActivity(intent);
                    } else {
                        String info = evaluate.getInfo();
                        info = StringUtils.isBlank(info) ? "获取评价信息失败!" : info;
                        CommonUtils.Toast(info);
                    }
                } catch (Exception e) {
                    e.toString();
                }

            }
        });
    }


}
