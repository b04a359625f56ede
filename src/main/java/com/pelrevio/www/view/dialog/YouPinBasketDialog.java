/*
 * Shows the user's basket as a bottom sheet dialog and lets the user check goods, clear goods
 * marked in edit mode, and settle the checked goods into an order. When the dialog is first shown,
 * onCreate calls init, then findViews, then initFoodView, which calls httpYouPin. The server
 * response fills youPinList, and update() then builds one shop block per shop, with one
 * FoodYouXuanView row per good. Row callbacks recompute totals through updateSummary, which calls
 * computeShopTotals, computeShopAmount and updateCanSettle, and these methods share the fields
 * youPinBean, scopeLimited, canSettle and hasInvalid. The settle button runs settleAccounts, which
 * may first resolve an address, then submitOrder, which opens the payment screen. Call setListener
 * and initView before showing the dialog, because the response handler calls the listener and
 * writes to the host views without checking them.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.OptimalAddress;
import com.pelrevio.www.bean.YouPinJieSuanBean;
import com.pelrevio.www.bean.YouPinJieSuanResultBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.food.GoodGoodsPayActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.FoodYouXuanView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-width dialog pinned to the bottom of the screen. Basket state is written twice each time:
 * once to the dialog's own footer views and once to the host page views supplied through initView.
 */
public class YouPinBasketDialog extends Dialog {
    /**
     * Used to inflate layouts, read resources and strings, and start the login, address and
     * payment activities. The constructor assigns it.
     */
    private Activity activity;
    /** 活动的根布局 */
    private LinearLayout rootLayout;
    /** 外层的点击关闭的整屏布局 */
    private RelativeLayout outsideLayout;
    /** 篮子Icon */
    private ImageView basketIcon, buyIcon;
    /**
     * Host page views supplied by initView. The second calls to updateBasketState and
     * updateSummary receive them in place of the dialog's own price, fee and tip views, so the
     * host page mirrors the dialog footer.
     */
    private TextView danbaizhiText, zhifangText;
    /** 优选清空 */
    public TextView clearButton;
    /** 优选商品总价 */
    public TextView totalPriceView;
    /** 结算去支付 */
    private TextView accountText, settleButton;
    /** 优选满了的提示 */
    private TextView fullTipView;
    /** 每个篮子的内容 */
    private View basketView;
    /** 内容布局1 */
    public LinearLayout itemRoot;
    /** 优选标题 */
    public TextView titleView;
    /**
     * Hidden on every rebuild in update().
     */
    private LinearLayout youPinLayout;
    /**
     * Holds at most one bean per response. httpYouPin clears it and adds the parsed bean only when
     * that bean has at least one shop.
     */
    private ArrayList<FoodFragYouPinBean> youPinList = new ArrayList<FoodFragYouPinBean>();
    /** 选中商品中是否有checkScope为0的商品 */
    private boolean scopeLimited;
    /** 优品 */
    public FoodFragYouPinBean youPinBean;
    /** 店铺的大容器 */
    public LinearLayout shopContainer;
    /**
     * updateBasketState and updateSummary call this without a null check; only the dismiss handler
     * checks it.
     */
    private OnCartFoodNumListener listener;
    /** 运费布局 */
    public View shipFeeLayout;
    /** 运费 */
    public TextView shipFeeView;
    /**
     * Reset to false at the start of update(). While true, updateSummary keeps the settle button
     * disabled.
     */
    boolean hasInvalid = false;
    /** 判断优品中是否能进行结算 */
    boolean canSettle = true;

    /**
     * Posts the stored latitude, longitude and default-address province, then rebuilds the whole
     * basket from the reply. Network errors are ignored, so the previous view stays as it was.
     */
    public void httpYouPin() {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", AppPreferences.getLat());
        params.put("lng", AppPreferences.getLng());
        // Reads a field from the stored default address, so that address object must exist before
        // the fetch starts.
        params.put("province", AppPreferences.getDefaultAddress().sheng);
        Logger.error("hehe", "11114");
        OkHttpManager instance = OkHttpManager.getInstance(activity);
        instance.post(ApiUrls.URL_YOUPIN_BASKET, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                Logger.error(response);
                FoodFragYouPinBean bean = JSON.parseObject(response, FoodFragYouPinBean.class);
                // Only a reply whose op_flag is "success" changes any state; any other reply only
                // shows a toast.
                if ("success".equals(bean.op_flag)) {
                    // Setting the flag here lets update() pick this bean. It also makes every
                    // checkFoodMap key below end in "true".
                    bean.isYouPin = true;
                    // Cleared before the state updates, so the list reflects only this reply.
                    youPinList.clear();
                    // The shop count drives the dialog footer and, on the next line, the host
                    // views. An empty bgcs greys and disables the settle view and basket icon and
                    // shows the empty-basket text.
                    updateBasketState(bean.bgcs, totalPriceView, settleButton, buyIcon, fullTipView);
                    updateBasketState(bean.bgcs, danbaizhiText, accountText, basketIcon, zhifangText);
                    // An empty basket is not stored, so update() finds an empty list and hides
                    // basketView.
                    if (bean.bgcs.size() > 0)
                        youPinList.add(bean);
                    // A fresh map per reply, so entries from goods removed since the last load do
                    // not remain.
                    MyApp.getSingleInstance().checkFoodMap = new HashMap<>();
                    canSettle = true;
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                            int count = 0;
                            for (int k = 0; k < supGoodsList.size(); k++) {
                                FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = supGoodsList.get(k);
                                // The key is the goods id with the flag appended as text. For
                                // example, id "123" gives "123true". The stored CheckFood records
                                // the id, flag, inventory and current count.
                                MyApp.getSingleInstance().checkFoodMap.put(supGoodsListBean.supGoodsId + youPinList.get(i).isYouPin,
                                        new CheckFood(supGoodsListBean.supGoodsId, youPinList.get(i).isYouPin, supGoodsListBean.supGoodsInventory, supGoodsListBean.count));
                                // Expired goods are unchecked, so computeShopAmount leaves them
                                // out of the totals, and they are counted for the shop check
                                // below.
                                if (supGoodsListBean.expiryStatus) {//失效商品取消选中
                                    supGoodsListBean.isChecked = false;
                                    count++;
                                }
                                if ("0".equals(supGoodsListBean.checkScope)) {
                                    canSettle = true;
                                }
                            }
                            // When every good is expired, the shop is unchecked. An empty goods
                            // list also matches, because 0 equals 0.
                            if (count == supGoodsList.size()) {//如果店铺中的商品都失效则店铺选中状态为false
                                youPinList.get(i).bgcs.get(j).isChecked = false;
                            }
                        }
                    }
                    // The view is built once per response, and hidden when the basket is empty.
                    update();
                } else {
                    // Falls back to a fixed message when the server sends no info text.
                    CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "加载菜篮子失败" : bean.info);
                }
            }

            // Failures are ignored and leave the dialog unchanged.
            @Override
            public void onError(Call request, Exception e) {

            }
        });
    }

    /**
     * Inflates the basket block, caches its views and attaches it to rootLayout, so findViews must
     * have found rootLayout first. findViews calls this method before it looks up the footer views
     * that the response handler writes to.
     */
    public void initFoodView() {
        basketView = LayoutInflater.from(activity).inflate(R.layout.dialog_baseket_small, null);
        itemRoot = basketView.findViewById(R.id.ll_item_root);
        youPinLayout = basketView.findViewById(R.id.ll_youpin);
        titleView = basketView.findViewById(R.id.tv_foodfragex0_caishichang);
        TextView tipView = basketView.findViewById(R.id.tv_foodfragexcoudan_mianpeisong);
        shipFeeView = basketView.findViewById(R.id.tv_foodfragexjs_peisongfei);
        shipFeeLayout = basketView.findViewById(R.id.ll_foodfragexjs_peisongfeibuju);
        shopContainer = basketView.findViewById(R.id.ll_foodfragex0_dianpu);
        rootLayout.addView(basketView);

        // Starts the basket load; all rendering happens in the response handler.
        httpYouPin();
    }

    /**
     * Stores the host page views that mirror the dialog footer. They must be set before the first
     * response arrives, because they are written without null checks.
     */
    public void initView(TextView danbaizhiText, TextView zhifangText, TextView accountText, ImageView basketIcon) {
        this.danbaizhiText = danbaizhiText;
        this.zhifangText = zhifangText;
        this.accountText = accountText;
        this.basketIcon = basketIcon;
    }

    /**
     * Host callbacks. commodityNum receives the number of shops (not goods), commodityPrice
     * receives the "¥" total and the fee text (empty when there is no fee), and shuaxin runs on
     * every dismiss.
     */
    public interface OnCartFoodNumListener {
        void commodityNum(int num);

        void commodityPrice(String commodityPrice, String fullPrice);

        void shuaxin();
    }

    public void setListener(OnCartFoodNumListener listener) {
        this.listener = listener;
    }

    /**
     * Defaults to a 0.5 dim behind the dialog.
     */
    public YouPinBasketDialog(Activity activity) {
        this(activity, android.R.style.Theme_Holo_Dialog, 0.5f);
    }

    public YouPinBasketDialog(Activity activity, float alpha) {
        this(activity, android.R.style.Theme_Holo_Dialog, alpha);
    }

    /**
     * Styles the window before any content exists. The content is set later in onCreate through
     * init.
     */
    public YouPinBasketDialog(Activity activity, int themeResId, float alpha) {
        super(activity, themeResId);
        activity = activity;
        getWindow().setDimAmount(alpha);
        // Must come before setContentView, which Android requires for window features. init makes
        // that call later, so this order is needed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // An empty ColorDrawable makes the window background transparent, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        this.activity = activity;

    }

    /**
     * Sets the width to the app's stored screen width and lets the height follow the content, so
     * the sheet spans the screen.
     */
    protected WindowManager.LayoutParams sizeWindow(WindowManager.LayoutParams params) {
        params.width = MyApp.getSingleInstance().screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Sets the content view, removes the decor padding so the content can reach the full width
     * from sizeWindow, applies the size, then looks up the views. onCreate calls it once.
     */
    public void init() {
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
        setContentView(contentView);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // 修改Window的默认值
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        sizeWindow(params);
        // 重置参数
        window.setAttributes(params);
        // 查找控件
        findViews();
    }

    private View contentView;

    private int getLayoutId() {
        return R.layout.popu_basket_youxuan;
    }

    private void findViews() {
        // rootLayout must be found before initFoodView, which adds the basket block into it.
        rootLayout = (LinearLayout) findViewById(R.id.llFood);
        outsideLayout = (RelativeLayout) findViewById(R.id.rlOut);
        initFoodView();
        clearButton = (TextView) findViewById(R.id.tv_qingkong);
        totalPriceView = (TextView) findViewById(R.id.tv_zongji);
        settleButton = (TextView) findViewById(R.id.tv_account);
        fullTipView = (TextView) findViewById(R.id.tv_youxuan_full);
        buyIcon = (ImageView) findViewById(R.id.iv_youxuan_buy);
        LinearLayout llBuy = (LinearLayout) findViewById(R.id.ll_youxuan_buy);
        bindListeners();
    }

    private void bindListeners() {
        // 点击黑屏
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouPinBasketDialog.this.dismiss();
            }
        });
        // Every dismiss path tells the host to refresh, including outside taps, settle and delete.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.shuaxin();
                Logger.error("hehe", "Dismiss");
            }
        });
        // 清空
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomDialog customDialog = new CustomDialog(activity, "确定清空商品吗？");
                customDialog.show();
                customDialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        // Deletes the goods marked in edit mode (isEidtChoose), not the goods
                        // checked for settlement.
                        deleteSelectedGoods();// 删除选中的商品
                        customDialog.dismiss();
                    }

                    @Override
                    public void clickcancle() {
                        customDialog.dismiss();
                    }
                });
            }
        });
        // 点击篮子
        buyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouPinBasketDialog.this.dismiss();
            }
        });

    }

    /**
     * 优选购物车更新
     */
    public void update() {
        // Without an activity nothing can be inflated, so the basket block is hidden.
        if (activity == null) {
            basketView.setVisibility(View.GONE);
        } else {
            // Cleared first so a bean from an earlier reply is not reused.
            youPinBean = null;
            if (youPinList == null || youPinList.size() == 0) {
                basketView.setVisibility(View.GONE);
            } else {
                // If several beans were flagged, the last one wins; httpYouPin stores at most one.
                for (int i = 0; i < youPinList.size(); i++) {
                    if (youPinList.get(i).isYouPin) {
                        youPinBean = youPinList.get(i);
                    }
                }
                // Returns without hiding basketView, so an empty bean leaves the previous rows on
                // screen.
                if (youPinBean == null || youPinBean.bgcs == null || youPinBean.bgcs.size() == 0) {
                    return;
                }
                Logger.error("hehe", "11113");
                hasInvalid = false;
                itemRoot.setContentDescription(youPinBean.info);
                // The title is shown only for the flagged bean and is cleared otherwise.
                titleView.setText(youPinBean.isYouPin ? "淘菜优品" : null);
                youPinLayout.setVisibility(View.GONE);
                // Old shop blocks are removed because update() runs again after each delete;
                // without this, rows would be duplicated.
                shopContainer.removeAllViews();
                // The settle listener is set again on every rebuild so it uses the current
                // youPinBean.
                settleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settleAccounts();
                    }
                });
                // Totals are computed before the rows are built, so the footer is correct even
                // when no row has been touched yet.
                updateSummary(youPinBean, totalPriceView, shipFeeLayout, shipFeeView, settleButton);
                updateSummary(youPinBean, danbaizhiText, basketIcon, zhifangText, accountText);
                for (int j = 0; j < youPinBean.bgcs.size(); j++) {
                    final FoodFragYouPinBean.BgcsBean shopBean = youPinBean.bgcs.get(j);
                    Log.e("youping", "shopisCheckBox:" + shopBean.isCheckBox);
                    Log.e("youping", "shopiisChecked:" + shopBean.isChecked);
                    // Each shop gets a freshly inflated block; its views are captured as final so
                    // the row callbacks can update this shop's footer.
                    final View shopView = View.inflate(activity, R.layout.dialog_youxuan_shop, null);
                    shopView.setContentDescription(shopBean.name);
                    // 店铺布局
                    final View shopLayout = shopView.findViewById(R.id.ll_foodfragex1_dianpumingbuju);
                    // 店铺名称
                    final TextView tvTitleName = (TextView) shopView.findViewById(R.id.tv__foodfragex1_dianpuming);
                    TextView tvNotification = (TextView) shopView.findViewById(R.id.tv_foodfragex1_xieyetishi);
                    // 聊天
                    final ImageView IvChat = (ImageView) shopView.findViewById(R.id.iv_foodfragex1_liaotian);
                    // 线
                    final View tvLine = shopView.findViewById(R.id.tv_foodfragex1_xian);
                    // 结算布局
                    final LinearLayout layoutJieSuan = (LinearLayout) shopView.findViewById(R.id.ll_foodfragex1_ll);
                    // 凑单结算
                    final View layoutCouDan = shopView.findViewById(R.id.in_foodfragex1_coudan);
                    final TextView tvPostage = (TextView) shopView.findViewById(R.id.tv_foodfragexcoudan_mianpeisong);
                    // The chat icon is hidden for the flagged bean.
                    if (youPinBean.isYouPin) {
                        IvChat.setVisibility(View.GONE);
                    }
                    // 设置店铺名字
                    tvTitleName.setText(shopBean.name);

                    layoutJieSuan.removeAllViews();
                    layoutCouDan.setVisibility(View.GONE);

                    // Applies the shop footer for the current shop's totals before the rows are
                    // added.
                    updateShopFooter(j, layoutCouDan, tvLine);
                    // Index copies that the callbacks capture. They stay correct because every
                    // removal ends in a full rebuild, which captures them again.
                    final int finalJ = j;
                    for (int k = 0; k < shopBean.supGoodsList.size(); k++) {
                        Log.e("youping", "isChecked:" + shopBean.supGoodsList.get(k).isChecked);
                        Log.e("youping", "isEidtChoose:" + shopBean.supGoodsList.get(k).isEidtChoose);
                        // 商品集合
                        final FoodFragYouPinBean.BgcsBean.SupGoodsListBean goodsBean = shopBean.supGoodsList.get(k);
                        final int finalK = k;
                        // One row per good. The row's callbacks keep the shop check state and the
                        // footers in step with the user's taps.
                        View view = new FoodYouXuanView(activity, goodsBean, youPinBean.isYouPin, new FoodYouXuanView.OnCartChangeListener() {
                            @Override
                            public void onCheckBoxClick(boolean isChecked) {
                                // A shop counts as checked when every good that has not expired is
                                // checked; expired goods are skipped. For example, one checked
                                // good plus one expired good gives true.
                                boolean shopChecked = true;//店铺选中状态
                                for (int i = 0; i < shopBean.supGoodsList.size(); i++) {
                                    if (!shopBean.supGoodsList.get(i).isChecked && !shopBean.supGoodsList.get(i).expiryStatus) {//商品没有选中且未失效
                                        shopChecked = false;
                                        break;
                                    }
                                }
                                shopBean.isChecked = shopChecked;
                                updateShopFooter(finalJ, layoutCouDan, tvLine);
                                updateSummary(youPinBean, totalPriceView, shipFeeLayout, shipFeeView, settleButton);
                                updateSummary(youPinBean, danbaizhiText, basketIcon, zhifangText, accountText);
                            }

                            @Override
                            public void onShopCuntChangeSuccess() {
                                // After a quantity change, only the totals change, so the footer
                                // and both summaries are recomputed.
                                updateShopFooter(finalJ, layoutCouDan, tvLine);
                                updateSummary(youPinBean, totalPriceView, shipFeeLayout, shipFeeView, settleButton);
                                updateSummary(youPinBean, danbaizhiText, basketIcon, zhifangText, accountText);
                            }

                            @Override
                            public void onDeleteSuccess() {
                                // Removes the deleted good by its build-time index and drops the
                                // shop once it has no goods left. If no shops remain, the dialog
                                // closes and the basket is fetched again; otherwise update()
                                // rebuilds the rows.
                                if (shopBean != null
                                        && shopBean.supGoodsList != null && shopBean.supGoodsList.size() != 0) {
                                    shopBean.supGoodsList.remove(finalK);
                                    if (shopBean.supGoodsList.size() == 0) {
                                        youPinBean.bgcs.remove(finalJ);
                                    }
                                    if (youPinBean.bgcs.size() == 0) {
                                        youPinBean = null;
                                        dismiss();
                                        httpYouPin();
                                    } else {
                                        update();
                                    }
                                }
                            }

                            // Edit mode marks the shop's isCheckBox only when every good is
                            // edit-chosen. Totals are not touched, because edit selection does not
                            // affect prices.
                            public void onEditClick(boolean isEidtChecked) {//编辑时的选择状态管理
                                boolean shopEditChecked = true;//店铺编辑选中状态
                                for (int i = 0; i < shopBean.supGoodsList.size(); i++) {
                                    if (!shopBean.supGoodsList.get(i).isEidtChoose) {//商品没有编辑选中
                                        shopEditChecked = false;
                                        break;
                                    }
                                }
                                shopBean.isCheckBox = shopEditChecked;
                            }
                        });
                        // Rows go into the shop's goods container, and the shop block then goes
                        // into shopContainer.
                        layoutJieSuan.addView(view);
                    }
                    shopContainer.addView(shopView);
                }
            }
        }
    }

    /**
     * 根据店铺金额更新店铺底部的分隔线
     */
    private void updateShopFooter(int j, View layoutCouDan, View tvLine) {
        // Compares the shop's checked total with its orderStartPrice. The computeShopAmount call
        // also writes the shop's dianPuJinE and may set scopeLimited.
        ArrayList<FoodFragYouPinBean.BgcsBean> bgcsBeans = youPinBean.bgcs;
        BigDecimal shopTotalPrice = computeShopAmount(bgcsBeans.get(j));
        if (shopTotalPrice.compareTo(new BigDecimal(bgcsBeans.get(j).orderStartPrice)) >= 0) {
            int lastIndex = bgcsBeans.size() - 1;
            tvLine.setVisibility(View.GONE);
        } else {
            tvLine.setVisibility(View.GONE);
        }
    }

    /**
     * 结算
     */
    public void settleAccounts() {
        // Dismisses first, which triggers the host refresh, then drops repeated taps through the
        // fast-click check.
        dismiss();

        if (CommonUtils.isFastClick())
            return;
        // Guests go to login, with extras that name the payment page and the source.
        if (!AppPreferences.getAppIsLogin()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("marketID", "");
            intent.putExtra("prePage", "pay");
            intent.putExtra("source", "youpin");
            activity.startActivity(intent);
            return;
        } else if (AppPreferences.getAppIsLogin()) {
            // With MyApp.isDetail set and a stored address id, the order is built at once.
            // Otherwise the server is first asked for an address.
            if (MyApp.isDetail && !StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {

                if (youPinBean.isYouPin) {
                    ArrayList<YouPinJieSuanBean> jiesuanList = new ArrayList<>();
                    ArrayList<FoodFragYouPinBean.BgcsBean> bgcsBeans = youPinBean.bgcs;
                    for (int j = 0; j < bgcsBeans.size(); j++) {
                        ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> beanList = bgcsBeans.get(j).supGoodsList;
                        for (int i = 0; i < beanList.size(); i++) {
                            FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean = beanList.get(i);
                            // Only goods that are checked, have a positive count and have not
                            // expired are sent. For example, a checked good with count 2 becomes
                            // ("2", supGoodsId, supSubjectId).
                            if (bean.isChecked && bean.count > 0 && !(bean.expiryStatus)) {
                                jiesuanList.add(new YouPinJieSuanBean(bean.count + "", bean.supGoodsId, bean.supSubjectId));
                            }
                        }
                    }
                    submitOrder(JSON.toJSONString(jiesuanList));
                    Logger.info("httpYouPinJieSuan", JSON.toJSONString(jiesuanList));
                }
            } else {
                // Sends the location and the stored address fields so the server can return a
                // matching address.
                Map<String, Object> map = new HashMap<>();
                map.put("lng", AppPreferences.getLng());
                map.put("lat", AppPreferences.getLat());
                map.put("district_id", AppPreferences.getDefaultAddress().quId);
                map.put("area_name", AppPreferences.getDefaultAddress().xiaoQu);
                map.put("area_info", AppPreferences.getDefaultAddress().areaInfo);
                map.put("telephone", AppPreferences.getDefaultAddress().currentLoginUserTelephone);
                map.put("trueName", AppPreferences.getDefaultAddress().currentLoginUserName);
                OkHttpManager instance = OkHttpManager.getInstance(activity);
                instance.post(ApiUrls.URL_OPTIMAL_ADDRESS, map, new OkHttpManager.ResultCallback<OptimalAddress>() {

                    @Override
                    public void onResponse(OptimalAddress optimalAddress) {
                        // On success, the returned fields are merged into the stored default
                        // address and saved, then the same order list is built and submitted.
                        if ("success".equals(optimalAddress.getOp_flag())) {
                            AddressOne addressOne;
                            addressOne = AppPreferences.getDefaultAddress();
                            addressOne.addr_id = optimalAddress.getAddr_id();
                            addressOne.gender = optimalAddress.getGender();
                            addressOne.telephone = optimalAddress.getTelephone();
                            addressOne.trueName = optimalAddress.getTrueName();
                            addressOne.areaInfo = optimalAddress.getAreaInfo();
                            AppPreferences.setDefaultAddress(addressOne);
                            if (youPinBean.isYouPin) {
                                ArrayList<YouPinJieSuanBean> jiesuanList = new ArrayList<>();
                                ArrayList<FoodFragYouPinBean.BgcsBean> bgcsBeans = youPinBean.bgcs;
                                for (int j = 0; j < bgcsBeans.size(); j++) {
                                    ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> beanList = bgcsBeans.get(j).supGoodsList;
                                    for (int i = 0; i < beanList.size(); i++) {
                                        FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean = beanList.get(i);
                                        if (bean.isChecked && bean.count > 0 && !(bean.expiryStatus)) {
                                            jiesuanList.add(new YouPinJieSuanBean(bean.count + "", bean.supGoodsId, bean.supSubjectId));
                                        }
                                    }
                                }
                                submitOrder(JSON.toJSONString(jiesuanList));
                                Logger.info("httpYouPinJieSuan", JSON.toJSONString(jiesuanList));
                            }
                        } else {
                            // 不存在默认地址，需要添加地址
                            activity.startActivity(new Intent(activity, AddressActivity.class).putExtra("isDefault", true).putExtra("from", 2).putExtra("setDefault", true));

                        }
                    }

                    // Failures are ignored.
                    @Override
                    public void onError(Call request, Exception e) {

                    }
                });
            }
        }
    }

    /**
     * 优选购物车总汇：计算总金额和配送费，并更新结算按钮
     */
    private void updateSummary(FoodFragYouPinBean bean,
                               TextView totalPriceView,
                               View shipFeeLayout,
                               TextView shipFeeView,
                               TextView settleButton) {
        // Reset before computeShopTotals, because computeShopAmount only ever sets it to true.
        scopeLimited = false;
        // 总金额
        computeShopTotals(bean);
        // Must run every pass, because checks change between calls.
        updateCanSettle(bean);
        // Stays empty when there is no fee, which lets setYouxuanFull hide the tip.
        String fullPrice = "";
        // A positive total fee shows a fixed resource string, not the amount itself.
        if (bean.mZhongPeiSongFei.compareTo(BigDecimal.ZERO) > 0) {
            shipFeeView.setText(activity.getString(R.string.distribution_money));
            fullPrice = activity.getString(R.string.distribution_money);
        } else {
            if (bean.mZhongPeiSongFei.compareTo(BigDecimal.ZERO) > 0) {
                shipFeeView.setText(activity.getString(R.string.distribution_money));
                fullPrice = activity.getString(R.string.distribution_money);

            } else {
                shipFeeView.setVisibility(View.GONE);
            }
        }
        // Formats the total with CommonUtils.getNumWithTwo and prefixes "¥".
        String commodityPrice = "¥" + CommonUtils.getNumWithTwo(bean.mZhongJinE);
        // Passes the fullTipView field, not a parameter, so both summary calls write the dialog's
        // own tip view.
        setYouxuanFull(fullTipView, fullPrice);
        totalPriceView.setText(commodityPrice);
        listener.commodityPrice(commodityPrice, fullPrice);

        // Enabled only when the total is positive and the checks pass. For example, a ¥30 total
        // with no checked checkScope "0" good enables it; checking a good that has not expired and
        // has scope "0" disables it through both canSettle and scopeLimited.
        if (bean.mZhongJinE.compareTo(BigDecimal.ZERO) > 0 && canSettle && !hasInvalid && !scopeLimited) {
            settleButton.setEnabled(true);
            settleButton.setBackgroundColor(getContext().getResources().getColor(R.color.c_time0113_ff0033));
            settleButton.setTextColor(activity.getResources().getColor(R.color.c_time0113_fff));
        } else {
            settleButton.setEnabled(false);
            settleButton.setBackgroundColor(getContext().getResources().getColor(R.color.c_time0113_cccccc));
            settleButton.setTextColor(activity.getResources().getColor(R.color.c_time0113_fff));
        }

    }

    /**
     * 判断优选中 是否能进行结算
     * 
     * @param bean
     */
    private void updateCanSettle(FoodFragYouPinBean bean) {
        // Unlike computeShopAmount, this check does not skip expired goods, so a checked expired
        // good with scope "0" also blocks settlement.
        canSettle = true;
        for (FoodFragYouPinBean.BgcsBean bgcsBean : bean.bgcs) {
            for (int i = 0; i < bgcsBean.supGoodsList.size(); i++) {
                if ("0".equals(bgcsBean.supGoodsList.get(i).checkScope) && bgcsBean.supGoodsList.get(i).isChecked) {
                    canSettle = false;
                }
            }
        }

    }

    /**
     * Sums the shop totals. A shop adds its shipPrice only when its total is above zero but below
     * orderStartPrice. For example, A totals 20 with start 30 and ship 5, B totals 40 with start
     * 30, and C totals 0: the total is 60 and the fee is 5.
     */
    private void computeShopTotals(FoodFragYouPinBean bean) {
        bean.mZhongJinE = new BigDecimal(0);
        bean.mZhongPeiSongFei = new BigDecimal(0);
        for (FoodFragYouPinBean.BgcsBean shop : bean.bgcs) {
            BigDecimal shopTotal = computeShopAmount(shop);
            bean.mZhongJinE = bean.mZhongJinE.add(shopTotal);
            if (shopTotal.compareTo(BigDecimal.ZERO) > 0) {
                // 计算运费
                if (shopTotal.compareTo(new BigDecimal(shop.orderStartPrice)) < 0) {
                    bean.mZhongPeiSongFei = bean.mZhongPeiSongFei.add(new BigDecimal(shop.shipPrice));
                }

            }
        }
    }

    /**
     * Adds supStorePrice × count for each checked good that has not expired. For example, "3.50" ×
     * 2 gives 7.00. BigDecimal keeps the exact decimals. The result is also stored in the shop's
     * dianPuJinE.
     */
    private BigDecimal computeShopAmount(FoodFragYouPinBean.BgcsBean shop) {
        BigDecimal total = new BigDecimal(0);
        for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean item : shop.supGoodsList) {
            if (item.isChecked) {
                if (!item.expiryStatus) { // 判断有没有失效
                    if (item.checkScope.equals("0")) {
                        scopeLimited = true;
                    }
                    total = (new BigDecimal(item.supStorePrice).multiply(new BigDecimal(item.count))).add(total);
                }

            }
        }
        shop.dianPuJinE = total;
        return total;
    }

    /**
     * Dialog.onCreate runs on the first show, so view building and the basket fetch start then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 更新总购物车数量
     */
    private void updateBasketState(ArrayList<FoodFragYouPinBean.BgcsBean> bgcsBeans,
                                   TextView tvbuy,
                                   TextView tv_account,
                                   ImageView basket,
                                   TextView tvFull) {
        // Reports the number of shops, not goods. In the non-empty branch the tip view is left as
        // it is; setYouxuanFull sets the dialog's tip later.
        listener.commodityNum(bgcsBeans.size());
        if (bgcsBeans.size() == 0) {
            tvbuy.setVisibility(View.GONE);
            tv_account.setBackgroundColor(getContext().getResources().getColor(R.color.c_time0113_cccccc));
            tv_account.setEnabled(false);
            basket.setImageResource(R.drawable.basket_gray);
            basket.setEnabled(false);
            tvFull.setVisibility(View.VISIBLE);
            tvFull.setText("菜篮子是空的");
        } else {
            tvbuy.setVisibility(View.VISIBLE);
            tv_account.setBackgroundColor(getContext().getResources().getColor(R.color.c_time0113_ff0033));
            tv_account.setEnabled(true);
            basket.setImageResource(R.drawable.basket_gules);
            basket.setEnabled(true);

        }
    }

    /**
     * Hides the tip when there is no fee text and the basket has content; otherwise shows
     * fullPrice, which is empty when the list is empty.
     */
    public void setYouxuanFull(TextView fullTipView, String fullPrice) {
        if (fullPrice.equals("") && youPinList.size() != 0)
            fullTipView.setVisibility(View.GONE);
        else {
            fullTipView.setVisibility(View.VISIBLE);
            fullTipView.setText(fullPrice);
        }
    }

    /**
     * Posts the JSON array of selected goods as "supGoodsIds". The loading dialog is dismissed on
     * both success and failure.
     */
    private void submitOrder(final String strgson) {
        final Dialog loadding = CommonUtils.getLoading(activity);
        String[][] params = {
                { "supGoodsIds", strgson },

        };
        Logger.info("httpYouPinJieSuan", strgson);
        HttpManager.httpPost2(activity, ApiUrls.URL_YOUPIN_SETTLE, "requestmodel", params, new OkHttpListener() {

            @Override
            public void onFail(int stsCode, String mg) {
                if (loadding != null)
                    loadding.dismiss();
                super.onFail(stsCode, mg);
            }

            @Override
            public void onSuccess(int stsCode, String result) {
                if (loadding != null)
                    loadding.dismiss();
                YouPinJieSuanResultBean bean = JSON.parseObject(result, YouPinJieSuanResultBean.class);
                if ("success".equals(bean.op_flag)) {
                    // Replaces the locally computed totals with the server's figures before the
                    // bean is passed to the payment screen.
                    youPinBean.mZhongJinE = new BigDecimal(bean.totalPrice);
                    youPinBean.mZhongPeiSongFei = new BigDecimal(bean.shipPrice);
                    youPinBean.isPostFree = bean.isPostFree;
                    youPinBean.newShipPrice = new BigDecimal(bean.newShipPrice);
                    Intent intent = new Intent(activity, GoodGoodsPayActivity.class);
                    intent.putExtra("order_str", strgson);
                    intent.putExtra("FoodFragYouPinBean", youPinBean);
                    activity.startActivity(intent);
                    AnalyticsUtils.onEvent("优品付款", "去结算");
                } else {
                    // Falls back to a fixed message when the server sends no info text.
                    CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "结算订单失败!" : bean.info);
                }
            }

        });

    }

    /**
     * 批量删除商品
     */
    private void deleteSelectedGoods() {
        // Collects the bgcId of every edit-chosen good into a comma-joined string, for example
        // "a,b", and sums their counts. With none chosen, no request is made.
        int totalcount = 0;
        String str = "";
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int k = 0; k < supGoodsList.size(); k++) {
                    FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = supGoodsList.get(k);
                    if (supGoodsListBean.isEidtChoose) {
                        totalcount += supGoodsListBean.count;
                        if ("".equals(str)) {
                            str = supGoodsListBean.bgcId;
                        } else {
                            str += "," + supGoodsListBean.bgcId;
                        }
                    }
                }
            }
        }
        if ("".equals(str))
            return;
        String[][] params = { { "bgcId", str } };
        final int finalTotalcount = totalcount;
        HttpManager.httpPost2(activity, ApiUrls.URL_DELETE_BASKET_GOODS, "requestmodel", params, new OkHttpListener() {

            @Override
            public void onFail(int stsCode, String mg) {
                super.onFail(stsCode, mg);
            }

            @Override
            public void onSuccess(int stsCode, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("success".equals(json.optString("op_flag"))) {
                        // 购物车商品总数减去删除的数量
                        AppPreferences.setBuyCount(Integer.parseInt(AppPreferences.getBuyCount()) - finalTotalcount + "");
                        // Rebuilds, closes, then posts a CountBean so EventBus subscribers can
                        // refresh their counts.
                        YouPinBasketDialog.this.update();
                        YouPinBasketDialog.this.dismiss();
                        EventBus.getDefault().post(new CountBean());
                    } else {
                        String errInfo = json.optString("info");
                        CommonUtils.Toast(TextUtils.isEmpty(errInfo) ? "删除失败!" : errInfo);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends up here and only shows a toast.
                    e.printStackTrace();
                    CommonUtils.Toast("删除失败!数据异常!");
                }
            }

        });
    }
}
