/*
 * Lets the user pick one coupon, or merge several, for an order, and returns the choice to the
 * caller with result code 100. initView reads the incoming selection from the intent and builds
 * the list headers. fillData then posts the order's goods to the discount-list endpoint, and the
 * success callback filters the coupons, marks the incoming selection through markCouponSelection
 * and fills the best-choice texts. Item clicks go through onCouponItemClick, which either returns
 * one coupon at once or, when merging is possible, edits the shared selection fields that
 * updateCouponState turns into per-coupon flags. The confirm button then packs those fields into
 * the result.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.text.TextUtils;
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
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponSelectAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.OrderFoodList;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the list's pull-to-refresh and load-more callbacks through XListViewListener.
 */
public class CommonDisCountActivity extends BasicActivity implements XListView.XListViewListener {
    private EmptyLayout emptyLayout;
    private ImageView iv_back;
    /**
     * Order total from the caller. It is -1 when the extra is missing, which makes every merge-sum
     * check fail, because any origin price of zero or more exceeds it.
     */
    private double order_amount;
    private XListView list_common_discount;
    private CouponSelectAdapter adapter;
    private TextView duihuan;
    private String from;
    private ArrayList<CouponBean> infos = new ArrayList<>();
    /**
     * Overwritten in initView by the "type" extra. onCouponItemClick only compares it with "3",
     * for zone discount coupons.
     */
    private String  couponType="1";
    /**
     * Replaced in initView by the caller's list. Only its first entry is read, when a zone
     * discount coupon is clicked.
     */
    private ArrayList<String> marketActivityIdList = new ArrayList<>();
    private CheckBox checkBox;
    private OrderFoodList globalOrderList;
    /**
     * The caller's current selection: a comma list means several merged coupons, one id means a
     * single coupon, and blank means none.
     */
    private String  discountCouponId ;

    /**
     * Kept exclusive with selectedSingleCouponId by the click handlers: adding here clears the
     * single choice, and choosing a non-mergeable coupon empties this list.
     */
    private ArrayList<String> selectedCouponIdList = new ArrayList();//选中的多张优惠券集合id
    private CouponBean selectedCoupon;//选中的单张优惠券
    private String selectedCouponIds = "";//用于回显选中的优惠券id,可能有多张
    private ArrayList<String> initialCouponIdList = new ArrayList();//初始被选中的多张优惠券集合id
    private String selectedSingleCouponId = "";//选中的单张优惠券id

    /**
     * Server-sent cap on merged coupons. It stays 0 until the response arrives, so the size checks
     * against it reject any addition before then.
     */
    private int maxMergeCount;
    private String bestChoiceText;//最佳选择信息描述
    private String confirmHintText;//确认提示信息描述
    private LinearLayout titleLayout;
    private LinearLayout couponHeaderLayout;
    private TextView confirmButton;
    private TextView headerFirstText;
    private TextView headerDescText;
    private TextView footerFirstText;
    private TextView footerDescText;
    /**
     * True when more than one listed coupon is both usable and mergeable. It decides whether
     * clicks edit a selection or return at once, and whether the confirm button shows.
     */
    private boolean canMerge;
    @Override
    public void initView() {
        // syncLoginState runs before the layout is set; the cookie it returns is ignored here.
        app  = MyApp.getSingleInstance();
        syncLoginState();
        Intent intent = getIntent();
        setContentView(R.layout.activity_common_discount);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        titleLayout = (LinearLayout) findViewById(R.id.ll_tile);
        headerFirstText = findViewById(R.id.tv_first);
        headerDescText = findViewById(R.id.tv_disciption);
        tv_title.setText("鲜蔬坊红包");
        //原始数据
        couponType = intent.getStringExtra("type");
        from = intent.getStringExtra("from");
        // Supplies the goods lists posted by httpData, so it must be non-null before fillData
        // runs.
        globalOrderList = (OrderFoodList) intent.getSerializableExtra("globalOrderList");
        selectedCouponIds = intent.getStringExtra("coupon_id");
        discountCouponId=intent.getStringExtra("discountCoupond");
        order_amount =  intent.getDoubleExtra("order_amount",-1);
        order_amount =  intent.getDoubleExtra("order_amount",-1);
        marketActivityIdList = (ArrayList<String>) intent.getSerializableExtra("marketActivityIds");

        /**
         * 如果多个优惠券用逗号分割存在一个list里，如果是单张的直接赋给selectedSingleCouponId
         */
        if(discountCouponId.contains(",")){
            // Example: "a,b" gives selectedCouponIdList [a, b] and leaves the single id blank,
            // while "a" gives selectedSingleCouponId "a". The contains call needs a non-null
            // extra, so callers pass at least an empty string.
            String[] couponIdList = discountCouponId.split(",");
            for(String couponId : couponIdList){
                selectedCouponIdList.add(couponId);
            }
        } else if(!StringUtils.isBlank(discountCouponId)){
            //有可能没使用优惠券，值为空
            selectedSingleCouponId = discountCouponId;
        }
        // The coupon_id extra holds the ids that the header's best-choice text describes. It is
        // split the same way into initialCouponIdList and does not change what is selected.
        if(!StringUtils.isBlank(selectedCouponIds)){
            //选择过优惠券的
            //多张用逗号分割存放，单张直接加入initialCouponIdList
            if(selectedCouponIds.contains(",")){
                String[] couponIdList = selectedCouponIds.split(",");
                for(String couponId : couponIdList){
                    initialCouponIdList.add(couponId);
                }
            } else {
                initialCouponIdList.add(selectedCouponIds);
            }
        }

        duihuan = (TextView) findViewById(R.id.duihuan);
        // The exchange link is shown only when the screen is opened from "me".
        if("me".equals(from)){
            duihuan.setVisibility(View.VISIBLE);
        } else {
            duihuan.setVisibility(View.GONE);
        }
        confirmButton = (TextView) findViewById(R.id.tv_queding);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A single selection takes priority. selectedCoupon is set alongside
                // selectedSingleCouponId, except when markCouponSelection finds no coupon matching
                // that id, in which case it stays null here and the screen closes as Back does.
                if(!StringUtils.isBlank(selectedSingleCouponId)){
                    if(selectedCoupon == null){
                        finish();
                        return;
                    }
                    // useType 1 to 9 is sent as disType "1" and every other value as "2"; the
                    // other extras are the same in both branches.
                    int useType = selectedCoupon.useType;
                    //处理单张优惠券返回结果
                    if(useType>0&&useType<=9){
                        intent.putExtra("disCountId", selectedCoupon.getId())
                                .putExtra("disCountTitle", selectedCoupon.getFavorable_money())
                                .putExtra("disOrigin", selectedCoupon.getOrigin_price())
                                .putExtra("disPercentCount", selectedCoupon.percentCount)
                                .putExtra("maxDiscountAmount", selectedCoupon.maxDiscountAmount)
                                .putExtra("CouponBean",selectedCoupon)
                                .putExtra("disType", "1");
                        setResult(100, intent);
                        finish();
                    }else{
                        intent.putExtra("disCountId", selectedCoupon.getId())
                                .putExtra("disCountTitle", selectedCoupon.getFavorable_money())
                                .putExtra("disOrigin", selectedCoupon.getOrigin_price())
                                .putExtra("disPercentCount", selectedCoupon.percentCount)
                                .putExtra("maxDiscountAmount", selectedCoupon.maxDiscountAmount)
                                .putExtra("CouponBean",selectedCoupon)
                                .putExtra("disType", "2");
                        setResult(100, intent);
                        finish();
                    }
                }else if(selectedCouponIdList.size()>0) {
                    // Merge path: ids are joined in selection order, e.g. [a, b] gives "a,b", and
                    // the amounts of the matching coupons in infos are summed. Ids no longer
                    // present in infos add nothing to the sums.
                    BigDecimal disCountPay = new BigDecimal("0");
                    BigDecimal disCountLimit = new BigDecimal("0");
                    //处理多张优惠券返回结果
                    String disIds="";
                    for(int i=0;i<selectedCouponIdList.size();i++){
                        if(i==0){
                            disIds=selectedCouponIdList.get(i);
                        }else{
                            disIds=disIds+"," +  selectedCouponIdList.get(i);
                        }

                    }
                    //累加选中优惠券的优惠金额和满额
                    for (CouponBean coupon : infos) {
                        for (String selectedValue : selectedCouponIdList) {
                            if (coupon.getId().equals(selectedValue)) {
                                // Amounts are parsed from the coupon's strings, so a non-numeric
                                // value throws NumberFormatException here.
                                disCountPay = disCountPay.add(new BigDecimal(coupon.getFavorable_money()));
                                disCountLimit = disCountLimit.add(new BigDecimal(coupon.getOrigin_price()));
                            }
                        }
                    }
                    // Only these four extras go back for a merge; no CouponBean is attached.
                    intent
                            .putExtra("disCountId", disIds)
                            .putExtra("disCountTitle", disCountPay.toString())
                            .putExtra("disOrigin", disCountLimit.toString())
                            .putExtra("disType", "1");
                } else {
                    // With nothing chosen, a null data intent with code 100 tells the caller no
                    // coupon is used, the same result as tapping the no-coupon row.
                    intent = null;
                }
                setResult(100, intent);
                finish();
            }
        });
        list_common_discount = (XListView) findViewById(R.id.list_common_discount);
        // The title copy of the header shows only while the list reports the change, the confirm
        // button is visible and there is best-choice text to show.
        list_common_discount.setTitleChangeTwoListener(new XListView.TitleChangeListener() {
            @Override
            public void changeTwoTitle(boolean isChange) {
                if(isChange && confirmButton.getVisibility()==View.VISIBLE && !StringUtils.isBlank(bestChoiceText)){
                    //显示头部
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });
        //头部提示信息
        couponHeaderLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.reminder_use_coupon, null);
        // This header row repeats the best-choice texts; collapseHeader shrinks it when there is
        // nothing to show.
        footerFirstText = couponHeaderLayout.findViewById(R.id.tv_first);
        footerDescText = couponHeaderLayout.findViewById(R.id.tv_disciption);
        list_common_discount.addHeaderView(couponHeaderLayout);
        //不使用优惠券选项
        LinearLayout noCouponLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.block_no_use_coupon, null);
        // Tapping the no-coupon row returns code 100 with no data at once, without going through
        // the confirm button.
        noCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(100, null);
                finish();
            }
        });
        checkBox = noCouponLayout.findViewById(R.id.check_coupondis);
        // Starts checked only when the caller passed no selection; updateCouponState keeps it in
        // step afterwards.
        if (StringUtils.isBlank(discountCouponId)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        list_common_discount.addHeaderView(noCouponLayout);
        iv_back = (ImageView) findViewById(R.id.iv_left);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty);
        list_common_discount.setFocusable(true);
        list_common_discount.setAutoLoadEnable(false);
        list_common_discount.setPullLoadEnable(true);
        // Pulling to refresh only closes the spinner (see onRefresh); it does not request the list
        // again.
        list_common_discount.setPullRefreshEnable(true);
        list_common_discount.setXListViewListener(this);
        adapter = new CouponSelectAdapter(this);
        // The adapter shares the infos list, so in-place edits to the list and its items appear
        // after notifyDataSetChanged.
        adapter.setList(infos);
        list_common_discount.setAdapter(adapter);
    }

    @Override
    public void fillData() {
        super.fillData();
        httpData();
    }

    public void httpData() {
        // from must be non-null, because switching on a null String throws NullPointerException.
        switch (from) {
            case "me":
                break;
            case "receiver":
                break;
        }
        // Posts one request for the coupons that match the order's goods, with the parameter map
        // sent under the "requestmodel" key.
        HttpHelpImp imp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.ORDER_DISCOUNT_LIST);
        Map<String, Object> map = new HashMap();
        map.put("voucherType", "other");//优惠券分类
        map.put("voucherCode2", 1);
        map.put("areaGoodsLists", globalOrderList.getAreaGoodsLists());
        imp.setPostObjParams("requestmodel", map);
        HttpManager.httpPost(imp, this, imp.getPostObjParams(),
                new OkHttpListener() {
                    @Override
                    public void onFail(int id, String e) {
                        super.onFail(id, e);
                        // Both callbacks stop the refresh spinner first.
                        stopListRefresh();
                        emptyLayout.setErrorType(1);
                    }

                    @Override
                    public void onSuccess(int id, String result) {
                        stopListRefresh();
                        Logger.i("CommonDisCountActivity", "disCount:"+result);
                        // The response is parsed with fastjson into Store. maxMergeCount and the
                        // coupon list are taken only when op_flag is "success".
                        Store store = JSON.parseObject(result, Store.class);
                        if ("success".equals(store.getOp_flag())) {
                           maxMergeCount = store.maxMergeDiscounCount;
                            infos.clear();
                            // Keeps only coupons whose time flag is "vaid" or "future". Clearing
                            // first stops the adapter's shared list from growing across calls.
                            infos.addAll(filterValidCoupons(store.infos));
                            if (infos != null && infos.size() > 0) {
                                emptyLayout.setErrorType(4);
                                // Marking runs before the texts below because it sets canMerge,
                                // which decides how the header and the confirm button show.
                                markCouponSelection(infos);
                            } else {
                                emptyLayout.setErrorText("您没有可用的优惠券了哦");
                                emptyLayout.setErrorType(3);
                            }
                            // Example: ids "a,b", with a at origin 50 and favorable 5 and b at
                            // origin 30 and favorable 3, give "最佳选择：满50减5,满30减3,合并后满80减8". The
                            // parts follow the order of infos, not the order of the ids.
                            if(!StringUtils.isBlank(selectedCouponIds) && selectedCouponIds.contains(",")){
                                BigDecimal disCountPay = new BigDecimal("0");
                                BigDecimal disCountLimit = new BigDecimal("0");
                                //多张优惠券的最佳选择描述
                                bestChoiceText = "最佳选择：";
                                for (CouponBean coupon : infos) {
                                    for (String selectedValue : initialCouponIdList) {
                                        if (coupon.getId().equals(selectedValue)) {
                                            disCountPay = disCountPay.add(new BigDecimal(coupon.getFavorable_money()));
                                            disCountLimit = disCountLimit.add(new BigDecimal(coupon.getOrigin_price()));
                                            bestChoiceText += "满" + coupon.getOrigin_price() + "减" + coupon.favorable_money + ",";
                                        }
                                    }
                                }
                                bestChoiceText += "合并后满" + disCountLimit.toString() + "减" + disCountPay.toString();
                                confirmHintText = "勾选后点击确定即可使用";
                            } else if(!StringUtils.isBlank(selectedCouponIds)) {
                                // A single id uses the first list entry. useType above 9 is
                                // written as a percent-off line with a cap, and any other as
                                // origin minus amount; if the id is not in infos the text keeps
                                // its earlier value.
                                for (CouponBean coupon : infos) {
                                    if (coupon.getId().equals(initialCouponIdList.get(0))) {
                                        int disCountType = coupon.getUseType();
                                        if (disCountType > 9) {//区分满减和折扣
                                            bestChoiceText = "最佳选择：满" + coupon.getOrigin_price() + "元，" + coupon.percentCount + "折，最高减免" + coupon.maxDiscountAmount + "元";
                                        } else {
                                            bestChoiceText = "最佳选择：满" + coupon.getOrigin_price() + "减" + coupon.favorable_money;
                                        }
                                    }
                                }
                                confirmHintText = "勾选后点击确定即可使用";
                            } else {
                                bestChoiceText = "";
                                confirmHintText = "勾选后点击确定即可使用";
                            }
                            // Without merging the confirm button is hidden, so tapping a coupon is
                            // the only way to return one.
                            if(canMerge) {
                                headerFirstText.setText(bestChoiceText);
                                headerDescText.setText(confirmHintText);
                                footerFirstText.setText(bestChoiceText);
                                footerDescText.setText(confirmHintText);
                                confirmButton.setVisibility(View.VISIBLE);
                                if (StringUtils.isBlank(bestChoiceText)) {
                                    collapseHeader();
                                }
                            } else {
                                confirmButton.setVisibility(View.GONE);
                                collapseHeader();
                            }
                            adapter.notifyDataSetChanged();//更新优惠券
                        } else {
                            // On failure, shows the server's info text, or a fallback message when
                            // it is empty.
                            CommonUtils.Toast(TextUtils.isEmpty(store.info) ? "请求失败" : store.info);
                            emptyLayout.setErrorType(1);
                        }
                    }
                });
    }

    @Override
    public void setListener() {
        duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_common_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Coupon clicks are handled only when the screen was opened from neither "me" nor
                // "receiver"; from those entries the list is view-only.
                if (!"me".equals(from) && !"receiver".equals(from)) {
                    Log.e("position", arg2 + "");
                    onCouponItemClick(arg2);
                }
            }
        });
    }

    @Override
    public void setUserLogData() {
        pageId = "usableDiscountChoose";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        // Back closes the screen without setting a result; other keys go on to default handling.
        return super.onKeyDown(keyCode, event);

    }

    // 关闭下拉刷新和加载的view
    @Override
    public void onRefresh() {
        // Nothing is reloaded; the pull only closes the spinner.
        stopListRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Recomputes isGray for each usable, mergeable coupon not yet selected, and syncs the
     * no-coupon check box. isGray is true when the coupon could still be added: the selection is
     * under maxMergeCount and the selected origin prices plus its own stay within order_amount.
     * Example: maxMergeCount 3, A selected at 50, order_amount 100. B at 40 gives 90, so true; C
     * at 60 gives 110, so false.
     */
    private void updateCouponState(){
        BigDecimal totalOriginPrice = new BigDecimal(0);
        for(String idVal : selectedCouponIdList) {
            for(CouponBean couponBean : infos){
                if(couponBean.getId().equals(idVal)){
                    totalOriginPrice = totalOriginPrice.add(new BigDecimal(couponBean.getOrigin_price()));
                }
            }
        }
        for(CouponBean couponBean : infos) {
            // Selected, unusable and non-mergeable coupons keep whatever isGray they had;
            // markCouponSelection sets it true on selected ones.
            if("false".equals(couponBean.coupon_status) && "1".equals(couponBean.mergeAble) && !selectedCouponIdList.contains(couponBean.getId())) {
                //如果优惠券状态等于false需要判断它是否可用
                //是否已满可选张数
                if(selectedCouponIdList.size() < maxMergeCount) {
                    BigDecimal orderPrice = totalOriginPrice.add(new BigDecimal(couponBean.getOrigin_price()));
                    //判断订单金额是否超出
                    if(new BigDecimal(order_amount).compareTo(orderPrice) >= 0) {
                        couponBean.isGray = true;
                    } else {
                        couponBean.isGray = false;
                    }
                } else {
                    couponBean.isGray = false;
                }
            }
        }
        // The box is checked only when neither a merged nor a single coupon is selected.
        if(selectedCouponIdList.size() == 0 && StringUtils.isBlank(selectedSingleCouponId)){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
    /**
     * Sets the login flag from whether the stored cookie is non-blank, and returns that cookie.
     */
    private String syncLoginState() {
        String cookie = AppPreferences.getAppCookie();
        if (!StringUtils.isBlank(AppPreferences.getAppCookie()))
            AppPreferences.setAppLogin(true);
        else
            AppPreferences.setAppLogin(false);

        return cookie;
    }

    /**
     * Closes both the refresh and load-more indicators and stamps the refresh time.
     */
    private void stopListRefresh() {
        list_common_discount.stopRefresh();
        list_common_discount.stopLoadMore();
        list_common_discount.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * Shrinks the best-choice header row to height 1. If the row has no layout params yet, it
     * retries once after 100 ms and does nothing if they are still missing.
     */
    private void collapseHeader() {
        AbsListView.LayoutParams headerParams = (AbsListView.LayoutParams) this.couponHeaderLayout
                .getLayoutParams();
        if (headerParams != null) {
            headerParams.height = 1;
            this.couponHeaderLayout.setLayoutParams(headerParams);
        } else {
            this.couponHeaderLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AbsListView.LayoutParams headerParams = (AbsListView.LayoutParams) CommonDisCountActivity.this.couponHeaderLayout
                            .getLayoutParams();
                    if (headerParams != null) {
                        headerParams.height = 1;
                        CommonDisCountActivity.this.couponHeaderLayout.setLayoutParams(headerParams);
                    }
                }
            }, 100);
        }
    }

    /**
     * Rebuilds isChoose from the selection fields and counts the usable mergeable coupons to set
     * canMerge. Each pass resets every coupon, then marks the ids in selectedCouponIdList as
     * chosen. When that list is empty, a coupon matching discountCouponId becomes the single
     * selection. If that coupon is mergeable, its id moves into the list instead and the method
     * runs again on the same list. The second pass finds a non-empty list, so the recursion stops
     * after one level.
     */
    private void markCouponSelection(ArrayList<CouponBean> infos) {
        int enableMergeCount = 0;
        for(int i = 0;i<infos.size();i++){
            CouponBean coupon = infos.get(i);
            coupon.isChoose = false;//每次都重置选中状态
            if("false".equals(coupon.coupon_status) && "1".equals(coupon.mergeAble)) {
                enableMergeCount++;
            }
            for (int j = 0; j < selectedCouponIdList.size(); j++) {//id在多选列表里面
                if(selectedCouponIdList.get(j).equals(infos.get(i).getId())) {
                    infos.get(i).isChoose = true;//多选选中
                    // Chosen merged coupons also get isGray set to true.
                    infos.get(i).isGray = true;
                }
            }
            if(selectedCouponIdList.size() == 0){//多选列表为空
                if("false".equals(coupon.coupon_status) && "1".equals(coupon.mergeAble)
                        &&discountCouponId.equals(coupon.getId())) {//可以合并的单选又赋值给了多选
                    // Example: the caller passes "a", and a is usable and mergeable. The single id
                    // and selectedCoupon are cleared and the list becomes [a], so a later confirm
                    // returns the merge form rather than the single form.
                    selectedSingleCouponId = "";//清空单选
                    selectedCoupon = null;
                    selectedCouponIdList.add(discountCouponId);
                    markCouponSelection(this.infos);
                }
                else if(discountCouponId.equals(coupon.getId())){
                    // This sets the selectedCoupon that the confirm button's single path reads.
                    infos.get(i).isChoose = true;//如果不是多选合并，且当前优惠id和传入进来的优惠id相等，则选中
                    selectedCoupon = infos.get(i);
                }
            }
        }
        updateCouponState();
        // canMerge needs at least two such coupons; with only one, clicks return the coupon at
        // once.
        if(enableMergeCount > 1) {
            canMerge = true;
        } else {
            canMerge = false;
        }
        Log.e("more", "" + enableMergeCount);
    }

    /**
     * Keeps coupons whose time flag is "vaid" or "future", in server order. A null flag throws
     * NullPointerException at equals.
     */
    private ArrayList<CouponBean> filterValidCoupons(ArrayList<CouponBean> items) {
        ArrayList<CouponBean> resultList = new ArrayList<>();
        for(CouponBean item : items) {
            if(item.getTimeFlag().equals("vaid") || item.getTimeFlag().equals("future")) {
                resultList.add(item);
            }
        }
        return resultList;
    }
    @Override
    protected String getPageIdentifier() {
        // Page name for logging: "红包" when opened from "me", and null from any other entry.
        if("me".equals(from)) {
            return "红包";
        }
        return null;
    }
    private void onCouponItemClick(int position) {
        int tempPosi=0;

        // The first three list positions are header rows, so position 3 is infos[0]; e.g. position
        // 5 opens infos[2]. Positions below 3 are ignored.
        if(position>=3) {
            tempPosi=position-3;
            CouponBean item = infos.get(tempPosi);
            Intent intent = new Intent();
            // A zone discount coupon needs couponType "3", a first market activity id equal to the
            // coupon's, and canUse "true". Each failed step shows a toast and stops.
            if ("专区折扣券".equals(item.getType())) {
                if (!"3".equals(couponType)) {
                    CommonUtils.Toast("购买同一专区内商品才可以使用此折扣券哦~");
                    return;
                } else {
                    if (!marketActivityIdList.get(0).equals(item.marketActivityId)) {
                        CommonUtils.Toast("您购买的商品不在此折扣券使用范围");
                        return;
                    } else {
                        if (!"true".equals(item.canUse)) {
                            // Asterisks are stripped from limitInfo before it is shown.
                            CommonUtils.Toast(item.limitInfo.contains("*") ? item.limitInfo.replace("*", "") : item.limitInfo);
                            return;
                        }
                    }
                }
            }
            // Only coupons whose coupon_status is "false" can be picked; clicks on other coupons
            // do nothing.
            if ("false".equals(item.coupon_status)) {
                Integer disCountType = item.getUseType();
                // With canMerge, clicks only edit the selection and the confirm button returns it.
                // Without it, the branches below return the coupon at once.
                if(canMerge) {
                    //点击已选中的优惠券则取消选中
                    if(item.isChoose) {
                        item.isChoose = false;
                        // Deselecting: while a single coupon is selected, only that selection is
                        // dropped and the list is left alone. Otherwise the id leaves the list and
                        // isGray is refreshed.
                        if(selectedCoupon != null){
                            selectedCoupon = null;
                            selectedSingleCouponId = "";
                        } else {
                            selectedSingleCouponId = "";
                            selectedCoupon = null;
                            selectedCouponIdList.remove(item.getId());
                            updateCouponState();
                        }
                    } else if("1".equals(item.mergeAble)){//如果点击选中优惠券可以合并
                        BigDecimal checkedCouponOriginPrice = new BigDecimal("0");
                        if(StringUtils.isBlank(selectedSingleCouponId)) {//当前没有选中单张优惠券
                            // Adds a mergeable coupon only when under maxMergeCount and when the
                            // origin prices, e.g. selected 50 + 30 plus the clicked 40 = 120, stay
                            // within order_amount. At 120 against 100 the toast shows and nothing
                            // changes.
                            if(selectedCouponIdList.size() < maxMergeCount) {//判断是否满足可选张数
                                //计算已选优惠券订单金额总和
                                for(String idVal : selectedCouponIdList) {
                                    for(CouponBean couponBean : infos){
                                        if(idVal.equals(couponBean.getId())){
                                            checkedCouponOriginPrice = checkedCouponOriginPrice.add(new BigDecimal(couponBean.getOrigin_price()));
                                        }
                                    }
                                }
                                //加上待添加的优惠券的订单金额
                                BigDecimal orderPrice = checkedCouponOriginPrice.add(new BigDecimal(item.getOrigin_price()));
                                //判断联合累加优惠卷订单金额是否大于订单金额
                                if(orderPrice.compareTo(new BigDecimal(order_amount)) > 0) {
                                    CommonUtils.Toast("您购买的商品太少了，不能使用更多");
                                } else {
                                    item.isChoose = true;
                                    for(CouponBean couponBean : infos) {
                                        for(String idVal : selectedCouponIdList){
                                            if(couponBean.equals(idVal)){
                                                couponBean.isChoose = true;
                                            }
                                        }
                                    }
                                    selectedCouponIdList.add(item.getId());//把选中的优惠券添加到多选优惠券列表中
                                }
                            } else {
                                CommonUtils.Toast("您购买的商品太少了，不能使用更多");
                            }
                            // Refreshed in every outcome of this branch, including the rejections.
                            updateCouponState();

                        } else {//当前已选中单张优惠券，改为多选
                            // Switching from a single coupon: the same count and total checks
                            // apply. On success the single coupon is unchosen and its id and
                            // object are cleared, so the confirm button takes the merge path.
                            for(String idVal : selectedCouponIdList) {
                                for(CouponBean couponBean : infos){
                                    if(couponBean.getId().equals(idVal)){
                                        checkedCouponOriginPrice = checkedCouponOriginPrice.add(new BigDecimal(couponBean.getOrigin_price()));
                                    }
                                }
                            }
                            if(selectedCouponIdList.size() < maxMergeCount) {
                                //加上待添加的优惠券的订单金额
                                BigDecimal orderPrice = checkedCouponOriginPrice.add(new BigDecimal(item.getOrigin_price()));
                                //判断联合累加优惠卷订单金额是否大于订单金额
                                if(orderPrice.compareTo(new BigDecimal(order_amount)) > 0) {
                                    CommonUtils.Toast("您购买的商品太少了，不能使用更多");
                                } else {
                                    item.isChoose = true;
                                    selectedCouponIdList.add(item.getId());//把选中的优惠券添加到多选优惠券列表中
                                    //已选优惠券设置为未选中
                                    for(CouponBean couponBean : infos) {
                                        if(couponBean.getId().equals(selectedSingleCouponId)){
                                            couponBean.isChoose = false;
                                        }
                                    }
                                    selectedSingleCouponId = "";
                                    selectedCoupon = null;
                                    updateCouponState();
                                }
                            } else {
                                // When the cap is reached, this path names the cap in its toast,
                                // unlike the path with no single selection.
                                CommonUtils.Toast("优惠券使用上限为" + maxMergeCount + "张，不能选择更多了");
                            }
                        }
                    } else {//如果点击选中优惠券不可以合并
                        // A non-mergeable coupon replaces everything: all choices and the list are
                        // cleared, and it becomes the single selection.
                        selectedCoupon = item;
                        selectedSingleCouponId = item.getId();//记录选中的单张优惠券id
                        //多选设置为未选中
                        for(CouponBean couponBean : infos) {
                            couponBean.isChoose = false;
                        }
                        selectedCouponIdList.clear();
                        item.isChoose = true;
                        updateCouponState();
                    }
                    // Redraws after every change made in merge mode.
                    adapter.notifyDataSetChanged();
                } else if(disCountType>0&&disCountType<=9){
                    intent.putExtra("disCountId", item.getId())
                            .putExtra("disCountTitle", item.getFavorable_money())
                            .putExtra("disOrigin", item.getOrigin_price())
                            .putExtra("disPercentCount", item.percentCount)
                            .putExtra("maxDiscountAmount", item.maxDiscountAmount)
                            .putExtra("CouponBean",item)
                            .putExtra("disType", "1");
                    setResult(100, intent);
                    finish();

                }else{
                    intent.putExtra("disCountId", item.getId())
                            .putExtra("disCountTitle", item.getFavorable_money())
                            .putExtra("disOrigin", item.getOrigin_price())
                            .putExtra("disPercentCount", item.percentCount)
                            .putExtra("maxDiscountAmount", item.maxDiscountAmount)
                            .putExtra("CouponBean",item)
                            .putExtra("disType", "2")
                            .putExtra("100", "2");
                    setResult(100, intent);
                    finish();
                }

            }

        }

    }

}
