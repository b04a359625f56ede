/*
 * Shows the user's red packets in three swipeable pages (unused, expired, used) and keeps the
 * pager and a three-button radio group in step. initView syncs the login flag from the stored
 * cookie, reads the intent extras, finds the views and fills the pager with the three fragments.
 * setListener uses the views that initView finds, so it has to run after initView. The exchange
 * entry and the page identifier both appear only when the "from" extra is "me".
 */
package com.pelrevio.www.ui.other;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ManagedFragmentAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.fragment.ExpiredRedPackFrag;
import com.pelrevio.www.fragment.HasUsedRedPackFrag;
import com.pelrevio.www.fragment.UnUsedRedPackFrag;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.me.HuoDongDuihuanActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.Logger;
import com.ypy.eventbus.EventBus;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;

/**
 * 我的红包：未使用、已过期、已使用三个分页.
 */
public class RedPackActivity extends BasicActivity {

    /**
     * Comes from the "from" intent extra in initView; the value "me" shows the exchange entry and
     * gives the page an identifier.
     */
    private String from;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private ManagedFragmentAdapter pagerAdapter;
    private ImageView back;
    private TextView duihuan;
    /**
     * The indices 0..2 match the pager positions, so onPageSelected can check a button by position
     * alone.
     */
    private RadioButton[] radios = new RadioButton[3];
    /**
     * Only onKeyDown reads this; the value 2 makes the back key reopen MainActivity when no live
     * main activity exists.
     */
    private int type;
    private UnUsedRedPackFrag unUsedRedPackFrag;
    private ExpiredRedPackFrag expiredRedPackFrag;
    private HasUsedRedPackFrag hasUsedRedPackFrag;
    private ArrayList<String> marketActivityIds = new ArrayList<>();
    private ArrayList<Long> ids =new ArrayList<>();

    @Override
    protected String getPageIdentifier() {
        // Returns "红包" only when the page was opened from "me"; in every other case it returns
        // null.
        if("me".equals(from)){
            return "红包";
        }
        return null;
    }

    /**
     * 判断是否登录的操作;
     */
    private String syncLoginState(){
        // The login flag follows whether the stored cookie is blank. The cookie itself is returned
        // so the caller can keep it.
        String s = AppPreferences.getAppCookie();
        Logger.info("RedPackActivity", "sd cookie set:" + !StringUtils.isBlank(s));
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        return s;
    }
    @Override
    public void initView() {
        MyApp app = MyApp.getSingleInstance();
        String s = syncLoginState();

        // getSerializableExtra returns null when the extra is absent, and that null replaces the
        // empty list the field started with.
        marketActivityIds = (ArrayList<String>) getIntent().getSerializableExtra("marketActivityIds");
        setContentView(R.layout.activity_redpack);
        ((TextView) findViewById(R.id.tv_title)).setText("我的红包");
        from = getIntent().getStringExtra("from");
        duihuan = (TextView) findViewById(R.id.duihuan);
        // The exchange entry is shown only for "me"; any other value, including a missing extra,
        // hides it.
        if("me".equals(from)){
            duihuan.setVisibility(View.VISIBLE);
        }else{
            duihuan.setVisibility(View.GONE);
        }

        back = (ImageView) this.findViewById(R.id.iv_left);
        radioGroup = (RadioGroup) this.findViewById(R.id.rg_order_line);
        radios[0] = (RadioButton) this.findViewById(R.id.unUsed);
        radios[1] = (RadioButton) this.findViewById(R.id.expired);
        radios[2] = (RadioButton) this.findViewById(R.id.hasUsed);
        viewPager = (ViewPager) this.findViewById(R.id.vp_contains);

        pagerAdapter = new ManagedFragmentAdapter(getSupportFragmentManager());
        // With three pages, a limit of 2 keeps all three fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(2);

        unUsedRedPackFrag = UnUsedRedPackFrag.newInstance();
        expiredRedPackFrag = ExpiredRedPackFrag.newInstance();
        hasUsedRedPackFrag = HasUsedRedPackFrag.newInstance();

        // The order of adding fixes the positions 0, 1 and 2. These must match the radios array
        // and the switch in setListener.
        pagerAdapter.addFragment(unUsedRedPackFrag);
        pagerAdapter.addFragment(expiredRedPackFrag);
        pagerAdapter.addFragment(hasUsedRedPackFrag);

        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In this mode, the back key starts MainActivity when it is null or finishing, so
            // closing this page still leaves a home screen. The event is then consumed by
            // returning true.
            if(type == 2){
                if(MyApp.getSingleInstance().mainActivity == null || MyApp.getSingleInstance().mainActivity.isFinishing()){
                    startActivity(new Intent(this,MainActivity.class));
                }
            }
            this.finish();
            return true;
        }
        // Keys other than back are passed on to default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Maps each radio id to its pager position; any other id leaves the pager
                // unchanged.
                switch (id) {
                    case R.id.unUsed:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.expired:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.hasUsed:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exchange page and passes the exchange URL and a title as extras.
                startActivity(new Intent(RedPackActivity.this, HuoDongDuihuanActivity.class).putExtra("url", ApiUrls.activityExchangeUrl)
                        .putExtra("title","活动兑换"));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon also posts true on the EventBus; the hardware back key in
                // onKeyDown does not.
                finish();
                EventBus.getDefault().post(true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking a radio fires the group listener, which sets the same page again. A
                // button that is already checked fires nothing, so the two listeners do not loop.
                radios[position].setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    @Override
    public void setUserLogData() {
        // The logging fields are derived from the fixed page id "discountList".
        pageId = "discountList";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }
}
