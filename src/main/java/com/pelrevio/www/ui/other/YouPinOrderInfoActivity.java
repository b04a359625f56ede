/*
 * Shows one order's details. fillData posts the order request, and fillOrderInfo renders prices,
 * payment, contact, the goods list and the status-driven bottom buttons, while side requests
 * decide the red-pack float button, the red-pack or discount dialogs and the invite image. Button
 * taps route through handleButtonAction to the pay, cancel, confirm, delay or customer-service
 * flows, and most of these reload through fillData on success. A QR dialog counts down from the
 * pay time on a shared Timer whose ticks change remainingMinutes and remainingSeconds through
 * CountdownTick. A Handler retries checkShareRedPack once a second up to five times, and
 * DummyModel events restart that loop and reload the order.
 */
package com.pelrevio.www.ui.other;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.callback.OkListener;
import app.event.DummyModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MutiOrderGoodsAdapter;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.MutiOrderItemEntity;
import com.pelrevio.www.bean.ShareRedPackBean;
import com.pelrevio.www.bean.SupportFriendsBean;
import com.pelrevio.www.bean.SweepCouponBean;
import com.pelrevio.www.bean.YouPinOrderInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.CommonView;
import com.pelrevio.www.view.DingDanXiangQingView;
import com.pelrevio.www.view.DiscountDialog;
import com.pelrevio.www.view.DragFloatActionButton;
import com.pelrevio.www.view.PeiSongJinDuView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.dialog.PayDialog;
import com.pelrevio.www.view.dialog.ShareRedPackDialog;
import com.pelrevio.www.view.share.CancelOrderPopup;
import com.ypy.eventbus.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class YouPinOrderInfoActivity extends BasicActivity implements View.OnClickListener {

    @BindView(R.id.rl_youpin_orderinfo)
    RelativeLayout rlYoupinOrderinfo;
    @BindView(R.id.tv_shopname)
    TextView tv_shopname;
    @BindView(R.id.ll_food)
    LinearLayout ll_food;
    @BindView(R.id.tv_total_goods)
    TextView tv_total_goods;
    @BindView(R.id.iv_expand_unExpand)
    ImageView iv_expand_unExpand;
    @BindView(R.id.rl_expand_unExpand)
    RelativeLayout rl_expand_unExpand;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_expend_unExpand)
    TextView tv_expend_unExpand;
    @BindView(R.id.cv_order_number)
    CommonView cv_order_number;
    @BindView(R.id.cv_time)
    CommonView cv_time;
    @BindView(R.id.cv_people)
    CommonView cv_people;
    @BindView(R.id.cv_address)
    CommonView cv_address;
    @BindView(R.id.cv_all_money)
    TextView cv_all_money;
    @BindView(R.id.cv_youhui_money)
    TextView cv_youhui_money;
    @BindView(R.id.cv_distribution)
    TextView cv_distribution;
    @BindView(R.id.cv_real_money)
    TextView cv_real_money;
    @BindView(R.id.common_order_cancel)
    CommonView mCommonOrderCancel;
    @BindView(R.id.ll_orderinfo_canceledcanc)
    LinearLayout mLlOrderinfoCanceledcanc;
    /**
     * Set only by a successful load in fillOrderInfo and null until then, so the copy and waybill
     * listeners check it before use.
     */
    private YouPinOrderInfo.OrderInfoBean orderInfo;
    /**
     * Copied from the loaded orderInfo and sent by confirmReceipt and cancelOrder; it is null
     * before the first successful load.
     */
    private String supOrderFormId;
    @BindView(R.id.tv_pay_type_name)
    TextView tv_pay_type_name;
    @BindView(R.id.common_pay_type)
    ImageView common_pay_type;
    @BindView(R.id.ddxqv_youpinorderinfo_ddxqv)
    DingDanXiangQingView mBottomButtons;
    @BindView(R.id.psjdv_youpinorderinfo_peisongjindu)
    PeiSongJinDuView mPeiSongJinDu;
    private Unbinder unbinder;
    @BindView(R.id.ll_de)
    LinearLayout ll_de;
    @BindView(R.id.tv_express_number)
    TextView tv_express_number;
    private ImageView qrCodeImage;
    /**
     * Rebuilt on each showQrCodeDialog call. It is package-private because CountdownTick dismisses
     * it on expiry.
     */
    AlertDialog qrDialog;
    @BindView(R.id.two_code)
    ImageView two_code;
    private MutiOrderGoodsAdapter orderGoodsAdapter;
    private CancelOrderPopup cancelPopup;
    /**
     * The one task currently scheduled on timer. startCountdown cancels it before scheduling a
     * replacement, so only one task ticks each second.
     */
    private TimerTask countdownTask;
    /**
     * Intent extras read in initView. canDelayConfirm decides whether showDelayConfirmDialog asks
     * for confirmation or only shows notice. parentSupOrderFormId is the id delayReceipt sends,
     * which is separate from supOrderFormId.
     */
    private String canDelayConfirm = "";
    private String notice = "";
    private String parentSupOrderFormId = "";
    //是否已经延时收货
    private String hadDelay = "";
    /**
     * QR validity in minutes, taken from the first order bean shown. 0 means not yet set, so later
     * dialogs keep the first value.
     */
    private int qrTimeLimit = 0;
    /**
     * Seconds per minute, used to turn elapsedSeconds into remaining seconds; showQrCodeDialog
     * sets it to 60.
     */
    private int countdownLimit = 0;
    /**
     * Time since payment as split by showQrCodeDialog; for example, 125,000 ms gives 2 minutes and
     * 5 seconds.
     */
    private int elapsedSeconds = 0;
    private int elapsedMinutes = 0;
    @BindView(R.id.dragFloatActionButton)
    DragFloatActionButton dragFloatActionButton;
    /**
     * Seeded from the intent, then overwritten by each red-pack response that arrives. The float
     * button opens a dialog on whatever value it holds when tapped.
     */
    private ShareRedPackBean shareRedPackBean;
    //邀请好友
    @BindView(R.id.iv_invite_friends)
    ImageView iv_invite_friends;


    /**
     * Read from the intent and sent by the detail, red-pack, pay and customer-service calls, under
     * the keys supOrderFormId or orderID, and used as the log pageCode.
     */
    private String orderId;
    @BindView(R.id.ll_balance_pay)
    LinearLayout ll_balance_pay;
    @BindView(R.id.ll_common_pay)
    LinearLayout ll_common_pay;
    @BindView(R.id.tv_balance_price)
    TextView tv_balance_price;
    @BindView(R.id.tv_copy_orderId)
    TextView tv_copy_orderId;
    @BindView(R.id.tv_youpinorderinfo_zifufangshi)
    TextView mZhiFuFangShi;
    @BindView(R.id.ll_youpingdianpu)
    LinearLayout ll_youpingdianpu;
    @BindView(R.id.ll_orderinfo_reund)
    LinearLayout mLlOrderinfoReund;
    @BindView(R.id.tv_orderinfo_reund)
    TextView tvOrderinfoReund;

    /**
     * Starts four independent requests with no ordering between them: the order detail (behind a
     * loading dialog, rendered by fillOrderInfo), the order red-pack flag, the general red-pack
     * check and the invite image. checkShareRedPack fires a fifth. Replies may arrive in any
     * order, and both red-pack paths write shareRedPackBean.
     */
    @Override
    public void fillData() {
        super.fillData();
        String path = ApiUrls.superiorOrderInfo;
        HttpHelpImp httpHelp = new HttpHelpImp(context, path);
        Map<String, String> map = new HashMap<>();
        // The detail endpoint keys the order as supOrderFormId but receives this screen's orderId
        // value.
        map.put("supOrderFormId", orderId);
        httpHelp.setPostParams("requestmodel", map);
        final Dialog loading = CommonUtils.getLoading(YouPinOrderInfoActivity.this);
        loading.show();
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onFail(int code, String path) {
                // Both outcomes dismiss the loading dialog before doing anything else.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                CommonUtils.Toast("服务器连接失败");
            }

            @Override
            public void onSuccess(int code, String path) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The response body arrives in the parameter named path.
                fillOrderInfo(path);
            }
        });
        //SHARE_RED_PACK
        checkShareRedPack();

        Map<String, Object> map_new = new HashMap<>(16);
        map_new.put("orderID", orderId);
        // orderType "2" is sent as given, and the reply only toggles the draggable red-pack
        // button.
        map_new.put("orderType", "2");
        OkHttpManager.getInstance(this).post(ApiUrls.orderShareRedPack, map_new, new OkHttpManager.ResultCallback<ShareRedPackBean>() {
            @Override
            public void onResponse(ShareRedPackBean bean) {
                shareRedPackBean = bean;
                // A null reply still clears shareRedPackBean but leaves the button's visibility
                // unchanged.
                if (shareRedPackBean != null) {
                    if ("success".equals(shareRedPackBean.getOp_flag()) && "true".equals(shareRedPackBean.getEnable())) {
                        dragFloatActionButton.setVisibility(View.VISIBLE);
                    } else {
                        dragFloatActionButton.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) { }
        });

        //获取分享红包
        OkHttpManager.getInstance(this).post(ApiUrls.shareRedPack, null, new OkHttpManager.ResultCallback<ShareRedPackBean>() {
            @Override
            public void onResponse(ShareRedPackBean bean) {

                try {
                    if ("success".equals(bean.getOp_flag())) {
                        shareRedPackBean = bean;
                        if ("true".equals(bean.getEnable())) {
                            //避免分享回来重复弹红包
                            if (!AppPreferences.getValueByKey("SHARE_RED_PACK").equals(shareRedPackBean.getOrderID())) {
                                AppPreferences.setValueWithKey("SHARE_RED_PACK", shareRedPackBean.getOrderID());
                                ShareRedPackDialog shareRedPackDialog = new ShareRedPackDialog(YouPinOrderInfoActivity.this, bean);
                                shareRedPackDialog.showDefault();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception here, including one from a null bean, is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });


        //获取邀请好友图片
        OkHttpManager.getInstance(this).post(ApiUrls.Friends.supportFriends, null, new OkHttpManager.ResultCallback<SupportFriendsBean>() {
            @Override
            public void onError(Call call, Exception e) {
                iv_invite_friends.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SupportFriendsBean obj) {
                // A failure or a non-success reply hides the invite image. Only the flag "1" shows
                // it and loads the returned image URL into it.
                if ("success".equals(obj.getOp_flag())) {
                    if ("1".equals(obj.getOrderDetailInviteFriendsImgShow())) {
                        iv_invite_friends.setVisibility(View.VISIBLE);
                        GlideUtils.LoadGlideCustom(YouPinOrderInfoActivity.this, obj.getOrderDetailInviteFriendsImg(), iv_invite_friends);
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
     * Backing list shared with orderGoodsAdapter; fillOrderInfo clears and refills it on each
     * successful load.
     */
    List<MutiOrderItemEntity> goodsItems = new ArrayList<>();

    /**
     * Reads every intent extra before inflating the layout, binds the views, and creates the
     * adapter and cancel popup that fillOrderInfo and setListener rely on.
     */
    @Override
    public void initView() {
        super.initView();
        shareRedPackBean = (ShareRedPackBean) getIntent().getSerializableExtra("shareRedPackBean");
        orderId = getIntent().getStringExtra("orderId");
        canDelayConfirm = getIntent().getStringExtra("canDelayConfirm");
        notice = getIntent().getStringExtra("notice");
        parentSupOrderFormId = getIntent().getStringExtra("supOrderFormId");
        hadDelay=getIntent().getStringExtra("hadDelay");

        if (getIntent().getIntExtra("order_from", 0) == 1) {
            // Orders opened with order_from 1 start the red-pack retry loop one second later; see
            // retryHandler.
            retryHandler.sendEmptyMessageDelayed(2, 1_000);
        }

        setContentView(R.layout.activity_youpin_orderinfo);
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);

        // Gives the invite image full width and a height scaled by ScreenUtils from 200.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getRelHeight(200));
        iv_invite_friends.setLayoutParams(lp);

        // Paired with unregister in onDestroy. While the activity is registered, posted DummyModel
        // events reach onEvent.
        EventBus.getDefault().register(this);
        //此处只显示4
        mPeiSongJinDu.setDeletTV(4);
        //商品列表
        orderGoodsAdapter = new MutiOrderGoodsAdapter(this, goodsItems);
        // Vertical scrolling is turned off, so the goods list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(orderGoodsAdapter);
        // Created here because setListener attaches its cancel listener to this popup and would
        // throw on null.
        cancelPopup = new CancelOrderPopup(this);
    }

    /**
     * Shows the cancel-reason popup. A newly created popup is anchored below the root layout, and
     * an existing one is centred. The background alpha is set to 0.4 in both cases. The chosen
     * reason reaches cancelOrder through the listener set in setListener.
     */
    public void isCancelOrder() {
        if (cancelPopup == null) {
            cancelPopup = new CancelOrderPopup(this);
            cancelPopup.showAsDropDown(rlYoupinOrderinfo);
        } else {
            cancelPopup.showAtLocation(rlYoupinOrderinfo, Gravity.CENTER, 0, 0);
        }
        cancelPopup.backgroundAlpha(0.4f);
    }


    /**
     * Handles the two views registered in setListener. The float button opens a dialog on whatever
     * shareRedPackBean holds at that moment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_invite_friends://邀请好友
                Intent intent1 = new Intent(this, ShareWeiX.class);
                intent1.putExtra("advertUrl", ApiUrls.inviteFriendsUrl);
                // needAddParam is passed as the string "false", not as a boolean extra.
                intent1.putExtra("needAddParam", "false");
                startActivity(intent1);
                break;
            case R.id.dragFloatActionButton:
                ShareRedPackDialog shareRedPackDialog = new ShareRedPackDialog(this, shareRedPackBean);
                shareRedPackDialog.showDefault();
                break;
            default:
                break;
        }
    }


    /**
     * Undoes the EventBus registration and the ButterKnife binding made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Drives the red-pack retry loop with message 2. Each delivery calls checkShareRedPack and
     * reposts itself one second later while retryCount is below 5. Starting from 0 that gives five
     * checks, one per second. checkShareRedPack sets retryCount to 6 to end the loop early.
     * Messages are dropped once the activity is finishing.
     */
    @SuppressLint("HandlerLeak")
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 2:
                    if (retryCount < 5) {
                        retryCount++;
                        checkShareRedPack();
                        retryHandler.sendEmptyMessageDelayed(2, 1_000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Never reset. A loop restarted by onEvent after five retries stops at once, and every retry
     * chain counts against this one value.
     */
    private int retryCount = 0;

    /**
     * Called by EventBus for each posted DummyModel, including the one delayReceipt posts on
     * success. It restarts the retry loop and reloads the screen. If a loop is already running, a
     * second chain of messages runs alongside it.
     */
    public void onEvent(DummyModel dm) {
        retryHandler.sendEmptyMessageDelayed(2, 1_000);
        fillData();
    }

    /**
     * When isAssistActivityOnTop reports the named AssistActivity on top of the task, this
     * activity is relaunched with CLEAR_TOP, so activities above it in the task are closed, and
     * with no transition animation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isAssistActivityOnTop()) {
            Intent intent3 = new Intent(this, YouPinOrderInfoActivity.class);
            intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent3.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent3);
        }
    }

    /**
     * Must run after initView, since it dereferences cancelPopup and the bound views.
     */
    @Override
    public void setListener() {
        super.setListener();
        dragFloatActionButton.setOnClickListener(this);
        iv_invite_friends.setOnClickListener(this);
        tv_copy_orderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                if (orderInfo != null) {
                    // Copies supOrderFormNo, not orderId, and does nothing before the first
                    // successful load.
                    ClipData mClipData = ClipData.newPlainText("ordernumber", orderInfo.getSupOrderFormNo());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    CommonUtils.Toast("已复制您的订单账号");
                }
            }
        });
        ll_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a loaded order. fillOrderInfo hides this row when the waybill number is
                // blank.
                if (orderInfo != null) {
                    Intent intent = new Intent(YouPinOrderInfoActivity.this, DeliveProcessActivity.class);
                    intent.putExtra("companyName", orderInfo.getCompanyName());
                    intent.putExtra("wayBillNumber", orderInfo.getWayBillNumber());
                    startActivity(intent);
                }
            }
        });

        cancelPopup.setCancelListener(new CancelOrderPopup.CancelListener() {
            @Override
            public void onBackClick(String reason) {
                cancelOrder(reason);
            }
        });
    }


    /**
     * Asks ActivityManager for the single most recent task and compares its top activity with this
     * package and the AssistActivity class name. An empty task list returns false.
     */
    private boolean isAssistActivityOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            ActivityManager.RunningTaskInfo info = tasks.get(0);
            if (topActivity.getPackageName().equals(getPackageName()) && topActivity.getClassName().equals("com.tencent.connect.common.AssistActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the base class's log fields. pageCode takes orderId, which stays null until initView
     * has read the intent.
     */
    @Override
    public void setUserLogData() {
        pageId = "spOrderDetail";
        isLoading = isNeedUpLoadUserLog(pageId);//控制此界面是否进行日志收集 true为收集
        hasLoggedUser = isAtOnce(pageId);//是否即时上传
        pageCode = orderId;
        pageTitle = getPageName(pageId);
    }


    /**
     * Builds and shows a new QR dialog on each call and measures the time since payment against
     * the server's own clock. The countdown starts only when the bean has a non-zero qRtime. The
     * success button asks the server whether the coupon has been scanned.
     */
    private void showQrCodeDialog(final YouPinOrderInfo.OrderInfoBean bean) {

        // On a parse failure only the stack trace is logged, and any value not yet parsed stays 0
        // and feeds straight into period.
        long current = 0, payTime = 0;
        try {
            current = CommonUtils.stringToLong(bean.getServerTime(), "yyyy-MM-dd HH:mm:ss");
            payTime = CommonUtils.stringToLong(bean.getPayTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long period = current - payTime;
        // Example: a period of 125,000 ms gives 125,000 % 60,000 / 1,000 = 5 seconds and 125,000 %
        // 3,600,000 / 60,000 = 2 minutes. Whole hours fall away in the modulo.
        elapsedSeconds = (int) (period % (1000 * 60) / 1000);

        elapsedMinutes = (int) (period % (1000 * 60 * 60) / (1000 * 60));


        // Only the first bean's qRtime is kept, and later calls reuse it.
        if (qrTimeLimit == 0) {
            qrTimeLimit = bean.getqRtime();
        }
        countdownLimit = 60;

        qrDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_youpin_qrcode, null);
        qrDialog.setCanceledOnTouchOutside(true);
        qrDialog.setView(view);
        // The timer views are fields because CountdownTick writes minuteView and secondView every
        // second.
        minuteView = (TextView) view.findViewById(R.id.minute);
        minutesView = (TextView) view.findViewById(R.id.minutes);
        secondView = (TextView) view.findViewById(R.id.second);
        secondsView = (TextView) view.findViewById(R.id.seconds);
        qrCodeImage = view.findViewById(R.id.or_code);
        Button success = (Button) view.findViewById(R.id.success);
        Button cancle = (Button) view.findViewById(R.id.cancle);
        countTimerView = (TextView) view.findViewById(R.id.count_timer);
        // A qRtime of 0 hides all five timer views and starts no countdown.
        if (bean.getqRtime() == 0) {
            countTimerView.setVisibility(View.GONE);
            minuteView.setVisibility(View.GONE);
            minutesView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
            secondsView.setVisibility(View.GONE);
        } else {
            startCountdown(bean);
        }
        // The QR image comes from the coupon's encoderQRCode, so the bean must carry a
        // superiorCoupon.
        GlideUtils.LoadGlideBitmap(this, bean.getSuperiorCoupon().getEncoderQRCode(), qrCodeImage);
        // Asks sweepCoupon about this order. Mark 0 shows a retry toast. Mark 1 closes the dialog,
        // hides the QR icon and reloads the order. Any other mark, or a null parse, does nothing.
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = ApiUrls.sweepCoupon;
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getSupOrderFormId());
                HttpHelpImp httpHelp = new HttpHelpImp(context, path);
                httpHelp.setPostParams("requestmodel", map);
                HttpManager.httpPost(httpHelp, YouPinOrderInfoActivity.this, new OkHttpListener() {
                    @Override
                    public void onSuccess(int code, String path) {
                        SweepCouponBean bean = JSON.parseObject(path, SweepCouponBean.class);
                        if (bean==null)return;
                        if (bean.getMark() == 0) {
                            CommonUtils.Toast("扫码失败，请重新扫描");
                        } else if (bean.getMark() == 1) {
                            qrDialog.dismiss();
                            two_code.setVisibility(View.GONE);
                            fillData();
                        }

                    }
                });
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrDialog.dismiss();
            }
        });
        qrDialog.show();
    }

    /**
     * Posts confirmReceipt for supOrderFormId, so it needs a loaded order. Success shows a toast
     * and reloads the screen. A failure reply shows its info text or a fallback message.
     */
    private void confirmReceipt() {
        String path = ApiUrls.confirmReceipt;
        HashMap<String, String> map = new HashMap<>();
        map.put("supOrderFormId", supOrderFormId);
        //网络请求
        HttpHelpImp httpHelp = new HttpHelpImp(context, path);
        httpHelp.setPostParams("requestmodel", map);
        Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String path) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // Of AddressFive, only the op_flag and info fields are read here.
                AddressFive goods = JSON.parseObject(path, AddressFive.class);
                if ("success".equals(goods.getOp_flag())) {
                    CommonUtils.Toast("已确认收货");
                    fillData();
                } else {
                    CommonUtils.Toast(StringUtils.isBlank(goods.getInfo()) ? "订单异常" : goods.getInfo());
                }
            }

            @Override
            public void onFail(int code, String path) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                CommonUtils.Toast("服务器连接失败");
            }
        });
    }


    /**
     * Requests the general red pack. A success reply with a blank shareGoodsName may show the
     * red-pack dialog, once per order ID. A non-blank shareGoodsName shows a DiscountDialog
     * instead and sets retryCount to 6, past the limit of 5, so retryHandler stops calling this. A
     * non-success reply leaves shareRedPackBean unchanged.
     */
    private void checkShareRedPack() {
        //获取分享红包
        OkHttpManager.getInstance(this).post(ApiUrls.shareRedPack, null, new OkHttpManager.ResultCallback<ShareRedPackBean>() {
            @Override
            public void onResponse(final ShareRedPackBean bean) {
                try {
                    if ("success".equals(bean.getOp_flag())) {
                        shareRedPackBean = bean;
                        if (StringUtils.isBlank(shareRedPackBean.getShareGoodsName())) {
                            try {
                                if ("true".equals(bean.getEnable())) {
                                    //避免分享回来重复弹红包
                                    if (!AppPreferences.getValueByKey("SHARE_RED_PACK").equals(shareRedPackBean.getOrderID())) {
                                        AppPreferences.setValueWithKey("SHARE_RED_PACK", shareRedPackBean.getOrderID());
                                        // Skips the dialog when the activity is finishing or
                                        // destroyed, since a dialog needs a live window.
                                        if (isFinishing() || isDestroyed()) {
                                            return;
                                        }
                                        ShareRedPackDialog shareRedPackDialog = new ShareRedPackDialog(YouPinOrderInfoActivity.this, bean);
                                        shareRedPackDialog.showDefault();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            retryCount = 6;
                            DiscountDialog dialog = new DiscountDialog(YouPinOrderInfoActivity.this, shareRedPackBean.getShareGoodsName());
                            dialog.showDefault();


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * These views are only hidden, and only when qRtime is 0.
     */
    private TextView minutesView;
    private TextView secondsView;
    private TextView countTimerView;

    /**
     * Opens customer service for orderId through AliPayHelper's keFu.
     */
    private void contactCustomerService() {
        new AliPayHelper().keFu(this,orderId);
    }

    /**
     * Opens the pay dialog with the amount read back from cv_real_money's text, so it receives the
     * full label that fillOrderInfo wrote (prefix plus payable price). The type string "Superoir"
     * is passed as given.
     */
    private void callSuperior() {
        PayDialog dialog = new PayDialog(this, orderId, cv_real_money.getText().toString(), "Superoir");
        dialog.show();
    }

    /**
     * OK leads to confirmReceipt, and cancel does nothing.
     */
    private void showConfirmReceiptDialog() {
        new OkCancelDialog(this, "我已收到商品并签收，确认无误？", null, new OkCancelDialog.OkCancelListener() {
            @Override
            public void clickOk() {
                confirmReceipt();
            }

            @Override
            public void clickcancle() {

            }
        });
    }

    private void hideBottomButtons() {
        mBottomButtons.setVisibility(View.GONE);
    }

    /**
     * Three-button layout. Positions 0, 1 and 2 map to action codes 7 (delay), 4 (customer
     * service) and 5 (confirm receipt). Unlike showSingleButton and showDoubleButtons, these taps
     * are not filtered by isFastClick.
     */
    private void showReceiveButtons() {
        mBottomButtons.setVisibility(View.VISIBLE);
        mBottomButtons.setData(new boolean[]{true, true, true}, new String[]{"延长收货", "快速售后", "确认收货"}, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void t1, Integer pos) {

                switch (pos) {
                    case 0:
                        handleButtonAction(7);
                        break;
                    case 1:
                        handleButtonAction(4);
                        break;
                    case 2:
                        handleButtonAction(5);
                        break;
                }
            }
        });
    }

    //快速售后
    private void showAfterSaleButtons() {
        // The middle slot is disabled with a null label, and positions 0 and 2 map to codes 4 and
        // 5.
        mBottomButtons.setVisibility(View.VISIBLE);
        mBottomButtons.setData(new boolean[]{true, false, true}, new String[]{"快速售后", null, "确认收货"}, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void t1, Integer pos) {
                switch (pos) {
                    case 0:
                        handleButtonAction(4);
                        break;
                    case 2:
                        handleButtonAction(5);
                        break;
                }
            }
        });
    }

    /**
     * A null canDelayConfirm (missing extra) does nothing. "true" asks for confirmation, with
     * notice as the message, before delayReceipt runs. Any other value only shows notice as a
     * toast.
     */
    private void showDelayConfirmDialog() {
        if (canDelayConfirm == null) {
            return;
        }
        if (canDelayConfirm.equals("true")) {
            new OkCancelDialog(this, notice, null, new OkCancelDialog.OkCancelListener() {
                @Override
                public void clickOk() {
                    delayReceipt();
                }

                @Override
                public void clickcancle() {

                }
            });
        } else {
            CommonUtils.Toast(notice);
        }
    }

    /**
     * 修改二维码状态
     */
    final void refreshCouponStatus(YouPinOrderInfo.OrderInfoBean bean) {
        // Posts the same sweepCoupon request as the dialog's success button, and only mark 1 hides
        // the QR icon. Called after each load that has an orderInfo and when the countdown
        // expires.
        String path = ApiUrls.sweepCoupon;
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getSupOrderFormId());
        HttpHelpImp httpHelp = new HttpHelpImp(context, path);
        httpHelp.setPostParams("requestmodel", map);
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String path) {
                SweepCouponBean bean = JSON.parseObject(path, SweepCouponBean.class);
                Log.i(className, "onSuccess: " + bean.getMark());
                if (bean.getMark() != 0 && bean.getMark() == 1) {
                    two_code.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * detail is read before op_flag is checked, so a failed response must still carry orderInfo.
     * The QR handling after the branch runs for both outcomes; its status check needs an orderInfo
     * from a successful load.
     */
    private void fillOrderInfo(String path) {
        YouPinOrderInfo info = JSON.parseObject(path, YouPinOrderInfo.class);
        // detail comes from this response even when op_flag fails, and the two_code click listener
        // below captures it.
        final YouPinOrderInfo.OrderInfoBean detail = info.getOrderInfo();

        // A null refund note hides its row. Any other value, including empty, is shown as text.
        if (detail.getOutOfStockOpAfterInfo()==null){
            mLlOrderinfoReund.setVisibility(View.GONE);
        }else{
            mLlOrderinfoReund.setVisibility(View.VISIBLE);
            tvOrderinfoReund.setText(detail.getOutOfStockOpAfterInfo());
        }
        if ("success".equals(info.getOp_flag())) {
            orderInfo = info.getOrderInfo();
            final List<YouPinOrderInfo.OrderInfoBean.SupGoodsListBean> supGoodsList = orderInfo.getSupGoodsList();
            // A missing goods list returns before the QR handling below, so two_code keeps its
            // earlier state and listener.
            if (supGoodsList == null) {
                return;
            }

            supOrderFormId = orderInfo.getSupOrderFormId();
            tv_shopname.setText(orderInfo.getSupplierName());
            cv_all_money.setText("¥" + orderInfo.getTotalPrice());
            cv_youhui_money.setText("-¥" + orderInfo.getDiscountPrice());
            cv_distribution.setText("¥" + orderInfo.getShipPrice());
            cv_real_money.setText("实付¥" + orderInfo.getPayablePrice());

            //--------------此处显示支付类别-----------------------
            int payWay = 0;
            // Maps the pay name to an icon. Unmatched names leave payWay at 0, and the icon is
            // then hidden below.
            switch (orderInfo.getPayName()) {
                case "支付宝":
                    payWay = R.drawable.order_z;
                    break;
                case "微信支付":
                    payWay = R.drawable.order_w;
                    break;
                case "招行一网通":
                    payWay = R.drawable.order_y;
                    break;
            }

            //余额支付的金额为空或者等于0的处理
            if (orderInfo.cardPrice != null) {
                // A card amount of 0 hides the balance row. Rows hidden here are not made visible
                // again by later loads, and non-numeric amounts throw NumberFormatException.
                if (Float.parseFloat(orderInfo.cardPrice) == 0) {
                    ll_balance_pay.setVisibility(View.GONE);
                }
            }
            // A non-zero card amount with a payment of 0 hides the other payment row. For example,
            // cardPrice "12.5" with payPrice "0" leaves only the balance row.
            if (orderInfo.payPrice != null && orderInfo.cardPrice != null) {
                if (Float.parseFloat(orderInfo.cardPrice) != 0 && Float.parseFloat(orderInfo.payPrice)==0){
                    ll_common_pay.setVisibility(View.GONE);
                }
            }


            // The suffix added here is removed again just below when the pay name is the unpaid
            // marker.
            tv_pay_type_name.setText(orderInfo.getPayName() + "支付");
            mZhiFuFangShi.setText("¥" + orderInfo.payPrice);
            tv_balance_price.setText("¥" + orderInfo.cardPrice);

            if ("未支付".equals(orderInfo.getPayName())) {
                tv_pay_type_name.setText(orderInfo.getPayName());
            }

            //------------------------------------------
            if (payWay > 0) {
                common_pay_type.setVisibility(View.VISIBLE);
                common_pay_type.setImageResource(payWay);
            } else {
                common_pay_type.setVisibility(View.GONE);
            }
            cv_order_number.setSecondString(orderInfo.getSupOrderFormNo());
            cv_time.setSecondString(orderInfo.getAddTime());
            // A missing name becomes empty, and gender "1" or "2" adds an honorific, so the row
            // reads name, honorific, telephone.
            String name = StringUtils.isEmpty(orderInfo.getTrueName()) ? "" : orderInfo.getTrueName();
            String sex = "";
            if ("1".equals(orderInfo.gender)) {
                sex = " 先生 ";
            } else if ("2".equals(orderInfo.gender)) {
                sex = " 女士 ";
            }
            cv_people.setSecondString(name + sex + orderInfo.getTelephone());
            cv_address.setSecondString(orderInfo.getAddressInfo());

            // A blank waybill hides the row that opens DeliveProcessActivity.
            if (StringUtils.isBlank(orderInfo.getWayBillNumber())) {
                ll_de.setVisibility(View.GONE);
            } else {
                tv_express_number.setText(orderInfo.getWayBillNumber());
                tv_express_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                tv_express_number.getPaint().setAntiAlias(true);
            }

            // Both ll_food and the adapter list are cleared, so repeated loads do not duplicate
            // goods.
            ll_food.removeAllViews();
            goodsItems.clear();
            int totalGoodsNum = 0;

            int size = supGoodsList.size();
            // Null entries are skipped but still count toward size. Counts are summed, so "2" and
            // "3" give 5. A non-numeric count throws NumberFormatException.
            for (int i = 0; i < size; i++) {
                YouPinOrderInfo.OrderInfoBean.SupGoodsListBean itemEntity = supGoodsList.get(i);
                if (itemEntity == null) {
                    continue;
                }
                totalGoodsNum += Integer.parseInt(itemEntity.getCount());
                MutiOrderItemEntity item = new MutiOrderItemEntity(3, itemEntity);
                goodsItems.add(item);
            }
            tv_total_goods.setText(String.format("共%s件", totalGoodsNum));
            // With more than four entries, a toggle flips the adapter's close flag and swaps the
            // label and arrow. With four or fewer, the flag is cleared and the toggle hidden.
            if (size > 4) {
                rl_expand_unExpand.setVisibility(View.VISIBLE);
                rl_expand_unExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderGoodsAdapter.isClose()) {
                            orderGoodsAdapter.setClose(false);
                            tv_expend_unExpand.setText("点击收起");
                            iv_expand_unExpand.setImageDrawable(getResources().getDrawable(R.drawable.order_upper));
                        } else {
                            orderGoodsAdapter.setClose(true);
                            tv_expend_unExpand.setText("显示全部");
                            iv_expand_unExpand.setImageDrawable(getResources().getDrawable(R.drawable.order_lower));
                        }
                        orderGoodsAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                orderGoodsAdapter.setClose(false);
                rl_expand_unExpand.setVisibility(View.GONE);
            }
            // The adapter receives the status and the refilled list, and then updateOrderStatus
            // sets the progress bar and buttons.
            orderGoodsAdapter.setStatus(orderInfo.getOrderStatus());
            orderGoodsAdapter.setNewData(goodsItems);
            updateOrderStatus(orderInfo.getOrderStatus(), orderInfo);
        } else {
            // A failed load shows the reply's info text, or a fallback toast.
            CommonUtils.Toast(StringUtils.isBlank(info.getInfo()) ? "取消订单失败" : info.getInfo());
        }
        // A null QR payload hides the icon; otherwise its visibility stays as it was.
        if (detail.getSuperiorCoupon().encoderQRCode==null){//二维码信息为空，隐藏掉
            two_code.setVisibility(View.GONE);
        }
        two_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrCodeDialog(detail);
            }
        });
        // After a failed load, orderInfo may still hold an earlier successful one. Both calls can
        // only hide the icon.
        if (orderInfo != null) {
            refreshCouponStatus(orderInfo);
            updateQrVisibility(orderInfo);
        }
    }

    /**
     * remainingMinutes and remainingSeconds are computed only while they are 0, so reopening the
     * dialog mid-countdown continues from the running values. Example: qrTimeLimit 15 with 2 min 5
     * s elapsed gives 15 - 2 - 1 = 12 minutes and 60 - 5 = 55 seconds, 775 seconds in all, which
     * is 900 - 125.
     */
    private void startCountdown(YouPinOrderInfo.OrderInfoBean bean) {
        if (remainingMinutes == 0) {
            remainingMinutes = qrTimeLimit - elapsedMinutes - 1;
        }
        if (remainingSeconds == 0) {
            remainingSeconds = countdownLimit - elapsedSeconds;
        }
        // Cancelling the old task keeps a single task ticking. The first tick fires after one
        // second, then one follows every second.
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        countdownTask = new CountdownTask(this, bean);
        timer.schedule(countdownTask, 1000L, 1000L);
    }

    /**
     * One Timer thread shared by every countdown; CountdownTick cancels it when time runs out.
     */
    Timer timer = new Timer();

    /**
     * Package-private so CountdownTick can decrement them. A value of 0 also means "not yet
     * computed" to startCountdown.
     */
    int remainingMinutes = 0;
    int remainingSeconds = 0;

    /**
     * Parses the status and sets the progress step, bottom buttons and cancel-info row. For
     * example, "35" gives step 3 with the three receive buttons, or the after-sale pair when
     * hadDelay is "true". 108 behaves like 35, and 16 like 20. Unknown codes hide the buttons, and
     * non-numeric text throws NumberFormatException.
     */
    private void updateOrderStatus(String status, YouPinOrderInfo.OrderInfoBean orderInfo) {
        int code = Integer.parseInt(status);
        switch (code) {
            // Status 0 gives step 7, no buttons, a hidden QR icon and the cancel-info row showing
            // state_info.
            case 0:
                mPeiSongJinDu.setJinDu(7);
                hideBottomButtons();
                two_code.setVisibility(View.GONE);
                mLlOrderinfoCanceledcanc.setVisibility(View.VISIBLE);
                mCommonOrderCancel.setSecondString(orderInfo.getState_info());
                break;
            // Status 10 shows cancel (code 6) and pay (code 3).
            case 10:
                mPeiSongJinDu.setJinDu(0);
                showDoubleButtons("取消订单", "立即付款", 6, 3);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);

                break;
            case 16:
            case 20:
                mPeiSongJinDu.setJinDu(1);
                showSingleButton("取消订单", 6);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);

                break;
            // Status 30 gives step 2 with no buttons.
            case 30:
                mPeiSongJinDu.setJinDu(2);
                hideBottomButtons();
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;
            case 35:
                mPeiSongJinDu.setJinDu(3);
                if("true".equals(hadDelay)){
                    showAfterSaleButtons();
                }else {
                    showReceiveButtons();
                }
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;
            // Status 50 shows only customer service (code 4).
            case 50:
                mPeiSongJinDu.setJinDu(5);
                showSingleButton("快速售后", 4);
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;
            case 8:
                mPeiSongJinDu.setJinDu(6);
                hideBottomButtons();
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;
            case 108:
                mPeiSongJinDu.setJinDu(3);
                if("true".equals(hadDelay)){
                    showAfterSaleButtons();
                }else {
                    showReceiveButtons();
                }
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;
            default:
                hideBottomButtons();
                mLlOrderinfoCanceledcanc.setVisibility(View.GONE);
                break;

        }

    }


    /**
     * Sends parentSupOrderFormId from the intent, not the loaded supOrderFormId. On success it
     * switches to the after-sale buttons and posts DummyModel. This registered activity also
     * receives that event through onEvent, which restarts the retry loop and reloads the order.
     */
    private void delayReceipt() {
        String path = ApiUrls.delayReceipt;
        HashMap<String, String> map = new HashMap<>();
        map.put("supOrderFormId", parentSupOrderFormId);
        //网络请求
        HttpHelpImp httpHelp = new HttpHelpImp(context, path);
        httpHelp.setPostParams("requestmodel", map);
        Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String path) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AddressFive goods2 = JSON.parseObject(path, AddressFive.class);
                if ("success".equals(goods2.getOp_flag())) {
                    CommonUtils.Toast("已延时收货");
                    showAfterSaleButtons();
                    EventBus.getDefault().post(new DummyModel());
                } else {
                    CommonUtils.Toast(StringUtils.isBlank(goods2.getInfo()) ? "订单异常" : goods2.getInfo());
                }

            }

            @Override
            public void onFail(int code, String path) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                CommonUtils.Toast("服务器连接失败");
            }
        });

    }


    /**
     * Sends supOrderFormId and the chosen reason while a loading dialog is shown. Success sets
     * result code 100 with isOperate true for the caller, then reloads the order.
     */
    private void cancelOrder(String message) {
        String path = ApiUrls.cancelOrder;
        HashMap<String, String> map = new HashMap<>();
        map.put("supOrderFormId", supOrderFormId);
        map.put("message", message);
        //网络请求
        HttpHelpImp httpHelp = new HttpHelpImp(context, path);
        httpHelp.setPostParams("requestmodel", map);
        final Dialog loading = CommonUtils.getLoading(this);
        loading.show();
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String path) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AddressFive goods = JSON.parseObject(path, AddressFive.class);
                if ("success".equals(goods.getOp_flag())) {
                    CommonUtils.Toast("成功取消订单");
                    Intent intent = new Intent();
                    intent.putExtra("isOperate", true);
                    setResult(100, intent);
                    fillData();
                } else {
                    CommonUtils.Toast(StringUtils.isBlank(goods.getInfo()) ? "取消订单失败" : goods.getInfo());
                }
            }

            @Override
            public void onFail(int code, String path) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                CommonUtils.Toast("服务器连接失败");
            }
        });
    }

    /**
     * Only slot 0 is enabled, and a tap on it runs clickCode. A tap within 500 ms of the previous
     * one, as isFastClick judges it under className, is ignored.
     */
    private void showSingleButton(String text, final int clickCode) {
        mBottomButtons.setVisibility(View.VISIBLE);
        mBottomButtons.setData(new boolean[]{true, false, false}, new String[]{text, null, null}, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void t1, Integer pos) {
                if (!CommonUtils.isFastClick(className, 500)) {
                    handleButtonAction(clickCode);
                }

            }
        });

    }

    /**
     * Slots 0 and 2 run clickCode1 and clickCode2 behind the same 500 ms filter, and the middle
     * slot is disabled.
     */
    private void showDoubleButtons(String tV1, String tV2, final int clickCode1, final int clickCode2) {
        mBottomButtons.setVisibility(View.VISIBLE);
        mBottomButtons.setData(new boolean[]{true, false, true}, new String[]{tV1, null, tV2}, new OkListener<Void, Integer>() {
            @Override
            public void clickOk(Void t1, Integer pos) {
                if (!CommonUtils.isFastClick(className, 500)) {
                    switch (pos) {
                        case 0:
                            handleButtonAction(clickCode1);
                            break;
                        case 2:
                            handleButtonAction(clickCode2);
                            break;
                    }

                }
            }
        });
    }

    /**
     * Action codes: 3 pay, 4 customer service, 5 confirm-receipt dialog, 6 cancel popup, 7 delay
     * dialog. Other codes do nothing.
     */
    private void handleButtonAction(int code) {
        switch (code) {
            case 3:
                callSuperior();
                break;
            case 4:
                contactCustomerService();
                break;
            case 5:
                showConfirmReceiptDialog();
                break;
            case 6:
                isCancelOrder();
                break;
            case 7:
                showDelayConfirmDialog();
                break;
        }
    }


    /**
     * Written by CountdownTick on each tick, so they are package-private. They point at the views
     * of the most recently built dialog.
     */
    TextView minuteView;
    TextView secondView;

    /**
     * Hides the icon only when isHasBdActived is false; it never shows it.
     */
    private void updateQrVisibility(YouPinOrderInfo.OrderInfoBean bean) {
        if (!bean.isHasBdActived()) {
            two_code.setVisibility(View.GONE);
        }
    }
}
