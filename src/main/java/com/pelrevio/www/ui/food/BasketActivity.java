/*
 * Shows the shopping basket, which combines one group of special cart goods (youPinList, fetched
 * from YOUPIN_CART_LIST) with ordinary cart goods grouped by market (buyFoodList, fetched from
 * CART_LIST). Each onResume resets edit mode and starts the chain httpYouPin → loadBasketData →
 * handleBasketResponse → showBuyFoodList. The ordinary list is therefore requested only after the
 * youPin request succeeds, and buyCount is reset in the first step and added to in the last before
 * it is saved with AppPreferences.setBuyCount. Selection state lives in the beans themselves, as
 * isChecked on youPin entries and isBuy on Food; onClick changes it and refleshView shows it by
 * rebuilding the FoodMarket views. A confirmed delete removes ordinary goods first, then the
 * checked youPin goods, and ends by reloading through httpYouPin.
 */
package com.pelrevio.www.ui.food;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.LowPriceActivityGoods;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.FoodFragView;
import com.pelrevio.www.view.FoodMarket;
import com.pelrevio.www.view.SildingFinishLayout;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.view.share.ShopOptionPopup;
import com.pelrevio.www.widget.LoadProgressView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the FoodClearListener of every FoodMarket it builds, so each market reports
 * its own clearing through foodClear, using its list index as the id.
 */
public class BasketActivity extends BasicActivity implements FoodMarket.FoodClearListener, View.OnClickListener {
    /**
     * Rebuilt on every onResponse of httpYouPin, whatever the op_flag, but not on a network error;
     * it is null until the first response arrives, which is why refleshView checks it.
     */
    FoodFragView foodFragView;

    private SildingFinishLayout slidingFinishLayout;
    /**
     * Holds at most one bean, because httpYouPin clears it and adds the parsed response only when
     * that response's bgcs list is non-empty; showNoData and the delete code read only this single
     * group.
     */
    private ArrayList<FoodFragYouPinBean> youPinList = new ArrayList<>();
    /**
     * Replaced by the response's own list in showBuyFoodList. The index of each entry is the id
     * its FoodMarket is built with, so a removal has to be followed by refleshView to keep ids and
     * positions aligned.
     */
    private List<BuyFood> buyFoodList = new ArrayList<>();
    private LinearLayout marketLayout;
    private LinearLayout openCloseLayout;
    private TextView addressText;
    private TextView nameText;
    private TextView phoneText;
    private LinearLayout choseAllLayout;
    private LoadProgressView loadProgressView;
    private ImageView leftImage;
    private ImageView optionImage;
    private ShopOptionPopup optionPopup;
    private ImageView backImage;
    private TextView leftText;
    private TextView deleteText;
    private TextView exchangeText;
    private TextView choseAllText;
    private ImageView selectAllImage;
    /**
     * Running total of item quantities: httpYouPin resets it to 0 and adds youPin counts capped by
     * inventory, and showBuyFoodList then adds the ordinary goods counts and stores the sum.
     */
    private int buyCount;
    private LinearLayout foodFragLayout;
    /**
     * True from a tap on iv_left until tv_left, a confirmed delete or the next onResume sets it
     * back to false.
     */
    public boolean editMode = false;
    /**
     * Reassigned from isallFoodIsChose at each select-all tap, then set to the state that tap
     * produced; iv_left sets it to true.
     */
    public boolean allChecked = true;
    /**
     * Read once from the "fromsupGoodsId" intent extra. After each youPin load its count is copied
     * into MyApp params, and a successful youPin delete sets that entry to "0".
     */
    String fromSupGoodsId;
    private static final String TAG = BasketActivity.class.getName();

    /**
     * 登录成功的刷新页面
     */
    private void loginRefresh() {
        // With a login and a detailed address (MyApp.isDetail), SHOW is switched from "true" to
        // "false" before the dialog opens, so the add-address prompt appears only once until SHOW
        // holds "true" again.
        if (AppPreferences.getAppIsLogin() && MyApp.isDetail) {
            if ("true".equals(AppPreferences.getValueByKey("SHOW"))) {
                AppPreferences.setValueWithKey("SHOW", "false");
                final CustomDialog dialog = new CustomDialog(BasketActivity.this, "检测到您的地址没有符合配送范围的地址，是否要新增地址？");
                dialog.cancelText = "再挑挑";
                dialog.commitText = "新增地址";
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        dialog.dismiss();
                        startActivity(new Intent(BasketActivity.this, AddressActivity.class).putExtra("isDefault", true)
                                .putExtra("from", 2).putExtra("setDefault", true));
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (AppPreferences.getAppIsLogin() && !MyApp.isDetail) {
            // With a login but no detailed address, a SHOW value of "other" leaves FIRSTOPEN
            // untouched; otherwise a FIRSTOPEN of "true" or "-1" is reset to "false", and any
            // other value is left as it is.
            if ("other".equals(AppPreferences.getValueByKey("SHOW"))) {
            } else if ("true".equals(AppPreferences.getValueByKey("FIRSTOPEN"))
                    || "-1".equals(AppPreferences.getValueByKey("FIRSTOPEN"))
                    ) {
                AppPreferences.setValueWithKey("FIRSTOPEN", "false");
            }
        }
    }

    /**
     * 设置地址相关信息.
     */
    private void setAddreInfo() {
        AddressOne addressOne = AppPreferences.getDefaultAddress();
        addressText.setText(addressOne.xiaoQu + " " + addressOne.areaInfo);
        // When the default address has an empty addr_id, the logged-in user's name is used here
        // and, below, the logged-in user's telephone, in place of the address's own trueName and
        // telephone.
        String trueName = StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id) ? addressOne.currentLoginUserName : addressOne.trueName;
        // An empty name falls back to the placeholder text before the gender suffix is added, so
        // gender "1" with no name shows the placeholder followed by " 先生"; gender "2" adds " 女士",
        // and any other value adds nothing.
        trueName = StringUtils.isEmpty(trueName) ? "示例用户" : trueName;
        String gender = "1".equals(addressOne.getGender()) ? " 先生" : "2".equals(addressOne.getGender()) ? " 女士" : "";
        nameText.setText(trueName + gender);
        if (!StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id))
            phoneText.setText(addressOne.telephone);
        else
            phoneText.setText(addressOne.currentLoginUserTelephone);
    }

    /**
     * Matches the select-all icon to isallFoodIsChose: kep_one is shown when every entry is
     * selected, the same icon onClick sets when it selects everything, and kep_two otherwise.
     */
    public void allFoodIsChose() {
        if (isallFoodIsChose()) {
            selectAllImage.setImageResource(R.drawable.kep_one);
        } else {
            selectAllImage.setImageResource(R.drawable.kep_two);
        }
    }


    @Override
    public void setListener() {
    }

    /**
     * Fills the page-logging fields inherited from BasicActivity, deriving each of them from the
     * "cartPage" id.
     */
    @Override
    public void setUserLogData() {
        pageId = "cartPage";
        isLoading = isNeedUpLoadUserLog("cartPage");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }


    /**
     * 计算选择菜品个数.
     */
    public int calculationFoodNum() {
        int orderCount = 0;
        //优品计算
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                youPinList.get(i).bgcs.get(j).isChecked = true;
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int z = 0; z < cartBeans.size(); z++) {
                    if (cartBeans.get(z).isChecked) {
                        orderCount++;
                    }
                }
            }
        }
        //普通的计算
        for (int i = 0; i < buyFoodList.size(); i++) {
            for (int y = 0; y < buyFoodList.get(i).getStores().size(); y++) {
                for (int j = 0; j < buyFoodList.get(i).getStores().get(y).getGoods().size(); j++) {
                    if (buyFoodList.get(i).getStores().get(y).getGoods().get(j).isBuy()) {
                        orderCount++;
                    }
                }
            }
        }
        return orderCount;
    }


    @Override
    public void foodClear(String id) {
        int i = Integer.parseInt(id);
        if (i < buyFoodList.size()) {
            buyFoodList.remove(i);
            // The market views are rebuilt so each id matches its list index again.
            refleshView();
            showNoData();
        } else {
            httpYouPin();
        }

    }

    /**
     * Sends one CLEAR_AREA_CART request for each FoodMarket child, each with that market's area
     * id, view, count and food ids. It then switches the loading view to the empty state of type 3
     * before any request has answered.
     */
    public void foodClearall() {
        if (marketLayout != null && marketLayout.getChildCount() > 0) {
            for (int i = 0; i < marketLayout.getChildCount(); i++) {
                View view = marketLayout.getChildAt(i);
                if (view instanceof FoodMarket) {
                    FoodMarket foodMarket = (FoodMarket) view;
                    clearMarket(foodMarket.getAreaId(), view, foodMarket.getBuyTotalNumber(), foodMarket.getTotalFoodId());
                }
            }
            loadProgressView.setLoadType(3);
            // In this empty state the food button opens MainActivity with clickIndex "3", and the
            // reload button runs httpYouPin.
            loadProgressView.setFoodListener(new LoadProgressView.ClickListener() {
                @Override
                public void foodClick() {
                    startActivity(new Intent(BasketActivity.this, MainActivity.class).putExtra("clickIndex", "3"));
                }

                @Override
                public void reloadDataClick() {
                    httpYouPin();
                }
            });
        }
        // The youPin cart is cleared even when there were no market views; httpYouPin reloads only
        // when the server reports success, otherwise the server's info text or a default message
        // is shown.
        String url = ApiUrls.CLEAR_YOUPIN_CART;
        HttpManager.httpGet2(this, url, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String json) {
                ABaseBean responseBean = JSON.parseObject(json, ABaseBean.class);
                if ("success".equals(responseBean.op_flag)) {
                    httpYouPin();
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(responseBean.info) ? "清空优品失败!" : responseBean.info);
                }
            }
        });
    }

    /**
     * 优品.
     */
    public void httpYouPin() {
        // Shows load type 2 while requesting; a network error sets type 1. It sends the stored
        // latitude, longitude and default-address province.
        loadProgressView.setLoadType(2);
        Map<String, Object> pams = new HashMap<>();
        pams.put("lat", AppPreferences.getLat());
        pams.put("lng", AppPreferences.getLng());
        pams.put("province", AppPreferences.getDefaultAddress().sheng);
        OkHttpManager.getInstance(BasketActivity.this).post(ApiUrls.YOUPIN_CART_LIST, pams, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                loadProgressView.setLoadType(1);
            }

            @Override
            public void onResponse(String response) {
                // The FoodFragView is rebuilt with youPinList before the body is parsed, so it is
                // replaced even when op_flag turns out not to be success.
                foodFragLayout.removeAllViews();
                foodFragView = new FoodFragView(BasketActivity.this, youPinList);
                foodFragLayout.addView(foodFragView);
                Logger.i("youpin", response);
                FoodFragYouPinBean fragYouPinBean = JSON.parseObject(response, FoodFragYouPinBean.class);
                if ("success".equals(fragYouPinBean.op_flag)) {
                    // Marking the bean as youPin makes every checkFoodMap key built below end in
                    // "true".
                    fragYouPinBean.isYouPin = true;
                    youPinList.clear();
                    if (fragYouPinBean.bgcs.size() > 0) {
                        youPinList.add(fragYouPinBean);
                    }
                    // checkFoodMap is rebuilt from nothing on each successful load. The key is
                    // supGoodsId followed by "true", so id 42 gives "42true", and the value
                    // records id, youPin flag, inventory and count.
                    app.checkFoodMap = new HashMap<>();
                    buyCount = 0;
                    foodFragView.setAblePayStatus(true);
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int k = 0; k < youPinList.get(i).bgcs.size(); k++) {
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(k).supGoodsList;
                            for (int j = 0; j < cartBeans.size(); j++) {
                                FoodFragYouPinBean.BgcsBean.SupGoodsListBean cartBean = cartBeans.get(j);
                                app.checkFoodMap.put(cartBean.supGoodsId + youPinList.get(i).isYouPin, new CheckFood(cartBean.supGoodsId, youPinList.get(i).isYouPin, cartBean.supGoodsInventory, cartBean.count));
                                // Counts only what stock can cover: count 5 with inventory 3 adds
                                // 3, and count 2 with inventory 3 adds 2.
                                buyCount += cartBean.count > cartBean.supGoodsInventory ? cartBean.supGoodsInventory : cartBean.count;
                                // Expired goods start unselected, so they are left out of
                                // calculationFoodNum and of the bgcId list in deleteCheckedGoods
                                // until select-all or iv_left selects them.
                                if (cartBean.expiryStatus) {
                                    cartBean.isChecked = false;
                                }
                                if ("0".equals(cartBean.checkScope)) {
                                    foodFragView.setAblePayStatus(true);
                                }
                            }
                        }
                        // The entry goods id is looked up with the same "true" suffix, and when
                        // found its cart count is written into MyApp params as a string.
                        if (!StringUtils.isEmpty(fromSupGoodsId)) {
                            CheckFood food = app.checkFoodMap.get(fromSupGoodsId + "true");
                            if (food != null) {
                                MyApp.getSingleInstance().params.put(fromSupGoodsId, "" + food.number);
                            }
                        }
                    }
                    // Ordinary goods are fetched only after a successful youPin response, so
                    // buyCount already holds the youPin total when showBuyFoodList adds to it.
                    loadBasketData();
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(fragYouPinBean.info) ? "加载菜篮子失败" : fragYouPinBean.info);
                    loadProgressView.setLoadType(1);
                }
            }
        });
    }

    /**
     * 是否全选.
     */
    public boolean isallFoodIsChose() {
        // The result is false if any ordinary Food has isBuy false or any youPin entry has
        // isChecked false; with both lists empty it stays true.
        boolean isAll = true;
        for (int i = 0; i < buyFoodList.size(); i++) {
            for (int j = 0; j < buyFoodList.get(i).getStores().size(); j++) {
                for (int k = 0; k < buyFoodList.get(i).getStores().get(j).getGoods().size(); k++) {
                    if (!buyFoodList.get(i).getStores().get(j).getGoods().get(k).isBuy()) {
                        isAll = false;
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int z = 0; z < cartBeans.size(); z++) {
                    if (!cartBeans.get(z).isChecked) {
                        isAll = false;
                        break;
                    }
                }
            }
        }
        return isAll;
    }

    @Override
    public void initView() {
        // The colour animator runs on the decor view as the screen opens, and its start callback
        // replaces the window transition with activity_enter.
        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.coloranim);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setTarget(getWindow().getDecorView());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_no);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
        Intent intent = getIntent();
        if (intent != null) {
            fromSupGoodsId = intent.getStringExtra("fromsupGoodsId");
        }
        setContentView(R.layout.activity_basket);
        ((TextView) findViewById(R.id.tv_title)).setText("菜篮子");
        openCloseLayout = (LinearLayout) findViewById(R.id.ll_open_close);
        slidingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        // Sliding the layout away calls finish directly, without the reverse colour animation that
        // back and iv_back play.
        slidingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.SlidingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }

            @Override
            public void progress(double currentRate) {
                Logger.i("currentRate", "" + currentRate);
            }
        });
        slidingFinishLayout.setTouchView(openCloseLayout);
        marketLayout = (LinearLayout) findViewById(R.id.line_market);
        addressText = (TextView) findViewById(R.id.tv_address);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        choseAllLayout = (LinearLayout) findViewById(R.id.ll_chose_all);
        loadProgressView = (LoadProgressView) findViewById(R.id.loading);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        optionImage = (ImageView) findViewById(R.id.iv_option);
        optionImage.setVisibility(View.VISIBLE);
        backImage = (ImageView) findViewById(R.id.iv_back);
        leftImage.setVisibility(View.VISIBLE);
        LinearLayout bottomInfoLayout = (LinearLayout) findViewById(R.id.ll_info);
        TextView bottomInfoText = (TextView) findViewById(R.id.tv_info);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        choseAllText = (TextView) findViewById(R.id.tv_chose_all);
        selectAllImage = (ImageView) findViewById(R.id.iv_all);
        foodFragLayout = (LinearLayout) findViewById(R.id.ll_foodfrag_el);
        leftText = (TextView) findViewById(R.id.tv_left);
        exchangeText = (TextView) findViewById(R.id.duihuan);
        exchangeText.setVisibility(View.INVISIBLE);
        selectAllImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        choseAllText.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        optionImage.setOnClickListener(this);
        findViewById(R.id.rl_foodfrag_dizhi).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The decor background is set to the
        // c_time0113_00000000 colour, the reverse colour animation plays, and finish runs only
        // when that animation ends.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.c_time0113_00000000));
        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.coloranim_reverse);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setTarget(getWindow().getDecorView());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                slidingFinishLayout.scrollRight();
                overridePendingTransition(R.anim.activity_no, R.anim.activity_back_exit);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all:
            case R.id.tv_chose_all:
                // Select-all toggles: if everything is already selected, every entry in both lists
                // is deselected; otherwise every entry is selected, expired or invalid goods
                // included. refleshView then redraws the markets.
                allChecked = isallFoodIsChose();
                if (allChecked) {
                    selectAllImage.setImageResource(R.drawable.kep_two);
                    for (int i = 0; i < buyFoodList.size(); i++) {
                        for (int j = 0; j < buyFoodList.get(i).getStores().size(); j++) {
                            for (int k = 0; k < buyFoodList.get(i).getStores().get(j).getGoods().size(); k++) {
                                buyFoodList.get(i).getStores().get(j).getGoods().get(k).setIsBuy(false);
                            }
                        }
                    }
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                            youPinList.get(i).bgcs.get(j).isChecked = false;
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(j).supGoodsList;
                            for (int k = 0; k < cartBeans.size(); k++) {
                                cartBeans.get(k).isChecked = false;
                            }
                        }
                    }
                    allChecked = false;
                } else {
                    selectAllImage.setImageResource(R.drawable.kep_one);
                    for (int i = 0; i < buyFoodList.size(); i++) {
                        for (int j = 0; j < buyFoodList.get(i).getStores().size(); j++) {
                            for (int k = 0; k < buyFoodList.get(i).getStores().get(j).getGoods().size(); k++) {
                                buyFoodList.get(i).getStores().get(j).getGoods().get(k).setIsBuy(true);
                            }
                        }
                    }
                    for (int i = 0; i < youPinList.size(); i++) {
                        for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                            youPinList.get(i).bgcs.get(j).isChecked = true;
                            ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(j).supGoodsList;
                            for (int k = 0; k < cartBeans.size(); k++) {
                                cartBeans.get(k).isChecked = true;
                            }
                        }
                    }
                    allChecked = true;
                }
                refleshView();
                break;
            // Plays the same reverse animation and delayed finish as onBackPressed.
            case R.id.iv_back:
                ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.coloranim_reverse);
                animator.setEvaluator(new ArgbEvaluator());
                animator.setTarget(getWindow().getDecorView());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        slidingFinishLayout.scrollRight();
                        overridePendingTransition(R.anim.activity_no, R.anim.activity_back_exit);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finish();
                    }
                });
                animator.start();
                break;
            case R.id.iv_left:
                // Enters edit mode: shows the select-all bar, replaces the clear icon with the
                // text button, and selects every entry in both lists, expired or not, before
                // redrawing and syncing the select-all icon.
                choseAllLayout.setVisibility(View.VISIBLE);
                leftImage.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                editMode = true;
                for (int i = 0; i < youPinList.size(); i++) {
                    for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                        youPinList.get(i).bgcs.get(j).isChecked = true;
                        ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(j).supGoodsList;
                        for (int k = 0; k < cartBeans.size(); k++) {
                            cartBeans.get(k).isChecked = true;
                        }
                    }
                }
                for (int i = 0; i < buyFoodList.size(); i++) {
                    for (int j = 0; j < buyFoodList.get(i).getStores().size(); j++) {
                        for (int k = 0; k < buyFoodList.get(i).getStores().get(j).getGoods().size(); k++) {
                            buyFoodList.get(i).getStores().get(j).getGoods().get(k).setIsBuy(true);
                        }
                    }
                }
                allChecked = true;
                refleshView();
                allFoodIsChose();
                break;
            case R.id.iv_option:
                // The popup is built on first use and reused afterwards; it drops down with a 118
                // dp negative x offset from the option icon.
                if (optionPopup == null) optionPopup = new ShopOptionPopup(BasketActivity.this);
                optionPopup.showAsDropDown(optionImage, -CommonUtils.dip2px(118.0F), 0);
                break;
            case R.id.rl_foodfrag_dizhi://修改/添加地址
                // The address row responds only when loadProgressView.isNull() returns false. With
                // a login and a detailed address it opens address management; otherwise it opens
                // LBSActivity with from=2.
                if (!loadProgressView.isNull()) {
                    if (AppPreferences.getAppIsLogin() && MyApp.isDetail) {
                        startActivity(new Intent(BasketActivity.this, MangeAddressActivity.class));
                    } else {
                        startActivity(new Intent(BasketActivity.this, LBSActivity.class).putExtra("from", 2));
                    }
                }
                break;
            case R.id.tv_delete:
                // With nothing selected, a notice dialog whose buttons only dismiss it is shown,
                // and onClick returns before any deletion starts.
                if (calculationFoodNum() == 0) {
                    final CustomDialog dialog = new CustomDialog(BasketActivity.this, "请选择菜品");
                    dialog.show();
                    dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                        @Override
                        public void clickOk() {
                            dialog.dismiss();
                        }

                        @Override
                        public void clickcancle() {
                            dialog.dismiss();
                        }
                    });

                    return;
                }
                String content = "";
                // Exactly one selected entry gets the single-item prompt; two or more get the
                // clear-basket prompt. Both lead to the same deletion.
                if (calculationFoodNum() == 1) {
                    content = "确定删除商品吗?";
                } else {
                    content = "确定清空菜篮子吗?";
                }
                final CustomDialog dialog = new CustomDialog(BasketActivity.this, content);
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        // Confirming leaves edit mode and restores the normal toolbar at once,
                        // while the deletion itself runs asynchronously through
                        // deleteSelectedGoods.
                        editMode = false;
                        deleteSelectedGoods();
                        choseAllLayout.setVisibility(View.GONE);
                        leftImage.setVisibility(View.VISIBLE);
                        leftText.setVisibility(View.GONE);
                        dialog.dismiss();
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_left:
                // Leaves edit mode and restores the default selection: ordinary goods are selected
                // only when getInvaidStatus() is "false", and youPin goods only when they are not
                // expired. Goods in a store whose storeDisabled is "1" keep whatever isBuy they
                // had.
                choseAllLayout.setVisibility(View.GONE);
                leftImage.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.GONE);
                for (int i = 0; i < buyFoodList.size(); i++) {
                    for (int y = 0; y < buyFoodList.get(i).getStores().size(); y++) {
                        if ("1".equals(buyFoodList.get(i).getStores().get(y).storeDisabled)) //店铺被禁用时跳过
                            continue;
                        for (int j = 0; j < buyFoodList.get(i).getStores().get(y).getGoods().size(); j++) {
                            if (buyFoodList.get(i).getStores().get(y).getGoods().get(j).getInvaidStatus().equals("false")) {
                                buyFoodList.get(i).getStores().get(y).getGoods().get(j).setIsBuy(true);
                            } else {
                                buyFoodList.get(i).getStores().get(y).getGoods().get(j).setIsBuy(false);
                            }
                        }
                    }

                }
                for (int i = 0; i < youPinList.size(); i++) {
                    for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                        youPinList.get(i).bgcs.get(j).isChecked = true;
                        ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(j).supGoodsList;
                        for (int k = 0; k < cartBeans.size(); k++) {
                            FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean = cartBeans.get(k);
                            if (!bean.expiryStatus) {
                                bean.isChecked = true;
                            } else {
                                bean.isChecked = false;
                            }
                        }
                    }
                }
                editMode = false;
                refleshView();
                break;
        }
    }

    /**
     * Only calls super, so a new intent leaves fromSupGoodsId as initView read it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen resets the edit-mode UI and reloads both lists. initView
        // loads no data, so this call also performs the first load.
        leftImage.setImageResource(R.drawable.clearno);
        choseAllLayout.setVisibility(View.GONE);
        leftImage.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        editMode = false;
        loginRefresh();
        setAddreInfo();
        httpYouPin();
    }

    /**
     * 刷新界面.
     */
    public void refleshView() {
        // Rebuilds every FoodMarket from buyFoodList with its current index as id, so ids stay
        // aligned after removals. Unlike showBuyFoodList, it also adds markets that have no
        // stores.
        if (foodFragView != null)
            foodFragView.update();
        marketLayout.removeAllViews();
        FoodMarket footMarket;
        for (int i = 0; i < buyFoodList.size(); i++) {
            BuyFood buyFood = buyFoodList.get(i);
            footMarket = new FoodMarket(this);
            footMarket.initData(buyFood, "" + i);
            footMarket.setListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, CommonUtils.dip2px(5), 0, CommonUtils.dip2px(10));
            marketLayout.addView(footMarket, params);
        }
    }

    /**
     * 如果没有数据就显示没数据图片.
     */
    public void showNoData() {
        // foodFragView is hidden when the single youPin group is missing or has no bgcs. The empty
        // state and its buttons are set only when the ordinary markets are gone as well.
        int count = buyFoodList.size();
        foodFragView.setVisibility(View.VISIBLE);
        //优品
        if (youPinList == null || youPinList.size() == 0 || youPinList.get(0).bgcs == null || youPinList.get(0).bgcs.size() == 0) {
            foodFragView.setVisibility(View.GONE);
        }
        if (count == 0) {
            //优品
            if (youPinList == null || youPinList.size() == 0 || youPinList.get(0).bgcs == null || youPinList.get(0).bgcs.size() == 0) {
                loadProgressView.setLoadType(3);
                loadProgressView.setFoodListener(new LoadProgressView.ClickListener() {
                    @Override
                    public void foodClick() {
                        startActivity(new Intent(BasketActivity.this, QualityMarketCaishiActivity.class)
                                .putExtra("marketId", ""));
                    }

                    @Override
                    public void reloadDataClick() {
                        httpYouPin();
                    }
                });
            }
        }
    }

    /**
     * Writes "0" to the stored count and leaves the buyCount field unchanged.
     */
    private void resetBuyCount() {

        //整个市场都清空了 就让buycount的清空
        AppPreferences.setBuyCount("0");
    }

    /**
     * Keeps each BuyFood that holds an unselected goods entry, once, without its selected goods.
     * Selected goods have their stored count set to "0".
     */
    private void removeUnselectedFoods() {
        List<BuyFood> list = new ArrayList<>();
        for (int i = 0; i < buyFoodList.size(); i++) {
            boolean keep = false;
            for (int y = 0; y < buyFoodList.get(i).getStores().size(); y++) {
                for (int j = 0; j < buyFoodList.get(i).getStores().get(y).getGoods().size(); j++) {
                    Food food = buyFoodList.get(i).getStores().get(y).getGoods().get(j);
                    if (!food.isBuy()) {
                        keep = true;
                    } else {
                        if (!StringUtils.isEmpty(food.getGoods_id()))
                            MyApp.getSingleInstance().params.put(food.getGoods_id(), "0");
                        // The j-- keeps the loop on the element that moved into the removed slot:
                        // removing index 1 of 3 makes the old index 2 the new index 1, which the
                        // next pass then visits.
                        buyFoodList.get(i).getStores().get(y).getGoods().remove(j--);
                    }
                }
            }
            if (keep)
                list.add(buyFoodList.get(i));
        }
        buyFoodList.clear();
        buyFoodList.addAll(list);
    }

    /**
     * Joins the bgcIds of checked youPin goods with commas and sums their counts. bgcIds 11 and 12
     * with counts 2 and 1 give "11,12" and 3.
     */
    private void deleteCheckedGoods() {
        int totalCount = 0;
        String ids = "";
        //优品计算
        for (int i = 0; i < youPinList.size(); i++) {
            for (int j = 0; j < youPinList.get(i).bgcs.size(); j++) {
                youPinList.get(i).bgcs.get(j).isChecked = true;
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> cartBeans = youPinList.get(i).bgcs.get(j).supGoodsList;
                for (int z = 0; z < cartBeans.size(); z++) {
                    FoodFragYouPinBean.BgcsBean.SupGoodsListBean bean = cartBeans.get(z);
                    if (bean.isChecked) {
                        totalCount += bean.count;
                        if ("".equals(ids)) {
                            ids = bean.bgcId;
                        } else {
                            ids += ("," + bean.bgcId);
                        }
                    }
                }
            }
        }

        // With nothing checked, no request is sent and the basket is simply reloaded.
        if ("".equals(ids)) {
            httpYouPin();
            return;
        }
        final int finalTotalCount = totalCount;
        HttpManager.httpPost2(this, ApiUrls.DELETE_YOUPIN_GOODS, "requestmodel", new String[][]{
                        {"bgcId", ids}}, new OkHttpListener() {
                    @Override
                    public void onFail(int errorCode, String response) {
                        super.onFail(errorCode, response);
                    }

                    @Override
                    public void onSuccess(int code, String json) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(json);
                            if ("success".equals(object.optString("op_flag"))) {
                                // The stored count drops by the summed quantities, so "10" minus 3
                                // becomes "7"; the stored value must parse as an integer.
                                AppPreferences.setBuyCount("" + (Integer.parseInt(AppPreferences.getBuyCount()) - finalTotalCount));
                                if (!StringUtils.isEmpty(fromSupGoodsId)) {
                                    MyApp.getSingleInstance().params.put(fromSupGoodsId, "0");
                                }
                                httpYouPin();
                                EventBus.getDefault().post(new CountBean());
                            } else {
                                String info = object.optString("info");
                                CommonUtils.Toast(TextUtils.isEmpty(info) ? "删除失败!" : info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonUtils.Toast("删除失败!数据异常!");
                        }
                    }
                }
        );
    }

    private void deleteSelectedGoods() {
        // Collects the checked ordinary goods: their ids for the local GoodsManager table, their
        // quantities for the stored count, and their goods_cart_id values joined by commas for
        // DELETE_CART_GOODS, so ids "5" and "8" give "5,8".
        ArrayList<String> goodsIds = new ArrayList<>();
        int totalCount = 0;
        String goods_cart_id = "";
        for (int i = 0; i < buyFoodList.size(); i++) {
            for (int y = 0; y < buyFoodList.get(i).getStores().size(); y++) {
                for (int j = 0; j < buyFoodList.get(i).getStores().get(y).getGoods().size(); j++) {
                    Food food = buyFoodList.get(i).getStores().get(y).getGoods().get(j);
                    if (food.isBuy()) {
                        totalCount += Integer.parseInt(food.getGoods_count());
                        goodsIds.add(food.goods_id);
                        if ("".equals(goods_cart_id)) {
                            goods_cart_id = food.getGoods_cart_id();
                        } else {
                            goods_cart_id += "," + food.getGoods_cart_id();
                        }
                    }
                }
            }
        }
        String userId = AppPreferences.getUserId();
        // Local rows are deleted before the request is sent, so they are gone whether or not the
        // server call succeeds.
        GoodsManager db = new GoodsManager(this);
        // One Good instance is reused for every delete, with only its goodId changed before each
        // call.
        Good good = new Good(userId, "");
        for (String s : goodsIds) {
            if (!TextUtils.isEmpty(s)) {
                good.goodId = s;
                db.deleteGoodDb(good);
            }
        }
        String url = ApiUrls.DELETE_CART_GOODS;
        Map<String, String> params = new HashMap<>();
        params.put("goods_cart_id", goods_cart_id);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", params);
        // The loading dialog from CommonUtils.getLoading is dismissed in both callbacks when it is
        // showing.
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        final int finalTotalCount = totalCount;
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {

            @Override
            public void onFail(int errorCode, String response) {
                Logger.i(TAG, "delete response-->" + response);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(errorCode, response);
            }

            @Override
            public void onSuccess(int code, String json) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Logger.i(TAG, "delete response-->" + json);
                // On success, the stored count drops by the summed quantities, the selected Foods
                // are removed from buyFoodList, and the youPin deletion runs next. Its reload
                // through httpYouPin is what rebuilds the market views.
                AppPreferences.setBuyCount("" + (Integer.parseInt(AppPreferences.getBuyCount()) - finalTotalCount));
                removeUnselectedFoods();
                deleteCheckedGoods();
                EventBus.getDefault().post(new CountBean());
            }
        });
    }

    private void loadBasketData() {

        // Posts the stored lat and lng to CART_LIST. A network error sets load type 1; any
        // response, successful or not, is passed to handleBasketResponse and then foodFragView is
        // updated.
        String url = ApiUrls.CART_LIST;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        Map<String, Object> pams = new HashMap<>();
        pams.put("lat", AppPreferences.getLat());
        pams.put("lng", AppPreferences.getLng());
        OkHttpManager.getInstance(BasketActivity.this).post(ApiUrls.CART_LIST, pams, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                loadProgressView.setLoadType(1);
            }

            @Override
            public void onResponse(String response) {
                handleBasketResponse(response);
                foodFragView.update();
            }
        });
    }

    private void handleBasketResponse(String response) {
        Logger.i("putong", response);
        try {
            BuyFoodList buyFoodListBean = JSON.parseObject(response, BuyFoodList.class);
            // This inner try keeps a failure while removing those entries from blocking the
            // display of the rest; the outer catch covers parsing failures and sets load type 1.
            try {
                List<BuyFood> list = new ArrayList<BuyFood>();
                for (BuyFood buyFood : buyFoodListBean.getList()) {
                    // Entries with no stores are treated as holding only low-price activity goods.
                    // Each of those goods is converted to a Food and deleted from the server cart,
                    // and the entry is dropped from the list before display.
                    if (buyFood.getStores().size() == 0) {
                        for (LowPriceActivityGoods lowPriceActivityGoods : buyFood.getLowPriceActivityGoods()) {
                            Food goods = convertLowPriceGoods(lowPriceActivityGoods);
                            deleteFood(goods);
                        }
                        list.add(buyFood);
                    }
                }
                buyFoodListBean.getList().removeAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (buyFoodListBean.getOp_flag().equals("success")) {
                showBuyFoodList(buyFoodListBean);
            } else {
                if (!StringUtils.isBlank(buyFoodListBean.getInfo())) {
                    CommonUtils.Toast(buyFoodListBean.getInfo());
                } else {
                    loadProgressView.setLoadType(1);
                }
                // A non-empty youPin list switches the loading view to type 4 even after a failed
                // ordinary load, overriding the type 1 set just above.
                if (youPinList.size() > 0) {
                    loadProgressView.setLoadType(4);
                }
            }
        } catch (Exception e) {
            e.toString();
            loadProgressView.setLoadType(1);
        }
    }

    private void showBuyFoodList(BuyFoodList buyFoodListBean) {
        setAddreInfo();
        marketLayout.removeAllViews();
        // When there are markets, the view switches to load type 4, the clear icon is enabled, and
        // one FoodMarket is built per entry with its index as id.
        if (buyFoodListBean != null && buyFoodListBean.getList().size() > 0) {
            loadProgressView.setLoadType(4);
            leftImage.setEnabled(true);
            leftImage.setImageResource(R.drawable.clearall);
            BuyFood buyFood;
            // clear() empties the previous list object; buyFoodList then points at the response's
            // list, which foodClear and the delete code change from here on.
            buyFoodList.clear();
            buyFoodList = buyFoodListBean.getList();
            for (int i = 0; i < buyFoodList.size(); i++) {
                Logger.i(TAG, "buy food size:" + buyFoodListBean.getList().size());
                buyFood = buyFoodList.get(i);
                FoodMarket footMarket = new FoodMarket(this);
                footMarket.initData(buyFood, "" + i);
                footMarket.setListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, CommonUtils.dip2px(5), 0, CommonUtils.dip2px(10));
                // Entries without stores still take up an index but get no view.
                if (buyFood.getStores().size() != 0)
                    marketLayout.addView(footMarket, params);
                for (Store store : buyFood.getStores()) {
                    for (Food food : store.getGoods()) {
                        // Each goods_count must be numeric. It is added to buyCount and stored as
                        // a string in MyApp params under the goods id.
                        buyCount += Integer.parseInt(food.getGoods_count());
                        MyApp.getSingleInstance().params.put(food.getGoods_id(), "" + food.getGoods_count());
                    }
                }
            }
        } else {
            // Without ordinary markets, the clear icon stays enabled if youPin goods exist.
            // Otherwise the empty state is shown, clearing is disabled, and its buttons open the
            // market screen with an empty marketId or reload.
            if (youPinList.size() > 0) {
                leftImage.setEnabled(true);
                leftImage.setImageResource(R.drawable.clearall);
                loadProgressView.setLoadType(4);
            } else {
                loadProgressView.setLoadType(3);
                leftImage.setImageResource(R.drawable.clearno);
                leftImage.setEnabled(false);
                loadProgressView.setFoodListener(new LoadProgressView.ClickListener() {
                    @Override
                    public void foodClick() {
                        startActivity(new Intent(BasketActivity.this, QualityMarketCaishiActivity.class)
                                .putExtra("marketId", ""));
                    }

                    @Override
                    public void reloadDataClick() {
                        httpYouPin();
                    }
                });
            }
        }
        // buyCount is saved on every call, in the youPin-only and empty branches too.
        AppPreferences.setBuyCount(String.valueOf(buyCount));
    }

    private void clearMarket(String areaId, final View view, final int buyTotalNumber, final String totalFoodId) {
        // Clears one market area on the server. On success its view collapses, the goods listed in
        // totalFoodId are removed from the local table, and the stored count is set to "0"; on
        // failure the server's info or a default toast is shown.
        Logger.i(TAG, "clear food ids :" + totalFoodId);
        String url = ApiUrls.CLEAR_AREA_CART;
        Map<String, String> params = new HashMap<>();
        params.put("area_id", areaId);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", params);
        Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int errorCode, String response) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(errorCode, response);
            }

            @Override
            public void onSuccess(int code, String json) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                ABaseBean responseBean = JSON.parseObject(json, ABaseBean.class);
                if ("success".equals(responseBean.op_flag)) {
                    collapseView(view);
                    removeGoodsFromDb(totalFoodId);
                    resetBuyCount();
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(responseBean.info) ? "清空菜篮子失败!" : responseBean.info);
                }
            }
        });
    }

    private void collapseView(final View view) {
        // Shrinks the view from its measured height to 0 while fading it to alpha 0.1 over 1000
        // ms; at half time a 300 px view is 300 - 150 = 150 px tall. Its layout height stays at 0
        // afterwards, so the view remains a child of marketLayout but takes up no space.
        final int viewHeight = view.getMeasuredHeight();
        Animation heightAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = viewHeight - (int) (viewHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.1f);
        AnimationSet set = new AnimationSet(true);
        set.setDuration(1000);
        set.addAnimation(heightAnim);
        set.addAnimation(alphaAnim);

        view.startAnimation(set);
    }

    private void removeGoodsFromDb(String foodIds) {
        // Splits the id string on ":" into one Good per id for the current user and clears them in
        // a single call, so "7:9" gives two Goods with ids 7 and 9.
        String userId = AppPreferences.getUserId();
        String[] ids = foodIds.split(":");
        ArrayList<Good> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Good good = new Good();
            good.setUserId(userId);
            good.setGoodId(ids[i]);
            list.add(good);
        }
        GoodsManager db = new GoodsManager(this);
        db.clearGoodDb(list);

    }

    private void deleteFood(Food food) {
        // Sends only the Food's goods_cart_id. Either result is logged and the loading dialog
        // dismissed, and nothing on screen changes.
        Map<String, String> params = new HashMap<>();
        params.put("goods_cart_id", food.getGoods_cart_id());
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.DELETE_CART_GOODS);
        httpHelpImp.setPostParams("requestmodel", params);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {

            @Override
            public void onSuccess(int code, String json) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Logger.i(TAG, "delete response-->" + json);
            }

            @Override
            public void onFail(int errorCode, String response) {
                Logger.i(TAG, "delete response-->" + response);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(errorCode, response);
            }
        });
    }

    private Food convertLowPriceGoods(LowPriceActivityGoods lowPriceActivityGoods) {
        // Copies a low-price activity item into a Food with goodsType 1 and isBuy true, taking the
        // activity's goods_price as the Food's original price; the only caller, deleteFood, reads
        // just its goods_cart_id.
        Food food = new Food();
        food.setGoods_id(lowPriceActivityGoods.getGoods_id());
        food.setGoodsType(1);
        food.setCategoryId(lowPriceActivityGoods.getCategoryId());
        food.setGoods_inventory(lowPriceActivityGoods.getGoods_inventory());
        food.setGoods_cart_id(lowPriceActivityGoods.getGoods_cart_id());
        food.setInvaidStatus(lowPriceActivityGoods.getInvaidStatus());
        food.setGoods_name(lowPriceActivityGoods.getGoods_name());
        food.setStandard_description(lowPriceActivityGoods.getStandard_description());
        food.setGoods_current_price(lowPriceActivityGoods.getGoods_current_price());
        food.setGoods_count(lowPriceActivityGoods.getGoods_count());
        food.setIsBuy(true);
        food.setImg(lowPriceActivityGoods.getImg());
        food.setGoods_original_price(lowPriceActivityGoods.getGoods_price());
        food.setActivityContent(lowPriceActivityGoods.getActivityContent());
        return food;
    }

    /**
     * Returns the same title text that initView puts on tv_title.
     */
    @Override
    protected String getPageIdentifier() {
        return "菜篮子";
    }
}
