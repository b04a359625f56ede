/*
 * Shows the user's orders on two swipeable pages, one per order line, each backed by its own
 * fragment and kept in step with a two-button tab group. Intent extras decide the starting page,
 * the title and any extra work: "from" 6 drops the second page, and 3 opens the second page, polls
 * the share red-pack endpoint once a second and confirms a pay_id. EventBus delivers a ShareItem,
 * which is held in pendingEvent until a DummyModel event opens that order's detail and refreshes
 * the visible list. A result with code 100 from a detail screen may show a distribution or lottery
 * dialog before the list refreshes.
 */
package com.pelrevio.www.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.DummyModel;
import app.event.ShareItem;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ManagedFragmentAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ShareRedPackBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.fragment.OrderFragment;
import com.pelrevio.www.fragment.YouPinOrderFragment;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.other.YouPinOrderInfoActivity;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ActivityHeaderView;
import com.pelrevio.www.view.DiscountDialog;
import com.pelrevio.www.view.dialog.DistributeDialog;
import com.pelrevio.www.view.dialog.LuckyDrawDialog;
import com.pelrevio.www.view.dialog.ShareRedPackDialog;
import com.pelrevio.www.weex.MainWeexActivity;

import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 订单页面
 */
public class OrderActivity extends BasicActivity {
    /**
     * Cached app singleton, used for requests and behaviour logging.
     */
    private MyApp app5;

    private int from = 0;

    private RadioGroup orderLineGroup;
    private ViewPager viewPager;
    private ManagedFragmentAdapter pagerAdapter;

    public ActivityHeaderView headerView;
    private ShareRedPackBean shareRedPack;
    // 采+订单
    private OrderFragment orderFragment;
    // 优品订单;
    private YouPinOrderFragment youPinFragment;
    private ShareItem pendingEvent;

    /**
     * Overwritten in initView by the "mIsLeft" extra, which defaults to true, so the first page is
     * shown unless the caller asks otherwise.
     */
    private boolean isLeft = false;

    /**
     * Button i matches pager page i; onPageSelected and orderRefresh rely on that pairing.
     */
    private RadioButton[] tabButtons = new RadioButton[2];
    /**
     * Counts polls of the share red-pack endpoint. The handler stops rescheduling once the count
     * reaches 5, and loadShareRedPack sets it to 6 after showing a dialog so the next message
     * stops too.
     */
    private int retryCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delayed messages can arrive after the activity starts finishing; polling ends there
            // without another load.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 2) {
                // Trace: the first message arrives 1 s after initView, the count goes from 0 to 1,
                // a load is sent and another message is queued. The fifth message raises the count
                // to 5, and the sixth finds it at 5 and stops, giving at most five polled loads.
                if (retryCount < 5) {
                    retryCount++;
                    loadShareRedPack();
                    retryHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };

    @Override
    public void initView() {
        app5 = MyApp.getSingleInstance();
        syncAppCookie();
        from = getIntent().getIntExtra("from", 0);
        isLeft = getIntent().getBooleanExtra("mIsLeft", true);

        setContentView(R.layout.activity_order);

        orderLineGroup = (RadioGroup) findViewById(R.id.rg_order_line);
        tabButtons[0] = (RadioButton) findViewById(R.id.rb_in);
        tabButtons[1] = (RadioButton) findViewById(R.id.rb_out);
        viewPager = (ViewPager) findViewById(R.id.vp_contains);
        headerView = (ActivityHeaderView) findViewById(R.id.hv_orderact_header);

        pagerAdapter = new ManagedFragmentAdapter(getSupportFragmentManager());
        // Fragment order matters: index 0 is the OrderFragment and index 1 the
        // YouPinOrderFragment, and orderRefresh casts getItem results by that order.
        orderFragment = OrderFragment.newInstance(getIntent().getStringExtra("id"), from);
        youPinFragment = YouPinOrderFragment.newInstance(from);

        pagerAdapter.addFragment(orderFragment);
        pagerAdapter.addFragment(youPinFragment);
        viewPager.setAdapter(pagerAdapter);
        if (isLeft) {
            tabButtons[0].setChecked(true);   // 设置默认
            viewPager.setCurrentItem(0);
        } else {
            tabButtons[1].setChecked(true);   // 设置默认
            viewPager.setCurrentItem(1);
        }


        switch (from) {
            case 4: // 待支付
                headerView.setTitle("待付款");
                break;
            case 5: // 待收货
                headerView.setTitle("待收货");
                break;
            case 6:// 待评价
                // 单个页面.
                orderLineGroup.setVisibility(View.GONE);
                // In case 6 only the first tab remains and the tab bar is hidden. orderRefresh
                // then always takes the tab-0 branch, because rb_in is checked here.
                tabButtons[0].setChecked(true);
                // The pager is moved to page 0 before page 1 is removed, so the page being removed
                // is not the one on screen.
                viewPager.setCurrentItem(0);
                pagerAdapter.removeFragment(1);
                headerView.setTitle("待评价");
                break;
            case 7:
                headerView.setTitle("待发货");
                break;
            case 3:

                // 定时查询分享红包
                retryHandler.sendEmptyMessageDelayed(2, 1000);

                tabButtons[1].setChecked(true);
                viewPager.setCurrentItem(1);

                String payId = getIntent().getStringExtra("pay_id"); // 云支付  支付id
                // A non-empty pay id is confirmed at once; without one, confirmation waits for
                // orderRefresh to find a stored order type and id.
                if (!TextUtils.isEmpty(payId))
                    confirmSuperPay(payId);

                break;
        }

        // Paired with unregister in onDestroy; both onEvent methods receive events only while the
        // activity is registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 确定云支付成功
     *
     * @param pay_id 支付id
     */
    private void confirmSuperPay(String pay_id) {
        String url = ApiUrls.confirmSuperPayUrl;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pay_id", pay_id);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app5, url);
        httpHelpImp.setPostParams("requestmodel", paramMap);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int type, String info) {
                // The stored order type and id are cleared after success and failure alike, so
                // orderRefresh does not send the same confirmation again.
                AppPreferences.setOrderTypeAndId("");
            }

            @Override
            public void onFail(int type, String msg) {
                AppPreferences.setOrderTypeAndId("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("OrderActivity", "OrderActivity resultCode:" + resultCode);
        boolean isOperate = false;
        // data can be null when the returning screen sets no result; isOperate then stays false,
        // which keeps the later reads of data from running.
        if (data != null) {
            isOperate = data.getBooleanExtra("isOperate", false);
        }
        if (resultCode == 100 && isOperate) {
            String isfinal = data.getStringExtra("isqueren");
            // "true" leads to the distribution-dialog check and "false" straight to the lottery
            // dialog, while any other value shows nothing; the list is refreshed in every case.
            if (!StringUtils.isEmpty(isfinal)) {
                if (isfinal.equals("true")) {
                    showShareOrLottery(data);
                } else if (isfinal.equals("false")) {
                    showChoujiangDialog(data);
                }
            }
            orderRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void fillData() {
        super.fillData();
        // Every start also makes one red-pack request, separate from the polling started for from
        // 3.
        loadShareRedPack();
    }

    /**
     * 打开已记录订单的详情并刷新列表
     */
    @SuppressWarnings("unused")
    public void onEvent(DummyModel dummyModel) {
        // ShareItem fields carry order data here. For "CustomGoods", title is the order id and
        // checked the evaluate status; for "SuperGoods", thumbnailPath is the order id and the
        // other fields carry the delay and notice values. Any other type opens nothing but still
        // refreshes the list.
        if (pendingEvent != null) {
            if ("CustomGoods".equals(pendingEvent.type)) {
                Intent intent = new Intent(this, OrderInfoActivity.class);
                intent.putExtra("orderId", pendingEvent.title);
                intent.putExtra("canEvaluateStatus", pendingEvent.checked);
                intent.putExtra("order_from", 1);
                this.startActivity(intent);
            } else if ("SuperGoods".equals(pendingEvent.type)) {
                Intent intent = new Intent(this, YouPinOrderInfoActivity.class);
                intent.putExtra("orderId", pendingEvent.thumbnailPath);
                intent.putExtra("canDelayConfirm", pendingEvent.subtitle);
                intent.putExtra("notice", pendingEvent.imagePath);
                intent.putExtra("supOrderFormId", pendingEvent.thumbnailPath);
                intent.putExtra("hadDelay", pendingEvent.description);
                intent.putExtra("order_from", 1);
                startActivity(intent);
            }
        }
        orderRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same rule as Notice for restarting the main screen, keyed on from 2 instead
            // of 1.
            if (from == 2) {
                if (MyApp.getSingleInstance().mainActivity == null||MyApp.getSingleInstance().mainActivity.isFinishing()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    this.startActivity(intent);
                }
            }
            finish();
            return true;
        }
        // Keys other than BACK go on to default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreferences.setIsGoOrderList(false);
    }

    public void orderRefresh() {
        // Only the page whose tab is checked is refreshed.
        if (tabButtons[0].isChecked()) {
            //刷新采+ order
            OrderFragment fragment = (OrderFragment) pagerAdapter.getItem(0);
            fragment.onRefresh();
        } else {
            //刷新优品 yporder
            YouPinOrderFragment fragment = (YouPinOrderFragment) pagerAdapter.getItem(1);
            fragment.onRefresh();
        }
        // Example: a stored "Superoir#123" leads to confirmSuperPay("123"), while any other first
        // part, or a blank id after '#', sends nothing.
        String orderTypeAndId = AppPreferences.getOrderTypeAndId();
        if (!StringUtils.isBlank(orderTypeAndId)) {
            String[] splits = orderTypeAndId.split("#");
            if (splits[0].equals("Superoir") && !StringUtils.isBlank(splits[1])) {
                confirmSuperPay(splits[1]);
            }
        }
    }

    @Override
    public void setListener() {
        orderLineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_in:
                        httpCaiShiUserLog();
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_out:
                        httpYouPinUserLog();
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Checking the button keeps the tab group matching a swiped page; the check also
                // fires the group listener, which sets the pager to the page it is already on.
                tabButtons[i].setChecked(true);
                if (i == 0) {
                    httpCaiShiUserLog();
                } else if (i == 1) {
                    httpYouPinUserLog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void showChoujiangDialog(Intent data) {
        String lottery = data.getStringExtra("lotteryInfo");
        String url = data.getStringExtra("lottyerUrl");
        String[] lotteryInfo = new String[]{lottery, url};
        // With blank lottery text no message is sent. Otherwise LuckyDrawDialog's shared handler
        // receives the text and url as a two-element array after one second.
        if (!StringUtils.isBlank(lottery)) {
            Message message = new Message();
            message.what = 0;
            message.obj = lotteryInfo;
            LuckyDrawDialog.handler.sendMessageDelayed(message, 1000);
        }
    }

    private String syncAppCookie() {
        String cookie = AppPreferences.getAppCookie();
        Logger.i("OrderActivity", "sd cookie:" + cookie);
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        return cookie;
    }

    private void loadShareRedPack() {
        // Posts with no parameters. onError is empty, so a failed poll just waits for the next
        // handler message.
        OkHttpManager.getInstance(this)
                .post(ApiUrls.shareRedPackUrl, null, new OkHttpManager.ResultCallback<ShareRedPackBean>() {
                    @Override
                    public void onResponse(ShareRedPackBean bean) {
                        try {
                            if ("success".equals(bean.getOp_flag())) {
                                shareRedPack = bean;
                                // A non-blank goods name takes priority over the red-pack check
                                // and shows the discount dialog.
                                if (!StringUtils.isBlank(shareRedPack.getShareGoodsName())) {
                                    retryCount = 6;
                                    DiscountDialog dialog = new DiscountDialog(OrderActivity.this, shareRedPack.getShareGoodsName());
                                    dialog.showDefault();
                                } else if ("true".equals(bean.getEnable())) {
                                    // The last shown order id is kept under "SHARE_RED_PACK", so
                                    // the red pack shows once per order id. Example: with "A"
                                    // stored, a response of "B" shows the dialog and stores "B"; a
                                    // later poll returning "B" shows nothing, and polling
                                    // continues.
                                    if (!AppPreferences.getValueByKey("SHARE_RED_PACK")
                                            .equals(shareRedPack.getOrderID())) {
                                        retryCount = 6;
                                        AppPreferences.setValueWithKey("SHARE_RED_PACK", shareRedPack.getOrderID());
                                        ShareRedPackDialog dialog = new ShareRedPackDialog(OrderActivity.this, bean);
                                        dialog.showDefault();
                                    }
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

    private void showShareOrLottery(final Intent data) {
        String supp = data.getStringExtra("supplierId");
        // A supplier id that is null, empty or "0" skips the distribution dialog and goes straight
        // to the lottery dialog.
        if (supp != null && !StringUtils.isEmpty(supp) && !supp.equals("0")) {
            final DistributeDialog dd = new DistributeDialog(OrderActivity.this);
            dd.setDismissLisner(new DistributeDialog.DistributeListener() {
                @Override
                public void onClickClose() {
                    // Closing the distribution dialog falls through to the lottery dialog;
                    // choosing the other action opens MainWeexActivity and shows no lottery.
                    showChoujiangDialog(data);
                }

                @Override
                public void onQuXuanGou() {
                    data.getStringExtra("supplierId");
                    Intent intent = new Intent(OrderActivity.this, MainWeexActivity.class);
                    startActivity(intent);
                }
            });
            dd.setCanceledOnTouchOutside(false);
            dd.show();
        } else {
            showChoujiangDialog(data);
        }
    }

    @Override
    protected String getPageIdentifier() {
        // These titles match the ones initView sets for the same values; any value other than 4 to
        // 7 gets the all-orders name.
        switch (from) {
            case 5:
                return "待收货";
            case 4:
                return "待付款";
            case 6:
                return "待评价";
            case 7:
                return "待发货";
            default:
                return "全部订单";
        }
    }

    @Override
    public void setUserLogData() {
        // Points the logging fields at the first order line's page; the tab handlers below
        // overwrite them when the user changes page.
        pageId = "csOrderlist";
        isLoading = isNeedUpLoadUserLog("csOrderlist");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    public void httpCaiShiUserLog() {
        // pageId and the fields after it are shared with setUserLogData, so after a tab change
        // they keep that tab's page id until the next change.
        pageId = "csOrderlist";
        isLoading = isNeedUpLoadUserLog("csOrderlist");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        // Posts a display event for the first order line's list page each time that tab or page is
        // selected.
        postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_display, app5.userBehavior.display, "", "");
    }

    public void httpYouPinUserLog() {
        pageId = "spOrderlist";
        isLoading = isNeedUpLoadUserLog("spOrderlist");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_display, app5.userBehavior.display, "", "");
    }

    @SuppressWarnings("unused")
    public void onEvent(ShareItem shareItem) {
        // The item is only stored; nothing opens until a DummyModel event arrives.
        pendingEvent = shareItem;
    }


}
