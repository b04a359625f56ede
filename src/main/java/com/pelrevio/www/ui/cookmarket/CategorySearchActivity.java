/*
 * Runs the marketplace search screen: typed text fetches name suggestions, submitted text fetches
 * grouped results, and voice input fills the box and searches. showTab switches between four
 * stacked panels held in views: results (0), suggestions (1), history (2) and the empty/retry
 * panel (3). The flags select, isChooseSW and isAutoInput are set just before et_search.setText so
 * the text watcher knows whether the change came from typing. Search history is a single
 * '#'-terminated string in AppPreferences that refreshHistory rewrites and renders. setListener
 * uses mAdapter and the views that initView creates, so initView must run before it.
 */
package com.pelrevio.www.ui.cookmarket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ypy.eventbus.EventBus;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CategorySearchAdapter;
import com.pelrevio.www.adapter.GoodsNameAdapter;
import com.pelrevio.www.adapter.QcssRemenAdapter;
import com.pelrevio.www.bean.QCSSReMenBean;
import com.pelrevio.www.bean.QCSSSPUBean;
import com.pelrevio.www.bean.QCSSShangPinBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.MyZHYFlowLayout;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.SpeechRecognitionView;
import com.pelrevio.www.view.divider.ColorDividerDecoration;
import com.pelrevio.www.view.animaView.SpeechVoiceView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.ObservableScrollView;
import com.pelrevio.www.widget.XListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements several listener interfaces for itself, but in the shown code only onClick,
 * onOffsetChanged and the empty onLayoutChange are wired up, through setListener, initView and
 * onResume.
 */
public class CategorySearchActivity extends BasicActivity implements View.OnClickListener, XListView.OnRefreshListener, XListView.OnLoadMoreListener, AppBarLayout.OnOffsetChangedListener, View.OnLayoutChangeListener {
    private EditText et_search;
    private LinearLayout suggestLayout;
    private TextView cancelText, suggestInfoText;

    private ImageView clearImage, backImage;
    private MyZHYFlowLayout historyFlowLayout;

    /**
     * 展示列表
     */
    private RecyclerView rv_display;
    private RecyclerView rv_spu, rv_remen;

    /**
     * 刷新和异常展示
     */
    private ReloadView reloadView;
    private TagFlowLayout tagFL_sword;
    private FrameLayout framelayout;
    private RelativeLayout rl_result;
    private RelativeLayout root;
    private TextView tv_speechState;
    private LinearLayout ll_description;
    private SpeechVoiceView speechVoiceView;
    private SpeechRecognitionView speechRecognitionView;
    private AppBarLayout appbarlayout;

    /**
     * Full display height in pixels, read once in initView from the default display.
     */
    private int screenHeight;
    /**
     * 搜索顺序
     */
    private int searchType = 0;

    /**
     * 当前增序还是减序
     */
    private final boolean[][] orderType = new boolean[][]{{false, false}, {false, false}, {true, true}};
    /**
     * Copied once from orderType[0][1], which is false, so loadSearchResult sends orderType "1"
     * unless this field is reassigned.
     */
    private boolean si_type = orderType[0][1];

    /**
     * listview的数据和适配器
     */
    private ArrayList<Object> mDisLists = new ArrayList<>();
    /**
     * Wraps mDisLists directly, so the lists are changed in place and this adapter is then
     * notified.
     */
    private CategorySearchAdapter mAdapter;
    private AddBuyView mAddBuyView;  //购物车
    /**
     * 顶部商户和title
     */
    private LinearLayout ll_top;

    /**
     * Holds the market header beans in the order they appear in mDisLists; changeTitle searches it
     * by marketName to choose the header image and badge.
     */
    private ArrayList<QCSSShangPinBean.MarketListBean> imgUrl = new ArrayList<>();
    /**
     * Fallback banner image, used when the preferred section is shown or a market has no image
     * URL.
     */
    private String originalUrl = "https://static.example/website_images/ypbanner.jpg";


    /**
     * 页面的来源
     */
    private String from;
    /**
     * 青创商品场的 marketId
     */
    String markeIndextID = "";
    /**
     * Optional search text from the searchGoodsName extra, written into the search box in
     * initView.
     */
    private String keywords;


    /**
     * Backs rv_spu; refilled by loadSpuSuggestions and indexed by position when a suggestion is
     * tapped.
     */
    private ArrayList<QCSSSPUBean.ObjsBean> spuList;
    private GoodsNameAdapter spuAdapter;
    /**
     * Backs the horizontal hot-search row; refilled by loadHotSearch and indexed by position when
     * an item is tapped.
     */
    private ArrayList<QCSSReMenBean.ObjsBean> remenList;
    private QcssRemenAdapter qcssRemenAdapter;
    /**
     * Same layout as root (both come from R.id.rl_parent); onResume registers this activity as its
     * layout-change listener.
     */
    private RelativeLayout rl_parent;
    /**
     * Window position of root, refreshed on every focus change, used to turn window coordinates
     * into root-relative ones for the add-to-cart flight.
     */
    private int[] local_root_layout = new int[2];
    /**
     * Returned by rv_display's touch listener, so while true the list consumes its touches;
     * nothing in the shown code sets it to true.
     */
    private boolean isTouch = false;
    /** Whether this page's behaviour log is uploaded, as read for the search pages. */
    private boolean Tag;
    /**
     * Rebuilt for every add-to-cart animation and read by that animation's update listener.
     */
    private PathMeasure pathMeasure;
    // 30001 / 30002：延时隐藏语音识别结果
    Handler hideHandler = new Handler(new Handler.Callback() {
        // Both message codes do the same thing, hiding the voice overlay rl_result, after the
        // delay given when they are posted.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 30001:
                    rl_result.setVisibility(View.GONE);
                    break;
                case 30002:
                    rl_result.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Fixed page name that BasicActivity reads for this screen.
     */
    @Override
    protected String getPageIdentifier() {
        return "全场搜索";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-read on each focus change, so the value follows the current layout before any
        // add-to-cart animation uses it.
        root.getLocationInWindow(local_root_layout);
    }

    /**
     * Needs initView to have run first, since mAdapter, reloadView and the other fields used here
     * are created there.
     */
    @Override
    public void setListener() {
        clearImage.setOnClickListener(this);
        reloadView.setOnReloadClickListener(this);
        backImage.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        findViewById(R.id.iv_qcssac_shanchu).setOnClickListener(this);

        // A reload tap repeats the last query with the correction bar allowed to show again.
        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearchResult(false);
            }
        });
        historyFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Whenever the history layout grows past three lines, refreshHistory("") drops the
                // oldest entry and redraws; each redraw causes another layout pass, so this
                // repeats until the entries fit in three lines.
                if (historyFlowLayout.getLine() > 3) {
                    refreshHistory("");
                }
            }
        });

        // 商品添加购物车的点击事件
        mAdapter.setOnAddClickListener(new OkListener<CategorySearchAdapter, ImageView>() {
            @Override
            public void clickOk(CategorySearchAdapter obj, ImageView view) {
                // Flies a copy of the tapped plus icon toward the cart; the count itself is
                // changed by the adapter, which then calls changeGoodsCount.
                animateAddToCart(view);
            }
        });
        mAdapter.setmCallBack(new CategorySearchAdapter.GoodsCountCallback() {
            @Override
            public void changeGoodsCount() {
                // Runs after each count change in the list and passes the market id to the cart
                // view again.
                updateBuy();
            }
        });
        rv_display.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With isTouch false the list still receives normal scrolling and clicks.
                return isTouch;
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus on an empty box shows the history panel and hides the back arrow;
                // losing focus calls initApp.
                if (hasFocus) {
                    if (et_search.getText().length() == 0) {
                        showTab(2);
                        backImage.setVisibility(View.GONE);
                    } else {
                        if (isChooseSW) return;
                    }
                } else {
                    initApp();
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isAutoInput is cleared on every change and set again only for typed text, and
                // showTab reads it to set up the empty panel.
                isAutoInput = false;
                if (s.length() == 0) {
                    clearImage.setVisibility(View.INVISIBLE);
                    // An emptied box always returns to the history panel.
                    showTab(2);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                    // select is set by the hot-search, suggestion and history taps just before
                    // setText; it is used up here so their own loadSearchResult runs instead of a
                    // suggestion request.
                    if (select) {
                        select = false;
                    } else {
                        // isChooseSW is set by a voice result before setText, so recognised text
                        // never fetches suggestions; loadSearchResult clears it again.
                        if (isChooseSW) {
                            return;
                        }
                        isAutoInput = true;
                        // Each typed change sends its own request; loadSpuSuggestions drops
                        // replies whose key no longer matches the box.
                        loadSpuSuggestions(s.toString().trim());
                    }
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = et_search.getText().toString().trim();
                    if (text.length() > 0) {
                        // Submitting moves the text to the newest history entry, hides the voice
                        // button on later upward scrolls and drops any stored voice shortText so
                        // only the typed query is sent.
                        refreshHistory(text);
                        isAllowSpeekSearch = false;
                        isAutoInput = false;
                        shortText = null;
                        loadSearchResult(false);
                    }
                }
                // Returns true for every editor action, so the IME never handles any action
                // itself.
                return true;
            }
        });

        // 软键盘：搜索按钮
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.KEYCODE_SEARCH) {
                    String text = et_search.getText().toString().trim();
                    if (text.length() > 0) {
                        refreshHistory(text);
                        isAllowSpeekSearch = false;
                        loadSearchResult(false);
                    }
                    // Only this branch consumes the key; all other keys fall through by returning
                    // false.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so EventBus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void fillData() {
        // Opens on the history panel, draws the stored history, then requests hot searches in the
        // background.
        showTab(2);
        refreshHistory("");
        loadHotSearch();
    }

    /**
     * EventBus delivers CountBean posts here by this method name; the body does nothing.
     */
    public void onEvent(CountBean countBean) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds this activity as a layout-change listener on every resume; onLayoutChange itself is
        // empty.
        rl_parent.addOnLayoutChangeListener(this);
        if (mAdapter != null) {
            // Redraws the list so counts changed on other screens show up after returning.
            mAdapter.notifyDataSetChanged();
            mAddBuyView.initData();
        }
        mAddBuyView.loginRefresh();
    }

    @Override
    public void initView() {
        // Reads the intent extras, finds every view, and builds the adapters and their click and
        // scroll handlers.
        setContentView(R.layout.activity_category_search);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            markeIndextID = getIntent().getStringExtra("qualityMarketId");
            keywords = getIntent().getStringExtra("searchGoodsName");
            from = getIntent().getStringExtra("from");
            // A missing market id becomes "", so every request and the cart view get a non-null
            // marketId.
            if (StringUtils.isEmpty(markeIndextID)) {
                markeIndextID = "";
            }
        }
        clearImage = (ImageView) findViewById(R.id.iv_qcssac_qingchu);
        framelayout = (FrameLayout) findViewById(R.id.fl_content);
        rl_result = (RelativeLayout) findViewById(R.id.rl_result);
        // The voice overlay stays hidden until a recognition session starts.
        rl_result.setVisibility(View.GONE);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int y = screenHeight / 3;
        ll_description = (LinearLayout) findViewById(R.id.ll_decription);
        speechVoiceView = (SpeechVoiceView) findViewById(R.id.speechVoiceView);
        appbarlayout = (AppBarLayout) findViewById(R.id.abl_shop_title);
        appbarlayout.addOnOffsetChangedListener(this);
        tv_speechState = (TextView) findViewById(R.id.tv_speechState);
        TextView tips = (TextView) findViewById(R.id.tv_tips);

        suggestLayout = (LinearLayout) findViewById(R.id.ll_suggest);
        suggestInfoText = (TextView) findViewById(R.id.tv_suggest_info);
        tagFL_sword = (TagFlowLayout) findViewById(R.id.tagFL_sword);
        mAddBuyView = (AddBuyView) findViewById(R.id.abv_category_serach_addBuy);
        mAddBuyView.addBuyView(false);
        mAddBuyView.setAreaId(markeIndextID);
        mAddBuyView.init("", 2);
        // Closing the cart panel redraws the list so counts edited in the cart match the rows.
        mAddBuyView.setmCallBack(new AddBuyView.DismissCallback() {
            @Override
            public void dismiss() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mAddBuyView.setOnBuyListener(new AddBuyView.BuyListener() {
            //增加
            @Override
            public void buyAdd() {
            }

            //减少
            @Override
            public void buySubtract() {
            }

            //点击购物车
            @Override
            public void buyBasket() {
            }
        });
        speechRecognitionView = (SpeechRecognitionView) findViewById(R.id.speechRecognitionView);
        // Voice callbacks drive the rl_result overlay: onStart shows the level meter, and onStop,
        // onShortSpeech and onResult show a status line that hideHandler hides after a delay.
        speechRecognitionView.setSpeechRecognitionViewCallBack(new SpeechRecognitionView.SpeechRecognitionCallback() {
            @Override
            public void onCancel() {
                speechVoiceView.setVisibility(View.GONE);
                tv_speechState.setText("语音搜索已取消");
                ll_description.setVisibility(View.VISIBLE);
                rl_result.setVisibility(View.GONE);
                speechVoiceView.setState(true);
            }

            // parseResultStr is kept in shortText and sent with the next search; isChooseSW is set
            // before setText so the text watcher requests no suggestions, and isAllowSpeekSearch
            // stays true so the voice button can reappear.
            @Override
            public void onResult(String str, String parseResultStr) {
                rl_result.setVisibility(View.VISIBLE);
                tv_speechState.setText(StringUtils.isBlank(str) ? "" : str);
                ll_description.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 30002;
                msg.obj = str;
                shortText = parseResultStr;
                Logger.e("yuying", str);
                Logger.e("yuyingparseResultStr", parseResultStr);
                if (!StringUtils.isBlank(str)) {
                    isChooseSW = true;
                    isAutoInput = false;
                    et_search.setText(str);
                    et_search.setSelection(str.length());
                    String keys = et_search.getText().toString().trim();
                    if (keys.length() > 0) {
                        refreshHistory(keys);
                        isAllowSpeekSearch = true;
                        loadSearchResult(false);
                    }
                }
                // The recognised text stays visible for 1600 ms before hideHandler hides the
                // overlay.
                hideHandler.sendMessageDelayed(msg, 1600);

            }

            @Override
            public void onScroll(boolean isToCancel) {
                speechVoiceView.setState(isToCancel);
            }

            @Override
            public void onShortSpeech() {
                speechVoiceView.setVisibility(View.GONE);
                tv_speechState.setText("未能识别");
                ll_description.setVisibility(View.VISIBLE);
                // The "not recognised" message is hidden after 1500 ms.
                hideHandler.sendEmptyMessageDelayed(30001, 1500);
            }

            @Override
            public void onStart() {
                rl_result.setVisibility(View.VISIBLE);
                speechVoiceView.setVisibility(View.VISIBLE);
                ll_description.setVisibility(View.GONE);
                // Sets this screen's logging identity first, then posts a voice-search behaviour
                // event through BasicActivity.
                pageId = "searchAll";
                pageTitle = getPageName("searchAll");
                Tag = isNeedUpLoadUserLog(pageId);
                isLoading = isAtOnce(pageId);
                postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_VoiceSearch), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_VoiceSearch), pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_VoiceSearch, app.userBehavior.voiceSearch, "", "");
            }

            @Override
            public void onStop() {
                speechVoiceView.setVisibility(View.GONE);
                tv_speechState.setText("语音识别中...");
                ll_description.setVisibility(View.VISIBLE);
                // The 30001 message hides the overlay 1500 ms after recording stops, even if no
                // result has arrived yet.
                hideHandler.sendEmptyMessageDelayed(30001, 1500);
            }

            @Override
            public void onVolume(int volume) {
                speechVoiceView.refreshView(volume);
            }
        });
        framelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the content area closes the soft keyboard.
                hideKeyboard();
            }
        });
        backImage = (ImageView) findViewById(R.id.iv_qcssact_fanhui);
        // Same view as rl_parent; the add-to-cart copy is added to it, and its window position
        // fills local_root_layout.
        root = (RelativeLayout) findViewById(R.id.rl_parent);
        rv_display = (RecyclerView) findViewById(R.id.rv_view);
        reloadView = (ReloadView) findViewById(R.id.rv_qcssact_reload);
        et_search = (EditText) findViewById(R.id.et_qcssact_sousuokuang);
        // Prefills the box from the extra; no search request is started here.
        if (!StringUtils.isBlank(keywords)) {
            et_search.setText(keywords);
        }
        rv_spu = (RecyclerView) findViewById(R.id.rv_qcssact_spu);
        cancelText = (TextView) findViewById(R.id.tv_qcssact_quxiao);
        historyFlowLayout = (MyZHYFlowLayout) findViewById(R.id.fl_qcssact_fl);
        rv_remen = (RecyclerView) findViewById(R.id.rv_qcssact_remen);

        // The order of views matters: showTab(i) makes views[i] visible, with 0 results, 1
        // suggestions, 2 history and 3 the reload/empty panel.
        views[0] = findViewById(R.id.ll_qcssact_sousuojieguo);
        views[0].setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returns false so the touch still reaches the children after the keyboard is
                // closed.
                return false;
            }
        });
        views[1] = rv_spu;
        rv_spu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }
        });

        // The history panel must be an ObservableScrollView for this cast to succeed.
        views[2] = findViewById(R.id.ll_qcssact_sousuolishi);
        ((ObservableScrollView) views[2]).setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                hideKeyboard();
            }
        });
        views[3] = findViewById(R.id.rv_qcssact_reload);
        ll_top = (LinearLayout) findViewById(R.id.ll_item_root);
        // INVISIBLE rather than GONE keeps the header's space reserved until changeTitle shows it.
        ll_top.setVisibility(View.INVISIBLE);

        // Sets the message shown when a search returns nothing.
        reloadView.setOhterData(ReloadView.defaultImageRes, new String[]{null, null, "没有找到您要的信息", null});
        mAdapter = new CategorySearchAdapter(this, mDisLists);

        rv_display.setLayoutManager(new LinearLayoutManager(this));
        rv_display.setAdapter(mAdapter);
        mAdapter.setFromWhere(from);
        rv_display.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Never assigned, so it stays 0 and any nonzero vertical scroll counts as significant
            // below.
            int threod;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) manager;
                    int lastItem = linearManager.findLastVisibleItemPosition();
                    int firstItem = linearManager.findFirstVisibleItemPosition();
                    // The sticky header follows the first visible row: a market header row gives
                    // its own name, a goods row gives its market_name, a preferred-section row
                    // gives the fixed label, and anything else hides the header.
                    Object item = mDisLists.get(firstItem);
                    if (item instanceof QCSSShangPinBean.MarketListBean) {
                        QCSSShangPinBean.MarketListBean bean = (QCSSShangPinBean.MarketListBean) item;
                        changeTitle(true, bean.marketName);
                    } else if (item instanceof QCSSShangPinBean.MarketListBean.GoodsListBean) {
                        QCSSShangPinBean.MarketListBean.GoodsListBean bean = (QCSSShangPinBean.MarketListBean.GoodsListBean) item;
                        changeTitle(true, bean.market_name);
                    } else if (item instanceof QCSSShangPinBean.SuperiorListBean) {
                        QCSSShangPinBean.SuperiorListBean bean = (QCSSShangPinBean.SuperiorListBean) item;
                        changeTitle(true, "淘菜猫优选");
                    } else {
                        changeTitle(false, "");
                    }
                }

                // Scrolling up (dy < 0) shows the voice button only while isAllowSpeekSearch is
                // true; scrolling down always hides it.
                boolean isSignificantDelta = Math.abs(dy) > threod;
                if (isSignificantDelta) {
                    if (dy < 0 && isAllowSpeekSearch) {
                        speechRecognitionView.setVisibility(View.VISIBLE);
                    } else {
                        speechRecognitionView.setVisibility(View.GONE);
                    }

                }

            }
        });
        // Hot searches scroll horizontally in one row.
        rv_remen.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        remenList = new ArrayList<QCSSReMenBean.ObjsBean>();
        qcssRemenAdapter = new QcssRemenAdapter(this, remenList, new OkListener<QcssRemenAdapter, Integer>() {

            @Override
            public void clickOk(QcssRemenAdapter obj, Integer var) {
                // The adapter passes the tapped position; select makes the text watcher skip the
                // suggestion request that setText would otherwise start.
                select = true;
                String goodsName = remenList.get(var).spuName;
                et_search.setText(goodsName);
                et_search.setSelection(et_search.getText().length());
                refreshHistory(goodsName);
                isAllowSpeekSearch = false;
                loadSearchResult(false);
            }
        });
        rv_remen.setAdapter(qcssRemenAdapter);

        spuList = new ArrayList<QCSSSPUBean.ObjsBean>();
        spuAdapter = new GoodsNameAdapter(this, spuList, new OkListener<GoodsNameAdapter, Integer>() {
            @Override
            public void clickOk(GoodsNameAdapter obj, Integer var) {
                // Same flow as a hot-search tap, using the suggestion's goodsName.
                select = true;
                String spu = spuList.get(var).goodsName;
                et_search.setText(spu);
                et_search.setSelection(et_search.getText().length());
                refreshHistory(spu);
                isAllowSpeekSearch = false;
                loadSearchResult(false);
            }
        });
        rv_spu.setAdapter(spuAdapter);
        rv_spu.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 1-unit divider in the given colour resource between suggestion rows.
        rv_spu.addItemDecoration(new ColorDividerDecoration(R.color.c_time0113_f0f0f0, 1));

    }

    private void updateBuy() {
        // Called after any count change in the list; it only passes the market id to the cart view
        // again.
        mAddBuyView.setAreaId(markeIndextID);
    }

    /**
     * Allows the voice button to show on upward scrolls; voice results and the clear button set it
     * true, and typed, tapped and history searches set it false.
     */
    private boolean isAllowSpeekSearch = true;

    @Override
    public void onClick(View v) {
        // Ignores null views and any click within 400 ms of the previous one, as measured by
        // CommonUtils.isFastClick.
        if (v == null) return;
        if (CommonUtils.isFastClick(400)) return;
        switch (v.getId()) {
            case R.id.iv_qcssac_shanchu:// 清空历史记录
                // Clears the stored history, then redraws so the placeholder text appears.
                AppPreferences.setSearchHistory("");
                refreshHistory("");
                break;
            case R.id.iv_qcssact_fanhui:
                finish();
                break;
            case R.id.tv_qcssact_quxiao:
                // Cancel calls initApp before finishing, while the back arrow only finishes.
                initApp();
                finish();
                break;
            case R.id.iv_qcssac_qingchu:
                // Emptying the box sends the text watcher to the history panel; the retry panel is
                // reset and the keyboard reopened.
                et_search.setText("");
                reloadView.reset();
                isAllowSpeekSearch = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, 0);
                break;

        }
    }

    /**
     * 加载热门搜索
     */
    private void loadHotSearch() {
        // Posts the saved coordinates and market id; a successful reply replaces the hot list,
        // while errors and non-success flags leave it unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("plotarea_lat", AppPreferences.getLat());
        params.put("plotarea_lng", AppPreferences.getLng());
        params.put("marketId", markeIndextID);
        OkHttpManager.getInstance(this).post(ApiUrls.hotSearchUrl, params, new OkHttpManager.ResultCallback<QCSSReMenBean>() {
            @Override
            public void onResponse(QCSSReMenBean response) {
                if ("success".equals(response.op_flag)) {
                    remenList.clear();
                    remenList.addAll(response.objs);
                    qcssRemenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 实时刷新历史记录
     *
     * @param keyss
     */
    private void refreshHistory(String keyss) {

        // Null or '#'-containing keys are ignored, since '#' ends each stored entry and would
        // split the key into several entries.
        if (keyss == null) return;
        if (keyss.contains("#")) return;
        // Stored form is each entry followed by '#', oldest first, e.g. "a#b#c#".
        String history = AppPreferences.getSearchHistory();
        // A new key is appended as the newest entry; an existing one is moved to the end. Example:
        // "a#b#c#" with key "b" becomes "#a#b#c#", then "#a#c#", then "a#c#", then "a#c#b#". An
        // empty key only redraws.
        if (keyss.length() > 0 && !history.contains(keyss + "#")) {
            history += keyss + "#";
        } else if (keyss.length() > 0 && history.contains(keyss + "#")) {
            // The key is matched literally as a whole entry, bounded by '#' on both sides, so a
            // longer entry that ends with the key is left intact.
            history = ("#" + history).replace("#" + keyss + "#", "#").substring(1) + keyss + "#";
        }
        // An empty history splits to one empty string and has no '#', so it takes the placeholder
        // branch.
        String[] dateStr = history.split("#");
        // Both checks must hold, because "".split("#") still yields an array of length 1.
        if (dateStr.length > 0 && history.contains("#")) {
            // 超过三行时丢弃最早的一条记录
            if (historyFlowLayout.getLine() > 3) {
                // Shifts every entry left by one, dropping the oldest: ["a","b","c"] becomes
                // ["b","c","c"].
                System.arraycopy(dateStr, 1, dateStr, 0, dateStr.length - 1);
                // Blanks the duplicated last slot, giving ["b","c",""]; blank slots are skipped
                // when drawing and saving.
                dateStr[dateStr.length - 1] = "";
            }
            // Every call rebuilds all history chips from scratch.
            historyFlowLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(30));
            int padding = CommonUtils.dip2px(11);
            layoutParams.rightMargin = CommonUtils.dip2px(12);
            layoutParams.topMargin = padding;
            // Walks from the end so the newest entry is drawn first.
            for (int i = dateStr.length - 1; i >= 0; i--) {
                final String key = dateStr[i];
                if (!TextUtils.isEmpty(key)) {
                    TextView textView = new TextView(this);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_333));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(padding, 0, padding, 0);
                    textView.setBackgroundResource(R.drawable.rectangle_666_15_line_fff);// 设置背景
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(key);
                    textView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // A chip tap fills the box without a suggestion request, moves that
                            // entry to newest and searches.
                            select = true;
                            et_search.setText(key);
                            et_search.setSelection(et_search.getText().length());
                            refreshHistory(key);
                            isAllowSpeekSearch = false;
                            loadSearchResult(false);
                        }
                    });
                    historyFlowLayout.addView(textView, layoutParams);
                }
            }
            // Saves the array without blank slots, so an entry dropped for overflow is also
            // removed from storage.
            String str = "";
            for (String s : dateStr) {
                if (s.length() > 0) {
                    str += s + "#";
                }
            }
            AppPreferences.setSearchHistory(str);
        } else {
            // Shows a placeholder when there is no history.
            historyFlowLayout.removeAllViews();
            TextView textView = new TextView(this);
            textView.setText("暂无搜索记录");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_999));
            textView.setGravity(Gravity.CENTER);
            int padding = CommonUtils.dip2px(13);
            textView.setPadding(padding, padding, padding, padding);
            historyFlowLayout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * 实现动画加入购物车
     */
    private int[] end = new int[2];

    /**
     * Adds a copy of the icon to root, moves it along a curve toward the cart while shrinking it
     * to 0.3 scale, and removes it when the animation ends.
     */
    private void animateAddToCart(ImageView ivAddToCart) {
        int[] start = new int[2];
        ivAddToCart.getLocationInWindow(start);
        final ImageView ivAnim = new ImageView(this);
        ivAnim.setImageDrawable(ivAddToCart.getDrawable());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ivAddToCart.getMeasuredWidth(), ivAddToCart.getMeasuredHeight());
        ivAnim.setLayoutParams(layoutParams);
        root.addView(ivAnim);

        // Start and end are converted from window coordinates to root-relative ones, because
        // translation is applied inside root.
        int x = start[0] - local_root_layout[0];
        int y = start[1] - local_root_layout[1];
        int endX = end[0] - local_root_layout[0];
        int endY = end[1] - local_root_layout[1];

        Path path = new Path();
        path.moveTo(x, y);
        // The control point sits halfway across at the target height, giving an arc; the end point
        // is moved up and left by a third of the icon height, so a 90 px icon stops 30 px short on
        // each axis.
        path.quadTo((x + endX) / 2, endY, endX - ivAddToCart.getMeasuredHeight() / 3, endY - ivAddToCart.getMeasuredHeight() / 3);
        pathMeasure = new PathMeasure(path, false);


        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivAnim, "scaleY", 1, 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivAnim, "scaleX", 1, 0.3f);
        // Animates distance along the path from 0 to its full length; getPosTan turns each
        // distance into an x,y position.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Reuses the shared tanPosition buffer rather than allocating one per frame.
                pathMeasure.getPosTan(value, tanPosition, null);
                ivAnim.setTranslationX(tanPosition[0]);
                ivAnim.setTranslationY(tanPosition[1]);
            }
        });
        // Linear timing makes the icon move along the curve at a constant speed.
        animSet.setInterpolator(new LinearInterpolator());
        //动画同时执行
        animSet.playTogether(scaleX, scaleY, valueAnimator);
        // Duration follows the root-relative start height in ms, clamped to 400–700: y = 520 gives
        // 520 ms, y = 150 gives 400 ms, y = 900 gives 700 ms.
        if (y > 700) {
            animSet.setDuration(700);
        } else if (y < 300) {
            animSet.setDuration(400);
        } else {
            animSet.setDuration(y);
        }

        animSet.start();
        // Added right after start; the end callback still fires because the animation ends on a
        // later frame.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the copy keeps finished animations from piling up in root.
                root.removeView(ivAnim); //动画结束后把动画执行是ImageView移除掉
            }
        });

    }

    private float[] tanPosition = new float[2];
    private View[] views = new View[4];

    /**
     * 根据索引切换布局
     *
     * @param index
     */
    private void showTab(int index) {
        // Exactly one of the four panels is visible; views must already be filled by initView.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(index == i ? View.VISIBLE : View.GONE);
        }

        // The empty panel is set up differently when the current text was typed rather than
        // chosen.
        if (isAutoInput) {
            reloadView.setNoAny(true);
        } else {
            reloadView.setNoAny(false);
        }
        // The results and empty panels show the back arrow; the suggestion and history panels show
        // the cancel text.
        if (index == 0 || index == 3) {
            backImage.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载 spu suggestions
     */
    private void loadSpuSuggestions(final String key) {
        // No failure handler is given here, so a failed request leaves the current panel as it is.
        HttpManager.httpPost2(CategorySearchActivity.this, ApiUrls.spuSearchUrl,
                "requestmodel", new String[][]{
                        {"plotarea_lng", AppPreferences.getLng()},
                        {"plotarea_lat", AppPreferences.getLat()},
                        {"goods_name", key},
                        {"marketId", markeIndextID},
                }, new OkHttpListener() {

                    @Override
                    public void onSuccess(int statusCode, String result) {
                        QCSSSPUBean spu = JSON.parseObject(result, QCSSSPUBean.class);
                        // The list is cleared first, so a non-matching reply also leaves no old
                        // suggestions behind.
                        if ("success".equals(spu.op_flag)) {
                            spuList.clear();
                            // Stale replies are dropped: if "ap" answers after the box already
                            // says "app", the keys differ and the empty panel is shown instead.
                            if (spu.objs.size() > 0 && key.equals(et_search.getText().toString().trim())) {
                                spuList.addAll(spu.objs);
                                showTab(1);
                            } else {
                                showTab(3);
                            }
                            spuAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResult(final boolean isResult) {
        // isResult is true only for a tap on a correction tag, which keeps the "recommended for
        // you" bar hidden for that follow-up search.
        reloadView.setVisibility(View.INVISIBLE);
        // Clears the voice-result flag so later typing fetches suggestions again.
        isChooseSW = false;
        // The dialog is dismissed in both onFail and onSuccess.
        final Dialog loading = CommonUtils.getLoading(this);
        // Sends the current box text with emoji converted by StringUtils, any voice shortText, and
        // sort fields built from searchType and si_type.
        HttpManager.httpPost2(this, ApiUrls.searchUrl, "requestmodel",
                new String[][]{
                        {"plotarea_lng", AppPreferences.getLng()},
                        {"plotarea_lat", AppPreferences.getLat()},
                        {"queryText", StringUtils.emoji2Unicode(et_search.getText().toString().trim())},
                        {"shortText", shortText},
                        {"orderBy", String.valueOf(searchType)},
                        {"orderType", si_type ? "0" : "1"},
                        {"marketId", markeIndextID}
                }, new OkHttpListener() {
                    @Override
                    public void onFail(int errorType, String msg) {
                        super.onFail(errorType, msg);
                        // On failure the retry panel is shown; its reload tap calls
                        // loadSearchResult(false).
                        if (loading != null) {
                            loading.dismiss();
                        }
                        showTab(3);

                        reloadView.showReload();
                    }

                    @Override
                    public void onSuccess(int statusCode, final String result) {
                        try {
                            // Dismissal sits in try/catch so a failure here cannot stop the list
                            // from being filled.
                            if (loading != null && loading.isShowing()) {
                                loading.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final QCSSShangPinBean quanchang = JSON.parseObject(result, QCSSShangPinBean.class);

                        // Replaces both lists before filling, so results from earlier searches
                        // never mix in.
                        if ("success".equals(quanchang.op_flag)) {
                            mDisLists.clear();
                            imgUrl.clear();
                            // Any preferred-section item or any market counts as a hit, even if
                            // its goods lists are empty.
                            if (quanchang.marketList.size() + quanchang.superiorList.size() > 0) {//搜索成功

                                // The correction bar appears only when the server returns
                                // alternative query texts.
                                if (quanchang.resultTextList == null || quanchang.resultTextList.size() == 0) {
                                    suggestLayout.setVisibility(View.GONE);
                                } else {
                                    StringBuffer text = new StringBuffer();
                                    for (String string : quanchang.resultTextList) {
                                        text.append(string + " ");
                                    }
                                    // Joins the alternatives with spaces, e.g. ["a","b"] gives "a
                                    // b", shown in quotes in red.
                                    String textresult = text.toString().trim();
                                    if (isResult) {
                                        suggestLayout.setVisibility(View.GONE);
                                    } else {
                                        suggestLayout.setVisibility(View.VISIBLE);
                                    }
                                    List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
                                    //第一条文本
                                    HashMap<String, Object> hashMap1 = new HashMap<>();
                                    hashMap1.put("string", "为您推荐 ");
                                    data.add(hashMap1);
                                    //第二条文本
                                    HashMap<String, Object> hashMap2 = new HashMap<>();
                                    hashMap2.put("string", "\"" + textresult + "\"");
                                    hashMap2.put("color", new Integer(Color.parseColor("#ff0033")));
                                    data.add(hashMap2);
                                    //第三条文本
                                    HashMap<String, Object> hashMap3 = new HashMap<>();
                                    hashMap3.put("string", " 的搜索结果");
                                    data.add(hashMap3);
                                    //显示要跟新的数据
                                    suggestInfoText.setText(SpannableUtils.getSpannableStringFromList(data));
                                    // Tags are shown only when there are at least two
                                    // alternatives; with one, the sentence alone shows it.
                                    if (quanchang.resultTextList != null && quanchang.resultTextList.size() < 2) {
                                        tagFL_sword.setVisibility(View.GONE);
                                    } else {
                                        tagFL_sword.setVisibility(View.VISIBLE);
                                    }
                                    tagFL_sword.setAdapter(new TagAdapter<String>(quanchang.resultTextList) {
                                        @Override
                                        public View getView(FlowLayout parent, int position, String t) {
                                            TextView mTextView = (TextView) View.inflate(CategorySearchActivity.this, R.layout.textview_tag_slim_single, null);
                                            mTextView.setText(t);
                                            return mTextView;
                                        }
                                    });
                                    // Tag taps drop shortText, record history and search with
                                    // isResult true; isAllowSpeekSearch is left as it was.
                                    tagFL_sword.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                        @Override
                                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                                            String keyword = quanchang.resultTextList.get(position);
                                            if (StringUtils.isBlank(keyword)) {
                                                return false;
                                            }
                                            shortText = null;
                                            et_search.setText(keyword);
                                            et_search.setSelection(keyword.length());
                                            String keyss = et_search.getText().toString().trim();
                                            if (keyss.length() > 0) {
                                                refreshHistory(keyss);
                                                // isResult true hides the correction bar for the
                                                // follow-up search.
                                                loadSearchResult(true);
                                            }
                                            return false;
                                        }
                                    });
                                }
                                if (quanchang.superiorList.size() > 0) {
                                    // Builds a header row for the preferred section with the fixed
                                    // label; it needs the outer bean instance quanchang because
                                    // MarketListBean is an inner class.
                                    QCSSShangPinBean.MarketListBean maBean = quanchang.new MarketListBean();
                                    maBean.marketName = "淘菜猫优选";
                                    mDisLists.add(maBean);
                                    imgUrl.add(maBean);
                                    mDisLists.addAll(quanchang.superiorList);
                                }

                                // Flattens groups into rows: each market header is followed by its
                                // goods, e.g. M1, g1, g2, M2, g3; the preferred section, if
                                // present, comes first.
                                for (QCSSShangPinBean.MarketListBean marketList : quanchang.marketList) {
                                    mDisLists.add(marketList);
                                    imgUrl.add(marketList);
                                    mDisLists.addAll(marketList.goodsList);
                                }

                                showTab(0);
                            } else {

                                showTab(3);
                                reloadView.showOhter();
                            }
                            // Notified in both the hit and no-hit cases, so an empty search also
                            // clears the old rows.
                            mAdapter.notifyDataSetChanged();
                            // Shows the header for the first group straight away, before any
                            // scroll event.
                            if (imgUrl.size() != 0) {
                                changeTitle(true, imgUrl.get(0).marketName);
                            }
                            // Each new search starts at the top of the list.
                            rv_display.getLayoutManager().scrollToPosition(0);
                        } else {
                            // A reply that is not a success shows the retry panel rather than the
                            // "nothing found" message.
                            showTab(3);
                            reloadView.showReload();
                        }
                    }
                });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        try {
            int totalScrollRange = appbarlayout.getTotalScrollRange();
            // The computed offsets are only printed; header changes come from the list scroll
            // listener.
            System.out.println(i);
            int abs = Math.abs(i);

        } catch (Exception e) {
            Log.e("eee", e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Recognised-speech parse text sent as shortText; typed and tag searches clear it.
     */
    private String shortText = null;     //语音输入要传的字段
    /**
     * True from a voice result until loadSearchResult starts, so the text watcher skips
     * suggestions in between.
     */
    private boolean isChooseSW = false;  //是否是选择的搜索結果
    /**
     * True only when the last text change was typed; showTab passes it to reloadView.setNoAny.
     */
    private boolean isAutoInput;   //是不是自动输入
    /**
     * Set just before a programmatic setText from a tap, and cleared by the text watcher on its
     * next change.
     */
    private boolean select = false;

    @Override
    public void changeTitle(boolean trueFalse, String userName) {
        // false hides the header; true shows it with userName as the title.
        if (trueFalse) {

            // The preferred-section labels use the fallback banner and slogan, with "" as the
            // layout so a tap opens MainWeexActivity.
            if (userName.equals("淘菜猫优选") || userName.equals("淘菜优品")) {
                imageChange(true, originalUrl, "", "真正好品质 只为最优的你", "");

            }
            // Every market with a matching name calls imageChange, so the last match decides the
            // header.
            for (int i = 0; i < imgUrl.size(); i++) {
                Log.i(className, "changeTitle: " + imgUrl.get(i).marketName + "-->" + userName);
                if (imgUrl.get(i).marketName.equals(userName)) {
                    // Badge priority for a match: isAsia gives "show", then isNewMarket gives
                    // "new", then a non-null image gives "old", else the fallback banner.
                    if (imgUrl.get(i).isAsia) {
                        imageChange(true, imgUrl.get(i).marketImgUrl, "show", imgUrl.get(i).deliveryInfo, imgUrl.get(i).marketId);
                    } else {
                        if (imgUrl.get(i).isNewMarket) {
                            imageChange(true, imgUrl.get(i).marketImgUrl, "new", imgUrl.get(i).deliveryInfo, imgUrl.get(i).marketId);
                        } else {
                            if (imgUrl.get(i).marketImgUrl != null) {
                                imageChange(true, imgUrl.get(i).marketImgUrl, "old", imgUrl.get(i).deliveryInfo, imgUrl.get(i).marketId);
                            } else {
                                imageChange(true, originalUrl, "", "真正好品质 只为最优的你", "");
                            }
                        }
                    }
                }
            }
            // The title is set after the image so it also shows when no market matched.
            ll_top.setVisibility(View.VISIBLE);
            TextView viewById = (TextView) ll_top.findViewById(R.id.tv_title);
            viewById.setText(userName);
        } else {
            // INVISIBLE keeps the header's height, so the list does not jump when it hides.
            ll_top.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void imageChange(boolean trueFalse, String imageUrl, String layout, String tvTag, final String marketArea) {
        // trueFalse false leaves the header as it is.
        if (trueFalse) {
            ll_top.setVisibility(View.VISIBLE);
            // "show" and "new" also set a badge image; "old" and other values leave iv_type
            // unchanged.
            if (layout.equals("show")) {
                TextView viewById = (TextView) ll_top.findViewById(R.id.tv_tag);
                viewById.setText(tvTag);
                ImageView iv_type = (ImageView) ll_top.findViewById(R.id.iv_type);
                iv_type.setImageResource(R.drawable.market_good);
                ImageView viewById1 = (ImageView) ll_top.findViewById(R.id.iv_shop);
                GlideUtils.LoadGlideBitmap(this, imageUrl, viewById1);
                ll_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CategorySearchActivity.this, QualityMarketCaishiActivity.class);
                        intent.putExtra("marketId", marketArea);
                        startActivity(intent);
                    }
                });
            } else if (layout.equals("new")) {
                // Same as "show" except for the badge drawable.
                TextView viewById = (TextView) ll_top.findViewById(R.id.tv_tag);
                viewById.setText(tvTag);
                ImageView viewById1 = (ImageView) ll_top.findViewById(R.id.iv_type);
                viewById1.setImageResource(R.drawable.market_new);
                ImageView viewById2 = (ImageView) ll_top.findViewById(R.id.iv_shop);
                GlideUtils.LoadGlideBitmap(this, imageUrl, viewById2);
                ll_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CategorySearchActivity.this, QualityMarketCaishiActivity.class);
                        intent.putExtra("marketId", marketArea);
                        startActivity(intent);
                    }
                });
            } else if (layout.equals("old")) {
                // Leaves iv_type as the last branch set it.
                TextView viewById = (TextView) ll_top.findViewById(R.id.tv_tag);
                viewById.setText(tvTag);
                ImageView viewById1 = (ImageView) ll_top.findViewById(R.id.iv_shop);
                GlideUtils.LoadGlideBitmap(this, imageUrl, viewById1);
                ll_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CategorySearchActivity.this, QualityMarketCaishiActivity.class);
                        intent.putExtra("marketId", marketArea);
                        startActivity(intent);
                    }
                });
            } else {
                // Used for the fallback banner; a tap opens MainWeexActivity without a market id.
                TextView viewById = (TextView) ll_top.findViewById(R.id.tv_tag);
                viewById.setText(tvTag);
                ImageView viewById1 = (ImageView) ll_top.findViewById(R.id.iv_shop);
                GlideUtils.LoadGlideBitmap(this, imageUrl, viewById1);
                ll_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CategorySearchActivity.this, MainWeexActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void setUserLogData() {
        // Sets the same logging fields that the voice onStart callback sets for this screen.
        pageId = "searchAll";
        Tag = isNeedUpLoadUserLog("searchAll");
        isLoading = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    /**
     * Registered on rl_parent in onResume but has no body.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }
}
