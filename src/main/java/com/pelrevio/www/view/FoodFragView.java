/*
 * Builds and refreshes a checkout panel for one basket group: it picks the group flagged isYouPin
 * from the shared list in beans, inflates one row per shop and one FoodFragShangPinView per item,
 * and wires their checkboxes. Totals, delivery-fee hints and the settle button come from
 * refreshSummary, which calcTotals, calcShopTotal and setCanpay feed. These write their results
 * back into the beans, so callbacks read the same objects the UI draws. Each callback that changes
 * the selection calls refreshSummary again, and deleting an item rebuilds everything through
 * update(). Settling gathers the checked items as JSON and opens the order page in Weex, first
 * resolving a default address over HTTP when needed.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.OptimalAddress;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.YouPinJieSuanBean2;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.weex.WXPageActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 点菜页面临时购物车条目vIew
 */
public class FoodFragView extends LinearLayout {

    /**
     * Host passed to initView; update() branches on whether it is a BasketNewActivity or a
     * MainActivity to reach showNoData, edit state and allFoodIsChose.
     */
    private Context context;
    /**
     * Group currently rendered, taken from beans by update(); reset to null at the start of each
     * update and read by every row callback and by the settle handler.
     */
    public FoodFragYouPinBean youPinBean;

    /**
     * itemRoot receives the group's info as content description; shopContainer holds one inflated
     * shop row per entry in youPinBean.bgcs and is emptied before each rebuild.
     */
    public LinearLayout itemRoot, //条目根布局
            shopContainer;
    private View rootView;
    private LinearLayout youPinLayout;

    public ImageView youIcon;
    public TextView cuisineText;
    public View coudanView;
    private TextView addText;
    public TextView totalText;
    public TextView deliveryFeeText;
    public TextView settleButton;
    public View deliveryFeeLayout;
    /**
     * Recomputed by setCanpay on every refreshSummary call, so a value set through
     * setAblePayStatus lasts only until the next summary refresh.
     */
    boolean ablePay = true;
    /**
     * Copied from the host's edit flag in update(); it chooses which checkbox state a shop row
     * shows and toggles, and it keeps the settle button disabled.
     */
    boolean editMode = false;

    /**
     * Shared with the caller, which may change it and then call update(); only the last element
     * with isYouPin set is shown.
     */
    public List<FoodFragYouPinBean> beans; //临时购物车数据

    /**
     * Keeps the caller's list itself, so later changes made to that list show up on the next
     * update().
     */
    public FoodFragView(Context c, List<FoodFragYouPinBean> mBeans) {
        super(c);
        this.beans = mBeans;
        initView(c);
    }

    /**
     * Inflation path from XML; beans stays null here, so update() reports no data until the public
     * beans field is assigned.
     */
    public FoodFragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Payment is blocked as soon as any checked item in any shop has checkScope "0". For example,
     * two shops where only one checked item carries "0" still give ablePay false. Unchecked items
     * never count.
     */
    private void setCanpay(FoodFragYouPinBean youPinBean) {
        ablePay = true;

        for (int j = 0; j < youPinBean.bgcs.size(); j++) {
            FoodFragYouPinBean.BgcsBean bgcsBean = youPinBean.bgcs.get(j);
            for (int i = 0; i < bgcsBean.supGoodsList.size(); i++) {
                if ("0".equals(bgcsBean.supGoodsList.get(i).checkScope) && bgcsBean.supGoodsList.get(i).isChecked) {
                    ablePay = false;
                }
            }
        }
    }

    /**
     * 初始化布局
     *
     * @param c
     */

    public void initView(Context c) {
        // Both constructors reach here, so update() treats a null context as a view that has not
        // been initialised.
        this.context = c;
        setOrientation(LinearLayout.VERTICAL);
        // The layout is attached to this LinearLayout, so the findViewById calls below search the
        // inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.foodfrag_expand0, this, true);
        // Stays hidden until update() runs with data.
        rootView.setVisibility(View.GONE);
        itemRoot = (LinearLayout) findViewById(R.id.ll_item_root);
        youPinLayout = (LinearLayout) findViewById(R.id.ll_youpin);
        youIcon = (ImageView) findViewById(R.id.iv_foodfragex0_you);
        cuisineText = (TextView) findViewById(R.id.tv_foodfragex0_caishichang);
        coudanView = findViewById(R.id.in_foodfragex0_coudan);
        TextView freeDeliveryText = (TextView) findViewById(R.id.tv_foodfragexcoudan_mianpeisong);
        totalText = (TextView) findViewById(R.id.tv_foodfragexjs_zongji);
        deliveryFeeText = (TextView) findViewById(R.id.tv_foodfragexjs_peisongfei);
        settleButton = (TextView) findViewById(R.id.tv_foodfragexjs_jiesuan);
        deliveryFeeLayout = findViewById(R.id.ll_foodfragexjs_peisongfeibuju);
        shopContainer = (LinearLayout) findViewById(R.id.ll_foodfragex0_dianpu);
        addText = (TextView) findViewById(R.id.tv_expand_add);
    }

    /**
     * Overwritten by setCanpay inside refreshSummary, so this takes effect only until the next
     * summary refresh.
     */
    public void setAblePayStatus(boolean ablePay) {
        this.ablePay = ablePay;
    }

    //当外部数据集改变，更新UI
    public void update() {
        if (context == null) return; //尚未初始化不刷新
        rootView.setVisibility(View.VISIBLE);
        // Cleared so a group left over from an earlier call is not reused if the new list has no
        // isYouPin entry.
        youPinBean = null;
        //1.数据检测
        if (beans == null || beans.size() == 0) {
            if (context instanceof BasketNewActivity) {
                ((BasketNewActivity) context).showNoData(); //数据为空，加载无数据展位页面
            } else if (context instanceof MainActivity) {
                if (((MainActivity) context).newBasketFragment != null)
                    ((MainActivity) context).newBasketFragment.showNoData();
            }
            return;
        }
        // No break: when several beans are flagged isYouPin, the last one wins. With flags [true,
        // false, true], index 2 is shown.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isYouPin) {
                this.youPinBean = beans.get(i);
            }
        }

        // This branch, like the one above, checks newBasketFragment for null before calling it.
        if (youPinBean == null || youPinBean.bgcs == null || youPinBean.bgcs.size() == 0) {
            if (context instanceof BasketNewActivity) {
                ((BasketNewActivity) context).showNoData(); //数据为空，加载无数据展位页面
            } else if (context instanceof MainActivity) {
                if (((MainActivity) context).newBasketFragment != null)
                    ((MainActivity) context).newBasketFragment.showNoData();
            }
            return;
        }
        //是否显示编辑视图
        editMode = false;
        // Read from the host on each update, so switching edit mode in the activity or fragment
        // needs another update() call to take effect.
        if (context instanceof BasketNewActivity) {
            if (((BasketNewActivity) context).isEdit) {
                editMode = true;
            }
        } else if (context instanceof MainActivity) {
            if (((MainActivity) context).newBasketFragment.editMode) {
                editMode = true;
            }
        }

        // youPinBean was chosen because isYouPin is set, so at this point the icon is shown and
        // the label is filled.
        youIcon.setVisibility(youPinBean.isYouPin ? VISIBLE : GONE);
        itemRoot.setContentDescription(youPinBean.info);
        cuisineText.setText(youPinBean.isYouPin ? "鲜果铺优选" : null);
        cuisineText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MainWeexActivity.class));
            }
        });
        shopContainer.removeAllViews();  //清除旧的店铺视图

        youPinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MainWeexActivity.class));
            }
        });

        // The listener is replaced on every update, and it reads the youPinBean field only when
        // clicked, so it always settles the group rendered last.
        settleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v11) {
                // Ignores rapid repeat taps so that one tap does not start several logins or order
                // pages.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Logged-out users go to login with extras telling it the request came from
                // payment for this group; nothing else happens until they return.
                if (!AppPreferences.getAppIsLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("marketID", "");
                    intent.putExtra("prePage", "pay");
                    intent.putExtra("source", "youpin");
                    context.startActivity(intent);
                } else if (AppPreferences.getAppIsLogin()) {
                    // Quick path: when MyApp.isDetail is set and the stored default address
                    // already has an addr_id, the order is built at once; otherwise the address is
                    // resolved by the server first.
                    if (MyApp.isDetail && !StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
                        if (youPinBean.isYouPin) {
                            ArrayList<YouPinJieSuanBean2> youPinJieSuanBeans = new ArrayList<>();
                            for (FoodFragYouPinBean.BgcsBean ypShop : youPinBean.bgcs) {
                                for (final FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodBean : ypShop.supGoodsList) {
                                    // Only items that are checked, have a positive count and are
                                    // not expired are sent. An item checked with count 0, or one
                                    // that has expired, is left out even if it looks selected.
                                    if (supGoodBean.isChecked && supGoodBean.count > 0 && !supGoodBean.expiryStatus) {
                                        youPinJieSuanBeans.add(new YouPinJieSuanBean2(String.valueOf(supGoodBean.count), supGoodBean.supGoodsId, supGoodBean.supSubjectId, supGoodBean.supCartId, supGoodBean.bgcId));
                                    }
                                }
                            }
                            // The JSON array of YouPinJieSuanBean2 entries, each holding count,
                            // goods id, subject id, cart id and bgc id, is handed to the Weex
                            // order page.
                            openOrderSubmit(JSON.toJSONString(youPinJieSuanBeans));
                            Logger.info("httpYouPinJieSuan", JSON.toJSONString(youPinJieSuanBeans));
                        }
                    } else {
                        // Sends the stored location and default-address fields so the server can
                        // pick the best address for this user.
                        Map<String, Object> params = new HashMap<>();
                        params.put("lng", AppPreferences.getLng());
                        params.put("lat", AppPreferences.getLat());
                        params.put("district_id", AppPreferences.getDefaultAddress().quId);
                        params.put("area_name", AppPreferences.getDefaultAddress().xiaoQu);
                        params.put("area_info", AppPreferences.getDefaultAddress().areaInfo);
                        params.put("telephone", AppPreferences.getDefaultAddress().currentLoginUserTelephone);
                        params.put("trueName", AppPreferences.getDefaultAddress().currentLoginUserName);
                        OkHttpManager.getInstance(context).post(ApiUrls.optimalAddressUrl, params, new OkHttpManager.ResultCallback<OptimalAddress>() {
                            @Override
                            public void onResponse(OptimalAddress response) {
                                // On success the returned address id and contact fields are merged
                                // into the stored default before the order is built. Because
                                // addr_id is now set, the next settle can take the quick path when
                                // MyApp.isDetail is set.
                                if ("success".equals(response.getOp_flag())) {
                                    AddressOne definiteDefaultAddress = AppPreferences.getDefaultAddress();
                                    definiteDefaultAddress.addr_id = response.getAddr_id();
                                    definiteDefaultAddress.gender = response.getGender();
                                    definiteDefaultAddress.telephone = response.getTelephone();
                                    definiteDefaultAddress.trueName = response.getTrueName();
                                    definiteDefaultAddress.areaInfo = response.getAreaInfo();
                                    AppPreferences.setDefaultAddress(definiteDefaultAddress);
                                    if (youPinBean.isYouPin) {
                                        ArrayList<YouPinJieSuanBean2> youPinJieSuanBeans = new ArrayList<>();
                                        for (FoodFragYouPinBean.BgcsBean ypShop : youPinBean.bgcs) {
                                            for (final FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodBean : ypShop.supGoodsList) {
                                                if (supGoodBean.isChecked && supGoodBean.count > 0 && !supGoodBean.expiryStatus) {
                                                    youPinJieSuanBeans.add(new YouPinJieSuanBean2(String.valueOf(supGoodBean.count), supGoodBean.supGoodsId, supGoodBean.supSubjectId, supGoodBean.supCartId, supGoodBean.bgcId));
                                                }
                                            }
                                        }
                                        openOrderSubmit(JSON.toJSONString(youPinJieSuanBeans));
                                        Logger.info("httpYouPinJieSuan", JSON.toJSONString(youPinJieSuanBeans));
                                    }
                                } else {
                                    // Any other op_flag sends the user to pick or create a default
                                    // address; no order page is opened.
                                    context.startActivity(new Intent(context, AddressActivity.class)
                                            .putExtra("isDefault", true).putExtra("from", 2).putExtra("setDefault", true));
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {

                            }
                        });
                    }
                }
            }
        });


        //更新条目详情
        refreshSummary(youPinBean, totalText, deliveryFeeLayout, deliveryFeeText, settleButton);

        // Each shop gets a fresh row, and its callbacks capture that shop's bean, checkbox, goods
        // container and index.
        for (int i = 0; i < youPinBean.bgcs.size(); i++) {
            final FoodFragYouPinBean.BgcsBean BgcsBean = youPinBean.bgcs.get(i);
            Log.e("youping", "shopisCheckBox:" + BgcsBean.isCheckBox);
            Log.e("youping", "shopiisChecked:" + BgcsBean.isChecked);

            // Inflated without a parent and added to shopContainer only after its goods and
            // listeners are set up.
            View shopView = View.inflate(context, R.layout.foodfrag_expand1, null);
            shopView.setContentDescription(BgcsBean.name);
            View titleLayout = shopView.findViewById(R.id.ll_foodfragex1_dianpumingbuju);
            final ImageView checkBox = (ImageView) shopView.findViewById(R.id.cb_foodfragex1_cb);
            TextView shopNameText = (TextView) shopView.findViewById(R.id.tv__foodfragex1_dianpuming);
            final TextView agreeText = (TextView) shopView.findViewById(R.id.tv_foodfragex1_xieyetishi);
            ImageView callIcon = (ImageView) shopView.findViewById(R.id.iv_foodfragex1_liaotian);
            final View lineView = shopView.findViewById(R.id.tv_foodfragex1_xian);
            final LinearLayout goodsLayout = (LinearLayout) shopView.findViewById(R.id.ll_foodfragex1_ll);
            final View coudanView2 = shopView.findViewById(R.id.in_foodfragex1_coudan);
            TextView freeDeliveryText2 = (TextView) shopView.findViewById(R.id.tv_foodfragexcoudan_mianpeisong);
            // The container-level coudanView is hidden here too, once for each shop row.
            if (youPinBean.isYouPin) {
                callIcon.setVisibility(GONE);
                coudanView.setVisibility(GONE);
            }
            coudanView2.setVisibility(GONE);
            goodsLayout.removeAllViews();
            // Captured for updateDeliveryFee in the non-edit checkbox handler; it stays valid only
            // until the next update() rebuilds the rows.
            final int finalI = i;
            updateDeliveryFee(i, coudanView2, lineView);

            for (int j = 0; j < youPinBean.bgcs.get(i).supGoodsList.size(); j++) {
                FoodFragYouPinBean.BgcsBean bgcsBean = youPinBean.bgcs.get(i);

                Log.e("youping", "isChecked:" + bgcsBean.supGoodsList.get(j).isChecked);
                Log.e("youping", "isEidtChoose:" + bgcsBean.supGoodsList.get(j).isEidtChoose);
                FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = youPinBean.bgcs.get(i).supGoodsList.get(j);
                final int finalJ = j;
                final int finalI1 = i;
                // The item view takes the bean itself, so checks, count changes and deletion act
                // on the same data that calcTotals reads.
                goodsLayout.addView(new FoodFragShangPinView(context, supGoodsListBean, youPinBean.isYouPin, new FoodFragShangPinView.ItemActionListener() {
                    @Override
                    public void onCheckBoxClick(boolean isChecked) {
                        int j1 = 0;
                        boolean isSelectAll = true;
                        // Expired items are skipped, so the shop counts as fully selected when
                        // every non-expired item is checked. For example, with three items, one of
                        // them expired and unchecked and the other two checked, the result is
                        // true.
                        for (j1 = 0; j1 < BgcsBean.supGoodsList.size(); j1++) {
                            if (!BgcsBean.supGoodsList.get(j1).isChecked && !BgcsBean.supGoodsList.get(j1).expiryStatus) {
                                isSelectAll = false;
                                break;
                            }
                        }
                        if (isSelectAll) {
                            checkBox.setBackgroundResource(R.drawable.shop_selected);
                        } else {
                            checkBox.setBackgroundResource(R.drawable.kep_two);
                        }
                        // Kept in the bean so that a rebuild in non-edit mode draws the shop
                        // checkbox the same way.
                        BgcsBean.isChecked = isSelectAll;
                        updateDeliveryFee(finalI1, coudanView2, lineView);
                        refreshSummary(youPinBean, totalText, deliveryFeeLayout, deliveryFeeText, settleButton);
                    }

                    @Override
                    public void onDeleteSuccess() {
                        // A shop with no goods left is reported to the host as empty data, with no
                        // rebuild.
                        if (BgcsBean == null || BgcsBean.supGoodsList == null || BgcsBean.supGoodsList.size() == 0) {
                            if (context instanceof BasketNewActivity) {
                                ((BasketNewActivity) context).showNoData(); //数据为空，加载无数据展位页面
                            } else if (context instanceof MainActivity) {
                                ((MainActivity) context).newBasketFragment.showNoData();
                            }
                            return;
                        }
                        // Removes by the index captured when the row was built. That index is
                        // correct because update() below rebuilds every row and recaptures fresh
                        // indices after each removal.
                        BgcsBean.supGoodsList.remove(finalJ);
                        if (BgcsBean.supGoodsList.size() == 0) {
                            // A shop left without items is dropped, so no empty shop row is drawn.
                            youPinBean.bgcs.remove(finalI1);
                        }
                        if (youPinBean.bgcs.size() == 0) {
                            youPinBean = null;
                        }
                        // Full rebuild. If beans still holds a group flagged isYouPin, that group
                        // is shown again; otherwise no data is shown.
                        update();
                    }

                    @Override
                    public void onEditClick(boolean isChecked) {
                        int j1 = 0;
                        boolean isSelectShop = true;
                        // Unlike the checkout check, expired items count here: every item must
                        // have isEidtChoose set for the shop to count as chosen in edit mode.
                        for (j1 = 0; j1 < BgcsBean.supGoodsList.size(); j1++) {
                            if (!BgcsBean.supGoodsList.get(j1).isEidtChoose) {
                                isSelectShop = false;
                                break;
                            }
                        }

                        if (isSelectShop) {
                            checkBox.setBackgroundResource(R.drawable.shop_selected);
                        } else {
                            checkBox.setBackgroundResource(R.drawable.kep_two);
                        }
                        // The host is told afterwards so it can update its own select-all state
                        // for the whole basket.
                        BgcsBean.isCheckBox = isSelectShop;
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).newBasketFragment.allFoodIsChose();
                        } else if (context instanceof BasketNewActivity) {
                            ((BasketNewActivity) context).allFoodIsChose();
                        }
                    }

                    @Override
                    public void onShopCuntChangeSuccess() {
                        // A count change alters the shop total, so the fee hint and the summary
                        // are recomputed from the bean values.
                        updateDeliveryFee(finalI1, coudanView2, lineView);
                        refreshSummary(youPinBean, totalText, deliveryFeeLayout, deliveryFeeText, settleButton);
                    }
                }));
            }
            // In edit mode the shop checkbox reflects and toggles isCheckBox, the selection used
            // for editing; outside edit mode it uses isChecked, the checkout selection.
            if (editMode) {
                if (BgcsBean.isCheckBox) {
                    checkBox.setBackgroundResource(R.drawable.shop_selected);
                } else {
                    checkBox.setBackgroundResource(R.drawable.kep_two);
                }

                checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BgcsBean.isCheckBox) {
                            BgcsBean.isCheckBox = false;
                            checkBox.setBackgroundResource(R.drawable.kep_two);
                        } else {
                            BgcsBean.isCheckBox = true;
                            checkBox.setBackgroundResource(R.drawable.shop_selected);
                        }
                        // When the shop is selected, every item is set checked. When it is
                        // cleared, non-expired items are unchecked and expired ones are set
                        // checked. The cast assumes that goodsLayout holds only item views.
                        for (int i = 0; i < goodsLayout.getChildCount(); i++) {
                            FoodFragShangPinView childAt = (FoodFragShangPinView) goodsLayout.getChildAt(i);
                            if (!BgcsBean.isCheckBox) {
                                if (!childAt.goods.expiryStatus) {
                                    childAt.setChecked(false);
                                } else {
                                    childAt.setChecked(true);
                                }
                            } else {
                                childAt.setChecked(true);
                            }
                        }
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).newBasketFragment.allFoodIsChose();
                        } else if (context instanceof BasketNewActivity) {
                            ((BasketNewActivity) context).allFoodIsChose();
                        }
                    }
                });


            } else {
                // Checkout mode: the shop checkbox shows the stored isChecked value and drives
                // which items are counted in the totals.
                if (BgcsBean.isChecked) {
                    checkBox.setBackgroundResource(R.drawable.shop_selected);
                } else {
                    checkBox.setBackgroundResource(R.drawable.kep_two);
                }
                checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BgcsBean.isChecked) {
                            BgcsBean.isChecked = false;
                            checkBox.setBackgroundResource(R.drawable.kep_two);
                        } else {
                            BgcsBean.isChecked = true;
                            checkBox.setBackgroundResource(R.drawable.shop_selected);
                        }
                        // Items are checked only when the shop is checked and the item has not
                        // expired, so expired goods never enter the totals through this toggle.
                        for (int i = 0; i < goodsLayout.getChildCount(); i++) {
                            FoodFragShangPinView childAt = (FoodFragShangPinView) goodsLayout.getChildAt(i);
                            if (!BgcsBean.isChecked || childAt.goods.expiryStatus) {
                                childAt.setChecked(false);
                            } else {
                                childAt.setChecked(true);
                            }
                        }
                        // Totals must be recomputed after the child items change, because
                        // calcShopTotal reads each item's isChecked.
                        updateDeliveryFee(finalI, coudanView2, lineView);
                        refreshSummary(youPinBean, totalText, deliveryFeeLayout, deliveryFeeText, settleButton);
                    }
                });
            }
            shopContainer.addView(shopView);
        }
    }

    /**
     * Hands the order to the Weex page shopping_orderSubmit.js under the title 提交订单.
     */
    private void openOrderSubmit(String data) {
        WXStorageModule wxStorageModule = new WXStorageModule();
        // The payload goes to Weex storage under submitOrderData before the page is started.
        wxStorageModule.setItem("submitOrderData", data, null);
        PushBean bean = new PushBean();

        bean.setUrl("shopping_orderSubmit.js");
        bean.setTitle("提交订单");
        Intent intent = new Intent(getContext(), WXPageActivity.class)
                .putExtra("PushBean", bean);

        getContext().startActivity(intent);
    }

    /**
     * Calls calcShopTotal, which also stores the shop's total in dianPuJinE, then compares it with
     * orderStartPrice. In every branch shown, lineView ends up GONE.
     */
    private void updateDeliveryFee(int index, View coudanView2, View lineView) {
        //比较店铺合计与起送价格，分割线均隐藏
        ArrayList<FoodFragYouPinBean.BgcsBean> list = youPinBean.bgcs;
        BigDecimal disContentPrice = calcShopTotal(list.get(index));
        BigDecimal sendStartPrice = new BigDecimal(list.get(index).orderStartPrice);
        if (disContentPrice.compareTo(sendStartPrice) >= 0) {
            if (index == list.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        } else {
            lineView.setVisibility(View.GONE);
        }


    }

    /**
     * Recomputes the group totals and ablePay, then sets the delivery-fee text, the total label
     * and the settle button state. The group and views are passed in by each caller.
     */
    private void refreshSummary(FoodFragYouPinBean youPinBean, TextView totalText, View deliveryFeeLayout, TextView deliveryFeeText, TextView settleButton) {
        // Must run before the checks below, which read mZhongPeiSongFei and mZhongJinE as this
        // call sets them.
        calcTotals(youPinBean);
        setCanpay(youPinBean);
        // A positive combined fee means at least one shop with selected goods is still under its
        // minimum order, so the total is shown with a 不包含配送费 note and addText becomes visible.
        if (youPinBean.mZhongPeiSongFei.compareTo(BigDecimal.ZERO) > 0) {//不包配送费
            deliveryFeeText.setText("不包含配送费");
            addText.setVisibility(View.VISIBLE);
        } else {
            if (youPinBean.mZhongPeiSongFei.compareTo(BigDecimal.ZERO) > 0) {
                deliveryFeeText.setText("不包含配送费");
            } else {
                deliveryFeeText.setVisibility(GONE);
            }
            addText.setVisibility(View.GONE);
        }
        // For example, a total of 25.5 is shown as ¥ followed by the value
        // CommonUtils.getNumWithTwo gives for two decimal places.
        totalText.setText("¥" + CommonUtils.getNumWithTwo(youPinBean.mZhongJinE));
        // Settlement is disabled when nothing is selected, when a checked item has checkScope "0",
        // or while editing.
        if (youPinBean.mZhongJinE.compareTo(BigDecimal.ZERO) <= 0 || !ablePay || editMode) {
            settleButton.setEnabled(false);
            settleButton.setBackgroundResource(R.drawable.tv_pay_false_bg);
            settleButton.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
        } else {
            settleButton.setEnabled(true);
            settleButton.setBackgroundResource(R.drawable.rectangle_ffd801_10);
            settleButton.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));
        }
    }

    /**
     * Sums all shop totals into mZhongJinE and adds shipPrice to mZhongPeiSongFei for each shop
     * below its minimum. Both fields are reset first, so repeated calls do not add up.
     */
    private void calcTotals(FoodFragYouPinBean youPinBean) {
        //运算合计和配送费
        youPinBean.mZhongJinE = new BigDecimal(0);
        youPinBean.mZhongPeiSongFei = new BigDecimal(0);
        for (FoodFragYouPinBean.BgcsBean BgcsBean : youPinBean.bgcs) {
            BigDecimal count = calcShopTotal(BgcsBean);
            youPinBean.mZhongJinE = youPinBean.mZhongJinE.add(count);
            BigDecimal sendStartPrice = new BigDecimal(BgcsBean.orderStartPrice);
            // A shop with nothing selected adds no fee. For example, a shop total of 25 with
            // orderStartPrice 30 and shipPrice 5 adds 5; a total of 30 or more adds nothing.
            if (count.compareTo(BigDecimal.ZERO) > 0 && count.compareTo(sendStartPrice) < 0) {
                youPinBean.mZhongPeiSongFei = youPinBean.mZhongPeiSongFei.add(new BigDecimal(BgcsBean.shipPrice));
            }
        }
    }

    /**
     * Adds price times count over the checked, non-expired items. For example, 12.50 times 2 plus
     * 3.00 times 1 gives 28.00.
     */
    private BigDecimal calcShopTotal(FoodFragYouPinBean.BgcsBean BgcsBean) {
        BigDecimal shopTotal = new BigDecimal(0);
        for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean goodsBean : BgcsBean.supGoodsList) {
            if (goodsBean.isChecked && !goodsBean.expiryStatus) {
                BigDecimal price = new BigDecimal(goodsBean.supStorePrice
                );
                shopTotal = price.multiply(new BigDecimal(goodsBean.count)).add(shopTotal);
            }
        }
        // Stored on the shop bean as a side effect, so any reader of dianPuJinE sees the value
        // from the most recent calculation.
        BgcsBean.dianPuJinE = shopTotal;
        return shopTotal;
    }

}
