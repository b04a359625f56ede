/*
 * Shows one store's details, two swipeable photo galleries and a buy bar. The Store is read from
 * the intent only when the from extra is 1. Otherwise store stays null and the views keep their
 * layout defaults. showStore copies the store's fields into the views and fills the two photo
 * lists the PhotoPagerAdapter instances were built on. refreshAdapter then rebuilds each gallery's
 * dot indicator. The page-change listeners in setListener keep the checked dot equal to the shown
 * page, which relies on each dot's id being its index.
 */
package com.pelrevio.www.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.PhotoPagerAdapter;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.BottonBuyView;
import com.pelrevio.www.view.CommonView;
import com.pelrevio.www.view.RoundImageView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.widget.ColoredRatingBar;
import app.config.AppPreferences;

import java.util.ArrayList;

public class ShopInfo extends BasicActivity implements View.OnClickListener {
    private TextView titleText;
    private CommonView infoView, locationView,
            ownerView, ownerIdView, phoneView, registerTimeView;
    private RoundImageView logoImage;
    private ViewPager licenseViewPager;
    private ViewPager storeViewPager;
    private LinearLayout callLayout;
    private ImageView backButton;
    private BottonBuyView buyView;
    private RadioGroup licenseRadioGroup;
    private RadioGroup storeRadioGroup;
    private Store store;
    private PhotoPagerAdapter licenseAdapter;
    private PhotoPagerAdapter backgroundAdapter;
    /**
     * Shared with licenseAdapter from initView onward. showStore clears and refills this same
     * instance instead of replacing it, so the adapter sees the new photos.
     */
    private ArrayList<String> auditPhotos;
    private ArrayList<String> backgroundPhotos;
    private TextView welcomeText;
    private ColoredRatingBar ratingBar;
    private TextView ratingText;
    private int from;

    @Override
    public void initView() {
        setContentView(R.layout.activity_shopinfo);
        // Defaults to 0 when the extra is absent, which skips showStore entirely.
        from = getIntent().getIntExtra("from", 0);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        buyView = (BottonBuyView) this.findViewById(R.id.bottom_buy_view);
        infoView = (CommonView) this.findViewById(R.id.comm_shop_instruct);
        locationView = (CommonView) this.findViewById(R.id.comm_shop_location);
        ownerView = (CommonView) this.findViewById(R.id.comm_shop_onwer);
        ownerIdView = (CommonView) this.findViewById(R.id.comm_shop_onwer_id);
        phoneView = (CommonView) this.findViewById(R.id.comm_shop_phone);
        logoImage = (RoundImageView) this.findViewById(R.id.image_shop);
        licenseViewPager = (ViewPager) this.findViewById(R.id.vp_shopinfoact_yingyezizhi);
        licenseRadioGroup = (RadioGroup) this.findViewById(R.id.rg_shopinfoact_yingyezizhi_dian);
        storeViewPager = (ViewPager) this.findViewById(R.id.vp_shopinfoact_shijing);
        storeRadioGroup = (RadioGroup) this.findViewById(R.id.rg_shopinfoact_shijing_dian);
        backButton = (ImageView) this.findViewById(R.id.iv_left);
        callLayout = (LinearLayout) this.findViewById(R.id.ll_call);
        welcomeText = (TextView) this.findViewById(R.id.tv_shopinfoact_dianpuyu);
        ratingBar = (ColoredRatingBar) this.findViewById(R.id.crb_shopinfoact_xing);
        ratingText = (TextView) this.findViewById(R.id.tv_shopinfoact_xingji);
        registerTimeView = (CommonView) this.findViewById(R.id.cv_shopinfoact_ruzhushijian);
        //营业执照
        auditPhotos = new ArrayList<>();
        licenseAdapter = new PhotoPagerAdapter(ShopInfo.this, auditPhotos);
        licenseViewPager.setAdapter(licenseAdapter);
        //店面实景
        backgroundPhotos = new ArrayList<>();
        backgroundAdapter = new PhotoPagerAdapter(ShopInfo.this, backgroundPhotos);
        storeViewPager.setAdapter(backgroundAdapter);
        // showStore needs the adapters and lists created above, so it must run after them.
        if (from == 1) {
            store = (Store) getIntent().getSerializableExtra("store");
            showStore();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //设置购买个数
        String storeBuyCount = AppPreferences.getBuyCount();
        buyView.setBuyNumber(storeBuyCount);
    }

    /***
     * 刷新图片
     *
     * @param pagerAdapter
     * @param photos
     */
    public void refreshAdapter(PagerAdapter pagerAdapter, ArrayList<String> photos,
                               RadioGroup radioGroup) {
        //创建对应的 RadioGroup
        if (photos.size() > 1) {
            // Dots are built only for two or more photos. With one photo or none, the group is
            // left as it was, and the page listeners skip it too. Each dot is 8 dp square with 8
            // dp margins on every side.
            int width = CommonUtils.dip2px(8);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, width);
            params.setMargins(width, width, width, width);
            // Clears the old dots first, so calling this again for the same group does not stack a
            // second set.
            radioGroup.removeAllViews();
            RadioButton radioButton;
            for (int i = 0; i < photos.size(); i++) {
                radioButton = new RadioButton(ShopInfo.this);
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.radiogroup_chekedstate_fff_666);
                // Disabled so taps cannot change the selection; only paging moves the checked dot.
                radioButton.setEnabled(false);
                // The id equals the photo index, which is what lets onPageSelected call
                // check(position). For 3 photos the ids are 0, 1 and 2, and dot 0 starts checked.
                radioButton.setId(i);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton, params);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /***
     * 监听
     */
    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //跳转到购物页面
        buyView.setOnBuyListener(new BottonBuyView.BuyActionListener() {

            @Override
            public void onBack() {
                //购物车相关的返回按钮
                ShopInfo.this.finish();
            }

            @Override
            public void buyOk() {
                // Opens MainActivity with clickIndex 2, fromAs 1 and this store's id, then
                // finishes this activity.
                Intent intent = new Intent(ShopInfo.this, MainActivity.class);
                intent.putExtra("clickIndex", "2");
                intent.putExtra("fromAs", "1");
                intent.putExtra("Id", store.getStore_id());
                startActivity(intent);
                ShopInfo.this.finish();
            }
        });

        //呼叫店铺
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call row does nothing unless a store was loaded and it has a phone number.
                if (store != null && !TextUtils.isEmpty(store.getStore_telephone())) {
                    new OkCancelDialog(ShopInfo.this, store.getStore_telephone(), null,
                            "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                        @Override
                        public void clickOk() {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + store.getStore_telephone());
                            intent.setData(data);
                            startActivity(intent);
                        }

                        @Override
                        public void clickcancle() {

                        }
                    });
                }
            }
        });

        //是指 店面图片 选中变化
        storeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guarded because refreshAdapter creates no dots for a single photo, so there
                // would be no id to check.
                if (backgroundPhotos.size() > 1) {
                    storeRadioGroup.check(position);
                }
            }
        });

        //资质图片 切换监听
        licenseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                if (auditPhotos.size() > 1) {
                    licenseRadioGroup.check(position);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /***
     * 展示店铺信息
     */
    private void showStore() {
        // Reached only when from is 1. A missing store extra shows an error text and leaves every
        // view unfilled.
        if (store == null) {
            CommonUtils.showText(this, "获取店铺信息失败");
            return;
        }
        welcomeText.setText("欢迎来本店逛逛");
        ratingBar.setRating(store.store_evaluate1);
        ratingText.setText(store.store_evaluate1);
        titleText.setText(store.getStore_name());
        // Each optional row is hidden when its field is empty, so a store without an owner card
        // number shows no blank row for it.
        if (TextUtils.isEmpty(store.getStore_ower_card())) {
            ownerIdView.setVisibility(View.GONE);
        } else {
            ownerIdView.setSecondString(store.getStore_ower_card());
        }
        if (TextUtils.isEmpty(store.getStore_ower())) {
            ownerView.setVisibility(View.GONE);
        } else {
            ownerView.setSecondString(store.getStore_ower());
        }
        if (TextUtils.isEmpty(store.getStore_telephone())) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setSecondString(store.getStore_telephone());
        }
        if (TextUtils.isEmpty(store.getStore_location())) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setSecondString(store.getStore_location());
        }
        if (TextUtils.isEmpty(store.getStore_info())) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setSecondString(store.getStore_info());
        }
        if (TextUtils.isEmpty(store.store_regist_time)) {
            registerTimeView.setVisibility(View.GONE);
        } else {
            registerTimeView.setSecondString(store.store_regist_time);
        }

        // The logo keeps its layout image when no url is set. Otherwise it is loaded at 70 dp by
        // 70 dp.
        if ((!StringUtils.isBlank(store.getStore_logo()))) {
            GlideUtils.loadImageWitdSize(this, logoImage, store.getStore_logo(),
                    CommonUtils.dip2px(70), CommonUtils.dip2px(70));
        }
        auditPhotos.clear();
        // A non-empty audit photo list takes priority. Only without one does the single license
        // image become the one photo, and with neither the pager stays empty.
        if (store.getAudit_photos() != null && store.getAudit_photos().size() > 0) {
            auditPhotos.addAll(store.getAudit_photos());
        } else if (!TextUtils.isEmpty(store.getLicense())) {
            auditPhotos.add(store.getLicense());
        }
        refreshAdapter(licenseAdapter, auditPhotos, licenseRadioGroup);
        licenseAdapter.notifyDataSetChanged();

        backgroundPhotos.clear();
        // Background photos have no fallback, so a null list just leaves that gallery empty.
        if (store.getBackground_photos() != null) {
            backgroundPhotos.addAll(store.getBackground_photos());
        }
        refreshAdapter(backgroundAdapter, backgroundPhotos, storeRadioGroup);
        backgroundAdapter.notifyDataSetChanged();
    }
}
