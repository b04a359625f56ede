/*
 * Shows a centred popup while a voice message is recorded, acting as the view side of the voice
 * contract. onRecordStart shows it with the volume indicator, volume callbacks change the
 * indicator image, and time updates past 50 seconds replace the indicator with a countdown.
 * onRecordStop resets the remind text and dismisses the popup. Drag callbacks switch the remind
 * text between its selected and unselected states. The layout is inflated once in the constructor
 * and reused for every recording.
 */
package cn.lorrolor.chatoperator.voice;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;

/**
 * 语音发送消息前对弹窗
 */
public class VoiceRemindPop implements VoiceMsgContract.IVoiceView {
    /**
     * Six volume levels; getIndicator maps a volume to one of them in steps of 20.
     */
    private static final int[] INDICATORS_RES = new int[]{
            DrawableResources.nt_img_voice_indicator_1,
            DrawableResources.nt_img_voice_indicator_2,
            DrawableResources.nt_img_voice_indicator_3,
            DrawableResources.nt_img_voice_indicator_4,
            DrawableResources.nt_img_voice_indicator_5,
            DrawableResources.nt_img_voice_indicator_6,

    };
    /**
     * Only every fourth volume callback changes the image.
     */
    private static final int SPEED_LOSS = 4;

    private final PopupWindow menuWindow;
    private final View mRootView;

    private ImageView mIvIndicator;
    private TextView mTvAntiTimer;
    private TextView mTvRemind;
    private int mVolumnStep;

    public VoiceRemindPop(Context context) {
        mRootView = View.inflate(context, ResLayout.nt_pop_voice_remind, null);
        menuWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initPop();
    }

    /**
     * Integer division picks the level: volume 85 gives 65 / 20 = 3, which is the fourth image;
     * volume 150 gives 6, which is capped at the last index 5; volumes from 1 to 39 give index 0.
     */
    private int getIndicator(int volume) {
        try {
            int index = Math.abs((volume - 20) / 20);
            return INDICATORS_RES[Math.min(index, INDICATORS_RES.length - 1)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void hide() {
        if (menuWindow != null) {
            // Resetting the remind text before dismissing means the next recording starts in the
            // unselected state.
            mTvRemind.setSelected(false);
            mTvRemind.setText(StringResources.xn_fingerslip_totalk);
            menuWindow.dismiss();
        }
    }

    private void initPop() {
        menuWindow.setTouchable(true);
        menuWindow.update();
        // The interceptor returns false, so it consumes no touch and events reach the popup as
        // usual.
        menuWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
    }

    private void initView() {
        mIvIndicator = (ImageView) mRootView.findViewById(ResId.iv_voice_indicator);
        mTvAntiTimer = (TextView) mRootView.findViewById(ResId.tv_anti_timer);
        mTvRemind = (TextView) mRootView.findViewById(ResId.tv_voice_remind);
    }

    private void show(View anchor) {
        if(menuWindow != null){
            menuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    private void showAntiTimer() {
        mIvIndicator.setVisibility(View.GONE);
        mTvAntiTimer.setVisibility(View.VISIBLE);
    }

    private void showIndicator() {
        mIvIndicator.setVisibility(View.VISIBLE);
        mTvAntiTimer.setVisibility(View.GONE);
    }

    @Override
    public void onRecordStart() {
        Context context = mRootView.getContext();
        // Anchors to the Activity's decor view when the inflating context is an Activity, and to
        // the popup's own root view otherwise.
        show(context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : mRootView);
        // Restores the indicator in case the previous recording ended while the countdown was
        // shown.
        showIndicator();
    }

    @Override
    public void onRecordStop() {
        hide();
    }

    @Override
    public void onTimeUpdate(int second, String secondStr) {
        // From second 51 the indicator gives way to a countdown: 51 shows "9" and 59 shows "1".
        if (second > 50) {
            showAntiTimer();
            mTvAntiTimer.setText(String.valueOf(60 - second));
        }
    }

    @Override
    public void onTouchBottom() {
        mTvRemind.setSelected(false);
        mTvRemind.setText(StringResources.xn_fingerslip_totalk);
    }

    @Override
    public void onTouchTop() {
        mTvRemind.setSelected(true);
        mTvRemind.setText(StringResources.xn_releasetotalk);
    }

    @Override
    public void onVolumeChange(int volume) {
        // The step cycles 1, 2, 3, 0, and only the call that reaches 0 updates the image.
        mVolumnStep = ++mVolumnStep % SPEED_LOSS;
        if (mVolumnStep == 0) {
            mIvIndicator.setImageResource(getIndicator(volume));
        }
    }
}
