/*
 * Voice-input panel for the chat screen. Each tap on the talk button toggles speech recognition
 * through the shared SttProxy kernel, and recognized pieces build up in resultStr. When speech
 * ends, the text is sent as a chat message (position 0), or it has already been copied live into
 * the edit box (position 1). initData must run before any tap, because it registers this fragment
 * as the STT view and as an observer. startRecord and stopRecord drive the reminder popup, guide
 * text, scroll listener, intercept state, the conversation manager's isTouchVoice flag and the
 * button animation, while volume callbacks feed the wave view.
 */
package cn.lorrolor.chatoperator.voiceold;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.ColorResources;
import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.util.ToastUtil;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.stt.RecoRemindPop;
import cn.lorrolor.chatoperator.voice.VoiceModelImpl;
import cn.lorrolor.chatoperator.wave.ShellWaveView;
import cn.lorrolor.chatoperator.wave.VoicePageScrollListener;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.stt.ISttView;
import cn.lorrolor.stt.SttProxy;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.permisions.PermissionUtils;

/**
 * 语音识别输入框面板
 */
public class VoiceRecoFragment extends BaseChatExtensionFragment implements ISttView,VoiceModelImpl.RecordListener,View.OnClickListener, ObserverTools.OnObserverToolListener {

    /**
     * Stays null when the no-argument constructor is used. startRecord and stopRecord then skip
     * it.
     */
    private VoicePageScrollListener voicePageScrollListener = null;

    /**
     * Keeps the listener so startRecord and stopRecord can notify it.
     */
    public VoiceRecoFragment(VoicePageScrollListener listener) {
        voicePageScrollListener = listener;
    }

    public VoiceRecoFragment() {
    }

    /**
     * onError compares against this code: it shows the empty-result prompt in black instead of the
     * red failure text.
     */
    private static final int NO_SPEAK_CODE = 10118;
    /**
     * Flipped by every tap that passes the network check; onResult only appends while it is true,
     * and onEndOfSpeech clears it.
     */
    private boolean isRecode;
    /**
     * Set by checkPermission from the permission check result and cleared by onRecordError.
     */
    private boolean mPermissionGranted;
    private TextView mTvGuide;
    private ShellWaveView mWv;
    private ImageView mBtnTalk;
    private AnimationDrawable mAnim;
    /**
     * Recognized text built up across onResult calls; startRecord clears it, and so does
     * onEndOfSpeech after sending at position 0.
     */
    private String resultStr = "";
    private RecoRemindPop recoRemindPop;
    /**
     * Posting to a handler on the main looper lets animation changes made from recognition
     * callbacks run on the UI thread, whichever thread the callback comes from.
     */
    private Handler mTimerHandler = new Handler(Looper.getMainLooper());

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResLayout.nt_chat_operator_fragment_voice, container, false);
        mBtnTalk = (ImageView) rootView.findViewById(ResId.btn_talk);
        mTvGuide = (TextView) rootView.findViewById(ResId.tv_voice_guide);
        mWv = (ShellWaveView) rootView.findViewById(ResId.swv);
        // Shown by startRecord and hidden by stopRecord.
        recoRemindPop = new RecoRemindPop(getContext());
        return rootView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A denial only shows a toast here; setup still goes on, and each later tap checks again.
        checkPermission();

        initBtnVoice();
        mTvGuide.setText(StringResources.xn_sdk_voice_start_recode);
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // Without a global util, neither the STT kernel nor the observer below is set up.
        if (globalUtil == null) {
            return;
        }

        // Passes this fragment as the view, so speech, result, error and volume callbacks come
        // back to this class.
        SttProxy.kernal().init(getContext(), globalUtil.xfyunAppKey, this);
        // onNext stops listening when a message arrives on this channel; onDestroyView removes the
        // observers.
        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).addXNObserver(getContext(), this);
    }

    /**
     * Builds a new looping three-frame animation, 500 ms per frame, so one cycle takes 1.5 s;
     * onResume and visibility changes replace the previous instance.
     */
    private void initAnim() {
        // Initialize the animation used for the voice button icon.
        mAnim = new AnimationDrawable();
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_talking1), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_talking2), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_talking3), 500);
        mAnim.setOneShot(false);
    }

    private void initBtnVoice() {
        mBtnTalk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When offline, only the red failure text is shown and isRecode is left unchanged.
        boolean netState = GlobalUtilFactory.getGlobalUtil().checkNetState();
        if (!netState) {
            recodeFailt();
            return;
        }
        isRecode = !isRecode;
        if (isRecode) {
            boolean hasPermission = checkPermission();
            if (hasPermission) {
                startRecord(v);
            }
        } else {
            // Only asks the engine to stop; state reset and UI cleanup arrive through
            // onEndOfSpeech.
            SttProxy.kernal().stopListening();
        }
    }

    @Override
    protected void initCustomData(Bundle savedInstanceState) {

    }

    @Override
    protected void recycle() {

    }

    @Override
    public void onBeginOfSpeech() {

    }

    // 停止录音，停止录音动画，取消拦截，
    @Override
    public void onEndOfSpeech() {
        // Cleared before anything else so that late onResult calls no longer append.
        isRecode = false;
        stopRecord();
        if (TextUtils.isEmpty(resultStr)) {
            mTvGuide.setTextColor(getResources().getColor(ColorResources.xn_black));
            mTvGuide.setText(getResources().getString(StringResources.xn_sdk_voice_empty));
        } else {
            // At position 1 the text was already mirrored into the edit box by onResult, so
            // nothing is sent here.
            if (NSDKMsgUtils.getInstance().getConversationManager().voice_recognition_position == 0) {
                NSDKMsgUtils.getInstance().sendTextMsg(resultStr);
                resultStr = "";
            }
        }
    }

    @Override
    public void onLost() {

    }

    @Override
    public void onResult(String result, boolean isLast) {
        if (isRecode) {
            // Appends each piece, for example "hel" then "lo" gives "hello"; isLast is not used.
            resultStr = String.format("%s%s", resultStr, result);
            if (NSDKMsgUtils.getInstance().getConversationManager().voice_recognition_position == 1) {
                if (mEditTextToControl != null) {
                    mEditTextToControl.setText(resultStr);
                    // Moves the cursor to the end of the mirrored text.
                    mEditTextToControl.setSelection(mEditTextToControl.getText().toString().length());
                }
            }
        }
    }

    @Override
    public void onError(int code) {
        if (code == NO_SPEAK_CODE) {
            mTvGuide.setTextColor(getResources().getColor(ColorResources.xn_black));
            mTvGuide.setText(getResources().getString(StringResources.xn_sdk_voice_empty));
        } else {
            recodeFailt();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared recognition kernel and drops the observers on the voice channel that
        // were registered in initData.
        SttProxy.kernal().destroy();
        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).deleteObservers();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mAnim stays null if onResume never ran.
        if (mAnim != null) {
            mAnim.stop();
        }
    }

    @Override
    public void onInit(int statusCode) {

    }

    private void recodeFailt() {
        mTvGuide.setText(getResources().getString(StringResources.xn_sdk_voice_failt_recode));
        mTvGuide.setTextColor(Color.RED);
    }

    private void setRecodeing() {
        mTvGuide.setTextColor(getResources().getColor(ColorResources.xn_black));
        mTvGuide.setText(getResources().getString(StringResources.xn_recognizing));
    }

    /**
     * Swaps the button image between the animation and the static start icon, then starts or stops
     * the frames to match.
     */
    private void showAnim(boolean isShow) {
        if (isShow) {
            mBtnTalk.setImageDrawable(mAnim);
        } else {
            mBtnTalk.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_start));
        }
        toggleAnim(isShow);
    }

    private void toggleAnim(boolean isStart) {
        if (null != mAnim) {
            // Checking isRunning keeps an already running animation from being restarted and
            // avoids stopping an idle one.
            if (isStart && !mAnim.isRunning()) {
                mAnim.start();
            } else if (!isStart && mAnim.isRunning()) {
                mAnim.stop();
            }
        }
    }

    @Override
    public void onResume() {
        // Resets the button to the static icon and rebuilds the animation before handing on to the
        // base class.
        mBtnTalk.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_start));
        initAnim();
        super.onResume();
    }

    @Override
    public void onVisiabilityChanged(boolean visiable) {
        // When the panel is hidden, listening stops, and onEndOfSpeech then performs the cleanup.
        if (visiable) {
            initAnim();
            showAnim(false);
        } else {
            SttProxy.kernal().stopListening();
        }
    }

    @Override
    public float getContainerHeight() {
        // Fixed panel height reported to the base class.
        return 210;
    }

    private boolean checkPermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Only one result code counts as granted; any other result shows a toast and stores false.
        int stateCode = PermissionUtils.checkPermissions(getActivity(), 6, perms);
        if (stateCode == 50003) {
            mPermissionGranted = true;
        } else {
            showPermissionDeniedToast();
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }

    private void showPermissionDeniedToast() {
        ToastUtil.getInstance().showToast(mContext, StringResources.xn_toast_authority);
    }

    @Override
    public void onVolumeChange(int volume) {
        if (mWv != null) {
            // Only values from 0 to 199 reach the wave, so 250 is dropped; onRecordStop passes 0
            // to flatten it.
            if (volume >= 0 && volume < 200) {
                mWv.input(volume);
            }
        }
    }

    /**
     * Shows the popup, starts the engine, clears the previous text, notifies the scroll listener,
     * switches the guide text, then sets the intercept state and animation through onRecordStart.
     */
    private void startRecord(View v) {
        recoRemindPop.show(v);
        SttProxy.kernal().startListening();
        resultStr = "";
        if (voicePageScrollListener != null) {
            voicePageScrollListener.startRecorder();
        }
        setRecodeing();
        onRecordStart();
    }

    /**
     * Undoes startRecord: hides the popup, restores the start prompt, notifies the listener and
     * releases the intercept and animation through onRecordStop.
     */
    private void stopRecord() {
        recoRemindPop.hide();
        mTvGuide.setTextColor(getResources().getColor(ColorResources.xn_black));
        mTvGuide.setText(StringResources.xn_sdk_voice_start_recode);
        if (voicePageScrollListener != null) {
            voicePageScrollListener.stopRecorder();
        }
        onRecordStop();
    }

    @Override
    public void onRecordError() {
        // Treats a record failure as a permission loss: it releases the intercept, clears the flag
        // and shows the toast.
        requestInterceptStatusChange(false);
        mPermissionGranted = false;
        showPermissionDeniedToast();
    }

    @Override
    public void onRecordStart() {
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        // If there is no conversation manager, neither the intercept nor the animation is started.
        if (conversationManager != null) {
            conversationManager.isTouchVoice = true;
            requestInterceptStatusChange(true);
            mTimerHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAnim(true);
                }
            });
        }
    }

    @Override
    public void onRecordStop() {
        requestInterceptStatusChange(false);
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                showAnim(false);
                // Sends 0 through the range filter to reset the wave.
                onVolumeChange(0);
            }
        });

        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (conversationManager != null) {
            conversationManager.isTouchVoice = false;
        }
    }

    @Override
    public void onIFlyDestroy() {

    }

    @Override
    public void onNext(int key, Object... value) throws Exception {
        // Any message on the channel stops listening, whatever its key or values.
        SttProxy.kernal().stopListening();
    }

    @Override
    public void onVolumeChanged(int volume) {
		// Raises the volume to at least 7, then multiplies by 4, so 3 gives 28 and 10 gives 40;
		// this path skips onVolumeChange's range filter, so 60 becomes 240.
		if (volume < 7) {
            volume = 7;
        }
        volume = volume * 4;
        mWv.input(volume);
    }
}
