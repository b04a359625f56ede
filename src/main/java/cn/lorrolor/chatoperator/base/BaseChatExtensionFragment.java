/*
 * Base class for panels shown inside the chat input container, fixing the order in which subclass
 * hooks run: onCreate passes the arguments to initCustomData and reapplies a saved hidden state,
 * onCreateView applies custom density and calls initView, onViewCreated calls initListener, and
 * onActivityCreated marks the view as ready and may call initData. The hosting container supplies
 * a Handler and an EditText through setChatArguments, and requests such as hide, resize or
 * intercept are posted to that Handler as Message codes. initData runs lazily, once the view
 * exists and the fragment is marked visible to the user, and needRefreshData decides whether it
 * may run again.
 */
package cn.lorrolor.chatoperator.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.util.DensityAdapter;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

public abstract class BaseChatExtensionFragment extends Fragment implements IChatOperatorEvent {
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * 模式
     */
    protected static final int USER_TYPE_HUM = 100;   //人工
    /**
     * 机器人模式
     */
    protected static final int USER_TYPE_ROBOT = 200;

    /**
     * Fragment View
     */
    protected View mRootView;

    /**
     * ！！！注意：此 Context 只是用于初始化资源文件中的数据，不要在 Fragment 中使用它
     */
    protected Context mContext;

    /**
     * 上层 IChatOperatorEvent 传递来的数据
     */
    protected Bundle mBundle;

    /**
     * 当前状态
     */
    protected int mUserType = USER_TYPE_HUM;

    /**
     * 控制容器(ChatOperatorView)中的某些行为
     */
    protected Handler mControlHandler;

    /**
     * 用于编辑、发送文本的输入框
     * 作用：
     * 1.插入 emoji
     */
    protected EditText mEditTextToControl;


    /**
     * Fragment View 是否已创建（如果 View 没创建，不能加载数据）
     */
    protected boolean mViewHasAttached = false;

    /**
     * 是否需要刷新数据
     */
    protected boolean mNeedRefreshData = true;

    /**
     * Reapplies the hidden or shown state saved by onSaveInstanceState, so a fragment hidden
     * before a configuration change such as rotation stays hidden; with no saved state no
     * transaction is made.
     */
    private void restoreHiddenStatus(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        boolean oldStatus = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);  // 恢复之前isHidden()的调用结果，rotate屏幕之前有调用hidden/show
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (oldStatus) {
            ft.hide(this);
        } else {
            ft.show(this);
        }
        ft.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewHasAttached = true;   // 如果调用了 onActivityCreated() 说明 view 已创建
        // Falls back to the application context only when onCreateView has not already set the
        // inflater's context.
        mContext = mContext == null ? getActivity().getApplicationContext() : mContext;

        // 只有 UserVisibleHint 和 NeedRefreshData 为 true 就加载数据
        if (getUserVisibleHint() && mNeedRefreshData) {
            // Stores the result of needRefreshData before loading, so a subclass returning false
            // makes this load the last one and setUserVisibleHint then skips initData.
            mNeedRefreshData = needRefreshData();
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        initCustomData(mBundle);
        restoreHiddenStatus(savedInstanceState);
    }

    /**
     * 设置 height 和 创建
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater's context is cast to Activity on the next line, so the fragment must be
        // inflated with an Activity context.
        mContext = inflater.getContext();
        DensityAdapter.setCustomDensity((Activity) mContext, ((Activity) mContext).getApplication());
        mRootView = initView(inflater, container, savedInstanceState);
        //布局适配
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        mRootView.setLayoutParams(lp);
        return mRootView;
    }

    @Override
    final public void onDestroy() {
        super.onDestroy();
        if (mControlHandler != null) {
            // Drops every pending message and callback for this Handler before the reference is
            // cleared, so queued hide or resize requests are not delivered after destruction.
            mControlHandler.removeCallbacksAndMessages(null);
        }
        mControlHandler = null;
        mEditTextToControl = null;
        recycle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that restoreHiddenStatus reads back in onCreate.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    /**
     * 申请设置容器高度
     *
     * @param info 单位 : dp
     */
    protected final void requestContainerHeight(float info) {
        // Code 1 asks for a height, carried in obj as a Float boxed from info; for example 235 is
        // sent as what 1 with obj 235.0.
        sendInfoToController(1, 0, 0, info);
    }

    /**
     * 将容器的高度设置为默认值
     */
    public void requestDefaultContainerHeight() {
        requestContainerHeight(getContainerHeight());
    }

    /**
     * 要求隐藏
     */
    protected final void requestHide() {
        // Code 0 asks the container to hide the panel.
        sendInfoToController(0, 0, 0, null);
    }

    /**
     * 申请拦截点击事件
     *
     * @param intercept
     */
    protected final void requestInterceptStatusChange(boolean intercept) {
        // Code 5; intercept true is sent as arg1 0 and false as arg1 1.
        sendInfoToController(5, intercept ? 0 : 1, 0, null);
    }

    /**
     * 命令容器执行相关操作
     * 如隐藏自己、改变高度......
     *
     * @param what
     * @param arg1
     * @param arg2
     * @param obj
     */
    protected final void sendInfoToController(int what, int arg1, int arg2, Object obj) {
        // Before setChatArguments supplies a Handler, or after onDestroy clears it, requests are
        // dropped without logging.
        if (mControlHandler != null) {
            NLogger.t("输入面板").i("what : " + what + ", arg1 : " + arg1 + ", arg2 : " + arg2 + ", obj : " + obj);
            mControlHandler.sendMessage(Message.obtain(mControlHandler, what, arg1, arg2, obj));
        }
    }

    /**
     * Chat 中设置一些变量
     *
     * @param userType      用户类型
     * @param controlHandler 控制容器(ChatInputView)中的某些行为
     * @param editText        用于输入文本的输入
     */
    public final void setChatArguments(int userType, Handler controlHandler,
                                       EditText editText) {
        this.mUserType = userType;
        this.mEditTextToControl = editText;
        this.mControlHandler = controlHandler;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the fragment becoming visible after onActivityCreated, such as when paged into
        // view; before the view is attached the load is left to onActivityCreated.
        if (isVisibleToUser && mViewHasAttached && mNeedRefreshData) {
            mNeedRefreshData = needRefreshData();
            initData();
        }
    }

    protected void initCustomData(Bundle bundle)  {
    }

    /**
     * 视图
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    abstract protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 监听器
     */
    protected  void initListener(){
    }

    /**
     * 加载数据
     */
    protected  void initData(){

    }
    protected  void recycle(){

    }
    public void onVisiabilityChanged(boolean isVisible) {
    }

    protected float getContainerHeight() {
        // Default height, used by requestDefaultContainerHeight when a subclass does not override
        // it.
        return 0.1f;
    }

    /**
     * 于 viewPager 布局中适用，每次被展现都不需要刷新数据时，
     * 可以使用该方法控制，激活被打开时，仅刷新一次数据
     *
     * @return
     */
    protected boolean needRefreshData() {
        return true;
    }
}
