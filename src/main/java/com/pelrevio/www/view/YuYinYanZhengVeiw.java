/*
 * Shows a horizontal hint-plus-action row that lets a user ask for a voice verification code by
 * phone number. It starts hidden and ignores taps until defaultText arms it. A tap while armed
 * sends a GET to VOICE_CODE_URL plus the phone set through setPhone. Success disarms the row,
 * shows the sent message, notifies the listener and re-arms after delayMillis. Failure notifies
 * the listener and re-arms at once. show and dismiss animate the vertical scale and toggle
 * visibility.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.R;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;

public class YuYinYanZhengVeiw extends LinearLayout {
    private TextView hintView, actionView;
    Context context;
    /**
     * 1000 * 60 * 2 = 120000 ms, so after a successful request the row stays disarmed for two
     * minutes.
     */
    int delayMillis = 1000 * 60 * 2;
    private VerifyListener successListener;
    /**
     * Row 0 is the idle hint/action pair set by defaultText, and row 1 is the pair shown after a
     * successful request.
     */
    private String[][] texts = {{"收不到短信？", "使用语音验证码"}, {"", "语音已发送，请留言来电..."}};
    /**
     * It starts true, so taps do nothing until defaultText sets it to false.
     */
    boolean state = true;//false 时点击可请求语音验证码
    /**
     * Only defaultText sets this, and nothing clears it, so it reports whether the row has ever
     * been armed.
     */
    private boolean opened;
    private String phone;

    public YuYinYanZhengVeiw(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called both directly and after a request ends, and each time it makes the next tap send a
     * new request.
     */
    public void defaultText() {
        state = false;
        hintView.setText(texts[0][0]);
        actionView.setText(texts[0][1]);
        opened = true;
    }

    public void dismiss() {
        // The scale runs for 1000 ms, so visibility switches to GONE only after the same delay,
        // once the shrink has finished.
        this.animate().scaleY(0).setDuration(1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YuYinYanZhengVeiw.this.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public boolean getState(){
        return state;
    }

    public boolean getisOpen() {
        return opened;
    }

    public interface VerifyListener {
        void onSuccess(String tips);
        void onFail();
    }
    public void setOnSuccessListener(VerifyListener listener) {
        this.successListener = listener;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void show() {
        // Visibility is set at once and the scale animates back to 1. This undoes a previous
        // dismiss that left the view at scale 0.
        this.animate().scaleY(1).setDuration(1000);
        this.setVisibility(View.VISIBLE);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // 20 dip of left padding only; the two text views sit side by side with the initial
        // registration hint.
        setPadding(CommonUtils.dip2px(20),0,0,0);
        this.context = context;
        hintView = new TextView(this.context);
        actionView = new TextView(this.context);
        hintView.setTextColor(ContextCompat.getColor(this.context, R.color.c_time0113_999));
        actionView.setTextColor(ContextCompat.getColor(this.context, R.color.c_time0113_ff0033));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        hintView.setText("新用户输入手机号获取验证码完成注册");
        addView(hintView);
        addView(actionView);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!state){
                    requestCode();
                }
            }
        });
        // Hidden until show or show(int) is called.
        setVisibility(View.GONE);
    }
    /**
     * Waits time milliseconds on the constructing thread's looper before calling show().
     */
    public void show(int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        },time);
    }

    public YuYinYanZhengVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YuYinYanZhengVeiw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void requestCode() {
        // phone is appended as-is, so setPhone must be called before the row is armed and tapped.
        HttpManager.httpGet2(null, ApiUrls.VOICE_CODE_URL+phone, new OkHttpListener() {
            @Override
            public void onSuccess(int startId, String jsonData) {
                // Setting state first blocks further taps for the whole delayMillis window.
                state = true;
                hintView.setText(texts[1][0]);
                actionView.setText(texts[1][1]);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaultText();
                    }
                }, delayMillis);
                successListener.onSuccess(jsonData);
            }

            @Override
            public void onFail(int startId, String message) {
                // defaultText runs after the listener, so the row is armed again right away and a
                // retry is possible.
                super.onFail(startId, message);
                successListener.onFail();
                defaultText();
            }
        });
    }

}
