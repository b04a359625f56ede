/*
 * Shows a full-screen popup for adding a dish's ingredients to the shopping basket.
 * setMenuBeanData must be called before the other data methods. It stores the bean, sets up the
 * AddBuyView, and adds one MenuMaterialForShopView per selected good: main goods go in one section
 * and auxiliary goods in another, and a section that ends up empty is hidden. updateTotalMoney
 * sums price times quantity over every selected good. The basket button and the AddBuyView's
 * basket action both post the selected goods with a positive count to the server. On success, the
 * bought count, minus goods the server reports as not bought, is passed to the hosting
 * MenuFoodDeailsActivity.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.MenuFoodAddMetarialBean;
import com.pelrevio.www.bean.MenuFoodMaterialBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.MenuFoodDeailsActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.CommodityLabelView;
import com.pelrevio.www.view.MenuMaterialForShopView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiUrls;

public class MenuFoodMaterialPopup extends PopupWindow {
    private MenuFoodMaterialBean menuBean;
    private LinearLayout topLayout;
    private Context context;
    private AddBuyView addBuyView;
    private CommodityLabelView totalMoneyView;
    private LinearLayout belowLayout;
    private LinearLayout mainMaterialLayout;
    private LinearLayout nextMaterialLayout;
    private TextView addCartButton;
    private TextView dishNameView;
    private ImageView closeButton;
    private View popupView;
    private View rootView;
    /**
     * Rebuilt by each submitSelectedGoods call; deductBoughtCount reads the list from the most
     * recent submit when the response arrives.
     */
    private ArrayList<MenuFoodMaterialBean.Goods.SpuListBean> selectedGoods;
    /**
     * Running sum of num over the submitted goods; callers reset it to 0 before each submit,
     * because submitSelectedGoods only adds to it.
     */
    private int buyCount = 0;
    private LinearLayout mainMaterialContainer;
    private LinearLayout nextMaterialContainer;

    /**
     * context must be a MenuFoodDeailsActivity, because submitSelectedGoods casts it to that class
     * and to Activity.
     */
    public MenuFoodMaterialPopup(Context context) {
        popupView = popupView;
        this.context = context;
        initView(context);
    }

    public void loginRefresh() {
        addBuyView.loginRefresh();
    }

    /**
     * Requires setMenuBeanData to have run first, since menuBean is null until then.
     */
    public void refreshData() {
        addBuyView.setAreaId(menuBean.marketId);
    }

    /**
     * This method and setCailanziEnableClick switch the basket button between clickable and not,
     * and swap its background color resource to match.
     */
    public void setCailanziAbleClick() {
        addCartButton.setBackgroundResource(R.color.c_time0113_ff0034);
        addCartButton.setClickable(true);
    }

    public void setCailanziEnableClick() {
        addCartButton.setBackgroundResource(R.color.c_time0113_ccc);
        addCartButton.setClickable(false);
    }

    /**
     * Calling it again adds views on top of the existing ones, because the two layouts are not
     * cleared first.
     */
    public void setMenuBeanData(MenuFoodMaterialBean menuBean) {
        this.menuBean = menuBean;
        addBuyView.setAreaId(menuBean.marketId);
        addBuyView.init("", 2);
        dishNameView.setText(menuBean.dishesVarietyName);

        for (int i = 0; i < menuBean.main.size(); i++) {
            for (int j = 0; j < menuBean.main.get(i).goods.size(); j++) {
                MenuFoodMaterialBean.Goods.SpuListBean goods = menuBean.main.get(i).goods.get(j);
                // A view is created for every good but added only when seleted is "1"; each view
                // gets the bean, true for the main section (false for auxiliary), and the group
                // index i.
                MenuMaterialForShopView menuMaterialForShopView = new MenuMaterialForShopView(context, this);
                menuMaterialForShopView.setMenuFoodMaterialBean(menuBean, true, i);
                if ("1".equals(goods.seleted)) {
                    menuMaterialForShopView.setViewData(goods);
                    mainMaterialLayout.addView(menuMaterialForShopView);
                }
            }
        }
        // Checked after the loops, so the main section is hidden only when no good in any group
        // was selected; nothing here makes it visible again.
        if (mainMaterialLayout.getChildCount() == 0) {
            mainMaterialContainer.setVisibility(View.GONE);
        }
        for (int i = 0; i < menuBean.auxiliary.size(); i++) {
            for (int j = 0; j < menuBean.auxiliary.get(i).goods.size(); j++) {
                MenuFoodMaterialBean.Goods.SpuListBean goods = menuBean.auxiliary.get(i).goods.get(j);
                MenuMaterialForShopView menuMaterialForShopView = new MenuMaterialForShopView(context, this);
                menuMaterialForShopView.setMenuFoodMaterialBean(menuBean, false, i);
                if ("1".equals(goods.seleted)) {
                    menuMaterialForShopView.setViewData(goods);
                    nextMaterialLayout.addView(menuMaterialForShopView);
                }
            }
        }

        Logger.e("ll_below_next_material.getChildCount()  "+nextMaterialLayout.getChildCount());
        // Same rule for the auxiliary section: it is hidden when none of its goods were added.
        if (nextMaterialLayout.getChildCount() == 0) {
            nextMaterialContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the total from scratch over both sections instead of keeping a running sum;
     * store_price must parse as a float, or a NumberFormatException is thrown.
     */
    public void updateTotalMoney() {
        float totalMoney = 0.0f;
        for (int i = 0; i < menuBean.main.size(); i++) {
            for (int j = 0; j < menuBean.main.get(i).goods.size(); j++) {
                MenuFoodMaterialBean.Goods.SpuListBean goods = menuBean.main.get(i).goods.get(j);

                if ("1".equals(goods.seleted)) {
                    //选中，累加总价
                    totalMoney = totalMoney + Float.parseFloat(goods.store_price) * goods.num;
                }
            }
        }


        for (int i = 0; i < menuBean.auxiliary.size(); i++) {
            for (int j = 0; j < menuBean.auxiliary.get(i).goods.size(); j++) {
                MenuFoodMaterialBean.Goods.SpuListBean goods = menuBean.auxiliary.get(i).goods.get(j);

                if ("1".equals(goods.seleted)) {
                    //选中，累加总价
                    totalMoney = totalMoney + Float.parseFloat(goods.store_price) * goods.num;
                }
            }
        }

        // The ##0.00 pattern keeps two decimals and at least one integer digit, so a total of 0.5
        // shows as 0.50 and 0 as 0.00.
        totalMoneyView.setText("已选套餐¥" + new DecimalFormat("##0.00").format(totalMoney));
    }

    /**
     * Called from initView only after every view field has been looked up, because each listener
     * is attached to one of them.
     */
    private void initListeners() {
        //关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //底部布局监听，空点击
        belowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //顶部布局监听
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //加入菜篮子按钮
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // buyCount is reset because submitSelectedGoods only adds to it; dismiss runs
                // right after the request is sent, without waiting for the response.
                buyCount = 0;
                //先加入菜篮子
                submitSelectedGoods();
                //再关闭
                dismiss();
            }
        });

        addBuyView.setOnBuyListener(new AddBuyView.BuyListener() {
            @Override
            public void buyAdd() {
            }

            @Override
            public void buySubtract() {

            }

            @Override
            public void buyBasket() {
                // Same reset-then-submit order as the basket button, but the popup stays open
                // here.
                buyCount = 0;
                submitSelectedGoods();
            }
        });

        // Lets the AddBuyView ask this popup to close.
        addBuyView.setOnBuyDismiss(new AddBuyView.BuyDismissListener() {
            @Override
            public void buyDismiss() {
                dismiss();
            }
        });
    }

    /**
     * The views are looked up before initListeners, which dereferences them, and the content view
     * is set last.
     */
    private void initView(final Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.menufood_materail_pop, null);
        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_first);
        belowLayout = (LinearLayout) rootView.findViewById(R.id.ll_below);
        mainMaterialLayout = (LinearLayout) rootView.findViewById(R.id.ll_below_main_material);
        mainMaterialContainer = (LinearLayout) rootView.findViewById(R.id.ll_below_main_material_contain);
        nextMaterialLayout = (LinearLayout) rootView.findViewById(R.id.ll_below_next_material);
        nextMaterialContainer = (LinearLayout) rootView.findViewById(R.id.ll_below_next_material_contain);
        addCartButton = (TextView) rootView.findViewById(R.id.tv_add_into_cailanzi);
        TextView totalMoneyView1 = (TextView) rootView.findViewById(R.id.tv_total_money);
        dishNameView = (TextView) rootView.findViewById(R.id.tv_dishname);
        ScrollView popScrrollView = (ScrollView) rootView.findViewById(R.id.scroll_view_pop);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_guanbi);
        addBuyView = (AddBuyView) rootView.findViewById(R.id.abv_food_buy);
        totalMoneyView = (CommodityLabelView) rootView.findViewById(R.id.clv_materail_pop);

        initListeners();

        //进行popupWindow的显示设置
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置允许在外点击消失
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        //刷新布局
        update();
        setContentView(rootView);
    }

    /**
     * Collects goods from both sections whose seleted is "1" and whose num is above 0, and adds
     * their num to buyCount. It then posts them as {"goods":[{goods_id, goods_count,
     * ingredientId}]} in the params entry of a requestmodel form.
     */
    private void submitSelectedGoods() {
        selectedGoods = new ArrayList<>();
        //1、先获取选中的数据
        for (int i = 0; i < menuBean.main.size(); i++) {
            for (int j = 0; j < menuBean.main.get(i).goods.size(); j++) {
                // Example: after a reset to 0, a main good with num 2 and an auxiliary good with
                // num 3 leave buyCount at 5; a selected good with num 0 is skipped.
                if ("1".equals(menuBean.main.get(i).goods.get(j).seleted) && menuBean.main.get(i).goods.get(j).num > 0) {
                    selectedGoods.add(menuBean.main.get(i).goods.get(j));
                    buyCount = buyCount + menuBean.main.get(i).goods.get(j).num;
                }
            }
        }

        for (int i = 0; i < menuBean.auxiliary.size(); i++) {
            for (int j = 0; j < menuBean.auxiliary.get(i).goods.size(); j++) {
                if ("1".equals(menuBean.auxiliary.get(i).goods.get(j).seleted) && menuBean.auxiliary.get(i).goods.get(j).num > 0) {
                    selectedGoods.add(menuBean.auxiliary.get(i).goods.get(j));
                    buyCount = buyCount + menuBean.auxiliary.get(i).goods.get(j).num;
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int x = 0; x < selectedGoods.size(); x++) {
                JSONObject goods = new JSONObject();
                if (selectedGoods.get(x).num > 0) {
                    goods.put("goods_id", selectedGoods.get(x).goods_id);
                    goods.put("goods_count", selectedGoods.get(x).num);

                    goods.put("ingredientId", selectedGoods.get(x).ingredientId);
                    // Index x follows selectedGoods, so the array entries line up one to one with
                    // the collected goods.
                    jsonArray.put(x, goods);
                }
            }
            jsonObject.put("goods", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //上传数据
        String addCartUrl = ApiUrls.ADD_INGREDIENT_CART;
        Map<String, String> map = new HashMap<>();
        // Casts context to MenuFoodDeailsActivity and passes that activity's context field to the
        // helper.
        HttpHelpImp httpHelpImp = new HttpHelpImp(((MenuFoodDeailsActivity) context).context, addCartUrl);
        map.put("params", jsonObject.toString());
        httpHelpImp.setPostParams("requestmodel", map);

        // The loading dialog is closed in both callbacks, with a null check in case getLoading
        // returns none.
        final Dialog loading = CommonUtils.getLoading(context);

        HttpManager.httpPost(httpHelpImp, (Activity) context, new OkHttpListener() {
            @Override
            public void onFail(int statusCode, String error_msg) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                super.onFail(statusCode, error_msg);
            }

            @Override
            public void onSuccess(int statusCode, String data) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                MenuFoodAddMetarialBean bean = JSON.parseObject(data, MenuFoodAddMetarialBean.class);
                // On success, shows goodsInfo or a default message and reloads the AddBuyView. It
                // then subtracts the not-bought goods from buyCount before reporting the count as
                // a string; any other op_flag only shows info when it is not empty.
                if ("success".equals(bean.op_flag)) {
                    if (StringUtils.isEmpty(bean.goodsInfo)) {
                        CommonUtils.Toast("加入菜篮子成功");
                    } else {
                        CommonUtils.Toast(bean.goodsInfo);
                    }
                    addBuyView.initData();

                    //清除 未购买的商品数量
                    String notBuyGoodsId = bean.goodsIds;
                    if (!TextUtils.isEmpty(notBuyGoodsId)) {
                        deductBoughtCount(notBuyGoodsId);
                    }
                    //设置购买数量
                    ((MenuFoodDeailsActivity) context).updateBuyCount("" + buyCount);
                } else {
                    if (!StringUtils.isEmpty(bean.info))
                        CommonUtils.Toast(bean.info);
                }
            }
        });
    }

    /**
     * notBuyGoodsId is a comma-separated list of goods ids, compared exactly without trimming.
     * Example: buyCount 5 from goods A with num 2 and B with num 3, and a reply of "B", leaves 2.
     * An id listed twice is subtracted twice, and each selected goods_id must be non-null.
     */
    private void deductBoughtCount(String notBuyGoodsId) {
        String[] notBuy = notBuyGoodsId.split(",");
        for (int i = 0; i < selectedGoods.size(); i++) {
            for (int j = 0; j < notBuy.length; j++) {
                if (selectedGoods.get(i).goods_id.equals(notBuy[j])) {
                    int deductCount = selectedGoods.get(i).num;
                    buyCount = buyCount - deductCount;
                }
            }
        }
    }

    public void setListener(MenuMaterialListener listener) {

    }

    public interface MenuMaterialListener {

    }
}
