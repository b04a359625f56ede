/*
 * Lets the user pick between two balances, reports the choice to other screens and closes.
 * setupViews reads both balances and the isMarket flag from the launching Intent, shows each
 * balance with a ¥ prefix, and marks the current choice by showing one of two check icons. Tapping
 * either row posts a SelectState event on the default EventBus, with selected true for the
 * fl_caishi row and false for fl_youpin, and then finishes. The back arrow finishes without
 * posting anything.
 */
package com.pelrevio.www.ui.other;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.ypy.eventbus.EventBus;

import app.event.SelectState;

import java.math.BigDecimal;

/**
 * 余额切换
 */
public class SwitchMarketActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Both balances are read from Intent extras in setupViews, and a missing extra leaves 0.
     */
    float mkCardBalance;// 菜市场余额
    float spCardBalance;// 优品余额
    /**
     * True marks the fl_caishi row as current and false marks the fl_youpin row. A missing extra
     * counts as false.
     */
    boolean isMarket = false;
    private ImageView caishiChoseIcon, youpinChoseIcon;
    private TextView titleView, caishiMoney, youpinMoney;
    FrameLayout caishiLayout, youpinLayout;

    private void setupViews() {
        mkCardBalance = getIntent().getFloatExtra("mkCardBalance", 0);
        spCardBalance = getIntent().getFloatExtra("spCardBalance", 0);
        isMarket = getIntent().getBooleanExtra("isMarket", false);
        caishiLayout = (FrameLayout) findViewById(R.id.fl_caishi);
        youpinLayout = (FrameLayout) findViewById(R.id.fl_youpin);
        titleView = (TextView) findViewById(R.id.tv_title);
        youpinMoney = (TextView) findViewById(R.id.tv_youpin_money);
        caishiMoney = (TextView) findViewById(R.id.tv_caishi_money);
        caishiChoseIcon = (ImageView) findViewById(R.id.iv_caishi_chose);
        youpinChoseIcon = (ImageView) findViewById(R.id.iv_youpin_chose);
        // Both icons start hidden so that the isMarket check below leaves exactly one of them
        // shown.
        caishiChoseIcon.setVisibility(View.GONE);
        youpinChoseIcon.setVisibility(View.GONE);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The float is made into a string first, so the BigDecimal takes the float's printed form
        // before getNumWithTwo formats it; for example, 12.5f becomes "12.5".
        caishiMoney.setText("余额¥" + CommonUtils.getNumWithTwo(new BigDecimal("" + mkCardBalance)));
        youpinMoney.setText("余额¥" + CommonUtils.getNumWithTwo(new BigDecimal("" + spCardBalance)));
        if (isMarket) {
            caishiChoseIcon.setVisibility(View.VISIBLE);
        } else {
            youpinChoseIcon.setVisibility(View.VISIBLE);
        }
        titleView.setText("余额切换");
        // Must run after the two layouts are looked up above, because setMyListener attaches
        // listeners to them.
        setMyListener();
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before setupViews, which looks up every view in it.
        setContentView(R.layout.activity_switch_caishi);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Subscribers to SelectState tell the two rows apart only by the selected flag, which
            // is true for this row.
            case R.id.fl_caishi:
                SelectState myOrderEvent = new SelectState();
                myOrderEvent.selected = true;
                EventBus.getDefault().post(myOrderEvent);
                finish();
                break;
            case R.id.fl_youpin:
                myOrderEvent = new SelectState();
                myOrderEvent.selected = false;
                EventBus.getDefault().post(myOrderEvent);
                finish();
                break;
        }
    }

    public void setMyListener() {
        caishiLayout.setOnClickListener(this);
        youpinLayout.setOnClickListener(this);
    }
}
