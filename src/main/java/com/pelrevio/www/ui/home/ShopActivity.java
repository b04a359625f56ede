/*
 * Shows one store's page: the store's header, a left-hand list of goods classes and a right-hand
 * paged list of goods. The store id comes from the launching intent, or falls back to the static
 * id of the last opened store. A GET to the shop-detail endpoint fills the header, rating and
 * option popup (call and follow/unfollow). A POST to the goods endpoint fills both lists, keyed by
 * the shared fields current, lastClass, orderType and orderByFlag. Class clicks, sort-tab clicks
 * and scrolling to the bottom all change those fields and then call loadGoodData again. When a
 * goods id arrives in the intent, mClassId, goods_no_more and highlightGoodsId steer the first
 * load toward that item's class and suspend scroll paging.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;
import app.event.FlagModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MenuClassifyAdapter;
import com.pelrevio.www.adapter.ShopFoodAdapter;
import com.pelrevio.www.adapter.ShopHelper;
import com.pelrevio.www.adapter.decoration.ListItemDecoration;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.ShopBean0125;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.rongCloudUserInfoBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.cookmarket.DianPuSouSuoActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.RoundImageView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.share.ShopOptionPopup;
import com.pelrevio.www.widget.ColoredRatingBar;

import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺页面
 */
public class ShopActivity extends BasicActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Copied from storeId in initView and re-read from the "storeId" extra in setUserLogData.
     */
    String currentStoreId;
    /**
     * Static, so the three last* values are shared by every instance and outlive a finished page
     * within the process; initView falls back to lastStoreId when the intent carries no storeId.
     */
    public static String lastStoreId = "";
    public static String lastAreaId = "";
    public static String lastShopName = "";
    /**
     * Read from the "from" extra; the value "fromCart" turns the cart button into a plain finish.
     */
    public String sourceFrom = "";

     /**
      * Animates alpha from 1 to 1, so the view stays fully opaque for d ms; setFillAfter keeps
      * that end state once the animation stops.
      */
     public static void endAlphaAnimation(View view, long d) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(d);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
     /**
      * Fades the view from half to full opacity over d ms and keeps it at full opacity afterwards.
      */
     public static void startAlphaAnimation(View view, long d) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(d);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
    private void setHeaderAlpha(float offsetScale) {
    }

    /**
     * 获取数据
     */
    @Override public void fillData() {
        // current is 1 on the first call, so the first request asks for page 1 with an empty class
        // id; goodsIdFlag is still true then, so the response also fills the class list.
        loadGoodData(current, "");
    }

    /**
     * init view
     */
    public void initContentView() {
        // Must run after setContentView in initView, because every lookup here reads from the
        // inflated shop layout.
        layout_store = (RelativeLayout) findViewById(R.id.rl_store);
        view_skip_evalue = (View) findViewById(R.id.view_skip_evalue);
        rb_store = (ColoredRatingBar) findViewById(R.id.v_shopactivity_rating);
        iv_storelog = (RoundImageView) findViewById(R.id.iv_shopactivity_shopimg);
        shop_manifesto = (TextView) findViewById(R.id.tv_shopactivity_shopmanifesto);
        tv_storeinfo = (TextView) findViewById(R.id.tv_shopactivity_send);
        out_bussiness = (TextView) findViewById(R.id.tv_shopact_xieyegonggao);
        iv_xieye = (ImageView) findViewById(R.id.iv_xieye);
        iv_xieye_bai = (ImageView) findViewById(R.id.iv_xieye_bai);
        out_bussiness.setSelected(true);
        // setStoreListener walks the tv array, so it depends on initView having filled tv[0..2]
        // before calling this method.
        setStoreListener();
        // The detail request uses storeId, which initView has already resolved, including the
        // lastStoreId fallback.
        loadShopData();
    }

    /**
     *
     * 请求店铺详情的接口
     * */

    private void loadShopData(){
        // storeId and the saved latitude and longitude are concatenated into the query string as
        // they are, without URL encoding.
        String url = ApiUrls.SHOP_DETAIL_URL + "?id="+storeId+"&plotarea_lat="+AppPreferences.getLat()+"&plotarea_lng="+AppPreferences.getLng();
        HttpHelpImp mHttpHelper = new HttpHelpImp(context,url);
        HttpManager.httpGet(mHttpHelper,this,new OkHttpListener(){
            @Override
            public void onSuccess(int from,String responseStr){
                Logger.i(className,"shop error-->"+responseStr);
                // parseStoreInfo handles a non-success op_flag and a parse exception itself, each
                // with its own toast.
                parseStoreInfo(responseStr);
            }
        });
    }

    /**
     * 初始化控件及布局
     */
    @Override public void initView() {
        storeId = this.getIntent().getStringExtra("storeId");
        goodsId = this.getIntent().getStringExtra("goods_id");
        activityId = this.getIntent().getStringExtra("activity_id");
        // With no storeId in the intent, the store id from the last opened shop is reused through
        // the static lastStoreId. A new storeId replaces it, along with lastShopName from shopName.
        if (StringUtils.isBlank(storeId)) {
            storeId = lastStoreId;
        } else {
            lastStoreId = storeId;
            lastAreaId = this.getIntent().getStringExtra("areaId");
            lastShopName = this.getIntent().getStringExtra("shopName");
            this.getIntent().getStringExtra("marketInfo");
        }
        sourceFrom = this.getIntent().getStringExtra("from");
        currentStoreId = storeId;
        // Must come before every findViewById below, since the views only exist once this layout
        // is inflated.
        setContentView(R.layout.activity_shop170915);
        // Paired with the unregister call in onDestroy; while registered, a posted FlagModel
        // finishes this page.
        EventBus.getDefault().register(this);
        back = (ImageView) findViewById(R.id.image_back);
        option = (ImageView) findViewById(R.id.iv_option);
        shopping_car = (ImageView) findViewById(R.id.image_button);
        TextView number = (TextView) findViewById(R.id.tv_buy_number);
        tv_shopping_name = (TextView) findViewById(R.id.tv_shopname);
        xie_ye = (TextView) findViewById(R.id.tv_xieye);
        abv = (AddBuyView) findViewById(R.id.abv_food_buy);
        abl_title = (AppBarLayout) findViewById(R.id.abl_shop_title);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        abl_title.addOnOffsetChangedListener(this);
        recycler_classfy = (RecyclerView) findViewById(R.id.recycler_classfy);
        recycler_food = (RecyclerView) findViewById(R.id.recycler_food);
        tv[0] = (TextView) findViewById(R.id.tv_youpindianpufrag_0);
        tv[1] = (TextView) findViewById(R.id.tv_youpindianpufrag_1);
        tv[2] = (TextView) findViewById(R.id.tv_youpindianpufrag_2);
        reloadView=(ReloadView)findViewById(R.id.rl_load);
        //layoutManager1 主要给左侧一级项目，layoutManager2给右侧的二级项目
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_classfy.setLayoutManager(layoutManager1);
        recycler_food.addItemDecoration(new ListItemDecoration(this,0,0, getResources().getColor(R.color.c_time0113_fff)));
        recycler_food.setLayoutManager(layoutManager2);
        goodsClasses = new ArrayList<>();
        adapter = new MenuClassifyAdapter(this, goodsClasses);
        // The adapter shares the foods list itself, so loadGoodData only has to mutate foods and
        // call notifyDataSetChanged.
        adapter2 = new ShopFoodAdapter(this, foods,lastShopName,activityId,goodsId);
        recycler_classfy.setAdapter(adapter);
        recycler_food.setAdapter(adapter2);
        ll_search.setOnClickListener(this);
        // Called after the adapters exist and after storeId is resolved, because it starts the
        // store-detail request.
        initContentView();
        shopHelper=new ShopHelper(this,storeId,activityId,goodsId);
        abv.init("", 2);
        abv.addBuyView(false);
    }

    /**
     * Returns true once the last visible position is the last adapter index and at least one child
     * is laid out. For example, with 20 items and position 19 visible it returns true. An empty
     * list has no children, so it returns false.
     */
    public boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载店铺商品列表，page 为页码，classId 为分类 id；首次加载第一页时同时刷新分类列表
     */
    public void loadGoodData(int page, String classId) {
        final String url = ApiUrls.SHOP_GOODS_URL;
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("storeId", storeId);
        bodyParams.put("currentPage", String.valueOf(page));
        bodyParams.put("goodsClassId", classId);
        bodyParams.put("orderBy", orderByFlag ? "1" : "0");
        bodyParams.put("orderType", String.valueOf(orderType + 1));
        // goods_id is sent only when a goods id was passed in, goods_no_more is still true, and
        // either the item's class is not yet known or the requested class is that class. Only then
        // does highlightGoodsId become non-blank, and a non-blank highlightGoodsId stops the
        // scroll listener from paging.
        if (StringUtils.isBlank(goodsId) || !goods_no_more) {
            highlightGoodsId = "";
        } else if (mClassId == null || classId.equals(mClassId)) {
            bodyParams.put("goods_id", goodsId);
            highlightGoodsId = goodsId;
        } else {
            highlightGoodsId = "";
        }
        HttpHelpImp mHttpHelper = new HttpHelpImp(context, url);
        mHttpHelper.setPostParams("requestmodel", bodyParams);
        // One loading dialog per request; both callbacks dismiss it if it is still showing.
        final Dialog dialog = CommonUtils.getLoading(this, "正在加载商品信息");
        HttpManager.httpPost(mHttpHelper, this, new OkHttpListener() {
            @Override public void onSuccess(int from, String responseStr) {
                Logger.i(className, "shop good list:" + responseStr);
                // Clearing pageLoading on any response lets the scroll listener request the next
                // page again, whatever op_flag says.
                pageLoading = false;
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                // A response whose op_flag is not "success" leaves foods, classes and current
                // untouched.
                bena = JSON.parseObject(responseStr, ShopBean0125.class);
                if ("success".equals(bena.op_flag)) {
                    // The server's currentPage overrides the local counter, so a later scroll
                    // continues from the page the server actually returned.
                    current = Integer.parseInt(bena.currentPage);
                    // 左侧侧边分类判断
                    if (!StringUtils.isBlank(goodsId)) {
                        // The adapter highlights its first item only while a goods id is present
                        // and the list belongs to that goods' class.
                        if (mClassId == null || classId.equals(mClassId)) {
                            adapter2.highlightFirstItem = true;
                        } else {
                            adapter2.highlightFirstItem = false;
                        }
                    } else {
                        adapter2.highlightFirstItem = false;
                    }
                    // Page 1 replaces the list; any later page is appended to the goods already
                    // shown.
                    if (page == 1) {
                        foods.clear();
                        // goodsIdFlag is cleared on the first successful page-1 load, so the class
                        // list is filled only once. Later class or sort changes keep the existing
                        // class list and its selection.
                        if (goodsIdFlag) {
                            // 此判断保证是第一次加载商品
                            goodsIdFlag = false;
                            goodsClasses.clear();
                            goodsClasses.addAll(bena.goods_class);
                            if (goodsClasses.size() > 0) {
                                boolean flag = false;
                                // Takes the first class the server marked as selected. With a
                                // goods id, that class becomes mClassId if none was set yet.
                                // lastClass then feeds later paging and sort requests.
                                for (ShopBean0125 bean : goodsClasses) {
                                    if (bean.goodsClassIdFlag) {
                                        flag = true;
                                        if (!StringUtils.isBlank(goodsId)) {
                                            if (mClassId == null) mClassId = bean.goodsClassId;
                                        }
                                        lastClass = bean.goodsClassId;
                                        break;
                                    }
                                }
                                // When no class is marked and lastClass is still blank, the first
                                // class is selected if there is no goods id. With a goods id,
                                // goods_no_more turns false instead, so later requests stop
                                // sending goods_id.
                                if (!flag && StringUtils.isBlank(lastClass)) {
                                    if (StringUtils.isBlank(goodsId)) {
                                        goodsClasses.get(0).goodsClassIdFlag = true;
                                        lastClass = goodsClasses.get(0).goodsClassId;
                                    } else {
                                        goods_no_more = false;
                                    }
                                }
                            }
                        }
                    }
                    foods.addAll(bena.list);
                    adapter.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    // An empty result shows the reload view's empty-state picture and text instead
                    // of the list.
                    if (foods.size()==0) {
                        reloadView.setVisibility(View.VISIBLE);
                        reloadView.setOhterData(R.drawable.search_null, R.color.c_time0113_fff,
                            new String[] {null,null,"一大波商品即将上架～",null});
                    } else {
                        reloadView.setVisibility(View.GONE);
                    }
                    // Reaching the last page attaches the footer, for example page 3 when
                    // totalPage is "3"; any earlier page removes it.
                    if (current == Integer.parseInt(bena.totalPage)) {
                        //如果加载到最后一页，加载尾部布局
                       addFooter(recycler_food);
                    } else {
                        adapter2.deleteFooterView();
                    }

                }
            }

            @Override public void onFail(int from, String errorMsg) {
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                pageLoading = false;
                super.onFail(from, errorMsg);
                // Undoes the increment done by the scroll listener. For example, if a request for
                // page 3 fails, current goes back to 2 and the next scroll asks for page 3 again.
                // Page 1 is never lowered.
                if (current > 1) {
                    current = current - 1;
                }
            }
        });
    }

    @Override public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                //跳转搜索页面
                case R.id.ll_search:
                    startActivity(new Intent(this, DianPuSouSuoActivity.class).putExtra("storeId", storeId));
                    break;
                case R.id.tv_youpindianpufrag_0:
                    selectSortTab(0);
                    break;
                case R.id.tv_youpindianpufrag_1:
                    selectSortTab(1);
                    break;
                case R.id.tv_youpindianpufrag_2:
                    toggleSortOrder(2);
                    break;
                case R.id.iv_option:
                    if (popupMenu != null) popupMenu.showAsDropDown(option,-CommonUtils.dip2px(100),0);
                    break;
                case R.id.image_button:
                    //如果从购物车过来的，再次返回就变成了空，这里判断一下，如果从购物车来的，点击购物车变成了返回
                    if ("fromCart".equals(sourceFrom)) {
                        finish();
                    } else {
                        CommonUtils.judgeUserState(this, MyApp.isDetail);
                    }
                    break;
                case R.id.view_skip_evalue:
                    // Opens the reviews page only once the store detail has been parsed (store is
                    // not null) and isFastClick returns false.
                    if (!CommonUtils.isFastClick() && store != null) {
                        Intent intent = new Intent(this, ShopEstimate.class);
                        intent.putExtra("shopId", storeId);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_store:
                    //top box
                    if (!CommonUtils.isFastClick() && store != null) {
                        Intent intent1 = new Intent(this, ShopInfo.class);
                        // The Store object itself travels in the intent, so Store has to be
                        // Serializable or Parcelable for this putExtra overload to apply.
                        intent1.putExtra("store", store);
                        intent1.putExtra("from", 1);
                        startActivity(intent1);
                    }
                    break;
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any FlagModel posted on the default EventBus closes this page.
     */
    public void onEvent(FlagModel flagModel) {
        finish();
    }

    /**
     * The offset is negative while the bar collapses, so the value passed on is the collapsed
     * fraction. For example, an offset of -150 with a scroll range of 300 gives 0.5.
     */
    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        try {
            int totalHeight = abl_title.getTotalScrollRange();
            System.out.println(verticalOffset);
            setHeaderAlpha((float) Math.abs(verticalOffset) / totalHeight);
        } catch (Exception e) {
            Log.e("eee", e.toString());
        }
    }

    /**
     * Refreshing on resume picks up cart or login changes made on other pages, before updateBuy
     * reloads the count.
     */
    @Override protected void onResume() {
        super.onResume();
        if (adapter2 != null) adapter2.notifyDataSetChanged();
        updateBuy();
        abv.loginRefresh();
    }

    @Override protected String getPageIdentifier() {
        return "店铺";
    }

    @Override public void setListener() {
        back.setOnClickListener(this);
        option.setOnClickListener(this);
        shopping_car.setOnClickListener(this);
        // Clears every class flag, selects the tapped one and restarts at page 1 of that class.
        // Because goodsIdFlag is already false by then, the class list itself is not reloaded.
        adapter.setOnItemClickListener(new MenuClassifyAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                for (ShopBean0125 mBean : goodsClasses) {
                    mBean.goodsClassIdFlag = false;
                }
                goodsClasses.get(position).goodsClassIdFlag = true;
                adapter.notifyDataSetChanged();
                current = 1;
                lastClass = goodsClasses.get(position).goodsClassId;
                loadGoodData(current, lastClass);
            }
        });
        recycler_food.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pages forward only when no goods is highlighted, a goods response exists, no
                // page request is running, and totalPage is above current. For example, with
                // totalPage "4" and current 2 it requests page 3. Setting pageLoading first stops
                // repeated onScrolled calls from sending duplicate requests.
                if (isVisBottom(recyclerView)) {
                    if (StringUtils.isBlank(highlightGoodsId)) {
                        try {
                            if (null != bena && !pageLoading && Integer.parseInt(bena.totalPage) > current) {
                                current++;
                                pageLoading = true;
                                loadGoodData(current, lastClass);
                            }
                        } catch (Exception e) {
                            // A non-numeric totalPage makes parseInt throw; the exception is only
                            // logged, so paging simply does not advance.
                            Logger.e(e.toString());
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        abv.setOnBuyListener(new AddBuyView.BuyListener(){

            @Override public void buyAdd() {

            }

            @Override public void buySubtract() {

            }

            @Override public void buyBasket() {

            }
        });
    }

    @Override public void setUserLogData() {
        //新版日志统计用，不可删除
        pageId = "storeGoods";
        // pageId has to be set before these three lookups, since each one is keyed by it.
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        currentStoreId = getIntent().getStringExtra("storeId");
        pageTitle = getPageName(pageId);
    }

    @SuppressWarnings("unused") public void onEvent(CountBean flag) {
    }

    /** 加入菜篮子后刷新底部的件数（count 为空或"0"时不刷新） */
    public void updateBuyCount(String count) {
        if (StringUtils.isBlank(count) || "0".equals(count)) {
            return;
        }
        updateBuy();
    }

    public void updateBuy() {
        // Reloads the buy view only after the store detail has supplied a market id, which
        // parseStoreInfo also hands to abv as its area id.
        if (null != store && store.market_id != null) {
            abv.initData();
        }
    }

    /**
     * Posts the store id as a form field; the reply goes to handleFollowResponse, and a failure
     * only dismisses the dialog and defers to the base listener.
     */
    private void followStore() {
        final String url = ApiUrls.FOLLOW_STORE_URL;
        HttpHelpImp http = new HttpHelpImp(context, url);
        FormBody body = new FormBody.Builder().add("id", storeId).build();
        final Dialog lodDialog = CommonUtils.getLoading(this, "正在关注");
        HttpManager.httpPost(http, this, body, new OkHttpListener() {
            @Override public void onSuccess(int from, String responseStr) {
                Logger.i(className, "collect response-->" + responseStr);
                if (null != lodDialog && lodDialog.isShowing()) lodDialog.dismiss();
                handleFollowResponse(responseStr);
            }

            @Override public void onFail(int from, String errorMsg) {
                Logger.i(className, "collect response-->" + errorMsg);
                if (null != lodDialog && lodDialog.isShowing()) lodDialog.dismiss();
                super.onFail(from, errorMsg);
            }
        });
    }

    /**
     * Requires store to be set. Because it runs inside parseStoreInfo's try block, any exception
     * here, such as a missing rongCloudUserInfo, ends in the "data parse error" toast instead of a
     * crash.
     */
    private void bindStoreInfo() {
        if (!StringUtils.isBlank(store.getStore_logo())) {
            Logger.i(className,store.getStore_logo());
            GlideUtils.loadShapeToImageView(this,store.getStore_logo(),iv_storelog,500,new jp.wasabeef.glide.transformations.CropCircleTransformation(this));
        }

        rongCloudUserInfoBean bean = store.rongCloudUserInfo;
       String rongCloudUserId = bean.rongCloudUserId;
       String userName = bean.userName;

        // isStoreOut "1" means the store is closed: the closed markers appear, and both the helper
        // and the goods adapter are told so. Otherwise the status text, if any, is shown without
        // the closed images.
        if (store.isStoreOut.equals("1")) {
            iv_xieye.setVisibility(View.VISIBLE);
            iv_xieye_bai.setVisibility(View.VISIBLE);
            xie_ye.setVisibility(View.VISIBLE);
            shopHelper.isOutBusiness(true);
            adapter2.storeClosed = true;
            if(!StringUtils.isEmpty(store.storeStatusText)){
                xie_ye.setText(store.storeStatusText);
            }

        } else{
            if (StringUtils.isEmpty(store.storeStatusText)) {
                iv_xieye.setVisibility(View.GONE);
                iv_xieye_bai.setVisibility(View.GONE);
                xie_ye.setVisibility(View.GONE);
            }else {
                iv_xieye.setVisibility(View.GONE);
                iv_xieye_bai.setVisibility(View.GONE);
                xie_ye.setVisibility(View.VISIBLE);
                xie_ye.setText(store.storeStatusText);
            }


        }
        // The same storeOutBussinessInfo text fills both the scrolling notice and the manifesto
        // line; a blank value hides only the manifesto.
        if (!StringUtils.isBlank(store.storeOutBussinessInfo)) {
            out_bussiness.setText(store.storeOutBussinessInfo);
        }
        tv_shopping_name.setText(store.getStore_name());
        tv_storeinfo.setText(store.deliveryInfo);
        if (!StringUtils.isBlank(store.storeOutBussinessInfo)) {
            shop_manifesto.setText(store.storeOutBussinessInfo);
        } else {
            shop_manifesto.setVisibility(View.GONE);
        }
        shop_manifesto.setSelected(true);
        String isFavFlag = store.getStore_fav_flag();
        // A new popup is built on every bind. Its collect state starts as true only when the fav
        // flag is exactly "true".
        popupMenu = new ShopOptionPopup(this);
        if (isFavFlag.equals("true")) {
            popupMenu.setCollectStatu(true);
        } else {
            popupMenu.setCollectStatu(false);
        }
        popupMenu.setListener(new ShopOptionPopup.ShopOptionListener() {
            @Override public void callTel() {
                if (null != store && !TextUtils.isEmpty(store.getStore_telephone())) {
                    new OkCancelDialog(ShopActivity.this,store.getStore_telephone(),null,"取消"
                        ,"呼叫",new OkCancelDialog.OkCancelListener() {
                            @Override public void clickOk() {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + store.getStore_telephone()));
                                startActivity(intent);
                            }

                            @Override public void clickcancle() {

                            }
                        });
                }
            }

            // Decides follow or unfollow from the store's current fav flag; the response handlers
            // update that flag, so the next tap toggles the other way.
            @Override public void collect() {
                if (null != store) {
                    if (store.getStore_fav_flag().equals("true")) {
                        cancelFollow();
                    } else {
                        followStore();
                    }
                }
            }
        });

        // 评分按 0.5 分取整
        String storeEvaluate1 = store.getStore_evaluate1();
        // Rounds to a half star: a fractional part under 0.3 rounds down, up to 0.7 becomes .5,
        // and above that rounds up. For example, 4.1 gives 4, 4.6 gives 4.5 and 4.9 gives 5.
        if (!StringUtils.isBlank(storeEvaluate1)) {
            float rating = Float.valueOf(storeEvaluate1);
            float r = (int) rating;
            r += rating-r >= 0.3 ?( rating-r)<=0.7?0.5:1 :0;
            rb_store.setRating(r);
        }

    }

    /**
     * 解析店铺信息
     */
    private void parseStoreInfo(String stroeInfo) {
        try {
            // Parses the detail response and only binds the header on op_flag "success"; otherwise
            // the server's info, or a fixed message, is shown as a toast.
            BeanList b = JSON.parseObject(stroeInfo, BeanList.class);
            if (b.getOp_flag().equals("success")) {
                store = b.getStore();
                abv.setAreaId(store.market_id);
                Logger.i("adapter",store.toString());
                bindStoreInfo();
            } else {
                String info = b.getInfo();
                CommonUtils.Toast(StringUtils.isBlank(info) ? "店铺信息获取失败--非success,请刷新再试" : info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.Toast("店铺信息获取失败--数据解析异常");
        }
    }

    /**
     * Mirrors followStore against the cancel endpoint; handleCancelFollowResponse updates the flag
     * and the popup state.
     */
    private void cancelFollow() {
        final String url = ApiUrls.CANCEL_FOLLOW_STORE_URL;
        HttpHelpImp http = new HttpHelpImp(context, url);
        FormBody body = new FormBody.Builder().add("id", storeId).build();
        final Dialog loadDialog = CommonUtils.getLoading(this, "正在取消关注");
        HttpManager.httpPost(http, this, body, new OkHttpListener() {
            @Override public void onSuccess(int from, String responseStr) {
                if (null != loadDialog && loadDialog.isShowing()) loadDialog.dismiss();
                handleCancelFollowResponse(responseStr);
            }

            @Override public void onFail(int from, String errorMsg) {
                if (null != loadDialog && loadDialog.isShowing()) loadDialog.dismiss();
                super.onFail(from, errorMsg);
            }
        });
    }

    /**
     * ***********************************事件监听方法********************************
     */

    /**
     * 设置控件的监听器
     */
    private void setStoreListener() {
        for (TextView textView : tv) {
            textView.setOnClickListener(this);
        }
        view_skip_evalue.setOnClickListener(this);
        layout_store.setOnClickListener(this);
        rb_store.setOnClickListener(this);
    }

    /**
     * 选择排序项卡
     */
    private void selectSortTab(int position) {
        // Selecting the tab that is already active does nothing. Otherwise the old tab loses its
        // arrow if it has one (flag[i][0]) and is recoloured. The new tab takes its default order
        // from flag[i][1] and the list reloads from page 1.
        if (orderType != position) {
            if (flag[orderType][0] == true) {
                tv[orderType].setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.superiormarket_all), null);
            }
            tv[orderType].setTextColor(ContextCompat.getColor(this, R.color.c_time0113_333));
            tv[position].setTextColor(ContextCompat.getColor(this, R.color.c_time0113_ff0033));
            orderType = position;
            orderByFlag = flag[position][1];
            current = 1;
            loadGoodData(current, lastClass);
        }
    }

    /**
     * 点击同一排序项时切换升序/降序
     */
    private void toggleSortOrder(int position) {
        // A second tap on the active tab flips the order. The icon is chosen from the old value,
        // so going from true to false shows the down arrow and sends orderBy "0". Switching from
        // another tab shows the arrow for the tab's default order, which is up for tab 2.
        if (orderType == position) {
            tv[position].setCompoundDrawablesWithIntrinsicBounds(null, null,
                orderByFlag ? ContextCompat.getDrawable(this, R.drawable.superiormarket_down)
                    : ContextCompat.getDrawable(this, R.drawable.superiormarket_up), null);
            orderByFlag = !orderByFlag;
        } else {
            if (flag[orderType][0] == true) {
                tv[orderType].setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.superiormarket_all), null);
            }
            tv[position].setCompoundDrawablesWithIntrinsicBounds(null, null,
                flag[position][1] ? ContextCompat.getDrawable(this, R.drawable.superiormarket_up)
                    : ContextCompat.getDrawable(this, R.drawable.superiormarket_down), null);
            tv[orderType].setTextColor(ContextCompat.getColor(this, R.color.c_time0113_333));
            tv[position].setTextColor(ContextCompat.getColor(this, R.color.c_time0113_ff0033));
            orderByFlag = flag[position][1];
            orderType = position;
        }
        current = 1;
        loadGoodData(current, lastClass);
    }

    /**
     * On success the flag becomes "true" and the popup shows followed. Any other op_flag sets the
     * flag to "false" and shows the server's info or a default message.
     */
    private void handleFollowResponse(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            String opFlag = json.optString("op_flag");
            if (opFlag.equals("success")) {
                CommonUtils.Toast("关注成功");
                store.setStore_fav_flag("true");
                popupMenu.setCollectStatu(true);
            } else {
                String mInfo = json.optString("info");
                String info = StringUtils.isBlank(mInfo) ? "关注失败":mInfo;
                store.setStore_fav_flag("false");
                CommonUtils.Toast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("关注失败");
        }
    }

    /**
     * Only a success reply changes the flag and the popup; a failure leaves both as they were and
     * only shows a toast.
     */
    private void handleCancelFollowResponse(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            String opFlag = json.optString("op_flag");
            if (opFlag.equals("success")) {
                CommonUtils.Toast("取消关注成功");
                store.setStore_fav_flag("false");
                popupMenu.setCollectStatu(false);
            } else {
                String cI = json.optString("info");
                CommonUtils.Toast(StringUtils.isBlank(cI)?"取消关注失败":cI);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("取消关注失败");
        }
    }

    /**
     * 在列表底部添加footerView
     *
     * @param recyclerView 传入的 recyclerview
     */
    private void addFooter(RecyclerView recyclerView) {
        // Inflated against the RecyclerView without attaching, so the footer gets the list's
        // layout params; the adapter then owns the view.
        View footView = LayoutInflater.from(this).inflate(R.layout.footer, recyclerView, false);
        adapter2.setFooterView(footView);
    }

    private ImageView back,option;
    /**
     * Page counter shared by the scroll pager, the class and sort handlers (which reset it to 1),
     * and onFail (which steps it back).
     */
    public int current = 1;//记录当前加载的页面
    /**
     * Guards the scroll listener against sending a second page request while one is still pending.
     */
    private boolean pageLoading = false;//翻页请求进行中
    private String storeId;//店铺 ID
    /**
     * Class id sent by paging and sort requests; set by class clicks and by the first class-list
     * load.
     */
    public String lastClass = "";//记录最后请求该项目的 ID
    private String goodsId;//商品 ID
    private String activityId;
    /**
     * Stays true until the first successful page-1 response fills the class list.
     */
    private boolean goodsIdFlag = true;//首次加载时刷新分类列表，避免反复加载
    ShopOptionPopup popupMenu;
    //数据部分
    private TextView tv_shopping_name, tv_storeinfo, out_bussiness, xie_ye, shop_manifesto;
    private RoundImageView iv_storelog;
    private ImageView shopping_car, iv_xieye,iv_xieye_bai;
    private RelativeLayout layout_store;
    private View view_skip_evalue;//负责给商家评价的
    private ColoredRatingBar rb_store;//商家的评分
    private AppBarLayout abl_title;
    private LinearLayout ll_search;
    private ReloadView reloadView;
    private ShopHelper shopHelper;
    private AddBuyView abv;
    //三个数据筛选项
    private TextView [] tv={null,null,null};
    private RecyclerView recycler_classfy,recycler_food;//左侧一级项目分类，右侧二级项目列表
    //adapter
    private MenuClassifyAdapter adapter;//一级项目的
     private ShopFoodAdapter adapter2;//二级项目的
    //筛选栏依照此表定义
    private int orderType = 0;//当前筛选项的下标
    //flag[i][0]单项没有点击的图片，flag[i][1]是指点第一次的时候的升降序
    private final boolean[][] flag={{false,false},{false,false},{true,true}};
    /**
     * Field initialisers run in textual order, so flag is already built here and this starts as
     * false, the default of tab 0.
     */
    private boolean orderByFlag = flag[orderType][1];
    //商品列表接口返回的数据
    private ShopBean0125 bena;
    //该商店的商品分类
    private ArrayList<ShopBean0125> goodsClasses;
    //商品列表
    private ArrayList<Food> foods=new ArrayList<>();
    //带商品进入时该商品所在分类的 id
    private String mClassId;
    //带商品进入但没有选中的分类时置为 false
    private Boolean goods_no_more = true;
    //在进入这个页面的时候，是否需要根据传进来的商品高亮显示一级item
    private String highlightGoodsId;
    /**
     * Null until the store detail is parsed; the click handlers, updateBuy and the popup callbacks
     * check for that.
     */
    private Store store;
}
