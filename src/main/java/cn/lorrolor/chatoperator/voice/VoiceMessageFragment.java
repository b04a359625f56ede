/*
 * Hosts a hold-to-talk voice panel in the chat. Touch callbacks from BtnVoiceTouchStatusDispatcher
 * drive a VoiceModelImpl recorder, and the recorder's callbacks drive the button animation, a
 * seconds counter, the guide text and a ShellWaveView volume wave. A first press rechecks
 * permissions and starts a take. Sliding the finger changes the guide, releasing low sends the
 * take, and releasing high or hiding the panel discards it. Animation and timer changes go through
 * a main-looper Handler, which also runs the one-second counter, and the optional
 * VoicePageScrollListener is told when recording starts and stops.
 */
package cn.lorrolor.chatoperator.voice;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.util.ToastUtil;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.wave.ShellWaveView;
import cn.lorrolor.chatoperator.wave.VoicePageScrollListener;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.permisions.PermissionUtils;

public class VoiceMessageFragment extends BaseChatExtensionFragment implements VoiceModelImpl.RecordListener, BtnVoiceTouchStatusDispatcher.OnTouchStatusChangedListener {

    private ImageView mBtnTalk;
    private TextView mTvTime;
    private TextView mTvGuide;
    private ShellWaveView mWv;

    /**
     * Seconds shown in mTvTime; set to 0 on start and stop, and counted up by mVoiceTimer to at
     * most 60.
     */
    private int mSecond;
    /**
     * True while the counter runs; mVoiceTimer stops rescheduling itself once this is false, and
     * startTiming ignores calls while it is true.
     */
    private boolean mOnTiming;
    /**
     * Result of the latest checkPermission, also cleared by onRecordError; the slide callbacks
     * only change the guide text while this holds.
     */
    private boolean mPermissionGranted;

    private VoiceModelImpl mRecorder;
    private AnimationDrawable mAnim;
    private VoicePageScrollListener voicePageScrollListener = null;

    /**
     * Bound to the main looper so work posted from recorder callbacks runs on the UI thread;
     * onRecordStop clears every pending message on it.
     */
    private Handler mTimerHandler = new Handler(Looper.getMainLooper());

    //录音计时
    private Runnable mVoiceTimer = new Runnable() {

        @Override
        public void run() {
            // Each run adds one second and reschedules itself one second later; at 60 it stops
            // rescheduling, so the display never passes "0 : 60".
            if (mOnTiming && mSecond < 60) {
                // startTiming posts this with no delay, so the first tick shows 1 at once rather
                // than after a second.
                mSecond++;
                updateTime(mSecond);
                mTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    public VoiceMessageFragment(VoicePageScrollListener voicePageScrollListener) {
        this.voicePageScrollListener = voicePageScrollListener;
    }

    public VoiceMessageFragment() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initCustomData(Bundle mBundle) {
    }

    @Override
    protected void initData() {


        // Runs at setup so a missing permission is reported by toast before the first press; the
        // result is only kept in mPermissionGranted.
        checkPermission();

        initBtnVoice();

        initAnim();

        // The fragment itself is the RecordListener that receives start, stop, error and volume
        // callbacks.
        mRecorder = new VoiceModelImpl(mContext.getApplicationContext(), this);

    }

    @Override
    protected void recycle() {
        // The null check makes repeated recycle calls harmless; destory drops the listener before
        // stopping any take, so no stop callback reaches this fragment.
        if (mRecorder != null) {
            mRecorder.destory();
            mRecorder = null;
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.nt_chat_operator_fragment_voice, container, false);
        mBtnTalk = (ImageView) view.findViewById(ResId.btn_talk);
        mTvTime = (TextView) view.findViewById(ResId.tv_voice_time);
        mTvGuide = (TextView) view.findViewById(ResId.tv_voice_guide);
        mWv = (ShellWaveView) view.findViewById(ResId.swv);
        return view;
    }

    @Override
    public float getContainerHeight() {
        return 210;
    }

    /**
     * 检查权限
     */
    private boolean checkPermission() {
        // All three permissions are checked together in one PermissionUtils call.
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        int result = PermissionUtils.checkPermissions(getActivity(), 4, permissions);
        // Only the exact code 50003 counts as granted; every other result shows the denial toast
        // and blocks the take.
        if (result == 50003) {
            mPermissionGranted = true;
        } else {
            showPermissionDeniedToast();
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }

    private void initAnim() {
        // A fresh drawable on each call, cycling three frames of 500 ms each (1.5 s per loop) and
        // repeating until stopped.
        mAnim = new AnimationDrawable();
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking1), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking2), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking3), 500);
        mAnim.setOneShot(false);
    }

    private void initBtnVoice() {
        // The dispatcher is not kept in a field; it reaches this fragment through the
        // OnTouchStatusChangedListener callbacks below.
        new BtnVoiceTouchStatusDispatcher(mBtnTalk, this);
    }

    private void judgeStartRecordByPermission() {
        // Permission is rechecked on every first press, so a permission granted later is picked up
        // without rebuilding the fragment.
        if (checkPermission()) {
            startRecord();
        }
    }

    private void stopRecord(boolean intercept) {
        // Does nothing unless a take is running, so callers can invoke it freely; intercept true
        // discards the take, false lets VoiceModelImpl check and send it.
        if (mRecorder != null && mRecorder.isRecording()) {
            mTvGuide.setText(StringResources.xn_fingerslip_totalk);
            mRecorder.stopRecord(intercept);
            // voicePageScrollListener is only set by the one-argument constructor; with the
            // no-argument constructor it is null here.
            if (voicePageScrollListener != null) {
                voicePageScrollListener.stopRecorder();
            }
        }
    }

    /**
     * true shows the looping animation; false puts back the first still frame before the animation
     * is stopped.
     */
    private void showAnim(boolean toggle) {
        if (toggle) {
            mBtnTalk.setImageDrawable(mAnim);
        } else {
            mBtnTalk.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking1));
        }
        toggleAnim(toggle);
    }

    private void toggleAnim(boolean toggle) {
        if (mAnim != null) {
            // Starts or stops only when the state differs, so repeated calls are harmless.
            if (toggle && !mAnim.isRunning()) {
                mAnim.start();
            } else if (!toggle && mAnim.isRunning()) {
                mAnim.stop();
            }
        }
    }

    private synchronized void startTiming() {
        // A second call while counting is ignored, so a duplicate start does not post two ticking
        // runnables.
        if (!mOnTiming) {
            mSecond = 0;
            mOnTiming = true;
            mTimerHandler.post(mVoiceTimer);
        }
    }

    private synchronized void stopTiming() {
        // Clearing mOnTiming stops mVoiceTimer at its next run; onRecordStop has already removed
        // pending ticks before posting this.
        mOnTiming = false;
        mSecond = 0;
        mTvTime.setText("");
    }

    private void updateTime(int duration) {
        // Always one minute digit: 7 gives "0 : 07" and 42 gives "0 : 42"; the counter stays
        // within 0 to 60.
        String time = duration < 10 ? "0 : 0" + duration : "0 : " + duration;
        mTvTime.setText(time);
        NLogger.t("RecordTime").e("Time : " + duration);
    }

    private void startRecord() {
        // Needs mRecorder from initData; VoiceModelImpl ignores the call while a take is already
        // running.
        mRecorder.startRecord();
        if (voicePageScrollListener != null) {
            voicePageScrollListener.startRecorder();
        }
    }

    private void showPermissionDeniedToast() {
        ToastUtil.getInstance().showToast(mContext, StringResources.xn_toast_authority);
    }

    @Override
    public void onFirstPress(MotionEvent event) {
        judgeStartRecordByPermission();
    }

    @Override
    public void onTouchAboveUpwardLimit(MotionEvent event) {
        // Finger above the limit: while recording only the guide text changes; otherwise
        // stopRecord(true) runs, which acts only if a take is running.
        if (mPermissionGranted && mRecorder.isRecording()) {
            mTvGuide.setText(StringResources.xn_releasetotalk);
        } else {
            stopRecord(true);
        }
    }

    @Override
    public void onTouchBelowUpwardLimit(MotionEvent event) {
        // Same rule as above, with the guide text for below the limit.
        if (mPermissionGranted && mRecorder.isRecording()) {
            mTvGuide.setText(StringResources.xn_fingerslip_totalk);
        } else {
            stopRecord(true);
        }
    }

    @Override
    public void onMaliciousContinualTouch() {
        showMediateToast();
    }

    @Override
    public void onReleaseAboveUpwardLimit(MotionEvent event) {
        // Releasing above the limit discards the take: intercept true skips checkAndSendVoice.
        stopRecord(true);
    }

    private void showMediateToast() {
    }

    @Override
    public void onReleaseBelowUpwardLimit(MotionEvent event) {
        // Releasing below the limit keeps the take; VoiceModelImpl sends it only if its length and
        // file size pass.
        stopRecord(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnim != null) {
            mAnim.stop();
        }
    }

    @Override
    public void onRecordStart() {

        // The conversation manager's isTouchVoice flag stays true until onRecordStop clears it.
        NSDKMsgUtils.getInstance().getConversationManager().isTouchVoice = true;
        requestInterceptStatusChange(true);

        NLogger.t("RecordTime").e("aaa");
        // Animation and counter start through the same main-looper queue that onRecordStop clears,
        // so a stop that comes first also removes this pending start.
        mTimerHandler.post(new Runnable() {

            @Override
            public synchronized void run() {
                NLogger.t("RecordTime").e("bbb");
                showAnim(true);
                startTiming();
            }
        });
        NLogger.t("RecordTime").e("ccc");
    }

    @Override
    public void onRecordStop() {
        requestInterceptStatusChange(false);

        // Removes the counter tick and any start runnable not yet run, then posts the reset; this
        // callback can come from VoiceModelImpl's monitor thread at the 60-second limit.
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.post(new Runnable() {

            @Override
            public void run() {
                showAnim(false);
                stopTiming();
                onVolumeChange(0);
            }
        });

        NSDKMsgUtils.getInstance().getConversationManager().isTouchVoice = false;
    }

    @Override
    public void onRecordError() {
        requestInterceptStatusChange(false);

        // Called when a take fails to start (permission exception or, below API 23, no data
        // written); clearing the flag makes the slide callbacks fall through to stopRecord.
        mPermissionGranted = false;
        showPermissionDeniedToast();
    }

    @Override
    public void onVolumeChange(int volume) {
        if (mWv != null) {
            // Values outside 0 to 199 are dropped; VoiceModelImpl's log formula gives a large
            // negative value when the amplitude is 0.
            if (volume >= 0 && volume < 200) {
                mWv.input(volume);
            }
        }
    }

    @Override
    public void onVisiabilityChanged(boolean visiable) {
        // Showing the panel rebuilds the animation and shows the still frame; hiding it discards
        // any running take.
        if (visiable) {
            initAnim();
            showAnim(false);
        } else {
            stopRecord(true);
        }
    }

}
