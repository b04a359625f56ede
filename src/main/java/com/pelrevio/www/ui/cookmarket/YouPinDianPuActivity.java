/*
 * Shows a supplier's shop page: a collapsible header with name, avatar and intro above two tabs
 * (all products and brand story), plus a background section with contact phone, join time, and
 * certificate and shop-photo pagers with dot indicators. initView builds the views and the tab
 * pager, starts the background request and posts a delayed message that records layout positions,
 * while fillData shows the stored buy count and requests the shop info. Clicking the avatar
 * animates the header off screen and docks the tabs under it; the toggle button, enabled only
 * after that animation, moves everything back to the positions saved at the click. Delayed Handler
 * messages apply the state changes that must wait for an animation to end. EventBus CountBean
 * events refresh the buy count, and FlagModel events close the page.
 */
package com.pelrevio.www.ui.cookmarket;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;
import app.event.FlagModel;

import com.alibaba.fastjson.JSON;
import com.gxz.library.StickyNavLayout;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.PhotoPagerAdapter;
import com.pelrevio.www.adapter.TabFragmentAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.YouPinBackground;
import com.pelrevio.www.bean.YouPinDianPuGuShiBean;
import com.pelrevio.www.fragment.YouPinDianPuFragment;
import com.pelrevio.www.fragment.YouPinGuShiFragment;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优品店铺
 */

public class YouPinDianPuActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Intent extra that is also handed to the product fragment; when it equals "fromBasket", the
     * buy button simply finishes this page instead of running the user-state check.
     */
    public String fromBasket;//购物车界面过来的
    /**
     * Created with the activity because loadShopInfo hands it the story image list, whenever that
     * response arrives.
     */
    private YouPinGuShiFragment storyFragment = new YouPinGuShiFragment();
    private TextView shopNameView, introView, briefView;
    private TabLayout tabLayout;
    private ViewPager contentPager;
    private ImageView shopAvatar, toggleButton, zhinongIcon;
    private TopBuyView topBuyView;
    private StickyNavLayout stickyNavLayout;//伸缩视图布局控件
    private LinearLayout topLayout;//用于控制伸缩视图的显示和隐藏
    private TabFragmentAdapter pagerAdapter;//伸缩布局的适配器
    private YouPinDianPuFragment shopFragment;
    /**
     * Previous scroll fraction, compared with each new value so the intro fades only when the
     * fraction crosses 0.8, not on every scroll event.
     */
    private float scrollPercent = 0;//视图滚动的百分比
    private View stickyLine;
    /**
     * Captured when the avatar is clicked and used by the toggle button to move each view back to
     * exactly where it was.
     */
    private float navY, tabY, pagerY, buttonY;//视图的原始Y值
    /**
     * Used to push the header fully above the screen: with a height of 400 px the header animates
     * to y = -10 - 400 = -410.
     */
    private float topHeight;//顶部布局的高度
    private float topOffset;//顶部布局原始的Y值, 收起时各视图停靠在它下方
    private TextView telephoneView;
    private TextView timeView;
    private TextView nameView;
    private TextView describeView;
    private ViewPager certificatesPager;
    private ViewPager shopPhotoPager;
    private LinearLayout certificatesPoints;
    private LinearLayout shopPhotoPoints;
    private LinearLayout.LayoutParams dotParams;

    /**
     * Dot drawables for the selected and unselected page, shared by both indicator rows.
     */
    private int selectedDotRes = R.drawable.oval_fff;
    private int unselectedDotRes = R.drawable.oval_666;
    /**
     * Filled by bindBackground; the page listeners check the size to know whether indicator dots
     * were built.
     */
    private List<String> certificateUrls;
    private List<String> shopPhotoUrls;

    /**
     * Set from the background response; the phone dialog appears only when this is not blank.
     */
    private String contactPhone;
    private String supplierId;
    private String shopName;
    private String shopUrl;

    private AddBuyView addBuyView;

    /**
     * Runs the delayed UI steps on the main thread. Message 0 reads header positions after a 200
     * ms delay so the layout has been measured. Message 2 finishes opening the header after its
     * 500 ms animation, and message 3 re-enables the intro after the header closes.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Saved so the open animation can return the toggle button to this original Y.
                    buttonY = toggleButton.getY();
                    topOffset = topLayout.getY();
                    // Parks the toggle button 50 px below the header's top while the header is
                    // open.
                    toggleButton.animate().y(topOffset + 50);
                    topHeight = topLayout.getHeight();
                    break;
                case 1:
                    briefView.setVisibility(View.GONE);
                    break;
                case 2:
                    toggleButton.setEnabled(true);
                    // The sticky layout is hidden only after the animation, so it stays visible
                    // while the views slide.
                    stickyNavLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    briefView.setEnabled(true);
                    break;
            }
        }
    };


    @Override
    public void fillData() {
        // Shows the locally stored count right away, before the shop request answers.
        topBuyView.setBuyNumber(AppPreferences.getBuyCount());  //填充购买数量
        loadShopInfo();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_you_pin_dian_pu);
        fromBasket = getIntent().getStringExtra("fromBasket");
        shopFragment = new YouPinDianPuFragment();
        shopFragment.setFromBasket(fromBasket);
        supplierId = getIntent().getStringExtra("supplierId");
        // Registered here and unregistered in onDestroy; the two onEvent methods receive CountBean
        // and FlagModel posts.
        EventBus.getDefault().register(this);

        shopNameView = (TextView) findViewById(R.id.tv_youpindianpu_dianpuming);
        introView = (TextView) findViewById(R.id.tv_youpindianpu_dianpujieshao);
        shopAvatar = (ImageView) findViewById(R.id.civ_youpindianpu_civ);
        topLayout = (LinearLayout) findViewById(R.id.id_stickynavlayout_topview);
        toggleButton = (ImageView) findViewById(R.id.iv_youpindianpuada_huanyuan);
        zhinongIcon = (ImageView) findViewById(R.id.iv_zhinong);

        LinearLayout briefLayout = (LinearLayout) findViewById(R.id.ll_youpindianpu_jianjie);
        briefView = (TextView) findViewById(R.id.tv_youpindianpu_jianjie);
        tabLayout = (TabLayout) findViewById(R.id.id_stickynavlayout_indicator);
        contentPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.snl_youpindianpu_snl);
        stickyLine = findViewById(R.id.id_linear_stickynavlayout_line);
        topBuyView = (TopBuyView) findViewById(R.id.ll_youpindianpu_goumai);
        topBuyView.setTitle("店铺详情");
        topBuyView.showShop(true);
        topBuyView.showBuy(false);


        //viewPager
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // The product tab receives the supplier id under the key supplier_id.
        Bundle args = new Bundle();
        args.putString("supplier_id", supplierId);
        shopFragment.setArguments(args);
        pagerAdapter.addFragment(shopFragment, "全部商品");
        pagerAdapter.addFragment(storyFragment, "品牌故事");
        contentPager.setAdapter(pagerAdapter);
        // Tab titles come from the names registered with addFragment, in the same order as the
        // pages.
        tabLayout.setupWithViewPager(contentPager);
        // Stays disabled until message 2 enables it after the header has been opened, so the
        // positions it restores have been recorded.
        toggleButton.setEnabled(false);

        // The 200 ms delay gives the first layout pass time to run before getY and getHeight are
        // read.
        uiHandler.sendEmptyMessageDelayed(0, 200);


        telephoneView = (TextView) findViewById(R.id.tv_telephone);
        timeView = (TextView) findViewById(R.id.tv_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        describeView = (TextView) findViewById(R.id.tv_describe);
        certificatesPager = (ViewPager) findViewById(R.id.vp_certificates);
        shopPhotoPager = (ViewPager) findViewById(R.id.vp_shop_photo);

        certificatesPoints = (LinearLayout) findViewById(R.id.ll_certificates_point);
        shopPhotoPoints = (LinearLayout) findViewById(R.id.ll_shop_photo_point);

        addBuyView = (AddBuyView) findViewById(R.id.abv_food_buy);
        addBuyView.init("", 12);
        addBuyView.addBuyView(false); //悬浮的购买

        // This request runs independently of loadShopInfo, so the two sections may fill in either
        // order.
        loadShopBackground();


    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.civ_youpindianpu_civ:  //打开伸缩布局
                    // Current positions are recorded before animating so the toggle button can
                    // restore them exactly.
                    navY = topLayout.getY();
                    tabY = tabLayout.getY();
                    topBuyView.getY();
                    pagerY = contentPager.getY();
                    // Example with topOffset 100 and topHeight 400: the header goes to -410, the
                    // tabs to 110, and the pager to 160, 50 px under the tabs.
                    topLayout.animate().y(-10 - topHeight).setDuration(500);
                    tabLayout.animate().y(topOffset + 10).setDuration(500);
                    contentPager.animate().y(topOffset + 60).setDuration(500);
                    briefView.animate().alpha(0).setDuration(500);
                    toggleButton.animate().y(buttonY).setDuration(500);
                    briefView.setEnabled(false);
                    // The 500 ms delay matches the animation duration, so the toggle becomes
                    // usable and the sticky layout hides only once the slide has ended.
                    uiHandler.sendEmptyMessageDelayed(2, 500);
                    topBuyView.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_youpindianpuada_huanyuan://关闭伸缩布局
                    // Moves every view back to the Y values saved at the avatar click.
                    topLayout.animate().y(navY).setDuration(500);
                    tabLayout.animate().y(tabY).setDuration(500);
                    contentPager.animate().y(pagerY).setDuration(500);
                    briefView.animate().alpha(1).setDuration(500);
                    toggleButton.animate().y(topOffset + 50).setDuration(500);
                    toggleButton.setEnabled(false);
                    // The sticky layout is shown at once so the sliding views are visible during
                    // the close animation.
                    stickyNavLayout.setVisibility(View.VISIBLE);
                    topBuyView.setVisibility(View.VISIBLE);
                    // The intro becomes clickable again only after the 500 ms fade-in.
                    uiHandler.sendEmptyMessageDelayed(3, 500);
                    break;

            }
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Refreshes the count shown at the top on every quantity change, and reloads the floating buy
     * view's data only while its dialog is closed.
     */
    public void onEvent(CountBean countBean) {  //处理数量变化
        topBuyView.setBuyNumber(AppPreferences.getBuyCount());
        if (!addBuyView.youDialogShowing()) {
            addBuyView.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored count each time the page returns to the foreground.
        String buyNum = AppPreferences.getBuyCount();
        topBuyView.setBuyNumber(buyNum);
    }

    @Override
    public void setListener() {
        briefView.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        shopAvatar.setOnClickListener(this);
        topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void onBack() {
                finish();  //返回
            }

            @Override
            public void buyOk() {
                // When the page was opened from the basket, buying simply returns to it.
                if ("fromBasket".equals(fromBasket)) {
                    finish();
                } else {
                    CommonUtils.judgeUserState(YouPinDianPuActivity.this, MyApp.isDetail);
                }
            }

            @Override
            public void showSharePop() {

            }
        });
        //滑动
        stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
            @Override
            public void isStick(boolean stickStatus) {

            }

            @Override
            public void scrollPercent(float p) {//滚动百分比
                // The fade acts only on crossing 0.8 in either direction. For example, 0.7 to 0.85
                // fades the intro out, 0.85 to 0.9 does nothing, and 0.9 to 0.6 fades it back in.
                if (p >= 0.8f) {//简介隐藏
                    if (scrollPercent < 0.8){
                        briefView.animate().alpha(0).setDuration(500);
                    briefView.setEnabled(false);}
                } else {
                    if (scrollPercent >= 0.8){ //简介出现
                        briefView.animate().alpha(1).setDuration(500);
                    briefView.setEnabled(true);}
                }

                scrollPercent = p;
                // Past half the scroll, the title switches to the shop name once it has loaded;
                // titleShown keeps setTitle from running on every scroll event.
                if (p > 0.5) {
                    if (!titleShown && !TextUtils.isEmpty(shopName)) {
                        titleShown = true;
                        topBuyView.setTitle(shopName);

                    }
                } else {
                    if (titleShown) {
                        topBuyView.setTitle("店铺详情");
                        titleShown = false;
                    }
                }

                // The divider line is hidden only when the header is fully collapsed (fraction
                // exactly 1).
                if(p==1){
                    stickyLine.setVisibility(View.GONE);
                }else{
                    stickyLine.setVisibility(View.VISIBLE);
                }
            }
        });
        certificatesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots exist only when there are two or more images, matching buildPageDots, so
                // the loop is skipped for a single image.
                if (certificateUrls.size() >= 2) {
                    for (int i = 0; i < certificatesPoints.getChildCount(); i++) {
                        certificatesPoints.getChildAt(i).setBackgroundResource(unselectedDotRes);

                    }
                    certificatesPoints.getChildAt(position).setBackgroundResource(selectedDotRes);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        shopPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (shopPhotoUrls.size() >= 2) {
                    for (int i = 0; i < shopPhotoPoints.getChildCount(); i++) {
                        shopPhotoPoints.getChildAt(i).setBackgroundResource(unselectedDotRes);
                    }
                    shopPhotoPoints.getChildAt(position).setBackgroundResource(selectedDotRes);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        telephoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; nothing happens for a blank number.
                if (!StringUtils.isBlank(contactPhone)) {
                    new OkCancelDialog(YouPinDianPuActivity.this, contactPhone, null, "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                        @Override
                        public void clickOk() {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + contactPhone));
                            startActivity(intent);
                        }

                        @Override
                        public void clickcancle() {

                        }
                    });
                }
            }
        });
        addBuyView.setOnBuyListener(new AddBuyView.BuyListener() {
            @Override
            public void buySubtract() {


            }

            @Override
            public void buyAdd() {


            }

            @Override
            public void buyBasket() {

            }
        });




    }

    private void loadShopInfo() {
        final Dialog loading = CommonUtils.getLoading(YouPinDianPuActivity.this);
        // Posts the supplier id under requestModel; the loading dialog is dismissed on both the
        // failure and the success path.
        HttpManager.httpPost2(this, ApiUrls.supplierInfoUrl, "requestModel", new String[][]{{"supplier_id", supplierId}}, new OkHttpListener() {
            @Override
            public void onFail(int errorType, String errorMessage) {
                super.onFail(errorType, errorMessage);
                if (loading != null) loading.dismiss();
            }

            @Override
            public void onSuccess(int from, String data) {
                if (loading != null) loading.dismiss();
                YouPinDianPuGuShiBean dianPuGuShiBean = JSON.parseObject(data, YouPinDianPuGuShiBean.class);
                // Only an op_flag of "success" fills the header; otherwise the server's info text
                // is shown, or a default message if it is null.
                if ("success".equals(dianPuGuShiBean.op_flag)) {
                    shopName = dianPuGuShiBean.supplierName;
                    shopNameView.setText(shopName);
                    nameView.setText("店铺名称：" + dianPuGuShiBean.supplierName);
                    introView.setText(dianPuGuShiBean.title);
                    // A non-blank supplierUrl shows the icon, which opens that URL in WebActivity
                    // with a fixed title; a blank one hides the icon.
                    if (!StringUtils.isBlank(dianPuGuShiBean.supplierUrl)) {
                        zhinongIcon.setVisibility(View.VISIBLE);
                        shopUrl = dianPuGuShiBean.supplierUrl;
                        zhinongIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(YouPinDianPuActivity.this, WebActivity.class).putExtra("url", shopUrl).putExtra("title", "实时监控"));
                            }
                        });

                    } else {
                        zhinongIcon.setVisibility(View.GONE);
                    }
                    // The first image becomes the round avatar; an empty list leaves the avatar
                    // unchanged.
                    if (dianPuGuShiBean.superiorListImgURLs.size() > 0)
                        GlideUtils.LoadGlideBitmapRound(YouPinDianPuActivity.this, dianPuGuShiBean.superiorListImgURLs.get(0), shopAvatar);
                    storyFragment.setList(dianPuGuShiBean.supplierStoryImgURLs);
                } else {
                    String tip = dianPuGuShiBean.info;
                    if (tip == null) tip = "优品店铺信息获取失败!";
                    CommonUtils.Toast(tip);
                }
            }
        });

    }

    /**
     * Sends the supplier id inside a requestModel map. Only onSuccess is overridden, so failures
     * get OkHttpListener's default handling.
     */
    private void loadShopBackground() {
        String url = ApiUrls.supplierBackgroundUrl;
        Map<String, String> params = new HashMap<>();
        params.put("supplier_id", supplierId);
        HttpHelpImp httpHelpImp = new HttpHelpImp(activity, url);
        httpHelpImp.setPostParams("requestModel", params);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int from, String data) {
                bindBackground(data);
            }
        });
    }

    /**
     * Any FlagModel post closes this page, whatever its content.
     */
    public void onEvent(FlagModel flagModel) {
        finish();
    }

    /**
     * Tracks whether the top title currently shows the shop name rather than the default title.
     */
    private boolean titleShown = false;

    /**
     * On success, fills the contact and description text, then gives each image pager a new
     * adapter and rebuilds its dots from the returned lists; otherwise shows the server message or
     * a default one.
     */
    private void bindBackground(String data) {
        YouPinBackground background = JSON.parseObject(data, YouPinBackground.class);
        if ("success".equals(background.getOp_flag())) {
            contactPhone = background.getContactTelephone();
            telephoneView.setText("客服电话：" + contactPhone);

            timeView.setText("入驻时间：" + background.getAddTime());
            describeView.setText(background.getSupplierIntroduction());
            certificateUrls = background.getSupplierAptitudeImgURLs();
            shopPhotoUrls = background.getSupplierRealImgURLs();

            PhotoPagerAdapter certificatesAdapter = new PhotoPagerAdapter(this, certificateUrls);
            certificatesPager.setAdapter(certificatesAdapter);
            buildPageDots(certificatesPoints, certificateUrls);


            PhotoPagerAdapter shopPhotoAdapter = new PhotoPagerAdapter(this, shopPhotoUrls);
            shopPhotoPager.setAdapter(shopPhotoAdapter);
            buildPageDots(shopPhotoPoints, shopPhotoUrls);


        } else {
            String tip = background.getInfo();
            if (StringUtils.isBlank(tip)) tip = "服务器连接失败";
            CommonUtils.Toast(tip);
        }

    }

    /**
     * Builds one dot per URL and marks the first as selected. For 3 URLs this gives three 5 dp
     * dots, each with a 10 px left margin. With fewer than two URLs, or null, the row is left
     * empty.
     */
    private void buildPageDots(LinearLayout pointsLayout, List<String> urls) {
        if (pointsLayout.getChildCount() != 0) {
            // Clears dots from an earlier call so a repeated response does not append a second
            // set.
            pointsLayout.removeAllViewsInLayout();
        }
        if (urls != null && urls.size() >= 2) {
            for (int i = 0; i < urls.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(unselectedDotRes);

                dotParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(5.0F), CommonUtils.dip2px(5.0F));
                dotParams.leftMargin = 10;
                view.setLayoutParams(dotParams);
                view.setEnabled(false);
                pointsLayout.addView(view);
            }
            View view = pointsLayout.getChildAt(0);
            view.setBackgroundResource(selectedDotRes);
        }
    }


}
