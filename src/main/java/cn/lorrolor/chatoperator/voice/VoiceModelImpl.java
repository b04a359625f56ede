/*
 * Records one voice take at a time with AudioRecorder and reports progress to a RecordListener.
 * startRecord creates a recorder named by timestamp, checks the returned file path and, below API
 * 23, that data is being written. It then starts a monitor thread that reports volume every 50 ms
 * and ends the take at 60 seconds. stopRecord is the one exit: it stops the recorder, notifies the
 * listener and, when not intercepted, sends the file through NSDKMsgUtils if its length and size
 * pass. Start and stop synchronize on the instance, and the monitor loop watches mRecordStatus.
 */
package cn.lorrolor.chatoperator.voice;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.lorrolor.chatuicore.NSDKMsgUtils;

import java.io.File;

public class VoiceModelImpl extends PhoneStateListener implements VoiceMsgContract.IVoiceModel {
    private Context mContext;
    private AudioRecorder mRecorder;
    private RecordListener mRecordListener;
    private String mVoiceFilePath;
    /**
     * Path of the last take sent; checkAndSendVoice skips a take whose path equals it.
     */
    private String lastVoiceFilePath = "";
    private File mVoiceFile;
    /**
     * Length returned by AudioRecorder.stop, compared against 1 and 61 and rounded before sending.
     */
    private float mVoiceLength;
    private TelephonyManager mTelephonyManager;
    private boolean mIsCallComing;
    /**
     * True from startRecord until resetRecorder; it blocks a second start and keeps the monitor
     * loop running.
     */
    private boolean mRecordStatus;
    /**
     * Set when the monitor thread starts, not when recording begins; the 60-second limit counts
     * from here.
     */
    private long mStartRecodeTime = 0;

    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();

        void onRecordError();

        void onVolumeChange(int volume);
    }

    public VoiceModelImpl(Context mContext, RecordListener mRecordListener) {
        this.mContext = mContext;
        this.mRecordListener = mRecordListener;
    }

    @Override
    public void startRecord() {
        // Same monitor as the synchronized stopRecord, so start and stop calls from different
        // threads do not interleave.
        synchronized (this) {
            if (mRecordStatus) {
                return;
            }
            String fileName = System.currentTimeMillis() +"as";
            mRecorder = new AudioRecorder(fileName);
            mRecordStatus = true;
            mVoiceLength = 0;
            try {
                mVoiceFilePath = mRecorder.start();
            } catch (AudioRecorder.RecordInterceptByPermissionException e) {
                // On a permission failure mVoiceFilePath keeps its old value, so the take ends
                // here rather than reaching the path check below.
                stopRecord(true);
                if (mRecordListener != null) {
                    mRecordListener.onRecordError();
                }
                return;
            }
            if (isFilePathValid()) { // 文件路径有效
                mVoiceFile = new File(mVoiceFilePath);
                mVoiceFile.setWritable(true);
                if (mRecordListener != null) {
                    // Below API 23 the take is also checked at once: it must be recording and its
                    // file must already hold bytes, or it is stopped and reported as an error.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isRecordNotIntercept()) {
                        stopRecord(true);
                        mRecordListener.onRecordError();
                    } else {
                        mRecordListener.onRecordStart();
                        // The listener hears onRecordStart before monitoring begins; with no
                        // listener no monitor thread runs, so neither volume reports nor the
                        // 60-second stop happen.
                        startRecordingMonitorThread();
                    }
                }
            } else {
                // An empty path stops the take without sending and without onRecordError.
                stopRecord(true);
            }
        }
    }

    @Override
    public synchronized void stopRecord(boolean intercept) {
        if (mRecorder != null) {
            mVoiceLength = mRecorder.stop();
        }
        // The listener is told of the stop whether or not anything was recording.
        if (mRecordListener != null) {
            mRecordListener.onRecordStop();
        }
        // The send check must come before resetRecorder, which zeroes the mVoiceLength it reads.
        if (!intercept) {
            checkAndSendVoice();
        }
        resetRecorder();
    }

    @Override
    public boolean isRecording() {
        return mRecorder != null && mRecorder.isRecording();
    }

    /**
     * 检查并发送语音
     */
    private void checkAndSendVoice() {
        if (checkVoiceLength() && checkFileValid()) {
            if (!lastVoiceFilePath.equals(mVoiceFilePath)) { // 防止发送重复的语音
                lastVoiceFilePath = mVoiceFilePath;
                // Rounds to the nearest second: 3.4 gives 3 and 3.6 gives 4; 60.7 rounds to 61 and
                // is then capped at 60.
                int voiceLength = (int) (mVoiceLength + 0.5f);
                voiceLength = Math.min(voiceLength, 60);

                NSDKMsgUtils.getInstance().sendVoiceMsg(mVoiceFilePath, voiceLength);
            }
        }
    }

    /**
     * 录音文件不为空，且长度大于500字节
     */
    private boolean checkFileValid() {
        return mVoiceFile.exists() && (mVoiceFile.length() > 500);
    }

    /**
     * 录音时长大于1s，小于等于61s
     */
    private boolean checkVoiceLength() {
        return (mVoiceLength > 1) && (mVoiceLength <= 61);
    }

    private boolean isFilePathValid() {
        return !TextUtils.isEmpty(mVoiceFilePath);
    }

    private void startRecordingMonitorThread() {
        new Thread(mRecordMonitor).start();
    }

    private void resetRecorder() {
        mRecordStatus = false;
        mVoiceLength = 0;
    }

    // 录音进行中且文件已写入数据
    private boolean isRecordNotIntercept() {
        return mRecorder.isRecording() && mVoiceFile.exists() && mVoiceFile.length() > 0;
    }

    private Runnable mRecordMonitor = new  Runnable() {
        @Override
        public void run() {

            try {
                mStartRecodeTime = System.currentTimeMillis();
                while (mRecordStatus) {
                    if (mRecordListener != null) {
                        // The cast applies before the shift: ln(amplitude) cubed, cut to int, then
                        // divided by 8. Amplitude 1000 gives 6.908^3 ≈ 329.6, so 329 >> 3 = 41.
                        mRecordListener.onVolumeChange((int) Math.pow((Math.log(mRecorder.getAmplitude())), 3) >> 3);
                    }
                    // Past 60 seconds the take is sent; stopRecord calls resetRecorder, which
                    // clears mRecordStatus and ends this loop after the sleep.
                    if (recordTimeOutOfLimit()) {
                        stopRecord(false);
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean recordTimeOutOfLimit() {
        return getRecordingTimeLength() > 60;
    }

    private float getRecordingTimeLength() {
        long recordTime = System.currentTimeMillis();
        // Milliseconds to seconds: 61,500 ms elapsed gives 61.5, which is over the limit.
        return Math.abs(recordTime - mStartRecodeTime) / 1000.00f;
    }

    private void startlistenPhoneStatus() {
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Unregisters with LISTEN_NONE, fetching the TelephonyManager from the context if none is
     * cached, then drops the reference.
     */
    private void stopListenPhoneStatus() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        } else if (mContext != null) {
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            }
        }
        mTelephonyManager = null;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                mIsCallComing = false;
                break;

            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mIsCallComing = true;
                break;

            default:
                break;
        }
        // A ringing or active call discards any take without sending; an idle state stops nothing.
        if (mIsCallComing) {
            stopRecord(true);
        }
    }

    @Override
    public void destory() {
        // The listener is cleared before the stop below, so destroying sends no onRecordStop back;
        // a running take is discarded, not sent.
        stopListenPhoneStatus();
        mRecordListener = null;
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                stopRecord(true);
            }
            mRecorder = null;
        }
        mContext = null;
    }
}
