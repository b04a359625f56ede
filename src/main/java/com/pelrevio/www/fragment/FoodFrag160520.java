/*
 * Shows the shopping basket: it fetches the basket list over HTTP, builds one FoodMarket row per
 * returned entry inside foodContainer, and copies the session's default address into both the
 * header labels and the shared MyApp fields. Clearing starts at the image_clear button, whose
 * confirmation dialog gets a ClearConfirmListener holding this fragment. foodClear clears the rows
 * whose tag matches, and foodClearall clears every row; both send one clearArea request per row,
 * and each request's ClearAreaCallback gets the row view, its food ids and its count. The row
 * animation, cart database delete and cart broadcast helpers take those values. onCreateView must
 * run first, because every other method uses the views it binds.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.dialogplus.DialogPlus;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.DefaultAddress;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.common.ApiUrls;
import com.pelrevio.www.common.AppSession;
import com.pelrevio.www.db.dao.CartDao;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.view.FoodMarket;
import com.pelrevio.www.view.dialog.ConfirmDialog;
import com.pelrevio.www.widget.LoadProgressView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜篮子界面
 */
public class FoodFrag160520 extends BasicFragment implements View.OnClickListener, FoodMarket.FoodMarketListener {

    /**
     * Shared application object; showAddress writes the user name, phone, address id and full
     * address into it before filling the labels.
     */
    private MyApp myApp;
    private TextView addressText;
    private TextView infoText;
    private TextView nameText;
    private TextView phoneText;
    LoadProgressView loadProgress;
    ImageView clearImage;
    private LinearLayout foodContainer;
    private LinearLayout infoLayout;


    /**
     * Only fromAs writes this, and it skips blank input, so it holds the last non-blank value or
     * the empty default; nothing in this class reads it.
     */
    private String from = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化Application
        myApp = MyApp.getSingleInstance();
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied at
        // this point.
        View view = inflater.inflate(R.layout.fragment_food, null);
        foodContainer = (LinearLayout) view.findViewById(R.id.line_market);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        loadProgress = (LoadProgressView) view.findViewById(R.id.loading);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        clearImage = (ImageView) view.findViewById(R.id.image_clear);
        infoLayout = (LinearLayout) view.findViewById(R.id.ll_info);
        infoText = (TextView) view.findViewById(R.id.tv_info);

        // Starts with the clearno image; showFoodList switches it to clearall only in its
        // empty-list branch.
        clearImage.setImageResource(R.drawable.clearno);
        clearImage.setOnClickListener(this);
        titleText.setText("菜篮子");
        // The list request runs each time the view is created, not in onResume, so returning to a
        // kept view does not reload it.
        loadFoodList();
        return view;
    }
    public void setLinearLayout() {
        infoLayout.setVisibility(View.VISIBLE);
    }

    public void fromAs(String from) {
        if (!StringUtils.isBlank(from)) {
            this.from = from;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("FoodFrag", "onResume");
    }

    /** 加载菜篮子数据 **/
    void loadFoodList() {
        String url = ApiUrls.BUY_FOOD_LIST;
        // Asynchronous GET; the reply goes to FoodListCallback, which is given this fragment.
        HttpManager.httpGet(new HttpHelpImp(myApp, url), getActivity(), new FoodListCallback(this));
    }

    /**
     * 解析返回结果
     *
     * @param result
     */
    void parseFoodList(String result) {
        try {
            BuyFoodList foodLists = JSON.parseObject(result, BuyFoodList.class);
            // op_flag must equal "success" exactly; a null parse result or a null op_flag throws,
            // and the catch sets load type 1, the same as a failure reply with no info text.
            if (foodLists.getOp_flag().equals("success")) {
                showFoodList(foodLists);
            } else {
                // When the server sends info text, it is shown as a message and the progress view
                // is left unchanged.
                if (!StringUtils.isBlank(foodLists.getInfo())) {
                    ViewUtils.showMessage(getActivity(), foodLists.getInfo());
                } else {
                    // 出现错误
                    loadProgress.setLoadType(1);
                }
            }
        } catch (Exception e) {
            e.toString();
            loadProgress.setLoadType(1);
        }
    }

    /**
     * 显示数据
     *
     * @param foodLists
     */
    private void showFoodList(BuyFoodList foodLists) {
        // A null getList() throws here and parseFoodList's catch turns it into load type 1; an
        // empty list takes the else branch.
        if (foodLists != null && foodLists.getList().size() > 0) {
            showAddress();
            loadProgress.setLoadType(4);
            // Old rows are removed first, so a reload replaces the rows instead of appending to
            // them.
            foodContainer.removeAllViews();
            List<BuyFood> lists = foodLists.getList();
            for (int i = 0; i < lists.size(); i++) {
                LogUtils.i("FoodFrag", "buy food size:" + lists.size());
                BuyFood buyFood = lists.get(i);
                FoodMarket foodMarket = new FoodMarket(getActivity());
                // The row index is passed as a string: three entries give the rows "0", "1" and
                // "2".
                foodMarket.initData(buyFood, i + "");
                foodMarket.setListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 5dp above and 10dp below each row, converted to pixels with dip2px.
                params.setMargins(0, ViewUtils.dip2px(5.0F), 0, ViewUtils.dip2px(10.0F));
                foodContainer.addView(foodMarket, params);
            }
        } else {
            foodContainer.removeAllViews();
            foodContainer.invalidate();
            LogUtils.i("FoodFrag", "AAAAAAAAAAAAAAAA");
            loadProgress.setLoadType(3);
            clearImage.setImageResource(R.drawable.clearall);
            // In the empty case the progress view gets an EmptyFoodListener bound to this
            // fragment.
            loadProgress.setFoodListener(new EmptyFoodListener(this));
        }
    }

    /**
     * 把位置信息按照格式初始化
     */
    private void showAddress() {
        DefaultAddress defaultAddress = AppSession.getDefaultAddress();
        String userName = defaultAddress.getUserName();
        String userPhone = defaultAddress.getUserPhone();
        myApp.userName = userName;
        myApp.userPhone = userPhone;
        myApp.addressId = defaultAddress.getAddreId();
        LogUtils.i("FoodFrag", "detail:" + defaultAddress.getDefaultAddress());
        // The detail text is appended with no separator: a default of "X Road" and a detail of
        // "5B" give "X Road5B".
        if (!StringUtils.isBlank(defaultAddress.getDetailAddress())) {
            myApp.fullAddress = defaultAddress.getDefaultAddress() + defaultAddress.getDetailAddress();
        } else {
            myApp.fullAddress = defaultAddress.getDefaultAddress();
        }
        LogUtils.i("FoodFrag", "food detail address:" + myApp.fullAddress);
        if (myApp.useShortAddress) {
            try {
                // Short mode shows the fourth space-separated token: "P C D Street" shows
                // "Street". "P C D" has only three tokens, so split[3] throws and the full address
                // is shown instead.
                String[] split = myApp.fullAddress.split(" ");
                addressText.setText(split[3]);
            } catch (Exception e) {
                e.toString();
                addressText.setText(myApp.fullAddress);
            }
        } else {
            addressText.setText(myApp.fullAddress);
        }
        nameText.setText(myApp.userName);
        phoneText.setText(myApp.userPhone);
    }

    /**
     * 清空标签与传入值相同的菜市场
     */
    @Override
    public void foodClear(String areaid) {

        // TalkingData 事件统计
        TCAgent.onEvent(getActivity(),"U_clearall" + AppSession.getUserIdToTalkData());
        // Only rows whose tag id equals areaid are cleared, and any other FoodMarket sets
        // othersLeft. No view is removed inside this loop, so the index stays valid. A null areaid
        // throws at equals.
        if (foodContainer != null && foodContainer.getChildCount() > 0) {
            boolean othersLeft = false;
            for (int i = 0; i < foodContainer.getChildCount(); i++) {
                View child = foodContainer.getChildAt(i);
                if (child instanceof FoodMarket) {
                    FoodMarket info = (FoodMarket) child;
                    String tagid = info.getTagId();
                    String areaid1 = info.getAreaId();
                    int price = info.getBuyTotalNumber();
                    String foodids = info.getTotalFoodId();
                    if (areaid.equals(tagid)) {
                        clearArea(areaid1, child, price, foodids);
                    } else {
                        othersLeft = true;
                    }
                }
            }

            // When no other market remains, the empty state is shown as soon as the requests are
            // sent, before any server reply arrives.
            if (!othersLeft) {
                loadProgress.setLoadType(3);
                loadProgress.setFoodListener(new ClearFoodListener(this));
            }
        }
    }

    /**
     * 清空所有菜市场
     */
    public void foodClearall() {
        // TalkingData 事件统计
        TCAgent.onEvent(getActivity(), "U_clearall" + AppSession.getUserIdToTalkData());
        // Every FoodMarket row gets its own request. The empty state and ClearAllFoodListener are
        // set right after the requests are sent, without waiting for replies.
        if (foodContainer != null && foodContainer.getChildCount() > 0) {

            for (int i = 0; i < foodContainer.getChildCount(); i++) {
                View child = foodContainer.getChildAt(i);
                if (child instanceof FoodMarket) {
                    FoodMarket info = (FoodMarket) child;
                    String cardId = info.getTagId();
                    String areaid1 = info.getAreaId();
                    int price = info.getBuyTotalNumber();
                    String foodids = info.getTotalFoodId();
                    clearArea(areaid1, child, price, foodids);
                }
            }

            loadProgress.setLoadType(3);
            loadProgress.setFoodListener(new ClearAllFoodListener(this));

        }

    }

    /**
     * 清空指定区域
     *
     * @param areaid
     */
    private void clearArea(String areaid, View child, int price, String foodids) {
        LogUtils.i("FoodFrag", "clear food ids :" + foodids);
        String url = ApiUrls.CLEAR_FOOD_AREA;
        // The area id is the only posted field, wrapped under the "requestmodel" key.
        Map<String, String> mPost = new HashMap<String, String>();
        mPost.put("area_id", areaid);
        HttpHelpImp helpImp = new HttpHelpImp(myApp, url);
        helpImp.setPostParams("requestmodel", mPost);
        // Each request gets its own progress dialog. That dialog, the row view, the food ids and
        // the count all go to ClearAreaCallback, so clearing three rows creates three dialogs.
        DialogPlus progress = ViewUtils.getProgress(getActivity());
        HttpManager.httpPost(helpImp, getActivity(), new ClearAreaCallback(this, progress, child, foodids, price));
    }

    /** 从购物车数据库中删除 **/
    final void deleteCartGoods(String str) {
        String id = AppSession.getUserId();
        // str holds food ids joined by ':'. "a:b" gives two Good records for the current user, and
        // both go to one batch delete. Because split drops trailing empty parts, "a:" gives only
        // one record.
        String[] split = str.split(":");
        ArrayList<Good> datas = new ArrayList<>();
        for (int j = 0; j < split.length; j++) {
            Good good = new Good();
            good.setUserId(id);
            good.setGoodId(split[j]);
            datas.add(good);
        }
        CartDao cartDao = new CartDao(getActivity());// 批量删除
        cartDao.clearGoodDb(datas);
    }

    /**
     * 清空所有内容后的操作
     *
     */
    void notifyCartCleared(int price) {
        // The buy count is reset to "0" before the broadcast with the action below is sent; the
        // price argument is not read.
        AppSession.setBuyCount("0");
        Intent intent = new Intent();
        intent.setAction("com.taocaimao.food");
        getActivity().sendBroadcast(intent);
    }

    /**
     * 清除指定的FoodMarket
     *
     * @param mChildAt
     */
    void animateRemove(View mChildAt) {
        // The measured height is read before animating so CollapseAnimation can shrink from it.
        // The set shares one interpolator and runs 1000 ms, fading alpha from 1.0 to 0.1 while the
        // row collapses.
        int height = mChildAt.getMeasuredHeight();
        // 动画
        CollapseAnimation animation = new CollapseAnimation(this, mChildAt, height);
        AlphaAnimation alp = new AlphaAnimation(1.00f, 0.1f);
        AnimationSet set = new AnimationSet(true);
        set.setDuration(1000);
        set.addAnimation(animation);
        set.addAnimation(alp);
        mChildAt.startAnimation(set);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_clear:
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定清空菜篮子吗？");
                dialog.show();
                // The OK listener is attached after show(); ClearConfirmListener receives both
                // this fragment and the dialog.
                dialog.setOkListener(new ClearConfirmListener(this, dialog));
                break;
        }
    }

    /**
     * Shows the info row and sets its text; setLinearLayout shows the same row without changing
     * the text.
     */
    public void infoset(String info) {
        infoLayout.setVisibility(View.VISIBLE);
        infoText.setText(info);

    }
}
