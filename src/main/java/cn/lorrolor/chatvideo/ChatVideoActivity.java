/*
 * Runs the video call screen. On create it binds the views and moves the local preview container
 * out of the layout into a draggable FloatingWindow. It then joins the channel named by the global
 * videoTaskId through the VideoChatProxy singleton, registering itself as the status listener.
 * Proxy callbacks (network error, first remote frame, remote user offline, remote mute) are posted
 * to the UI thread before touching views. The camera and microphone toggles store their state in
 * the conversation manager's isOpenCamera and isOpenMicrophone flags, which are replayed when the
 * screen reopens during a running call. A CHAT_VIDEO_TIME observer keeps the elapsed-time label
 * current.
 */
package cn.lorrolor.chatvideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppUtil;
import app.util.DateUtil;
import app.util.ToastUtil;
import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;

import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.permisions.PermissionUtils;
import cn.lorrolor.videochat.IChatVideoStatusChangeListener;
import cn.lorrolor.videochat.VideoChatProxy;

public class ChatVideoActivity extends NBaseActivity implements IChatVideoStatusChangeListener
        , View.OnClickListener, View.OnTouchListener, ObserverTools.OnObserverToolListener {

    private FrameLayout remoteContainer;
    private FrameLayout localContainer;
    private TextView reversCameraTv;
    private TextView cameraChangeTv;
    private TextView voiceChangeTv;
    private View bottomParent;
    private View bottomParent2;

    private TextView kfName;
    private TextView timeTv;

    private VideoChatProxy instance;
    private NConversationManager conversationManager;

    private CameraManager manager;
    /**
     * Legacy camera opened only by lightSwitch on pre-M devices to drive the torch, and released
     * and nulled again when the torch is switched off.
     */
    private Camera m_Camera = null;
    private ViewGroup nt_base_layout;
    /**
     * Owns the window that shows localContainer; it must be removed in onDestroy because it is
     * attached to the WindowManager, not to this activity's layout.
     */
    private FloatingWindow floatingView;


    /**
     * Passes no extras; everything the call needs is read from singletons in initData.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChatVideoActivity.class));
    }

    @Override protected int initLayout() {
        return ResLayout.nt_activity_chat_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes kfName and hands localContainer and
        // remoteContainer to the proxy.
        initView();
        initData();
    }

    /**
     * 申请视频服务
     */
    @SuppressLint("WrongConstant")
    private void initData(){
        // The conversation manager supplies the agent name and the camera, microphone and
        // camera-switch flags that outlive this activity between openings.
        conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        kfName.setText(conversationManager.waitername);
        String cname = GlobalUtilFactory.getGlobalUtil().videoTaskId;//房间号

        instance = VideoChatProxy.getInstance();
        // Registers this activity as the IChatVideoStatusChangeListener that receives the
        // callbacks below.
        instance.init(getApplicationContext(), this);

        instance.setupLocalVideo(this, localContainer);//本地画布
        instance.joinChannel(cname);//加入房间

        // Key 2 from this observer drives the time label in onNext; the registration is removed in
        // onDestroy with deleteContextObservers.
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).addXNObserver(this, this);

        //第二次打开显示视频 直接添加picture in picture 开关
        if (instance.isStarting()) {
            // A call already in progress gets its remote view attached immediately instead of
            // waiting for onFirstRemoteVideoDecoded, and the permission request is skipped by the
            // return below.
            instance.setupRemoteVideo(getBaseContext(), remoteContainer);

            // A freshly inflated button starts unselected, so one toggle call selects it, mutes
            // the stream and writes the flag back as false, matching the stored state.
            if (!conversationManager.isOpenCamera){
                onLocalVideoMuteClicked(cameraChangeTv);
            }
            if (!conversationManager.isOpenMicrophone){
                onLocalAudioMuteClicked(voiceChangeTv);
            }
            return;
        }
        // Reached only when the proxy reports no running call, so a new call asks for permissions.
        checkPersimission();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        remoteContainer = findViewById(ResId.remote_video_view_container);

        cameraChangeTv = findViewById(ResId.tv_chat_camera_change);
        voiceChangeTv = findViewById(ResId.tv_chat_voice_change);

        reversCameraTv = findViewById(ResId.tv_chat_revers_camera);
        localContainer = findViewById(ResId.local_video_view_container);
        nt_base_layout = findViewById(ResId.nt_base_layout);

        kfName = findViewById(ResId.tv_chat_video_kf_name);
        bottomParent = findViewById(ResId.ll_bottom_parent);
        bottomParent2 = findViewById(ResId.ll_bottom_parent2);
        timeTv = findViewById(ResId.tv_chat_video_time);

        localContainer.setOnClickListener(this);
        remoteContainer.setOnClickListener(this);

        // A view can have only one parent, so localContainer is removed from nt_base_layout before
        // the WindowManager adds it as its own window at 95 × 170 dp converted to pixels.
        floatingView = new FloatingWindow(this);
        nt_base_layout.removeView(localContainer);
        floatingView.initFloatWindow(localContainer, AppUtil.dip2px(this, 95.0F), AppUtil.dip2px(this, 170.0F));
        floatingView.showFloatWindow();
        // Starts the first auto-hide countdown, so the control bars disappear 5 s after the screen
        // opens.
        hideBottomButton();
    }

    /**
     * 延迟显示底部按钮,保证不做任何操作,按钮都隐退
     */
    private void hideBottomButton() {
        // Runs on the bottom bar's message queue; both control bars are hidden after 5000 ms
        // unless something shows them again later.
        bottomParent.postDelayed(new Runnable() {
            public void run() {
                bottomParent.setVisibility(View.GONE);
                bottomParent2.setVisibility(View.GONE);
            }
        }, 5000L);
    }

    /**
     * 获取权限
     */
    private void checkPersimission() {

        // Below Android M there are no runtime permission prompts, so the device is probed
        // directly; the screen closes when the camera can't be used or checkAudioPermission
        // returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (!PermissionUtils.cameraIsCanUse() || PermissionUtils.checkAudioPermission(context))) {
            permissionFail();
            return;
        }
        String[] permission = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
        };

        // Request code 6 is used for the permission dialog; a return value of 50002 closes the
        // screen, and any other result lets the call continue.
        if (XNSDKUICore.getInstance().setPermissions((Activity) context, 6, permission) == 50002) {
            permissionFail();
        }
    }

    private void permissionFail() {
        ToastUtil.getInstance().showToast(context, context.getResources().getString(StringResources.xn_toast_videoauthority));

        finish();
    }

    @Override
    public void netError() {
        // The proxy callback is posted to the UI thread, as every callback here is, because toasts
        // and views must be used there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showBottomToast(ChatVideoActivity.this, getString(StringResources.xn_video_net_error));
            }
        });
    }

    public void onEncCallClicked(View view) {
        leaveVideoChat();
    }

    public void onSwitchCameraClicked(View view) {
        instance.switchCamera();
        // The flag flips on every tap, so it stays in step with the camera the proxy is using only
        // if every switch goes through this method.
        conversationManager.isReversalCamra = !conversationManager.isReversalCamra;
    }

    /**
     * 是否显示自己的图像
     *
     * @param view
     */
    public void onLocalVideoMuteClicked(View view) {
        // Selected means the local video is muted: a first tap selects it, calls
        // muteLocalVideoStream(true), shows the open-camera text and icon, hides the preview and
        // stores isOpenCamera = false; a second tap reverses each step.
        TextView iv = (TextView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
        } else {
            iv.setSelected(true);
        }
        VideoChatProxy.getInstance().muteLocalVideoStream(iv.isSelected());

        //摄像头
        iv.setText(getString(iv.isSelected() ? StringResources.xn_video_open_camera : StringResources.xn_video_close_camera));
        iv.setCompoundDrawablesWithIntrinsicBounds(0, iv.isSelected() ? DrawableResources.nt_video_chat_video_open : DrawableResources.nt_video_chat_video_close, 0, 0);
        // Only SurfaceView children are hidden, so any other child of the local container stays
        // visible.
        for (int i = 0; i < this.localContainer.getChildCount(); i++) {
            View child = this.localContainer.getChildAt(i);
            if (child instanceof SurfaceView) {
                child.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
            }
        }
        conversationManager.isOpenCamera = !iv.isSelected();
    }

    /**
     * 麦克风
     *
     * @param view
     */
    public void onLocalAudioMuteClicked(View view) {
        // Same toggle rule as the camera button: selected means the microphone is muted and
        // isOpenMicrophone ends up false.
        TextView iv = (TextView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
        } else {
            iv.setSelected(true);
        }
        instance.muteLocalAudioStream(iv.isSelected());//禁止本地音频

        //声音
        iv.setText(getString(!iv.isSelected() ? StringResources.xn_video_close_voice : StringResources.xn_video_open_voice));
        iv.setCompoundDrawablesWithIntrinsicBounds(0, iv.isSelected() ? DrawableResources.nt_video_chat_voice_open : DrawableResources.nt_video_chat_voice_close, 0, 0);
        conversationManager.isOpenMicrophone = !iv.isSelected();
    }

    public void onLocalFlashlightClicked(View view) {
    }

    /**
     * 闪光灯开关 opened 为 false 时打开, 为 true 时关闭
     */
    private void lightSwitch(boolean opened) {
        // Here opened means the torch is currently on, so this branch turns it off; on M and later
        // it addresses camera id "0" through CameraManager.
        if (opened) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    manager.setTorchMode("0", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (m_Camera != null) {
                m_Camera.stopPreview();
                m_Camera.release();
                m_Camera = null;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before M the torch is lit only if the system reports the camera flash feature, by
            // opening the legacy camera once, setting torch flash mode and starting its preview.
            FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo feature : features) {
                if ("android.hardware.camera.flash".equals(feature.name)) {
                    if (m_Camera == null) {
                        m_Camera = Camera.open();
                    }
                    Camera.Parameters parameters = m_Camera.getParameters();
                    parameters.setFlashMode("torch");
                    m_Camera.setParameters(parameters);
                    m_Camera.startPreview();
                }
            }
        }
    }

    public void onBackClicked(View view) {
        finish();
    }

    /**
     * 未设置自定义视频配置时返回 -1
     */
    @Override
    public int getVideoProfile() {
        if (Lorrolor.getInstance().getCustomVideoProfile() != null) {
            return Lorrolor.getInstance().getCustomVideoProfile().setVideoProfile();
        }
        return -1;
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        //当前角色成功绘制出视频的回调
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The remote view is created only once the first remote frame has been decoded, so
                // the container stays empty until then.
                instance.setupRemoteVideo(getBaseContext(), remoteContainer);
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The remote surface is detached before the channel is left and the screen closes.
                remoteContainer.removeAllViews();
                leaveVideoChat();
            }
        });
    }

    /**
     * 坐席是否禁止视频
     *
     * @param uid
     * @param muted
     */
    @Override
    public void onUserMuteVideo(int uid, final boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Child 0 is cast to SurfaceView; an empty container means no remote view exists
                // yet, so one is created instead of toggling visibility.
                SurfaceView surfaceView = (SurfaceView)remoteContainer.getChildAt(0);
                if (surfaceView == null){
                    instance.setupRemoteVideo(getBaseContext(), remoteContainer);
                }else{
                    Object tag = surfaceView.getTag();
                    // Only a surface whose Integer tag equals the callback's uid is hidden or
                    // shown; an untagged surface is left untouched.
                    if (tag != null && ((Integer) tag) == uid) {
                        surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 结束视频聊天
     */
    private void leaveVideoChat() {
        // This is the only place in this activity that leaves the channel; the back button and
        // onDestroy only close the screen, so a call can still be running when the screen is
        // opened again.
        instance.levelChannel();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance != null) {
            // Detaches the listener so proxy callbacks stop reaching this destroyed activity;
            // nulling instance makes a second pass skip this block.
            instance.destroyIChatVideoStatusChangeListener();
            instance = null;
        }
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).deleteContextObservers(this);
        if (floatingView != null){
            floatingView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Tapping the local preview is ignored; tapping the remote video shows both control bars and
     * restarts the 5 s hide.
     */
    @Override public void onClick(View v) {
        try {
            int resId = v.getId();
            if (resId == ResId.local_video_view_container){
                // 点击本地画面不做处理
            }else if (resId == ResId.remote_video_view_container){
                bottomParent.setVisibility(View.VISIBLE);
                bottomParent2.setVisibility(View.VISIBLE);
                hideBottomButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bars on finger down and schedules the hide on finger up; returning false lets the
     * event continue to the view's own handling.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                bottomParent.setVisibility(View.VISIBLE);
                bottomParent2.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                hideBottomButton();
                break;
        }
        return false;
    }

    /**
     * Only key 2 is handled; any other key is ignored.
     */
    @Override public void onNext(int keyWhat, Object... newData) throws Exception {
        switch (keyWhat){
            case 2:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int chatVideoTime = VideoChatProxy.getInstance().getChatVideoTime();
                        // The elapsed seconds are read from the proxy rather than from newData,
                        // and a zero value leaves the label's previous text in place.
                        if (chatVideoTime != 0){
                            String timeStr = DateUtil.getTimeStrBySecond(chatVideoTime);
                            NLogger.t("声网").i("NtChatAgora   视频时间" + timeStr + chatVideoTime);
                            timeTv.setText(timeStr);
                        }
                    }
                });

                break;
        }
    }
}
