/*
 * Shows a basket badge whose count label is hidden when the stored buy count is zero or less.
 * Otherwise the label shows the preference-held display text and the whole view pulses.
 * Construction inflates the layout inside 7dp padding and then calls updateJiaoBiao, which reads
 * the stored count and hands it to setJiaoBiao.
 */
package com.pelrevio.www.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppPreferences;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;

public class CaiLanZiJiaoBiaoView extends RelativeLayout{
    private TextView countText;

    public CaiLanZiJiaoBiaoView(Context context) {
        super(context);
        initView();
    }

    public CaiLanZiJiaoBiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CaiLanZiJiaoBiaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        int padding = CommonUtils.dip2px(7f);
        this.setPadding(padding,padding,padding,padding);
        RelativeLayout.inflate(getContext(),R.layout.view_cailanzijiaobaio,this);
        countText = (TextView) findViewById(R.id.tv_cailanzijiaobiaoview_jiaobiao);

        updateJiaoBiao();
    }

    public void setJiaoBiao(int  i){
        if(i<=0){
            countText.setVisibility(GONE);
        }else{
            countText.setVisibility(VISIBLE);
            // The label text comes from getShowBuyCount, not from i; i decides visibility and
            // whether to animate.
            countText.setText(AppPreferences.getShowBuyCount());
            // Both axes scale 1 → 1.5 → 1 together over 500 ms, giving one half-second pulse per
            // positive call.
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.5f,1f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f,1.5f,1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleY).with(scaleX);
            animatorSet.setDuration(500);
            animatorSet.start();
        }

    }

    public void updateJiaoBiao() {
        String jiao = AppPreferences.getBuyCount();
        // Integer.parseInt throws NumberFormatException for a stored string that isn't a decimal
        // integer, and nothing here catches it.
        setJiaoBiao(Integer.parseInt(jiao));
    }
}
