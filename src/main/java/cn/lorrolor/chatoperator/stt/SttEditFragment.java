/*
 * Drives a tap-to-talk speech recognition panel. A tap binds the fragment to the recognition
 * controller if needed, checks permissions and sends a start request, and a second tap stops it.
 * The engine reports back through the ISttView callbacks, which switch the button animation,
 * reminder popup, guide text and wave view, and deliver recognized text. Depending on the
 * conversation's voice_recognition_position, that text is either accumulated into the chat edit
 * box or sent as a message. mIsRecognizing and mResultStr are the state shared between the click
 * handler and these callbacks, and UI changes are posted to the main looper.
 */
package cn.lorrolor.chatoperator.stt;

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
import cn.lorrolor.chatoperator.wave.ShellWaveView;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.stt.ISttView;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.permisions.PermissionUtils;

/**
 * 语音编辑界面
 */
public class SttEditFragment extends BaseChatExtensionFragment implements
        ISttView, View.OnClickListener {

    /**
     * 是否以识别结果覆盖已有文字
     */
    private static final boolean MODE_COVER = false;
    /**
     * 没说话的异常码
     */
    private static final int NO_SPEAK_CODE = 10118;
    /**
     * 网络异常码
     */
    private static final int NET_ERROR = 20001;

    private ShellWaveView mWv;
    private ImageView mBtnTalk;
    /**
     * 是否在识别中标志
     */
    private boolean mIsRecognizing;
    /**
     * 是否已经获得录音权限的标志
     */
    private boolean mPermissionGranted;
    /**
     * 说话中的动画
     */
    private AnimationDrawable mAnim;
    /**
     * 语音引擎是否已初始化
     */
    private boolean mHasInitEngine;
    /**
     * 显示结果字符串
     */
    private String mResultStr = "";

    /**
     * 文本
     */
    private TextView mTvGuide;
    /**
     * handler对象
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * UI 提示框
     */
    private RecoRemindPop mRecoRemindPop;

    public SttEditFragment() {
    }
    @Override
    public float getContainerHeight() {
        return 235;
    }

    @Override
    protected void initListener() {
        mBtnTalk.setOnClickListener(this);
    }

    @Override
    protected void initCustomData( Bundle savedInstanceState) {

    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.nt_chat_operator_fragment_voice, container, false);
        mBtnTalk = (ImageView) view.findViewById(ResId.btn_talk);
        mTvGuide = (TextView) view.findViewById(ResId.tv_voice_guide);
        mWv = (ShellWaveView) view.findViewById(ResId.swv);

        mRecoRemindPop = new RecoRemindPop(mContext);
        return view;
    }

    /**
     * 绑定到语音引擎
     */
    private void bindSttEngine() {
        // Code 6 is sent with this fragment itself as the payload; onClick repeats it until onInit
        // reports code 0.
        sendInfoToController(6, 0, 0, this);
    }

    /**
     * 检测权限
     *
     * @return 是否已获得权限的标志
     */
    private boolean checkPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = (PermissionUtils.checkPermissions(getActivity(),
                3,
                permissions) == 50003);
        // The outcome is kept in mPermissionGranted and a denial shows a toast, so every call,
        // including the one made on visibility, can show that toast.
        if (granted) {
            mPermissionGranted = true;
        } else {
            showPermissionDeniedToast();
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }

    /**
     * 将识别结果返回到编辑框
     *
     * @param result 识别的文字
     * @param isLast 是否是最后的文字
     */
    private void handleSttResultEdit(String result, boolean isLast) {
        if (mIsRecognizing) {
            String beforeStr = this.mEditTextToControl.getText().toString().trim();
            if (TextUtils.isEmpty(beforeStr)) {
                beforeStr = "";
            }
            // When no text has been accumulated since onSttStart, the trimmed edit box content
            // seeds mResultStr, so results are appended after what was typed: with "hi" typed and
            // results "a" then "b", the box shows "hia" then "hiab".
            if (TextUtils.isEmpty(mResultStr)) {
                mResultStr = beforeStr;
            }
            mResultStr = String.format("%s%s", mResultStr, result);
            this.mEditTextToControl.setText(mResultStr);
            mEditTextToControl.setSelection(mEditTextToControl.getText().toString().length());
            if (!isLast) {
                onSttStop();
                setGuideText(StringResources.xn_sdk_voice_start_recode);
            }
        }
    }

    /**
     * 将识别结果发送
     *
     * @param result 识别的文字
     * @param isLast 是否是最后的文字
     */
    private void handleSttResultSend(String result, boolean isLast) {
        // Results accumulate in mResultStr until the branch below sends the whole text as one
        // message and clears it for the next utterance.
        mResultStr = String.format("%s%s", mResultStr, result);
        if (!isLast) {
            NSDKMsgUtils.getInstance().sendTextMsg(mResultStr);
            mResultStr = "";
            onSttStop();
            setGuideText(StringResources.xn_sdk_voice_start_recode);
        }
    }

    /**
     * 初始化语音输入中的动画
     */
    private void initAnim() {
        mAnim = new AnimationDrawable();
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_talking1), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_talking2), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_talking3), 500);
        mAnim.setOneShot(false);
    }

    /**
     * 开始说话时
     */
    private synchronized void onSttStart() {
        mIsRecognizing = true;
        mRecoRemindPop.show(mBtnTalk);
        // Clearing mResultStr here makes edit mode re-read the edit box on the first result of
        // each new utterance.
        mResultStr = "";
        setGuideText(StringResources.xn_recognizing);
        // The animation change is posted to the main looper's queue, so it runs on the UI thread
        // whichever thread calls onSttStart.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showAnim(true);
            }
        });
    }

    /**
     * 语音输入结束时
     */
    private synchronized void onSttStop() {
        // The flag is cleared at once, before the posted UI work runs, so onClick and edit-mode
        // results see the stopped state immediately.
        mIsRecognizing = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecoRemindPop.hide();
                showAnim(false);
                // Input 0 is the lowest level the wave view receives; onVolumeChanged never passes
                // less than 40.
                mWv.input(0);
            }
        });
    }

    /**
     * 是否将结果返回到编辑框
     *
     * @return 是否的标志
     */
    private boolean resultToEdit() {
        // Value 1 selects edit mode and value 0 selects send mode; onResult ignores results for
        // any other value.
        return NSDKMsgUtils.getInstance().getConversationManager().voice_recognition_position == 1;
    }

    /**
     * 是否将结果返回到发送
     *
     * @return 是否的标志
     */
    private boolean resultToSend() {
        return NSDKMsgUtils.getInstance().getConversationManager().voice_recognition_position == 0;
    }

    /**
     * 设置下方状态指示文字
     *
     * @param resId 对应的文字字符串
     */
    private void setGuideText(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvGuide.setText(resId);
                // Only the failure message is drawn in red; every other guide text uses the
                // theme's black color.
                mTvGuide.setTextColor((resId == StringResources.xn_sdk_voice_failt_recode) ?
                        Color.RED : getResources().getColor(ColorResources.xn_black));
            }
        });
    }

    /**
     * 动画效果转换
     *
     * @param show 是否展示动画
     */
    private void showAnim(boolean show) {
        if (show) {
            mBtnTalk.setImageDrawable(mAnim);
        } else {
            mBtnTalk.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_stt_start));
        }
        toggleAnim(show);
    }

    private void showPermissionDeniedToast() {
        ToastUtil.getInstance().showToast(mContext, StringResources.xn_toast_authority);
    }

    /**
     * 设置当前的动画样式
     *
     * @param show 是否展示当前的动画
     */
    private void toggleAnim(boolean show) {
        if (mAnim != null) {
            // Checking isRunning avoids restarting a running animation or stopping one that is
            // already stopped; a null mAnim, before the panel is first shown, is skipped.
            if (show && !mAnim.isRunning()) {
                mAnim.start();
            } else if (!show && mAnim.isRunning()) {
                mAnim.stop();
            }
        }
    }

    @Override
    public void onBeginOfSpeech() {
        onSttStart();
    }

    @Override
    public void onClick(View v) {
        // A tap toggles: while idle it starts recognition, and while recognizing it stops the UI
        // first and then sends code 8.
        if (!mIsRecognizing) {
            if (!mHasInitEngine) {
                bindSttEngine();
            }
            // Code 7 is sent only when checkPermission succeeds; a denial leaves mIsRecognizing
            // false and shows the toast.
            if (checkPermission()) {
                sendInfoToController(7, 0, 0, null);
            }
        } else {
            onSttStop();
            sendInfoToController(8, 0, 0, null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnim != null) {
            // Stopping the animation on detach keeps the looping frames from running after the
            // fragment leaves its activity.
            mAnim.stop();
        }
    }

    @Override
    public void onEndOfSpeech() {
        this.onSttStop();
        setGuideText(StringResources.xn_sdk_voice_start_recode);
    }

    @Override
    public void onError(int error) {
        onSttStop();
        // Error 20001 shows the network message and 10118 the no-speech message; any other code
        // falls through to the red failure text.
        if (error == NET_ERROR) {//网络问题
            setGuideText(StringResources.xn_voice_error_net_invalid);
        } else if (error == NO_SPEAK_CODE) {//没有说话
            setGuideText(StringResources.xn_sdk_voice_empty);
        } else {
            setGuideText(StringResources.xn_sdk_voice_failt_recode);
        }
    }

    @Override
    public void onInit(int code) {
        if (code == 0) {
            // Marking the engine as initialized stops onClick from sending the bind request again;
            // on failure the UI is reset to the idle state.
            mHasInitEngine = true;
        } else {
            NLogger.t("STT_EDIT").e("STT engine init failed, errorCode: " + code);
            onSttStop();
        }
    }

    @Override
    public void onIFlyDestroy() {

    }

    @Override
    public void onLost() {

    }

    @Override
    public void onResult(String result, boolean isLast) {
        if (!TextUtils.isEmpty(result)) {
            // Send mode is checked before edit mode, so the position value decides the single
            // handler that receives each result.
            if (resultToSend()) {
                handleSttResultSend(result, isLast);
            } else if (resultToEdit()) {
                handleSttResultEdit(result, isLast);
            }
        } else {
            // An empty result leaves mResultStr and the edit box untouched and only shows the
            // empty-speech guide.
            setGuideText(StringResources.xn_sdk_voice_empty);
        }
    }

    @Override
    public void onVisiabilityChanged(boolean visibility) {
        if (visibility) {
            // Each time the panel becomes visible it rebinds, rechecks permissions, builds a fresh
            // animation, and resets the button and guide text to idle.
            bindSttEngine();
            checkPermission();
            initAnim();
            showAnim(false);
            setGuideText(StringResources.xn_sdk_voice_start_recode);
        }

    }

    @Override
    public void onVolumeChanged(int volume) {
        // Volume is floored at 8 and scaled by 5: an input of 3 becomes 8 and then 40, and an
        // input of 12 becomes 60.
        volume = Math.max(volume, 8);
        volume = volume * 5;
        mWv.input(volume);
    }

    @Override
    protected void recycle() {

    }
}
