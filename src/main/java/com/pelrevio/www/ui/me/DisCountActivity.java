/*
 * Lets the user pick one coupon, or several mergeable ones, for an order and hands the choice back
 * to the caller with result code 100. initView reads the order bean, the recommended ids, the
 * preselected coupon_id and an initial coupon list from the intent, then httpData posts the
 * order's goods and pay price and replaces the list with the server's. initData then marks the
 * preselected coupons, builds the "best choice" header text and decides between multi-select mode,
 * with a confirm button, and tap-to-return mode. The selection lives in selectedIds (mergeable
 * coupons taken together) or in selectedSingleId with selectedCoupon (one coupon), and the click
 * handler clears one set when it fills the other. After each change, updateSelectionState
 * recomputes every unselected mergeable coupon's isGray flag and the "no coupon" checkbox.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import app.config.ApiUrls;
import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponSelectAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DisCountActivity extends BasicActivity implements XListView.XListViewListener {
    /**
     * Starts as the list passed in the intent and is replaced by the server's infos list when the
     * request succeeds; the click handler indexes it by list position.
     */
    private ArrayList<CouponBean> couponList;
    private CouponSelectAdapter couponAdapter;
    private ImageView leftIcon;
    private EmptyLayout emptyLayout;
    private TextView firstText;
    private TextView descriptionText;
    private TextView headerFirstText;
    private TextView headerDescriptionText;
    private XListView listView;
    //不使用优惠券
    private CheckBox noUseCheckBox;
    private TextView confirmButton;
    /**
     * Built in initData; when blank, the header is collapsed and the sticky title stays hidden.
     */
    private String bestChoiceText;
    private String hintText;
    /**
     * Order data from the intent; supplies the goods sent to the server and the store amounts
     * behind storeAmount.
     */
    private FoodFragYouPinBean foodBean;

    /**
     * Value 3 makes leaving the page start MainActivity when no live main activity is registered.
     */
    private int fromType;
    private String fromPage;
    private TextView exchangeText;
    private String couponId;
    /**
     * Ids of mergeable coupons chosen together; its size is capped by maxMergeCount in the click
     * handler.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Id of a coupon chosen on its own; empty when none is held or when selectedIds is in use.
     */
    private String selectedSingleId = "";
    /**
     * Comma-separated recommended coupon ids from the intent; showIdList holds the same ids split
     * apart.
     */
    private String showId = "";
    private ArrayList<String> showIdList = new ArrayList<>();
    private CouponBean selectedCoupon;
    private LinearLayout titleLayout;
    private LinearLayout headerView;
    /**
     * True when more than one unused mergeable coupon exists; it switches taps from returning at
     * once to toggling a selection that is confirmed later.
     */
    private boolean hasMultipleMergeable;
    /**
     * Upper bound from the server on how many coupons may be merged.
     */
    private int maxMergeCount;
    /**
     * Largest dianPuJinE among stores flagged useNormalFlag "true"; the summed origin prices of
     * merged coupons may not exceed it.
     */
    private BigDecimal storeAmount = BigDecimal.ZERO;

    /**
     * Registers the page under the id usableDiscountChoose; the logging flags and page title come
     * from base-class lookups by that id.
     */
    @Override
    public void setUserLogData() {
        pageId = "usableDiscountChoose";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    /**
     * Runs only after the request returns a non-empty list, so couponList is non-null here.
     */
    private void initData() {
        markChosenCoupons(couponList);
        emptyLayout.setErrorType(4);
        couponAdapter.setList(couponList);
        if (couponList != null && couponList.size() > 0) {
            emptyLayout.setErrorType(4);
            markChosenCoupons(couponList);
        } else {
            emptyLayout.setErrorText("您没有可用的优惠券了哦");
            emptyLayout.setErrorType(3);
        }
        // Several recommended ids: the matching coupons' reductions and thresholds are summed into
        // one line. Example: ids "a,b" for 满50减5 and 满30减3 give "最佳选择：满50减5,满30减3,合并后满80-8".
        if (!StringUtils.isBlank(showId)&&showId.contains(",")){
            BigDecimal bgDis=new BigDecimal("0");
            BigDecimal bgOrigin=new BigDecimal("0");
            bestChoiceText="最佳选择：";
            for (CouponBean bean :couponList){
                for ( String select:showIdList){
                    if (bean.getId().equals(select)){
                        bgDis=bgDis.add(new BigDecimal(bean.getFavorable_money()));
                        bgOrigin=bgOrigin.add(new BigDecimal(bean.getOrigin_price()));
                        bestChoiceText=bestChoiceText+"满"+bean.getOrigin_price()+"减"+bean.favorable_money+",";
                    }
                }
            }
            bestChoiceText=bestChoiceText+"合并后满"+bgOrigin.toString()+"-"+bgDis.toString();
            hintText="勾选后点击确定即可使用";

        }else if (!StringUtils.isBlank(showId)){
            for (CouponBean bean :couponList){
                if (bean.getId().equals(showIdList.get(0))){
                    // A useType above 10 is shown with its percentCount and maxDiscountAmount cap
                    // instead of a fixed reduction.
                    if (bean.getUseType()>10){
                        bestChoiceText="最佳选择：满"+bean.getOrigin_price()+"元，"+bean.percentCount+"折，最高减免"+bean.maxDiscountAmount+"元";
                    }else {
                        bestChoiceText="最佳选择：满"+bean.getOrigin_price()+"减"+bean.favorable_money;
                    }
                }

            }
            hintText="勾选后点击确定即可使用";
        }else {
            bestChoiceText="";
            hintText="勾选后点击确定即可使用";
        }
        // The confirm button and header text appear only in multi-select mode; otherwise a tap
        // returns the coupon at once, so the header is collapsed.
        if (hasMultipleMergeable){
            firstText.setText(bestChoiceText);
            descriptionText.setText(hintText);
            headerFirstText.setText(bestChoiceText);
            headerDescriptionText.setText(hintText);
            confirmButton.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(bestChoiceText)){
                collapseHeader();
            }
        }else {
            confirmButton.setVisibility(View.GONE);
            collapseHeader();
        }
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens every store's goods into maps of count (as a string), supGoodsId and subjectId, and
     * posts them with the pay price wrapped under "requestmodel".
     */
    public void httpData() {
        List<Map<String, Object>> supGoodsIds = new ArrayList<>();
        for (FoodFragYouPinBean.BgcsBean bgcsBean : foodBean.bgcs) {
            for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean : bgcsBean.supGoodsList) {
                Map<String, Object> supGoodsMap = new HashMap<>();
                supGoodsMap.put("count", String.valueOf(supGoodsListBean.count));
                supGoodsMap.put("supGoodsId", supGoodsListBean.supGoodsId);
                supGoodsMap.put("subjectId", supGoodsListBean.supSubjectId);
                supGoodsIds.add(supGoodsMap);
            }
        }
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.USABLE_COUPON_URL);
        Map<String, Object> map = new HashMap<>(16);
        map.put("payPrice", foodBean.mZhongJinE.toString());
        map.put("supGoodsIds", supGoodsIds);
        helpImp.setPostObjParams("requestmodel",map);
        HttpManager.httpPost(helpImp, this, helpImp.getPostObjParams(), new OkHttpListener() {
            @Override
            public void onSuccess(int resultCode, String str) {
                Log.e("DisCountActivity", "disCount:" + str);
                try {
                    Store store = JSON.parseObject(str, Store.class);
                    // Only op_flag "success" loads the list; any other flag, or a parse error (a
                    // null op_flag also throws here), shows the error state and a failure toast.
                    if (store.getOp_flag().equals("success")) {
                        couponList = store.infos;
                        // Read before initData because markChosenCoupons and the click handler
                        // compare selectedIds.size() with it.
                        maxMergeCount = store.maxMergeDiscounCount;
                        if (couponList != null && couponList.size() > 0) {
                            initData();
                        } else {
                            emptyLayout.setErrorText("您没有可用的优惠券了哦");
                            emptyLayout.setErrorType(3);
                            CommonUtils.Toast("哇哦，没有优惠券哦");
                        }
                    } else {
                        CommonUtils.Toast("请求失败");
                        emptyLayout.setErrorType(1);
                    }

                } catch (Exception e) {
                    e.toString();
                    emptyLayout.setErrorType(1);
                    CommonUtils.Toast("请求失败");
                }
            }
        });

    }



    @Override
    public void initView() {
        syncAppLogin();
        setContentView(R.layout.activity_common_discount);
        // foodBean must be read first, because the storeAmount loop below and httpData both walk
        // its bgcs list.
        foodBean = (FoodFragYouPinBean) getIntent().getSerializableExtra("FoodFragYouPinBean");
        for (FoodFragYouPinBean.BgcsBean bgcsBean : foodBean.bgcs) {
            // Keeps the largest flagged store amount. Example: flagged stores of 80 and 120 and an
            // unflagged one of 200 leave storeAmount at 120.
            if (bgcsBean.dianPuJinE.compareTo(storeAmount) > 0 && "true".equals(bgcsBean.useNormalFlag)) {
                storeAmount = bgcsBean.dianPuJinE;
            }
        }
        showId = getIntent().getStringExtra("show_id");
        getIntent().getStringExtra("storeId");
        fromType = getIntent().getIntExtra("from", 0);
        leftIcon = findViewById(R.id.iv_left);
        emptyLayout = findViewById(R.id.empty);
        TextView title = findViewById(R.id.tv_title);
        title.setText("鲜禾铺红包");
        confirmButton = findViewById(R.id.tv_queding);
        titleLayout = findViewById(R.id.ll_tile);
        firstText = findViewById(R.id.tv_first);
        descriptionText = findViewById(R.id.tv_disciption);
        getIntent().getStringExtra("type");
        fromPage = getIntent().getStringExtra("from");
        couponId = getIntent().getStringExtra("coupon_id");
        //过来的金额
        getIntent().getDoubleExtra("order_amount", 0);
        exchangeText = findViewById(R.id.duihuan);
        // The exchange entry appears only when the caller passes "me" as the from string.
        if ("me".equals(fromPage)) {
            exchangeText.setVisibility(View.VISIBLE);
        } else {
            exchangeText.setVisibility(View.GONE);
        }
        // A value without a comma becomes a one-element list, so initData can still read
        // showIdList.get(0).
        if (!StringUtils.isBlank(showId)){
            if (showId.contains(",")){
                String[] temps=showId.split(",");
                for (String id:temps){
                    showIdList.add(id);
                }
            }else {
                showIdList.add(showId);
            }
        }

        //优惠券数据
        couponList = (ArrayList<CouponBean>) getIntent().getSerializableExtra("mCouponBeanList");

        Logger.i("coupon_id", couponId);
        // A comma-separated coupon_id preselects several merged coupons; a single non-blank id is
        // the single selection, which markChosenCoupons may move into selectedIds.
        if (couponId.contains(",")) {
            String[] temps = couponId.split(",");
            for (String id : temps){
                selectedIds.add(id);
            }
        } else if (!StringUtils.isBlank(couponId)){
            selectedSingleId = couponId;
        }
        listView = findViewById(R.id.list_common_discount);
        // The sticky title shows only when the list reports true, multi-select mode is on and a
        // recommendation exists, so it mirrors the header only while the header carries text.
        listView.setTitleChangeTwoListener(new XListView.TitleChangeListener() {
            @Override
            public void changeTwoTitle(boolean isTrue) {
                if (isTrue&&confirmButton.getVisibility()==View.VISIBLE&&!StringUtils.isBlank(bestChoiceText)) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });
        // The reminder and the "no coupon" block are both added as header views above the coupons;
        // the item click handler skips positions below 3 and maps position p to couponList index p
        // - 3.
        headerView = (LinearLayout) LayoutInflater.from(DisCountActivity.this).inflate(
                R.layout.reminder_use_coupon, null);
        headerFirstText = headerView.findViewById(R.id.tv_first);
        headerDescriptionText = headerView.findViewById(R.id.tv_disciption);
        listView.addHeaderView(headerView);
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(DisCountActivity.this).inflate(
                R.layout.block_no_use_coupon, null);
        // Returning result 100 with no data tells the caller to use no coupon.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(100, null);
                finish();
            }
        });
        noUseCheckBox = footerView.findViewById(R.id.check_coupondis);
        listView.addHeaderView(footerView);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(DisCountActivity.this);
        couponAdapter = new CouponSelectAdapter(DisCountActivity.this);
        // Shows the intent's list right away; httpData later replaces it through initData.
        couponAdapter.setList(couponList);
        listView.setAdapter(couponAdapter);
        if (fromType == 4) {
            for (int i = 0; i < foodBean.bgcs.size(); i++) {
                if (foodBean.bgcs.get(i).useNormalFlag.equals("true")) {

                }
            }
        }
        // Issued last so that every view, header and the adapter exist before the callback touches
        // them.
        httpData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From type 3, a MainActivity is started when none is registered or it is
                // finishing, so closing this page still leaves a main screen.
                if (fromType == 3) {
                    if (MyApp.getSingleInstance().mainActivity == null || MyApp.getSingleInstance().mainActivity.isFinishing()) {
                        Intent intent = new Intent(DisCountActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are the list's leading rows, not coupons.
                if (position > 2) {
                    onCouponItemClick(position);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A held single coupon wins over selectedIds; useType 1 to 10 returns disType "1"
                // with goodsId and useType, any other value returns disType "2".
                if (!StringUtils.isBlank(selectedSingleId) && selectedCoupon != null) {
                    int useType = selectedCoupon.useType;
                    if (useType > 0 && useType <= 10) {
                        intent.putExtra("disCountId", selectedCoupon.getId())
                                .putExtra("disCountTitle", selectedCoupon.getFavorable_money())
                                .putExtra("disOrigin", selectedCoupon.getOrigin_price())
                                .putExtra("disPercentCount", selectedCoupon.percentCount)
                                .putExtra("maxDiscountAmount", selectedCoupon.maxDiscountAmount)
                                .putExtra("CouponBean", selectedCoupon)
                                .putExtra("disType", "1")
                                .putExtra("goodsId", selectedCoupon.getGoodsId())
                                .putExtra("useType", useType);
                    } else {
                        intent.putExtra("disCountId", selectedCoupon.getId())
                                .putExtra("disCountTitle", selectedCoupon.getFavorable_money())
                                .putExtra("disOrigin", selectedCoupon.getOrigin_price())
                                .putExtra("disPercentCount", selectedCoupon.percentCount)
                                .putExtra("maxDiscountAmount", selectedCoupon.maxDiscountAmount)
                                .putExtra("CouponBean", selectedCoupon)
                                .putExtra("disType", "2")
                                .putExtra("100", "2");
                    }
                } else if (selectedIds.size() > 0) {
                    BigDecimal bgDis = new BigDecimal("0");
                    BigDecimal bgOrigin = new BigDecimal("0");
                    String id = "";
                    // Joins the ids in selection order. Example: ["a","b"] gives "a,b".
                    for (int i = 0; i < selectedIds.size(); i++) {
                        if (i == 0) {
                            id = selectedIds.get(i);
                        } else {
                            id = id + "," + selectedIds.get(i);
                        }
                    }
                    // Sums thresholds and reductions of the merged coupons. Example: 满50减5 and
                    // 满30减3 return disCountTitle "8" and disOrigin "80".
                    for (CouponBean bean : couponList) {
                        for (String select : selectedIds) {
                            if (bean.getId().equals(select)) {
                                bgDis = bgDis.add(new BigDecimal(bean.getFavorable_money()));
                                bgOrigin = bgOrigin.add(new BigDecimal(bean.getOrigin_price()));
                            }
                        }
                    }
                    intent.putExtra("disCountId", id)
                            .putExtra("disCountTitle", bgDis.toString())
                            .putExtra("disOrigin", bgOrigin.toString())
                            .putExtra("disType", "1");
                } else {
                    // With nothing selected the result carries no data, the same as tapping the
                    // "no coupon" block.
                    intent = null;
                }
                setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {

        // Ends the pull-to-refresh animation at once; the coupon list is not requested again.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, with the same exit rule as the left icon; other keys go on to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromType == 3) {
                if (MyApp.getSingleInstance().mainActivity == null || MyApp.getSingleInstance().mainActivity.isFinishing()) {
                    Intent intent = new Intent(DisCountActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sums the origin prices of selectedIds, then for each unused, unselected mergeable coupon
     * sets isGray to true only when one more coupon fits under maxMergeCount and the new total
     * stays within storeAmount. Example: storeAmount 120 and a selected total of 80 make a 30
     * coupon true (110) and a 50 coupon false (130).
     */
    private void updateSelectionState() {
        BigDecimal totalPrice = new BigDecimal("0");
        for (String id : selectedIds) {
            for (CouponBean bean : couponList) {
                if (bean.getId().equals(id)) {
                    totalPrice = totalPrice.add(new BigDecimal(bean.getOrigin_price()));
                }
            }
        }
        for (CouponBean couponBean : couponList) {
            if ("false".equals(couponBean.coupon_status) && "1".equals(couponBean.mergeAble)) {
                if (!selectedIds.contains(couponBean.getId())) {
                    if (selectedIds.size()<maxMergeCount) {
                        BigDecimal origin = totalPrice.add(new BigDecimal(couponBean.getOrigin_price()));
                        if (storeAmount.compareTo(origin) >= 0) {
                            couponBean.isGray = true;
                        } else {
                            couponBean.isGray = false;
                        }
                    }else {
                        couponBean.isGray=false;
                    }
                }
            }
        }
        // The "no coupon" checkbox is checked exactly when neither kind of selection is held.
        if (selectedIds.size() == 0 && StringUtils.isBlank(selectedSingleId)) {
            noUseCheckBox.setChecked(true);
        } else {
            noUseCheckBox.setChecked(false);
        }
    }

    /**
     * Sets the app login flag from whether the stored cookie is non-blank.
     */
    private String syncAppLogin() {
        String userToken = AppPreferences.getAppCookie();
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        return userToken;
    }

    /**
     * Shrinks the header to 1 px instead of removing it, so the count of leading rows and the p -
     * 3 mapping stay valid.
     */
    private void collapseHeader() {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        if (lp != null) {
            lp.height = 1;
            headerView.setLayoutParams(lp);
        } else {
            // Layout params can still be unset before the list has laid the header out, so one
            // retry runs after 100 ms; if they are still unset, the header keeps its height.
            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
                    if (lp != null) {
                        lp.height = 1;
                        headerView.setLayoutParams(lp);
                    }
                }
            }, 100);
        }
    }

    /**
     * Clears isChoose on every coupon, counts the unused mergeable ones and marks those in
     * selectedIds as chosen; a non-mergeable match among them becomes selectedCoupon.
     */
    private void markChosenCoupons(ArrayList<CouponBean> beanList) {
        int num = 0;
        for (int i = 0; i < beanList.size(); i++) {
            CouponBean coupon = beanList.get(i);
            coupon.isChoose = false;
            if ("false".equals(coupon.coupon_status) && "1".equals(coupon.mergeAble)) {
                num = num + 1;
            }
            for (int j = 0; j < selectedIds.size(); j++) {
                if (selectedIds.get(j).equals(beanList.get(i).getId())) {
                    if ("0".equals(beanList.get(i).mergeAble)) {
                        selectedCoupon = beanList.get(i);
                    }
                    beanList.get(i).isChoose = true;
                    beanList.get(i).isGray = true;

                }
            }
            // With no merged ids, a single preselection that is in fact an unused mergeable coupon
            // moves into selectedIds and the whole list is marked again. The recursion stops after
            // one level because selectedIds is no longer empty and selectedSingleId is blank.
            if (selectedIds.size() == 0) {
                if ("false".equals(coupon.coupon_status) && "1".equals(coupon.mergeAble) && selectedSingleId.equals(coupon.getId())) {
                    selectedSingleId = "";
                    selectedCoupon = null;
                    selectedIds.add(couponId);
                    markChosenCoupons(couponList);
                } else {
                    // Otherwise the coupon whose id equals coupon_id becomes the chosen single
                    // coupon.
                    if (couponId.equals(beanList.get(i).getId())) {
                        beanList.get(i).isChoose = true;
                        selectedCoupon = beanList.get(i);
                    }
                }
            }
        }
        updateSelectionState();
        // Example: two unused mergeable coupons give num 2 and turn on multi-select mode; one
        // gives tap-to-return mode.
        if (num > 1) {
            hasMultipleMergeable = true;
        } else {
            hasMultipleMergeable = false;
        }
        Log.e("more", "" + num);
    }

    private void onCouponItemClick(int position) {
        if (position >= 3) {
            CouponBean couponSelect = couponList.get(position - 3);
            Intent intent = new Intent();
            // Only coupons with coupon_status "false" respond to taps.
            if ("false".equals(couponSelect.coupon_status)) {
                Integer useType = couponSelect.getUseType();
                if (hasMultipleMergeable) {
                    // Tapping a chosen coupon deselects it: a held single coupon is dropped,
                    // otherwise its id leaves selectedIds.
                    if (couponSelect.isChoose) {
                        couponSelect.isChoose = false;
                        if (selectedCoupon != null) {
                            selectedCoupon = null;
                            selectedSingleId = "";
                        } else {
                            selectedIds.remove(couponSelect.getId());
                        }
                        updateSelectionState();
                    } else {
                        // A mergeable coupon is added only under maxMergeCount and while the
                        // summed origin prices stay within storeAmount. Example: storeAmount 100
                        // with 60 selected rejects a 50 coupon with a toast.
                        if ("1".equals(couponSelect.mergeAble)) {
                            BigDecimal totalPrice = new BigDecimal("0");
                            if (StringUtils.isBlank(selectedSingleId)) {
                                if (selectedIds.size()<maxMergeCount){
                                    for (String id : selectedIds) {
                                        for (CouponBean bean : couponList) {
                                            if (id.equals(bean.getId())) {
                                                totalPrice = totalPrice.add(new BigDecimal(bean.getOrigin_price()));
                                            }
                                        }
                                    }
                                    BigDecimal origin = totalPrice.add(new BigDecimal(couponSelect.getOrigin_price()));
                                    if (origin.compareTo(storeAmount) > 0) {
                                        CommonUtils.Toast("您购买的商品太少了，不能使用更多");
                                    } else {
                                        couponSelect.isChoose = true;
                                        for (CouponBean bean : couponList) {
                                            for (String id : selectedIds) {
                                                if (bean.equals(id)) {
                                                    bean.isChoose = true;
                                                }
                                            }
                                        }
                                        selectedIds.add(couponSelect.getId());
                                    }
                                    updateSelectionState();
                                }else {
                                    CommonUtils.Toast("优惠券使用上限为"+maxMergeCount+"张，不能选择更多了");
                                }
                            } else {
                                for (String id : selectedIds) {
                                    for (CouponBean bean : couponList) {
                                        if (bean.getId().equals(id)) {
                                            totalPrice = totalPrice.add(new BigDecimal(bean.getOrigin_price()));
                                        }
                                    }
                                }
                                if (selectedIds.size()<maxMergeCount){
                                    BigDecimal origin = totalPrice.add(new BigDecimal(couponSelect.getOrigin_price()));
                                    if (origin.compareTo(storeAmount) > 0) {
                                        CommonUtils.Toast("您购买的商品太少了，不能使用更多");
                                    } else {
                                        couponSelect.isChoose = true;
                                        selectedIds.add(couponSelect.getId());
                                        for (CouponBean bean : couponList) {
                                            if (bean.getId().equals(selectedSingleId)) {
                                                bean.isChoose = false;
                                            }
                                        }
                                        selectedSingleId = "";
                                        selectedCoupon = null;
                                        updateSelectionState();
                                    }
                                }else {
                                    CommonUtils.Toast("优惠券使用上限为"+maxMergeCount+"张，不能选择更多了");
                                }
                            }
                        } else {
                            // A non-mergeable coupon is used alone, so every other mark and all
                            // merged ids are cleared.
                            selectedCoupon = couponSelect;
                            selectedSingleId = couponSelect.getId();
                            Iterator<CouponBean> iterator = couponList.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().isChoose = false;
                            }
                            selectedIds.clear();
                            couponSelect.isChoose = true;
                            updateSelectionState();
                        }
                    }
                    // Redraws the rows after any toggle, since the flags above change several
                    // items at once.
                    couponAdapter.notifyDataSetChanged();

                } else {
                    // Without multi-select, the tapped coupon returns at once with the same extras
                    // the confirm button sends for a single coupon.
                    if (useType > 0 && useType <= 10) {
                        intent.putExtra("disCountId", couponSelect.getId())
                                .putExtra("disCountTitle", couponSelect.getFavorable_money())
                                .putExtra("disOrigin", couponSelect.getOrigin_price())
                                .putExtra("disPercentCount", couponSelect.percentCount)
                                .putExtra("maxDiscountAmount", couponSelect.maxDiscountAmount)
                                .putExtra("CouponBean", couponSelect)
                                .putExtra("disType", "1")
                                .putExtra("goodsId", couponSelect.getGoodsId())
                                .putExtra("useType", useType);
                        setResult(100, intent);
                        finish();
                    } else {
                        intent.putExtra("disCountId", couponSelect.getId())
                                .putExtra("disCountTitle", couponSelect.getFavorable_money())
                                .putExtra("disOrigin", couponSelect.getOrigin_price())
                                .putExtra("disPercentCount", couponSelect.percentCount)
                                .putExtra("maxDiscountAmount", couponSelect.maxDiscountAmount)
                                .putExtra("CouponBean", couponSelect)
                                .putExtra("disType", "2")
                                .putExtra("100", "2");
                        setResult(100, intent);
                        finish();
                    }
                }
            }
        }
    }

}
