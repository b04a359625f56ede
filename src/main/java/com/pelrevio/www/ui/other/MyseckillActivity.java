/*
 * Shows a flash-sale screen: it fetches the list of sale sessions, shows them in a selectable time
 * bar, then fetches the goods of the chosen session and starts a countdown based on the server's
 * clock. loadHSVData always runs first because it sets serverTime and the session list, which
 * loadShopData and the time bar read. A tap in the time bar swaps seckillId and repeats both
 * steps, and pull-to-refresh and onRestart start the same chain. Scroll callbacks move the single
 * time-bar view between the list header and a pinned layout, and cart counts arrive through
 * EventBus while the activity is registered.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import app.event.CountBean;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.SeckillAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MyseckillQiangGouTime;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.widget.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的秒杀Activity
 */
public class MyseckillActivity extends BasicActivity implements XListView.XListViewListener, AbsListView.OnScrollListener {
    private XListView listView;
    private SeckillAdapter adapter;
    private LinearLayout qiangGouLayout;
    private TopBuyView topBuyView;
    /**
     * Session id sent with the goods request and matched against the session list; first read from
     * the launching intent, then replaced by taps in the time bar.
     */
    private String seckillId; //秒杀场次id
    /**
     * Shared with the time-bar view, which is built over this same list, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private ArrayList<MyseckillBean> activityList = new ArrayList<>();
    private MyseckillQiangGouTime qiangGouTime;
    /**
     * Seconds since midnight on the server, taken from the first session; every countdown is
     * computed against this value, not the device clock.
     */
    private int serverTime; //服务器里的当前时间，转秒

    @Override
    public void fillData() {

        loadHSVData();

    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEvent can only arrive while the
        // activity is alive.
        EventBus.getDefault().register(this);
        // 秒杀的id
        seckillId = getIntent().getStringExtra("timeSpikeHomePageInfoId");

        setContentView(R.layout.activity_seckill);
        topBuyView = (TopBuyView) findViewById(R.id.bottom_buy_view);
        topBuyView.setTitle("秒杀专场");
        topBuyView.showBuy(false);
        qiangGouLayout = (LinearLayout) findViewById(R.id.ll_myseckillact_qgbj);
        listView = (XListView) findViewById(R.id.lv_myseckillactivity_lv);
        listView.setAutoLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        adapter = new SeckillAdapter(MyseckillActivity.this, 1, "秒杀");
        listView.setAdapter(adapter);
        // The view keeps a reference to activityList, so notifyHSV after a reload shows the new
        // sessions.
        qiangGouTime = new MyseckillQiangGouTime(this, activityList);
        // 回调
        qiangGouTime.setJieKouHuiDiao(new MyseckillQiangGouTime.SeckillClickListener() {
            @Override
            public void clickI(int i) {
                // Index i refers to activityList, so a tap switches the session and reloads the
                // sessions and then that session's goods.
                seckillId = activityList.get(i).id;           //顶部日期点击事件
                loadHSVData();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("秒杀id", seckillId);
        AnalyticsUtils.onEvent("秒杀", map);
    }

    // 顶部会场的秒杀时间数据
    public void loadHSVData() {
        // Posts the user's stored coordinates; on success it replaces the session list and
        // continues with loadShopData, and an empty list closes the screen.
        String url = ApiUrls.SECKILL_HOME_LIST;
        Map<String, String> map = new HashMap<>();
        Logger.i("MyseckillActivity", "seckilladapter url-->" + url);
        map.put("plotarea_lng", AppPreferences.getLng());
        map.put("plotarea_lat", AppPreferences.getLat());
        HttpHelpImp helper = new HttpHelpImp(MyApp.getSingleInstance(), url);
        helper.setPostParams("requestmodel", map);
        final Dialog loading = CommonUtils.getLoading(MyseckillActivity.this, "拼命加载中");
        HttpManager.httpPost(helper, this, new OkHttpListener() {
            @Override
            public void onFail(int error, String msg) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(error, msg);
                resetListState();
            }

            @Override
            public void onSuccess(int error, String result) {
                Logger.i("MyseckillActivity", "shop good list:" + result);
                if (loading != null) {
                    loading.dismiss();
                }
                resetListState();
                Log.i("seckilladapter response", result);
                MyseckillBean bean = JSON.parseObject(result, MyseckillBean.class);
                if (bean.op_flag.equals("success")) {
                    if (bean.activityList != null && bean.activityList.size() != 0) {
                        activityList.clear();
                        activityList.addAll(bean.activityList);
                        qiangGouTime.notifyHSV();
                        // Takes the clock part after the first space and splits it into hours,
                        // minutes and seconds; e.g. 14:05:30 gives 14*3600 + 5*60 + 30 = 50730.
                        String[] times = activityList.get(0).serverTime.split(" ")[1].split(":");//服务器时间
                        serverTime = Integer.parseInt(times[0]) * 3600 + Integer.parseInt(times[1]) * 60 + Integer.parseInt(times[2]);
                        Log.i("seckilladapter_服务", activityList.get(0).serverTime + "   " + serverTime);

                        // For the session whose id equals seckillId, the radio group is first
                        // checked at a neighbouring index (i-1, or 1 when i is 0), and then
                        // checkedCheck(i) is called with the match; if no id matches, nothing is
                        // selected.
                        for (int i = 0; i < activityList.size(); i++) {
                            if (seckillId.equals(activityList.get(i).id)) {
                                if (i > 0) {
                                    qiangGouTime.radioGroup.check(i - 1);
                                } else {
                                    qiangGouTime.radioGroup.check(i + 1);
                                }
                                qiangGouTime.checkedCheck(i);
                            }
                        }
                        // Runs only after serverTime is set, since the goods countdown subtracts
                        // it.
                        loadShopData();
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing session list ends the activity.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Goods data of the selected session, parsed from the nested activityMap string and handed to
     * the adapter.
     */
    private MyseckillBean currentBean;
    private int targetTime; //倒计时的目标时间，转秒

    // 商品的秒杀数据
    public void loadShopData() {
        // Skips the request if the activity is already closing, e.g. after loadHSVData called
        // finish.
        if (isFinishing()) {
            return;
        }
        String url = ApiUrls.SECKILL_GOODS_LIST;
        Map<String, String> map = new HashMap<>();
        map.put("id", seckillId); //秒杀场次的id
        Logger.i("MyseckillActivity", "seckilladapter url-->" + url);
        map.put("plotarea_lng", AppPreferences.getLng());
        map.put("plotarea_lat", AppPreferences.getLat());
        HttpHelpImp helper = new HttpHelpImp(MyApp.getSingleInstance(), url);
        helper.setPostParams("requestmodel", map);
        final Dialog loading = CommonUtils.getLoading(MyseckillActivity.this, "拼命加载中");
        loading.show();
        HttpManager.httpPost(helper, this, new OkHttpListener() {
            @Override
            public void onFail(int error, String msg) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(error, msg);
                resetListState();
            }

            @Override
            public void onSuccess(int error, String result) {
                Log.e("MyseckillActivity", "shop good list:" + result);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                resetListState();
                Log.i("seckilladapter response", result.toString());
                MyseckillBean bean = JSON.parseObject(result, MyseckillBean.class);
                if (bean.op_flag.equals("success")) {
                    // activityMap is itself a JSON string inside the response, so it is parsed a
                    // second time into a bean.
                    currentBean = JSON.parseObject(bean.activityMap, MyseckillBean.class);
                    adapter.setBean(currentBean);
                    if (currentBean != null && !StringUtils.isBlank(currentBean.startFlag)) {
                        // startFlag 0 counts down to endTime and 1 counts down to beginTime; any
                        // other value sets no countdown but still refreshes the list.
                        if ("0".equals(currentBean.startFlag)) { // 结束时间
                            if (!StringUtils.isBlank(currentBean.endTime)) {
                                String[] endTime = currentBean.endTime.split(":"); //自己定义的截止时间
                                // Only hours and minutes are used: an end of 15:30 gives 55800,
                                // and with serverTime 50730 the countdown is 5070 seconds. A
                                // target earlier than the server time gives a negative value.
                                targetTime = Integer.parseInt(endTime[0]) * 3600 + Integer.parseInt(endTime[1]) * 60;
                                Log.i("seckilladapter_已经开始", currentBean.endTime + "   " + targetTime);
                                currentBean.time = (targetTime - serverTime) + "";
                                if (!StringUtils.isBlank(currentBean.time)) {
                                    qiangGouTime.setDaoJiShi(currentBean.time); //离商品结束的时间
                                }
                            }
                        } else if ("1".equals(currentBean.startFlag) && !StringUtils.isBlank(currentBean.beginTime)) { //开始时间
                            String[] beginTime = currentBean.beginTime.split(":");
                            targetTime = Integer.parseInt(beginTime[0]) * 3600 + Integer.parseInt(beginTime[1]) * 60;
                            Log.i("seckilladapter_即将", currentBean.beginTime + "   " + targetTime);
                            currentBean.time = (targetTime - serverTime) + "";
                            if (!StringUtils.isBlank(currentBean.time)) {
                                qiangGouTime.setDaoJiShi(currentBean.time);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A missing bean or a blank startFlag closes the screen.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取购物车返回的数量
     */
    public void onEvent(CountBean event) {
        // Reads the stored count rather than anything carried by the event.
        topBuyView.setBuyNumber(AppPreferences.getBuyCount());
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        loadHSVData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadHSVData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String count = AppPreferences.getBuyCount();
        topBuyView.setBuyNumber(count);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the first visible item: while it is 0 or 1 the time bar sits in the adapter's
        // header, otherwise it moves into the pinned qiangGouLayout. A view can have only one
        // parent, so it is removed from one container before it is added to the other, and the
        // child-count checks stop it being added twice.
        if (i < 2) {
            qiangGouLayout.removeAllViews();
            if (adapter.headerLayout.getChildCount() == 0) {

                adapter.headerLayout.addView(qiangGouTime);
            }
        } else {
            adapter.headerLayout.removeAllViews();
            if (qiangGouLayout.getChildCount() == 0) {
                qiangGouLayout.addView(qiangGouTime);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void setListener() {
        // 监听
        topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void buyOk() {
                CommonUtils.judgeUserState(MyseckillActivity.this, MyApp.isDetail);

            }

            @Override
            public void showSharePop() {
            }
        });

    }

    @Override
    public void setUserLogData() {
        // Fills the inherited page-log fields from this page id.
        pageId = "seckillDetail";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    /**
     * Called from every request callback, so the list's refresh and load-more indicators stop
     * whichever one started the load.
     */
    private void resetListState() {
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setRefreshTime(CommonUtils.getTime());
    }

    @Override
    protected String getPageIdentifier() {
        return "秒杀";
    }
}
