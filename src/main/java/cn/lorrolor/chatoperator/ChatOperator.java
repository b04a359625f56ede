/*
 * Builds the chat input panel: a text box with voice, speech-to-text, emoji, plus and send
 * buttons, above a container that holds one extension fragment per panel state, all driven by a
 * single ExtensionStatus value. Every state change goes through setExtensionStatus into
 * switchExtensionStatusByCurrent. That method updates, in order, the remembered interactive
 * status, the keyboard, the container height, the buttons, the visible fragment, the shortcut bar
 * and the speech engine. init must run before any other call, and updateConfig then applies the
 * conversation settings, doing the STT-mode and shortcut setup only once. Fragments and the
 * shortcut bar report back through mExtensionHandler messages, and keyboard height changes arrive
 * through onGlobalLayout.
 */
package cn.lorrolor.chatoperator;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.common.res.StyleResources;
import app.util.AppUtil;
import app.util.TimerHelper;
import app.util.ToastUtil;

import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.api.inf.inner.OnDefaultPlusFunctionClickListener;
import cn.lorrolor.chatoperator.album.CameraSelectFragment;
import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.base.EmptyFragment;
import cn.lorrolor.chatoperator.base.IChatControl;
import cn.lorrolor.chatoperator.base.IChatOperatorEvent;
import cn.lorrolor.chatoperator.emoji.EmojiFragment;
import cn.lorrolor.chatoperator.plus.PlusFuncFragment;
import cn.lorrolor.chatoperator.stt.SttEditFragment;
import cn.lorrolor.chatoperator.util.IpFuncContainer;
import cn.lorrolor.chatoperator.util.IpUtil;
import cn.lorrolor.chatoperator.view.ColumnView;
import cn.lorrolor.chatoperator.voice.VoiceMsgContract;
import cn.lorrolor.chatoperator.voice.VoiceMsgFragment;
import cn.lorrolor.chatoperator.voice.VoicePresenterImpl;
import cn.lorrolor.chatoperator.voice.VoiceRemindPop;
import cn.lorrolor.chatoperator.wave.JDWaveView;
import cn.lorrolor.chatuicore.NChatUIUtil;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.inputguide.InputGuideAdapter;
import cn.lorrolor.inputguide.InputGuideBean;
import cn.lorrolor.inputguide.InputGuideContract;
import cn.lorrolor.inputguide.InputGuidePresenterImpl;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.nsettings.NtSettingsActivity;
import cn.lorrolor.stt.ISttPresenter;
import cn.lorrolor.stt.ISttView;
import cn.lorrolor.stt.SttProxy;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNGeneralDialog;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.permisions.PermissionUtils;
import cn.lorrolor.video.RecordVideoActivity;
import cn.lorrolor.videochat.VideoChatProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The view is its own click, global-layout, input-guide, speech-recognition, voice-recording and
 * observer listener, so nearly every outside event lands in this class and ends up in the same
 * status-switching methods.
 */
public class ChatOperator extends FrameLayout implements IChatControl, IChatOperatorEvent, OnDefaultPlusFunctionClickListener, ISttView, VoiceMsgContract.IVoiceView, InputGuideContract.InputGuideView<InputGuideContract.InputGuidePresenter>, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ObserverTools.OnObserverToolListener {
    /**
     * 当前的扩展状态
     */
    private ExtensionStatus mCurrentExtensionStatus = ExtensionStatus.HIDE;
    /**
     * 默认的可交互状态（如果当前状态是不可交互状态，本状态就即将显示的状态，比如说点击键盘按钮时，当前状态为VOICE，手动切换到HIDE时，本值则为INPT）
     */
    private ExtensionStatus mDefaultInteractStatus = ExtensionStatus.INPUT;
    /**
     * 所有扩展展示区域的父结构
     */
    private IpFuncContainer mExtensionContainer;
    /**
     * 记录扩展状态对应着哪个实现的展示区域
     */
    private Map<ExtensionStatus, BaseChatExtensionFragment> mExtensionMap;
    /**
     * 用来刷新内容
     */
    private FragmentManager mFragmentManager;
    /**
     * 展示区域的控制Handler
     * what: 0 隐藏, 2 填充输入框, 3 切换状态(回到输入), 4 设置状态, 5 拦截状态变化(arg1 == 0 为拦截),
     * 6 设置语音识别监听, 7 开始语音识别, 8 停止语音识别, 9 停止语音识别并隐藏输入引导
     */
    private Handler mExtensionHandler = new Handler() {
        // The Handler is created with the no-argument constructor, so it runs messages on the
        // looper of the thread that constructs this view. Cases 3 and 4 cast msg.obj to
        // ExtensionStatus and case 2 casts it to String. Unknown codes fall through and are
        // ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hide();
                    break;
                case 2:
                    setTextToEdit((String) msg.obj);
                    break;
                case 3:
                    toggleExtensionStatusWithInput((ExtensionStatus) msg.obj);
                    break;
                case 4:
                    setExtensionStatus((ExtensionStatus) msg.obj);
                    break;
                case 5:
                    interceptStatusChange(msg.arg1 == 0);
                    break;
                case 6:
                    // Only a non-null ISttView in obj replaces the recognition callback; any other
                    // object is dropped, which keeps the cast from failing.
                    if (mSttKernal != null && msg.obj instanceof ISttView) {
                        mSttKernal.setViewListener((ISttView) msg.obj);
                    }
                    break;
                case 7:
                    startStt();
                    break;
                case 8:
                    stopStt();
                    break;
                case 9:
                    // Code 9 calls stopListening on the kernal directly rather than through
                    // stopStt, and additionally empties the guide list.
                    if (mSttKernal != null) {
                        mSttKernal.stopListening();
                    }
                    hideInputGuideArea();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 容器期望的高度
     */
    private int mContainerTargetHeight;
    /**
     * 整个模块的上文依赖
     */
    private View mAboveElement;
    private FragmentActivity mActivity;
    /**
     * ExtensionShortCut
     */
    private ExtensionShortcut mExtensionShortcut;
    private GridView mGridView;
    public InputMethodManager mInputMethodManager;
    private Context mContext;
    /**
     * True while a voice recording runs: onRecordStart sets it, and onRecordStop or handler code 5
     * with arg1 != 0 clears it. While it is true, setExtensionStatus does nothing, every click is
     * discarded by isNotClickable, and a touch on the edit box only hides the keyboard.
     */
    private boolean mInterceptStatusChange;
    private ImageView mBtnSttDirect;
    private ColumnView mCv;
    private View mLlEditContainer;
    private ImageView mBtnVoice;
    private TextView mBtnVoiceRecord;
    private JDWaveView mWv;
    private EditText mEditTextContent;
    private ImageView mBtnPlus;
    private Button mBtnSend;
    private ImageView mBtnTransfer;
    private ImageView mBtnFace;
    /**
     * Rebuilt by initAnim on each visibility change to VISIBLE, and shown on mBtnSttDirect only
     * between onBeginOfSpeech and onEndOfSpeech.
     */
    private AnimationDrawable mSttAnim;
    private ISttPresenter mSttKernal;
    private ImageView mBtnSend2;
    /**
     * Accumulates recognition text. It is reset to empty at every onBeginOfSpeech, so text from
     * one listening session never carries into the next.
     */
    private String mSttResultStr;
    private boolean mPermissionGranted;
    /**
     * Set by onBeginOfSpeech and cleared by onEndOfSpeech; a tap on the direct STT button reads it
     * to choose between stopping and starting recognition.
     */
    private boolean mIsOnStt;
    /**
     * Starts false and is set true by the first updateConfig call, which guards that method's
     * one-time setup.
     */
    private boolean mIsFirstUpdateOfConfig;
    private VoiceMsgContract.IVoicePresenter mVoicePresenter;
    private VoiceRemindPop mVoiceRemindPop;
    /**
     * True when sending the stt result directly without edited
     */
    private boolean mSttModeSendDirectly;

    //自定义功能列表
    private List<FunctionSettingsBody> mCustomFuncList = new ArrayList<FunctionSettingsBody>();
    private InputGuideContract.InputGuidePresenter mInputGuidePresenter;
    private InputGuideAdapter mInputGuideAdapter;
    /**
     * 输入框的触摸监听
     * 正在录音时拦截触摸，其余情况下切换到输入状态
     */
    private OnTouchListener onTouchListener;
    private ListView mLvGuide;
    private OnEditClickListener onEditClickListener;
    /**
     * Empty list handed to the guide adapter whenever the suggestions must be cleared; nothing in
     * this class adds to it.
     */
    private final List<String> mEmptyInputGuideList = new ArrayList<>();

    /**
     * 键盘弹起后要展开到的高度
     */
    private int mInputHeight;

    /**
     * 用于记录上次的键盘高度
     */
    private int mLastInputMethodHeight;

    /**
     * Set only as the last step of init, so hasFinishedInit reports false until every init step
     * has run.
     */
    private boolean mHasFinishedInit = false;
    private static final boolean SHOW_TRANS_TOP = true;

    public ChatOperator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatOperator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatOperator(Context context) {
        super(context);
    }

    /**
     * 单条消息允许的最大长度
     */
    private static final int PREDICT_MAX_LIMIT = 1000;
    /**
     * One timer is reused for every split send, and confirm cancels any earlier run before
     * scheduling a new one.
     */
    private TimerHelper xnTimer = new TimerHelper();
    /**
     * 分段发送的文字长度
     */
    private static final int MAX_EACH_SEND_LENCTH = 400;

    /**
     * Keeps the input guide, the predict messages and the send/plus buttons in step with the edit
     * box on every text change.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence mTemp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {
            // Non-empty text asks the guide presenter for suggestions. Emptied text clears the
            // list instead, so stale suggestions never stay under a blank box.
            if (mInputGuidePresenter != null) {
                if (!TextUtils.isEmpty(charSequence)) {
                    mInputGuidePresenter.onEditContentChanged(charSequence.toString());
                } else {
                    hideInputGuideArea();
                }
            }
            mTemp = charSequence;
            if (charSequence != null) {
                // Each change with non-empty text sends a predict message carrying the whole
                // current text, so typing "abc" sends three messages: "a", "ab" and "abc".
                sendPredictMsg(charSequence);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                int temp = editable.toString().trim().length();
                // When functype is 0, only the second send button toggles. Otherwise the first
                // send button and the plus button swap. Text made only of spaces counts as empty
                // here because of trim, so "   " keeps the plus button showing.
                if (GlobalUtilFactory.getGlobalUtil().functype == 0) {
                    if (temp != 0) {
                        mBtnSend2.setVisibility(VISIBLE);
                    } else {
                        mBtnSend2.setVisibility(INVISIBLE);
                    }
                } else {
                    if (temp != 0) {
                        mBtnSend.setVisibility(VISIBLE);
                        mBtnPlus.setVisibility(GONE);
                    } else {
                        mBtnSend.setVisibility(INVISIBLE);
                        mBtnPlus.setVisibility(VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * The order matters. The fragment manager must exist before initExtensions builds its
     * transaction, and initView must find the views before the voice presenter, the listeners and
     * the guide list use them.
     */
    @Override
    public void init(FragmentActivity activity, View aboveElement) {
        mContext = activity;
        mActivity = activity;
        mAboveElement = aboveElement;
        initFragmentManager();
        initView();
        initVoiceKernal();
        initSttKernal();
        initExtensions();
        initListener();
        initInputGuide();
        // Shows the fragment for the starting status HIDE, which is the shared empty fragment,
        // before any configuration has arrived.
        switchContentByCurrentStatus();
        // Subscribes to START_PLAY_VOICE broadcasts; they arrive in onNext, which stops speech
        // recognition.
        ObserverTools.getInstance(ObMsgBean.START_PLAY_VOICE).addXNObserver(this.mContext, this);
        mHasFinishedInit = true;

    }

    /**
     * 初始化输入实现
     */
    private void initInputGuide() {
        // The presenter reports back through onGuideUpdate, which fills mInputGuideAdapter; a tap
        // on a row goes through the listener below.
        try {
            mInputGuidePresenter = new InputGuidePresenterImpl(getContext(), this);
            mInputGuideAdapter = new InputGuideAdapter();
            if (mLvGuide != null) {
                mLvGuide.setAdapter(mInputGuideAdapter);
                mLvGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mLvGuide != null) {
                            ListAdapter adapter = mLvGuide.getAdapter();
                            if (adapter != null && adapter instanceof InputGuideAdapter) {
                                InputGuideAdapter inputGuideAdapter = (InputGuideAdapter) adapter;
                                String clickedOne = inputGuideAdapter.getItem(position);
                                // The presenter decides whether a tapped suggestion is sent
                                // straight away through sendNormalMsg or only replaces the edit
                                // text. In both cases the list is cleared afterwards.
                                if (mInputGuidePresenter.sendDirectlyOnGuideClicked()) {
                                    sendGuideItem(clickedOne);
                                } else {
                                    replaceEditContentByGuideItem(clickedOne);
                                }
                                hideInputGuideArea();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化语音。
     */
    private void initSttKernal() {
        // SttProxy.kernal() may return null. In that case each speech call in this class is
        // skipped by its null check, and initSttMode hides the voice button.
        mSttKernal = SttProxy.kernal();
        if (mSttKernal != null) {
            GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
            if (globalUtil == null) {
                return;
            }
            // Initialised with the application context and the xfyunAppKey from GlobalUtil; with
            // no GlobalUtil the kernal stays uninitialised but still non-null.
            mSttKernal.init(getContext().getApplicationContext(), globalUtil.xfyunAppKey, null);
        }
    }

    /**
     * 初始化问题输入的模式。
     * 并不是两个输入框都存在,而是仅调用以模式呈现的输入框即可。
     */
    private void initSttMode() {
        // Without a conversation manager nothing changes, so the panel keeps its starting HIDE /
        // INPUT statuses and the voice button keeps its layout visibility.
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (manager == null) {
            return;
        }

        boolean isSttEnabled = (manager.enable_voice_recognition != 0 && mSttKernal != null);
        if (isSttEnabled) {
            mBtnVoice.setVisibility(View.VISIBLE);
            int sttInputSection = manager.voice_recognition_position;
            // Position 0 opens the panel directly in STT_SEND and remembers it as the interactive
            // status. Position 1 uses the editable STT mode and starts hidden. Any other value
            // leaves both statuses as they were.
            if (sttInputSection == 0) {
                mSttModeSendDirectly = true;
                mCurrentExtensionStatus = ExtensionStatus.STT_SEND;
                mDefaultInteractStatus = mCurrentExtensionStatus;
            } else if (sttInputSection == 1) {
                mSttModeSendDirectly = false;
                mCurrentExtensionStatus = ExtensionStatus.HIDE;
                mDefaultInteractStatus = ExtensionStatus.INPUT;
            }
        } else {
            mBtnVoice.setVisibility(View.GONE);
            mCurrentExtensionStatus = ExtensionStatus.HIDE;
            mDefaultInteractStatus = ExtensionStatus.INPUT;
        }
    }

    /**
     * All lookups sit in one try block, so a failed cast or inflation leaves the later fields null
     * and is only logged.
     */
    private void initView() {
        try {
            mInputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            LayoutInflater.from(getContext()).inflate(ResLayout.nt_chat_operator_frame, this, true);
            //talker 开始布局文件---------------------------------------
            mWv = (JDWaveView) findViewById(ResId.wv);
            mBtnSttDirect = (ImageView) findViewById(ResId.btn_stt_direct);
            mCv = (ColumnView) findViewById(ResId.btn_stt_cv);
            mLlEditContainer = findViewById(ResId.ll_edit_container);
            mBtnVoice = (ImageView) findViewById(ResId.btn_voice);
            mBtnTransfer = (ImageView) findViewById(ResId.btn_transfer);
            mBtnVoiceRecord = (TextView) findViewById(ResId.btn_voice_record);
            mEditTextContent = (EditText) findViewById(ResId.et_sendmessage);
            // the input type the host set with setKeyBoardType (0: the layout's own)
            if (Lorrolor.getInstance().getKeyBoardType() != 0) {
                mEditTextContent.setInputType(Lorrolor.getInstance().getKeyBoardType());
            }
            mBtnPlus = (ImageView) findViewById(ResId.btn_plus);
            mBtnSend = (Button) findViewById(ResId.btn_send);
            mBtnSend2 = (ImageView) findViewById(ResId.btn_send2);
            mBtnFace = (ImageView) findViewById(ResId.iv_emoji);
            mExtensionContainer = (IpFuncContainer) findViewById(ResId.fl_extension_container);
            ViewGroup fl_inputWv = (ViewGroup) findViewById(ResId.ll_wv);
            mGridView = (GridView) findViewById(ResId.nt_chat_grid_bottom_navigation);
            mLvGuide = (ListView) findViewById(ResId.lv_guide);
            //talker 结束布局文件---------------------------------------
            initAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three frames at 350 ms each, looping, so one full cycle of the talking animation lasts 1050
     * ms.
     */
    private void initAnim() {
        mSttAnim = new AnimationDrawable();
        mSttAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_stt_small_talk1), 350);
        mSttAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_stt_small_talk2), 350);
        mSttAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_stt_small_talk3), 350);
        mSttAnim.setOneShot(false);
    }

    /**
     * The presenter binds to mBtnVoiceRecord, so initView must already have run. Its recording
     * events come back through onRecordStart, onRecordStop and the other voice callbacks further
     * down.
     */
    private void initVoiceKernal() {
        mVoicePresenter = new VoicePresenterImpl(mContext);
        mVoicePresenter.bindView(this, mBtnVoiceRecord);
        mVoiceRemindPop = new VoiceRemindPop(getContext());
    }

    private void initFragmentManager() {
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    /**
     * 初始化个扩展展示区域
     */
    private void initExtensionMap() {
        // Builds the status-to-fragment table and attaches each distinct fragment to the
        // container, hidden.
        try {
            mExtensionMap = new HashMap<>();
            PlusFuncFragment mPlusFuncFragment = new PlusFuncFragment();
            EmojiFragment mEmojiFragment = new EmojiFragment();
            EmptyFragment mEmptyFragment = new EmptyFragment();
            VoiceMsgFragment mVoiceMsgFragment = new VoiceMsgFragment();
            SttEditFragment mSttEditFragment = new SttEditFragment();
            CameraSelectFragment cameraSelectFragment = new CameraSelectFragment();
            /**
             * map中的内容
             */
            mExtensionMap.put(ExtensionStatus.HIDE, mEmptyFragment);
            // HIDE, INPUT, VOICE and STT_SEND all share the one empty fragment, so these states
            // show nothing in the container.
            mExtensionMap.put(ExtensionStatus.INPUT, mEmptyFragment);
            mExtensionMap.put(ExtensionStatus.VOICE, mEmptyFragment);
            mExtensionMap.put(ExtensionStatus.STT_EDIT, mSttEditFragment);
            mExtensionMap.put(ExtensionStatus.STT_SEND, mEmptyFragment);
            mExtensionMap.put(ExtensionStatus.EMOJI, mEmojiFragment);
            mExtensionMap.put(ExtensionStatus.PLUS, mPlusFuncFragment);
            mExtensionMap.put(ExtensionStatus.ALBUM, cameraSelectFragment);
            // The HashSet removes the repeated empty fragment, so the eight map entries become
            // five distinct fragments. Each is added to the container exactly once.
            BaseChatExtensionFragment[] fragments = new HashSet<BaseChatExtensionFragment>(mExtensionMap.values()).toArray(
                    new BaseChatExtensionFragment[]{});
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (BaseChatExtensionFragment fragment : fragments) {
                // Every fragment receives the same handler and edit box. That is how fragments
                // send the handler codes and write into the input.
                fragment.setChatArguments(100, mExtensionHandler, mEditTextContent);
                transaction.add(ResId.fl_extension_container, fragment);
                transaction.hide(fragment);
            }
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state; the fragment setup is then not part of that saved state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initExtensions() {
        initExtensionMap();
        // The container height starts from the keyboard height saved by onGlobalLayout in an
        // earlier session, so the first panel opens at a familiar size.
        mContainerTargetHeight = IpUtil.restoreInputMethodHeight(getContext());
    }

    /**
     * 初始化一下监听事件
     */
    private void initListener() {
        try {
            // Registers onGlobalLayout, which is how keyboard show and hide events are detected.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            onTouchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only touches on the message box are handled. While a voice touch is in
                    // progress the event is consumed, so the box cannot take focus.
                    if (v.getId() == ResId.et_sendmessage) {
                        if (NSDKMsgUtils.getInstance().getConversationManager().isTouchVoice) {
                            return true;
                        }
                        // On finger down, a recording in progress only hides the keyboard;
                        // otherwise the keyboard is requested. Returning false lets the EditText
                        // still place the cursor.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mInterceptStatusChange) {
                                hideInput();
                            } else {
                                changeToInputFromOtherStatus();
                            }
                        }
                    }
                    return false;
                }
            };
            mEditTextContent.setOnTouchListener(onTouchListener);
            mBtnSttDirect.setOnClickListener(this);
            mBtnVoice.setOnClickListener(this);
            mBtnTransfer.setOnClickListener(this);
            mBtnPlus.setOnClickListener(this);
            mBtnSend.setOnClickListener(this);
            mBtnSend2.setOnClickListener(this);
            mBtnFace.setOnClickListener(this);
            //-------------文本内容控制
            mEditTextContent.addTextChangedListener(mTextWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从其他状态切换到输入状态，显示输入框
     */
    private void changeToInputFromOtherStatus() {
        showInput();
    }

    /**
     * Tells the host's edit-click listener whenever the panel is in any state other than HIDE.
     */
    private void checkHide() {
        if (!ExtensionStatus.HIDE.equals(mCurrentExtensionStatus)) {
            if (onEditClickListener != null) {
                onEditClickListener.onEditClick();
            }
        }
    }

    /**
     * 消息的长度验证
     */
    private void checkMsgLenth(String content) {
        // Uses three length bands. More than 1000 characters only shows a toast. From 401 to 1000
        // it opens the split-send dialog; for example, 450 characters goes here. At 400 or fewer
        // it sends at once and clears the box.
        if (content.length() > PREDICT_MAX_LIMIT) {
            ToastUtil.getInstance().showToast(getContext().getApplicationContext(),
                    getContext().getResources().getString(StringResources.xn_inputtext_size));
        } else if (content.length() > MAX_EACH_SEND_LENCTH) {
            String content1 = getResources().getString(StringResources.xn_app_more_text);
            String configSure = getResources().getString(StringResources.xn_custom_send);
            String cancle = getResources().getString(StringResources.xn_cancel);
            XNGeneralDialog moreTextDialog = new XNGeneralDialog(mActivity, StyleResources.XNDialog);
            moreTextDialog.builder(moreTextDialog, content1, configSure, cancle, moreText).show();
        } else {
            NSDKMsgUtils.getInstance().sendTextMsg(content);
            mEditTextContent.setText("");
        }
    }

    /**
     * 长文本询问
     */
    private XNGeneralDialog.OnCustomDialogListener moreText = new XNGeneralDialog.OnCustomDialogListener() {
        @Override
        public void confirm(String data) {
            // Sends the box's text in 400-character pieces, one every 500 ms. The text is read
            // again here without trim, so it can differ from the trimmed text that was measured.
            if (xnTimer == null) return;
            xnTimer.cancel();

            final String sendContent = mEditTextContent.getText().toString();
            //截取消息
            final int fractionCount = sendContent.length() / MAX_EACH_SEND_LENCTH + (sendContent.length() % MAX_EACH_SEND_LENCTH == 0 ? 0 : 1);
            xnTimer.intervalTimeEnd(500, fractionCount, new TimerHelper.OnIntervalListener() {
                @Override
                public void OnIntervalTimeEnd(int repeatCount) {
                    try {
                        // The indexing assumes repeatCount runs from 1 to fractionCount. The last
                        // piece goes to the end of the text because it can be shorter than 400
                        // characters.
                        if (repeatCount == fractionCount) {
                            NSDKMsgUtils.getInstance().sendTextMsg(sendContent.substring((repeatCount - 1) * MAX_EACH_SEND_LENCTH, sendContent.length()));
                        } else {
                            NSDKMsgUtils.getInstance().sendTextMsg(sendContent.substring((repeatCount - 1) * MAX_EACH_SEND_LENCTH, repeatCount * MAX_EACH_SEND_LENCTH));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The box is cleared straight away. The pieces still send correctly because
            // sendContent captured the text before clearing.
            mEditTextContent.setText("");
        }

        @Override
        public void back(String data) {

        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are dropped while recording, without a conversation manager, during a voice
        // touch, while queuing for a human agent, or while a video call is starting.
        if (isNotClickable(v)) {
            return;
        }

        //点击了其他模式，需要停止stt
        if (mSttKernal != null) {
            // Any accepted click stops a running recognition first, including a click on the
            // direct STT button itself.
            mSttKernal.stopListening();
        }

        if (v.getId() == ResId.iv_emoji) {
            setExtensionStatus(ExtensionStatus.EMOJI);
        } else if (v.getId() == ResId.btn_stt_direct) {
            //校验视频中不能说话
            if (VideoChatProxy.getInstance().isStarting()) {
                // Speech recognition is refused while a video chat is starting, with a toast
                // instead.
                ToastUtil.getInstance().showToast(getContext(), getContext().getResources().getString(StringResources.xn_toast_chat_video_staring));
                return;
            }
            if (mSttKernal != null) {
                if (mIsOnStt) {
                    stopStt();
                } else {
                    if (checkPermission()) {
                        startStt();
                    }
                }
            }
        } else if (v.getId() == ResId.btn_plus) {
            //如果之前是STT_SEND，就需要切换到STT_SEND
            if (ExtensionStatus.STT_SEND.equals(mDefaultInteractStatus)) {
                // When the remembered interactive status is STT_SEND, closing the plus panel
                // returns to STT_SEND instead of HIDE, so the direct-speech bar comes back.
                toggleExtensionStatusWithSttSend(ExtensionStatus.PLUS);
            } else {
                toggleExtensionStatusWithHide(ExtensionStatus.PLUS);
            }
        } else if (v.getId() == ResId.btn_voice) {
            // In text mode, the voice button toggles between the configured STT status and the
            // keyboard. In STT_SEND mode, it toggles between the keyboard and STT_SEND.
            if (ExtensionStatus.INPUT.equals(mDefaultInteractStatus)) {
                toggleExtensionStatusWithInput(getSttStatusByMode());
            } else {
                toggleExtensionStatusWithSttSend(ExtensionStatus.INPUT);
            }
        } else if (v.getId() == ResId.btn_send) {
            sendNormalMsg();
        } else if (v.getId() == ResId.btn_send2) {
            sendNormalMsg();
        } else if (v.getId() == ResId.btn_transfer) {
            sendRobotSwitchMsgLimited();
        }
    }

    /**
     * 检测是否舍弃点击事件
     *
     * @param v
     * @return
     */
    private boolean isNotClickable(View v) {
        // The checks run in order and the first match wins. Only the queuing case also shows a
        // toast; the others drop the click silently.
        NConversationManager managerTemp = NSDKMsgUtils.getInstance().getConversationManager();

        //是否在录音
        if (mInterceptStatusChange) {
            return true;
        }

        if (managerTemp == null) {
            return true;
        }

        //如果是在录音，就舍弃其余触摸事件
        if (managerTemp.isTouchVoice) {
            return true;
        }

        //如果是转人工排队，就不让点
        if (managerTemp.isQueuing && managerTemp.waiterType == 1) {
            ToastUtil.getInstance().showBottomToast(getContext().getApplicationContext(),
                    getContext().getResources().getString(StringResources.xn_queuing_toast));
            return true;
        }

        //如果视频正在启动中，就不允许点击
        if (VideoChatProxy.getInstance().isStarting()) {
            return true;
        }

        return false;
    }

    /**
     * Requests three permissions together. Only a result code of 50003 counts as granted; any
     * other code shows the authority toast and returns false, so startStt is skipped.
     */
    private boolean checkPermission() {
        String[] needPermissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        int code = PermissionUtils.checkPermissions(mActivity, 1, needPermissions);
        if (code == 50003) {
            mPermissionGranted = true;
        } else {
            ToastUtil.getInstance().showToast(mContext, StringResources.xn_toast_authority);
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }

    private void checkPlus() {
        if (mBtnPlus != null) {
            // The plus button shows its hide icon only while the plus panel is open.
            mBtnPlus.setImageDrawable(XNThemeManager.getDrawable(ExtensionStatus.PLUS.equals(mCurrentExtensionStatus) ? DrawableResources.nt_chat_btn_hide : DrawableResources.nt_chat_btn_plus));
        }
    }

    private void checkStt() {
        // The direct-speech bar shows in STT_SEND. It also shows in PLUS or HIDE when the
        // remembered status is STT_SEND, so opening and closing the plus panel keeps that bar in
        // place. STT_EDIT shows the text box with a keyboard icon. Every other state shows the
        // text box with the STT icon.
        if (ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus) || ((ExtensionStatus.PLUS.equals(mCurrentExtensionStatus) || ExtensionStatus.HIDE.equals(mCurrentExtensionStatus)) && ExtensionStatus.STT_SEND.equals(mDefaultInteractStatus))) {
            mBtnVoice.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_chat_keyboard2));
            mBtnSttDirect.setVisibility(VISIBLE);
            mCv.setVisibility(VISIBLE);
            mLlEditContainer.setVisibility(INVISIBLE);
            mEditTextContent.setVisibility(GONE);
        } else if (ExtensionStatus.STT_EDIT.equals(mCurrentExtensionStatus)) {
            mBtnVoice.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_chat_keyboard2));
            mBtnSttDirect.setVisibility(GONE);
            mCv.setVisibility(GONE);
            mLlEditContainer.setVisibility(VISIBLE);
            mEditTextContent.setVisibility(VISIBLE);
        } else {
            mBtnVoice.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_chat_btn_stt));
            mBtnSttDirect.setVisibility(GONE);
            mCv.setVisibility(GONE);
            mEditTextContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Recording mode swaps the edit row for the press-to-talk button. checkStt runs after this and
     * may hide the edit row again.
     */
    private void checkVoice() {
        if (ExtensionStatus.VOICE.equals(mCurrentExtensionStatus)) {
            mBtnVoiceRecord.setVisibility(VISIBLE);
            mLlEditContainer.setVisibility(GONE);
        } else {
            mBtnVoiceRecord.setVisibility(GONE);
            mLlEditContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 解决InputMethodManager mCurRootView内存泄露
     *
     * @param destContext
     */
    private void fixInputMethodManagerLeak(Context destContext) {
        // Uses reflection to read three view fields of the InputMethodManager and sets each to
        // null when its view belongs to destContext, so the manager no longer keeps that context
        // alive.
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // These field names are private to the platform class. When a name is absent,
        // getDeclaredField throws, and the catch moves on to the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;

        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];

            try {
                f = imm.getClass().getDeclaredField(param);

                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;

                    if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的,即为又进了另一层界面了,不要处理,避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void hideInputGuideArea() {
        if (mInputGuideAdapter != null) {
            mInputGuideAdapter.updateData("", mEmptyInputGuideList);
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
     */
    private void hideInput() {
        mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置拦截状态
     */
    private void interceptStatusChange(boolean intercept) {
        // Also tells the shortcut bar, and keeps the screen on while recording so a long recording
        // is not cut by the screen timeout.
        mInterceptStatusChange = intercept;
        if (mExtensionShortcut != null) {
            mExtensionShortcut.onInterceptStatusChanged(mInterceptStatusChange);
        }

        if (mActivity != null) {
            if (mInterceptStatusChange) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * 自主处理某个状态时需要的处理
     */
    private void prepareEnginesForCurrentStatus() {
        // In STT_SEND this view takes the recognition callbacks back, since handler code 6 may
        // have handed them to a fragment. Any running recognition is then stopped whatever the new
        // state.
        if (mSttKernal != null) {
            if (ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus)) {
                mSttKernal.setViewListener(this);
            }
            //在更改stt的显示状态时，都应该停止当前正在进行的语音识别
            if (mSttKernal.isListening()) {
                mSttKernal.stopListening();
            }
        }
    }

    /**
     * 取出输入框的内容发送
     */
    private void sendNormalMsg() {
        // With a null edit box nothing is sent and no toast appears.
        String content = "";
        if (mEditTextContent != null) {
            content = mEditTextContent.getText().toString();
            sendNormalMsg(content);
        }
    }

    private void sendNormalMsg(String content) {
        hideInputGuideArea();
        // Emptiness is checked before trim, and only the trimmed text goes to the length check.
        if (!TextUtils.isEmpty(content)) {
            checkMsgLenth(content.trim());
        } else {
            try {
                Toast.makeText(GlobalUtilFactory.appContext, GlobalUtilFactory.appContext.getResources().getString(StringResources.xn_toast_errorinput), Toast.LENGTH_SHORT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips empty text, so clearing the box sends no predict message.
     */
    private void sendPredictMsg(CharSequence content) {
        String realContent = content.toString();
        if (!TextUtils.isEmpty(realContent)) {
            NSDKMsgUtils.getInstance().sendPredictMsg(realContent);
        }
    }

    /**
     * After sending the request to switch from the robot to a human agent, the panel closes.
     */
    private void sendRobotSwitchMsgLimited() {
        sendRobotSwitchMsgNormal();
        hide();
    }

    private void sendRobotSwitchMsgNormal() {
        NLogger.t("输入面板").i("Send switch robot to hum msg");
        NSDKMsgUtils.getInstance().sendRobotSwitchMsg();
    }

    /**
     * A null status is ignored, and so is every status while a recording intercepts changes.
     * Otherwise the whole switch sequence runs, even when the status did not change.
     */
    private void setExtensionStatus(ExtensionStatus extensionStatus) {
        if (extensionStatus != null && !mInterceptStatusChange) {
            mCurrentExtensionStatus = extensionStatus;
            switchExtensionStatusByCurrent();
        }
    }

    /**
     * Only makes the keyboard appear. The status becomes INPUT later, when onGlobalLayout sees a
     * positive keyboard height.
     */
    private void showInput() {
        mEditTextContent.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();
        mInputMethodManager.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Broadcasts START_STT to observers before listening starts, even when there is no kernal.
     */
    private void startStt() {
        //发送语音识别开始监听指令
        ObserverTools.getInstance(ObMsgBean.START_STT).setMsg(ObMsgBean.START_STT);
        if (mSttKernal != null) {
            mSttKernal.startListening();
        }
    }

    private void stopStt() {
        if (mSttKernal != null) {
            mSttKernal.stopListening();
        }
    }

    /**
     * The order matters. checkVoice and checkStt both set mLlEditContainer visibility, and
     * checkStt wins. For example, in STT_SEND checkVoice shows the row and checkStt then makes it
     * invisible.
     */
    private void switchBtnByCurrentStatus() {
        //输入的导航条部分，也在这里处理了
        hideInputGuideArea();
        checkHide();
        checkVoice();
        checkPlus();
        checkStt();
    }

    private void switchContainerHeightByCurrentStatus() {
        // HIDE, VOICE and STT_SEND collapse the container to 0. Every other state uses the saved
        // keyboard-based height.
        boolean hidden = ExtensionStatus.HIDE.equals(mCurrentExtensionStatus) || ExtensionStatus.VOICE.equals(mCurrentExtensionStatus) || ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus);
        mExtensionContainer.setTargetHeight(hidden ? 0 : mContainerTargetHeight);
    }

    /**
     * A null map is rebuilt here first, so a switch before initExtensions still works.
     */
    private void switchContentByCurrentStatus() {
        try {
            if (mExtensionMap == null) {
                initExtensions();
            }
            if (mFragmentManager != null) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                for (BaseChatExtensionFragment fragment : mExtensionMap.values()) {
                    // The values include the shared empty fragment four times. It is shown or
                    // hidden each time with the same result, because the comparison is against the
                    // current status's fragment.
                    if (fragment.equals(mExtensionMap.get(mCurrentExtensionStatus))) {
                        transaction.show(fragment);
                        fragment.onVisiabilityChanged(true);
                    } else {
                        transaction.hide(fragment);
                        fragment.onVisiabilityChanged(false);
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * STT_SEND is remembered as STT_SEND, and INPUT, EMOJI, ALBUM and VOICE as INPUT. HIDE, PLUS
     * and STT_EDIT keep the previous value, which is what lets closing the plus panel return to
     * the right mode.
     */
    private void switchDefaultInteractStatus() {
        if (ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus)) {
            mDefaultInteractStatus = ExtensionStatus.STT_SEND;
        } else if (ExtensionStatus.INPUT.equals(mCurrentExtensionStatus) || ExtensionStatus.EMOJI.equals(mCurrentExtensionStatus) || ExtensionStatus.ALBUM.equals(mCurrentExtensionStatus) || ExtensionStatus.VOICE.equals(mCurrentExtensionStatus)) {
            mDefaultInteractStatus = ExtensionStatus.INPUT;
        }
    }

    /**
     * The default status is updated first because checkStt reads it. The engine is prepared last,
     * after the views are in their new state.
     */
    private void switchExtensionStatusByCurrent() {
        switchDefaultInteractStatus();
        switchInputByCurrentStatus();
        switchContainerHeightByCurrentStatus();
        switchBtnByCurrentStatus();
        switchContentByCurrentStatus();
        switchShortcutByCurrentStatus();
        prepareEnginesForCurrentStatus();
    }

    /**
     * 根据直接发送来判断模式
     *
     * @return
     */
    private ExtensionStatus getSttStatusByMode() {
        // The mode comes from initSttMode: STT_SEND when position 0 was configured, otherwise
        // STT_EDIT.
        return mSttModeSendDirectly ? ExtensionStatus.STT_SEND : ExtensionStatus.STT_EDIT;
    }

    /**
     * Any state other than INPUT also closes the keyboard, so opening emoji or plus never leaves
     * the keyboard over the container.
     */
    private void switchInputByCurrentStatus() {
        if (ExtensionStatus.INPUT.equals(mCurrentExtensionStatus)) {
            showInput();
        } else {
            hideInput();
        }
    }

    /**
     * Lets the shortcut bar mark the item for the new state; the bar exists only when functype is
     * 0.
     */
    private void switchShortcutByCurrentStatus() {
        if (mExtensionShortcut != null) {
            mExtensionShortcut.resetCheck(mCurrentExtensionStatus);
        }
    }

    /**
     * 机器人模式下显示转人工按钮并隐藏底部导航栏
     */
    private void switchViewByRobot() {
        // A waiterType of 3 is treated as robot mode. The transfer button shows only when a robot
        // answers and staff service is enabled.
        final GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        NConversationManager managerTemp = NSDKMsgUtils.getInstance().getConversationManager();
        if (globalUtil == null) return;
        final boolean isRobot = managerTemp.waiterType == 3;
        boolean isTransferEnabled = (managerTemp.enable_staffservice == 1);

        updateFuncsInPlus(isRobot, false);

        mBtnTransfer.setVisibility(isRobot && isTransferEnabled ? VISIBLE : GONE);
        // The grid change is posted to the handler, so it runs on the next pass of its looper,
        // after the current work finishes.
        mExtensionHandler.post(new Runnable() {
            @Override
            public void run() {
                if (GlobalUtilFactory.getGlobalUtil().functype == 0) {
                    mGridView.setVisibility(isRobot ? GONE : VISIBLE);
                }
            }
        });
    }

    private void toggleExtensionStatusWithHide(ExtensionStatus mMayToShow) {
        toggleExtensionStatusWithTargetStatus(mMayToShow, ExtensionStatus.HIDE);
    }

    private void toggleExtensionStatusWithInput(ExtensionStatus mMayToShow) {
        toggleExtensionStatusWithTargetStatus(mMayToShow, ExtensionStatus.INPUT);
    }

    private void toggleExtensionStatusWithSttSend(ExtensionStatus mMayToShow) {
        toggleExtensionStatusWithTargetStatus(mMayToShow, ExtensionStatus.STT_SEND);
    }

    /**
     * 如果目标状态已在显示，就切换到targetStatus，反之，显示即将显示的状态
     *
     * @param mMayToShow
     */
    private void toggleExtensionStatusWithTargetStatus(ExtensionStatus mMayToShow, ExtensionStatus targetStatus) {
        // For example, the plus button in text mode calls this with (PLUS, HIDE): when PLUS is
        // open it goes to HIDE, otherwise it opens PLUS. When the chosen target is INPUT, only the
        // keyboard is requested, and onGlobalLayout sets the status.
        if (mMayToShow != null && targetStatus != null) {
            if (mMayToShow.equals(mCurrentExtensionStatus)) {
                if (ExtensionStatus.INPUT.equals(targetStatus)) {
                    showInput();
                } else {
                    setExtensionStatus(targetStatus);
                }
            } else {
                if (ExtensionStatus.INPUT.equals(mMayToShow)) {
                    showInput();
                } else {
                    setExtensionStatus(mMayToShow);
                }
            }
        }
    }
    //--------------------------------------------------对外接口----------------------

    @Override
    public boolean hasFinishedInit() {
        return mHasFinishedInit;
    }

    @Override
    public boolean hide() {
        // Returns false in every case. The guide list is cleared even when a recording blocked the
        // status change.
        setExtensionStatus(ExtensionStatus.HIDE);
        mInputGuideAdapter.updateData("", mEmptyInputGuideList);
        return false;
    }

    @Override
    public boolean isHide() {
        // Reports hidden unless the status is INPUT and the keyboard is actually showing, so an
        // open emoji or plus panel counts as hidden.
        return mCurrentExtensionStatus == null || !ExtensionStatus.INPUT.equals(mCurrentExtensionStatus) || !IpUtil.isInputMeghodShowing(this);
    }

    /**
     * 更新内置功能【文件、视频等】
     *
     * @param isRobot
     */
    private void updateFuncsInPlus(final boolean isRobot, boolean isTransferTopOnly) {
        //清空所有的功能
        XNSDKUICore.getInstance().clearAllDefaultPlusFunctions();
        final NConversationManager managerTemp = NSDKMsgUtils.getInstance().getConversationManager();
        // The full built-in set is registered when a robot is answering with functype 0, or
        // whenever functype is 1. Otherwise only the voice entry can be added.
        if ((isRobot && managerTemp != null && GlobalUtilFactory.getGlobalUtil().functype == 0)
                || (managerTemp != null && GlobalUtilFactory.getGlobalUtil().functype == 1)) {
            //允许传照片，通过相机/或者相册
            if (managerTemp.enable_picture == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(StringResources.xn_function_album),
                        DrawableResources.nt_chat_icon_album, false, 0);
                XNSDKUICore.getInstance().addSystemPlusFunction(RecordVideoActivity.class,
                        getContext().getString(StringResources.xn_function_camera),
                        DrawableResources.nt_chat_icon_camera, false, 0);
            }

            //小视频
            if (managerTemp.enable_smallVideo == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(RecordVideoActivity.class,
                        getContext().getString(StringResources.xn_function_video),
                        DrawableResources.nt_chat_icon_video, false, 0);
            }

            if (managerTemp.enable_face == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(StringResources.xn_function_emoji),
                        DrawableResources.nt_chat_icon_emoji, false, 0);
            }
            //录制语音
            if (managerTemp.enable_voiceInfo == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(StringResources.xn_function_voice),
                        DrawableResources.nt_chat_icon_voice, false, 0);
            }
            //评价
            if (managerTemp.enable_evaluate == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(EvaluationActivity.class,
                        getContext().getString(StringResources.xn_function_evaluate),
                        DrawableResources.nt_chat_icon_evaluation, false, 0);
            }
            // The transfer entry is added only when the caller asks for it; both callers in this
            // class pass false.
            if (isTransferTopOnly) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(StringResources.xn_function_trans),
                        DrawableResources.nt_chat_icon_trans_hum, false, 0);
            }

        } else {
            if (managerTemp.enable_voiceInfo == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null,
                        getContext().getString(StringResources.xn_function_voice),
                        DrawableResources.nt_chat_icon_voice, false, 0);
            }
        }
        //设置内置功能完毕
        //设置“自定义功能”
        mCustomFuncList.clear();
        // Host-defined functions are copied out and registered after the built-in ones on every
        // call. The list is rebuilt each time because clearAllDefaultPlusFunctions ran first.
        mCustomFuncList.addAll(XNSDKUICore.getInstance().getAllDefinePlusFunctions());
        for (FunctionSettingsBody body : mCustomFuncList) {
            XNSDKUICore.getInstance().addSystemPlusFunction(body.functionClass,
                    body.functionName,
                    body.functionIcon, body.isDefineFunc, 0);
        }

        // The settings entry is registered last, and only when functype is 0.
        if (GlobalUtilFactory.getGlobalUtil().functype == 0) {
            XNSDKUICore.getInstance().addSystemPlusFunction(NtSettingsActivity.class,
                    getContext().getString(StringResources.xn_function_setting),
                    DrawableResources.nt_chat_setting_icon, false, 0);
        }
        //当前是默认的func Click监听
        NSDKMsgUtils.getInstance().setOnDefaultPlusFuncClickListener(this);
        // Plus clicks come back through onDefaultPlusFunctionClick, which matches entries by their
        // label text.
        NChatUIUtil.getIns().setFunctionsClick(mContext);
        //更新主界面的布局
        if (mExtensionMap != null) {
            // The plus fragment is refreshed only if the map exists, so a call before
            // initExtensions only updates the registered list.
            BaseChatExtensionFragment oneFragment = mExtensionMap.get(ExtensionStatus.PLUS);
            if (oneFragment != null && oneFragment instanceof PlusFuncFragment) {
                PlusFuncFragment fragment = (PlusFuncFragment) oneFragment;
                fragment.updateFuncs();
            }
        }
    }

    @Override
    public String getEditContent() {
        // Returns null when the box is gone, for example after destroy; getTextFromEdit returns an
        // empty string in that case.
        if (mEditTextContent != null) {
            return mEditTextContent.getText().toString();
        }
        return null;
    }

    @Override
    public void setTextToEdit(final String text) {
        // Fragment text is ignored while the user is typing, so it never overwrites the keyboard
        // input. A lone "." is ignored as well.
        if (ExtensionStatus.INPUT.equals(mCurrentExtensionStatus)) {
            return;
        }

        //如果是.符号，就不向输入框填充
        if (text.equals(".")) {
            return;
        }
        if (mEditTextContent != null) {

            mEditTextContent.setText(text);
        }
    }


    @Override
    public void onOutClick() {
        NLogger.t("输入面板").i("On out area clicked, the pannel should hide key board or funcs area for other extensions");
        // An outside tap leaves STT_SEND and recording mode alone, because their bars must stay
        // usable. Any other state closes.
        if (!ExtensionStatus.STT_SEND.equals(mCurrentExtensionStatus) && !ExtensionStatus.VOICE.equals(mCurrentExtensionStatus)) {
            hide();
        }
    }

    @Override
    public void refreshRobotStatus() {

        // The layout is updated before CHAT_ROBOT_CHANGE is broadcast, so observers see the new
        // plus functions.
        switchViewByRobot();
        ObserverTools.getInstance(ObMsgBean.CHAT_ROBOT_CHANGE).setMsg(ObMsgBean.CHAT_ROBOT_CHANGE);
    }

    @Override
    public void setNavigationbar(String sitetype, String content) {

    }

    @Override
    public void destroy() {
        // Queued handler messages are dropped first, so none of them runs after the fields below
        // are cleared. This method must be the last call on the panel.
        mExtensionHandler.removeCallbacksAndMessages(null);
        fixInputMethodManagerLeak(mActivity);
        mEditTextContent.removeTextChangedListener(mTextWatcher);
        TextKeyListener.clear(mEditTextContent.getText());
        mEditTextContent.setHint(null);
        mEditTextContent.setOnTouchListener(null);
        setOnEditClickListener(null);
        NSDKMsgUtils.getInstance().setOnDefaultPlusFuncClickListener(null);
        onTouchListener = null;
        mActivity = null;
        mContext = null;
        mEditTextContent = null;
    }

    //-----------------------------实现IEvent接口------------------------------

    @Override
    public void onRecordStart() {
        // Starting a recording locks state changes and clicks until onRecordStop releases them.
        mBtnVoiceRecord.setText(StringResources.xn_sdk_loosestop);
        //拦截触摸的状态
        interceptStatusChange(true);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onRecordStart();
        }
    }

    @Override
    public void onRecordStop() {
        // Restores the press-to-talk label and unlocks state changes.
        mBtnVoiceRecord.setText(StringResources.xn_sdk_presstalk);
        //取消拦截触摸的状态
        interceptStatusChange(false);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onRecordStop();
        }
    }

    @Override
    public void onTimeUpdate(int allSec, String timeStr) {
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onTimeUpdate(allSec, timeStr);
        }
    }

    @Override
    public void onTouchTop() {
        mBtnVoiceRecord.setText(StringResources.xn_releasetotalk);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onTouchTop();
        }
    }

    @Override
    public void onTouchBottom() {
        mBtnVoiceRecord.setText(StringResources.xn_sdk_loosestop);
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onTouchBottom();
        }
    }

    @Override
    public void onVolumeChange(int volume) {
        if (mVoiceRemindPop != null) {
            mVoiceRemindPop.onVolumeChange(volume);
        }
    }

    @Override
    public void onBeginOfSpeech() {
        // Marks listening as active, clears earlier text and starts the wave, the button animation
        // and the column view together.
        mIsOnStt = true;
        mSttResultStr = "";
        if (mWv != null) {
            mWv.startPhaseShifting();
        }
        if (mBtnSttDirect != null && mSttAnim != null) {
            mBtnSttDirect.setImageDrawable(mSttAnim);
            if (!mSttAnim.isRunning()) {
                mSttAnim.start();
            }
        }
        if (mCv != null) {
            mCv.start();
        }
    }

    @Override
    public void onEndOfSpeech() {
        // Mirrors onBeginOfSpeech, putting the idle icon back in place of the animation.
        mIsOnStt = false;
        if (mWv != null) {
            mWv.stopPhaseShifting();
        }
        if (mBtnSttDirect != null) {
            mBtnSttDirect.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_voice_stt_small_idle));
        }
        if (mSttAnim != null && mSttAnim.isRunning()) {
            mSttAnim.stop();
        }
        if (mCv != null) {
            mCv.stop();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (mWv != null) {
            mWv.input(volume);
        }
    }

    @Override
    public void onResult(String partialResult, boolean isLast) {
        mSttResultStr = String.format("%s%s", mSttResultStr, partialResult);
        if (!isLast && !TextUtils.isEmpty(mSttResultStr)) {
            NSDKMsgUtils.getInstance().sendTextMsg(mSttResultStr);
            mSttResultStr = "";
        }
    }

    @Override
    public void onError(int errorCode) {
        // Listening is stopped before the toast. Code 20001 selects the network-invalid message
        // and every other code the no-result message.
        mSttKernal.stopListening();
        if (errorCode == 20001) {
            ToastUtil.getInstance().showToast(mContext, StringResources.xn_voice_error_net_invalid);
        } else {
            ToastUtil.getInstance().showToast(mContext, StringResources.xn_voice_error_no_result);
        }
    }

    @Override
    public void onInit(int state) {

    }

    @Override
    public void onLost() {

    }

    @Override
    public void onIFlyDestroy() {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the panel becomes visible, the animation is rebuilt and the current status is
        // applied again, refreshing buttons, keyboard and fragments.
        if (visibility == VISIBLE) {
            try {
                initAnim();
                setExtensionStatus(mCurrentExtensionStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void replaceEditContentByGuideItem(String target) {
        if (mEditTextContent != null) {
            mEditTextContent.setText(target);
        }
    }

    @Override
    public void onGuideUpdate(InputGuideBean bean) {
        if (mLvGuide != null && mInputGuideAdapter != null) {
            // Only updates the adapter once the list view and adapter exist, that is, after
            // initInputGuide.
            mInputGuideAdapter.updateData(bean.getKeyword(), bean.getGuideList());
        }
    }


    @Override
    public void sendGuideItem(String target) {
        sendNormalMsg(target);
    }

    /**
     * 输入框点击回调
     */
    public interface OnEditClickListener {
        /**
         * 输入框被点击时触发
         */
        void onEditClick();
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.onEditClickListener = listener;
    }

    @Override
    public void onNext(int flag, Object... params) throws Exception {
        // Registered in init for START_PLAY_VOICE; any notification stops recognition, whatever
        // the flag.
        stopStt();
    }

    @Override
    public void onDefaultPlusFunctionClick(String funcName) {
        // Entries are matched by their localized labels, so these must be the same strings used
        // when the functions were registered in updateFuncsInPlus. Any other label is ignored
        // here.
        if (!TextUtils.isEmpty(funcName) && mContext != null) {
            if (funcName.equals(mContext.getResources().getString(StringResources.xn_function_album))) {
                setExtensionStatus(ExtensionStatus.ALBUM);
            } else if (funcName.equals(mContext.getResources().getString(StringResources.xn_function_voice))) {
                setExtensionStatus(ExtensionStatus.VOICE);
            } else if (funcName.equals(mContext.getResources().getString(StringResources.xn_function_trans))) {
                sendRobotSwitchMsgLimited();
            } else if (funcName.equals(mContext.getResources().getString(StringResources.xn_function_emoji))) {
                setExtensionStatus(ExtensionStatus.EMOJI);
            }
        }
    }

    /**
     * 软键盘弹起、变化的逻辑
     */
    @Override
    public final void onGlobalLayout() {
        // The last height is recorded so that work runs only when the keyboard height actually
        // changes, not on every layout pass.
        int targetInputT = IpUtil.getInputMethodHeight(mEditTextContent);
        if (mLastInputMethodHeight != targetInputT) {
            mLastInputMethodHeight = targetInputT;
            if (targetInputT > 0) {
                // Capped at 320 dp. On a density-2 screen a 900 px keyboard gives min(900, 640) =
                // 640 px. That height is saved and the status is forced to INPUT.
                mContainerTargetHeight = Math.min(targetInputT, AppUtil.dp2px(getContext(), 320f));
                IpUtil.saveInputMethodHeight(getContext(), mContainerTargetHeight);
                if (mCurrentExtensionStatus != ExtensionStatus.INPUT) {
                    mCurrentExtensionStatus = ExtensionStatus.INPUT;
                    switchExtensionStatusByCurrent();
                }
            } else {
                if (ExtensionStatus.INPUT.equals(mCurrentExtensionStatus)) {
                    hide();
                } else {
                    // When the keyboard closes outside INPUT, the container grows to at least 280
                    // dp; for example, 400 px becomes 560 px at density 2.
                    mContainerTargetHeight = Math.max(mContainerTargetHeight, AppUtil.dp2px(getContext(), 280f));
                    switchContainerHeightByCurrentStatus();
                }
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The recognition kernal is released whenever the view leaves the window, separately from
        // destroy.
        if (mSttKernal != null) {
            mSttKernal.destroy();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void updateConfig() {
        // The plus functions are rebuilt on every call, with robot mode assumed; switchViewByRobot
        // recomputes them from the real waiter type.
        try {
            updateFuncsInPlus(true, false);
            // The one-time setup (shortcut bar, STT mode, first status switch) runs on the first
            // config only, so a later one does not close the panel the visitor has open.
            synchronized (this) {
                if (!mIsFirstUpdateOfConfig) {
                    mIsFirstUpdateOfConfig = true;
                    if (GlobalUtilFactory.getGlobalUtil().functype == 0) {
                        initFuncShortcut();
                    }
                    initSttMode();
                    switchExtensionStatusByCurrent();
                }
            }
            // Refreshes the shortcut items on every call; before the first call there is no bar,
            // and with functype other than 0 none is ever created.
            updateFuncsShortcut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFuncShortcut() {
        // The bar gets the same handler as the fragments, so its item taps send the same message
        // codes.
        mExtensionShortcut = new ExtensionShortcut(mContext, mGridView, mExtensionHandler);
    }

    private void updateFuncsShortcut() {
        if (mExtensionShortcut != null) {
            mExtensionShortcut.setData(NChatUIUtil.getIns().getChatBottomList(mActivity));
        }
    }


    @Override
    public void refreshEvaluateFunction(boolean addFunction) {
        try {
            // Either records a successful evaluation or refreshes the evaluation state, then
            // reloads the bottom shortcut items.
            if (addFunction) {
                NChatUIUtil.getIns().setEvaluateSuccess(getContext().getApplicationContext());
            } else {
                NChatUIUtil.getIns().refreshEvaluateSuccess(getContext().getApplicationContext());
            }
            if (mExtensionShortcut != null) {
                mExtensionShortcut.setData(NChatUIUtil.getIns().getChatBottomList(mActivity));
            }
        } catch (Exception e) {
            NLogger.e("评价回调" + e.toString());
        }

    }

    @Override
    public String getTextFromEdit() {
        // Unlike getEditContent, this returns trimmed text and an empty string rather than null
        // after destroy.
        return mEditTextContent == null ? "" : mEditTextContent.getText().toString().trim();
    }
}
