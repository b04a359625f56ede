/*
 * Shows a tabbed product page for an activity area or flash sale, with the tabs supplied by the
 * server. initView reads the intent extras and picks the request: from_type_key "1" loads the
 * spike activity info, and anything else loads the discount goods list. Either response yields a
 * list of tab titles plus an id, and setupTabs then builds one MySeckillDiscountFrag per title and
 * attaches them to the ViewPager. The cart count in the top bar is refreshed on resume and on each
 * CountBean event, with EventBus registered in initView and unregistered in onDestroy.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.fragment.MySeckillDiscountFrag;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.dialog.WebViewDialog;

import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySeckillDiscountActivity extends BasicActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private SeckillPagerAdapter pagerAdapter;
    /**
     * Starts as the intent extra, and handleDiscountData replaces it with the id from the discount
     * response.
     */
    private String spikeId; // 限时秒杀Id
    /**
     * Starts as the intent extra, and a successful loadShopData response replaces it. It is used
     * by the fragments, the rules dialog and the page log.
     */
    private String activityId; // 活动专场id
    private TopBuyView topBuyView;
    private String fromType; // 1 代表从限时秒杀过来
    /**
     * Index of the last tab titled "秒杀". It stays 0 when no title matches.
     */
    private int defaultTabIndex;
    @Override
    public void initView() {
        spikeId = getIntent().getStringExtra("timeSpikeHomePageInfoId");
        activityId = getIntentString("activityId");
        fromType = getIntentString("from_type_key");
        setContentView(R.layout.activity_my_seck_discount);

        topBuyView = (TopBuyView) findViewById(R.id.tby_discount);
        topBuyView.setTitle("活动专场");
        topBuyView.showBuy(false);
        topBuyView.setImageOne(R.drawable.store_guize);

        tabLayout = (TabLayout) findViewById(R.id.tl_discount);
        viewPager = (ViewPager) findViewById(R.id.vp_discount);
        // Registered before loading starts and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // equals is called on fromType, so this branch expects the from_type_key extra to be
        // present.
        if(fromType.equals("1")){
            loadShopData();
        }else{
            loadDiscount();
        }

    }
    public void loadDiscount(){
        String latPort = AppPreferences.getLat();
        String lngPort = AppPreferences.getLng();
        String urlPort = ApiUrls.discountGoods;
        Map<String,String> paramPort = new HashMap<>();
        // Requests only the first page, sending the stored latitude and longitude, all wrapped
        // under requestmodel.
        paramPort.put("currentPage","1");
        paramPort.put("lat",latPort);
        paramPort.put("lng",lngPort);
        paramPort.put("activityId",activityId);
        paramPort.put("marketActivityGoods","1");
        paramPort.put("type","1");

        HttpHelpImp httpPort = new HttpHelpImp(context,urlPort);
        httpPort.setPostParams("requestmodel",paramPort);
        final Dialog loading = CommonUtils.getLoading(MySeckillDiscountActivity.this);
        HttpManager.httpPost(httpPort, this, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String json) {
                if(loading != null &&loading.isShowing()){
                    loading.dismiss();
                }
                handleDiscountData(json);
            }

            @Override
            public void onFail(int flag, String errorMsg) {
                if(loading != null &&loading.isShowing()){
                    loading.dismiss();
                }
                super.onFail(flag, errorMsg);
            }
        });
    }
    private void loadShopData() {
        String baseUrl = ApiUrls.spikeActivityInfo;
        Map<String,String> param = new HashMap<>();
        param.put("id",spikeId);
        param.put("plotarea_lng", AppPreferences.getLng());
        param.put("plotarea_lat", AppPreferences.getLat());
        HttpHelpImp http = new HttpHelpImp(MyApp.getSingleInstance(),baseUrl);
        http.setPostParams("requestmodel",param);
        final Dialog loading = CommonUtils.getLoading(MySeckillDiscountActivity.this,"拼命加载中");
        loading.show();
        HttpManager.httpPost(http, this, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String json) {
                if(loading != null &&loading.isShowing()){
                    loading.dismiss();
                }
                MyseckillBean bean = JSON.parseObject(json,MyseckillBean.class);
                // Only a "success" flag builds tabs, and only when returnList is non-null. Any
                // other response leaves the pager empty and shows no message.
                if(bean.op_flag.equals("success")){
                    activityId = bean.activityId;
                    tabTitles = bean.returnList;
                    if(tabTitles != null){
                        setupTabs();
                    }
                }
            }

            @Override
            public void onFail(int flag, String errorMsg) {
                super.onFail(flag, errorMsg);
                if(loading != null &&loading.isShowing()){
                    loading.dismiss();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(CountBean event){
        // The event's contents are ignored; the count is read again from preferences.
        topBuyView.setBuyNumber(AppPreferences.getBuyCount());
    }
    @Override
    protected void onResume() {
        super.onResume();
        String count = AppPreferences.getBuyCount();
        topBuyView.setBuyNumber(count);
    }
    @Override
    public void setListener() {
        topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void showSharePop() {

            }

            @Override
            public void buyOk() {
                CommonUtils.judgeUserState(MySeckillDiscountActivity.this, MyApp.isDetail);
            }
        });
        topBuyView.setJumpListener(new TopBuyView.OnJumpListener() {
            @Override
            public void goToActivity() {

                // The rules dialog is given whatever activityId holds at tap time, which may be
                // the one returned by loadShopData.
                WebViewDialog webViewDialog = new WebViewDialog(MySeckillDiscountActivity.this);
                webViewDialog.setCommonText(activityId);
                webViewDialog.show();
            }
        });


    }

    @Override
    public void setUserLogData() {
        pageId = "discountSpike";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        // On the flash-sale route the page code is the spike id; otherwise it is the activity id.
        pageCode = fromType.equals("1")? spikeId: activityId;
    }

    // 安装TabLayout
    private void setupTabs() {
        // 添加Tab
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(abbreviateTitle(tabTitles.get(i))));
            String title =tabTitles.get(i);
            if(title.equals("秒杀")){
                defaultTabIndex = i;
            }
        }
        // 添加Fragment
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            // Every fragment gets the same spikeId and activityId and a mode value of 1, differing
            // only in its title.
            fragments.add(MySeckillDiscountFrag.newInstance(tabTitles.get(i),spikeId,activityId,1));
        }
        // 设置适配器
        pagerAdapter = new SeckillPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 关联TabLayout和ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // The flash-sale route opens on the "秒杀" tab, and every other route opens on the first
        // tab.
        if(fromType.equals("1")){
            viewPager.setCurrentItem(defaultTabIndex);
        }else{
            viewPager.setCurrentItem(0);
        }
    }

    // ViewPager适配器
    private class SeckillPagerAdapter extends FragmentPagerAdapter {
        /**
         * Count, items and titles all read tabTitles and fragments. setupTabs fills both before it
         * creates this adapter.
         */
        public SeckillPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return abbreviateTitle(tabTitles.get(position));
        }
    }

    /**
     * Titles of 7 or more characters keep their first 6 and gain "...". For example, an
     * 8-character title becomes 9 characters, while a 6-character title is returned unchanged.
     */
    private String abbreviateTitle(String originalTitle) {
        int threshold = 7;
        if (originalTitle.length() >= threshold) {
            return originalTitle.substring(0, threshold - 1) + "...";
        }
        return originalTitle;
    }

    private void handleDiscountData(String json){
        BeanList bean = JSON.parseObject(json, BeanList.class);
        tabTitles = bean.getReturnList();
        // The discount response supplies the spike id that setupTabs passes to each fragment.
        spikeId = bean.getSpikeId();
        if(tabTitles != null){
            setupTabs();
        }
    }
    @Override
    protected String getPageIdentifier() {
        return  "活动专场";
    }
}
