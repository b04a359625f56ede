/*
 * Shows the waiting screen for a video chat with an agent: it either dials out or waits for the
 * user to answer, while a looping ringtone plays. The launch type comes from the intent built by
 * startActivity and decides whether the answer button shows and whether a call is started. The
 * screen leaves through one of several paths: exit or answer clicks, CHAT_VIDEO observer events
 * delivered to onNext, or network changes reported to onMOBILE and onERROR. Agent name and icon
 * are read from the shared NConversationManager. The observers and the ringtone player are
 * released in onDestroy.
 */
package cn.lorrolor.chatvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.base.res.RawResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.util.Md5Util;
import app.base.util.NetUtil;
import app.util.ToastUtil;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNGeneralDialog;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;
import cn.lorrolor.utils.permisions.PermissionUtils;

/**
 * @功能描述: 主动视频中等待的UI
 */
public class VideoWaitingActivity extends NBaseActivity implements
        View.OnClickListener, ObserverTools.OnObserverToolListener, NBaseActivity.OnNetWorkListener {

    private View anwserBtn;
    private ImageView iconImg;
    private TextView kfNameIV;
    private MediaPlayer mediaPlayer;
    private int activityType;
    private String description;
    private String converId;
    private TextView hintIv;
    private ImageView loadingImg;
    private static final String KEY_CONVER_ID = "KEY_CONVER_ID";
    private static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";
    /**
     * Intent extra key for the launch type; a missing extra reads as 0, which is
     * ACTIVITY_TYPE_ANSWER.
     */
    private static String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    public static final int ACTIVITY_TYPE_ANSWER = 0;
    public static final int ACTIVITY_TYPE_CALL = 1;

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_video_waiting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because startVideo in initData hides anwserBtn and
        // the image calls write into the found views.
        initView();
        initData();
    }

    /**
     * 描述:初始化控件
     */
    private void initView() {
        View exitBtn = findViewById(ResId.nt_iv_video_waiting_exit);
        iconImg = findViewById(ResId.nt_iv_video_waiting_kficon);
        hintIv = findViewById(ResId.nt_tv_video_waiting_kf_hint);
        kfNameIV = findViewById(ResId.nt_tv_video_waiting_kf_name);
        anwserBtn = findViewById(ResId.nt_iv_video_waiting_answer);
        loadingImg = findViewById(ResId.nt_iv_video_waiting_loading);
        anwserBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    /**
     * 描述:初始化数据
     */
    private void initData() {
        // The boolean result is not used here; a failed check only shows a toast and the screen
        // keeps loading.
        checkPermission();
        setOnNetWorkListener(this);
        Intent intent = getIntent();
        activityType = intent.getIntExtra(ACTIVITY_TYPE, 0);
        converId = intent.getStringExtra(KEY_CONVER_ID);
        description = intent.getStringExtra(KEY_DESCRIPTION);
        // Must follow the intent reads above, since startVideo branches on activityType.
        startVideo();
        NConversationManager conversationManager = NSDKMsgUtils.getInstance()
                .getConversationManager();
        ImageShow imageShow = ImageShow.getInstance(this);
        // The local cache path for the agent icon is the thumbnail directory plus the MD5 of the
        // icon URL with a ".jpg" suffix, so each URL maps to one cached file.
        String iconPath = GlobalUtilFactory.getGlobalUtil().picthumbdir
                + Md5Util.encode(conversationManager.waiterIconUrl) + ".jpg";
        imageShow.DisplayImage(1,
                iconPath,
                conversationManager.waiterIconUrl, iconImg,
                null, DrawableResources.nt_cust_serv, DrawableResources.nt_cust_serv, true,
                null);
        ImageShow
                .getInstance(this)
                .DisplayImage(
                        5,
                        GlobalUtilFactory.getGlobalUtil().picthumbdir,
                        DrawableResources.nt_chat_video_waiting_loading,
                        loadingImg);
        kfNameIV.setText(conversationManager.waitername);
        // The layout's default hint stays unless the caller passed a non-empty description.
        if (!TextUtils.isEmpty(description)) {
            hintIv.setText(description);
        }
        // 加入观察者
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).addXNObserver(this,
                this);

        // The player is created and started here and released in onDestroy; looping keeps the ring
        // going until the screen closes.
        mediaPlayer = MediaPlayer.create(this, RawResources.ring);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();


    }

    /**
     * 描述:检查权限
     */
    private boolean checkPermission() {

        // Below Android 6.0 there is no runtime permission prompt, so camera and audio are probed
        // directly and the method returns early on the first failure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!PermissionUtils.cameraIsCanUse()) {
                permissionFail();
                return true;
            }
            if (PermissionUtils.checkAudioPermission(context)) {
                permissionFail();
                return true;
            }
        }
        String[] requestPermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        int permissionCheck = XNSDKUICore.getInstance().setPermissions((Activity) context, 9, requestPermission);
        if (permissionCheck == 50002) {
            permissionFail();
        }
        return false;
    }

    /**
     * 描述:权限不通过
     */
    private void permissionFail() {
        ToastUtil.getInstance().showToast(context,
                context.getResources().getString(StringResources.xn_toast_videoauthority));
    }

    /**
     * 跳转网站访客,主动邀请
     */
    public static void startActivity(final Context context, int type, String converId, String description) {
        Intent intent = new Intent(context, VideoWaitingActivity.class);
        intent.putExtra(ACTIVITY_TYPE, type);
        intent.putExtra(KEY_CONVER_ID, converId);
        intent.putExtra(KEY_DESCRIPTION, description);
        // NEW_TASK lets this be launched from a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 描述:发起聊天
     */
    private void startVideo() {
        // Only an outgoing call starts the video request and hides the answer button; in answer
        // mode the user must tap answer before jionVideoChat runs.
        if (activityType == ACTIVITY_TYPE_CALL) {
            anwserBtn.setVisibility(View.GONE);
            NSDKMsgUtils.getInstance().startChatVideo();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResId.nt_iv_video_waiting_exit) {
            NSDKMsgUtils.getInstance().refuseVideoChat();// 拒绝聊天
            finish();
        } else if (id == ResId.nt_iv_video_waiting_answer) {// 回复
            NSDKMsgUtils.getInstance().jionVideoChat();// 进入聊天视频
            ChatVideoActivity.startActivity(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes every observer in the CHAT_VIDEO group, not only this activity.
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).deleteObservers();
        mediaPlayer.release();
    }

    @Override
    public void onNext(int key, Object... args) throws Exception {
        switch (key) {
            case 1:// 进入视频聊天页面
                ChatVideoActivity.startActivity(this);
                finish();
                break;
            case 5:// 结束
                finish();
                break;
            case 4:// 错误
                // The toast and chat message are posted to the UI thread, while finish runs at
                // once on the calling thread. Any exception, such as args being empty, is dropped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String tip = args[0].toString();
                            ToastUtil.getInstance().showToast(GlobalUtilFactory.appContext, tip);
                            NSDKMsgUtils.getInstance().showRightTextMsg(tip, 2);
                        } catch (Exception e) {
                        }
                    }
                });
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 描述:切换到流量
     */
    private void checkNet() {

        if (NetUtil.isMobileNet(context)) {
            // On a mobile network the user chooses: back closes the screen, while confirm does
            // nothing, so waiting continues.
            final XNGeneralDialog dialog = new XNGeneralDialog(this);
            dialog.builder(dialog, getString(StringResources.xn_video_waiting_mobile_net_hint),
                    getString(StringResources.xn_confirm), getString(StringResources.xn_cancel), new XNGeneralDialog.OnCustomDialogListener() {
                        @Override
                        public void back(String name) {
                            finish();
                        }

                        @Override
                        public void confirm(String msg) {

                        }
                    });
            dialog.show();
        } else {
            // Not on mobile data and no connection at all means the call cannot proceed, so the
            // screen closes after a toast.
            if (!GlobalUtilFactory.getGlobalUtil().checkNetState()) {
                //没有网络
                ToastUtil.getInstance().showToast(this, getString(StringResources.nt_exit_not_net_video_chat));
                finish();
            }
        }
    }

    /**
     * No action is taken on Wi-Fi, so waiting continues as normal.
     */
    @Override
    public void onWIFI() {

    }

    @Override
    public void onMOBILE() {
        checkNet();
    }

    @Override
    public void onERROR() {
        checkNet();
    }
}
