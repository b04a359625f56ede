/*
 * A custom view that records speech for as long as it is pressed. On touch down it starts the
 * recognizer with parameters read from default shared preferences. Moving the finger more than 90
 * pixels up or down switches to cancel mode. On release it either stops recording, cancels it when
 * the press lasted under 500 ms, or cancels it in cancel mode. Recognizer and Logger events arrive
 * as Messages on one Handler, and dispatchMessage turns them into SpeechRecognitionCallback calls.
 * initView must create that handler before initRecognizer, because the SpeechCallback is built
 * around it.
 */
package com.pelrevio.www.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.base.core.speech.util.Logger;
import app.assets.AssetStreams;
import lib.base.core.speech.recognizer.SpeechRecognizer;
import lib.base.core.speech.recog.ParamsProvider;
import lib.base.core.speech.recog.SpeechCallback;
import lib.base.core.speech.recog.params.ParamsProviderImpl;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.SpeechRecognitionBean;
import com.pelrevio.www.utils.PermissionUtils2;

import java.util.List;
import java.util.Map;

/**
 * 自定义SpeechRecognitionView
 */
public class SpeechRecognitionView extends MyCustomView implements View.OnTouchListener {

    /**
     * Receives the recognizer and Logger messages on the thread that created it, and hands each
     * one to dispatchMessage.
     */
    protected Handler handler;
    private TextView outputText;
    protected SpeechRecognizer recognizer;
    private SpeechRecognitionCallback callback;
    protected ParamsProvider paramsProvider;
    private LinearLayout speechLayout;
    private LinearLayout speechButton;

    /**
     * Chooses between stop and cancel on ACTION_UP; it is assigned only in ACTION_MOVE and starts
     * out true.
     */
    private boolean willSend = true;
    /**
     * Y in pixels at ACTION_DOWN; each ACTION_MOVE is measured against it.
     */
    float startY = 0;

    /**
     * Wall-clock milliseconds of press and release; a difference under 500 counts as short speech.
     */
    private long pressTime, releaseTime;


    public void setSpeechRecognitionViewCallBack(SpeechRecognitionCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host; every call is made only when a callback has been set, either from
     * the touch handling or from dispatchMessage.
     */
    public interface SpeechRecognitionCallback {
        void onResult(String content, String sementic);

        void onCancel(); // 取消发送语音

        void onStart();

        void onStop();

        void onVolume(int volume);

        void onShortSpeech();// 说话时间过短

        void onScroll(boolean willSend);
    }

    public SpeechRecognitionView(Context context) {
        super(context);
    }

    @Override
    protected void detachViewFromParent(View view) {
        super.detachViewFromParent(view);
        // Releases the recognizer together with the child detach, so recognizer must already have
        // been created by initRecognizer.
        recognizer.release();
    }

    public SpeechRecognitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    /**
     * 加载本地布局
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void initView(LayoutInflater inflater) {
        // The context is cast to Activity here and in initRecognizer and onTouch, so this view
        // only works inside an Activity.
        AssetStreams.setContext((Activity) getContext());
        inflater.inflate(R.layout.layout_speech_recogintion, this, true);
        bindViews();
        // Messages from the recognizer and Logger reach dispatchMessage through this handler, on
        // the looper of the thread running initView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                SpeechRecognitionView.this.dispatchMessage(msg);
            }
        };
        Logger.setHandler(handler);
        // Must come after the handler exists, since the SpeechCallback is constructed with it.
        initRecognizer();
    }


    private void bindViews() {
        outputText = (TextView) findViewById(R.id.tv_output);
        speechButton = (LinearLayout) findViewById(R.id.ll_speech_button);
        speechLayout = (LinearLayout) findViewById(R.id.ll_speech);
        // Hides only the speech bar layout; the touch listener below is still registered.
        if (PermissionUtils2.isSmartisan()) {
            speechLayout.setVisibility(GONE);
        }
        // The listener is on this whole view, so a touch anywhere on it drives recording.
        setOnTouchListener(this);
    }


    protected void startRecognition() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Preferences are read again on each start, so a changed setting applies from the next
        // press.
        Map<String, Object> params = paramsProvider.fetch(pref);
        recognizer.start(params);
    }

    private void stopRecognition() {
        recognizer.stop();
    }

    private void cancelRecognition() {
        recognizer.cancel();
    }

    public void release() {
        recognizer.release();
    }


    public SpeechRecognitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpeechRecognitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置播放条背景
     *
     * @param bool 是否透明
     */
    public void setTouMing(boolean bool) {
        // true selects the transparent color resource, false the light background.
        if (bool) {
            speechLayout.setBackgroundResource(R.color.c_time0113_00000000);
        } else {
            speechLayout.setBackgroundResource(R.color.c_time0113_f9f9f9);
        }
    }

    protected void dispatchMessage(Message msg) {
        // Message kinds 2 to 5 need no work in this switch; kind 6 carries result (arg2 1001) or
        // short-speech (arg2 1003) events.
        switch (msg.what) {
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            case 6:
                if (msg.arg2 == 1001) {
                    if (callback != null) {
                        // The result JSON is parsed into SpeechRecognitionBean, and onResult gets
                        // raw_text and parsed_text; a missing merged_res or semantic_form means no
                        // callback.
                        SpeechRecognitionBean speechRecognitionBean = JSON.parseObject(msg.obj.toString(), SpeechRecognitionBean.class);
                        SpeechRecognitionBean.MergedResBean merged_res = speechRecognitionBean.getMerged_res();
                        if (merged_res != null) {
                            SpeechRecognitionBean.MergedResBean.SemanticFormBean semantic_form = merged_res.getSemantic_form();
                            if (semantic_form != null) {
                                callback.onResult(semantic_form.getRaw_text(), semantic_form.getParsed_text());
                            }
                        }
                    }
                } else if (msg.arg2 == 1003) {
                    if (callback != null)
                        callback.onShortSpeech();
                }
                break;
        }
        // 音量通知只在上面处理的消息类型里转发
        if (msg.what >= 2 && msg.what <= 6 && msg.arg2 == 1002) {
            if (callback != null) {
                // msg.obj must hold an Integer here, e.g. what=4, arg2=1002, obj=37 gives
                // onVolume(37).
                callback.onVolume((Integer) msg.obj);
            }
        }
        if (outputText != null) {
            Object obj = msg.obj;
        }
    }


    protected void initRecognizer() {
        SpeechCallback recogListener = new SpeechCallback(handler);
        recognizer = SpeechRecognizer.getInstance(getContext(), recogListener);
        // The provider is kept and asked for fresh parameters on each startRecognition.
        paramsProvider = new ParamsProviderImpl((Activity) getContext());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // With both permissions held, every event is handled; otherwise only ACTION_DOWN triggers
        // a request, and other events are dropped.
        if (PermissionUtils2.isOwnPermissions((Activity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
            handleTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PermissionUtils2.requestPermissions((Activity) getContext(), false, new PermissionUtils2.PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        // Once granted, the saved down event is replayed, so recording starts
                        // without a second press.
                        handleTouchEvent(event);
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {

                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            }
        }
        // Always consumes the event so that the MOVE and UP of the same gesture keep arriving.
        return true;
    }

    private void handleTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            startY = event.getY();
            pressTime = System.currentTimeMillis();
            // Recording starts even with no callback set; the button state and hint change only
            // when one is set.
            startRecognition();
            if(callback!=null){
                callback.onStart();
                speechButton.setSelected(true);
                outputText.setText("松开  发送语音");
            }
        }
        if(event.getAction()==MotionEvent.ACTION_UP){
            //当面松手的时候
            if(willSend){//不取消发送
                releaseTime = System.currentTimeMillis();
                stopRecognition();
                if(callback!=null){
                    // Stop runs first, then the duration check: pressed at 1000 and released at
                    // 1400 gives 400, so onShortSpeech fires and the recording is cancelled, while
                    // release at 1600 gives onStop.
                    if(releaseTime-pressTime<500){
                        callback.onShortSpeech();
                        cancelRecognition();
                    }else{
                        callback.onStop();
                    }
                    speechButton.setSelected(false);
                    outputText.setText("按住  说出你要的商品");
                }
            }else{//取消发送
                // Cancel mode discards the recording; the recognizer is cancelled whether or not a
                // callback is set.
                cancelRecognition();
                if(callback!=null){
                    callback.onCancel();
                    speechButton.setSelected(false);
                    outputText.setText("按住  说出你要的商品");
                }
            }
        }
        if(event.getAction()==MotionEvent.ACTION_MOVE){//手指移动
            float y = event.getY();
            // Measured in raw pixels: down at y=300 and moving to y=200 gives 100, so cancel;
            // coming back to y=250 gives 50, so send again.
            if(Math.abs(startY-y)>90){//不可以发送--取消发送
                willSend = false;
                outputText.setText("松开  取消语音");
            }else{//发送
                willSend = true;
                outputText.setText("松开  发送语音");
            }
            if(callback!=null){
                // Called on every move event, not only when willSend changes.
                callback.onScroll(willSend);
            }
        }
    }
}
