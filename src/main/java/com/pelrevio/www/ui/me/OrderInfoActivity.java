/*
 * Shows one order's details: fillData posts the orderId taken from the launching intent, and
 * parseOrderDetail hands the reply to bindOrderDetail, which fills the goods list, price
 * breakdown, payment rows, consignee, status buttons, delivery progress step and QR-code entry.
 * Bottom-button taps all go through dispatchAction, which runs delete, cancel, pay, evaluate,
 * customer-service or refresh requests, and the cancel and delete replies either reload the page
 * or finish it with a result. Alongside the detail request, fillData starts a red-pack poll that
 * pollHandler repeats each second until pollCount reaches five. The QR dialog uses a shared Timer
 * and the remainMinute/remainSecond fields to run a countdown. setListener uses cancelPopup and
 * the views bound in initView, so initView must run first.
 */
package com.pelrevio.www.ui.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.DummyModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MutiOrderGoodsAdapter;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FullAndExChangeFood;
import com.pelrevio.www.bean.MutiOrderItemEntity;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.ShareRedPackBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.SuperiorCoupon;
import com.pelrevio.www.bean.SupportFriendsBean;
import com.pelrevio.www.bean.SweepCouponBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;
import com.pelrevio.www.ui.home.MyOrderEstimate;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CommonView;
import com.pelrevio.www.view.DingDanXiangQingView;
import com.pelrevio.www.view.DragFloatActionButton;
import com.pelrevio.www.view.PeiSongJinDuView;
import com.pelrevio.www.view.dialog.DistributeDialog;
import com.pelrevio.www.view.dialog.FullGiveDialog;
import com.pelrevio.www.view.dialog.LuckyDrawDialog;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.dialog.PayDialog;
import com.pelrevio.www.view.dialog.ShareRedPackDialog;
import com.pelrevio.www.view.share.CancelOrderPopup;
import com.pelrevio.www.weex.MainWeexActivity;

import com.ypy.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BasicActivity implements View.OnClickListener {
    @BindView(R.id.ll_zhuyi)
    LinearLayout ll_zhuyi;
    @BindView(R.id.teshuchuli)
    TextView teshuchuli;
    @BindView(R.id.tv_market_name)
    TextView tv_market_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.line_order_market)
    LinearLayout line_order;
    @BindView(R.id.line_full_exchange_food)
    LinearLayout line_full_exchange_food;
    @BindView(R.id.peisongfei_tv_jine)
    TextView peisongfei_tv_jine;
    @BindView(R.id.tv_pay_type_name)
    TextView tv_pay_type_name;
    @BindView(R.id.tv_balance_price)
    TextView tv_balance_price;
    @BindView(R.id.common_total_price)
    TextView comm_order_total_price;
    @BindView(R.id.common_dis_price)
    TextView comm_order_dis_price;
    @BindView(R.id.common_should_price)
    TextView comm_order_should_price;
    @BindView(R.id.comm_order_id)
    CommonView comm_order_id;
    @BindView(R.id.common_order_name)
    CommonView comm_order_name;
    @BindView(R.id.common_order_address)
    CommonView comm_order_address;
    @BindView(R.id.comm_order_deliv_time)
    CommonView comm_order_devi_time;
    @BindView(R.id.common_order_time)
    CommonView comm_order_time;
    @BindView(R.id.common_integral)
    TextView comm_integral;
    /**
     * Each call to showQrCodeDialog rebinds these four from a newly inflated dialog layout, and
     * startCountdown writes the padded minute and second digits into minuteText and secondText on
     * every tick.
     */
    private TextView secondsText;
    private TextView minutesText;
    private TextView secondText;
    private TextView minuteText;
    @BindView(R.id.dragFloatActionButton)
    DragFloatActionButton dragFloatActionButton;
    @BindView(R.id.tv_copy_orderId)
    TextView tv_copy_orderId;
    @BindView(R.id.common_pay_type)
    ImageView common_pay_type;
    @BindView(R.id.tv_expend_unExpand)
    TextView tv_expend_unExpand;
    @BindView(R.id.iv_expand_unExpand)
    ImageView iv_expand_unExpand;
    @BindView(R.id.iv_invite_friends)
    ImageView iv_invite_friends;
    @BindView(R.id.rl_expand_unExpand)
    RelativeLayout rl_expand_unExpand;
    @BindView(R.id.ll_goods_container)
    LinearLayout ll_goods_container;
    @BindView(R.id.ll_balance_pay)
    LinearLayout ll_balance_pay;
    @BindView(R.id.ll_common_pay)
    LinearLayout ll_common_pay;
    @BindView(R.id.two_code)
    ImageView two_code;
    /**
     * Read from the intent extra "canEvaluateStatus", which defaults to true. For status 40,
     * updateStatusView uses it to choose between the "立即评价" button and the "查看评价" button.
     */
    private boolean canEvaluate;
    private Unbinder unbinder;
    /**
     * 已走路程的秒数
     */
    private int payedSecond = 0;
    /**
     * 已走路程的分数
     */
    private int payedMinute = 0;
    /**
     * 剩余的分数
     */
    private int remainMinute = 0;
    /**
     * 剩余的秒数
     */
    private int remainSecond = 0;
    @BindView(R.id.common_order_cancel)
    CommonView mCommonOrderCancel;
    @BindView(R.id.ddxqv_orderinfo_ddxq)
    DingDanXiangQingView mBottomButtons;
    /**
     * Read once in initView. It is sent with the detail, red-pack, delete, cancel and evaluation
     * requests, and it is also the pageCode for user logging.
     */
    private String orderId;
    /**
     * Set by bindOrderDetail from the detail reply. The consignee call listener checks it for
     * null, so a tap before the first reply does nothing.
     */
    private AddreInfo addressInfo;
    @BindView(R.id.rl_orderinfo)
    RelativeLayout rlOrderinfo;
    @BindView(R.id.ll_orderinfo_remark)
    LinearLayout llOrderInfoRemark;
    @BindView(R.id.tv_orderinfo_remark)
    TextView tVOrderInfoRemark;
    @BindView(R.id.psjdv_orderinfoact_peisongjindu)
    PeiSongJinDuView mPeiSongJinDu;
    @BindView(R.id.rl_order_list)
    RecyclerView rl_order_list;
    //取消订单的布局
    @BindView(R.id.ll_orderinfo_canceledcanc)
    LinearLayout mLlOrderinfoCanceledcanc;
    @BindView(R.id.common_back_price)
    TextView comm_back_price;
    @BindView(R.id.ll_orderinfo_storePhone)
    LinearLayout llStorePhone;
    @BindView(R.id.tv_store_phone)
    TextView tvStroePhone;
    @BindView(R.id.tv_total_goods)
    TextView tv_total_goods;
    private MutiOrderGoodsAdapter mutiOrderGoodsAdapter;
    @BindView(R.id.ll_orderinfoact_tuikuan)
    View mTuiKuanBuJu;
    @BindView(R.id.tv_orderinfoact_zifufangshi)
    TextView mZhiFuFangShi;
    /**
     * Holds the last shareRedPack reply. The floating button passes it to ShareRedPackDialog, and
     * that button only becomes visible after a reply with op_flag "success" and enable "true".
     */
    private ShareRedPackBean redPackBean;
    @BindView(R.id.ll_caishichang)
    LinearLayout ll_caishichang;
    @BindView(R.id.ll_call_phone)
    LinearLayout ll_call_phone;
    @BindView(R.id.ll_call)
    LinearLayout ll_call;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    /**
     * Taken from the intent extra "order_from", which defaults to 0. onEvent sets it to 1, and
     * only at 1 does loadRedPackGifts show the full-give gift dialogs instead of the share
     * red-pack dialog.
     */
    private int orderFrom;
    /**
     * The adapter and this activity share this list. bindOrderDetail clears it and refills it in a
     * fixed order: order gifts (type 5), then each store header (type 0) followed by its foods
     * (type 1), each food directly followed by its own gift (type 4), and finally the exchange
     * goods (type 2).
     */
    List<MutiOrderItemEntity> orderItems = new ArrayList<>();

    /**
     * 填充具体的布局
     */
    @Override
    public void fillData() {
        // Starts three independent requests (order detail, share red pack, invite-image config)
        // and the red-pack poll. Each call to this method schedules another poll message, but
        // every poll chain shares pollCount, so all of them together stop after five polls.
        String orderInfo = ApiUrls.orderDetail;
        HttpHelpImp imp = new HttpHelpImp(context, orderInfo);
        final Dialog dialog = CommonUtils.getLoading(this);
        // The form carries orderId plus the longitude and latitude stored in AppPreferences.
        HttpManager.httpPost(imp, this, new FormBody.Builder()
                .add("orderId", orderId)
                .add("plotarea_lng", AppPreferences.getLng())
                .add("plotarea_lat", AppPreferences.getLat())
                .build(), new OkHttpListener() {
            @Override
            public void onSuccess(int code, String body) {
                Logger.i(className, "OrderInfo-->" + body);
                // The loading dialog is dismissed before parsing, so an exception thrown while
                // binding cannot leave it on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                parseOrderDetail(body);
            }

            @Override
            public void onFail(int code, String error) {
                super.onFail(code, error);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        Map<String, Object> params = new HashMap<>(16);
        params.put("orderID", orderId);
        params.put("orderType", "1");
        // A null reply leaves the floating button's visibility unchanged. A non-null reply shows
        // the button only when op_flag is "success" and enable is "true", and hides it otherwise.
        OkHttpManager.getInstance(this).post(ApiUrls.shareRedPack, params, new OkHttpManager.ResultCallback<ShareRedPackBean>() {
            @Override
            public void onError(Call request, Exception e) {
            }

            @Override
            public void onResponse(ShareRedPackBean shareRedPackBean) {
                redPackBean = shareRedPackBean;
                if (redPackBean != null) {
                    if ("success".equals(redPackBean.getOp_flag()) && "true".equals(redPackBean.getEnable())) {
                        dragFloatActionButton.setVisibility(View.VISIBLE);
                    } else {
                        dragFloatActionButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        loadRedPackGifts();
        // Message 2 after one second is the first link of the pollHandler chain, which calls
        // loadRedPackGifts again.
        pollHandler.sendEmptyMessageDelayed(2, 1 * 1000);


        //获取邀请好友图片的显示配置
        OkHttpManager.getInstance(this).post(ApiUrls.Invite.supportFriends, null, new OkHttpManager.ResultCallback<SupportFriendsBean>() {
            @Override
            public void onError(Call request, Exception e) {
                if (iv_invite_friends != null) {
                    iv_invite_friends.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(SupportFriendsBean supportFriendsBean) {
                if ("success".equals(supportFriendsBean.getOp_flag())) {
                    if ("1".equals(supportFriendsBean.getOrderDetailInviteFriendsImgShow())) {
                        iv_invite_friends.setVisibility(View.VISIBLE);
                        GlideUtils.LoadGlideCustom(OrderInfoActivity.this, supportFriendsBean.getOrderDetailInviteFriendsImg(), iv_invite_friends);
                    } else {
                        iv_invite_friends.setVisibility(View.GONE);
                    }
                } else {
                    iv_invite_friends.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initView() {
        // All intent extras are read before setContentView, so orderId is already set when
        // fillData runs.
        orderId = getIntent().getStringExtra("orderId");
        getIntent().getStringExtra("orderType");
        canEvaluate = getIntent().getBooleanExtra("canEvaluateStatus", true);
        orderFrom = getIntent().getIntExtra("order_from", 0);
        Logger.i(className, "orderId:" + orderId);
        // The registration pairs with the unregister in onDestroy. It lets onEvent(DummyModel)
        // reload this page.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_orderinfo);
        unbinder = ButterKnife.bind(this);
        mutiOrderGoodsAdapter = new MutiOrderGoodsAdapter(this, orderItems);
        // This layout manager turns off the list's own vertical scrolling, so every order row is
        // laid out in full inside the page.
        rl_order_list.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rl_order_list.setAdapter(mutiOrderGoodsAdapter);
        // The invite image is full width, with its height scaled by ScreenUtils.getRelHeight(200).
        iv_invite_friends.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getRelHeight(200)));
        // The popup is created here because setListener attaches its cancel-reason listener, and
        // isCancelOrder normally reuses this same instance.
        cancelPopup = new CancelOrderPopup(this);
    }

    private CancelOrderPopup cancelPopup;

    /**
     * Runs for ACTION_CANCEL. Because initView already created cancelPopup, the usual path shows
     * it centred over rlOrderinfo. The null branch creates a fresh popup and shows it as a
     * drop-down. In both cases the window behind is dimmed to 0.4 alpha.
     */
    public void isCancelOrder() {
        if (cancelPopup == null) {
            cancelPopup = new CancelOrderPopup(this);
            cancelPopup.showAsDropDown(rlOrderinfo);
        } else {
            cancelPopup.showAtLocation(rlOrderinfo, Gravity.CENTER, 0, 0);
        }
        cancelPopup.backgroundAlpha(0.4f);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fillData();
        boolean isqueren = false;
        if (data != null) {
            isqueren = data.getBooleanExtra("isOperate", false);
        }

        // isqueren can only be true when data is non-null, so reading the extras here does not
        // dereference null.
        if (resultCode == 100 && isqueren) {
            if (!StringUtils.isEmpty(data.getStringExtra("isqueren"))) {
                if (data.getStringExtra("isqueren").equals("true")) {
                    handleLotteryResult(data);
                }
            }
        }
    }

    /**
     * 各种点击事件
     */
    @Override
    public void onClick(View v) {
        // The floating button opens the share red-pack dialog with the cached redPackBean. The
        // invite image opens ShareWeiX on the invite-advert URL with needAddParam set to "false".
        switch (v.getId()) {
            case R.id.dragFloatActionButton: //拆礼物的点击事件
                ShareRedPackDialog shareRedPackDialog = new ShareRedPackDialog(OrderInfoActivity.this, redPackBean);
                shareRedPackDialog.showDefault();
                break;

            case R.id.iv_invite_friends:  //邀请好友
                Intent intent = new Intent(this, ShareWeiX.class);
                intent.putExtra("advertUrl", ApiUrls.inviteFriendsAdvert);
                intent.putExtra("needAddParam", "false");
                startActivity(intent);
                break;
        }

    }

    /**
     * 解绑
     */
    @Override
    protected void onDestroy() {
        // Cancelling the shared Timer also ends any running QR countdown task. The unbind must
        // come after the other cleanup that reads bound views has finished.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        t.cancel();
    }

    /**
     * 事件总线接收新的请求
     */
    public void onEvent(DummyModel dummyModel) {
        // Sets orderFrom to 1 so that the next red-pack replies show gift dialogs. This schedules
        // a second poll message on top of the one fillData sends, and both share pollCount.
        fillData();
        orderFrom = 1;
        pollHandler.sendEmptyMessageDelayed(2, 1 * 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置各种监听
     */
    @Override
    public void setListener() {
        // Both phone rows ask for confirmation in an OkCancelDialog before they open the dialer
        // with ACTION_DIAL. That action only prefills the number and does not place the call.
        dragFloatActionButton.setOnClickListener(this);
        llStorePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number comes from the text that bindOrderDetail wrote from the first store's
                // telephone, so an empty text means nothing is shown.
                final String phone = tvStroePhone.getText().toString();
                if (phone == null || StringUtils.isEmpty(phone)) {
                    return;
                }
                new OkCancelDialog(OrderInfoActivity.this, phone, null, "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                    @Override
                    public void clickOk() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void clickcancle() {

                    }
                });
            }
        });

        iv_invite_friends.setOnClickListener(this);

        ll_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read again from addressInfo inside clickOk, so the dialer gets the
                // value current at confirmation time.
                if (addressInfo == null || TextUtils.isEmpty(addressInfo.getShip_telephone())) {
                    return;
                }
                new OkCancelDialog(OrderInfoActivity.this, addressInfo.getShip_telephone(), null, "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                    @Override
                    public void clickOk() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + addressInfo.getShip_telephone());
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void clickcancle() {

                    }
                });
            }
        });

        // The reason chosen in the popup goes straight to cancelOrderWithReason, which posts the
        // cancel request.
        cancelPopup.setCancelListener(new CancelOrderPopup.CancelListener() {
            @Override
            public void onBackClick(String str) {
                cancelOrderWithReason(str);
            }
        });


    }

    /**
     * 设置用户日志监听
     */
    @Override
    public void setUserLogData() {
        // The page id "csOrderDetail" selects the log settings, and the order id is recorded as
        // the pageCode.
        pageId = "csOrderDetail";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageCode = orderId;
        pageTitle = getPageName(pageId);
    }

    /**
     * 显示抽奖的Dialog
     */
    public void showChoujiangDialog(Intent data) {
        // Packs the lottery info and URL into a two-element array and sends it as message 0 to
        // LuckyDrawDialog's static handler after one second. Nothing is sent when the info is
        // blank.
        String lotterInfo = data.getStringExtra("lotteryInfo");
        String lottyerUrl = data.getStringExtra("lottyerUrl");
        String[] lottyerInfo = {lotterInfo, lottyerUrl};
        if (!StringUtils.isBlank(lotterInfo)) {
            Message message = new Message();
            message.what = 0;
            message.obj = lottyerInfo;
            LuckyDrawDialog.handler.sendMessageDelayed(message, 1000);
        }

    }

    /**
     * Runs for the "快速售后" button and passes the order id to AliPayHelper.keFu.
     */
    private void contactCustomerService() {
        AliPayHelper aliPayHelper = new AliPayHelper();
        aliPayHelper.keFu(this, orderId);
    }

    private void showBuyerPriceDialog() {
        // The amount passed is the visible payable text, which includes the "实付¥" prefix. All
        // three callbacks are empty, so this activity does not react to the payment outcome.
        PayDialog dialog = new PayDialog(this, orderId, comm_order_should_price.getText().toString(), "buyerof", new PayDialog.PayCallback() {
            @Override
            public void choose(String payType) {
            }

            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
        dialog.show();
    }


    /**
     * Request code 100 returns through onActivityResult, which reloads the page.
     */
    private void openEstimateForResult() {
        startActivityForResult(new Intent(OrderInfoActivity.this, OrderEstimate_160323.class).putExtra("orderId", orderId), 100);
    }

    /**
     * Runs for the "确认收货" button (ACTION_REFRESH). It fetches evaluation info, and on success
     * handleEvaluateResult opens the evaluation page.
     */
    private void refreshOrder() {
        httpData();
    }

    /**
     * Posts the order id as "id". handleDeleteResult finishes the activity on success.
     */
    private void deleteOrder() {
        String orderInfo = ApiUrls.deleteOrder;
        FormBody fb = new FormBody.Builder().add("id", orderId).build();
        HttpHelpImp imp = new HttpHelpImp(context, orderInfo);
        final Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(imp, this, fb, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String body) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                handleDeleteResult(body);
            }

            @Override
            public void onFail(int code, String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onFail(code, error);

            }
        });
    }

    private void hideBottomButtons() {
        mBottomButtons.setVisibility(View.GONE);

    }


    private void openMyEstimate() {
        Intent intent = new Intent(this, MyOrderEstimate.class);
        intent.putExtra("buyerOrderForm_id", orderId);
        intent.putExtra("isFlash", false);
        startActivity(intent);
    }


    /**
     * The order id goes under the key "buyerOrderId" inside a "requestmodel" body.
     */
    private void httpData() {
        String orderInfo = ApiUrls.orderEvaluateInfo;
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("buyerOrderId", orderId);
        HttpHelpImp imp = new HttpHelpImp(context, orderInfo);
        imp.setPostParams("requestmodel", bodyParams);
        final Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(imp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String body) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                handleEvaluateResult(body);
            }

            @Override
            public void onFail(int code, String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onFail(code, error);

            }
        });


    }


    /**
     * Binding happens only for op_flag "success". Every exception from parsing and from
     * bindOrderDetail is caught here, so a failure part-way leaves the views that were already
     * updated as they are.
     */
    private void parseOrderDetail(String body) {
        try {
            BeanList beanlist = JSON.parseObject(body, BeanList.class);
            if (beanlist.getOp_flag().equals("success")) {
                bindOrderDetail(beanlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after updateStatusView. For statuses 10, 16 and 20 it can hide the buttons that method
     * just showed.
     */
    private void applyStatusExtras(int status, OrderInfo orderinfo) {

        switch (status) {
            case 10:
            case 16:
            case 20:
                updateZhuyiVisibility(orderinfo);
                break;
            default:
                break;


        }
    }

    //调用接口判断是否扫码了
    private void checkSweepCoupon(final OrderInfo orderInfo) {
        // Asks the server whether the order's coupon QR has been scanned. Mark 1 hides the QR
        // entry and the bottom buttons, and every other mark leaves them as they are. No onFail
        // override is given, so failures get the listener's default handling.
        String orderInfo1 = ApiUrls.sweepCoupon;
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("id", orderInfo.getId());
        HttpHelpImp imp = new HttpHelpImp(context, orderInfo1);
        imp.setPostParams("requestmodel", bodyParams);
        HttpManager.httpPost(imp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String body) {

                SweepCouponBean bean = JSON.parseObject(body, SweepCouponBean.class);
                if (bean.getMark() == 1) { //已核销，不可继续使用
                    two_code.setVisibility(View.GONE);
                    hideBottomButtons();

                }
            }
        });
    }

    /**
     * Acts only when hasBdActived is false: it hides the buttons and the QR entry. For statuses
     * "16" and "20" it also shows the notice row, whose link dials a fixed number. For example,
     * status 16 first gets "取消订单" from updateStatusView, and this method then removes it.
     */
    private void updateZhuyiVisibility(OrderInfo orderinfo) {

        if (!orderinfo.isHasBdActived()) {
            hideBottomButtons();
            two_code.setVisibility(View.GONE);
            if ("16".equals(orderinfo.getOrder_status()) || "20".equals(orderinfo.getOrder_status())) {
                ll_zhuyi.setVisibility(View.VISIBLE);
                teshuchuli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "4000000000");
                        intent.setData(data);
                        startActivity(intent);

                    }
                });
            } else {
                ll_zhuyi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run on the UI thread with a successful reply, and it reads buyer info, order info,
     * count info, coupon and address without null checks. It finishes by calling updateStatusView,
     * checkSweepCoupon and applyStatusExtras in that order.
     */
    private void bindOrderDetail(BeanList beanList) {

        final AddreInfo buyOrderinfo = beanList.getBuyerOrderInfo();
        String fullLineName = buyOrderinfo.getAreaName();
        final String marketId = buyOrderinfo.getMarketId();
        final String marketStatus = buyOrderinfo.getMarketStatusText();
        tv_market_name.setText(fullLineName);
        // A blank market status means the market can be opened, and the tap starts the market page
        // with marketId. Otherwise the status text is shown as a toast.
        ll_caishichang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isBlank(marketStatus)) {
                    startActivity(new Intent(OrderInfoActivity.this, QualityMarketCaishiActivity.class).putExtra("marketId", marketId));
                } else {
                    CommonUtils.Toast(marketStatus);
                }
            }
        });

        final List<Store> storeGoodsList = buyOrderinfo.getStoreGoodsList();
        List<FullAndExChangeFood> activityGoods = buyOrderinfo.getLowPriceActivityGoodsList();
        //先清空之前的数据
        line_order.removeAllViews();
        line_full_exchange_food.removeAllViews();
        int storeSize = 0;
        if (storeGoodsList != null) {
            storeSize = storeGoodsList.size();
            // Only the first store's telephone is shown. Concatenating with "" turns a null
            // telephone into the text "null".
            if (storeGoodsList.size() > 0 && storeGoodsList.get(0) != null) {
                Store store = storeGoodsList.get(0);
                tvStroePhone.setText(store.getStore_telephone() + "");
            }
        }

        int exchangeSize = 0;
        if (activityGoods != null) {
            exchangeSize = activityGoods.size();
        }
        int goodsCount = 0;

        // The list is rebuilt from scratch on every bind, and the order-level gift count is passed
        // to the adapter first.
        orderItems.clear();
        List<OrderInfo.GiftGoodsBean> giftGoods = beanList.getOrderInfo().getGiftGoods();
        if (giftGoods != null && giftGoods.size() > 0) {
            mutiOrderGoodsAdapter.setGiftsSize(giftGoods.size());
            for (OrderInfo.GiftGoodsBean giftsBean : giftGoods) {
                MutiOrderItemEntity mutiOrderItemEntity = new MutiOrderItemEntity(5, giftsBean);
                orderItems.add(mutiOrderItemEntity);

            }
        }

        int totalCount = 0;
        for (int n = 0; n < storeSize; n++) {
            Store customInfo = storeGoodsList.get(n);
            if (customInfo != null) {
                MutiOrderItemEntity mutiOrderItemEntity = new MutiOrderItemEntity(0, customInfo);
                orderItems.add(mutiOrderItemEntity);

                final List<Food> storeGoods = customInfo.getStoreGoods();
                if (storeGoods != null) {
                    for (Food foodInfo : storeGoods) {
                        // totalCount counts one row for each food and one for each food gift.
                        // goodsCount sums the parsed quantities, and a value that cannot be parsed
                        // adds 0.
                        totalCount++;
                        try {
                            goodsCount += Integer.parseInt(foodInfo.getGoods_count());
                        } catch (Exception e) {
                            e.printStackTrace();
                            goodsCount += 0;
                        }
                        foodInfo.setStore_name(customInfo.getStore_name());
                        MutiOrderItemEntity mutiOrderProductItemEntity = new MutiOrderItemEntity(1, foodInfo);
                        orderItems.add(mutiOrderProductItemEntity);

                        if (foodInfo.getGifts() != null) {
                            totalCount++;
                            try {
                                // A food gift adds its goods_inventory value to goodsCount, not a
                                // goods_count.
                                goodsCount += Integer.parseInt(foodInfo.getGifts().getGoods_inventory());
                            } catch (Exception e) {
                                e.printStackTrace();
                                goodsCount += 0;
                            }
                            MutiOrderItemEntity mutiOrderGiftItemEntity = new MutiOrderItemEntity(4, foodInfo.getGifts());
                            orderItems.add(mutiOrderGiftItemEntity);

                        }

                    }
                }
            }
        }


        for (int n = 0; n < exchangeSize; n++) {
            final FullAndExChangeFood exchangeFood = activityGoods.get(n);
            if (exchangeFood != null) {
                try {
                    goodsCount += Integer.parseInt(exchangeFood.getGoods_count());
                } catch (Exception e) {
                    e.printStackTrace();
                    goodsCount += 0;
                }
                MutiOrderItemEntity mutiOrderProductItemEntity = new MutiOrderItemEntity(2, exchangeFood);
                orderItems.add(mutiOrderProductItemEntity);

            }
        }

        tv_total_goods.setText(String.format("共%s件", goodsCount));

        // Order-level gift rows are left out of this sum. For example, one store with three foods,
        // one of which has a gift, gives totalCount 4 + exchangeSize 0 + storeSize 1 = 5, which is
        // more than 4, so the toggle appears.
        if ((totalCount + exchangeSize + storeSize) > 4) {
            rl_expand_unExpand.setVisibility(View.VISIBLE);
            rl_expand_unExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the adapter's close flag, swaps the label and arrow icon to
                    // match, then redraws the whole list.
                    if (mutiOrderGoodsAdapter.isClose()) {
                        mutiOrderGoodsAdapter.setClose(false);
                        tv_expend_unExpand.setText("点击收起");
                        iv_expand_unExpand.setImageDrawable(getResources().getDrawable(R.drawable.order_upper));
                    } else {
                        mutiOrderGoodsAdapter.setClose(true);
                        tv_expend_unExpand.setText("显示全部");
                        iv_expand_unExpand.setImageDrawable(getResources().getDrawable(R.drawable.order_lower));
                    }

                    mutiOrderGoodsAdapter.notifyDataSetChanged();

                }
            });

        } else {
            // With four rows or fewer the list is forced open and the toggle is hidden. This also
            // resets the state left by an earlier, longer reply.
            mutiOrderGoodsAdapter.setClose(false);
            rl_expand_unExpand.setVisibility(View.GONE);
        }
        mutiOrderGoodsAdapter.setNewData(orderItems);

        final OrderInfo countInfo = beanList.getCountInfo();

        // Both values must be numeric strings. For example, "3.5" and "2" give 5.5, which the
        // "#0.00" format shows as "-¥5.50". A null or non-numeric value throws, and
        // parseOrderDetail catches it.
        double totalDis = Double.parseDouble(countInfo.getDiscountPrice()) + Double.parseDouble(countInfo.getShipDiscountPrice());

        DecimalFormat df = new DecimalFormat("#0.00");
        comm_order_total_price.setText("¥" + countInfo.getTotalPrice());
        comm_order_dis_price.setText("-¥" + df.format(totalDis));
        comm_order_should_price.setText("实付¥" + countInfo.getPayalbePrice());
        comm_integral.setText("-¥" + countInfo.getIntegraPrice());
        peisongfei_tv_jine.setText("¥" + countInfo.getShipPrice());
        String back = countInfo.getBackTotalPrice();
        //无退款，则不显示信息
        if (!TextUtils.isEmpty(back) && !back.equals("0.00") && !back.equals("0.0")) {
            mTuiKuanBuJu.setVisibility(View.VISIBLE);
            comm_back_price.setText("¥" + countInfo.getBackTotalPrice());
        } else {
            mTuiKuanBuJu.setVisibility(View.GONE);
        }

        int payIcon = 0;
        String payType = countInfo.getPayType();
        // payType must be non-null, because a switch on a null String throws. Types outside the
        // three cases leave payIcon at 0, and the icon is then hidden further down.
        switch (payType) {
            case "支付宝":
                payIcon = R.drawable.exchange_alipay;
                break;
            case "微信":
                payIcon = R.drawable.exchange_wechat;
                break;
            case "招行一网通":
                payIcon = R.drawable.exchange_bank;
                break;
        }

        String cardPrice = countInfo.cardPrice;
        // This branch only ever hides the balance row and never shows it again, so after a reply
        // with a zero card amount the row stays hidden on later reloads.
        if (cardPrice != null) {
            float costByCard = Float.parseFloat(cardPrice);
            if (costByCard == 0) {
                ll_balance_pay.setVisibility(View.GONE);
            }
        }
        // Checks cardPrice, not payPrice, for zero. So the plain-pay row is only hidden when a
        // card amount is non-zero and payPrice is zero. A null cardPrice leaves the row as it is.
        if (countInfo.payPrice != null && countInfo.cardPrice != null && Float.parseFloat(countInfo.cardPrice) != 0) {
            float costByPay = Float.parseFloat(countInfo.payPrice);
            if (costByPay == 0) {
                ll_common_pay.setVisibility(View.GONE);
            }
        }
        // The label becomes the pay type plus "支付", except for "未支付", which is shown alone.
        tv_pay_type_name.setText(countInfo.getPayType() + "支付");
        mZhiFuFangShi.setText("¥" + countInfo.payPrice);


        if ("未支付".equals(countInfo.getPayType())) {
            tv_pay_type_name.setText(countInfo.getPayType());
        }

        tv_balance_price.setText("¥" + countInfo.cardPrice);

        if (payIcon > 0) {
            common_pay_type.setVisibility(View.VISIBLE);
            common_pay_type.setImageResource(payIcon);
        } else {
            common_pay_type.setVisibility(View.GONE);
        }


        final OrderInfo info = beanList.getOrderInfo();
        String remark = info.getRemark();
        if (StringUtils.isBlank(remark)) {
            llOrderInfoRemark.setVisibility(View.GONE);
        } else {
            llOrderInfoRemark.setVisibility(View.VISIBLE);
            tVOrderInfoRemark.setText(remark);
        }

        comm_order_id.setSecondString(info.getOrderId());


        // Copies the order id currently shown in comm_order_id, not the value captured at bind
        // time.
        tv_copy_orderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //复制订单编号
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData
                        .newPlainText("orderid", comm_order_id.getSecond_text().getText().toString()));
                CommonUtils.Toast("订单编号已复制成功");
            }
        });
        if ("1".equals(info.shipType)) {
            comm_order_devi_time.setSecondString("立即提货");
        }
        // A delivery time containing "自提" is drawn in red, rgb(255, 0, 21).
        if (info.getDeliveryTime() != null && info.getDeliveryTime().contains("自提")) {
            comm_order_devi_time.setSecondColor(Color.rgb(255, 0, 21));
        }
        comm_order_devi_time.setSecondString(info.getDeliveryTime());
        comm_order_time.setSecondString(info.getAddTime());


        final SuperiorCoupon superiorCoupon = beanList.getSuperiorCoupon();

        // Statuses "0", "8" and "10" hide the QR entry, and all others show it. The timing check,
        // the null QR payload, updateStatusView and the later scan checks can still hide it
        // afterwards.
        if (info.getOrder_status().equals("0") || info.getOrder_status().equals("8") || info.getOrder_status().equals("10")) {
            two_code.setVisibility(View.GONE);
        } else {
            two_code.setVisibility(View.VISIBLE);
        }

        // qRtime is used as a count of minutes: bindOrderDetail and startCountdown subtract
        // elapsed minutes from it.
        qRtime = info.getqRtime();
        long serverTime = 0L;
        long payTime = 0L;
        // If parsing fails, the timestamps not yet parsed stay at 0, and the differences below are
        // built from those zeros.
        try {
            serverTime = CommonUtils.stringToLong(info.getServerTime(), "yyyy-MM-dd HH:mm:ss");
            payTime = CommonUtils.stringToLong(info.getPayTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //判断是否在规定时间内支付
        long longTime = serverTime - payTime;
        // The modulo keeps only the part below a minute for seconds and the part below an hour for
        // minutes. For example, 3,725,000 ms (1 h 2 min 5 s) gives payedSecond 5 and payedMinute
        // 2, and with qRtime 10 this leaves remainMinute = 10 - 2 - 1 = 7.
        payedSecond = (int) (longTime % (1000 * 60)) / 1000;
        payedMinute = (int) (longTime % (1000 * 60 * 60)) / (60 * 1000);
        remainMinute = qRtime - payedMinute - 1;
        if (remainMinute > serverTime || remainMinute < 0) {
            two_code.setVisibility(View.GONE);
        }
        // With no encoded QR payload there is nothing to show, so the entry is hidden even when
        // the status allows it.
        if (superiorCoupon.encoderQRCode == null) {
            two_code.setVisibility(View.GONE);
        }

        //显示二维码
        two_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrCodeDialog(superiorCoupon.encoderQRCode, info);
            }
        });


        addressInfo = beanList.getAddress();

        tv_name.setText(addressInfo.getShipUserName() + " ");
        tv_phone.setText(addressInfo.getShip_telephone());


        // The consignee call row is shown only when the ship telephone is not blank.
        if (StringUtils.isBlank(addressInfo.getShip_telephone())) {
            ll_call.setVisibility(View.GONE);
        } else {
            ll_call.setVisibility(View.VISIBLE);
        }


        String trueName = addressInfo.trueName;

        if (StringUtils.isEmpty(trueName)) {
            trueName = "";
        }
        // Gender "1" adds " 先生 " and "2" adds " 女士 ", and any other value adds nothing. For
        // example, gender "2" gives trueName + " 女士 " + the address phone.
        String sex = "";
        if ("1".equals(addressInfo.gender)) {
            sex = " 先生 ";
        } else if ("2".equals(addressInfo.gender)) {
            sex = " 女士 ";
        }
        comm_order_name.setSecondString(trueName + sex + addressInfo.getAddr_telephone());
        comm_order_address.setSecondString(addressInfo.getAddressInfo());

        // A non-blank status must be an integer string, because Integer.parseInt throws otherwise.
        if (!StringUtils.isBlank(info.getOrder_status())) {
            updateStatusView(Integer.parseInt(info.getOrder_status()), info);
        }
        // The scan check runs asynchronously, so its reply can hide the QR entry and buttons after
        // applyStatusExtras has already run.
        checkSweepCoupon(info);
        if (!StringUtils.isBlank(info.getOrder_status())) {
            applyStatusExtras(Integer.parseInt(info.getOrder_status()), info);
        }
    }

    //评论跳转到另一个页面
    private void handleEvaluateResult(String body) {
        // On success the evaluation page opens with request code 100. On failure the server's info
        // text is shown, or a default message if it is blank.
        try {
            Evaluate data = JSON.parseObject(body, Evaluate.class);
            if (data.getOp_flag().equals("success")) {
                startActivityForResult(new Intent(OrderInfoActivity.this, OrderEstimate_160323.class).putExtra("orderId", orderId), 100);
            } else {
                CommonUtils.Toast(StringUtils.isBlank(data.getInfo()) ? "获取评价信息失败!" : data.getInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks for the order's red-pack gifts. Each reply can show dialogs and ends the poll by
     * setting pollCount to 6.
     */
    private void loadRedPackGifts() {
        Map<String, Object> params = new HashMap<>(16);
        params.put("orderID", orderId);
        params.put("plotarea_lat", AppPreferences.getLat());
        params.put("plotarea_lng", AppPreferences.getLng());
        OkHttpManager.getInstance(this).post(ApiUrls.orderRedPackGifts, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("==============", "response:" + response);
                // Parsing and getGiftsGoods run before the try block, so only the branch logic
                // after them is guarded.
                ShareRedPackBean shareRedPackBean = JSON.parseObject(response, ShareRedPackBean.class);
                List<ShareRedPackBean.GiftsGoodsBean> giftsGoodsBeans = shareRedPackBean.getGiftsGoods();
                try {
                    if ("success".equals(shareRedPackBean.getOp_flag())) {
                        // With orderFrom 1 and at least one gift, a FullGiveDialog is shown for
                        // each gift, and the share red-pack branch is skipped.
                        if (orderFrom == 1 && giftsGoodsBeans != null && giftsGoodsBeans.size() > 0) {
                            for (int n = 0; n < giftsGoodsBeans.size(); n++) {
                                pollCount = 6;
                                FullGiveDialog fullGiveDialog = new FullGiveDialog(OrderInfoActivity.this, giftsGoodsBeans.get(n));
                                fullGiveDialog.show();
                            }
                        } else if ("true".equals(shareRedPackBean.getEnable())) {
                            // The last order id that showed a red pack is stored under
                            // "SHARE_RED_PACK" before the dialog opens. The same order id
                            // therefore returns early, so the dialog appears at most once per
                            // order id.
                            String redPack = AppPreferences.getValueByKey("SHARE_RED_PACK");
                            if (redPack.equals(shareRedPackBean.getOrderID())) return;
                            AppPreferences.setValueWithKey("SHARE_RED_PACK", shareRedPackBean.getOrderID());
                            if (!isFinishing() && !isDestroyed()) {
                                pollCount = 6;
                                ShareRedPackDialog dialog = new ShareRedPackDialog(OrderInfoActivity.this, shareRedPackBean);
                                dialog.showDefault();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Counts red-pack polls. pollHandler stops rescheduling once it reaches 5, and
     * loadRedPackGifts sets it to 6 to end polling as soon as a dialog is shown.
     */
    private int pollCount = 0;
    @SuppressLint("HandlerLeak")
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) return;
            switch (msg.what) {
                case 2:
                    if (pollCount < 5) {
                        pollCount++;
                        loadRedPackGifts();
                        pollHandler.sendEmptyMessageDelayed(2, 1 * 1000);
                    }
                    break;
            }

        }
    };

    //删除订单
    private void handleDeleteResult(String body) {
        // On success the activity returns result CANCEL_ORDER (100) with isOperate true, then
        // finishes. A failure shows the server's info, or a default message. A malformed body is
        // only logged.
        try {
            JSONObject ja = new JSONObject(body);
            if (ja.optString("op_flag").equals("success")) {
                CommonUtils.Toast("删除订单成功");
                Intent intent = new Intent();
                intent.putExtra("isOperate", true);
                setResult(CANCEL_ORDER, intent);
                finish();
            } else {
                String info = ja.optString("info");
                CommonUtils.Toast(StringUtils.isBlank(info) ? "删除订单失败" : info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //取消订单
    private void handleCancelResult(String body) {
        // Unlike delete, a successful cancel sets the result with isqueren "false" and reloads
        // this page instead of finishing. A malformed body shows the failure toast.
        try {
            JSONObject ja = new JSONObject(body);
            if (ja.optString("op_flag").equals("success")) {

                CommonUtils.Toast("取消订单成功");
                Intent intent = new Intent();
                intent.putExtra("isOperate", true);
                intent.putExtra("isqueren", "false");
                setResult(CANCEL_ORDER, intent);
                fillData();
            } else {
                String info = ja.optString("info");
                if (!StringUtils.isBlank(info)) {
                    CommonUtils.Toast(info);
                } else {
                    CommonUtils.Toast("取消订单失败");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("取消订单失败");
        }


    }

    /**
     * Maps the action codes given to the bottom buttons to their handlers. An unknown code does
     * nothing.
     */
    private void dispatchAction(int action) {
        switch (action) {
            case ACTION_CONTACT_CS:
                contactCustomerService();
                break;
            case ACTION_PAY:
                showBuyerPriceDialog();
                break;
            case ACTION_OPEN_ESTIMATE:
                openEstimateForResult();
                break;
            case ACTION_OPEN_MY_ESTIMATE:
                openMyEstimate();
                break;
            case ACTION_DELETE:
                deleteOrder();
                break;
            case ACTION_REFRESH:
                refreshOrder();
                break;
            case ACTION_CANCEL:
                isCancelOrder();
                break;
        }
    }

    /**
     * These codes only have to be distinct inside this class. CANCEL_ORDER is the result code
     * returned to the caller after a delete or cancel.
     */
    private static final int ACTION_DELETE = 0;
    private static final int ACTION_OPEN_ESTIMATE = 1;
    private static final int ACTION_OPEN_MY_ESTIMATE = 2;
    private static final int ACTION_PAY = 3;
    private static final int ACTION_CONTACT_CS = 4;
    private static final int ACTION_REFRESH = 5;
    private static final int ACTION_CANCEL = 6;
    private static final int CANCEL_ORDER = 100;

    /**
     * Maps the numeric order status to a progress step for PeiSongJinDuView and to the bottom
     * buttons. Statuses 30, 35 and 111 hide the buttons. Status 108 pairs "确认收货" with
     * ACTION_REFRESH. Status 0 and any unknown status show the cancel row with the order's
     * state_info and a delete button.
     */
    private void updateStatusView(int status, OrderInfo orderInfo) {
        int jinDuStep = 0;
        switch (status) {
            case 0: {
                jinDuStep = 7;
                showBottomButton("删除订单", ACTION_DELETE);
                two_code.setVisibility(View.GONE);
                mLlOrderinfoCanceledcanc.setVisibility(View.VISIBLE);
                mCommonOrderCancel.setSecondString(orderInfo.getState_info());
            }
            break;
            case 8: {
                jinDuStep = 6;
                showBottomButton("删除订单", ACTION_DELETE);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
            }
            break;
            case 10: {
                jinDuStep = 0;
                showTwoButtons("取消订单", "立即付款", ACTION_CANCEL, ACTION_PAY);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
            }
            break;
            case 16:
            case 20: {
                jinDuStep = 1;
                showBottomButton("取消订单", ACTION_CANCEL);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
            }
            break;
            case 30: {
                jinDuStep = 2;
                hideBottomButtons();

                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
            }
            break;
            case 35: {
                jinDuStep = 3;
                hideBottomButtons();
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
            }
            break;
            case 40:
                // Status 40 uses step 4 with the evaluate action when evaluation is still allowed.
                // Otherwise it uses step 5 with view-evaluation, the same as status 50.
                if (canEvaluate) {
                    jinDuStep = 4;
                    showTwoButtons("快速售后", "立即评价", ACTION_CONTACT_CS, ACTION_OPEN_ESTIMATE);
                } else {
                    jinDuStep = 5;
                    showTwoButtons("快速售后", "查看评价", ACTION_CONTACT_CS, ACTION_OPEN_MY_ESTIMATE);
                }
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;
            case 50:
                jinDuStep = 5;
                showTwoButtons("快速售后", "查看评价", ACTION_CONTACT_CS, ACTION_OPEN_MY_ESTIMATE);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;
            case 108: {
                jinDuStep = 4;
                showTwoButtons("快速售后", "确认收货", ACTION_CONTACT_CS, ACTION_REFRESH);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
            }
            break;
            case 111: {
                jinDuStep = 8;
                hideBottomButtons();
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
            }
            break;
            default: {
                jinDuStep = 7;
                showBottomButton("删除订单", ACTION_DELETE);
                mLlOrderinfoCanceledcanc.setVisibility(View.VISIBLE);
                mCommonOrderCancel.setSecondString(orderInfo.getState_info());
            }
            break;
        }

        mPeiSongJinDu.setJinDu(jinDuStep);

    }

    private void cancelOrderWithReason(String str) {
        String urlOrder = ApiUrls.cancelOrder;
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("id", orderId);
        bodyParams.put("message", str);
        HttpHelpImp imp = new HttpHelpImp(context, urlOrder);
        imp.setPostParams("requestmodel", bodyParams);
        final Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(imp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String body) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                handleCancelResult(body);
            }

            @Override
            public void onFail(int code, String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onFail(code, error);

            }
        });

    }

    /**
     * Only slot 0 of the three is enabled, so the click index is ignored and the single action
     * runs. Taps within 500 ms of the previous one are dropped by isFastClick.
     */
    private void showBottomButton(String title, final int action) {
        mBottomButtons.setVisibility(View.VISIBLE);
        final boolean[] bools = {true, false, false};
        final String[] strings = {title, null, null};
        mBottomButtons.setData(bools, strings, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void o, Integer i) {
                if (!CommonUtils.isFastClick(className, 500)) {
                    dispatchAction(action);
                }
            }
        });

    }

    /**
     * Slots 0 and 2 are enabled and slot 1 stays empty. The reported index selects the action, and
     * any other index does nothing.
     */
    private void showTwoButtons(String title1, String title2, final int action1, final int action2) {
        mBottomButtons.setVisibility(View.VISIBLE);
        boolean[] bools = {true, false, true};
        String[] strings = {title1, null, title2};
        mBottomButtons.setData(bools, strings, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void o, Integer i) {
                if (!CommonUtils.isFastClick(className, 500)) {
                    switch (i) {
                        case 0:
                            dispatchAction(action1);
                            break;
                        case 2:
                            dispatchAction(action2);
                            break;
                    }
                }
            }
        });

    }


    /**
     * A new qrDialog is built on each showQrCodeDialog call. qRtime at 0 means no value has been
     * taken from an order yet. startTime is the 60-second base for remainSecond. t lives as long
     * as the activity and is cancelled in onDestroy, while tt is the single countdown task
     * currently scheduled on it.
     */
    private AlertDialog qrDialog;
    private int qRtime = 0;
    private ImageView qrcode;
    private int startTime = 0;
    private Timer t = new Timer();
    private TimerTask tt;
    private TextView countTimer;

    /**
     * Recomputes the elapsed time since payment, builds the QR dialog, and either hides the
     * countdown (order qRtime 0) or starts it. The confirm button asks the server whether the code
     * was scanned.
     */
    private void showQrCodeDialog(final String encoderQRCode, final OrderInfo info) {


        long serverTime = 0L;
        long payTime = 0L;
        try {
            serverTime = CommonUtils.stringToLong(info.getServerTime(), "yyyy-MM-dd HH:mm:ss");
            payTime = CommonUtils.stringToLong(info.getPayTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //判断是否在规定时间内支付
        long longTime = serverTime - payTime;
        payedSecond = (int) (longTime % (1000 * 60)) / 1000;
        payedMinute = (int) (longTime % (1000 * 60 * 60)) / (60 * 1000);
        // bindOrderDetail normally sets qRtime already, so this only fills it in when that value
        // was 0.
        if (qRtime == 0) {
            qRtime = info.getqRtime();
        }
        // remainSecond is derived from this 60. For example, payedSecond 5 gives 55 remaining
        // seconds.
        startTime = 60;
        qrDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_qrcode, null);
        qrDialog.setCanceledOnTouchOutside(true);
        qrDialog.setView(view);
        minuteText = (TextView) view.findViewById(R.id.minute);
        minutesText = (TextView) view.findViewById(R.id.minutes);
        secondText = (TextView) view.findViewById(R.id.second);
        secondsText = (TextView) view.findViewById(R.id.seconds);
        qrcode = (ImageView) view.findViewById(R.id.or_code);
        Button success = (Button) view.findViewById(R.id.success);
        Button cle = (Button) view.findViewById(R.id.cancle);
        countTimer = (TextView) view.findViewById(R.id.count_timer);
        // The order's own qRtime, not the field, decides this, so an order with 0 shows no
        // countdown and starts no timer.
        if (info.getqRtime() == 0) {
            countTimer.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            minutesText.setVisibility(View.GONE);
            secondText.setVisibility(View.GONE);
            secondsText.setVisibility(View.GONE);
        } else {
            startCountdown(info);
        }
        GlideUtils.LoadGlideBitmap(this, encoderQRCode, qrcode);

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ApiUrls.sweepCoupon;
                Map<String, String> bodyParams = new HashMap<String, String>();
                bodyParams.put("id", info.getId());
                HttpHelpImp imp = new HttpHelpImp(context, url);
                imp.setPostParams("requestmodel", bodyParams);
                HttpManager.httpPost(imp, OrderInfoActivity.this, new OkHttpListener() {
                    @Override
                    public void onSuccess(int code, String body) {
                        final SweepCouponBean bean = JSON.parseObject(body, SweepCouponBean.class);
                        // Mark 0 means the scan has not completed, so the dialog stays open. Mark
                        // 1 with a non-zero coupon id closes it and shows DistributeDialog. Any
                        // other reply closes the dialog and hides the QR entry and buttons.
                        if (bean.getMark() == 0) {      //已触发但未核销，可继续扫码查询
                            CommonUtils.Toast("扫码失败，请重新扫描");
                        } else if (bean.getMark() == 1 && bean.getDiscountCouponId() != 0) {
                            //已核销，不再出现二维码和领取二维码的按钮
                            qrDialog.dismiss();
                            two_code.setVisibility(View.GONE);
                            hideBottomButtons();
                            DistributeDialog g1 = new DistributeDialog(OrderInfoActivity.this);
                            //执行弹窗
                            g1.setDismissLisner(new DistributeDialog.DistributeListener() {
                                @Override
                                public void onClickClose() {
                                }

                                @Override
                                public void onQuXuanGou() {
                                    // A non-zero supplier id opens that supplier's store page.
                                    // Otherwise MainActivity opens with clickIndex 1.
                                    if (bean.getSupplierId() != 0) {  //直接跳转到优品店铺
                                        Intent intent = new Intent(OrderInfoActivity.this, YouPinDianPuActivity.class);
                                        intent.putExtra("supplierId", bean.getSupplierId() + "");
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(OrderInfoActivity.this, MainActivity.class);
                                        intent.putExtra("clickIndex", 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                            g1.show();

                        } else { //不再显示二维码和领取二维码按钮
                            qrDialog.dismiss();
                            two_code.setVisibility(View.GONE);
                            hideBottomButtons();
                        }
                    }
                });
            }
        });

        cle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrDialog.dismiss();
            }
        });
        qrDialog.show();
    }

    /**
     * remainMinute and remainSecond are recomputed only when they are 0, so reopening the dialog
     * continues from the values left by the previous run instead of starting over.
     */
    private void startCountdown(final OrderInfo info) {
        if (remainMinute == 0) {
            remainMinute = qRtime - payedMinute - 1;
        }
        if (remainSecond == 0) {
            remainSecond = startTime - payedSecond;
        }
        // The earlier task is cancelled so that only one task ever ticks the shared fields.
        if (tt != null) tt.cancel();
        tt = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick removes one second. At 0 seconds with minutes left, seconds
                        // wrap to 59 and one minute is removed, so 7:01 is followed by 7:00 and
                        // then 6:59. At 0:00 the task stops, the dialog closes, the QR entry
                        // becomes invisible, and the scan status is checked once.
                        if (remainSecond > 0) {
                            remainSecond--;
                        } else if (remainSecond <= 0 && remainMinute > 0) {
                            remainSecond = 59;
                            remainMinute--;
                        } else if (remainMinute <= 0 && remainSecond <= 0) {
                            // Only the task is cancelled, so the shared Timer stays usable when
                            // the dialog is reopened in the same activity instance.
                            tt.cancel();
                            qrDialog.dismiss();
                            if (two_code != null) {
                                two_code.setVisibility(View.INVISIBLE);
                            }

                            String url = ApiUrls.sweepCoupon;
                            Map<String, String> bodyParams = new HashMap<String, String>();
                            bodyParams.put("id", info.getId());
                            HttpHelpImp imp = new HttpHelpImp(context, url);
                            imp.setPostParams("requestmodel", bodyParams);
                            HttpManager.httpPost(imp, OrderInfoActivity.this, new OkHttpListener() {
                                @Override
                                public void onSuccess(int code, String body) {
                                    final SweepCouponBean bean = JSON.parseObject(body, SweepCouponBean.class);
                                    if (bean.getMark() == 1) { //已核销，不再出现二维码和领取二维码的按钮
                                        qrDialog.dismiss();
                                        hideBottomButtons();

                                    }
                                }
                            });


                        }

                        // Values below 10 get a leading "0", so both fields always show at least
                        // two digits.
                        if (remainMinute < 10) {
                            minuteText.setText("0" + remainMinute);
                        } else {
                            minuteText.setText("" + remainMinute);
                        }
                        if (remainSecond < 10) {
                            secondText.setText("0" + remainSecond);
                        } else {
                            secondText.setText("" + remainSecond);
                        }
                    }
                });
            }
        };
        // The first tick comes one second after scheduling and then every second on the Timer
        // thread, which is why each tick hops to the UI thread through runOnUiThread.
        t.schedule(tt, 1000, 1000);
    }

    /**
     * A supplierId extra that is non-empty and not "0" first shows DistributeDialog, which cannot
     * be dismissed by touching outside. Closing it shows the lottery dialog, and the shop button
     * opens MainWeexActivity. Any other supplierId goes straight to the lottery dialog.
     */
    private void handleLotteryResult(final Intent data) {
        final String artInfoIds = data.getStringExtra("supplierId");
        if (artInfoIds != null && !StringUtils.isEmpty(artInfoIds) && !artInfoIds.equals("0")) {
            DistributeDialog g1 = new DistributeDialog(OrderInfoActivity.this);
            //执行弹窗
            g1.setDismissLisner(new DistributeDialog.DistributeListener() {
                @Override
                public void onClickClose() {
                    showChoujiangDialog(data);
                }

                @Override
                public void onQuXuanGou() {
                    data.getStringExtra("supplierId");
                    Intent intent = new Intent(OrderInfoActivity.this, MainWeexActivity.class);
                    startActivity(intent);
                }
            });
            g1.setCanceledOnTouchOutside(false);
            g1.show();
        } else {
            showChoujiangDialog(data);
        }

    }


}
