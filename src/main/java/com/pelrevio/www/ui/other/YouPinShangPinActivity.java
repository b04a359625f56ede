/*
 * Shows one premium goods item loaded from the server and lets the user add units to a cart or
 * remove them. initView reads the ids from the intent, and onResume restores any cached count
 * before calling fillData. fillData posts the ids, and bindGoodsInfo fills the prices, images,
 * spec tags, coupon banner and quality icon from the reply. The unit count lives in buyCount and
 * is mirrored as a string in MyApp's params map under supGoodsId, while the stored basket total is
 * refreshed through CountBean events. A flying-icon animation runs on each successful add and
 * needs the positions captured in onWindowFocusChanged.
 */
package com.pelrevio.www.ui.other;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConfirmListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;
import app.event.FlagModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ViewPagerAdapter2;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.bean.YouPinFoodInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.IndicatorViewpager;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.share.GoodsPolicyPopup;
import com.pelrevio.www.view.share.GoodsSharePopup;
import com.ypy.eventbus.EventBus;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** * 优品商品 */
public class YouPinShangPinActivity extends BasicActivity implements View.OnClickListener{
    /**
     * Parent of the temporary flying image, and its window location is the origin for the
     * animation coordinates.
     */
    private RelativeLayout rootLayout;
    private IndicatorViewpager viewPager;
    private TextView nameView, describeView, presentPriceView, presentPriceDecimalView, originalPriceView, shipmentView, addressView;
    private ImageView buyIcon;
    private TagFlowLayout tagLayout;
    private TopBuyView topBuyView;
    private ImageView subtractView, addView;
    private TextView getInCartView, buyCountView;
    private AddBuyView addBuyView;
    private GoodsSharePopup sharePopup;
    private LinearLayout getInCartLayout, subAddLayout, imageContainer;
    /**
     * Renders productList, the spec variants of the goods, as tappable tags.
     */
    private TagAdapter<YouPinFoodInfo.GoodsDetailBean.ProductGoodsListBean> tagAdapter;
    private List<YouPinFoodInfo.GoodsDetailBean.ProductGoodsListBean> productList;
    private TextView showPopupView;
    private ImageView qualityIcon;
    /**
     * Position in productList of the variant flagged as the current one, so its tag can be
     * preselected; defaults to 0.
     */
    private int selectedIndex = 0;
    /**
     * Parsed from the server stock, then lowered by one after each confirmed add; adds are refused
     * while it is zero or less.
     */
    private int inventory;
    /**
     * supGoodsId starts from the intent, is replaced when another spec tag is tapped, and is the
     * key for this goods in MyApp's params map.
     */
    private String supGoodsId, supSubjectId, subjectId;
    private YouPinFoodInfo.GoodsDetailBean goodsDetail;
    /**
     * Compared with the literals "fromshop" and "fromBasket" to pick where the top buy button
     * leads.
     */
    public String fromShop,fromBasket;
    /**
     * The first element is the width used to size the image banner.
     */
    private int[] screenSize;
    /**
     * Window coordinates of the top cart icon and of rootLayout; both stay null until the first
     * focus change.
     */
    private int[] buyTop, windowLocation;
    /**
     * Reused by each animation frame, which writes the current x and y along the curve into
     * posTan.
     */
    private PathMeasure pathMeasure;
    private float[] posTan = new float[2];
    private int buyCount = 0; //订单数量 + 号 和 -号
    /**
     * Cart row id sent as "bgcId" when the last unit is deleted; it comes from the detail reply or
     * from MyApp.statusText after an add.
     */
    private String bcgId = "";
    private LinearLayout marketTitleLayout;
    private TextView marketTitleView, marketContentView;
    private View marketTitleLine;
    private TextView telephoneView;
    /**
     * The call confirmation is offered only when this is not blank.
     */
    private String servicePhone;
    /**
     * Created on first use and reused for later shows.
     */
    private GoodsPolicyPopup popup;
    @Override
    public void fillData() {
        super.fillData();
        String URL = ApiUrls.goodsDetailUrl;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, URL);
        Map<String, String> map = new HashMap<>();
        map.put("supSubjectId", supSubjectId);
        map.put("subject_id", subjectId);
        map.put("supGoodsId", supGoodsId);
        httpHelpImp.setPostParams("requestmodel", map); // 发送post请求需要用到这个map
        HttpManager.httpPost(httpHelpImp, YouPinShangPinActivity.this, new OkHttpListener() {
            @Override
            public void onSuccess(int what, String jsons) {
                bindGoodsInfo(jsons);
            }

            @Override
            public void onFail(int what, String errorMsgs) {
                CommonUtils.Toast("服务器连接失败");
            }
        });


    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; CountBean posts reach onEvent while this screen
        // exists.
        EventBus.getDefault().register(this);
        // The extras are read before any view is set up because fillData and the cart calls use
        // these ids.
        fromShop = getIntent().getStringExtra("fromshop");
        fromBasket=getIntent().getStringExtra("fromBasket");
        supSubjectId = getIntent().getStringExtra("supSubjectId");
        supGoodsId = getIntent().getStringExtra("supGoodsId");
        // setUserLogData assigns the same id to pageCode.
        pageCode=supGoodsId;
        subjectId = getIntent().getStringExtra("subject_id");
        setContentView(R.layout.activity_you_pin_shang_pin);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        LinearLayout layout=(LinearLayout) findViewById(R.id.ll_parent);
        viewPager = (IndicatorViewpager) findViewById(R.id.auto_viewpager);
        nameView = (TextView) findViewById(R.id.tv_name);
        describeView = (TextView) findViewById(R.id.tv_describe);
        presentPriceView = (TextView) findViewById(R.id.tv_present_price);
        presentPriceDecimalView = (TextView) findViewById(R.id.tv_present_price_decimal);
        originalPriceView = (TextView) findViewById(R.id.tv_original_price);
        shipmentView = (TextView) findViewById(R.id.tv_shipment);
        addressView = (TextView) findViewById(R.id.tv_present_address_descirbe);
        buyIcon = (ImageView) findViewById(R.id.iv_buy);
        tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        topBuyView = (TopBuyView) findViewById(R.id.bottom_buy_view);
        topBuyView.setTitle("商品详情");
        topBuyView.showShop(false);
        topBuyView.showBuy(false);
        addView = (ImageView) findViewById(R.id.iv_add);
        getInCartView = (TextView) findViewById(R.id.tv_get_in_cart);
        getInCartLayout = (LinearLayout) findViewById(R.id.ll_get_in_cart);
        subAddLayout = (LinearLayout) findViewById(R.id.ll_sub_add);
        subtractView = (ImageView) findViewById(R.id.iv_subtract);
        buyCountView = (TextView) findViewById(R.id.buy_count);
        addBuyView = (AddBuyView) findViewById(R.id.abv_food_buy);
        addView.setOnClickListener(this);
        subtractView.setOnClickListener(this);
        getInCartView.setOnClickListener(this);
        topBuyView.showShare(true);
        imageContainer = (LinearLayout) findViewById(R.id.ll_image);
        qualityIcon = (ImageView) findViewById(R.id.iv_quality);
        showPopupView = (TextView) findViewById(R.id.showpopu_tv);
        telephoneView = (TextView) findViewById(R.id.tv_telephone);
        marketTitleView = (TextView) findViewById(R.id.tv_shang_market_title);
        marketContentView = (TextView) findViewById(R.id.tv_shang_market_content);
        marketTitleLine = findViewById(R.id.view_shang_market_title);
        marketTitleLayout = (LinearLayout) findViewById(R.id.ll_shang_market_title);
        screenSize = CommonUtils.getScressDisplay(YouPinShangPinActivity.this);

        // The badge starts from the basket total kept in AppPreferences as a string.
        String count = AppPreferences.getBuyCount();
        topBuyView.setBuyNumber(count);

        // Binds the bottom buy view to this goods id before any load completes.
        addBuyView.init(supGoodsId, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if(view !=null) {
            switch (view.getId()) {
                case R.id.iv_add:
                    addGoodsToCart();
                    break;
                case R.id.iv_subtract:
                    subtractGoods();
                    break;
                case R.id.tv_get_in_cart:
                    addGoodsToCart();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs for every CountBean post, including the one deleteFromCart sends, and re-reads the
     * badge total from AppPreferences instead of counting locally.
     */
    public void onEvent(CountBean event) {
        topBuyView.setBuyNumber(AppPreferences.getBuyCount());
        // goodsDetail is checked first, since a CountBean may arrive before the first successful
        // load.
        if (goodsDetail != null)
            postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_display, app.userBehavior.display, goodsDetail.getSupGoodsId(), goodsDetail.getSupGoodsId());
        Logger.error(pageId + UserBehaviorBeanGlobal.UserBehavior_display);
        // The bottom view reloads only while its dialog is closed, so an open dialog is not reset.
        if (!addBuyView.youDialogShowing()){
            addBuyView.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("===============", "onResume:");
        String goodCount = MyApp.getSingleInstance().params.get(supGoodsId);
        if (null != goodCount && !goodCount.equals("")) {
            buyCount = Integer.parseInt(goodCount);
            buyCountView.setText(buyCount + "");
            addBuyView.setCount(buyCount + "");
            if (buyCount == 0) {
                getInCartLayout.setVisibility(View.VISIBLE);
                subAddLayout.setVisibility(View.GONE);
                addBuyView.setTvBuyBasket(true);
            }
        }
        fillData();

    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        super.onWindowFocusChanged(b);
        buyTop = topBuyView.getBuyTop();
        windowLocation = new int[2];
        rootLayout.getLocationInWindow(windowLocation);
    }

    @Override
    public void setListener() {
        super.setListener();
        topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void buyOk() {
                // When opened from a shop and also from the basket, this posts FlagModel and
                // closes. A logged-in user goes to the basket if MyApp.isDetail is set, otherwise
                // to AddressActivity. A tourist whose stored id is not rejected by isNegOne goes
                // to the basket, and anyone else goes to login. Without the shop extra, the screen
                // closes when opened from the basket and otherwise hands off to judgeUserState.
                if ("fromshop".equals(fromShop)) {
                    if("fromBasket".equals(fromBasket)){
                        EventBus.getDefault().post(new FlagModel());
                        finish();
                    }else if(AppPreferences.getAppIsLogin()){
                        if(MyApp.isDetail){
                            Intent intent=new Intent(YouPinShangPinActivity.this,BasketNewActivity.class);
                            intent.putExtra("fromsupGoodsId",supGoodsId);
                            intent.putExtra("frombcgId",bcgId);
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(YouPinShangPinActivity.this,AddressActivity.class);
                            startActivity(intent);
                        }

                    }else if (!StringUtils.isNegOne(AppPreferences.getValueByKey("touristId"))){
                        Intent intent=new Intent(YouPinShangPinActivity.this,BasketNewActivity.class);
                        intent.putExtra("fromsupGoodsId",supGoodsId);
                        intent.putExtra("frombcgId",bcgId);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(YouPinShangPinActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if ("fromBasket".equals(fromBasket)) {
                        finish();
                    } else {
                        CommonUtils.judgeUserState(YouPinShangPinActivity.this, MyApp.isDetail);
                    }
                }
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void showSharePop() {
                // Sharing before the first successful load does nothing.
                if (goodsDetail == null) return;
                if (null != goodsDetail.getSupGoodsId() || !TextUtils.isEmpty(goodsDetail.getSupGoodsId())) {
                    postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, "goodsShare", "商品详情页分享", goodsDetail.getSupGoodsId(), goodsDetail.getSupGoodsId());
                    Logger.error(pageId);
                }
                final View view = new View(YouPinShangPinActivity.this);
                // Semi-transparent black backdrop passed to the share popup.
                view.setBackgroundDrawable(new ColorDrawable(0x70000000));
                // A rapid second tap is dropped. The popup is built once with the current detail,
                // and later taps reuse that instance.
                if (!CommonUtils.isFastClick()) {
                    if (sharePopup == null) {
                        sharePopup = new GoodsSharePopup(YouPinShangPinActivity.this, null, view, goodsDetail, true);
                        sharePopup.show(subAddLayout.getRootView());
                    } else {
                        sharePopup.show(subAddLayout.getRootView());
                    }
                }
            }
        });
        buyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGoodsToCart();
            }
        });
        // Nothing happens when no service phone came back; otherwise a confirm dialog appears, and
        // ACTION_DIAL opens the dialer with the number filled in.
        telephoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(servicePhone)){
                    new OkCancelDialog(YouPinShangPinActivity.this, servicePhone, null, "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                        @Override
                        public void clickOk() {
                            Intent tel = new Intent(Intent.ACTION_DIAL);
                            tel.setData(Uri.parse("tel:" + YouPinShangPinActivity.this.servicePhone));
                            startActivity(tel);
                        }
                        @Override
                        public void clickcancle() {

                        }
                    });
                }
            }
        });
        showPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showPop();
            }
        });
        qualityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quality photos screen with the photo list passed as the "photos"
                // extra, and only after a load.
                if (goodsDetail != null) {
                    ArrayList<YouPinFoodInfo.GoodsDetailBean.QualityphotosBean> list = (ArrayList<YouPinFoodInfo.GoodsDetailBean.QualityphotosBean>) goodsDetail.getQualityphoto();
                    Intent qualityIntent = new Intent(YouPinShangPinActivity.this, QualityphotosActivity.class);
                    qualityIntent.putExtra("photos", list);
                    startActivity(qualityIntent);
                }
            }
        });
        // Opens the supplier's shop page using the supplier id from the loaded detail.
        topBuyView.setJumpListener(new TopBuyView.OnJumpListener() {
            @Override
            public void goToActivity() {
                if (goodsDetail != null) {
                    Intent intent = new Intent(YouPinShangPinActivity.this, YouPinDianPuActivity.class);
                    intent.putExtra("supplierId", goodsDetail.getSupplierId());
                    startActivity(intent);
                }
            }
        });
        // Each action first reloads buyCount from MyApp's params, so a count changed elsewhere is
        // used before adding or subtracting.
        addBuyView.setOnBuyListener(new AddBuyView.BuyListener() {
            @Override
            public void buyBasket() {
                refreshBuyCount();
                addGoodsToCart();
            }

            @Override
            public void buyAdd() {
                refreshBuyCount();
                addGoodsToCart();
            }

            @Override
            public void buySubtract() {
                refreshBuyCount();
                subtractGoods();
            }
        });
    }

    @Override
    public void setUserLogData() {
        pageId = "spGoodsDetail";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        pageCode = supGoodsId;
    }

    /**
     * Does nothing before a load. The policy popup is created once and then shown over the top
     * bar's root view with the latest detail each time.
     */
    public void showPop() {
        if (goodsDetail != null) {
            if (popup == null) {
                popup=new GoodsPolicyPopup(YouPinShangPinActivity.this,goodsDetail);
                popup.show((FrameLayout) topBuyView.getRootView(),goodsDetail);
            }else {
                popup.show((FrameLayout) topBuyView.getRootView(),goodsDetail);
            }

        }
    }

    /**
     * Used when exactly one unit is left and removes the whole cart row by bcgId. On success
     * buyCount drops by one, for example from 1 to 0, which brings back the get-in-cart button.
     * The loading dialog is closed on both failure and success.
     */
    private void deleteFromCart() {
        final Dialog dialog = CommonUtils.getLoading(YouPinShangPinActivity.this);
        HttpManager.httpPost2(YouPinShangPinActivity.this, ApiUrls.deleteFromCartUrl, "requestmodel", new String[][]{{"bgcId", bcgId}}, new OkHttpListener() {
            @Override
            public void onFail(int what, String errorMsgs) {
                super.onFail(what, errorMsgs);
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int what, String jsons) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(jsons);
                    String flag = json.optString("op_flag");
                    if ("success".equals(flag)) {
                        buyCount--;
                        MyApp.getSingleInstance().params.put(supGoodsId, "" + buyCount);
                        if (buyCount == 0) {
                            getInCartLayout.setVisibility(View.VISIBLE);
                            subAddLayout.setVisibility(View.GONE);
                            addBuyView.setTvBuyBasket(true);
                        }
                        // Example: a stored total of "5" becomes "4". The CountBean post then
                        // makes onEvent redraw the badge from this value.
                        String total = AppPreferences.getBuyCount();
                        // The stored basket total is reduced by the one unit removed.
                        int bal = Integer.parseInt(total) - 1;
                        AppPreferences.setBuyCount(String.valueOf(bal));
                        EventBus.getDefault().post(new CountBean());
                        updateBuyViews();
                    } else {
                        String info = json.optString("info");
                        CommonUtils.Toast(TextUtils.isEmpty(info) ? "删除失败!" : info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.Toast("删除失败!数据异常!");
                }
            }
        });
    }

    /**
     * Logs the reduce action, then sends a one-unit decrease when more than one unit is in the
     * cart and deletes the row when exactly one is left; zero or fewer does nothing more. The
     * fast-click guard covers only the decrease branch.
     */
    private void subtractGoods() {
        //用户行为收集
        postUserMessage(hasLoggedUser, isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce), pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_reduce, app.userBehavior.reduce, goodsDetail.getSupGoodsId(), "");
        if (buyCount > 1) {
            if (CommonUtils.isFastClick()) return;
            reduceGoodsCount();
        } else if (buyCount == 1) {
            deleteFromCart();
        }
    }

    /**
     * Leaves buyCount unchanged when MyApp's params has no entry or an empty one for this goods.
     */
    private void refreshBuyCount() {
        String goodCount = MyApp.getSingleInstance().params.get(supGoodsId);
        Log.e("============", "goodCount:" + goodCount);
        if (null != goodCount && !goodCount.equals("")) {
            buyCount = Integer.parseInt(goodCount);
        }
    }

    /**
     * Needs a loaded detail. It posts num "1" with type "sub" for this goods and shows a loading
     * dialog that both callbacks close. A successful reply goes to handleAddToBasket, which
     * applies the local decrement.
     */
    private void reduceGoodsCount() {
        if (goodsDetail == null)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("num", "1");
        map.put("supSubjectId", goodsDetail.getSupSubjectId());
        map.put("supGoodsId", goodsDetail.getSupGoodsId());
        map.put("type", "sub");
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, ApiUrls.subtractUrl);
        httpHelpImp.setPostParams("requestmodel", map); // 发送post请求需要用到这个map
        final Dialog dialog = CommonUtils.getLoading(YouPinShangPinActivity.this);
        HttpManager.httpPost(httpHelpImp, YouPinShangPinActivity.this, new OkHttpListener() {

            @Override
            public void onFail(int what, String errorMsgs) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                CommonUtils.Toast("服务器连接失败");
            }

            @Override
            public void onSuccess(int what, String jsons) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                handleAddToBasket(jsons);
            }
        });
    }

    private void updateBuyViews() {
        // Copies buyCount into both count views and passes "-1" to the top badge update.
        addBuyView.setCount("" + buyCount);
        buyCountView.setText(buyCount + "");
        topBuyView.updateBuyNumber("-1");
    }

    /**
     * Parses the decrease reply. On success it lowers buyCount by one, stores it in MyApp's
     * params, reloads the bottom view and redraws the counts. Unlike deleteFromCart, it does not
     * change the AppPreferences total or post a CountBean.
     */
    private void handleAddToBasket(String jsons) {
        AddressFive bean = JSON.parseObject(jsons, AddressFive.class);
        if ("success".equals(bean.getOp_flag())) {
            buyCount--;
            MyApp.getSingleInstance().params.put(supGoodsId, "" + buyCount);
            addBuyView.initData();
            updateBuyViews();
        } else {
            CommonUtils.Toast(!StringUtils.isBlank(bean.getInfo()) ? bean.getInfo() : "加入菜篮子失败");
        }
    }

    /**
     * Refuses to add when stock is zero or less or nothing is loaded. The checkFoodMap entry under
     * id plus "true" also blocks the add once its number reaches its count, which bindGoodsInfo
     * sets to the loaded stock. The first unit is logged as buy-at-once and later ones as add.
     */
    private void addGoodsToCart() {
        if (inventory > 0 && goodsDetail != null) {
            CheckFood checkFood = app.checkFoodMap.get(goodsDetail.getSupGoodsId() + "true");
            if (checkFood == null || checkFood.number < checkFood.count) {
                if (buyCount == 0) {
                    postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_buyAtOnce, app.userBehavior.buyAtOnce, goodsDetail.getSupGoodsId(), "");
                } else {
                    postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add), pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_add, app.userBehavior.add, goodsDetail.getSupGoodsId(), "");
                }
                // The local state changes only in the confirm callback, after CartUtils reports
                // the add.
                CartUtils.addYouPin(YouPinShangPinActivity.this, goodsDetail.getSupGoodsId(), "商品详情", new ConfirmListener<String, String>() {
                    @Override
                    public void clickOk(String res, String res2) {
                        // Example: stock 1 falls to 0 here, the buy icon turns grey, and the next
                        // tap shows the out-of-stock toast.
                        inventory--;
                        if (inventory <= 0) {
                            buyIcon.setImageDrawable(ContextCompat.getDrawable(YouPinShangPinActivity.this, R.drawable.one_add_hui));
                        }
                        playAddAnimation(addView);
                        buyCount++;
                        MyApp.getSingleInstance().params.put(supGoodsId, "" + buyCount);
                        getInCartLayout.setVisibility(View.GONE);
                        subAddLayout.setVisibility(View.VISIBLE);
                        addBuyView.setTvBuyBasket(false);
                        buyCountView.setText("" + buyCount);
                        addBuyView.setCount("" + buyCount);
                        // The new cart row id is read from MyApp.statusText so a later delete
                        // targets the right row.
                        bcgId = MyApp.getSingleInstance().statusText;
                        buyCountView.setText(buyCount + "");
                    }

                    @Override
                    public void clickCancel(String res) {

                    }
                });
            } else {
                CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
            }
        } else {
            CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
        }
    }

    /**
     * Parses the detail reply. On success it sets goodsDetail, buyCount and bcgId and fills every
     * view. On failure it shows the server's info text, if there is any.
     */
    private void bindGoodsInfo(String jsons) {
        YouPinFoodInfo what = JSON.parseObject(jsons, YouPinFoodInfo.class);
        if ("success".equals(what.getOp_flag())) {
            goodsDetail = what.getGoodsDetail();
            YouPinFoodInfo.GoodsDetailBean.SuperiorCouponBean superiorCoupon = goodsDetail.getSuperiorCoupon();
            // The coupon banner and its divider appear only when the coupon has text to show.
            if (superiorCoupon != null && !StringUtils.isBlank(superiorCoupon.getShowText())) {
                marketTitleLine.setVisibility(View.VISIBLE);
                marketTitleLayout.setVisibility(View.VISIBLE);
                marketTitleView.setText(superiorCoupon.getActivityName());
                marketContentView.setText(superiorCoupon.getShowText());
            } else {
                marketTitleLine.setVisibility(View.GONE);
                marketTitleLayout.setVisibility(View.GONE);
            }
            bcgId = goodsDetail.superiorBuyerGoodsCart_id;
            // The server count replaces any cached value. Zero shows the get-in-cart button, and a
            // positive count shows the plus/minus controls with that number.
            buyCount = goodsDetail.count;
            if (buyCount == 0) {
                getInCartLayout.setVisibility(View.VISIBLE);
                subAddLayout.setVisibility(View.GONE);
                addBuyView.setTvBuyBasket(true);
            } else if (buyCount > 0) {
                getInCartLayout.setVisibility(View.GONE);
                subAddLayout.setVisibility(View.VISIBLE);
                addBuyView.setTvBuyBasket(false);
                buyCountView.setText("" + buyCount);
                addBuyView.setCount("" + buyCount);
            }
            nameView.setText(goodsDetail.getSupGoodsName());
            describeView.setText(goodsDetail.getSupGoodsDescribe());
            // A blank store price ends the method here, so stock, images, tags, service phone and
            // the tag click listener are all left as they were.
            if (StringUtils.isBlank(goodsDetail.getSupStorePrice())) return;
            double storePrice = Double.parseDouble(goodsDetail.getSupStorePrice());
            String storePriceString = goodsDetail.getSupStorePrice();
            // The last three characters form the decimal part. Example: "12.50" shows "12" and
            // ".50", and "1250" ends in "250", has no dot and shows ".00". A price of three
            // characters or fewer leaves the decimal text unchanged.
            if (storePriceString.length() > 3) {
                String subStr = storePriceString.substring(storePriceString.length() - 3, storePriceString.length());
                if (StringUtils.isEmpty(subStr) || !subStr.contains(".")) {
                    presentPriceDecimalView.setText(".00");
                } else {
                    presentPriceDecimalView.setText(subStr);
                }
            }
            presentPriceView.setText((int) storePrice + "");
            inventory = Integer.parseInt(goodsDetail.getSupGoodsInventory());
            // With a checkFoodMap entry, the icon becomes active only while the entry's number is
            // below the stock, and the entry's count is reset to the fresh stock for
            // addGoodsToCart. Without an entry, any positive stock activates it; this method never
            // greys the icon.
            CheckFood checkFood = app.checkFoodMap.get(goodsDetail.getSupGoodsId() + "true");
            if (checkFood != null) {
                if (checkFood.number < inventory) {
                    buyIcon.setImageDrawable(ContextCompat.getDrawable(YouPinShangPinActivity.this, R.drawable.one_add));
                }
                checkFood.count = inventory;
            } else {
                if (inventory > 0) {
                    buyIcon.setImageDrawable(ContextCompat.getDrawable(YouPinShangPinActivity.this, R.drawable.one_add));
                }
            }
            // The banner keeps a 750:540 ratio of the screen width; for example, a width of 1080
            // gives a height of 777 after integer division.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenSize[0] * 540 / 750);
            viewPager.setLayoutParams(layoutParams);
            if (!StringUtils.isBlank(goodsDetail.getSupGoodsPrice())) {
                // The list price appears struck through, and only when the server sent one.
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
                originalPriceView.setText("¥" + goodsDetail.getSupGoodsPrice());
            }
            shipmentView.setText("已售" + goodsDetail.getSupGoodsSaleNum() + "份");
            // The delivery scope view stays hidden in both branches. When a scope is given it
            // still receives the text and a click that opens the policy popup.
            addressView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(goodsDetail.distributionScope)) {
                addressView.setVisibility(View.GONE);
                addressView.setText(goodsDetail.distributionScope);
                addressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPop();

                    }
                });
            }
            List<String> goodsImgURLs = goodsDetail.getGoodsImgURLs();
            // Builds one center-cropped page per image URL, with the URL as its content
            // description, and gives the pages to the indicator pager.
            if (goodsImgURLs != null && goodsImgURLs.size() > 0) {
                ViewPagerAdapter2 viewPagerAdapter2 = new ViewPagerAdapter2(YouPinShangPinActivity.this);
                ArrayList<View> views = new ArrayList<>();
                for (int i = 0; i < goodsImgURLs.size(); i++) {
                    ImageView imageView = new ImageView(YouPinShangPinActivity.this);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);
                    imageView.setContentDescription(goodsImgURLs.get(i));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideUtils.LoadGlide(YouPinShangPinActivity.this, goodsImgURLs.get(i), imageView);
                    views.add(imageView);
                }
                viewPagerAdapter2.setList(views);
                viewPager.setIvAdapter(viewPagerAdapter2);
            }
            productList = goodsDetail.getProductGoodsList();
            if (null != productList && productList.size() > 0) {
                // The first variant whose selfFlag is "true" is preselected; if there is none,
                // selectedIndex keeps its previous value.
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i).getSelfFlag().equals("true")) {
                        selectedIndex = i;
                        break;
                    }
                }
                tagAdapter = new ProductTagAdapter(productList);
                tagLayout.setAdapter(tagAdapter);
                tagAdapter.setSelectedList(new int[]{selectedIndex});
            }
            List<String> gpImgURLs = goodsDetail.getGpImgURLs();
            // Existing detail images are removed first, so a reload or spec switch does not add
            // them twice.
            imageContainer.removeAllViews();
            int width = goodsDetail.getGpImgPhotos().getWidth();
            if (gpImgURLs != null && gpImgURLs.size() > 0) {
                for (int i = 0; i < gpImgURLs.size(); i++) {
                    ImageView imageView = new ImageView(YouPinShangPinActivity.this);
                    GlideUtils.LoadGlide(YouPinShangPinActivity.this, gpImgURLs.get(i), imageView);
                    imageContainer.addView(imageView);
                }
            }
            // The quality icon shows only when the detail carries at least one quality photo.
            if (goodsDetail.getQualityphoto().size() > 0) {
                qualityIcon.setVisibility(View.VISIBLE);
            } else {
                qualityIcon.setVisibility(View.GONE);
            }
            servicePhone = goodsDetail.getServicePhone();
        } else {
            if (!StringUtils.isBlank(what.getInfo())) {
                CommonUtils.Toast(what.getInfo());
            }
        }
        // Also reached after a failure reply, using the previous productList. With two or more
        // variants, a tap swaps supGoodsId to that variant, logs the switch and reloads through
        // fillData. Returning true consumes the tap. With one variant or none, the tags are made
        // not clickable.
        if (null != productList && productList.size() > 1) {
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (productList != null && productList.size() > 0) {
                        supGoodsId = productList.get(position).getSupGoodsId();
                        selectedIndex = position;
                        postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_specSwitch), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_specSwitch), pageId, pageTitle,UserBehaviorBeanGlobal.UserBehavior_specSwitch, app.userBehavior.specSwitch, supGoodsId, supGoodsId);
                        fillData();
                    }
                    return true;
                }
            });
        } else {
            tagLayout.setClickable(false);
        }
    }

    /**
     * Copies the add icon's image into a temporary view in rootLayout and moves it along a
     * quadratic curve toward the top cart icon while scaling it from 1 to 0.3. Positions are
     * relative to rootLayout, so onWindowFocusChanged must have filled windowLocation and buyTop
     * first.
     */
    private void playAddAnimation(ImageView startView) {
        //加入动画
        int startLocation[] = new int[2];
        startView.getLocationInWindow(startLocation);
        final ImageView imageView = new ImageView(YouPinShangPinActivity.this);
        imageView.setImageDrawable(startView.getDrawable());
        RelativeLayout.LayoutParams linearLayout =
                new RelativeLayout.LayoutParams(startView.getMeasuredWidth(), startView.getMeasuredHeight());
        imageView.setLayoutParams(linearLayout);
        rootLayout.addView(imageView);
        int dx = startLocation[0] - windowLocation[0];
        int dy = startLocation[1] - windowLocation[1];
        int dxTemp = buyTop[0] - windowLocation[0];
        int dyTemp = buyTop[1] - windowLocation[1];
        Path path = new Path();
        path.moveTo(dx, dy);
        // The control point lies halfway across, at the cart icon's height. The end point is a
        // third of the icon's height left of and above the cart top; for example, a 90 px tall
        // icon ends 30 px up and left.
        path.quadTo((dx + dxTemp) / 2, dyTemp, dxTemp - startView.getMeasuredHeight() / 3, dyTemp - startView.getMeasuredHeight() / 3);
        pathMeasure = new PathMeasure(path, false);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.3f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.3f);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each frame turns the distance along the curve into x and y and applies them as
                // the translation.
                pathMeasure.getPosTan(value, posTan, null);
                imageView.setTranslationX(posTan[0]);
                imageView.setTranslationY(posTan[1]);
            }
        });
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animator, animator2, valueAnimator);
        // The duration follows the vertical start offset, limited to 300 to 600 ms. Example: dy
        // 450 gives 450 ms, dy 150 gives 300 ms and dy 900 gives 600 ms.
        if (dy > 600) set.setDuration(600);
        else if (dy < 200) set.setDuration(300);
        else set.setDuration(dy);
        set.start();
        // Added after start but still called when the animation ends. It removes the temporary
        // view and makes the subtract and get-in-cart controls focusable.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.removeView(imageView);
                subtractView.setFocusable(true);
                getInCartView.setFocusable(true);
            }
        });
    }

    /**
     * Shows each spec variant as an inflated tag text holding the variant's alias name.
     */
    class ProductTagAdapter extends TagAdapter<YouPinFoodInfo.GoodsDetailBean.ProductGoodsListBean> {

        public ProductTagAdapter(List<YouPinFoodInfo.GoodsDetailBean.ProductGoodsListBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, YouPinFoodInfo.GoodsDetailBean.ProductGoodsListBean data) {
            TextView tv = (TextView) View.inflate(YouPinShangPinActivity.this, R.layout.textview_tag, null);
            tv.setText(data.getSupGoodsAliasName());
            return tv;
        }
    }
}
