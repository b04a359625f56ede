/*
 * Drives voice-message recording from the touch events of a voice button.
 * BtnVoiceTouchStatusDispatcher reports presses, drags and releases to this presenter, which
 * starts or stops VoiceModelImpl and relays the model's start, stop and volume callbacks to the
 * bound view. Model callbacks are posted to a main-looper Handler, which also runs a
 * once-per-second timer that ends at 60 seconds or when timing is switched off. bindView wires the
 * view and dispatcher and releaseView drops them; every view call checks for null, so callbacks
 * after release are ignored.
 */
package cn.lorrolor.chatoperator.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.res.drawable.StringResources;
import app.util.ToastUtil;

import cn.lorrolor.utils.permisions.PermissionUtils;
import cn.lorrolor.videochat.VideoChatProxy;

/**
 * 语音消息主面板Presenter
 */
public class VoicePresenterImpl implements VoiceMsgContract.IVoicePresenter, VoiceModelImpl.RecordListener, BtnVoiceTouchStatusDispatcher.OnTouchStatusChangedListener {
    private Context mContext;
    private VoiceMsgContract.IVoiceModel mModel;
    private VoiceMsgContract.IVoiceView mView;
    private Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private BtnVoiceTouchStatusDispatcher mDispatcher;
    private int mSecond;
    private boolean mOnTiming;
    private int mVolume;
    /**
     * Set by checkPermission and cleared by onRecordError; while false, the drag handlers stop and
     * discard instead of updating the view.
     */
    private boolean mPermissionGranted;

    public VoicePresenterImpl(Context context){
        mContext = context;
        mModel = new VoiceModelImpl(mContext.getApplicationContext(),this);
    }

    /**
     * Passes 5 and the recording, storage and phone-state permissions to PermissionUtils, and
     * counts only the returned code 50003 as granted; any other code shows the denied toast. The
     * result is also cached for the drag handlers.
     */
    private boolean checkPermission( Activity activity) {
        int stateCode = PermissionUtils.checkPermissions(activity, 5, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        if (stateCode == 50003) {
            mPermissionGranted = true;
        } else {
            showPermissionDeniedToast();
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }

    private Runnable mVoiceTimer = new Runnable() {
        @Override
        public void run() {
            // A run that finds timing off or 60 reached posts nothing, which ends the
            // self-rescheduling chain.
            if (!mOnTiming||mSecond>=60) {
                return;
            }
            if (mView != null) {
                // Passes the count before the increment and the text after it: on the first tick
                // mSecond is 0, so the view gets (0, "0 : 01"); at 59 it gets (59, "0 : 60"),
                // mSecond becomes 60 and the next run stops.
                mView.onTimeUpdate(mSecond, parseTime(++mSecond));
            }
            mTimerHandler.postDelayed(this, 1000);
        }


    };

    /**
     * Reads mVolume when it runs, so it shows the latest level stored by onVolumeChange, not the
     * level at post time.
     */
    private Runnable mVolumeUpdater = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                mView.onVolumeChange(mVolume);
            }
        }
    };

    private String parseTime(int second) {
        // Pads single digits with a zero after the literal prefix: 5 gives "0 : 05", 42 gives "0 :
        // 42", and 60 gives "0 : 60".
        return (second<10 ? "0 : 0" : "0 : ")  + second;
    }

    @Override
    public void bindView(VoiceMsgContract.IVoiceView view, View voiceButton) {
        mView = view;
        mDispatcher = new BtnVoiceTouchStatusDispatcher(voiceButton, this);
    }

    @Override
    public void startRecord() {
        // The cast requires the presenter to be built with an Activity context; any other context
        // throws ClassCastException here.
        if (checkPermission((Activity) mContext)) {
            // 视频通话进行中时不允许录音
            if (VideoChatProxy.getInstance().isStarting()) {
                ToastUtil.getInstance().showToast(mContext, mContext.getResources().getString(StringResources.xn_toast_chat_video_staring));
                return;
            }
            if (mModel != null) {
                mModel.startRecord();
            }
        }
    }

    @Override
    public void stopRecord(boolean needDelete) {
        // Stopping only while the model reports recording makes a repeated release, or a release
        // after a refused start, do nothing.
        if (mModel != null && mModel.isRecording()) {
            mModel.stopRecord(needDelete);
        }
    }

    @Override
    public void releaseView() {
        mView = null;
        mDispatcher = null;
    }

    @Override
    public void onFirstPress(MotionEvent e) {
        startRecord();
    }

    @Override
    public void onReleaseBelowUpwardLimit(MotionEvent e) {
        stopRecord(false);
    }

    @Override
    public void onReleaseAboveUpwardLimit(MotionEvent e) {
        stopRecord(true);
    }

    @Override
    public void onTouchBelowUpwardLimit(MotionEvent e) {
        // Without permission or an active recording this calls stopRecord(true), which only acts
        // if the model is still recording; otherwise the view learns the finger is in the lower
        // zone.
        if (!mPermissionGranted || !mModel.isRecording()) {
            stopRecord(true);
            return;
        }
        if (mView != null) {
            mView.onTouchBottom();
        }
    }

    @Override
    public void onTouchAboveUpwardLimit(MotionEvent e) {
        if (!mPermissionGranted || !mModel.isRecording()) {
            stopRecord(true);
            return;
        }
        if (mView != null) {
            mView.onTouchTop();
        }
    }

    @Override
    public void onMaliciousContinualTouch() {
        showMediateToast();
    }

    @Override
    public void onRecordStart() {
        // Whatever thread the model calls from, the timer start and view update run on the main
        // looper.
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                startTiming();
                if (mView != null) {
                    mView.onRecordStart();
                }
            }
        });
    }

    @Override
    public void onRecordError() {
        mPermissionGranted = false;
        showPermissionDeniedToast();
    }

    @Override
    public void onRecordStop() {
        // The null token removes every pending tick and volume update on this handler, so none
        // reaches the view after the stop is shown.
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                stopTiming();
                if (mView != null) {
                    mView.onRecordStop();
                    mView.onVolumeChange(0);
                }
            }
        });
    }

    @Override
    public void onVolumeChange(int volume) {
        mVolume = volume;
        mTimerHandler.post(mVolumeUpdater);
    }

    private void showPermissionDeniedToast() {
        ToastUtil.getInstance().showToast(mContext.getApplicationContext(), StringResources.xn_toast_authority);
    }

    private void showMediateToast() {

    }

    /**
     * The guard keeps a repeated start from posting a second tick chain, which would make the
     * count run twice as fast.
     */
    private synchronized void startTiming() {
        if (!mOnTiming) {
            mSecond = 0;
            mOnTiming = true;
            mTimerHandler.post(mVoiceTimer);
        }
    }

    /**
     * A tick already posted is not removed here; when it runs it sees mOnTiming false and returns.
     */
    private synchronized void stopTiming() {
        mOnTiming = false;
        mSecond = 0;
    }
}
