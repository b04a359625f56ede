/*
 * Runs the payment screen for a scanned in-store order. It reads the order and store ids from the
 * launching URL, then issues separate requests for order details, integral balance, the integral
 * cap rate, the stored-value card balance, coupons and payment methods. Each response ends by
 * re-running refreshPriceView, which feeds refreshBalanceView; both work only from the shared
 * amount fields (bg_zhifu, bg_youhuijine, discountRate, i_JFUsed, payAmount, balanceUsed), using
 * whatever values have already arrived. A pay-method tap or the complete button goes through an
 * optional SMS code dialog and pay-password popup into submitOrder. A successful submission either
 * finishes a zero total or hands off to submitPay for Alipay, CMB or WeChat.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.EmptyModel;
import app.event.IndexHolder;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ShanHuiZhiFuAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.CouponResult;
import com.pelrevio.www.bean.DisCountSanHuiZheKouBean;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.bean.PayTypeBean;
import com.pelrevio.www.bean.ShanHuiBean;
import com.pelrevio.www.bean.YiWangTong;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.food.CMBWebActivity;
import com.pelrevio.www.ui.me.DisCountSanHuiActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;
import com.pelrevio.www.ui.me.ZhangHuYueActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.PayDiscountView;
import com.pelrevio.www.view.PayLineView;
import com.pelrevio.www.view.dialog.VerifyCodeDialog;
import com.pelrevio.www.view.share.PayPasswordPopup;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the flash-sale payment page; it handles its own clicks through onClick and receives
 * EventBus events through the onEvent overloads.
 */
public class ShanHuiZhiFuActivity extends BasicActivity implements View.OnClickListener{
    private RecyclerView rv_goodsdetail;
    private ShanHuiZhiFuAdapter shZhiFuAdapter;
    private LinearLayout ll_expend,ll_youhuiquan_jifen;
    private ImageView iv_expand_unExpand;
    private TextView tv_clickOpen,tv_total_pay,tv_saasdiscount,tv_shouldpay,tv_sanhuidingdanact_jifen,tv_sanhuidingdanact_heji,tv_sanhuidingdanact_tijiao;
    private PayDiscountView pdv_sanhuidingdanact_youhuiquan;
    private ToggleButton tb_sanhuidingdanact_jfkg;
    /**
     * detailList holds every order line from the server; visibleDetailList is the adapter's
     * backing list and holds either the first three lines or all of them.
     */
    private List<ShanHuiBean.DetailListBean> detailList=new ArrayList<>();
    private List<ShanHuiBean.DetailListBean> visibleDetailList=new ArrayList<>();
    private Dialog dialog;
    private String url,storeId;
    private boolean isOpen=false;
    /**
     * i_JFBalance is the user's integral, clamped to zero or more; i_JFUsed is the integral this
     * order would deduct, recomputed by refreshPriceView; couponCount is set by httpDisCount and
     * then incremented by loadCouponCount.
     */
    private int i_JFBalance=0,i_JFUsed=0,couponCount=0;
    /**
     * bg_youhuijine holds a fixed coupon amount for coupon useType 1 to 6, or the percent-coupon
     * rate (percentCount / 10) otherwise. bg_zhifu is the payable amount from the order.
     * discountRate caps integral use as a fraction of bg_zhifu; 1 lets integral cover the whole
     * amount.
     */
    private BigDecimal bg_youhuijine=new BigDecimal(0),bg_zhifu=new BigDecimal(0),discountRate=new BigDecimal(1);
    /**
     * discountBefore and voiceCodeEnable stay null until httpDisCount succeeds, and every payment
     * path refuses to continue with a toast while they are null; a null payType is posted as
     * alipay.
     */
    private String payType,discountBefore,voiceCodeEnable;
    public String orderId="0";
    /**
     * isCouponRequestOver is set after the coupon picker returns and is never cleared here, so
     * later resumes skip httpDisCount; isReturn is set after WeChat pay is launched so the next
     * onResume opens the order list.
     */
    private boolean isCouponRequestOver=false,isReturn=false;
    /**
     * Set once an order submission succeeds; only read to build the analytics label in onDestroy.
     */
    boolean isTijiao=false;
    /**
     * Id of the selected coupon, sent to the picker so it knows the current choice; cleared when
     * the picker returns without data.
     */
    private String couponId="";
    private CouponBean coupon;
    TextView gotoConvertText,completePayButton,stillNeedPayText;
    LinearLayout otherPayLayout,balanceOpenLayout;
    private LinearLayout payTypeLayout;
    RelativeLayout switchYoupinLayout;
    RelativeLayout onlyBalanceLayout;
    TextView balanceText;
    ImageView balanceOpenStatusImage;
    ZhangHuyueBean balanceBean;
    /**
     * Created lazily by PasswordCheckListener on the first password check and reused afterwards.
     */
    PayPasswordPopup passwordDialog;
    /**
     * Sent as cardPw by submitOrder; set to an empty string on paths that need no password and to
     * the typed password by PasswordInputCallback.
     */
    String cardPassword;
    /**
     * Amount left after coupon and integral, never below zero; refreshBalanceView compares the
     * card balance against it.
     */
    BigDecimal payAmount = BigDecimal.ZERO;
    private VerifyCodeDialog smsDialog;
    /**
     * Loads the store's flash-sale discounts. Both outcomes call loadCouponCount, whose response
     * adds eligible coupons to couponCount, so once both responses are in, the shown count covers
     * discounts and coupons.
     */
    private void httpDisCount() {
        String url = ApiUrls.SHANHUI_DISCOUNT;
        HttpManager.httpPost2(this,url, "requestmodel", new String[][]{{"storeId",storeId},{"clientId",PushManager.getInstance().getClientid(MyApp.getSingleInstance())}}, new OkHttpListener() {
            @Override
            public void onFail(int code, String info) {
                // On failure only coupons from loadCouponCount are counted, so the count starts
                // from zero.
                couponCount=0;
                loadCouponCount();
                super.onFail(code, info);
            }
            @Override
            public void onSuccess(int code, String info) {
                loadCouponCount();
                DisCountSanHuiZheKouBean response = JSON.parseObject(info,DisCountSanHuiZheKouBean.class);
                // These two fields are set only here, so a failed request leaves payment blocked
                // behind the "not loaded yet" toast.
                if("success".equals(response.op_flag)) {
                    couponCount=response.objs.size();
                    pdv_sanhuidingdanact_youhuiquan.setTextDisCount(String.valueOf(couponCount));
                    discountBefore=response.discountBefore;
                    voiceCodeEnable=response.voiceCodeEnable;
                }else{
                    couponCount = 0;
                    CommonUtils.Toast(TextUtils.isEmpty(response.info)?"闪惠折扣加载失败!":response.info);
                }
            }
        });
    }

    /**
     * Called on every onResume, so coming back from another screen reloads the order, the integral
     * cap and the card balance.
     */
    public void initData() {
        loadOrderInfo();
        loadIntegralMaxDiscount();
        loadBalanceInfo();
    }

    @Override
    public void initView() {
        // A logged-out user is sent to login with request code 666; setup below still runs, and
        // onActivityResult finishes this page if login returns result 666.
        if(!AppPreferences.getAppIsLogin()){
            Intent intent = new Intent(ShanHuiZhiFuActivity.this, LoginActivity.class);
            intent.putExtra("prePage", "saoyisao");
            startActivityForResult(intent, 666);
        }
        url = getIntent().getStringExtra("url");
        // The URL must have orderId in its first "&" segment and storeId in its third; for
        // "x?orderId=12&t=1&storeId=7" this gives orderId "12" and storeId "7". Any other layout
        // throws ArrayIndexOutOfBoundsException here.
        orderId = url.split("&")[0].split("orderId=")[1];
        storeId = url.split("&")[2].split("storeId=")[1];
        setContentView(R.layout.acitivity_shanhuizhifu);
        // Registration enables the two onEvent handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        AppPreferences.setIsGoOrderList(false);
        iv_expand_unExpand = (ImageView) findViewById(R.id.iv_expand_unExpand);
        ll_expend = (LinearLayout) findViewById(R.id.ll_expend);
        tv_clickOpen = (TextView) findViewById(R.id.tv_clickOpen);
        rv_goodsdetail = (RecyclerView) findViewById(R.id.rv_goodsdetail);
        tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);
        tv_saasdiscount = (TextView) findViewById(R.id.tv_saasdiscount);
        tv_shouldpay = (TextView) findViewById(R.id.tv_shouldpay);
        //优惠券
        pdv_sanhuidingdanact_youhuiquan = (PayDiscountView) findViewById(R.id.pdv_sanhuidingdanact_youhuiquan);
        //积分
        ll_youhuiquan_jifen = (LinearLayout) findViewById(R.id.ll_youhuiquan_jifen);
        tv_sanhuidingdanact_jifen = (TextView) findViewById(R.id.tv_sanhuidingdanact_jifen);
        tb_sanhuidingdanact_jfkg = (ToggleButton) findViewById(R.id.tb_sanhuidingdanact_jfkg);
        //合计
        tv_sanhuidingdanact_heji = (TextView) findViewById(R.id.tv_sanhuidingdanact_heji);
        tv_sanhuidingdanact_tijiao = (TextView) findViewById(R.id.tv_sanhuidingdanact_tijiao);
        payTypeLayout = findViewById(R.id.line_pay_type);
        // The submit button starts disabled; submitOrder disables it again and re-enables it only
        // when submission fails.
        tv_sanhuidingdanact_tijiao.setEnabled(false);
        ((TextView) findViewById(R.id.tv_title)).setText("闪惠订单");
        // The integral toggle starts from the saved preference; loadIntegralInfo may later force
        // it off.
        tb_sanhuidingdanact_jfkg.setChecked(AppPreferences.getIsIntegral());
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sanhuidingdang);
        TextView tv_dialog_huozhetext = dialog.findViewById(R.id.tv_dialogsanhuidingdan_text);
        //加载列表
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // The adapter is bound to visibleDetailList itself, so refilling that list and calling
        // notifyDataSetChanged is how rows change.
        shZhiFuAdapter=new ShanHuiZhiFuAdapter(0,visibleDetailList);
        rv_goodsdetail.setLayoutManager(manager);
        rv_goodsdetail.setAdapter(shZhiFuAdapter);
        //短信dialog
        smsDialog = new VerifyCodeDialog(ShanHuiZhiFuActivity.this,AppPreferences.getPhone(), false, new VerifyCodeDialog.VerifyCallback() {
            @Override
            public void clickOk(String verifyCode) {
                // balanceUsed above zero means refreshBalanceView chose to spend card balance on
                // this order.
                if(balanceBean!=null && balanceBean.hasPassword && balanceBean.opened && balanceUsed.compareTo(BigDecimal.ZERO)>0){
                    checkPayPassword(verifyCode);
                }else{
                    submitOrder(verifyCode);
                }

            }

            @Override
            public void cancel() {
            }
        });
        payTypeLayout = (LinearLayout) findViewById(R.id.line_pay_type);
        switchYoupinLayout = findViewById(R.id.rl_switch_youpin);
        onlyBalanceLayout = findViewById(R.id.rl_only_balance);
        balanceOpenLayout = findViewById(R.id.ll_cb_balance_open);
        otherPayLayout =findViewById(R.id.ll_other_pay);
        balanceText = findViewById(R.id.tv_mk_balance);
        TextView switchYoupinText = findViewById(R.id.tv_caishi_switch_youpin);
        completePayButton = findViewById(R.id.tv_complete_pay);
        gotoConvertText = findViewById(R.id.tv_goto_convert);
        stillNeedPayText = findViewById(R.id.tv_still_need_pay);
        balanceOpenStatusImage = findViewById(R.id.iv_balance_open_staus);
        // Both balance layouts stay hidden until refreshBalanceView decides which one applies.
        switchYoupinLayout.setVisibility(View.GONE);
        onlyBalanceLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getPageIdentifier() {
        return "闪惠订单";
    }

    /**
     * Every click target, including the dialog's cancel icon, is routed to onClick.
     */
    @Override
    public void setListener() {
        gotoConvertText.setOnClickListener(this);
        balanceOpenStatusImage.setOnClickListener(this);
        completePayButton.setOnClickListener(this);
        tv_clickOpen.setOnClickListener(this);
        tv_sanhuidingdanact_tijiao.setOnClickListener(this);
        pdv_sanhuidingdanact_youhuiquan.setOnClickListener(this);
        tb_sanhuidingdanact_jfkg.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        dialog.findViewById(R.id.iv_dialogsanhuidingdan_cancel).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the coupon picker; applyCoupon treats a null result as "no coupon" and
        // clears the selection.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                applyCoupon(data);
                this.isCouponRequestOver = true;
                break;
            case 666:
                if(resultCode == 666){
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        StringBuilder eventLabel = new StringBuilder("扫码_闪惠");
        if (coupon != null) {
            eventLabel.append("_选择优惠");
        }
        // Integral counts only if the toggle is on and some integral was actually deductible.
        if (tb_sanhuidingdanact_jfkg.isChecked() && i_JFUsed > 0) {
            eventLabel.append("_选择积分");
        }
        if (isTijiao) {
            eventLabel.append("_提交订单");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("店铺id", storeId);
        AnalyticsUtils.onEvent("闪惠付款", eventLabel.toString(), map);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v==null){
            return;
        }
        // Every click requires login; a logged-out user is sent to the login page and nothing else
        // happens.
        if(!AppPreferences.getAppIsLogin()){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }
        switch (v.getId()){
            case R.id.iv_left://关闭
                finish();
                break;
            case R.id.iv_dialogsanhuidingdan_cancel://关闭弹窗
                dialog.dismiss();
                break;
            case R.id.tv_clickOpen://点击展开
                // With isOpen true the list shows the first three rows and the text "显示全部"; with
                // isOpen false it shows every row and "点击收起". get(i) needs at least three entries
                // in detailList.
                isOpen=!isOpen;
                visibleDetailList.clear();
                if(isOpen){
                    tv_clickOpen.setText("显示全部");
                    iv_expand_unExpand.setImageDrawable(getResources().getDrawable(R.drawable.order_lower));
                    for (int i = 0; i < 3; i++) visibleDetailList.add(detailList.get(i));
                }else{
                    tv_clickOpen.setText("点击收起");
                    iv_expand_unExpand.setImageDrawable(getResources().getDrawable(R.drawable.order_upper));
                    visibleDetailList.addAll(detailList);
                }
                shZhiFuAdapter.notifyDataSetChanged();
                break;
            case R.id.pdv_sanhuidingdanact_youhuiquan:
                // With a count of zero the picker is not opened.
                if (couponCount==0) {
                    CommonUtils.Toast("您已经没有可使用的优惠券");
                    return;
                }
                Intent couponIntent = new Intent(ShanHuiZhiFuActivity.this, DisCountSanHuiActivity.class);
                // The picker receives the current selection and bg_zhifu, the payable amount
                // before coupon or integral.
                couponIntent.putExtra("coupon_id", couponId).putExtra("storeId",storeId).putExtra("coupon_bean", coupon).putExtra("jine", bg_zhifu.toString());
                startActivityForResult(couponIntent, 100);
                break;
            case R.id.tb_sanhuidingdanact_jfkg:
                // The toggle has already flipped, so the price recompute uses the new checked
                // state; the state is saved as the default for the next order.
                refreshPriceView();
                AppPreferences.setIsIntegral(tb_sanhuidingdanact_jfkg.isChecked());
                break;
            case R.id.tv_sanhuidingdanact_tijiao:
                // isFastClick filters repeated taps so one press cannot submit twice.
                if(!CommonUtils.isFastClick())confirmPayment();
                break;
            case R.id.tv_goto_convert:
                startActivity(new Intent(this,ZhangHuYueActivity.class));
                break;
            case R.id.iv_balance_open_staus:
                if(balanceBean==null){
                    return;
                }
                // Flipping useBalanceToPay and re-running refreshBalanceView recomputes
                // balanceUsed, which decides whether later steps ask for the pay password.
                if(balanceBean.useBalanceToPay){
                    balanceBean.useBalanceToPay = false;
                }else{
                    balanceBean.useBalanceToPay = true;
                }
                refreshBalanceView();
                break;
            case R.id.tv_complete_pay: //直接提交余额支付
                if(CommonUtils.isFastClick()){
                    return;
                }
                // No balance info or no password set means submitting with an empty password. With
                // a password, an opened card, balance applied and a positive amount, an SMS code
                // is asked first when discountBefore is "1" and a coupon or integral is in use;
                // otherwise the password check starts directly.
                if(balanceBean==null||!balanceBean.hasPassword){
                    cardPassword = "";
                    confirmPayment();
                }else if(balanceBean!=null && balanceBean.opened && balanceUsed.compareTo(BigDecimal.ZERO)>0
                        && balanceBean.useBalanceToPay && bg_zhifu.compareTo(BigDecimal.ZERO)>0){
                    String payMoney = bg_zhifu.toString();
                    // Here a zero amount ends the click without action, unlike confirmPayment,
                    // which also accepts zero.
                    if (payMoney.length() > 0 && Double.valueOf(payMoney) > 0) {
                        if (discountBefore != null && voiceCodeEnable != null) {
                            // 判断是否使用了优惠券或积分
                            if ("1".equals(discountBefore) && (coupon != null || (tb_sanhuidingdanact_jfkg.isChecked()&&i_JFUsed>0))) {
                                smsDialog.setIsDuanXin("0".equals(voiceCodeEnable));
                                smsDialog.show();
                            } else {
                                checkPayPassword(null);
                            }
                        } else {
                            CommonUtils.Toast("信息尚未加载完成,请稍后再试!");
                        }
                    }
                }else{
                    cardPassword = "";
                    confirmPayment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The pay-method row is emptied on every resume because fetchPayTypes or the logged-out
        // branch adds its views again.
        super.onResume();
        initData();
        payTypeLayout.removeAllViews();
        // Set after WeChat pay was launched: returning from WeChat leads to the order list instead
        // of this page.
        if (isReturn) {
            startActivity(new Intent(ShanHuiZhiFuActivity.this, OrderActivity.class));
            finish();
        } else {
            if(AppPreferences.getAppIsLogin()){
                loadIntegralInfo();
                // Skipped after the coupon picker returned, so the discount count is not reloaded
                // for the rest of this page's life.
                if (!isCouponRequestOver)
                   httpDisCount();
                fetchPayTypes();
            }else{
                // Logged-out users see a single Alipay entry that only leads to login, and
                // integral is switched off.
                PayLineView payLineView = new PayLineView(this);
                PayTypeBean.ObjsBean payBean = new PayTypeBean.ObjsBean();
                payBean.payType = "alipay";
                payBean.payTypeName = "支付宝";
                payLineView.setTextTitle(payBean);
                payLineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ShanHuiZhiFuActivity.this, LoginActivity.class));
                    }
                });
                payLineView.setLayoutParams(new LinearLayout.LayoutParams(MyApp.getSingleInstance().screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                payTypeLayout.addView(payLineView);
                tb_sanhuidingdanact_jfkg.setChecked(false);
            }
        }
    }

    /**
    * 查询账户余额的相关信息
    * */
    private void loadBalanceInfo(){
        //账户可用余额
        String url  = ApiUrls.ACCOUNT_BALANCE;
        // On success useBalanceToPay starts as true, so card balance is applied by default; a
        // failed or non-success response leaves balanceBean null, and refreshBalanceView then
        // returns without changing the views.
        HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(),url), this,new OkHttpListener() {
            @Override
            public void onFail(int code, String info) {
                super.onFail(code, info);
                balanceBean=null;
            }
            @Override
            public void onSuccess(int code, String info) {
               balanceBean = JSON.parseObject(info,ZhangHuyueBean.class);
                gotoConvertText.setVisibility(View.GONE);
                balanceOpenLayout.setVisibility(View.GONE);
                if("success".equals(balanceBean.op_flag)) {
                    balanceBean.useBalanceToPay = true;
                    refreshBalanceView();
                }else{
                    balanceBean= null;
                }
            }
        });
    }

    /**
     * 获取积分信息
     *
     */
    private void loadIntegralInfo() {
        // Reads the user's integral; a negative value counts as zero, and zero integral turns the
        // toggle off and makes it unclickable.
        HttpManager.httpGet2(this, ApiUrls.USER_INTEGRAL, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String info) {
                try {
                    JSONObject result = new JSONObject(info);
                    String op_flag = result.optString("op_flag");
                    if("success".equals(op_flag)) {
                        // The saved preference is applied again on each load, before the
                        // zero-balance check may override it.
                        tb_sanhuidingdanact_jfkg.setChecked(AppPreferences.getIsIntegral());
                        i_JFBalance = Integer.parseInt(result.optString("integral", "0"));
                        i_JFBalance = (i_JFBalance < 0 ? 0 : i_JFBalance);
                        if(i_JFBalance==0){
                            tb_sanhuidingdanact_jfkg.setChecked(false);
                            tb_sanhuidingdanact_jfkg.setClickable(false);
                        }
                        refreshPriceView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response switches integral use off.
                    tb_sanhuidingdanact_jfkg.setChecked(false);
                }
            }
        });
    }

    /**
     * 获取订单信息
     **/
    private void loadOrderInfo() {
        // Loads the order and decides whether it can still be paid; a non-blank onLineId means it
        // was already paid online.
        HttpManager.httpPost2(this, ApiUrls.SHANHUI_ORDER_INFO, "requestmodel", new String[][]{{"orderId", orderId}}, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String info) {
                ShanHuiBean bean = JSON.parseObject(info, ShanHuiBean.class);
                if ("success".equals(bean.op_flag) && bean.storeSalesRecord!=null) {
                    // 已在线上支付,跳转到线上订单详情
                    if (!StringUtils.isBlank(bean.storeSalesRecord.onLineId)) {
                        // Only the user's own order opens the online order detail; either way this
                        // page closes.
                        if (bean.storeSalesRecord.isMySelfOrder) {
                            startActivity(new Intent(ShanHuiZhiFuActivity.this,ShanHuiOrderInfoActivity.class).putExtra("orderId",bean.storeSalesRecord.onLineId));
                            finish();
                        }else{
                            CommonUtils.Toast("为保护用户隐私，不可查看他人订单");
                            finish();
                        }
                        return;
                    }

                    // status为1或4时可继续支付，2为线下已支付，其余视为失效
                    if( "1".equals(bean.storeSalesRecord.status) || "4".equals(bean.storeSalesRecord.status)){

                    }else if("2".equals( bean.storeSalesRecord.status) ){
                        CommonUtils.Toast("线下已支付");
                        finish();
                        return;
                    }else{
                        CommonUtils.Toast("订单已失效");
                        finish();
                        return;
                    }
                    if (!StringUtils.isBlank(bean.storeSalesRecord.store_logo)) {
                        GlideUtils.LoadGlide(ShanHuiZhiFuActivity.this,bean.storeSalesRecord.store_logo,(ImageView) findViewById(R.id.iv_shanhuidingdanact_tupian));
                    }
                    if (bean.storeSalesRecord.totalPrice!=null){
                        tv_total_pay.setText("¥" + bean.storeSalesRecord.totalPrice);
                    }
                    if (bean.storeSalesRecord.saasDiscount!=null){
                        tv_saasdiscount.setText("-¥" + bean.storeSalesRecord.saasDiscount);
                    }
                    if (bean.storeSalesRecord.realTotalPrice!=null){
                        tv_shouldpay.setText("应付¥" + bean.storeSalesRecord.realTotalPrice);
                        // bg_zhifu is the base for coupons, integral, the balance split and the
                        // payPrice sent on submit.
                        bg_zhifu = new BigDecimal(bean.storeSalesRecord.realTotalPrice);//初始应付金额
                    }
                    ((TextView) findViewById(R.id.tv_sanhuidingdanact_dianpuming)).setText(bean.storeSalesRecord.marketName + "丨" + bean.storeSalesRecord.storeName);

                    //加载列表
                    if (bean.detailList != null) {
                        detailList.clear();
                        detailList.addAll(bean.detailList);
                        visibleDetailList.clear();
                        // More than three lines shows the expand control and the first three rows;
                        // otherwise every row is shown and the control is hidden.
                        if (detailList.size() > 3) {
                            ll_expend.setVisibility(View.VISIBLE);
                            for (int i = 0; i < 3; i++) visibleDetailList.add(bean.detailList.get(i));
                        } else {
                            ll_expend.setVisibility(View.GONE);
                            visibleDetailList.addAll(bean.detailList);
                        }
                        shZhiFuAdapter.setTradeOpen(bean.onSyn);
                        shZhiFuAdapter.notifyDataSetChanged();
                    }
                    // The new bg_zhifu only reaches the totals and balance split through this
                    // recompute.
                    refreshPriceView();

                }
            }
        });
    }



    /**
     * 获取优惠券总数
     **/
    private void loadCouponCount() {
        // Skipped when the activity is closing, because the callback updates its views.
        if (isFinishing())
            return;
        HttpManager.httpPost2(this, ApiUrls.COUPON_LIST, "requestmodel", new String[][]{{"voucherType", "flashOrder"}, {"clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance())}}, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String info) {
                CouponResult couponResult = JSON.parseObject(info, CouponResult.class);
                if ("success".equals(couponResult.op_flag)) {
                    CouponBean couponBean;
                    // The loop runs backwards so removing index s does not shift entries that are
                    // still to be visited.
                    for (int s = couponResult.infos.size() - 1; s >= 0; s--) {
                        couponBean = couponResult.infos.get(s);
                        // Types 1, 2, 5, 1000, 1001 and 1004 count only when timeFlag is "vaid";
                        // type 4 counts only when its store_id equals this store; every other type
                        // is removed. couponCount is not reset here, so for example two discounts
                        // from httpDisCount plus one valid type 1 and one matching type 4 gives 4.
                        switch (couponBean.useType) {
                            case 1:
                            case 2:
                            case 5:
                            case 1000:
                            case 1001:
                            case 1004:
                                if ("vaid".equals(couponResult.infos.get(s).timeFlag))
                                    couponCount++;
                                break;
                            case 4: // 实体店优惠券需与当前店铺一致
                                if(!storeId.equals(couponResult.infos.get(s).store_id)){
                                    couponResult.infos.remove(s);
                                }else {
                                    couponCount++;
                                }
                                break;
                            default:
                                couponResult.infos.remove(s);
                                break;
                        }
                    }
                    pdv_sanhuidingdanact_youhuiquan.setTextDisCount(String.valueOf(couponCount));
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(couponResult.info) ? "优惠券加载失败!" : couponResult.info);
                }
            }
        });
    }

    //刷新余额卡余额
    private void refreshBalanceView(){
        // Shows the card balance and how much of payAmount it covers, and sets balanceUsed for
        // submitOrder.
        if(balanceBean==null){
            return;
        }
        String mkCardBalanceStr = ""+balanceBean.mkCardBalance;
        // The balance is converted through its string form so BigDecimal receives its decimal
        // text.
        balanceAmount = new BigDecimal(mkCardBalanceStr);
        balanceText.setText("可用¥"+CommonUtils.getNumWithTwo(balanceAmount));
        stillNeedPayText.setText("还需支付¥"+CommonUtils.getNumWithTwo(payAmount));
        balanceOpenLayout.setVisibility(View.VISIBLE);
        gotoConvertText.setVisibility(View.GONE);
        otherPayLayout.setVisibility(View.VISIBLE);
        onlyBalanceLayout.setVisibility(View.GONE);
        // With balance applied there are three cases: no balance shows the convert link and hides
        // the toggle; a balance below payAmount spends it all, so balance 30 against 50.00 gives
        // balanceUsed 30 and "还需支付¥20.00"; a balance that covers payAmount shows the balance-only
        // layout.
        if(balanceBean.useBalanceToPay){
            balanceOpenStatusImage.setImageResource(R.drawable.exchange_open);
            if(balanceBean.mkCardBalance<=0) {
                gotoConvertText.setVisibility(View.VISIBLE);
                balanceOpenLayout.setVisibility(View.GONE);
            }else if(balanceBean.mkCardBalance>0&&balanceAmount.compareTo(payAmount)<0){
                balanceUsed = balanceAmount;
                stillNeedPayText.setText("还需支付¥"+CommonUtils.getNumWithTwo(payAmount.subtract(balanceUsed)));
            }else if(balanceAmount.compareTo(payAmount)>=0){
                onlyBalanceLayout.setVisibility(View.VISIBLE);
                otherPayLayout.setVisibility(View.GONE);
                balanceUsed = payAmount.setScale(2,BigDecimal.ROUND_DOWN);//余额足够时只扣应付金额，向下取整
                stillNeedPayText.setText("还需支付¥0.00");
            }
        }else{
            // Switched off, no balance is spent and the close icon is shown.
            balanceOpenStatusImage.setImageResource(R.drawable.exchange_close);
            balanceUsed = BigDecimal.ZERO;//不使用余额
        }
        // A zero amount to pay always shows the balance-only layout, whatever the balance.
        if(payAmount.compareTo(BigDecimal.ZERO)==0){
            otherPayLayout.setVisibility(View.GONE);
            onlyBalanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the amount to pay. Starting from bg_zhifu, a fixed coupon subtracts its amount,
     * while a percent coupon subtracts bg_zhifu times (1 - rate), truncated to cents and capped at
     * maxDiscountAmount. For example, 100 at rate 0.85 gives 15.00, capped at 10, so 90 remains.
     */
    private void refreshPriceView() {
        int maxDiscount;
        payAmount = new BigDecimal(bg_zhifu.toString());
        BigDecimal bg_zhekoujine = new BigDecimal(0);
        if(coupon!=null){
            if (coupon.useType>0&&coupon.useType<7){
                payAmount = payAmount.subtract(bg_youhuijine);
                bg_zhekoujine = bg_youhuijine;
            }else{
                bg_zhekoujine = (payAmount.multiply(new BigDecimal(1).subtract(bg_youhuijine))).setScale(2,  RoundingMode.DOWN);
                BigDecimal bg_maxDiscount = new BigDecimal(coupon.maxDiscountAmount);
                if (bg_zhekoujine.compareTo(bg_maxDiscount)>0) {
                    bg_zhekoujine = bg_maxDiscount;
                }
                payAmount = payAmount.subtract(bg_zhekoujine);
            }
        }
        //应付金额乘以积分抵扣比例再减去优惠金额，换算为可抵扣的最大积分
        maxDiscount = ((bg_zhifu.multiply(discountRate)).subtract(bg_zhekoujine)).multiply(new BigDecimal(100)).intValue();
        i_JFUsed = maxDiscount;
        if (i_JFUsed < 0) i_JFUsed = 0;
        // The deduction is clamped to the range from zero to the user's balance, so a balance of
        // 2500 yields 2500 points, worth 25.00.
        if (i_JFUsed > i_JFBalance) i_JFUsed = i_JFBalance;
        // Dividing an integer by 100 always terminates, so this divide needs no rounding mode.
        BigDecimal bg_shiyongjifen = new BigDecimal(i_JFUsed).divide(new BigDecimal(100));
        tv_sanhuidingdanact_jifen.setText("本次可用" + i_JFUsed + "积分抵扣¥" + bg_shiyongjifen.setScale(2, BigDecimal.ROUND_DOWN).toString());
        //判断积分开关
        if (tb_sanhuidingdanact_jfkg.isChecked()){
            // The integral is only subtracted when the toggle is on, but the "本次可用" text above is
            // shown either way.
            payAmount = payAmount.subtract(bg_shiyongjifen);
        }
        // Clamped so coupon plus integral never produce a negative total.
        payAmount = payAmount.compareTo(BigDecimal.ZERO) > 0?payAmount: BigDecimal.ZERO;
        tv_sanhuidingdanact_heji.setText("¥" + payAmount.setScale(2, BigDecimal.ROUND_DOWN).toString());//实际支付的金额
        // The balance split must be recomputed after every price change because it reads
        // payAmount.
        refreshBalanceView();
    }

    //去到订单列表界面
    private void goToOrderList(){
        // Uses orderInfo, which is set by a successful submitOrder before this is reached.
        startActivity(new Intent(this, OrderActivity.class).putExtra("from", 1).putExtra("id", orderInfo.getId()));
        finish();
    }

    //去到评价界面
    private void goToReview() {
        startActivity(new Intent(this, ShanHuiPingJiaActivity.class).putExtra("orderId",orderInfo.getId()).putExtra("storeId",storeId));
        finish();
    }

    /**
     * Starts the third-party payment for the order just submitted. The total text is read first;
     * submitOrder calls clearCoupon right after this method, which rewrites the text to the
     * cleared amount.
     */
    private void submitPay(){
        AppPreferences.setIsGoOrderList(true);
        final String totalLabel = tv_sanhuidingdanact_heji.getText().toString();
        // orderIdJSON is a JSON array holding one id, for example ["123"].
        FormBody payBody = new FormBody.Builder().add("payType", payType).add("orderIdJSON", "[\""+ orderInfo.getId() + "\"]").build();
        HttpHelpImp shDingDanBeanHttpHelpImp = new HttpHelpImp(app, ApiUrls.PAY_ORDER);
        HttpManager.httpPost(shDingDanBeanHttpHelpImp, this, payBody, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String info) {
                if ("alipay".equals(payType)) {
                    final PayOrderInfo payOrderInfo = JSON.parseObject(info,PayOrderInfo.class);
                    if(payOrderInfo.getOp_flag().equals("success")) {
                        // All three Alipay outcomes end on the order list; only success also
                        // records the payment events.
                        new AliPayHelper().toAliPay(ShanHuiZhiFuActivity.this, payOrderInfo.getPayUrl(), new AliPayHelper.AliPayCallback() {
                            @Override
                            public void onSuccess() {
                                CommonUtils.Toast("支付成功!");
                                Map<String,String> map = new HashMap<>();
                                // Any failure while reading the response fields only drops those
                                // map entries; the events are still sent.
                                try{
                                    map.put("userid", AppPreferences.getPhone());
                                    map.put("amount",totalLabel);
                                    map.put("orderid",payOrderInfo.getPriceInfo().get(0).getOrderId());
                                } catch(Exception e){
                                    e.printStackTrace();
                                }
                                MobclickAgent.onEvent(ShanHuiZhiFuActivity.this,"__finish_payment",map);
                                WxConvTracker.getInstance(ShanHuiZhiFuActivity.this).payOrder();
                                goToOrderList();
                            }

                            @Override
                            public void onWite() {
                                super.onWite();
                                goToOrderList();
                            }

                            @Override
                            public void onFail(String msg) {
                                super.onFail(msg);
                                goToOrderList();
                            }
                        });

                    }else {
                        CommonUtils.Toast("提交失败!");
                    }
                } else if ("cmbpay".equals(payType)) {
                    // CMB pay opens the returned payment URL in a web page and closes this one.
                    YiWangTong yiwangtong = JSON.parseObject(info,YiWangTong.class);
                    if("success".equals(yiwangtong.getOp_flag())) {
                        Intent intent = new Intent(ShanHuiZhiFuActivity.this, CMBWebActivity.class);
                        intent.putExtra("url", yiwangtong.getPayParams().getPayUrl());
                        intent.putExtra("id", orderInfo.getId());
                        intent.putExtra("from", 1);
                        intent.putExtra("totalprice", totalLabel);
                        startActivity(intent);
                        finish();
                    }
                }else if("weChatpay".equals(payType)){
                    final PayOrderInfo payOrderInfo = JSON.parseObject(info,PayOrderInfo.class);
                    if(payOrderInfo.getOp_flag().equals("success")){
                        //调用微信支付接口
                        CommonUtils.payWEIXIN(CommonUtils.registerWeiXin(ShanHuiZhiFuActivity.this), payOrderInfo.getPayParams());
                        // WeChat returns to this activity afterwards, and isReturn makes onResume
                        // forward to the order list.
                        isReturn = true;
                    }
                }
            }
        });
    }

    private OrderInfo orderInfo;



    /**
     * Builds one clickable line per payment method, each a fixed share of the screen width; for
     * example, three methods on a 1080-pixel screen get 360 pixels each.
     */
    private void showPayTypes(String info) {
        PayTypeBean response = JSON.parseObject(info, PayTypeBean.class);
        if("success".equals(response.op_flag)) {
            if(response.objs==null||response.objs.size()==0){
                return;
            }
            for(int i = 0;i<response.objs.size();i++){
                PayLineView lineView = new PayLineView(this);
                final String code = response.objs.get(i).payType;
                final PayTypeBean.ObjsBean objsBean = response.objs.get(i);
                lineView.setTextTitle(objsBean);
                lineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on any method within three seconds of the last are blocked; a
                        // blocked tap shows a toast, which is itself limited by a separate
                        // isFastClick key.
                        if (!CommonUtils.isFastClick("zhifu", 3000)) {
                            // payType is set before the checks, so submitOrder posts the last
                            // method tapped even if a check stops here.
                            payType = code;
                            //选择微信支付方式，检查是否安装微信
                            if ("weChatpay".equals(code)){
                                if (!CommonUtils.isWeiXinInstall(ShanHuiZhiFuActivity.this)){
                                    CommonUtils.Toast("您可能没有安装微信！");
                                    return;
                                }
                            }
                            // With no card balance applied the flow goes to confirmPayment, which
                            // asks for an SMS code or submits directly.
                            if(balanceBean==null||balanceUsed.compareTo(BigDecimal.ZERO)<=0){
                                confirmPayment();
                            }else {
                                if(!balanceBean.hasPassword){
                                    cardPassword = "";
                                    confirmPayment();
                                }else if(balanceBean.opened) {
                                    String payMoney = bg_zhifu.toString();
                                    // Here a zero amount still proceeds, unlike the complete-pay
                                    // button, which requires it to be positive.
                                    if (payMoney.length() > 0 && Double.valueOf(payMoney) >= 0) {
                                        if (discountBefore != null && voiceCodeEnable != null) {
                                            // 判断是否使用了优惠券或积分
                                            if ("1".equals(discountBefore) && (coupon != null || (tb_sanhuidingdanact_jfkg.isChecked() && i_JFUsed > 0))) {
                                                smsDialog.setIsDuanXin("0".equals(voiceCodeEnable));
                                                smsDialog.show();
                                            } else {
                                                checkPayPassword(null);
                                            }
                                        } else {
                                            CommonUtils.Toast("信息尚未加载完成,请稍后再试!");
                                        }
                                    }
                                }else{
                                    cardPassword = "";
                                    confirmPayment();
                                }
                            }

                        } else {
                            if(!CommonUtils.isFastClick("shanhui")) {
                                CommonUtils.Toast("您的手速太快了,先休息一下吧!");
                            }
                        }

                    }
                });
                // Width is divided by the method count; the empty-list case returned earlier, so
                // the count is at least one.
                lineView.setLayoutParams(new LinearLayout.LayoutParams(MyApp.getSingleInstance().screenWidth/response.objs.size(), ViewGroup.LayoutParams.MATCH_PARENT));
                payTypeLayout.addView(lineView);
            }
        }else {
                CommonUtils.Toast(response.info);
        }
    }

    //确认支付
    private void confirmPayment() {
        // Starts submission without a pay password. A negative amount does nothing, and null
        // discount settings give a toast.
        String payMoney = bg_zhifu.toString();
        if(payMoney.length()>0&&Double.valueOf(payMoney)>=0){
            if(discountBefore!= null && voiceCodeEnable != null) {
                // 判断是否使用了优惠券或积分
                if("1".equals(discountBefore) && (coupon!=null||(tb_sanhuidingdanact_jfkg.isChecked()&&i_JFUsed>0))) {
                    smsDialog.setIsDuanXin("0".equals(voiceCodeEnable));
                    smsDialog.show();
                }else{
                    submitOrder(null);
                }
            }else{
                CommonUtils.Toast("信息尚未加载完成,请稍后再试!");
            }
        }
    }
    /**
     * 清除已选优惠券
     */
    private void clearCoupon() {
        // Removes the selected coupon and recomputes totals; submitOrder calls this after a
        // non-zero order is handed to payment.
        bg_youhuijine = new BigDecimal(0);
        coupon = null;
        refreshPriceView();
    }

    /**
     * Requests the payment methods for this app version on Android and renders them into
     * payTypeLayout.
     */
    private void fetchPayTypes() {
        String url = ApiUrls.PAY_TYPE_LIST;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        Map<String, String> param = new HashMap<>();
        param.put("appVersion", CommonUtils.getCommitVersion());
        param.put("clientType", "android");
        helpImp.setPostParams("requestmodel", param);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String info) {
                showPayTypes(info);
            }
        });
    }

    /**
     * 获取积分最大抵扣比例
     *
     */
    private void loadIntegralMaxDiscount() {
        // Loads the share of the payable amount that integral may cover; a result of "0.3" limits
        // integral to 30% of bg_zhifu.
        HttpManager.httpPost2(ShanHuiZhiFuActivity.this, ApiUrls.SYSTEM_PARAM, "requestmodel", new String[][]{{"param", "UseIntegralMaxDiscount"},{"orderType", "flashOrder"}}, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String info) {
                try {
                    JSONObject result = new JSONObject(info);
                    String op_flag = result.optString("op_flag");
                    if("success".equals(op_flag)) {
                        discountRate = new BigDecimal(result.optString("result"));
                        String data = result.optString("result");
                        String remarks = result.optString("info");
                        // The integral section is hidden only when both result and info are "0";
                        // otherwise it stays visible.
                        ll_youhuiquan_jifen.setVisibility(View.VISIBLE);
                        if(data!=null&& data.equals("0")){
                            if (remarks!=null&&remarks.equals("0"))
                            ll_youhuiquan_jifen.setVisibility(View.GONE);
                        }
                        // The new discountRate only changes the integral cap through this
                        // recompute.
                        refreshPriceView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts the order with the chosen coupon, integral, card amount and method. code is the SMS
     * code or null.
     */
    final void submitOrder(String code) {
        tv_sanhuidingdanact_tijiao.setEnabled(false);
        //提交订单，code为短信验证码
        String couponId = null, fullCouponId = null, fullType = null;
        // useType 1, 2, 4 and 5 go as discountCoupon_id; 0 and 6 send no coupon; 1000 to 1003 go
        // as moneyOffVoucherId with type "1" and 1004 with type "0"; other types send nothing.
        if (coupon != null) {
            switch (coupon.useType) {
                case 0:
                    break;
                case 1:
                case 2:
                case 4:
                case 5:
                    couponId = coupon.id;
                    break;
                case 6:
                      break;
                default:
                    // 1000-1003 按满减券提交(type 1)，1004 按闪惠折扣提交(type 0)
                    if (coupon.useType == 1000 || coupon.useType == 1001 || coupon.useType == 1002 || coupon.useType == 1003) {
                        fullCouponId = coupon.id;
                        fullType = "1";
                    } else if (coupon.useType == 1004){
                        fullCouponId = coupon.id;
                        fullType = "0";
                    }
                    break;
            }
        }
        HttpHelpImp helpImp = new HttpHelpImp(app,ApiUrls.SUBMIT_SHANHUI_ORDER);
        Map<String, String> params = new HashMap<>();
        // Null password and method are replaced here, so the request always carries both.
        if(cardPassword==null){
            cardPassword = "";
        }
        if(payType==null){
            payType = "alipay";
        }
        params.put("payType", payType);
        params.put("orderId",orderId);
        params.put("cardPw",cardPassword);
        params.put("cardType","CS");
        // cardAmount is the balance decided by refreshBalanceView; payPrice is bg_zhifu before
        // coupon and integral.
        params.put("cardAmount",CommonUtils.getNumWithTwo(balanceUsed));
        params.put("payPrice", bg_zhifu.toString());
        params.put("storeId",storeId);
        params.put("clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance()));
        // Integral is sent only when the toggle is on; otherwise the field is empty.
        params.put("integral", tb_sanhuidingdanact_jfkg.isChecked() ? String.valueOf(i_JFUsed) : "");
        params.put("code", code);
        params.put("discountCoupon_id",couponId);
        params.put("moneyOffVoucherId",fullCouponId);
        // Null coupon ids become empty strings, and type is only added when a money-off or 1004
        // coupon is selected.
        if (couponId == null) {
            params.put("discountCoupon_id", "");
        }
        if (fullCouponId == null) {
            params.put("moneyOffVoucherId", "");
        }
        if (fullCouponId == null) {
            params.put("moneyOffVoucherId", "");
        } else {
            params.put("type", fullType);
        }
        if(code==null){
            params.put("code", "");
        }
        helpImp.setPostParams("requestmodel",params);
            HttpManager.httpPost(helpImp, ShanHuiZhiFuActivity.this, new OkHttpListener() {
                @Override
                public void onFail(int code, String info) {
                    // A failed request re-enables the submit button so the user can retry.
                    super.onFail(code, info);
                    CommonUtils.Toast("服务器连接失败");
                    tv_sanhuidingdanact_tijiao.setEnabled(true);
                }

                @Override
                public void onSuccess(int code, String info) {
                    OrderList response = JSON.parseObject(info,OrderList.class);
                    if ("success".equals(response.getOp_flag())) {
                        orderInfo = response.getOrderInfo();
                        String price = orderInfo.getTotalPrice();
                        // A zero total is recognised by its text form ("0", "0.00" or "0.0") and
                        // goes straight to the review page.
                        if (price.equals("0") || price.equals("0.00") || price.equals("0.0")) {
                            CommonUtils.Toast("支付完成");
                            goToReview();
                        } else {
                            // submitPay reads the total text before the two resets below rewrite
                            // it.
                            submitPay();
                            bg_zhifu = new BigDecimal(0);
                            clearCoupon();
                        }
                        isTijiao = true;
                    }else {
                        CommonUtils.Toast(StringUtils.isBlank(response.getInfo()) ? "订单提交失败" : response.getInfo());
                        // A rejected submission shows the server message when present and
                        // re-enables the button.
                        tv_sanhuidingdanact_tijiao.setEnabled(true);
                    }
                }
            });
    }

    /**
     * Opens the order list for the submitted order; it relies on orderInfo having been set by a
     * successful submitOrder.
     */
    public void onEvent(IndexHolder holder) {
        Intent intent=new Intent(this, OrderActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("id", orderInfo.getId());
        startActivity(intent);
        finish();
    }
    /**
     * balanceUsed is the card amount to spend, set by refreshBalanceView and read by submitOrder
     * and the password gating; balanceAmount is the last card balance shown.
     */
    private BigDecimal balanceUsed = BigDecimal.ZERO;
    private BigDecimal balanceAmount = BigDecimal.ZERO;

    /**
     * An EmptyModel event reloads the card balance, which then re-runs the balance split.
     */
    public void onEvent(EmptyModel data) {
        loadBalanceInfo();
    }


    /**
     * 检查是否使用支付密码
     * */
    private void checkPayPassword(final String code){
        // The SMS code travels inside the listener so the password popup can submit with it; null
        // means no code was needed.
        String url  = ApiUrls.CHECK_PAY_PASSWORD;
        HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(),url), this,new PasswordCheckListener(this,code));
    }


    /**
     * 应用选中的优惠券
     **/
    private void applyCoupon(Intent data) {
        // A null result, such as when the picker is cancelled, clears the coupon and restores the
        // count display. bg_youhuijine keeps its old value, but refreshPriceView ignores it while
        // coupon is null.
        if (data == null) {
            couponId = "";
            pdv_sanhuidingdanact_youhuiquan.initStatus();
            pdv_sanhuidingdanact_youhuiquan.setTextDisCount(String.valueOf(couponCount));
            coupon = null;
            refreshPriceView();
        }else{
            // For a fixed coupon bg_youhuijine becomes favorable_money, for example 20 for
            // "满100减20".
            coupon = (CouponBean) data.getSerializableExtra("CouponBean");
            couponId = coupon.id;
            BigDecimal tiaojianjine = new BigDecimal(coupon.origin_price);
            if (coupon.useType>0&&coupon.useType<7){
                bg_youhuijine = new BigDecimal(coupon.favorable_money);
                pdv_sanhuidingdanact_youhuiquan.setTextContent("满"+coupon.origin_price+"减"+coupon.favorable_money);
                pdv_sanhuidingdanact_youhuiquan.setTextAmount(StringUtils.showMoneyWithDesign(coupon.favorable_money));
            }else{
                // For a percent coupon, percentCount 8.5 gives the rate 0.85 stored in
                // bg_youhuijine; the displayed saving uses the same truncate-and-cap formula that
                // refreshPriceView applies.
                BigDecimal bg_zhe = new BigDecimal(coupon.percentCount);
                BigDecimal bg_maxDiscount = new BigDecimal(coupon.maxDiscountAmount);
                //实际订单金额乘(1-折扣)<==>实际订单金额*（0.???），然后判断计算值是否小于最大值，结果取较小的。
                BigDecimal bg_discount = (bg_zhifu.multiply(BigDecimal.ONE.subtract(bg_zhe.divide(BigDecimal.TEN)))).setScale(2, RoundingMode.DOWN);
                BigDecimal bg_realdiscount = (bg_discount.compareTo(bg_maxDiscount) > 0) ? bg_maxDiscount : bg_discount;
                bg_youhuijine = new BigDecimal(coupon.percentCount).divide(new BigDecimal(10));
                pdv_sanhuidingdanact_youhuiquan.setTextContent((coupon.percentCount) + (1004 == coupon.useType ? "折闪惠折扣": "折折扣券"));
                pdv_sanhuidingdanact_youhuiquan.setTextAmount(CommonUtils.getNumWithTwo(bg_realdiscount.toString()));
            }
            refreshPriceView();
        }
    }

    /**
     * Handles the pay-password check. Fewer than 5 errors opens the password popup, once and reused.
     */
    static class PasswordCheckListener extends OkHttpListener {
        /**
         * The activity whose passwordDialog, cardPassword and submitOrder are used, and the SMS
         * code to submit with.
         */
        final ShanHuiZhiFuActivity activity;
        final String code;

        PasswordCheckListener(ShanHuiZhiFuActivity shanHuiZhiFuActivity, String str) {
            this.activity = shanHuiZhiFuActivity;
            this.code = str;
        }

        @Override
        public void onFail(int i, String str) {
            super.onFail(i, str);
        }

        /**
         * errorCount from the response decides the outcome: below 5 opens the popup, 5 or more
         * shows the lockout toast, and a non-success flag shows the server's info text. An open
         * popup is left as it is.
         */
        @Override
        public void onSuccess(int i, String str) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                String optString = jSONObject.optString("op_flag");
                String optString2 = jSONObject.optString("info");
                int optInt = jSONObject.optInt("errorCount");
                if (optString.equals("success")) {
                    if (optInt < 5) {
                        if (this.activity.passwordDialog == null) {
                            ShanHuiZhiFuActivity shanHuiZhiFuActivity = this.activity;
                            shanHuiZhiFuActivity.passwordDialog = new PayPasswordPopup(shanHuiZhiFuActivity);
                            this.activity.passwordDialog.setOnSetMimaResultCallback(new PasswordInputCallback(this));
                            // The popup is anchored to the activity's root view; its callback
                            // holds this listener so the code reaches submitOrder.
                            this.activity.passwordDialog.showAtLocation(this.activity.balanceOpenStatusImage.getRootView(), 80, 0, 0);
                        } else if (!this.activity.passwordDialog.isShowing()) {
                            // A reused popup has its old input cleared before it is shown again,
                            // and submits with this check's SMS code.
                            this.activity.passwordDialog.clearET();
                            this.activity.passwordDialog.setOnSetMimaResultCallback(new PasswordInputCallback(this));
                            this.activity.passwordDialog.showAtLocation(this.activity.balanceOpenStatusImage.getRootView(), 80, 0, 0);
                        }
                    } else {
                        CommonUtils.Toast("密码错误超过5次，请五分钟后再试或重置密码");
                    }
                } else {
                    CommonUtils.Toast(optString2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the entered pay password from the popup and continues the payment.
     */
    static class PasswordInputCallback implements PayPasswordPopup.PayPasswordCallback {
        final PasswordCheckListener listener;

        PasswordInputCallback(PasswordCheckListener passwordCheckListener) {
            this.listener = passwordCheckListener;
        }

        @Override
        public void onSuccess(String str) {
            PasswordCheckListener passwordCheckListener = this.listener;
            // The password is stored before submitOrder runs, because submitOrder reads
            // cardPassword when building the request.
            passwordCheckListener.activity.cardPassword = str;
            PasswordCheckListener passwordCheckListener2 = this.listener;
            passwordCheckListener2.activity.submitOrder(passwordCheckListener2.code);
        }
    }
}
