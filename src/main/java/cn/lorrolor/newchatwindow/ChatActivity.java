/*
 * Runs the customer-service chat screen. onCreate reads intent extras into the shared GlobalUtil,
 * inflates the view stubs, binds views and builds the ChatPresenter and ChatBuilder. It then wires
 * up the list, adapter and scrolling and branches on clientType: 2 hands the goods and template
 * ids to the presenter, and 1 reads a waiter bundle and requests a conversation. Status callbacks
 * arrive through the public vOnNotify* methods, and the CHAT_ADAPTER and CHAT_AVATAR observer
 * channels arrive in onNext. Shared state in GlobalUtil and the conversation manager, such as
 * chatWindowOpen, unread counts, newMsgId and initListFinish, is set and reset by the lifecycle
 * methods.
 */
package cn.lorrolor.newchatwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtil;
import app.util.Md5Util;
import app.util.PrefsHelper;
import app.common.res.AnimResources;
import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.common.res.StyleResources;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.api.inf.outer.OnCustomButtonListener;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatoperator.ChatOperator;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.chatuicore.NotifyCloseChatActivity;
import cn.lorrolor.chatvideo.ChatVideoActivity;
import cn.lorrolor.cockroach.Cockroach;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.emoji.XNEmotion;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.hypermedia.configs.NHyperMsg;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.leavemsg.LeaveMsgActivity;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.bean.ChatParamsBody;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.multilingual.LocaleUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.adapter.ChatRecyclerAdapter;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.BubbleTool;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightTextView;
import cn.lorrolor.newchatwindow.mvp.ChatBuilder;
import cn.lorrolor.newchatwindow.mvp.ChatPresenter;
import cn.lorrolor.picture.ShowPictureActivity;
import cn.lorrolor.security.api.webview.SafeWebView;
import cn.lorrolor.uiview.CustomInsetsFrameLayout;
import cn.lorrolor.uiview.recyclerview.ImplOnPullShowViewListener;
import cn.lorrolor.uiview.recyclerview.XNLinearLayoutManager;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNExplorerActivity;
import cn.lorrolor.utils.common.XNGeneralDialog;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;
import cn.lorrolor.video.RecordVideoActivity;
import cn.lorrolor.videochat.VideoChatProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as listener for network changes, clicks, the agent-panel
 * animators, observer messages, inset changes, list pulls, edit-box clicks and close requests, so
 * most of these callbacks share the fields below.
 */
public class ChatActivity extends NBaseActivity implements NBaseActivity.OnNetWorkListener, View.OnClickListener, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
        ObserverTools.OnObserverToolListener, CustomInsetsFrameLayout.ViewChangeListener, XNPullRecyclerView.OnPullListener, ChatOperator.OnEditClickListener, NotifyCloseChatActivity {

    /**
     * Public intent keys offered to callers; the code here reads other extras, such as GOODS_ID,
     * templateId, touser and the waiter bundle.
     */
    public static final String KEY_GLOBALUTIL = "KEY_GLOBALUTIL";
    public static final String KEY_TEMPLETE_ID = "KEY_TEMPLETE_ID";
    public static final String KEY_GOODIDS_ID = "KEY_GOODIDS";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_USER_NAME = "KEY_USER_NAME";

    /**
     * When a message arrives and the last visible row is at least this many rows above the end,
     * the list stays put and the new-message hint is shown instead of scrolling.
     */
    private static final int NEW_MSG_HINT_COUNT = 8;

    public ChatBuilder builder;
    private Context mContext;
    /**
     * Set in onCreate, so it points to the most recently created chat window.
     */
    public static ChatActivity _instance;
    private ChatPresenter mPresenter;

    // 是否首次加载历史消息
    public boolean firstLoadHisMsg = true;
    /**
     * Incremented on every pull-to-refresh and passed to showChatContent, where it is only written
     * to the log.
     */
    private int showMsgNumCount = 1;
    /**
     * Adapter item count captured just before a history load, used afterwards to work out how many
     * rows were prepended.
     */
    private int lastDisplayNum = 0;
    // 客服名字
    private String kf_name = "";
    // 聊天状态
    int chatstatus = 1;
    // 转接倒计时已过秒数
    int count;
    // 保存发送时间
    private long sendLastTime;
    // 保存所有动画
    private Set<ValueAnimator> animationList = new HashSet<ValueAnimator>();
    private boolean hasConnected = true;
    private MsgTools maptool = null;

    /**
     * Set to 1 when the network drops; the next working-network callback sees 1, reloads the
     * config once and resets it to -1.
     */
    private int netFlag = -1;
    private AnimationDrawable mLoadingConfigAnim;
    private Locale locale;

    /**
     * Confirming the close dialog first collapses the input panel and then asks the presenter to
     * end the conversation and close the window; cancelling does nothing.
     */
    private XNGeneralDialog.OnCustomDialogListener closeThisConversation = new XNGeneralDialog.OnCustomDialogListener() {
        @Override
        public void confirm(String yesOrNo) {
            chatOperator.hide();
            mPresenter.finishConversationAndCloseWindow();

        }

        @Override
        public void back(String cancel) {

        }
    };

    /**
     * Confirming the give-up-queue dialog leaves the video channel before closing the window
     * through the presenter.
     */
    private XNGeneralDialog.OnCustomDialogListener queueDialogListener = new XNGeneralDialog.OnCustomDialogListener() {

        @Override
        public void confirm(String yesOrNo) {
            VideoChatProxy.getInstance().levelChannel();
            mPresenter.closeWindow();
        }

        @Override
        public void back(String cancel) {
        }
    };

    /**
     * Only consumed in onRefresh when isManualLoading is also true; the first such pull passes
     * true to showHistoryMsgForDb.
     */
    private boolean isFirstRefresh = true;//第一次下拉需要获取历史充足消息

    /**
     * Running count of hypermedia messages during one pass of vOnNotifyFreshListview; it is reset
     * to 0 after each pass and in onDestroy.
     */
    private int hypernum = 0;            // 超媒体消息计数
    private static final int HYPERCOUNT = 20;            // 超媒体消息最多显示数量


    /**
     * 商品ID
     */
    private String goodsId;
    /**
     * 模板ID
     */
    private String templateId;
    /**
     * 来源
     */
    private String source;
    /**
     * Makes loadHistoryMsg act only on the first conversation-status callback after the window is
     * set up.
     */
    public boolean isFirstCheckMode = true;
    /**
     * 全局信息
     */
    private GlobalUtil globalUtil;

    private ImplOnPullShowViewListener mOnPullShowViewListener;

    // ============页面控件============

    private ConstraintLayout nt_rl_newchatwindow_nettip;// 网络环境不好，断网
    private ImageView msg_loading; // 消息加载中
    private ImageView nt_iv_newchatwindow_kficon;// 客服头像小图
    private ConstraintLayout nt_chat_kef_detail;// 客服详情页
    private View nt_tv_newchatwindow_empty;// 空白区域
    private ImageView nt_iv_newchatwindow_kficon_detail;// 客服头像详情
    private TextView nt_tv_newchatwindow_kfname_detail;// 客服名字详情
    private ImageView nt_iv_newchatwindow_kfsex_detail;// 客服性别详情
    private TextView nt_tv_newchatwindow_kfsign_detail;// 客服签名详情
    private TextView nt_tv_corporation_name_big;//公司名详情
    private TextView nt_tv_corporation_name_small;//公司名小一点的详情
    private TextView msg_refresh_top_hint;// 消息刷新提示
    private ChatOperator chatOperator;// 底部的按钮之类的操作
    private TextView nt_tv_chat_video_hint;// 视频连接提示语句
    private TextView nt_tv_chat_new_msg_hint;// 有新消息提示句柄
    private XNPullRecyclerView mXNPullRecyclerView;//新版的聊天列表
    private ChatRecyclerAdapter mAdapter;// 消息适配器
    private TextView nt_tv_chat_close; // 标题栏关闭按钮
    private ImageView nt_iv_chat_keyback; // 标题栏返回按钮
    private ImageButton custom_button;
    private SafeWebView wv_bottom;//底部的链接
    private LeftTextView left_bubble;
    private RightTextView right_bubble;
    // 气泡组件工具类
    private BubbleTool bubbleTool;
    // KFInfo详情是否展示
    private boolean isShowtKeFuInfo;
    // KFInfo详情切换时间
    private long kfInfoTime;
    // 判断是否是更多的旁白
    private boolean isMoreTalk;
    // 旋转动画
    private ObjectAnimator loadingAimator;
    // 判断进入是否应该显示消息加载动画
    private boolean isShowLoadingAnim;
    // 是否手动加载历史消息
    private boolean isManualLoading;
    // 刷新前可见item的跨度
    private int lastDisplayNumDiff;

    //转接
    private RelativeLayout rl_transfer;
    private TextView tv_transfer_msg;
    private TextView tv_transfer_time;
    private TextView tv_transfer_cancel;

    // 客服信息展开/收起动画
    private ObjectAnimator animatorAS;
    /**
     * The show and hide animators for each view are created lazily on the first panel toggle and
     * then reused; each is also added to animationList so that onDestroy can cancel it.
     */
    private ObjectAnimator animatorAS2;
    private ObjectAnimator animatorAS3;
    private ObjectAnimator animatorAH;
    private ObjectAnimator animatorAH2;
    private ObjectAnimator animatorAH3;
    private ValueAnimator animatorTYS;
    private ValueAnimator animatorTYH;
    /**
     * Dialog button labels, loaded in initData and used by showGiveUpQueneTip.
     */
    private String confirm;
    private String cancel;

    /**
     * Taken from the custom-button listener in setCustomButton; while true, showtKeFuInfo keeps
     * the close button hidden in both panel states.
     */
    private boolean isHideExitButton = false;
    private boolean isShowSnap;

    /**
     * 获取字符窜的文字长度
     */
    private int String_length(String value) {
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_newchatwindow;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds the locale from the saved "xnlanguage" preference: "zh_CN" becomes Locale("zh",
        // "CN"), "en" becomes Locale("en"), and an empty value uses the device default. Any
        // exception while reading or splitting falls back to the default locale.
        try {
            String language = new PrefsHelper("xnlanguage", newBase).getString("xnlanguage");
            if (language.contains("_")) {
                locale = new Locale(language.split("_")[0], language.split("_")[1]);
            } else if (TextUtils.isEmpty(language)) {
                locale = Locale.getDefault();
            } else {
                locale = new Locale(language);
            }
            // LocaleUtils.language is updated only on the success path; after an exception it
            // keeps whatever value it had before.
            LocaleUtils.language = locale;
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
        // The wrapped context is passed to super, so every resource string this activity loads
        // comes from the chosen locale.
        super.attachBaseContext(LocaleUtils.UpdateLanguage(newBase, locale));
    }

    private void setHeadColor() {
        // Picks the agent icon in this order: the group icon when isMoreTalk is set, the default
        // icon when there is no URL and waiterType is 3, the downloaded portrait when a URL
        // exists, and otherwise the nt_cust_serv drawable. Both the small icon and the detail icon
        // are set.
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (isMoreTalk) {
            nt_iv_newchatwindow_kficon.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_newchatwindow_waiters_icon));
            nt_iv_newchatwindow_kficon_detail.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_newchatwindow_waiters_icon));
        } else {
            if (TextUtils.isEmpty(manager.waiterIconUrl) && manager.waiterType == 3) {
                nt_iv_newchatwindow_kficon.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_icon_defualt_kef));
                nt_iv_newchatwindow_kficon_detail.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_icon_defualt_kef));
            } else if (!TextUtils.isEmpty(manager.waiterIconUrl)) {
                loadWaiterportrait(nt_iv_newchatwindow_kficon);
                loadWaiterportrait(nt_iv_newchatwindow_kficon_detail);
            } else {
                nt_iv_newchatwindow_kficon.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_cust_serv));
                nt_iv_newchatwindow_kficon_detail.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_cust_serv));
            }
        }
    }


    private void loadWaiterportrait(ImageView check) {
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        // The portrait is cached under picthumbdir as the MD5 of the URL plus ".jpg", and
        // nt_cust_serv is given for both drawable arguments.
        ImageShow.getInstance(this)
                .DisplayImage(1, globalUtil.picthumbdir + Md5Util.encode(manager.waiterIconUrl) + ".jpg",
                        manager.waiterIconUrl, check, null, DrawableResources.nt_cust_serv, DrawableResources.nt_cust_serv, true, null);
    }

    /**
     * @Description: 点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close button: shows a confirm dialog whose yes button runs closeThisConversation.
        if (id == ResId.nt_tv_chat_close) {// 关闭按钮
            String confirm = getResources().getString(StringResources.xn_sdk_closeconver);
            String confirmBtn = getResources().getString(StringResources.xn_confirm);// 是
            String cancelBtn = getResources().getString(StringResources.xn_cancel);// 否

            XNGeneralDialog dialog = new XNGeneralDialog(context, StyleResources.XNDialog);
            dialog.builder(dialog, confirm, confirmBtn, cancelBtn, closeThisConversation).show();

            // The external close-button listener is told as soon as the button is tapped, before
            // the user answers the dialog.
            if (null != NSDKMsgUtils.getInstance()._closeBtnClickListener) {
                NSDKMsgUtils.getInstance()._closeBtnClickListener.OnCloseBtnClick();
            }
        } else if (id == ResId.iv_chat_keyback) {
            // iv_chat_keyback always goes back, while nt_iv_chat_keyback below first collapses the
            // agent detail panel when it is showing.
            backFunction();
        } else if (id == ResId.nt_iv_newchatwindow_kficon) {
            showtKeFuInfo(true);
        } else if (id == ResId.nt_iv_chat_keyback) {
            if (nt_chat_kef_detail.isShown()) {
                showtKeFuInfo(false);
            } else {
                backFunction();
            }
        } else if (id == ResId.nt_tv_newchatwindow_empty) {// 空白区域点击操作
            showtKeFuInfo(false);
        } else if (id == ResId.nt_iv_newchatwindow_kficon_detail) {
            // Tapping the large portrait opens it full screen; nothing happens when there is no
            // icon URL.
            String noDisplayURL = NSDKMsgUtils.getInstance().getConversationManager().waiterIconUrl;
            if (!TextUtils.isEmpty(noDisplayURL)) {
                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putExtra("pictureextension", "png");
                intent.putExtra("picName", Md5Util.encode(noDisplayURL));
                intent.putExtra("picturesource", noDisplayURL);
                intent.putExtra("picturelocal", globalUtil.picthumbdir + Md5Util.encode(noDisplayURL) + ".png");
                context.startActivity(intent);
            }
        } else if (id == ResId.nt_tv_chat_new_msg_hint) {
            // The hint is hidden before scrolling because pullListBottom without an id does
            // nothing while the hint is visible; here the list jumps straight to the first unread
            // message.
            nt_tv_chat_new_msg_hint.setVisibility(View.GONE);
            pullListBottom(NSDKMsgUtils.getInstance().getConversationManager().newMsgId);
        } else if (id == ResId.nt_tv_chat_video_hint) {
            ChatVideoActivity.startActivity(this);
        }
    }

    // 返回键处理
    private void backFunction() {
        // The first back press only closes an open input/emoji area; only once it is hidden does
        // the presenter's back logic run with the agent name and the unsent draft text.
        if (!chatOperator.isHide()) {
            chatOperator.hide();
            return;
        }

        mPresenter.backKeyFunc(kf_name, chatOperator.getTextFromEdit());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the activity finishes only if the presenter's back
        // handling closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backFunction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Static handle and the network listener are set before any views are bound, so that later
        // callbacks can reach this instance.
        _instance = this;
        setOnNetWorkListener(this);

        // Order matters: the intent data must be read first, the stubs must be inflated before
        // initView looks up their views, and initData needs the presenter and builder that
        // initPresenter creates.
        initFirst();
        initStub();
        initView();
        setNavigationBarShow();
        initStatusBarHeight();
        initPresenter();
        initData();
    }


    /**
     * 设置第一次进去的数据
     */
    private void initFirst() {
        // A non-empty "touser" extra overrides globalUtil.toUser; a missing GOODS_ID becomes "" so
        // that later code always gets a string.
        globalUtil = GlobalUtilFactory.getGlobalUtil();
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("GOODS_ID");
        templateId = intent.getStringExtra("templateId");
        // 客服Id
        String touser = intent.getStringExtra("touser");
        if (!TextUtils.isEmpty(touser)) {
            globalUtil.toUser = touser;
        }
        if (TextUtils.isEmpty(goodsId)) {
            goodsId = "";
        }

    }

    private void initStatusBarHeight() {
        // On API levels above 18, with a status_bar_height dimension available, both spacer views
        // are given the status bar height so the header sits below it; otherwise their layout
        // heights stay as they are.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源id获取响应的尺寸值
        if (resourceId > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            // 状态栏高度
            View status_bar = $(ResId.status_bar);
            View status_head = $(ResId.status_head);
            status_bar.getLayoutParams().height = statusBarHeight;
            status_head.getLayoutParams().height = statusBarHeight;
        }
    }

    private void initStub() {
        ViewStub chatarea_viewstub = (ViewStub) $(ResId.stub_all_bubble);
        ViewStub nt_chat_viewstoc = (ViewStub) $(ResId.stub_chat_area);
        ViewStub chat_head = (ViewStub) $(ResId.stub_chathead);
        ViewStub msg_head = (ViewStub) $(ResId.stub_msg_head);
        // The views inside these stubs do not exist until they are inflated, so initView must run
        // after this method.
        chatarea_viewstub.inflate();
        chat_head.inflate();
        msg_head.inflate();
        nt_chat_viewstoc.inflate();

        ViewStub network_tip = (ViewStub) $(ResId.stub_newchatwindow_network_tip);
        network_tip.inflate();
    }

    private void initStubResume() {
        // The agent detail panel is inflated on the first onResume only; the null check stops the
        // stub from being inflated a second time on later resumes.
        if (nt_chat_kef_detail == null) {
            ViewStub stub_chat_kef_detail = (ViewStub) $(ResId.stub_chat_kef_detail);
            stub_chat_kef_detail.inflate();
            nt_chat_kef_detail = (ConstraintLayout) $(ResId.nt_chat_kef_detail);
            nt_chat_kef_detail.setOnClickListener(this);
            nt_iv_newchatwindow_kficon_detail = (ImageView) $(ResId.nt_iv_newchatwindow_kficon_detail);
            nt_tv_newchatwindow_kfname_detail = (TextView) $(ResId.nt_tv_newchatwindow_kfname_detail);
            nt_iv_newchatwindow_kfsex_detail = (ImageView) $(ResId.nt_iv_newchatwindow_kfsex_detail);
            nt_tv_newchatwindow_kfsign_detail = (TextView) $(ResId.nt_tv_newchatwindow_kfsign_detail);
            nt_iv_newchatwindow_kficon_detail.setOnClickListener(this);
        }
    }


    private void initView() {
        // Both first-time flags are reset here, so history hints and the first-status handling run
        // again for this window.
        firstLoadHisMsg = true;
        isFirstCheckMode = true;
        ((CustomInsetsFrameLayout) $(ResId.nt_base_layout)).setViewChaneListener(this);
        left_bubble = (LeftTextView) $(ResId.left_bubble);
        right_bubble = (RightTextView) $(ResId.right_bubble);
        maptool = new MsgTools(context);
        new LeftTextHolder(left_bubble, maptool);
        new RightTextHolder(right_bubble, maptool);
        RelativeLayout view = (RelativeLayout) $(ResId.all_bubble);
        bubbleTool = new BubbleTool();
        bubbleTool.setContent(context, view);
        nt_rl_newchatwindow_nettip = (ConstraintLayout) $(ResId.nt_rl_newchatwindow_nettip);
        msg_loading = (ImageView) $(ResId.msg_loading);
        nt_iv_newchatwindow_kficon = (ImageView) $(ResId.nt_iv_newchatwindow_kficon);
        nt_iv_newchatwindow_kficon.setOnClickListener(this);
        nt_tv_chat_close = (TextView) $(ResId.nt_tv_chat_close);
        custom_button = (ImageButton) $(ResId.custom_button);
        nt_tv_chat_new_msg_hint = (TextView) $(ResId.nt_tv_chat_new_msg_hint);
        nt_tv_chat_new_msg_hint.setOnClickListener(this);
        nt_iv_chat_keyback = (ImageView) $(ResId.nt_iv_chat_keyback);
        nt_tv_newchatwindow_empty = $(ResId.nt_tv_newchatwindow_empty);
        nt_tv_newchatwindow_empty.setOnClickListener(this);
        nt_tv_corporation_name_big = (TextView) $(ResId.nt_tv_corporation_name_big);
        nt_tv_corporation_name_small = (TextView) $(ResId.nt_tv_corporation_name_small);
        msg_refresh_top_hint = (TextView) $(ResId.msg_refresh_top_hint);
        chatOperator = (ChatOperator) $(ResId.nt_chat_operator);
        View chatArea = $(ResId.chat_area);
        chatOperator.init(this, chatArea);
        chatOperator.setOnEditClickListener(this);
        nt_tv_chat_video_hint = (TextView) $(ResId.nt_tv_chat_video_hint);
        mXNPullRecyclerView = (XNPullRecyclerView) $(ResId.pull_recyclerview);
        // A separate pool lets view type 0 keep up to 20 recycled item views.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 20);
        mXNPullRecyclerView.getRecyclerView().setRecycledViewPool(pool);
        mXNPullRecyclerView.setLayoutManager(new XNLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The transfer bar exists only when clientType is 1; vOnShowTransferTip checks the same
        // value before it touches these fields.
        if (globalUtil != null && globalUtil.clientType == 1) {
            ViewStub transfer_viewstub = (ViewStub) $(ResId.stub_newchatwindow_transfer);
            transfer_viewstub.inflate();
            rl_transfer = (RelativeLayout) $(ResId.rl_transfer);
            tv_transfer_msg = (TextView) $(ResId.tv_transfer_msg);
            tv_transfer_time = (TextView) $(ResId.tv_transfer_time);
            tv_transfer_cancel = (TextView) $(ResId.tv_transfer_cancel);
        }
        // view的设置
        nt_tv_chat_close.setOnClickListener(this);
        nt_iv_chat_keyback.setOnClickListener(this);
        nt_tv_chat_video_hint.setOnClickListener(this);
        wv_bottom = (SafeWebView) $(ResId.wv_bottom);

        // Must run after nt_tv_chat_close and custom_button are bound, because it may hide the
        // close button and replace the custom button's image.
        setCustomButton();

        // 有快照页面时加载底部Web布局
        try {
            // When a snapshot page is stored globally, the bottom web view is loaded from it;
            // showtopage 10 makes initWV_botom store the same URL and HTML back again.
            if (!TextUtils.isEmpty(GlobalUtilFactory.getGlobalUtil().snapHtml)) {
                initWV_botom(GlobalUtilFactory.getGlobalUtil().snapUrl, GlobalUtilFactory.getGlobalUtil().snapHtml, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void isShowSnap(boolean show) {
        this.isShowSnap = show;
        if (isShowSnap) {
            wv_bottom.setVisibility(View.VISIBLE);
        } else {
            wv_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化底部Web布局
     */
    public void initWV_botom(String hyperlinkurl, String carFeedBack, int showtopage) {
        // Nothing is loaded when the URL is empty; only showtopage 10 records the URL and HTML in
        // GlobalUtil for later windows.
        if (!TextUtils.isEmpty(hyperlinkurl)) {
            new NHyperMsg(wv_bottom, hyperlinkurl, carFeedBack);
            if (showtopage == 10) {
                GlobalUtilFactory.getGlobalUtil().snapUrl = hyperlinkurl;
                GlobalUtilFactory.getGlobalUtil().snapHtml = carFeedBack;
            }
        }
    }

    /**
     * 头部客服信息、公司信息和返回按钮浮动显示
     */
    public void showtKeFuInfo(boolean showInfo) {
        long l = System.currentTimeMillis();
        // Debounce matching the 200 ms animations: a second tap 150 ms after the first is ignored,
        // and one 250 ms later is accepted.
        if ((l - kfInfoTime) > 200) {
            isShowtKeFuInfo = showInfo;
            kfInfoTime = l;
            if (showInfo) {
                // Showing makes the panel visible at once and hides the spinner; hiding leaves the
                // panel on screen until onAnimationEnd hides it after the fade.
                nt_iv_newchatwindow_kficon.setVisibility(View.GONE);
                nt_chat_kef_detail.setVisibility(View.VISIBLE);
                nt_tv_newchatwindow_empty.setVisibility(View.VISIBLE);
                msg_loading.setVisibility(View.GONE);
            } else {
                nt_iv_newchatwindow_kficon.setVisibility(View.VISIBLE);
            }
            // The close and custom buttons are hidden while the panel is open and come back on
            // collapse, unless the embedder asked for the exit button to stay hidden.
            if (isHideExitButton) {
                nt_tv_chat_close.setVisibility(View.GONE);
            } else {
                nt_tv_chat_close.setVisibility(showInfo ? View.GONE : View.VISIBLE);
            }
            custom_button.setVisibility(showInfo ? View.GONE : View.VISIBLE);
            TextView textView;
            // The corporation name lives in whichever TextView notifySettingsInfo filled; an empty
            // big view means the small one holds the text.
            if (nt_tv_corporation_name_big.getText().toString().isEmpty()) {
                textView = nt_tv_corporation_name_small;
            } else {
                textView = nt_tv_corporation_name_big;
            }
            textView.setVisibility(showInfo ? View.VISIBLE : View.GONE);
            // All four animators start together and pick their direction from isShowtKeFuInfo,
            // which was set above.
            getTranslationYA().start();
            getAlphaA().start();
            getAlphaA2().start();
            getAlphaA3().start();
        }

    }

    private ValueAnimator getTranslationYA() {
        // The panel height is read only when the animators are first built, so a later change in
        // the panel's height is not picked up by them.
        if (animatorTYS == null) {
            animatorTYS = ValueAnimator.ofInt(0, nt_chat_kef_detail.getHeight());
            //设置ValueAnimator 的 动画时长
            animatorTYS.setDuration(200);
            // 动画更新监听
            animatorTYS.addUpdateListener(this);
            animationList.add(animatorTYS);
        }
        if (animatorTYH == null) {
            animatorTYH = ValueAnimator.ofInt(nt_chat_kef_detail.getHeight(),
                    0);
            //设置ValueAnimator 的 动画时长
            animatorTYH.setDuration(200);
            // 动画更新监听
            animatorTYH.addUpdateListener(this);
            animatorTYH.addListener(this);
            animationList.add(animatorTYH);
        }
        // The show animator grows the height from 0 to the panel height, and the hide animator
        // shrinks it back to 0.
        return isShowtKeFuInfo ? animatorTYS : animatorTYH;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the hide animators have this listener, so this runs once for each of them. It
        // restores the spinner if loading is still running, because showing the panel had hidden
        // it.
        if (!isShowtKeFuInfo) {
            if (loadingAimator != null && loadingAimator.isRunning()) {
                msg_loading.setVisibility(View.VISIBLE);
            }
            nt_tv_newchatwindow_empty.setVisibility(View.GONE);
            nt_chat_kef_detail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Drives the panel's layout height directly from the animated int; requestLayout makes the
        // new height take effect on each frame.
        nt_chat_kef_detail.getLayoutParams().height = (int) animation.getAnimatedValue();
        nt_chat_kef_detail.requestLayout();
    }

    private ObjectAnimator getAlphaA() {
        if (animatorAS == null) {
            animatorAS = ObjectAnimator.ofFloat(nt_tv_newchatwindow_empty, "alpha", 0f, 1f).setDuration(200);
            animationList.add(animatorAS);
        }
        if (animatorAH == null) {
            animatorAH = ObjectAnimator.ofFloat(nt_tv_newchatwindow_empty, "alpha", 1f, 0f).setDuration(200);
            animationList.add(animatorAH);
            animatorAH.addListener(this);
        }
        // Fades the empty click-catcher area in when the panel opens and out when it closes.
        return isShowtKeFuInfo ? animatorAS : animatorAH;
    }

    private ObjectAnimator getAlphaA2() {
        if (animatorAS2 == null) {
            animatorAS2 = ObjectAnimator.ofFloat(nt_chat_kef_detail, "alpha", 0f, 1f).setDuration(200);
            animationList.add(animatorAS2);
        }
        if (animatorAH2 == null) {
            animatorAH2 = ObjectAnimator.ofFloat(nt_chat_kef_detail, "alpha", 1f, 0f).setDuration(200);
            animationList.add(animatorAH2);
            animatorAH2.addListener(this);
        }
        return isShowtKeFuInfo ? animatorAS2 : animatorAH2;
    }

    private ObjectAnimator getAlphaA3() {
        if (animatorAS3 == null) {
            animatorAS3 = ObjectAnimator.ofFloat(nt_iv_newchatwindow_kficon, "alpha", 0f, 1f).setDuration(200);
            animationList.add(animatorAS3);
        }
        if (animatorAH3 == null) {
            animatorAH3 = ObjectAnimator.ofFloat(nt_iv_newchatwindow_kficon, "alpha", 1f, 0f).setDuration(200);
            animationList.add(animatorAH3);
            animatorAH3.addListener(this);
        }
        // Reversed on purpose compared with the other two: opening the panel fades the small icon
        // out, and closing it fades the icon back in.
        return isShowtKeFuInfo ? animatorAH3 : animatorAS3;
    }


    @Override
    public void onNext(int type, Object... objects) {
        // Observer callback for the CHAT_ADAPTER and CHAT_AVATAR channels registered in initData.
        switch (type) {
            // 正在连接中
            case 1000:
                // View changes are posted with runOnUiThread so they run on the main thread
                // whichever thread sends the message; the spinner stays hidden while the agent
                // panel is open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShowtKeFuInfo) {
                            msgLoadingAnimation(true);
                            msg_loading.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // 连接或者轮询结束
            case 1001:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msgLoadingAnimation(false);
                        msg_loading.setVisibility(View.GONE);
                    }
                });
                break;
            // 监听收到消息
            case 1002:
                // Only follows new messages when the last row is already visible, so a user
                // reading older messages is not pulled away from them.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mXNPullRecyclerView.getRecyclerView().getLayoutManager();
                if (mAdapter.getItemCount() > 0 && mAdapter.getItemCount() - 1 == linearLayoutManager.findLastVisibleItemPosition()) {
                    pullListBottom();
                }
                break;
            // 刷新客服头像
            case 1003:
                loadWaiterportrait(nt_iv_newchatwindow_kficon);
                loadWaiterportrait(nt_iv_newchatwindow_kficon_detail);
                break;
            // 保存发送时间
            case 1004:
                // Stored as the logo message time that getSendLogoMsgTime returns when autoconnect
                // is 0.
                sendLastTime = (long) objects[0];
                break;
            // 移除气泡消息
            case 1006:
                String msgID = (String) objects[0];
                bubbleTool.removeMsg(msgID);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initData() {
        NSDKMsgUtils.getInstance().getConversationManager();
        kf_name = getResources().getString(StringResources.xn_sdk_kefuname);
        if (mPresenter == null) {
            initPresenter();
        }
        // The presenter and the adapter share one BubbleTool, which also removes bubbles for
        // onNext code 1006.
        mPresenter.setBubbleTool(bubbleTool);
        confirm = getResources().getString(StringResources.xn_btn_yes);
        cancel = getResources().getString(StringResources.xn_btn_no);
        XNEmotion.getInstance().initEmotionFunction(context);
        // recyclerview的列表的滚动事件
        mXNPullRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Starting a drag collapses the input area and posts CHAT_VOICE_RECO on that
                    // channel.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //手指触屏时操作
                        chatOperator.onOutClick();
                        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).setMsg(ObMsgBean.CHAT_VOICE_RECO);
                        break;
                    default:

                        break;
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mXNPullRecyclerView.getRecyclerView().getLayoutManager();
                // Until the first touch sets initListFinish, every scroll event snaps back to the
                // bottom, which keeps the list pinned while the first items lay out.
                if (!globalUtil.initListFinish) {
                    pullListBottom();
                }
                // Once the first unread message scrolls into view, the hint is hidden and the
                // unread marker is cleared, so the hint does not come back for that message.
                String newMsgId = NSDKMsgUtils.getInstance().getConversationManager().newMsgId;
                if (newMsgId != null && linearLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemPosition(newMsgId)) {
                    nt_tv_chat_new_msg_hint.setVisibility(View.GONE);
                    NSDKMsgUtils.getInstance().getConversationManager().setUnReadNewMsg(null, null);
                }
            }
        });
        // The adapter is created after the scroll listener is added but before the pull and touch
        // listeners; the scroll listener reads mAdapter only when scroll events arrive.
        mAdapter = new ChatRecyclerAdapter(this);
        mAdapter.setXNPullRecyclerView(mXNPullRecyclerView);
        mAdapter.setLeftBubble(left_bubble);
        mAdapter.setRightBubble(right_bubble);
        mXNPullRecyclerView.setAdapter(mAdapter);
        mAdapter.setBubbleTool(bubbleTool);
        // An adapter that already holds messages, for example on reopening, starts at the newest
        // one.
        if (mAdapter.getItemCount() != 0) {
            pullListBottom();
        }
        // 将屏幕拉取接口传入recyclerview
        mXNPullRecyclerView.setOnPullListener(this);
        // 设置回弹view
        mOnPullShowViewListener = new ImplOnPullShowViewListener(mXNPullRecyclerView);
        mXNPullRecyclerView.setOnPullShowViewListener(mOnPullShowViewListener);

        // 触摸列表时收起输入区域
        mXNPullRecyclerView.setOnTouchRecycleListener(new XNPullRecyclerView.OnTouchRecycleListener() {
            @Override
            public void onTouchRecycleDown() {
                chatOperator.onOutClick();
            }
        });
        // 根据客户端类型初始化数据
        int clientTypeValue = globalUtil.clientType;
        // clientType 2 sets up a new session from the goods and template ids; 1 reads the waiter
        // bundle; any other value sets up neither.
        if (clientTypeValue == 2) {
            initSDKData();
        } else if (clientTypeValue == 1) {
            initAppData();
        }
        // 移除评价系统消息
        NSDKMsgUtils.getInstance().removeSameMsg("evaluate");
        // Registering on these channels is what routes messages to onNext; onDestroy deletes the
        // observers of both channels.
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).addXNObserver(ChatActivity.this, this);
        ObserverTools.getInstance(ObMsgBean.CHAT_AVATAR).addXNObserver(ChatActivity.this, this);
    }

    private void initPresenter() {
        // converId is reset to "" for each new window; initAppData may fill it again from the
        // waiter bundle.
        mPresenter = new ChatPresenter(mContext);
        globalUtil.converId = "";
        builder = new ChatBuilder();
        mPresenter.onCreatView();
    }

    /**
     * app的进入方式，发送上下文数据
     */
    private void initAppData() {
        if (globalUtil.clientType == 1) {
            // Without the waiter bundle the name, user id and status keep their defaults, but a
            // conversation is still requested.
            Bundle bundle = getIntent().getBundleExtra("waiter");
            if (bundle != null) {
                kf_name = bundle.getString("USER_NAME");
                String userId = bundle.getString("USER_ID");
                chatstatus = bundle.getInt("chatstatus");
                String converId = bundle.getString("converId");
                int vistorIcon = bundle.getInt("userIcon");
                source = bundle.getString("source");
                globalUtil.converId = converId;
                globalUtil.toUser = userId;
                globalUtil.vistorIcon = vistorIcon;
                mPresenter.setNameView(chatstatus, kf_name);
            }
            mPresenter.kfRequestConversation();
        }
    }


    /**
     * sdk模式直接建立会话
     */
    private void initSDKData() {
        try {
            // Errors while setting the goods id are only printed, so the session setup below still
            // runs.
            NSDKMsgUtils.getInstance().getConversationManager().goodsId = goodsId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置聊天界面关闭的监听
        NSDKMsgUtils.getInstance().setOnNotifyCloseChatActivity(this);
        NLogger.t("sdk初始化").i("创建会话 templateId = " + templateId + ";  GOODS_ID = " + goodsId);
        builder.setGoodsID(goodsId);
        builder.setTemplateID(templateId);
        // The presenter receives the builder that initPresenter created, now carrying the goods
        // and template ids.
        mPresenter.setBuilder(builder);
    }


    @Override
    public void onMOBILE() {
        // Each network callback updates the banner first and then records 0 (none), 1 (Wi-Fi) or 2
        // (mobile) in globalUtil.netStatus.
        updateNetStatus(2);
        globalUtil.netStatus = 2;
    }

    @Override
    public void onWIFI() {
        updateNetStatus(1);
        globalUtil.netStatus = 1;
    }

    @Override
    public void onERROR() {
        // Losing the network also posts CHAT_VOICE_RECO on that channel, the same message sent on
        // pause and when a drag starts.
        hasConnected = false;
        updateNetStatus(0);
        globalUtil.netStatus = 0;
        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).setMsg(ObMsgBean.CHAT_VOICE_RECO);

    }

    @Override
    public void inputShow(boolean i) {

    }

    @Override
    public void onEditClick() {
        if (mAdapter != null) {
            // If the last visible row is at least the second to last (30 items, last visible 28 or
            // more), the list is scrolled to the bottom after 300 ms, which gives the layout time
            // to change once the edit box is used.
            int offset = mAdapter.getItemCount() - 2;
            int lastVisibleItemPosition = mXNPullRecyclerView.getmLayoutManager().findLastVisibleItemPosition();
            if (offset <= lastVisibleItemPosition) {
                mXNPullRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullListBottom();
                    }
                }, 300);
            }
        }

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // If loading throws, allTakeFinish stays false and the UI below is treated as having no
        // more history.
        boolean allTakeFinish = false;
        try {
            // The item count and the visible row span are captured before loading, so
            // showChatContent can work out where the old rows ended up.
            lastDisplayNum = mAdapter.getItemCount();
            lastDisplayNumDiff = mXNPullRecyclerView.getmLayoutManager().findLastVisibleItemPosition()
                    - mXNPullRecyclerView.getmLayoutManager().findFirstVisibleItemPosition();
            // The first pull in manual-loading mode passes true to showHistoryMsgForDb; every
            // other pull passes false, and both ask for 20 messages.
            if (isFirstRefresh && isManualLoading) {
                allTakeFinish = NSDKMsgUtils.getInstance().showHistoryMsgForDb(20, true);
                isFirstRefresh = false;
            } else {
                allTakeFinish = NSDKMsgUtils.getInstance().showHistoryMsgForDb(20, false);
            }
        } catch (Exception e) {
        }
        NLogger.i("显示分割线", "zhixing shuaxing  = " + allTakeFinish + "   " + allTakeFinish);
        final boolean isdata = allTakeFinish;
        // The UI update is posted to the main thread; the finally block always restores the scroll
        // position and ends the refresh animation, even when the try block throws.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mXNPullRecyclerView == null) {
                        return;
                    }
                    chatOperator.onOutClick();
                    mOnPullShowViewListener.setHasMoreStatus(true, isdata);
                    // When nothing more was loaded, the "no more history" hint is shown.
                    if (!isdata) {
                        loadHistoryHitAnimation(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    showMsgNumCount++;
                    showChatContent(showMsgNumCount, false);
                    mXNPullRecyclerView.refreshFinish();
                }
            }
        });
    }


    public void getConfigResult(boolean getConfig) {

    }

    public void vOnNotifyOpenHyperPage(final Intent intent) {
        startActivity(intent);
    }

    public void openPopHyper(Intent intent) {
        startActivity(intent);
        // Opens the hypermedia page sliding in from the bottom, with no exit animation for this
        // window.
        overridePendingTransition(AnimResources.push_bottom_in, 0);
    }

    public void setPlantView() {

    }

    // ====================生命周期，相对应activity===============================================================================

    @Override
    protected void onResume() {
        // The lazy panel inflation must happen before anything touches the detail views, and
        // chatWindowOpen is set before super.onResume.
        initStubResume();
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (manager != null) {
            manager.chatWindowOpen = true;
        }

        super.onResume();
        try {
            // While the window is visible, pushes are stopped; onStop resumes them.
            if (NSDKMsgUtils.getInstance().getPushManager() != null) {
                NSDKMsgUtils.getInstance().getPushManager().stopPush(this);
            }
            // Opening the window clears the unread count and tells the unread listener there are 0
            // unread messages, keyed by templateId when hasBeenListType is 0 and by waiterId
            // otherwise.
            manager.unReadMsgNum = 0;
            if (null != NSDKMsgUtils.getInstance()._OnUnreadmsgListener) {
                NSDKMsgUtils.getInstance().clearUnreadMsgMap();
                // Marked as coming from the platform only when platFormID is set, hasBeenListType
                // is 0 and the templateId contains the platform id.
                boolean isFromNBAU = !TextUtils.isEmpty(GlobalUtilFactory.platFormID)
                        && GlobalUtilFactory.hasBeenListType == 0 && globalUtil.templateId
                        .contains(GlobalUtilFactory.platFormID) ? true : false;
                NSDKMsgUtils.getInstance()._OnUnreadmsgListener.onUnReadMsg((GlobalUtilFactory.hasBeenListType == 0 ? globalUtil.templateId : manager.waiterId), "", "", 0, 0, isFromNBAU);
            }
            // The banner is synced with the current connectivity, because network callbacks may
            // have been missed while the window was in the background.
            resumeNetStatus();

            setRootColor();

            clearNotifyMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(NSDKMsgUtils.getInstance().getConversationManager().waiterIconUrl)) {
            loadWaiterportrait(nt_iv_newchatwindow_kficon);
            loadWaiterportrait(nt_iv_newchatwindow_kficon_detail);
        }
    }

    // 清除通知栏消息
    private void clearNotifyMsg() {
        // cancelAll removes every notification this app has shown, not only chat ones.
        NotificationManager notificationManager = (NotificationManager) GlobalUtilFactory.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Without a presenter nothing is saved and the conversation flags are left unchanged.
        if (mPresenter == null) return;
        mPresenter.saveLastMsg();
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).setMsg(ObMsgBean.CHAT_VOICE_RECO);
        // The window counts as closed and no longer queuing as soon as it leaves the foreground;
        // onResume sets chatWindowOpen back to true.
        manager.chatWindowOpen = false;
        manager.isQueuing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
            manager.chatWindowOpen = false;
            // Pushes are resumed and the input panel is collapsed when the window is no longer
            // visible.
            if (NSDKMsgUtils.getInstance().getPushManager() != null)
                NSDKMsgUtils.getInstance().getPushManager().resumePush(this);
        } catch (Exception e) {

        }
        if (!chatOperator.isHide())
            chatOperator.hide();
    }

    @Override
    protected void onDestroy() {

        try {

            // All teardown runs in one try block, so if a step throws, the steps after it are
            // skipped while super.onDestroy still runs.
            if (maptool != null && maptool.menuWindow != null) {
                maptool.menuWindow.dismiss();
            }
            globalUtil.initListFinish = false;
            hypernum = 0;
            chatOperator.destroy();
            NSDKMsgUtils.getInstance().setOnChatVideoMsgListener(null);
            NSDKMsgUtils.getInstance().removeSameMsg("queen", "offline", "serverfailed");
            ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).deleteObservers();
            ObserverTools.getInstance(ObMsgBean.CHAT_AVATAR).deleteObservers();
            NSDKMsgUtils.getInstance().setNChatUICoreListener(null);
            mPresenter.destroy();
            bubbleTool.clean();
            // Cancelling every tracked animator stops callbacks into views after destroy;
            // cancelling loadingAimator also triggers its onAnimationEnd.
            if (animationList != null) {
                for (ValueAnimator animator : animationList) {
                    if (animator != null) {
                        animator.cancel();
                    }
                }
            }
            // The session is left by converId and the message queue and IM callback are cleared
            // only after the UI listeners and observers are gone.
            NSDKMsgUtils.getInstance().leaveConversation(globalUtil.converId);
            NSDKMsgUtils.getInstance().changeMsgStatus();
            NSDKMsgUtils.getInstance().clearMsgquene();
            NSDKMsgUtils.getInstance().removeIMCallback();
            Cockroach.uninstall();
            NSDKMsgUtils.getInstance().setOnNotifyCloseChatActivity(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch anywhere ends the forced scroll-to-bottom in onScrolled.
        if (globalUtil != null && !globalUtil.initListFinish) {
            globalUtil.initListFinish = true;
        }
        return super.dispatchTouchEvent(ev);

    }

    public JSONObject getCloseChatWindowJson() {
        JSONObject tempJson = null;
        try {
            // Keys: userid, source, username, converid and chatstatus; on a JSONException the
            // object built so far is returned.
            tempJson = new JSONObject();
            tempJson.put("userid", globalUtil.toUser);
            tempJson.put("source", source);
            tempJson.put("username", kf_name);
            tempJson.put("converid", globalUtil.converId);
            tempJson.put("chatstatus", chatstatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempJson;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // For a notification tap, the push's templateId is copied into this window's original
        // intent, that intent is started again, and history is fetched from the network on a pool
        // thread.
        if (intent.getBooleanExtra("isNotifi", false)) {
            String pushTemplateId = intent.getStringExtra("templateId");
            Intent i = getIntent();
            i.putExtra("templateId", pushTemplateId);
            startActivity(i);
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    NSDKMsgUtils.getInstance().getHistoryFromNet();
                }
            });
        }
    }

    public void msgLoadingAnimation(boolean isShowLoadingAnim) {
        this.isShowLoadingAnim = isShowLoadingAnim;
        // The rotation animator is built once: 700 ms per turn, repeated 45 times, that is 46
        // turns or about 32.2 seconds in total.
        if (loadingAimator == null) {
            // 旋转动画:
            loadingAimator = ObjectAnimator.ofFloat(msg_loading, "rotation", 0, 360);
            loadingAimator.setInterpolator(new LinearInterpolator());
            loadingAimator.setRepeatMode(ValueAnimator.RESTART);
            //重复45次
            loadingAimator.setRepeatCount(45);
            loadingAimator.setDuration(700);
            animationList.add(loadingAimator);
            loadingAimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    msg_loading.setVisibility(View.GONE);
                    // cancel() also ends the animation, but msgLoadingAnimation(false) clears the
                    // flag before cancelling, so changeMsgStatus runs only when all turns finish
                    // while loading is still flagged, or on a cancel while the flag is still set.
                    if (ChatActivity.this.isShowLoadingAnim) {
                        NSDKMsgUtils.getInstance().changeMsgStatus();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // Starting an animator that is already running would restart it, so start is skipped while
        // it is running; a stop request always cancels.
        if (isShowLoadingAnim && !loadingAimator.isRunning()) {
            loadingAimator.start();
        } else if (!isShowLoadingAnim) {
            loadingAimator.cancel();
        }
    }

    public void setKeFuInfo(String name) {
        if (!TextUtils.isEmpty(name)) {
            // "more" switches to the group name and icon; a different name replaces the current
            // one; the same name leaves the name unchanged but still refreshes the icon.
            if ("more".equals(name)) {
                isMoreTalk = true;
                kf_name = getResources().getString(StringResources.xn_chatpage_kfname_more);
                nt_tv_newchatwindow_kfname_detail.setText(kf_name);
            } else if (!kf_name.equals(name)) {
                isMoreTalk = false;
                kf_name = name;
            }
            setHeadColor();
        } else {
            // An empty name falls back to the default agent name and leaves the icon and
            // isMoreTalk as they were.
            kf_name = getResources().getString(StringResources.xn_chatpage_kfname);
        }
        nt_tv_newchatwindow_kfname_detail.setText(kf_name);
        // 更新转人工后的签名
        if (GlobalUtilFactory.getGlobalUtil() != null) {
            // The signature is refreshed on every call so that it follows a change of agent.
            nt_tv_newchatwindow_kfsign_detail.setText(NSDKMsgUtils.getInstance().getConversationManager().waiterSignature);
        }
        // The shown name is written back to the conversation manager so other screens can use it.
        NSDKMsgUtils.getInstance().getConversationManager().waitername = kf_name;
    }


    private void setRootColor() {

    }

    // 设置透明导航栏
    private boolean setNavigationBarShow() {
        // Makes the navigation bar translucent; the return value is always false.
        ChatActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        return false;
    }

    /**
     * 设置详情页公司名和客服名
     */
    public void notifySettingsInfo(String corporationInfo) {
        // New settings first refresh the input panel's configuration and robot state.
        if (chatOperator != null) {
            chatOperator.updateConfig();
            chatOperator.refreshRobotStatus();
        }
        nt_tv_newchatwindow_kfname_detail.setText(TextUtils.isEmpty(corporationInfo) ? "" : corporationInfo);
        nt_tv_corporation_name_big.setText("");
        nt_tv_corporation_name_small.setText("");
        if (!TextUtils.isEmpty(corporationInfo)) {
            TextView searchTextView;
            // Names shorter than 10 characters go in the big TextView, others in the small one;
            // for example, a 7-character name uses the big view and a 12-character name the small
            // one.
            if (corporationInfo.length() < 10) {
                searchTextView = nt_tv_corporation_name_big;
            } else {
                searchTextView = nt_tv_corporation_name_small;
            }
            searchTextView.setText(corporationInfo);
            searchTextView.setVisibility(isShowtKeFuInfo ? View.VISIBLE : View.GONE);
        } else {
            // With no corporation info, the big view shows the default company name at size 27 and
            // the name line shows the default customer-service name.
            nt_tv_corporation_name_big.setTextSize(27);
            nt_tv_corporation_name_big.setText(this.getResources().getString(StringResources.xn_company_name));
            nt_tv_newchatwindow_kfname_detail.setText(this.getResources().getString(StringResources.xn_customer_name));
        }

    }

    // =========刷新聊天内容列表==============================================================

    public void refreshList() {
        // The item animator is removed before the full refresh, so rebinding all rows does not
        // animate them.
        mXNPullRecyclerView.getRecyclerView().setItemAnimator(null);
        mAdapter.notifyDataSetChanged();
    }

    public long getSendLogoMsgTime() {
        // With autoconnect 0 the logo time is the last send time recorded through onNext 1004;
        // otherwise it is the welcome tip time.
        if (NSDKMsgUtils.getInstance().getConversationManager().autoconnect == 0) {
            return sendLastTime;
        } else {

            return NSDKMsgUtils.getInstance().welcomeTipTime;
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Request 1007 opens the recorder without recording support once its first permission
            // is granted; 1008 needs the first two permissions and opens it with recording
            // support.
            if (requestCode == 1007 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isSupportRecord", false);
                startActivity(intent);
            } else if (requestCode == 1008 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isSupportRecord", true);
                startActivity(intent);
            }
            // An empty permissions or results array makes indexing throw, which the catch only
            // prints.
            NLogger.i("请求权限，requestCode=" + requestCode + ";permissions=" + permissions[0] + ";permissions.length=" + permissions.length + ";grantResults=" + grantResults[0] + ";=" + grantResults.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeNetStatus() {
        // 初始化状态
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The banner shows whenever there is no active, connected network.
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            nt_rl_newchatwindow_nettip.setVisibility((activeNetInfo != null && activeNetInfo.isConnected()) ? View.GONE : View.VISIBLE);
        }
    }

    private void reStartChatAct() {// 重启SDK
        // Reads the site, user, template and goods values saved under sdkParamData and initialises
        // the SDK again. On success it starts a chat with a ChatParamsBody holding goodsId and
        // templateId and finishes this window; on failure it just finishes.
        String siteID = (String) NSDKMsgUtils.getInstance().getConfig("SITE_ID", "", "sdkParamData");
        String userId = NSDKMsgUtils.getInstance().getUserId();
        String userName = (String) NSDKMsgUtils.getInstance().getConfig("USER_NAME", "", "sdkParamData");
        final String templeteId = (String) NSDKMsgUtils.getInstance().getConfig("TEMPLETE_ID", "", "sdkParamData");
        final String goodsId = (String) NSDKMsgUtils.getInstance().getConfig("GOODS_ID", "", "sdkParamData");
        NLogger.t("重启应用").i("userId :%s userName :%s siteID: %s templeteId: %s goodsId %s", userId, userName, siteID, templeteId, goodsId);
        XNSDKUICore.getInstance().initSDK(getApplicationContext(), siteID, new LorrolorCoreCallback() {
            @Override
            public void failed(final int errorcode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        NLogger.t("重启应用").i("初始化失败" + errorcode);
                    }
                });
            }

            @Override
            public void successed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NLogger.t("重启应用").i("重启应用成功");
                        final ChatParamsBody body = new ChatParamsBody();
                        body.goodsId = goodsId;
                        body.templateId = templateId;
                        XNSDKUICore.getInstance().startChat(ChatActivity.this, body);
                        finish();
                    }
                });
            }
        });

    }


    private void loadingConfigAnimStart() {
        // The input panel is hidden while the config spinner runs; stopping the spinner shows the
        // panel again only when showInput is true.
        chatOperator.setVisibility(View.GONE);
        mLoadingConfigAnim = createLoadingConfigAnim();
        mLoadingConfigAnim.start();
    }

    private void loadingConfigAnimStop(boolean showInput) {
        chatOperator.setVisibility(showInput ? View.VISIBLE : View.GONE);
        // createLoadingConfigAnim returns the cached drawable, so stop acts on the same instance
        // that start began.
        mLoadingConfigAnim = createLoadingConfigAnim();
        mLoadingConfigAnim.stop();
    }

    /**
     * 加载动画
     */
    private AnimationDrawable createLoadingConfigAnim() {
        // Built once: seven frames of 100 ms each, looping as a 700 ms cycle. If a frame drawable
        // is null, requireNonNull throws and the frames added before it are kept.
        if (mLoadingConfigAnim != null) {
            return mLoadingConfigAnim;
        }
        AnimationDrawable anim = new AnimationDrawable();
        try {
            anim.addFrame(Objects.requireNonNull(XNThemeManager.getDrawable(DrawableResources.nt_config_loading_1)), 100);
            anim.addFrame(Objects.requireNonNull(XNThemeManager.getDrawable(DrawableResources.nt_config_loading_2)), 100);
            anim.addFrame(Objects.requireNonNull(XNThemeManager.getDrawable(DrawableResources.nt_config_loading_3)), 100);
            anim.addFrame(Objects.requireNonNull(XNThemeManager.getDrawable(DrawableResources.nt_config_loading_4)), 100);
            anim.addFrame(Objects.requireNonNull(XNThemeManager.getDrawable(DrawableResources.nt_config_loading_5)), 100);
            anim.addFrame(Objects.requireNonNull(XNThemeManager.getDrawable(DrawableResources.nt_config_loading_6)), 100);
            anim.addFrame(Objects.requireNonNull(XNThemeManager.getDrawable(DrawableResources.nt_config_loading_7)), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        anim.setOneShot(false);
        return anim;
    }

    private void reloadAnim() {
        loadingConfigAnimStart();
    }

    //==============连接回调相关====================================

    public void vOnNotifyVistorStatus(int chatstatus) {
        // The status is stored first so that getCloseChatWindowJson reports it.
        this.chatstatus = chatstatus;
        mPresenter.setNameView(chatstatus, kf_name);
    }

    public void vOnNotifyConverStatus(int status) {
        loadHistoryMsg(status);
    }

    // 首次进入时根据会话状态展示历史消息
    private void loadHistoryMsg(int status) {
        // Runs only once per window; isManualLoading is true only when autoconnect is not 0, the
        // history mode is 0 and the status is 1.
        if (isFirstCheckMode) {
            mPresenter.showHistoryMsg(status);
            isManualLoading = NSDKMsgUtils.getInstance().getConversationManager().autoconnect != 0
                    && globalUtil.getHistoryDataMode() == 0 && status == 1;
            // In manual mode, with stored history available, the user is hinted to pull down for
            // older messages.
            if (NSDKMsgUtils.getInstance().hashHistoryMsg() && isManualLoading) {
                loadHistoryHitAnimation(true);
            }
            isFirstCheckMode = false;
        }
    }


    /**
     * 客服状态回调
     */
    public void vOnNotifyKefuStatus(String info, int id) {
        NLogger.t("客服状态").i(id + "");
        // 设置客服信息（昵称，头像）
        setKeFuInfo(info);
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (chatOperator != null) {
            chatOperator.refreshRobotStatus();
            chatOperator.refreshEvaluateFunction(false);
        }
        // Status 0 and 5 post the same offline notice, with the leave-a-message wording when
        // leaveuseable is 1; 1 means online and clears queue, offline, failure and robot-switch
        // notices; -1 means connecting.
        switch (id) {
            case 0: {
                String str = getApplicationContext().getResources().getString(StringResources.xn_kefu_offline);
                if (manager != null && manager.leaveuseable == 1) {
                    str = getApplicationContext().getResources().getString(StringResources.xn_kefu_offlinetoleave);
                }
                NSDKMsgUtils.getInstance().removeSameMsg("queen");
                NSDKMsgUtils.getInstance().sendSystemMsg("offline", str);
            }
            break;
            case 1: { // 客服在线
                // Code 1001 is posted on the CHAT_ADAPTER channel before the stale system messages
                // are removed and the list is redrawn.
                ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1001);
                NSDKMsgUtils.getInstance().removeSameMsg("swiftToRobot", "swiftTRobotFailed", "queen", "offline", "serverfailed");
                mAdapter.notifyDataSetChanged();
            }
            break;
            case 5: {
                String str = getApplicationContext().getResources().getString(StringResources.xn_kefu_offline);
                if (manager != null && manager.leaveuseable == 1) {
                    str = getApplicationContext().getResources().getString(StringResources.xn_kefu_offlinetoleave);
                }

                NSDKMsgUtils.getInstance().removeSameMsg("queen");
                NSDKMsgUtils.getInstance().sendSystemMsg("offline", str);
            }
            break;
            // Posts 1000 on the CHAT_ADAPTER channel, the code onNext handles as connecting.
            case -1: { // 连接中
                ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1000);
            }
            break;
            default:
                break;
        }
    }

    public void vOnNotifyEvaluatedResult(int result, String content, long msgTime) {
        // The evaluation result is shown as an "evaluate" system message at the given time; result
        // 0 is passed as true to refreshEvaluateFunction.
        NSDKMsgUtils.getInstance().sendSystemMsg("evaluate", content, msgTime);
        if (chatOperator != null) {
            chatOperator.refreshEvaluateFunction(result == 0);
        }
    }

    public void vOnNotifyInviteEvaluate(String content) {
        Intent intent = new Intent(context, EvaluationActivity.class);
        // The invitation opens the evaluation screen as type 1 with NEW_TASK and CLEAR_TOP, while
        // the user-started goValuation uses type 2; both use request code 1000.
        intent.putExtra("evatype", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1000);
    }

    public void goValuation() {
        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtra("evatype", 2);
        startActivityForResult(intent, 1000);
    }

    // 进入留言页面
    public void vNotifyEnterLeavmsg() {
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        // With plan 2, a URL and leave-message enabled, the web page is opened; in all other cases
        // the built-in leave-message screen is opened.
        if (manager.leaveMsgPlan == 2 && !TextUtils.isEmpty(manager.leaveMsgURL)
                && manager.isAvailableLeavemsg) {
            Intent intent = new Intent(this, XNExplorerActivity.class);
            intent.putExtra("urlintextmsg", manager.leaveMsgURL);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LeaveMsgActivity.class));
        }
        // The chat window closes right after the leave-message screen is started.
        closeChatWindow();
    }

    public void vSendTransferResult(int result, String msgID) {
    }

    public void vOnNotifySetWebView(int type, String content) {
    }

    /**
     * 显示历史消息提示
     */
    public void vOnNotifyFreshHistoryMsg(boolean hasfinish, long defaultMsgTime) {
        if (firstLoadHisMsg) {
            // A time of 0 is replaced with the current message time, so the history tip gets a
            // valid position.
            if (defaultMsgTime == 0) {// 确保时间大于0
                defaultMsgTime = MsgUtils.getMsgTime();
            }
            if (hasfinish) {
                NSDKMsgUtils.getInstance().sendSystemMsg("historytip", getResources().getString(StringResources.xn_historyinfo), defaultMsgTime);
            }
            // Only the first call per window counts a visit and shows the pull hint; later calls
            // only keep firstLoadHisMsg false.
            NSDKMsgUtils.getInstance().getConversationManager().comeToChatWindowNum++;
            loadHistoryHitAnimation(true);
        }
        firstLoadHisMsg = false;
    }

    /**
     * 历史消息提示动画
     */
    private void loadHistoryHitAnimation(final boolean absent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hint is skipped when GlobalUtil is gone.
                if (GlobalUtilFactory.getGlobalUtil() == null) {
                    return;
                }
                String hint;
                // true shows "pull for more history"; false shows "no more history" and tells the
                // pull header there is nothing more to load.
                if (absent) {
                    hint = getResources().getString(StringResources.xn_down_more_history);
                } else {
                    hint = getResources().getString(StringResources.xn_no_more_history);
                    mOnPullShowViewListener.setHasMoreStatus(true, false);
                }
                msg_refresh_top_hint.setText(hint);
                msg_refresh_top_hint.setVisibility(View.VISIBLE);
                // The hint slides down 40 dp over 500 ms and hides 2 seconds after the slide ends.
                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(msg_refresh_top_hint,
                        "translationY", 0, AppUtil.dip2px(getApplicationContext(), 40f));
                translationYAnimator.setDuration(500);
                translationYAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        msg_refresh_top_hint.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msg_refresh_top_hint.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                translationYAnimator.start();
                // The animator is added to animationList only after it starts, so onDestroy can
                // cancel it.
                animationList.add(translationYAnimator);
            }
        });
    }

    /**
     * 刷新消息历史记录，整体UI刷新，判断什么状态下显示消息
     */
    public void vOnNotifyFreshListview(List<NMsg> mData, int type) {
        if (mXNPullRecyclerView == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new ChatRecyclerAdapter(context);
        }
        NLogger.t("UI刷新").i("loaction：%s；msglistsize：%s", type, mData.size());
        // Scans from the newest message backwards, so the newest 20 hypermedia messages are kept.
        // With 25 of them, the 5 oldest become type 11 messages with the expired text.
        if (mData.size() != 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(mData.size() - i - 1).msgType == 15) {  //15为超媒体消息的类型
                    hypernum++;
                    if (hypernum > HYPERCOUNT) {  //超出数量的改为过期系统消息
                        mData.get(mData.size() - i - 1).msgType = 11;
                        mData.get(mData.size() - i - 1).msgContent = getResources().getString(StringResources.xn_sdk_msgoutdate);
                    }
                }
            }
            // Reset so that the next refresh counts from zero.
            hypernum = 0;
        }
        mAdapter.setData(mData);
        // A refresh of type 3, or while the list is in state 3, keeps the current position;
        // otherwise the list scrolls to the bottom after 100 ms, once the new data has been laid
        // out.
        if (type != 3 && mXNPullRecyclerView.STATE != 3) {
            mXNPullRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListBottom();
                }
            }, 100);
        }
    }

    /**
     * 刷新单条消息
     */
    public void vOnNotifyFreshOneItem(NMsg infoBean) {
        if (mXNPullRecyclerView == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new ChatRecyclerAdapter(context);
        }
        // A null message means the last list item is removed instead of a new one being added.
        if (infoBean != null) {
            mAdapter.addData(infoBean);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mXNPullRecyclerView.getRecyclerView().getLayoutManager();

            // The user's own sent messages always scroll to the bottom; others do so only when the
            // reader is near the end. With 30 items, a last visible row of 23 gives 22 < 23 and
            // scrolls, while 20 shows the hint.
            if (infoBean.superMsgType == 1) {// 发送刷新，滑动到底部
                pullListBottom();
            } else if (mAdapter.getItemCount() - NEW_MSG_HINT_COUNT < linearLayoutManager.findLastVisibleItemPosition()) {
                pullListBottom();
            } else if (infoBean.msgContent != null) { // 当前消息不为空显示有新消息提示
                NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
                // The unread count grows only while the window is marked open.
                if (manager.chatWindowOpen) {
                    manager.unReadMsgNum += 1;
                }
                // Only the first message that arrives while the reader is away sets the unread
                // marker and a "historytip" divider 1 ms before it; later ones leave the hint and
                // marker alone.
                if (nt_tv_chat_new_msg_hint.getVisibility() == View.GONE) {
                    nt_tv_chat_new_msg_hint.setVisibility(View.VISIBLE);
                    manager.setUnReadNewMsg(infoBean.msgID, infoBean.msgTime);
                    // Logo, goods card and history tip items never get a divider placed before
                    // them.
                    if (!infoBean.msgID.equals("logo") && !infoBean.msgID.equals("goodsinfo") && !infoBean.msgID.equals("historytip")) {
                        NLogger.t("UI刷新").i("新消息定位item：%s", infoBean.toString());
                        NSDKMsgUtils.getInstance().sendSystemMsg("historytip", getString(StringResources.xn_historyinfo), infoBean.msgTime - 1);
                    }
                }
            }
        } else {
            mAdapter.removeData(mAdapter.getItemCount() - 1);
        }
    }

    private void showChatContent(int selectmsgnum, Boolean isdata) {
        try {
            if (mAdapter == null || mXNPullRecyclerView == null)
                return;
            // isdata true jumps to the bottom; false keeps the reader's place after older rows
            // were prepended.
            if (isdata) {
                pullListBottom();
            } else {
                NLogger.i("recyclerView刷新 mAdapter.getItemCount(): " + mAdapter.getItemCount() + ";lastDisplayNum=" + lastDisplayNum + ";selectmsgnum=" + selectmsgnum);
                // Example: 40 rows before the load with a visible span of 6, then 60 rows after
                // it, gives 20 new rows and a scroll to position 20 + 6 - 1 = 25.
                int itemCount = mAdapter.getItemCount() - lastDisplayNum;
                if (itemCount > 0) {
                    mXNPullRecyclerView.getRecyclerView().scrollToPosition(itemCount + lastDisplayNumDiff - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义按钮
     */
    private void setCustomButton() {
        // Without a custom-button listener, the custom button keeps its layout image and has no
        // click handler.
        if (NSDKMsgUtils.getInstance().getOnCustomButtonListener() != null) {
            OnCustomButtonListener listener = NSDKMsgUtils.getInstance().getOnCustomButtonListener();
            isHideExitButton = listener.isHideExitButton();
            // A resource id of 0 keeps the layout's image.
            if (listener.setButtonSrc() != 0) {
                custom_button.setImageResource(listener.setButtonSrc());
            }
            custom_button.setOnClickListener(listener.setOnButtonClickListener());
            if (isHideExitButton) {
                nt_tv_chat_close.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 滑动到指定消息
     */
    private void pullListBottom(String msgId) {
        // Only a position above 0 scrolls and clears the unread marker; any other index leaves the
        // list and the marker unchanged.
        int index = mAdapter.getItemPosition(msgId);
        NLogger.t("recyclerView刷新").i("刷新的角标是" + index);
        if (index > 0) {
            mXNPullRecyclerView.getRecyclerView().scrollToPosition(index);
            NSDKMsgUtils.getInstance().getConversationManager().setUnReadNewMsg(null, null);
        }
    }

    private void pullListBottom() {
        // While the new-message hint is showing, automatic scrolls to the bottom are suppressed so
        // the reader keeps their place.
        if (nt_tv_chat_new_msg_hint.getVisibility() == View.VISIBLE) {
            return;
        }
        mXNPullRecyclerView.getRecyclerView().scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void updateNetStatus(int status) {
        // Status 0 shows the banner and records when the network was lost; any other status hides
        // it and, after an outage, reloads the config once.
        if (status == 0) {
            netFlag = 1;
            nt_rl_newchatwindow_nettip.setVisibility(View.VISIBLE);
            NBusinessConditionQuerier.setNetInvalidTime(System.currentTimeMillis());
        } else {
            nt_rl_newchatwindow_nettip.setVisibility(View.GONE);
            if (1 == netFlag) {
                mPresenter.getConfig();
                netFlag = -1;
            }
        }
    }

    public void closeChatWindow() {
        if (mAdapter != null) {
            // Voice playback is stopped before the window finishes.
            mAdapter.stopVoice(); // 停止语音播放
        }
        NSDKMsgUtils.getInstance().getConversationManager().chatWindowOpen = false;
        try {
            int clientType = globalUtil.clientType;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeWindow() {
        // The context reference is cleared before the window is closed.
        mContext = null;
        closeChatWindow();
    }

    @Override
    public void onNotifyCloseChatActivity() {
        // Reached through the close notifier that initSDKData registers; closing is handed to the
        // presenter.
        mPresenter.closeWindow();
    }

    // 引导语刷新
    public void vOnNotifyRreshButtomHyperMedia(String typename, String content) {
        if (chatOperator != null) {
            chatOperator.setNavigationbar(typename, content);
        }
    }

    // 排队时刷新客服名称
    public void vOnNotifyQueuingKFName(String content) {
        //true为机器人
        boolean isRobot = NSDKMsgUtils.getInstance().getConversationManager().waiterType == 3 ? true : false;
        // Queue updates do not change the name while a robot (waiterType 3) is serving, and an
        // empty name is ignored.
        if (isRobot) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            setKeFuInfo(content);
        }
    }

    public void showGiveUpQueneTip() {
        XNGeneralDialog dialog = new XNGeneralDialog(context, StyleResources.XNDialog);
        // Confirming runs queueDialogListener, which leaves the video channel and closes the
        // window.
        dialog.builder(dialog, getResources().getString(StringResources.xn_cancel_queue), confirm, cancel, queueDialogListener).show();
    }

    public void showVideoHint(String hint) {
        String converId = GlobalUtilFactory.getGlobalUtil().converId;
        // 视频任务属于当前会话时才显示
        boolean isCurrentConver = !TextUtils.isEmpty(converId) ? GlobalUtilFactory.getGlobalUtil().videoTaskId.startsWith(converId)
                : true;
        // The hint is shown only when there is no conversation id or the video task id starts with
        // it, so a task from another conversation is not shown here.
        if (nt_tv_chat_video_hint != null && isCurrentConver) {
            if (nt_tv_chat_video_hint.getVisibility() == View.GONE) {
                nt_tv_chat_video_hint.setVisibility(View.VISIBLE);
            }
            nt_tv_chat_video_hint.setText(hint);
        }
    }

    public void hideVideoHint() {
        if (nt_tv_chat_video_hint != null) {
            nt_tv_chat_video_hint.setVisibility(View.GONE);
        }
    }

    // 显示转接提示并倒计时
    public void vOnShowTransferTip(String name, final int timeout, final String taskid) {
        // Works only for clientType 1, the only case in which initView inflated the transfer
        // views.
        if (globalUtil.clientType == 1) {
            rl_transfer.setVisibility(View.VISIBLE);
            // The name replaces the "xx" placeholder in the message text; the replaced text stays
            // in the view, so a later call finds no "xx" left to replace.
            String msg = tv_transfer_msg.getText().toString().replace("xx", name);
            tv_transfer_msg.setText(msg);
            // The original time text is kept as a template; on each tick every "0" in it is
            // replaced by the remaining seconds.
            final String time = tv_transfer_time.getText().toString();
            // With a timeout of 3, the ticks at 1, 2 and 3 seconds give 2, 1 and 0; the timer
            // stops at 0, and that last UI update hides the bar and sends the result.
            count = 0;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer fires every second until the countdown ends; view updates are
                    // posted to the UI thread.
                    int passed = ++count;
                    final int remain = timeout - passed;
                    if (remain <= 0) {
                        timer.cancel();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String timeText = time.replace("0", String.valueOf(remain));
                            tv_transfer_time.setText(timeText);
                            // Timing out reports result code 3 for the task and posts the
                            // undefined-result system message, the same report that a cancel tap
                            // sends with different text.
                            if (remain == 0) {
                                rl_transfer.setVisibility(View.GONE);
                                SDKCoreManager.getInstance()
                                        .sendConversationCooperateResult(globalUtil.converId, 1, taskid, 3, "");
                                NSDKMsgUtils.getInstance()
                                        .sendSystemMsg("conversationsumcance", getResources().getString(StringResources.xn_app_undefine));
                            }
                        }
                    });
                }
            }, 1000, 1000);
            // The cancel tap stops the countdown first, then hides the bar and reports the same
            // result as a timeout, with the cancelled-transfer text.
            tv_transfer_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timer.cancel();
                    rl_transfer.setVisibility(View.GONE);
                    SDKCoreManager.getInstance()
                            .sendConversationCooperateResult(globalUtil.converId, 1, taskid, 3, "");
                    NSDKMsgUtils.getInstance()
                            .sendSystemMsg("conversationsumcance", getResources().getString(StringResources.xn_app_cancelswift));
                }
            });
        }
    }

}
