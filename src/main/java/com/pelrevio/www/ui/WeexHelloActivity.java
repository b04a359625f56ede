/*
 * Shows a goods detail page: a Weex bundle is rendered into a native container between a native
 * title bar and an AddBuyView buy bar. initView reads the intent extras, subscribes to RxBus for
 * detail events and pop-up events, then starts rendering. A detail event fills goodsDetail, the
 * stock and the cart count that every buy action relies on. Each buy-bar tap first reloads
 * buyCount from the app-wide params map, then adds one unit, subtracts one, or deletes the cart
 * row when one unit is left. Activity lifecycle calls are forwarded to the Weex instance.
 */
package com.pelrevio.www.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ConfirmListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.bean.YouPinFoodInfo;
import com.pelrevio.www.bean.YouXuanGuiZhe;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.RxBus;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.share.GoodsPolicyPopup;
import com.pelrevio.www.view.share.GoodsSharePopup;
import com.pelrevio.www.weex.Module.Superior;

import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class WeexHelloActivity extends BasicActivity implements IWXRenderListener {
    /**
     * Created in initView. Each lifecycle override forwards to it only when it is non-null.
     */
    WXSDKInstance weexInstance;
    private TextView tvTitle;
    private ImageView backImage, shareImage, ivShop;
    /**
     * Both are opened in initView and released in onDestroy, so RxBus events stop reaching this
     * activity once it is destroyed.
     */
    private Subscription goodsSubscription, cartSubscription;

    private String supGoodsId;

    /**
     * Null until a detail event with op_flag "success" arrives. While it is null, the shop, share,
     * pop-up and reduce actions return without acting, and addToCart shows the out-of-stock toast.
     */
    private YouPinFoodInfo.GoodsDetailBean goodsDetail;

    /**
     * Parsed from the inventory text in applyGoodsDetail and lowered by one after each confirmed
     * add. It stays 0 if the store price is blank before any stock was read, and addToCart then
     * refuses to add.
     */
    private int stockCount;
    //购买数量
    private int buyCount = 0;
    /**
     * Sent as bgcId when the last unit is deleted. It is first taken from the detail, then
     * replaced after each confirmed add.
     */
    private String cartId = "";
    private AddBuyView addBuyView;
    /**
     * Both pop-ups are built on first use and shown again on later taps.
     */
    private GoodsPolicyPopup goodsPop;
    private GoodsSharePopup sharePop;

    @Override
    public void initView() {
        // jsUrl selects the Weex bundle. supGoodsId keys the shared cart count, the buy bar and
        // the page log code.
        String jsUrl = getIntent().getStringExtra("jsUrl");
        String title = getIntent().getStringExtra("title");
        supGoodsId = getIntent().getStringExtra("supGoodsId");
        String fromshop = getIntent().getStringExtra("fromshop");
        setContentView(R.layout.activity_weexhello);
        // The render listener is registered before renderByUrl, so the root view arrives in
        // onViewCreated.
        weexInstance = new WXSDKInstance(this);
        weexInstance.registerRenderListener(this);

        LinearLayout rl_content = (LinearLayout)findViewById(R.id.rl_content);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        backImage = (ImageView)findViewById(R.id.image_back);
        ivShop = (ImageView)findViewById(R.id.iv_shop);
        shareImage = (ImageView)findViewById(R.id.iv_share);

        tvTitle.setText("商品详情");
        // Detail events from RxBus are the only source of goodsDetail, stockCount and the
        // server-side cart count here. onError ignores failures.
        goodsSubscription = RxBus.getInstance().toObserverable(YouPinFoodInfo.class).subscribe(new Subscriber<YouPinFoodInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(YouPinFoodInfo youPinFoodInfo) {
                applyGoodsDetail(youPinFoodInfo);
            }
        });

        // Each event sends what=1 to popHandler, so showPop runs on the main thread that created
        // the handler, not on the thread that posted the event.
        cartSubscription = RxBus.getInstance().toObserverable(YouXuanGuiZhe.class).subscribe(new Subscriber<YouXuanGuiZhe>() {
            @Override
            public void onCompleted() {
                Log.e("YouXuanGuiZhe", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("YouXuanGuiZhe", "onError:"+e.getMessage());

            }

            @Override
            public void onNext(YouXuanGuiZhe youXuanGuiZhe) {
                Log.e("YouXuanGuiZhe", "onNext:");
                popHandler.sendEmptyMessage(1);
            }
        });

        addBuyView = (AddBuyView)findViewById(R.id.abv_food_buy);
        // Bound to supGoodsId before bindListeners attaches the buy callbacks.
        addBuyView.init(supGoodsId, 1);

        // The page is loaded from the computed url.
        String url = null;
        // Example: a blank or missing jsUrl gives BaseUrl + "homepage/GoodsDetail.js", and jsUrl
        // "a/B.js" gives BaseUrl + "a/B.js". No separator is added.
        if (StringUtils.isBlank(jsUrl)){
            url = Superior.BaseUrl+"homepage/GoodsDetail.js";
        }else{
            url = Superior.BaseUrl+jsUrl;
        }
        // Rendering is asynchronous and appends; the root view is delivered later.
        weexInstance.renderByUrl("WXSample", url, null, null, WXRenderStrategy.APPEND_ASYNC);
        bindListeners();
    }

    /**
     * Every message runs showPop whatever its what value. Only what=1 is ever sent here.
     */
    Handler popHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            showPop();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (goodsSubscription!=null&&!goodsSubscription.isUnsubscribed())
            goodsSubscription.unsubscribe();
        if (cartSubscription!=null&&!cartSubscription.isUnsubscribed())
            cartSubscription.unsubscribe();
        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Render errors are only logged. The native title and buy bar stay usable.
        Log.e("aafsdf",msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }

    }

    /**
     * Adds the Weex root view to the rl_content container, keeping the native title and buy bar.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        ((LinearLayout) findViewById(R.id.rl_content)).addView(view);
    }

    @Override
    public void setUserLogData() {
        // These fields feed every postUserMessage call in this class. hasLoggedUser and isLoading
        // are reused by the reduce and share logging, and pageCode is the goods id.
        pageId = "spGoodsDetail";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        pageCode = supGoodsId;
    }
    /**
     * Nothing happens while goodsDetail is null. The pop-up is built once and re-shown with the
     * current detail on the buy bar's root view, which is cast to FrameLayout.
     */
    public void showPop(){
        if (goodsDetail!=null)
        if (goodsPop==null){
            goodsPop = new GoodsPolicyPopup(this, goodsDetail);
            goodsPop.show((FrameLayout)addBuyView.getRootView(),goodsDetail);
        }else{
            goodsPop.show((FrameLayout)addBuyView.getRootView(),goodsDetail);
        }
    }
    /**
     * Refuses the add when stock is 0 or less, when details are missing, or when the shared
     * CheckFood entry already has number at or above count. The action logged depends on buyCount:
     * 0 counts as a first buy, any other value as an increment. Local counters change only after
     * the cart call confirms.
     */
    private void addToCart() {
        if (stockCount <= 0 || goodsDetail == null) {
            CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
        } else {
            // The key is the goods id with "true" appended; for example, id "88" gives "88true".
            // applyGoodsDetail writes the stock into this same entry's count.
            CheckFood food = app.checkFoodMap.get(goodsDetail.getSupGoodsId() + true);
            if (food != null && food.number >= food.count) {
                CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
            } else {
                if (buyCount == 0) {
                    postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_buyAtOnce, app.userBehavior.buyAtOnce, goodsDetail.getSupGoodsId(), "");
                } else {
                    postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add), pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_add, app.userBehavior.add, goodsDetail.getSupGoodsId(), "");
                }

                CartUtils.addYouPin(this, goodsDetail.getSupGoodsId(), "商品详情", new ConfirmListener<String, String>() {
                    @Override
                    public void clickOk(String op_flag, String info) {
                        // For example, buyCount 2 becomes 3 and params[supGoodsId] becomes "3".
                        // refreshCartCount reads that value back on the next tap.
                        stockCount--;
                        buyCount++;
                        MyApp.getSingleInstance().params.put(supGoodsId, buyCount+"");
                        addBuyView.setTvBuyBasket(false);
                        addBuyView.setCount(buyCount + "");
                        addBuyView.initData();
                        // The new cartId comes from MyApp.statusText and is what removeFromCart
                        // later sends as bgcId.
                        cartId = MyApp.getSingleInstance().statusText;
                    }

                    @Override
                    public void clickCancel(String info) {

                    }
                });

            }
        }
    }

    /**
     * Deletes the whole cart row named by cartId. reduceCount calls it only when buyCount is 1, so
     * a success brings the count to 0 and shows the basket button again.
     */
    private void removeFromCart() {
        final Dialog loading = CommonUtils.getLoading(this);
        // Sent as an array of name/value pairs under the "requestmodel" parameter.
        String[][] arrays = new String[][] { { "bgcId", cartId } };
        HttpManager.httpPost2(this, ApiUrls.deleteCartGoodsUrl, "requestmodel", arrays,
                new OkHttpListener() {
                    @Override
                    public void onFail(int requestCode, String messege) {
                        super.onFail(requestCode, messege);
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            String op_flag = json.optString("op_flag");
                            if ("success".equals(op_flag)) {
                                buyCount--;
                                MyApp.getSingleInstance().params.put(supGoodsId, buyCount+"");
                                // The basket button returns only when no units are left. The
                                // stepper count is still set below.
                                if (buyCount == 0) {
                                    addBuyView.setTvBuyBasket(true);
                                }
                                // Subtracts the removed unit from the stored
                                // total. The stored value must parse as an int, otherwise
                                // NumberFormatException is thrown; it is not caught here, because
                                // only JSONException is handled.
                                AppPreferences.setBuyCount(Integer
                                        .parseInt(AppPreferences.getBuyCount())
                                        - 1+"");
                                // An empty CountBean is posted on EventBus after the stored total
                                // changes.
                                EventBus.getDefault().post(new CountBean());
                                addBuyView.initData();
                                addBuyView.setCount(buyCount+"");
                            } else {
                                 String info = json.optString("info");
                                CommonUtils.Toast(TextUtils.isEmpty(info) ? "删除失败!" : info);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable response leaves buyCount and the stored total
                            // unchanged.
                            CommonUtils.Toast("删除失败!数据异常!");
                        }
                    }

                });
    }

    private void reduceCount() {
        // Nothing happens until details arrive; then the click is logged before any check.
        if (goodsDetail == null) {
            return;
        }
        postUserMessage(hasLoggedUser, isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce),
                pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_reduce,
                app.userBehavior.reduce, goodsDetail.getSupGoodsId(), "");
        // A count above 1 subtracts one unit through the update API, and only this branch ignores
        // fast repeat clicks. A count of exactly 1 deletes the row. A count of 0 or less only
        // logs.
        if (buyCount > 1) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            subtractGoods();

        } else if (buyCount == 1) {
            removeFromCart();

        }
    }

    /**
     * Restores buyCount from the shared params map, where adding, subtracting and deleting store
     * it as text. A missing or empty entry keeps the current value; non-numeric text would make
     * parseInt throw.
     */
    private void refreshCartCount(){
        String goodCount = MyApp.getSingleInstance().params.get(supGoodsId);
        Log.e("============","goodCount:"+goodCount);
        if (goodCount!=null&&!goodCount.equals(""))
            buyCount = Integer.parseInt(goodCount);
    }
    /**
     * Every buy-bar callback refreshes buyCount from the shared map first. A count stored under
     * the same supGoodsId elsewhere in the app therefore wins over the local field.
     */
    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goodsDetail != null){
                    Intent i = new Intent(WeexHelloActivity.this, YouPinDianPuActivity.class);
                    i.putExtra("supplierId",goodsDetail.getSupplierId());
                    startActivity(i);
                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goodsDetail == null){
                    return;
                }
                if(goodsDetail.getSupGoodsId()!=null||!TextUtils.isEmpty(goodsDetail.getSupGoodsId())){
                    postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, "goodsShare", "商品详情页分享", goodsDetail.getSupGoodsId(),
                            goodsDetail.getSupGoodsId());
                    Logger.e(pageId);
                }
                // A translucent black view (ARGB 0x70000000) is passed to the share pop-up only
                // when it is first created.
                View view = new View(WeexHelloActivity.this);
                view.setBackgroundDrawable(new ColorDrawable(0x70000000));
                // The fast-click guard comes after the share log, so a rapid second tap is still
                // logged but opens nothing.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (sharePop == null) {
                    sharePop = new GoodsSharePopup(WeexHelloActivity.this, null, view, goodsDetail, true);
                    sharePop.show(tvTitle.getRootView());
                } else {

                    sharePop.show(tvTitle.getRootView());
                }
            }
        });

        addBuyView.setOnBuyListener(new AddBuyView.BuyListener() {
            @Override
            public void buyAdd() {
                refreshCartCount();
                // The basket button and the plus button take the same path; addToCart chooses the
                // log action from buyCount.
                addToCart();
            }
            @Override
            public void buyBasket() {
                refreshCartCount();
                addToCart();
            }
            @Override
            public void buySubtract() {
                refreshCartCount();
                reduceCount();
            }
        });
    }


    /**
     * Asks the server to lower this goods' cart quantity by one ("num" 1, "type" "sub") for its
     * subject. applyCartResult decrements buyCount only when the server answers with success.
     */
    private void subtractGoods() {
        if(goodsDetail == null){
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("num", "1");
        params.put("supSubjectId", goodsDetail.getSupSubjectId());
        params.put("supGoodsId", goodsDetail.getSupGoodsId());
        params.put("type", "sub");
        String url = ApiUrls.updateCartGoodsUrl;
        HttpHelpImp http = new HttpHelpImp(app, url);
        http.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(http, this, new OkHttpListener() {
            @Override
            public void onFail(int requestCode, String messege) {
                // The dialog is dismissed only if still showing, on both failure and success.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                CommonUtils.Toast("服务器连接失败");
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                applyCartResult(result);
            }
        });
    }

    /**
     * Only op_flag "success" changes state. The cart id and count come from the detail: a count of
     * 0 shows the basket button, a positive count shows the stepper with that number, and a
     * negative count leaves the bar as it is.
     */
    private void applyGoodsDetail(YouPinFoodInfo youPinFoodInfo) {

        if ("success".equals(youPinFoodInfo.getOp_flag())) {
            goodsDetail = youPinFoodInfo.getGoodsDetail();
            goodsDetail.getSuperiorCoupon();

            cartId = goodsDetail.superiorBuyerGoodsCart_id;
            buyCount = goodsDetail.count;
            if (buyCount == 0) {
                addBuyView.setTvBuyBasket(true);
            } else if (buyCount > 0) {
                addBuyView.setTvBuyBasket(false);
                addBuyView.setCount(buyCount+"");
            }

            // A blank store price returns here, before stock is read. With no earlier detail,
            // stockCount then stays 0 and adding is refused.
            if (StringUtils.isBlank(goodsDetail
                    .getSupStorePrice())) {

                return;
            }
            // The inventory text must parse as an int, or parseInt throws. The stock also becomes
            // the count of the shared CheckFood entry, the limit that addToCart compares number
            // against.
            stockCount = Integer.parseInt(goodsDetail.getSupGoodsInventory());
            CheckFood food = app.checkFoodMap
                    .get(goodsDetail.getSupGoodsId() + true);
            if (food != null)
                food.count = stockCount;

            goodsDetail.getQualityphoto();
            goodsDetail.getServicePhone();

        } else {
            // Failure info is shown only when it is not blank.
            if (!StringUtils.isBlank(youPinFoodInfo.getInfo())){
            CommonUtils.Toast(youPinFoodInfo.getInfo());}
        }
    }

    /**
     * Parses the update response with fastjson into AddressFive and uses only op_flag and info. On
     * success, buyCount goes down by one and both the shared map and the buy bar follow; for
     * example, 3 becomes 2 and params[supGoodsId] becomes "2".
     */
    private void applyCartResult(String result) {
        AddressFive ad = JSON.parseObject(result, AddressFive.class);
        if ("success".equals(ad.getOp_flag())) {
            buyCount--;
            MyApp.getSingleInstance().params.put(supGoodsId, buyCount+"");
            addBuyView.initData();
            addBuyView.setCount(buyCount+"");
        } else {
            CommonUtils.Toast(StringUtils.isBlank(ad.getInfo()) ? "加入菜篮子失败"
                    : ad.getInfo());
        }
    }
}
