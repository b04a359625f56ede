/*
 * Renders a basket list in which each item groups several shops and each shop lists goods,
 * rebuilding the shop and goods views inside a row on every getView call. Checking goods or a
 * whole shop changes the beans' isChecked flags. It then recalculates the per-shop totals
 * (calcShopTotal), the row sum and shipping fee (sumBgcsTotals), the pay flag (updatePayable), and
 * the footer and settle button (refreshFooter). The settle button serialises the checked goods to
 * JSON and posts them through httpSettle, which stores the server's totals in the bean and opens
 * the pay screen. The activity must be a BasketActivity, whose editMode and allChecked drive the
 * check state while canSelect is true.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.YouPinJieSuanBean;
import com.pelrevio.www.bean.YouPinJieSuanResultBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;
import com.pelrevio.www.ui.food.BasketActivity;
import com.pelrevio.www.ui.food.GoodGoodsPayActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.FoodFragShangPinView;
import com.pelrevio.www.weex.MainWeexActivity;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

@Deprecated
public class YouPinBasketAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<FoodFragYouPinBean> items;
    /**
     * While this is true, getView overwrites the shop and goods isChecked flags from the
     * activity's mode. updateShipFeeVisibility sets it false, and it is public so that callers can
     * set it again.
     */
    public boolean canSelect = true;
    /**
     * updatePayable recomputes this on every footer refresh, so a value set through
     * setAblePayStatus lasts only until the next refresh.
     */
    boolean ablePay = true;

    public YouPinBasketAdapter(Activity activity, ArrayList<FoodFragYouPinBean> lists) {
        this.activity = activity;
        this.items = lists;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder viewHolder;

        // Any exception during binding is printed and swallowed, and the row view is still
        // returned as far as it was built.
        try {
            Logger.error(" position111 " + position);
            if (convertView == null) {
                viewHolder = new ItemHolder();
                convertView = View.inflate(activity, R.layout.foodfrag_expand0, null);
                viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
                viewHolder.youPinIcon = (ImageView) convertView.findViewById(R.id.iv_foodfragex0_you);
                viewHolder.cuisineText = (TextView) convertView.findViewById(R.id.tv_foodfragex0_caishichang);
                viewHolder.couponView = convertView.findViewById(R.id.in_foodfragex0_coudan);
                viewHolder.totalText = (TextView) convertView.findViewById(R.id.tv_foodfragexjs_zongji);
                viewHolder.shipFeeText = (TextView) convertView.findViewById(R.id.tv_foodfragexjs_peisongfei);
                viewHolder.settleText = (TextView) convertView.findViewById(R.id.tv_foodfragexjs_jiesuan);
                viewHolder.shipFeeLayout = convertView.findViewById(R.id.ll_foodfragexjs_peisongfeibuju); // 配送费布局
                viewHolder.shopContainer = (LinearLayout) convertView.findViewById(R.id.ll_foodfragex0_dianpu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemHolder) convertView.getTag();
            }
            //=============================
            // 判断是否是有品渲染
            //=============================
            viewHolder.youPinIcon.setVisibility(items.get(position).isYouPin ? View.VISIBLE : View.GONE);
            viewHolder.rootLayout.setContentDescription(items.get(position).info);
            // 菜市场名称
            viewHolder.cuisineText.setText(items.get(position).isYouPin ? "鲜蔬坊优选" : null);
            // 关于菜市场的点击事件
            viewHolder.cuisineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, MainWeexActivity.class));
                }
            });
            // A recycled row still holds the shop views from its last binding, so they are removed
            // before the loop below adds the current ones.
            viewHolder.shopContainer.removeAllViews();
            final ArrayList<FoodFragYouPinBean.BgcsBean> bgcs = items.get(position).bgcs;
            viewHolder.settleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 是否登录
                    if (!AppPreferences.getAppIsLogin()) {
                        // A logged-out user is sent to login and the settle request below is
                        // skipped.
                        Intent intent3 = new Intent(activity, LoginActivity.class);
                        intent3.putExtra("marketID", "");
                        intent3.putExtra("prePage", "pay");
                        activity.startActivity(intent3);
                        return;
                    }
                    // Only rows marked isYouPin send a settle request; for other rows the click
                    // does nothing after the login check.
                    if (items.get(position).isYouPin) {
                        ArrayList<YouPinJieSuanBean> beans = new ArrayList<YouPinJieSuanBean>();
                        for (FoodFragYouPinBean.BgcsBean bgcsBean : items.get(position).bgcs) {
                            for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean listBean : bgcsBean.supGoodsList) {
                                if (listBean.isChecked) {
                                    // Only checked goods with a count above zero that are not
                                    // expired go into the request, with the count as a string. For
                                    // example, checked goods with counts 2 and 0 give one entry
                                    // with "2".
                                    int cot = listBean.count;

                                    if (cot > 0 && !listBean.expiryStatus)
                                        beans.add(new YouPinJieSuanBean(String.valueOf(cot), listBean.supGoodsId, listBean.supSubjectId));
                                }
                            }
                        }
                        // The list is sent as a JSON array string, and httpSettle is called even
                        // when no goods qualify.
                        String string = JSON.toJSONString(beans);

                        httpSettle(string, position);
                        Logger.info("httpYouPinJieSuan", string);
                    }
                }
            });

            //=============================
            // footer 需要计算出商品数量和商品的总金额
            //=============================
            refreshFooter(items.get(position), viewHolder.totalText, viewHolder.shipFeeLayout, viewHolder.shipFeeText, viewHolder.settleText);

            //=============================
            // item 商家模块
            //=============================
            for (int bgcsIndex = 0; bgcsIndex < items.get(position).bgcs.size(); bgcsIndex++) {
                final FoodFragYouPinBean.BgcsBean bgcsCopy = items.get(position).bgcs.get(bgcsIndex);
                // In edit mode every shop follows the activity's allChecked flag; outside edit
                // mode every shop is forced to checked. Both happen only while canSelect is true.
                if (((BasketActivity) activity).editMode) {
                    if (canSelect) {
                        if (((BasketActivity) activity).allChecked) {
                            bgcsCopy.isChecked = true;
                        } else bgcsCopy.isChecked = false;
                    }
                } else {
                    if (canSelect) {
                        bgcsCopy.isChecked = true;
                    }
                }

                View bgcsView = View.inflate(activity, R.layout.foodfrag_expand1, null);
                bgcsView.setContentDescription(bgcsCopy.name);
                // 点击店铺跳转至店铺页面
                View shopLayout = bgcsView.findViewById(R.id.ll_foodfragex1_dianpumingbuju);
                final CheckBox checkBox = (CheckBox) bgcsView.findViewById(R.id.cb_foodfragex1_cb);
                // 店铺名称
                TextView shopNameText = (TextView) bgcsView.findViewById(R.id.tv__foodfragex1_dianpuming);
                TextView pongeText = (TextView) bgcsView.findViewById(R.id.tv_foodfragex1_xieyetishi);
                // 联系店铺
                ImageView lianxiImageView = (ImageView) bgcsView.findViewById(R.id.iv_foodfragex1_liaotian);
                // 每个店铺的商品列表
                final LinearLayout goodsContainer = (LinearLayout) bgcsView.findViewById(R.id.ll_foodfragex1_ll);

                // footer
                final View couponLayout = bgcsView.findViewById(R.id.in_foodfragex1_coudan);
                // 免配送的显示
                TextView mianPeiSongText = (TextView) bgcsView.findViewById(R.id.tv_foodfragexcoudan_mianpeisong);
                final View divider = bgcsView.findViewById(R.id.tv_foodfragex1_xian);
                // YouPin rows hide the contact icon and the row-level coupon view.
                if (items.get(position).isYouPin) {
                    lianxiImageView.setVisibility(View.GONE);
                    viewHolder.couponView.setVisibility(View.GONE);
                }

                // ontouch 去对应的店铺里面
                shopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, YouPinDianPuActivity.class).
                                putExtra("supplierId", bgcsCopy.supplierId).
                                putExtra("fromBasket", "fromBasket"));
                    }
                });

                // 商家名称
                shopNameText.setText(bgcsCopy.name);
                // 刷新店铺商品的时候需要先移除所有的，再添加新的
                goodsContainer.removeAllViews();
                // 店铺还没达到起送费
                mianPeiSongText.setText("本店铺满" + bgcsCopy.orderStartPrice + "元免" + bgcsCopy.shipPrice + "元配送费");
                // 点击之后要去店铺的详情页面
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, YouPinDianPuActivity.class).
                                putExtra("supplierId", bgcsCopy.supplierId).putExtra("fromBasket", "fromBasket"));
                    }
                });

                // 配送费显示还是隐藏
                updateShipFeeVisibility(position, bgcsIndex, couponLayout, divider);

                // The goods-level resets repeat the shop-level rule. However,
                // updateShipFeeVisibility just above has already cleared canSelect, so here they
                // leave each goods entry's stored isChecked as it is.
                for (int goodsIndex = 0; goodsIndex < bgcs.get(bgcsIndex).supGoodsList.size(); goodsIndex++) {
                    if (((BasketActivity) activity).editMode) {
                        if (canSelect) {
                            if (((BasketActivity) activity).allChecked) {
                                bgcs.get(bgcsIndex).supGoodsList.get(goodsIndex).isChecked = true;
                            } else bgcs.get(bgcsIndex).supGoodsList.get(goodsIndex).isChecked = false;
                        }
                    } else {
                        if (canSelect) {
                            bgcs.get(bgcsIndex).supGoodsList.get(goodsIndex).isChecked = true;
                        }
                    }

                    // Final copies of the loop indices and views let the listener callbacks below
                    // refer to this goods entry, its shop and its row.
                    final int goodsPosition = goodsIndex;
                    final int bgcPosition = bgcsIndex;
                    final ItemHolder viewHolderCopy = viewHolder;
                    final View couponLayoutCopy = couponLayout;
                    final View dividerCopy = divider;
                    // Each goods entry gets its own FoodFragShangPinView, built from its bean and
                    // the row's isYouPin flag, and its callbacks keep the shop checkbox and the
                    // footer in step.
                    FoodFragShangPinView shangPinView = new FoodFragShangPinView(activity, bgcs.get(bgcsIndex).supGoodsList.get(goodsIndex), items.get(position).isYouPin, new FoodFragShangPinView.ItemActionListener() {
                        @Override
                        public void onEditClick(boolean canDelete) {

                        }

                        @Override
                        public void onCheckBoxClick(boolean isChecked) {

                            // The shop checkbox is set checked only when every goods entry that is
                            // not expired is checked. Expired entries are ignored, so a shop
                            // holding only expired goods counts as fully checked.
                            boolean isCanSend = true;
                            for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean : bgcsCopy.supGoodsList) {
                                if (!bean.isChecked && !bean.expiryStatus) {
                                    isCanSend = false;
                                    break;
                                }
                            }
                            if (isCanSend) {
                                // isCheckBox is raised around setChecked so that the shop checkbox
                                // listener, if it fires, does not push the state back down to
                                // every goods view. That listener still refreshes the fees and
                                // footer and stores isChecked.
                                bgcsCopy.isCheckBox = true;
                                checkBox.setChecked(true);
                                bgcsCopy.isCheckBox = false;
                            } else {
                                bgcsCopy.isCheckBox = true;
                                checkBox.setChecked(false);
                                bgcsCopy.isCheckBox = false;
                            }
                            // 配送费显示还是隐藏
                            updateShipFeeVisibility(position, bgcPosition, couponLayoutCopy, dividerCopy);
                            // footer 需要计算出商品数量和商品的总金额
                            refreshFooter(items.get(position), viewHolderCopy.totalText, viewHolderCopy.shipFeeLayout,
                                    viewHolderCopy.shipFeeText, viewHolderCopy.settleText);
                            // 更新全选的按钮
                            ((BasketActivity) activity).allFoodIsChose();
                        }

                        // A count change alters the shop total, so the free-shipping hint and the
                        // footer are recomputed.
                        @Override
                        public void onShopCuntChangeSuccess() {
                            // 配送费显示还是隐藏
                            updateShipFeeVisibility(position, bgcPosition, couponLayoutCopy, dividerCopy);
                            // footer 需要计算出商品数量和商品的总金额
                            refreshFooter(items.get(position), viewHolderCopy.totalText, viewHolderCopy.shipFeeLayout,
                                    viewHolderCopy.shipFeeText, viewHolderCopy.settleText);
                        }

                        @Override
                        public void onDeleteSuccess() {
                            // The deleted goods entry is removed by the index captured at bind
                            // time, then its shop and the whole row are dropped if they become
                            // empty. notifyDataSetChanged rebinds the rows, so the callbacks then
                            // capture fresh indices.
                            bgcsCopy.supGoodsList.remove(goodsPosition);
                            if (bgcsCopy.supGoodsList.size() == 0)
                                items.get(position).bgcs.remove(bgcPosition);
                            if (items.get(position).bgcs.size() == 0) {
                                items.remove(position);
                            }
                            notifyDataSetChanged();
                            // When no rows are left, the activity's showNoData is called.
                            if (items.size() == 0) {
                                ((BasketActivity) activity).showNoData();
                            }
                        }
                    });
                    goodsContainer.addView(shangPinView);
                }

                //商品全选的checkbox
                checkBox.setChecked(bgcsCopy.isChecked);
                // Final copies of the container, holder, index and views for the shop checkbox
                // listener.
                final LinearLayout goodsBox = goodsContainer;
                final ItemHolder viewHolderBox = viewHolder;
                final int bgcsIndexCopy = bgcsIndex;
                final View couponBox = couponLayout;
                final View dividerBox = divider;
                // Android calls this listener only when the checked state actually changes, so
                // calling setChecked with the current state does nothing.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // While isCheckBox is not raised, every goods view in the shop is set to
                        // the shop checkbox's new state.
                        if (!bgcsCopy.isCheckBox) {
                            for (int index = 0; index < goodsBox.getChildCount(); index++) {
                                FoodFragShangPinView shangpin = (FoodFragShangPinView) goodsBox.getChildAt(index);
                                if (isChecked) {
                                    shangpin.setChecked(true);
                                } else {
                                    shangpin.setChecked(false);
                                }
                            }
                        }
                        // 配送费显示还是隐藏
                        updateShipFeeVisibility(position, bgcsIndexCopy, couponBox, dividerBox);
                        // footer 需要计算出商品数量和商品的总金额
                        refreshFooter(items.get(position), viewHolderBox.totalText, viewHolderBox.shipFeeLayout, viewHolderBox.shipFeeText, viewHolderBox.settleText);
                        // The shop flag is stored after the footer refresh. calcShopTotal reads
                        // only the goods flags, so the totals do not depend on this flag.
                        bgcsCopy.isChecked = isChecked;
                    }
                });

                viewHolder.shopContainer.addView(bgcsView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setAblePayStatus(boolean b) {
        ablePay = b;
    }

    // 页面是否可支付
    private void updatePayable(FoodFragYouPinBean youPinBean) {
        // Payment starts allowed and becomes disallowed if any checked goods entry in any shop has
        // checkScope "0". Unchecked entries never block payment.
        ablePay = true;

        for (FoodFragYouPinBean.BgcsBean bean : youPinBean.bgcs) {
            for (int index = 0; index < bean.supGoodsList.size(); index++) {
                FoodFragYouPinBean.BgcsBean.SupGoodsListBean goodBean = bean.supGoodsList.get(index);
                String checkScope = goodBean.checkScope;
                boolean isChecked = goodBean.isChecked;
               if ("0".equals(checkScope) && isChecked) {
                    ablePay = false;
                }
            }
        }
    }

    private void httpSettle(final String orderJson, final int position) {
        // The loading dialog is dismissed in both the success and the failure callback.
        final Dialog dialog = CommonUtils.getLoading(activity);
        // The request carries one form parameter, supGoodsIds, holding the JSON array.
        String[][] strs = {{"supGoodsIds", orderJson}};
        Logger.info("httpYouPinJieSuan", orderJson);
        HttpManager.httpPost2(activity, ApiUrls.URL_YOUPIN_SETTLE, "requestmodel", strs, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String backJson) {
                if (dialog != null)
                    dialog.dismiss();
                YouPinJieSuanResultBean youPinJieSuanResultBean = JSON.
                        parseObject(backJson, YouPinJieSuanResultBean.class);
                String op_flag = youPinJieSuanResultBean.op_flag;
                // On success, the server's totals replace the locally computed ones before the
                // whole bean is handed to the pay screen. Each returned value must be a numeric
                // string for new BigDecimal, and the bean must be Serializable for the cast to
                // succeed.
                if ("success".equals(op_flag)) {
                    items.get(position).mZhongJinE = new BigDecimal(youPinJieSuanResultBean.totalPrice);
                    items.get(position).mZhongPeiSongFei = new BigDecimal(youPinJieSuanResultBean.shipPrice);
                    items.get(position).isPostFree = youPinJieSuanResultBean.isPostFree;
                    items.get(position).newShipPrice = new BigDecimal(youPinJieSuanResultBean.newShipPrice);
                    Intent intent = new Intent(activity, GoodGoodsPayActivity.class);
                    intent.putExtra("order_str", orderJson);
                    intent.putExtra("FoodFragYouPinBean", (Serializable) items.get(position));
                    activity.startActivity(intent);
                    AnalyticsUtils.onEvent("优品付款","去结算");
                } else {
                    // A fixed failure message is shown when the server gives no info text.
                    CommonUtils.Toast(TextUtils.isEmpty(youPinJieSuanResultBean.info) ?
                            "结算订单失败!" : youPinJieSuanResultBean.info);
                }
            }

            @Override
            public void onFail(int flag, String errorMsg) {
                if (dialog != null)
                    dialog.dismiss();
                // After dismissing the dialog, the listener's default failure handling runs.
                super.onFail(flag, errorMsg);
            }
        });
    }

    // 店铺满多少钱免配送费,此方法用于改变商家显示的界面
    private void updateShipFeeVisibility(int position, int bgcsIndexCopy, View couponLayout, View divider) {
        // Compares the shop's checked total with its orderStartPrice. For example, checked goods
        // at 3.50×2 plus 1×1 give 8; against a start price of 10, cmp is below zero and the coupon
        // hint stays visible. At 10 or more the hint is hidden, and the divider ends up hidden in
        // both branches.
        final ArrayList<FoodFragYouPinBean.BgcsBean> bgcsList = items.get(position).bgcs;
        BigDecimal currentBgcBigDecimal = calcShopTotal(bgcsList.get(bgcsIndexCopy));
        int cmp = currentBgcBigDecimal.compareTo(new BigDecimal(bgcsList.get(bgcsIndexCopy).orderStartPrice));
        if (cmp >= 0) {
            couponLayout.setVisibility(View.GONE);
            divider.setVisibility(bgcsIndexCopy == bgcsList.size() - 1 ? View.GONE : View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
        // Clearing canSelect here stops the forced check-state resets in getView until a caller
        // sets the flag true again.
        canSelect = false;
    }

    // 计算价格
    private void refreshFooter(FoodFragYouPinBean youPinBean, TextView totalText, View shipFeeLayout, TextView shipFeeText, TextView settleText) {
        //=============================
        // footer 需要计算出商品数量和商品的总金额
        //=============================
        sumBgcsTotals(youPinBean);
        // Runs after sumBgcsTotals, so ablePay reflects the same checked flags as the totals just
        // computed.
        updatePayable(youPinBean);
        // The inner check repeats this condition, so it is never true there; zero fee always hides
        // the text. A positive fee makes the text visible again.
        if (youPinBean.mZhongPeiSongFei.compareTo(BigDecimal.ZERO) > 0) {
            shipFeeText.setVisibility(View.VISIBLE);
            shipFeeText.setText("含" + CommonUtils.getNumWithTwo(youPinBean.mZhongPeiSongFei) + "元配送费");
        } else {
            if (youPinBean.mZhongPeiSongFei.compareTo(BigDecimal.ZERO) > 0) {
                shipFeeText.setText("已免" + CommonUtils.getNumWithTwo(youPinBean.mZhongPeiSongFei) + "元配送费");
            } else {
                shipFeeText.setVisibility(View.GONE);
            }
        }
        // The shown total includes the shipping fee: a goods sum of 20 plus a fee of 5 shows as
        // 25, formatted by getNumWithTwo.
        totalText.setText("¥" + CommonUtils.getNumWithTwo(youPinBean.mZhongJinE.add(youPinBean.mZhongPeiSongFei)));

        // The settle button is enabled only when the goods total is positive and updatePayable
        // left ablePay true. Otherwise it is disabled and given the alternate background and text
        // colour.
        if (youPinBean.mZhongJinE.compareTo(BigDecimal.ZERO) > 0 && ablePay) {
            settleText.setEnabled(true);
            settleText.setBackgroundResource(R.drawable.rectangle_ffd801_10);
            settleText.setTextColor(activity.getResources().getColor(R.color.c_time0113_653a08));
        } else {
            settleText.setEnabled(false);
            settleText.setBackgroundResource(R.drawable.tv_pay_false_bg);
            settleText.setTextColor(activity.getResources().getColor(R.color.c_time0113_fff));
        }
    }

    // 价格的计算
    private void sumBgcsTotals(FoodFragYouPinBean youPinBean) {
        // Both totals restart at zero and are rebuilt from every shop. For shops totalling 8
        // (start price 10, ship price 5), 0, and 12 (start price 10), the sum is 20 and the fee is
        // 5. Only a shop whose total is positive but below its start price adds its shipPrice.
        youPinBean.mZhongJinE = new BigDecimal(0);
        youPinBean.mZhongPeiSongFei = new BigDecimal(0);
        for (FoodFragYouPinBean.BgcsBean bgcsBean : youPinBean.bgcs) {
            BigDecimal currentBgcBigDecimal = calcShopTotal(bgcsBean);
            youPinBean.mZhongJinE = youPinBean.mZhongJinE.add(currentBgcBigDecimal);
            if (currentBgcBigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
                // 当前商家不用算配送费
            } else if (currentBgcBigDecimal.compareTo(new BigDecimal(bgcsBean.orderStartPrice)) >= 0) {
                // 当前商家已经超过起送费，不用算配送费
            } else {
                youPinBean.mZhongPeiSongFei = youPinBean.mZhongPeiSongFei.add(new BigDecimal(bgcsBean.shipPrice));
            }
        }
    }

    private BigDecimal calcShopTotal(FoodFragYouPinBean.BgcsBean bgcsBean) {
        BigDecimal currentBgcBigDecimal = new BigDecimal(0);
        for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean goodsBean :
                bgcsBean.supGoodsList) {
            // Only checked goods that are not expired count, each as supStorePrice times count.
            // The price and count must parse as numbers for BigDecimal.
            if (goodsBean.isChecked && !goodsBean.expiryStatus) {
                BigDecimal goodPrice = new BigDecimal(goodsBean.supStorePrice).multiply
                        (new BigDecimal(goodsBean.count));
                currentBgcBigDecimal = currentBgcBigDecimal.add(goodPrice);
            }
        }
        // The shop total is also kept in dianPuJinE on the bean, so each recalculation overwrites
        // it.
        bgcsBean.dianPuJinE = currentBgcBigDecimal;
        return currentBgcBigDecimal;
    }

    /**
     * Cached child views of one row, set as the row's tag so that recycled rows skip findViewById.
     */
    private class ItemHolder {
        public LinearLayout rootLayout;      // 根布局
        public ImageView youPinIcon;         // 优品图标显示
        public TextView cuisineText;         // 当前所处的菜市场
        public View couponView;              // 凑单布局
        public TextView totalText;           // 购物车的总金额
        public TextView shipFeeText;         // 含配送费
        public TextView settleText;          // 结算按钮
        public View shipFeeLayout;           // 配送费布局
        public LinearLayout shopContainer;   // 商家的容器
    }

}
