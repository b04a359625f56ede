/*
 * Lets the user pick store coupons for an order and returns the choice to the calling screen with
 * result code 102. initView reads the order's stores, the coupons chosen earlier and a use limit
 * from the intent. fillData posts the order's goods to the store-discount endpoint and keeps
 * coupons whose timeFlag is "vaid" in dianpuCoupons, which the adapter displays. Each tap goes
 * through toggleCoupon, which edits selectedCoupons; refreshUi then rebuilds the selected and
 * grayed flags on dianpuCoupons and re-sorts them. When every fetched coupon belongs to one store,
 * a tap returns at once; otherwise the confirm button returns the selection.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponAdapter3;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.XListView;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh re-runs the discount request through onRefresh; pull-to-load calls onLoadMore,
 * which does nothing.
 */
public class DisCoutDianpuDingdanActivity extends BasicActivity implements XListView.XListViewListener{

    /**
     * Read only by getPageIdentifier.
     */
    private String   couponType    ;
    /** 使用优惠*/
    private boolean useDiscount;
    CheckBox noUseCheckBox;
    private ImageView backButton;
    private ReloadView reloadView;
    private XListView listView;
    private CouponAdapter3 adapter;
    private BuyFood buyFood;
    private String areaId;
    private ArrayList<Store> stores = new ArrayList<>(); // 界面传过来的店铺实体
    /**
     * Coupons the caller had already chosen; they are copied into selectedCoupons when
     * isUseDiscount is true.
     */
    private ArrayList<CouponBean> userBeans = new ArrayList<>();
    /**网络请求回来的店铺优惠*/
    private ArrayList<CouponBean> dianpuCoupons = new ArrayList<>();
    /**选中的优惠*/
    private ArrayList<CouponBean> selectedCoupons = new ArrayList<>();
    private TextView exchangeButton;
    private TextView confirmButton;
    private String couponId;
    /**
     * Largest size selectedCoupons may reach through toggleCoupon. It starts from the intent's
     * limitNum (default -1) and is replaced by the server's maxStoreVoucherOrderCanUse when that
     * is present.
     */
    private int maxUseCount;
    /**
     * Despite its name, httpData fills this with the distinct store ids of the fetched coupons,
     * and only when there are two or more of them; its size is returned as
     * totalDianpuDiscountSize.
     */
    private ArrayList<String> selectedStoreIds = new ArrayList<>();
    /**
     * Starts true and becomes false once the fetched coupons span two stores; nothing in this
     * class sets it back to true.
     */
    boolean singleStore = true;
    @Override
    protected String getPageIdentifier() {
        // Gives a page identifier only for the "me" coupon type and null for any other.
        if("me".equals(couponType))return "红包";
        return null;
    }

    @Override
    public void setUserLogData() {

        // Fills the inherited user-log fields, all keyed by the page id "usableStoreDiscount".
        pageId = "usableStoreDiscount";
        isLoading = isNeedUpLoadUserLog("usableStoreDiscount");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);

    }

    @Override
    public void initView() {
        //更新登入状态
        app = MyApp.getSingleInstance();
        // Syncs the stored login flag with the presence of a cookie before the layout is built.
        initLoginState();

        setContentView(R.layout.activity_discount_dianpu);
        TextView title = (TextView) findViewById(R.id.tv_title);

        Intent intent = getIntent();
        // buyFood must be present, because its stores feed both the request body and the price
        // checks in judgeprice.
        userBeans     = (ArrayList<CouponBean>) intent.getSerializableExtra("userBeans");
        buyFood       = (BuyFood) intent.getSerializableExtra("buyFood");
        stores        = buyFood.getStores();
        intent.getDoubleExtra("order_amount", 0);
        maxUseCount   = intent.getIntExtra("limitNum", -1);
        useDiscount   = intent.getBooleanExtra("isUseDiscount", true);
        areaId        = intent.getStringExtra("areaId");
        new BigDecimal(intent.getStringExtra("dingdanMoney"));
        // With discounts on, the caller's coupons start as selected, so refreshUi can mark the
        // matching rows once the list loads.
        if(useDiscount) {
            selectedCoupons.addAll(userBeans);
        }
        title.setText("店铺优惠");
        exchangeButton = (TextView) findViewById(R.id.duihuan);
        confirmButton = (TextView) findViewById(R.id.tv_queding);
        exchangeButton.setVisibility(View.GONE);
        listView    = (XListView) findViewById(R.id.xlist_discount_dianpu);
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.block_no_use_coupon, null);
        // The "no coupon" row returns code 102 with an empty result and the count of fetched
        // coupons, and no beans extra.
        headView.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View arg0) {
                DisCoutDianpuDingdanActivity.this.setResult(102,
                        new Intent().putExtra("totalDianpuDiscountSize", dianpuCoupons.size()).putExtra("result", ""));
                // 不使用任何优惠券
                finish();
            }
        });
        noUseCheckBox = (CheckBox) headView.findViewById(R.id.check_coupondis);
        // The check box shows isUseDiscount only until refreshUi recomputes it from
        // selectedCoupons.
        if (useDiscount) {
            noUseCheckBox.setChecked(false);
        } else {
            noUseCheckBox.setChecked(true);
        }
        listView.addHeaderView(headView);
        backButton = (ImageView) findViewById(R.id.iv_left);
        reloadView = (ReloadView) findViewById(R.id.empty);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new CouponAdapter3(this);
        adapter.setIsFromDingdan(true);
        // The adapter gets dianpuCoupons itself, so httpData can clear and refill that list and
        // then only needs notifyDataSetChanged.
        adapter.setList(dianpuCoupons);
        adapter.setCoupon_id(couponId);
        adapter.setIspeisongfei(true);
        listView.setAdapter(adapter);

    }

    @Override
    public void fillData() {
        httpData();
    }

    @Override
    public void setListener() {
        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                httpData();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns every selected coupon, with disType "2" and result "result" so the
                // caller can tell this from the "no coupon" reply.
                DisCoutDianpuDingdanActivity.this.setResult(102, new Intent().putExtra("beans", selectedCoupons)
                        .putExtra("totalDianpuDiscountSize", selectedStoreIds.size())
                        .putExtra("disType", "2").putExtra("result", "result"));
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishing without setResult gives the caller Android's default cancelled result.
                finish(); }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Position 0 is the list's own refresh header and 1 is the "no coupon" row, so
                // coupon rows start at 2 and map to index position - 2.
                if (position > 1) { // 1+no_conpon head
                    CouponBean bean = dianpuCoupons.get(position - 2);
                    // Grayed or limited coupons cannot be picked; the tap is ignored.
                    if (bean.isGray || bean.isLimit) {
                        return;
                    }
                    // 点击优惠券时切换选中状态
                    toggleCoupon(bean);
                    adapter.notifyDataSetChanged();
                    // With one store there is no confirm button, so the tap itself returns the
                    // selection.
                    if(singleStore){
                        DisCoutDianpuDingdanActivity.this.setResult(102, new Intent().putExtra("beans", selectedCoupons)
                                .putExtra("totalDianpuDiscountSize", selectedStoreIds.size())
                                .putExtra("disType", "2").putExtra("result", "result"));
                        finish();
                    }
                }
            }
        });
    }
    /**
     * Sets the login flag to true exactly when the saved cookie is not blank, and returns that
     * cookie.
     */
    private String initLoginState(){
        String cookie = AppPreferences.getAppCookie();
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        return cookie;
    }
    /**判断那些是不可选*/
    public void judgeprice() {
        // Grays each coupon with an origin_price threshold above its own store's goods total.
        // Example: threshold "50" and a store total of 48.5 gives isGray true; a total of 50 gives
        // false. Coupons without a threshold keep their isGray flag.
        for(int i=0; i<dianpuCoupons.size();i++){
            CouponBean dianpuCoupon = dianpuCoupons.get(i);
            if(!StringUtils.isEmpty(dianpuCoupon.getOrigin_price())){
                for(int j=0; j<stores.size(); j++){
                    Store store = stores.get(j);
                    BigDecimal total_price = getStoreTotalPrice(store);
                    if (total_price==null) {
                        total_price = BigDecimal.ZERO;
                    }
                    if(dianpuCoupon.storeId.equals(store.getStore_id())){
                        if(new BigDecimal(dianpuCoupon.getOrigin_price()).compareTo(total_price)<=0){
                            dianpuCoupon.isGray = false;
                        }else{
                            dianpuCoupon.isGray = true;//置灰
                        }
                    }
                }
            }
        }
    }
    private void stopListRefresh(){
        // Stops both pull indicators and stamps the refresh time; it runs on both success and
        // failure.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getTime());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // The back key finishes without a result, the same as the back button.
            finish();
            return true;
        }
        // Keys other than BACK go on to default handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRefresh() {
        fillData();
    }
    @Override
    public void onLoadMore() { }
    /**实现请求*/
    public void httpData() {
        JSONObject body = new JSONObject();
        JSONObject areaobj = new JSONObject();
        JSONArray userArray = new JSONArray();
        JSONArray array = new JSONArray();
        int j = 0;
        try {
            // Flattens the goods of all stores into one list under a single area, as
            // {"areaGoodsLists":[{"goodsList":[{"id","count"}...],"areaId"}]}; j keeps a running
            // index across stores.
            for(int i=0;i<stores.size();i++){
                ArrayList<Food> goods = stores.get(i).getGoods();
                for (int k = 0; k < goods.size(); k++) {
                    JSONObject object = new JSONObject();
                    object.put("id", goods.get(k).getGoods_id());
                    object.put("count", goods.get(k).getGoods_count());
                    array.put(j, object);
                    j++;
                }
            }
            areaobj.put("goodsList", array);
            areaobj.put("areaId", areaId);
            userArray.put(0, areaobj);
            body.put("areaGoodsLists", userArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpManager.httpPost(DisCoutDianpuDingdanActivity.this,ApiUrls.STORE_DISCOUNT_URL, "requestmodel", body.toString(), new OkHttpListener() {
            @Override
            public void onFail(int reason,String result) {
                super.onFail(reason, result);
                stopListRefresh();
                reloadView.showReload();
            }
            @Override
            public void onSuccess(int what , String result) {
                stopListRefresh();
                Logger.i(className, "disCount:"+result);
                Store store = JSON.parseObject(result, Store.class);
                // Any op_flag other than "success" shows the "暂无优惠" placeholder.
                if (store.getOp_flag().equals("success")) {
                    dianpuCoupons.clear();
                    // 只保留当前有效的优惠
                    for (int i = 0; i < store.infos.size(); i++) {
                        String timeFlag = store.infos.get(i).getTimeFlag();
                        // Coupons whose timeFlag is not "vaid", or is null, are dropped before
                        // display.
                        if(timeFlag!=null && timeFlag.equals("vaid")){
                            dianpuCoupons.add(store.infos.get(i));
                        }
                    }
                    // Example: "2" sets the limit to 2; "0" first parses to 0 and the next check
                    // raises it to Integer.MAX_VALUE; "0.00" skips parsing and also becomes
                    // Integer.MAX_VALUE.
                    if (!StringUtils.isEmpty(store.maxStoreVoucherOrderCanUse)
                            && !"0.00".equals(store.maxStoreVoucherOrderCanUse)) {//最多可用
                        maxUseCount = Integer.parseInt(store.maxStoreVoucherOrderCanUse);
                    }
                    if("0".equals(store.maxStoreVoucherOrderCanUse)||
                            "0.00".equals(store.maxStoreVoucherOrderCanUse)){
                        maxUseCount = Integer.MAX_VALUE;
                    }
                    if (dianpuCoupons != null && dianpuCoupons.size() > 0) {
                        reloadView.setVisibility(View.GONE);
                        // With exactly one coupon this block is skipped: selectedStoreIds stays
                        // empty and singleStore keeps its value.
                        if(dianpuCoupons != null && dianpuCoupons.size() > 1){
                            String storeId = dianpuCoupons.get(0).storeId;
                            if (!selectedStoreIds.contains(storeId)) {
                                selectedStoreIds.add(storeId);
                            }
                            for (int i = 0; i < dianpuCoupons.size(); i++) {
                                String storeId2 = dianpuCoupons.get(i).storeId;
                                if (!storeId2.equals(storeId) && !selectedStoreIds.contains(storeId2)) {
                                    selectedStoreIds.add(storeId2);
                                }
                            }
                            // Example: coupons from stores A, A, B; at B the id differs from A, so
                            // singleStore becomes false.
                            for (int i = 0; i < dianpuCoupons.size(); i++) {
                                if(!dianpuCoupons.get(i).storeId.equals(storeId)){
                                    storeId = dianpuCoupons.get(i).storeId;
                                    singleStore = false;
                                }
                            }
                        }
                        confirmButton.setVisibility(View.VISIBLE);
                        if(singleStore){
                            confirmButton.setVisibility(View.GONE);
                        }
                        // refreshUi sets flags and order before the adapter redraws.
                        refreshUi();
                        adapter.notifyDataSetChanged();
                    } else {
                        reloadView.setNoData("暂无优惠");
                    }
                } else {
                    reloadView.setNoData("暂无优惠");
                }
            }
        });
    }
    /** 计算店铺商品总价 */
    public BigDecimal getStoreTotalPrice(Store store){
        // Sums count times current price per good, treating an empty count or price as 0. Example:
        // 2 × "12.5" plus 1 × "3" gives 28.0.
        float totalPrice = 0;
        for (int i = 0; i < store.getGoods().size(); i++) {
            Logger.e(" good 11 "+store.getGoods().get(i).getGoods_count());
            Logger.e(" good 22 "+store.getGoods().get(i).getGoods_current_price());
            float goodsCount = !StringUtils.isEmpty(store.getGoods().get(i).getGoods_count())?
                    Float.parseFloat(store.getGoods().get(i).getGoods_count()):0;
            float goodsCurrentPrice = !StringUtils.isEmpty(store.getGoods().get(i).getGoods_current_price())?
                    Float.parseFloat(store.getGoods().get(i).getGoods_current_price()):0;
            totalPrice+=goodsCount*goodsCurrentPrice;
        }
        // Goes through the float's string form, so 28.0 becomes BigDecimal "28.0".
        return new BigDecimal(totalPrice+"");
    }
    public void refreshUi() {
        // 没有选中优惠时勾选“不使用优惠”
        if (selectedCoupons.size() == 0) {
            noUseCheckBox.setChecked(true);
        } else {
            noUseCheckBox.setChecked(false);
        }
        // 先清除所有选中状态
        for (int i = 0; i < dianpuCoupons.size(); i++) {
            dianpuCoupons.get(i).isSelected = false;
        }
        // 标记已选中的优惠券
        for (int i = 0; i < selectedCoupons.size(); i++) {
            String coupon_id = selectedCoupons.get(i).id;
            for (int j = 0; j < dianpuCoupons.size(); j++) {
                if ((coupon_id).equals(dianpuCoupons.get(j).id))
                    dianpuCoupons.get(j).isSelected = true;
            }
        }
        // Price graying runs first, so the limit graying below overrides it.
        judgeprice();
        // 已达最大使用数量时，将其他店铺的优惠置灰
        if (selectedCoupons.size() == maxUseCount) {
            ArrayList<CouponBean> deps = new ArrayList<>();
            for (int i = 0; i < dianpuCoupons.size(); i++) {
                String storeId = dianpuCoupons.get(i).storeId;
                boolean storeEqual = false;
                CouponBean bean = dianpuCoupons.get(i);
                for (int j = 0; j < selectedCoupons.size(); j++) {
                    String dianpuId2 = selectedCoupons.get(j).storeId;
                    if (dianpuId2 != null && dianpuId2.equals(storeId)) {
                        storeEqual = true;
                    }
                }
                if (!storeEqual)
                    deps.add(bean);
            }
            for (int i = 0; i < deps.size(); i++) {
                deps.get(i).isGray = true;
            }
        }
        sortCouponList();
    }
    // 选中优惠并加入已选列表
    public void addSeletedCouponBean(CouponBean bean) {
        // Also clears isGray on the newly chosen coupon.
        bean.isSelected = true;
        bean.isGray = false;
        selectedCoupons.add(bean);
    }
    public void sortCouponList() {//按照有效状态、优惠金额和有效期排序
        // Caches percentCount as a float so the comparator does not parse strings on each
        // comparison.
        for (int i = 0; i < dianpuCoupons.size(); i++) {
            float fullcut = Float.parseFloat(dianpuCoupons.get(i).percentCount);
            dianpuCoupons.get(i).percentCountSort = fullcut;
        }
        Collections.sort(dianpuCoupons, new Comparator<CouponBean>() {
            @Override
            public int compare(CouponBean bean1, CouponBean bean2) {
                // A "vaid" coupon goes before a "future" one only when it is the first argument.
                if ("vaid".equals(bean1.timeFlag) && "future".equals(bean2.timeFlag)) {
                    return -1;
                }
                float fullJian1 = bean1.percentCountSort;
                float fullJian2 = bean2.percentCountSort;
                // Otherwise coupons go in ascending percentCountSort order.
                if (fullJian1 < fullJian2) {
                    return -1;
                } else if (fullJian1 == fullJian2) {
                    // Ties are broken by validity_date, earlier first; equal dates give 1, and a
                    // date that fails to parse falls through to 0.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date1 = format.parse(bean1.validity_date);
                        Date date2 = format.parse(bean2.validity_date);
                        long time1 = date1.getTime();
                        long time2 = date2.getTime();
                        if(time1<time2){
                            return -1;
                        }  else {
                            return 1;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    return 1;
                }
                return 0;
            }
        });
    }
    // 点击优惠券切换选中状态
    private void toggleCoupon(CouponBean bean) {
        if (selectedCoupons.size() > 0) {// 已有选中的优惠券
            // 已选中优惠券点击则去掉
            if (bean.isSelected) {
                for (Iterator iterator = selectedCoupons.iterator(); iterator
                        .hasNext(); ) {
                    CouponBean bean1 = (CouponBean) iterator.next();
                    if ((bean1.id).equals(bean.id)) {
                        iterator.remove();
                    }
                }
                refreshUi();
                return;
            }
            // 点击同一店铺的另一张优惠券时，替换之前选中的优惠券
            boolean storeEqual = false;
            for (int j = 0; j < selectedCoupons.size(); j++) {
                String dianpuId1 = selectedCoupons.get(j).storeId;
                CouponBean bean1 = selectedCoupons.get(j);
                if (dianpuId1 != null && dianpuId1.equals(bean.storeId)) {
                    bean1.isSelected = false;
                    bean1.isGray = false;
                    selectedCoupons.remove(bean1);
                    addSeletedCouponBean(bean);
                    storeEqual = true;
                }
            }
            // A coupon from a new store is added only below the limit. Example: limit 2 with two
            // coupons chosen leaves the tap without effect.
            if (!storeEqual) {//没有同店铺优惠
                if (selectedCoupons.size() < maxUseCount) {
                    addSeletedCouponBean(bean);
                }
            }
        } else {//没有已选优惠券
            addSeletedCouponBean(bean);
        }
        // Every path that changes the selection ends in refreshUi, so flags and order match
        // selectedCoupons.
        refreshUi();
    }
}
