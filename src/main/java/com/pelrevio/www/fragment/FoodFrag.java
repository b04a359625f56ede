/*
 * Shows the basket screen as a list of featured goods from one request and a column of FoodMarket
 * views, one per market, from a second request. onResume calls httpYouPin. Its success rebuilds
 * app2.checkFoodMap, recounts buyCount and starts httpBuyFood. parseBuyFood then passes the result
 * to showBuyFood, which rebuilds the market views, adds their goods counts, stores the total in
 * AppPreferences and posts a CountBean. Clearing one market (foodClear) or all of them
 * (foodClearall) sends one clear request per market, and each success collapses that view, deletes
 * its goods from the local GoodsManager store and zeroes the stored count. Load type 2 is set when
 * a load starts, 1 on failure paths, 3 when nothing is left and 4 when either list has content.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.event.CountBean;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.YouPinBasketAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.FoodMarket;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.widget.LoadProgressView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Each FoodMarket built in showBuyFood gets this fragment as its clear listener, and onClick
 * serves both the clear-all icon and the address row.
 */
@Deprecated
public class FoodFrag extends BasicFragment implements FoodMarket.FoodClearListener, View.OnClickListener {

    private YouPinBasketAdapter adapter;
    private ListView listView;
    /**
     * Holds at most one FoodFragYouPinBean, added only when its bgcs is non-empty, and is the same
     * list the adapter wraps.
     */
    private ArrayList<FoodFragYouPinBean> youPinList = new ArrayList<>();
    private LoadProgressView loadProgressView;
    private TextView addressText, nameText, phoneText;
    private LinearLayout marketLayout, infoLayout;
    /**
     * App singleton whose checkFoodMap is replaced with a new map on every successful
     * featured-goods load.
     */
    private MyApp app2;
    /**
     * Running goods total: reset to 0 in the featured-goods response, raised there and in
     * showBuyFood, then written to AppPreferences.
     */
    private int buyCount;
    private ImageView rightIcon;

    @Override
    public void foodClear(String tagId) {
        if (marketLayout != null && marketLayout.getChildCount() > 0) {
            for (int i = 0; i < marketLayout.getChildCount(); i++) {
                View childAt = marketLayout.getChildAt(i);
                if (childAt instanceof FoodMarket) {
                    FoodMarket foodMarket = (FoodMarket) childAt;
                    String tagid = foodMarket.getTagId();
                    String areaId = foodMarket.getAreaId();
                    int b = foodMarket.getBuyTotalNumber();
                    String foodIds = foodMarket.getTotalFoodId();

                    if (tagId.equals(tagid)) {
                        clearMarket(areaId, childAt, b, foodIds);
                    }
                }
            }
            // When nothing else remains, the empty state is shown at once, while the clear
            // requests started above are still pending.
            if (marketLayout.getChildCount() == 1 && youPinList.isEmpty()) {
                loadProgressView.setLoadType(3);
            }
            // foodClick casts the host to MainActivity to switch to fragment 0, and
            // reloadDataClick reruns the full two-step load.
            loadProgressView.setFoodListener(new LoadProgressView.ClickListener() {

                @Override
                public void foodClick() {
                    ((MainActivity) getActivity()).showFrag(0);
                }

                @Override
                public void reloadDataClick() {
                    httpYouPin();
                }
            });
        }
    }

    /**
     * Posts a clear request for every market child and switches to type 3 straight away, then asks
     * the server to clear featured goods as well. That last request is sent even when no market
     * view exists.
     */
    public void foodClearall() {
        if (marketLayout != null && marketLayout.getChildCount() > 0) {
            for (int i = 0; i < marketLayout.getChildCount(); i++) {
                View childAt = marketLayout.getChildAt(i);
                if (childAt instanceof FoodMarket) {
                    FoodMarket foodMarket = (FoodMarket) childAt;
                    String tagId = foodMarket.getTagId();
                    String areaId = foodMarket.getAreaId();
                    int b = foodMarket.getBuyTotalNumber();
                    String foodIds = foodMarket.getTotalFoodId();
                    clearMarket(areaId, childAt, b, foodIds);
                }
            }
            loadProgressView.setLoadType(3);
            loadProgressView.setFoodListener(new LoadProgressView.ClickListener() {

                @Override
                public void foodClick() {
                    ((MainActivity) getActivity()).showFrag(0);
                }

                @Override
                public void reloadDataClick() {
                    httpYouPin();
                }
            });
        }

        HttpManager.httpGet2(getActivity(), ApiUrls.clearYouPin, new OkHttpListener() {
            @Override
            public void onSuccess(int inter, String o) {
                ABaseBean bean = JSON.parseObject(o, ABaseBean.class);
                if ("success".equals(bean.op_flag)) {
                    // Reloading starts with the featured goods and then the markets, so the screen
                    // is rebuilt from the server's state.
                    httpYouPin();
                } else {
                    // Falls back to a fixed message when the server gives no info text.
                    CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "\u6e05\u7a7a\u4f18\u54c1\u5931\u8d25!" : bean.info);
                }
            }
        });
    }

    /**
     * The clear icon asks for confirmation first; the address row opens address management, and
     * onResume then reloads the address on return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                final CustomDialog dialog = new CustomDialog(getActivity(), "\u786e\u5b9a\u6e05\u7a7a\u83dc\u7bee\u5b50\u5417\uff1f");
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        foodClearall();
                        // Greyed and disabled so it can't be pressed twice. showBuyFood turns it
                        // back on once either list has items.
                        rightIcon.setImageResource(R.drawable.clearno);
                        rightIcon.setEnabled(false);
                        dialog.dismiss();
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_foodfrag_dizhi:
                getActivity().startActivity(new Intent(getActivity(), MangeAddressActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app2 = MyApp.getSingleInstance();
        // Inflated with no parent, so layout attributes on the layout's root are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_food, null);
        marketLayout = (LinearLayout) view.findViewById(R.id.line_market);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        loadProgressView = (LoadProgressView) view.findViewById(R.id.loading);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        rightIcon.setVisibility(View.VISIBLE);
        infoLayout = (LinearLayout) view.findViewById(R.id.ll_info);
        TextView infoText = (TextView) view.findViewById(R.id.tv_info);
        listView = (ListView) view.findViewById(R.id.lv_foodfrag_el);

        view.findViewById(R.id.rl_foodfrag_dizhi).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.tv_title)).setText("\u83dc\u7bee\u5b50");
        (view.findViewById(R.id.iv_left)).setVisibility(View.GONE);

        // Needs listView and rightIcon found above, because setupList uses both. Data loading is
        // left to onResume.
        setupList();
        return view;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from another screen refreshes counts, lists and
        // the address.
        super.onResume();
        Logger.i("FoodFrag", "onResume");
        httpYouPin();
    }

    public void setLinearLayout() {
        // Only shows infoLayout; nothing in this class hides it again.
        this.infoLayout.setVisibility(View.VISIBLE);
    }

    /*
     * 优品
     */
    private void httpYouPin() {
        loadProgressView.setLoadType(2);
        Map<String, Object> params = new HashMap<>();
        params.put("lat", AppPreferences.getLat());
        params.put("lng", AppPreferences.getLng());
        params.put("province", AppPreferences.getDefaultAddress().sheng);
        OkHttpManager manager = OkHttpManager.getInstance(getActivity());
        manager.post(ApiUrls.youPinCart, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
                // A failed featured request never starts httpBuyFood, so the market column keeps
                // what it last showed.
                loadProgressView.setLoadType(1);
            }

            @Override
            public void onResponse(String response) {
                FoodFragYouPinBean bean = JSON.parseObject(response, FoodFragYouPinBean.class);
                if ("success".equals(bean.op_flag)) {
                    // The market request is only started after a successful featured response.
                    httpBuyFood();
                    // isYouPin is part of the checkFoodMap key below, so it is set before the map
                    // is built.
                    bean.isYouPin = true;
                    youPinList.clear();
                    // An empty bgcs leaves youPinList empty, which later decides between the empty
                    // and content states.
                    if (bean.bgcs.size() > 0) {
                        youPinList.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    app2.checkFoodMap = new HashMap<>();
                    buyCount = 0;
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = youPinList.get(i).bgcs
                                    .get(j).supGoodsList;
                            for (int k = 0; k < supGoodsList.size(); k++) {
                                FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean1 = supGoodsList.get(k);
                                // Key is the goods id joined with the flag, e.g. id "88" gives
                                // "88true".
                                app2.checkFoodMap.put(
                                        bean1.supGoodsId + youPinList.get(i).isYouPin,
                                        new CheckFood(bean1.supGoodsId, youPinList.get(i).isYouPin,
                                                bean1.supGoodsInventory, bean1.count));
                                // Expired goods add nothing. The others add the smaller of count
                                // and stock, so count 5 with stock 3 adds 3.
                                if (!bean1.expiryStatus) {
                                    buyCount += (bean1.count > bean1.supGoodsInventory) ? bean1.supGoodsInventory
                                            : bean1.count;
                                }
                            }
                        }
                    }
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "\u52a0\u8f7d\u83dc\u7bee\u5b50\u5931\u8d25" : bean.info);
                    loadProgressView.setLoadType(1);
                }
            }
        });
    }

    /**
     * GETs the basket list and passes the raw body to parseBuyFood; failure logs the body and sets
     * type 1.
     */
    private void httpBuyFood() {
        String url;
        HttpHelpImp helpImp = new HttpHelpImp(app2,
                url = ApiUrls.basketList);
        HttpManager.httpGet(helpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int inter, String o) {
                Logger.i("FoodFrag", "food error:" + o);
                loadProgressView.setLoadType(1);
                super.onFail(inter, o);
            }

            @Override
            public void onSuccess(int inter, String o) {
                Logger.i("FoodFrag", "FOOD RESPONSE-->" + o);
                parseBuyFood(o);
            }

        });
    }

    private void setupList() {
        // The adapter wraps youPinList itself, so clearing or refilling that list and notifying
        // updates the ListView.
        adapter = new YouPinBasketAdapter(getActivity(), youPinList);
        listView.setAdapter(adapter);
        rightIcon.setImageResource(R.drawable.clearno);
        rightIcon.setOnClickListener(this);
    }

    private void showAddress() {
        // Shows the estate and area joined by a space, then the contact name and phone.
        AddressOne address = AppPreferences.getDefaultAddress();
        addressText.setText(address.xiaoQu + " " + address.areaInfo);
        nameText.setText(address.trueName);
        phoneText.setText(address.telephone);
    }

    /**
     * Any exception thrown while parsing or building views, including a null op_flag, ends in type
     * 1.
     */
    private void parseBuyFood(String response) {
        try {
            BuyFoodList buyFood = JSON.parseObject(response, BuyFoodList.class);
            if (buyFood.getOp_flag().equals("success")) {
                showBuyFood(buyFood);
            } else {
                // With no info text the error state is set instead of a toast.
                if (!StringUtils.isBlank(buyFood.getInfo()))
                    CommonUtils.Toast(buyFood.getInfo());
                else
                    loadProgressView.setLoadType(1);
                // Featured items keep the content state visible even when the market request
                // reports failure, overriding the branch above.
                if (youPinList.size() > 0) {
                    loadProgressView.setLoadType(4);
                }
            }
        } catch (Exception e) {
            e.toString();
            loadProgressView.setLoadType(1);

        }
    }

    private void showBuyFood(BuyFoodList buyFoodList) {
        showAddress();
        // Views are removed and rebuilt on every response, so collapsed views from earlier clears
        // are dropped here.
        marketLayout.removeAllViews();
        if (buyFoodList != null && buyFoodList.getList().size() > 0) {
            loadProgressView.setLoadType(4);
            rightIcon.setEnabled(true);
            rightIcon.setImageResource(R.drawable.clearall);

            List<BuyFood> buyFoods = buyFoodList.getList();
            for (int i = 0; i < buyFoods.size(); i++) {
                Logger.i("FoodFrag", "buy food size:" + buyFoods.size());
                BuyFood buyFood = buyFoods.get(i);
                FoodMarket fm = new FoodMarket(getActivity());
                // The index string becomes the tag that foodClear compares against.
                fm.initData(buyFood, "" + i);
                fm.setListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int padding = CommonUtils.dip2px(5);
                int margin = CommonUtils.dip2px(10);
                // 5dp above and 10dp below each market, with no side margins.
                params.setMargins(0, padding, 0, margin);
                marketLayout.addView(fm, params);
                // 计算应当有的数量
                List<Store> stores = buyFood.getStores();
                for (Store store : stores) {
                    List<Food> goods = store.getGoods();
                    for (Food bean : goods) {
                        // Adds to the featured total. For example, a featured total of 3 plus
                        // goods counts 2 and 4 stores 9. A non-numeric count throws, and
                        // parseBuyFood turns that into type 1 before anything is stored.
                        this.buyCount += Integer.parseInt(bean.getGoods_count());
                    }
                }
            }
        } else {
            // With no markets, featured items alone keep the clear icon active.
            if (youPinList.size() > 0) {
                rightIcon.setEnabled(true);
                rightIcon.setImageResource(R.drawable.clearall);
                loadProgressView.setLoadType(4);
            } else {
                Logger.i("FoodFrag", "AAAAAAAAAAAAAAAA");
                loadProgressView.setLoadType(3);
                rightIcon.setImageResource(R.drawable.clearno);
                rightIcon.setEnabled(false);
                loadProgressView.setFoodListener(new LoadProgressView.ClickListener() {

                    @Override
                    public void foodClick() {
                        ((MainActivity) getActivity()).showFrag(0);
                    }

                    @Override
                    public void reloadDataClick() {
                        httpYouPin();
                    }
                });
            }
        }
        // Stored and announced even when both lists are empty, so listeners of CountBean refresh
        // their badge.
        AppPreferences.setBuyCount(String.valueOf(buyCount));
        EventBus.getDefault().post(new CountBean()); // 显示购物车数量
    }

    private void resetBuyCount() {
        // Sets the stored count to zero outright, however many goods the other markets still hold.
        AppPreferences.setBuyCount("0");
        EventBus.getDefault().post(new CountBean()); // 显示购物车数量
    }

    /**
     * Posts the market's area id under "requestmodel". The loading dialog is dismissed on both
     * outcomes, and the view and local goods are only removed after the server reports success.
     */
    private void clearMarket(String areaid, final View childAt, final int b, final String foodIds) {
        Logger.i("FoodFrag", "clear food ids :" + foodIds);
        String url;
        Map<String, String> m = new HashMap<String, String>();
        m.put("area_id", areaid);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app2,
                url = ApiUrls.CLEAR_MARKET_CART);
        httpHelpImp.setPostParams("requestmodel", m);
        final Dialog loading = CommonUtils.getLoading(getActivity());
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            public void onFail(int inter, String o) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(inter, o);
            }

            public void onSuccess(int inter, String o) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                ABaseBean bean = JSON.parseObject(o, ABaseBean.class);
                if ("success".equals(bean.op_flag)) {
                    collapseView(childAt);
                    clearGoodIds(foodIds);
                    resetBuyCount();
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "\u6e05\u7a7a\u83dc\u7bee\u5b50\u5931\u8d25!" : bean.info);
                }
            }
        });
    }


    /**
     * Splits colon-separated ids, e.g. "12:15", into one Good per id tagged with the current user,
     * and removes them from the local store in one call.
     */
    private void clearGoodIds(String foodIds) {
        String userId = AppPreferences.getUserId();
        String[] ids = foodIds.split(":");
        ArrayList<Good> goods = new ArrayList<Good>();
        for (int i = 0; i < ids.length; i++) {
            Good good = new Good();
            good.setUserId(userId);
            good.setGoodId(ids[i]);
            goods.add(good);
        }
        new GoodsManager(getActivity()).clearGoodDb(goods);
    }

    private void collapseView(final View view) {
        // Uses the measured height from the last layout pass as the starting height.
        final int oldHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Shrinks linearly to 0 as interpolatedTime goes from 0 to 1; with a height of
                // 200, time 0.25 gives 150.
                layoutParams.height = oldHeight - (int) (oldHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework the animation changes the view's bounds.
                return true;
            }
        };
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
        // Both animations share the set's interpolator and its 1000 ms duration, so height and
        // fade move together.
        AnimationSet set = new AnimationSet(true);
        set.setDuration(1000);
        set.addAnimation(a);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
    }
}
