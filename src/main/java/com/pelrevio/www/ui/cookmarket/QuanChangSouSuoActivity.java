/*
 * Runs a store-wide goods search screen. The user can type, speak, or tap hot, history, suggestion
 * or tag entries, and the text box feeds two server calls: a suggestion (SPU) lookup while typing
 * and a full goods search on submit. Four panels in panelViews (results, suggestions, history,
 * empty/failure) are switched by setPanelState, which shows the chosen one and hides the rest. The
 * flags suppressNextSearch, isSearched and isFromWatcher let code that fills the box with setText
 * keep the text watcher from also firing a suggestion lookup. Results are flattened into dataList
 * as market header rows followed by their goods, and a scroll listener reads the first visible row
 * to keep the header title in step. Search terms persist as a '#'-terminated string in preferences
 * that addSearchHistory rebuilds into chip views.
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

import app.event.CountBean;
import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.ypy.eventbus.EventBus;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.GoodsNameAdapter;
import com.pelrevio.www.adapter.NewFoodAdapter;
import com.pelrevio.www.adapter.QcssRemenAdapter;
import com.pelrevio.www.bean.QCSSReMenBean;
import com.pelrevio.www.bean.QCSSSPUBean;
import com.pelrevio.www.bean.QCSSShangPinBean;
import com.pelrevio.www.bean.QCSSShangPinBean.MarketListBean;
import com.pelrevio.www.bean.QCSSShangPinBean.MarketListBean.GoodsListBean;
import com.pelrevio.www.bean.QCSSShangPinBean.SuperiorListBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.MyZHYFlowLayout;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.SpeechRecognitionView;
import com.pelrevio.www.view.animaView.SpeechVoiceView;
import com.pelrevio.www.view.decoration.ColorDividerDecoration;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.ObservableScrollView;
import com.pelrevio.www.widget.XListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//全场搜索页面
public class QuanChangSouSuoActivity extends BasicActivity implements View.OnClickListener, XListView.OnRefreshListener, XListView.OnLoadMoreListener, AppBarLayout.OnOffsetChangedListener, View.OnLayoutChangeListener {

    /**
     * Rewritten by changeTitle and imageChange as the result list scrolls, so it always names the
     * market of the first visible row.
     */
    private LinearLayout titleLayout;//顶部切换标题
    private FrameLayout contentFrame;
    private AppBarLayout appBarLayout;//顶部appbar
    private ImageView backView;//返回
    private ImageView clearView;//清除
    private TextView speechStateView;//语音搜索状态
    /**
     * Receives the layout-change listener in onResume; its bottom edge moving by more than
     * baseHeightDifference is read as the soft keyboard opening or closing.
     */
    private RelativeLayout parentLayout;//软键盘监听
    private LinearLayout descriptionLayout;//语音搜索提示布局
    private SpeechVoiceView speechVoiceView;//语音搜索进度
    private RelativeLayout resultLayout;//语音搜索结果展示
    private TagFlowLayout tagLayout;//关键字flowlayout
    private SpeechRecognitionView speechRecognitionView;//语音识别按钮
    private TextView suggestInfoView;//推荐
    private LinearLayout suggestLayout;//推荐文字的布局
    /**
     * Also stored as panelViews[3], so setPanelState(3) is what makes it visible.
     */
    private ReloadView reloadView;//展示加载空和失败的view

    private TextView cancelView;//取消
    private EditText searchEdit;//搜索框
    private MyZHYFlowLayout historyLayout;//搜索记录容器
    private RecyclerView hotRecycler;//热门搜索容器
    private RecyclerView spuRecycler;//SPU容器
    private RecyclerView shopRecycler;//具体商品容器
    private QcssRemenAdapter hotAdapter;//热门搜索adapter
    private GoodsNameAdapter spuAdapter;//SPU搜索adapter
    private NewFoodAdapter shopAdapter;//具体商品adapter

    /**
     * Sent as text in the orderBy field of every goods search request.
     */
    private int orderBy = 0;
    /**
     * Only element [0][1] is read in this code, to seed orderDesc.
     */
    private final boolean[][] ORDER_MATRIX = {{false, false}, {false, false}, {true, true}};
    /**
     * Mapped to the orderType request field: true sends "0" and false sends "1". The seed from
     * ORDER_MATRIX[0][1] is false, so the first search sends "1".
     */
    private boolean orderDesc = ORDER_MATRIX[0][1];
    //数据容器
    private ArrayList<QCSSReMenBean.ObjsBean> hotList;//热门数据容器
    private ArrayList<QCSSSPUBean.ObjsBean> spuList;//SPU数据容器
    /**
     * Mixes MarketListBean header rows with SuperiorListBean and GoodsListBean item rows. Each
     * header must come before its goods, because the scroll listener reads the first visible
     * position to pick the title.
     */
    private ArrayList<Object> dataList = new ArrayList<>();//具体商品容器，和adapater关联
    private String fromPage;//从哪个界面跳转过来
    /**
     * Holds only the header beans, in list order. changeTitle looks up the matching market here by
     * marketName.
     */
    private ArrayList<MarketListBean> marketList = new ArrayList<>();//市场列表，用于切换标题
    //传入数据
    private String searchGoodsName;//传入搜索关键字

    /**
     * Set from the speech callback and sent as shortText. The keyboard search action and tag
     * clicks reset it to null; the other search paths send whatever it still holds.
     */
    private String parseResultText;//语音搜索，语义接口分析结果
    /**
     * End point of the fly-to-cart path, in window coordinates.
     */
    private int[] cartLocation = new int[2];//加入购物车
    /**
     * Window position of rootLayout, refreshed in onWindowFocusChanged and subtracted from every
     * point in flyToCart so the path lies in rootLayout's coordinates.
     */
    private int[] windowLocation = new int[2];//加入购物车
    /**
     * Reused buffer that PathMeasure.getPosTan writes the current x and y into on each animation
     * frame.
     */
    private float[] tempPosition = new float[2];//加入购物车
    private RelativeLayout rootLayout;//加入购物车的布局
    private PathMeasure pathMeasure;//加入购物车

    /**
     * Returned from the list's touch listener, so while it is true every touch is consumed and the
     * list cannot scroll.
     */
    private boolean touchBlocked = false;//为true时拦截shopRecycler的触摸事件
    /**
     * Index 0 is the results layout, 1 the SPU list, 2 the history scroll view and 3 the reload
     * view. setPanelState relies on this order.
     */
    private View[] panelViews = new View[4];//搜索结果、SPU、搜索历史、加载失败四个面板
    /**
     * Consumed by the text watcher: the next non-empty text change clears it and skips the SPU
     * lookup once.
     */
    private boolean suppressNextSearch = false;//防止在热门搜索条目和SPU的条目点击后textview有变化，又开始调用SPU list接口的bool
    /**
     * Forced to an empty string when blank, so every request map carries a string for marketId.
     */
    String qualityMarketId2 = "";//传入marketId，用于筛选商品
    private String TuJianUrl = "https://static.example/website_images/ypbanner.jpg";
    /**
     * Decides whether scrolling up, the keyboard closing or updateSpeechVisibility may show the
     * voice button. Taps on hot, SPU or history entries set it false, and speech results and the
     * clear button set it true.
     */
    private boolean showSpeechView = true;//是否显示语音button
    /**
     * Set before speech text is written into the box so afterTextChanged returns early.
     * requestSearchResult clears it, so typing afterwards starts suggestions again.
     */
    private boolean isSearched = false;//语音结果写入搜索框时为true，避免触发联想
    /**
     * True only after the text watcher has just started an SPU lookup; setPanelState passes it to
     * reloadView.setNoAny.
     */
    private boolean isFromWatcher = false;
    //handler
    Handler mHanderHanddle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //语音识别消息handler
                case 30001:
                    resultLayout.setVisibility(View.GONE);
                    break;
                //隐藏识别结果
                case 30002:
                    resultLayout.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });
    /**
     * Display height in pixels, read once in initView.
     */
    private int heightDifference = 0;//屏幕高
    /**
     * For example, a height of 1920 gives 640, so the root layout must shrink or grow by more than
     * 640 px to count as the keyboard opening or closing.
     */
    private int baseHeightDifference = 0;//判断软键盘弹出的阈值，屏幕高的三分之一


    /**
     * Looks up patrName in marketList and picks the header style from the first matching flag:
     * isAsia gives "show", isNewMarket gives "new", a non-null image URL gives "old", and
     * otherwise the default banner with a fixed slogan. patrName must be non-null because equals
     * is called on it; the hide path receives "".
     */
    @Override
    public void changeTitle(boolean show, String patrName) {
        if (show) {
            // The superior-goods group title, and one other fixed name, get the default banner
            // before the loop. A market entry with the same name would then override it.
            if(patrName.equals("淘菜猫优选")|| patrName.equals("淘菜优品")){
                imageChange(true, TuJianUrl, "", "真正好品质 只为最优的你", "");
            }
            // The loop has no break, so every entry with an equal name calls imageChange and the
            // last match decides what is shown.
            for (int i = 0; i < marketList.size(); i++) {
                Log.i(className, "changeTitle: " + marketList.get(i).marketName + "-->" + patrName);
                if (marketList.get(i).marketName.equals(patrName)) {
                    if (marketList.get(i).isAsia) {
                        imageChange(true, marketList.get(i).marketImgUrl, "show", marketList.get(i).deliveryInfo, marketList.get(i).marketId);
                    } else if (marketList.get(i).isNewMarket) {
                        imageChange(true, marketList.get(i).marketImgUrl, "new", marketList.get(i).deliveryInfo, marketList.get(i).marketId);
                    } else if (marketList.get(i).marketImgUrl != null) {
                        imageChange(true, marketList.get(i).marketImgUrl, "old", marketList.get(i).deliveryInfo, marketList.get(i).marketId);
                    } else {
                        imageChange(true, TuJianUrl, "", "真正好品质 只为最优的你", "");
                    }
                }
            }
            titleLayout.setVisibility(View.VISIBLE);
            ((TextView) titleLayout.findViewById(R.id.tv_title)).setText(patrName);

        } else {
            // INVISIBLE rather than GONE keeps the header's space, so hiding the title does not
            // shift the content below it.
            titleLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts on the history panel; addSearchHistory("") adds nothing and only redraws the saved
     * chips. Hot terms are then fetched.
     */
    @Override
    public void fillData() {
        setPanelState(2);
        addSearchHistory("");
        loadHotSearch();
    }

    /**
     * fresh selects the header variant. "show" and "new" also set the badge image, while "old"
     * leaves whichever badge an earlier call set. Any other value routes a tap to MainWeexActivity
     * instead of the market page. The click listener is replaced on each call and captures this
     * call's marketId. When showOrNo is false nothing changes, and fresh must be non-null.
     */
    @Override
    public void imageChange(boolean showOrNo, String imgUrl, String fresh, String infoStr, String marketId) {
        if (showOrNo) {
            titleLayout.setVisibility(View.VISIBLE);
            if (fresh.equals("show")) {
                ((TextView) titleLayout.findViewById(R.id.tv_tag)).setText(infoStr);
                ((ImageView) titleLayout.findViewById(R.id.iv_type)).setImageResource(R.drawable.market_good);
                GlideUtils.LoadGlideBitmap(QuanChangSouSuoActivity.this, imgUrl, (ImageView) titleLayout.findViewById(R.id.iv_shop));
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuanChangSouSuoActivity.this, QualityMarketCaishiActivity.class);
                        intent.putExtra("marketId", marketId);
                        startActivity(intent);
                    }
                });
            } else if (fresh.equals("new")) {
                ((TextView) titleLayout.findViewById(R.id.tv_tag)).setText(infoStr);
                ((ImageView) titleLayout.findViewById(R.id.iv_type)).setImageResource(R.drawable.market_new);
                GlideUtils.LoadGlideBitmap(QuanChangSouSuoActivity.this, imgUrl, (ImageView) titleLayout.findViewById(R.id.iv_shop));
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuanChangSouSuoActivity.this, QualityMarketCaishiActivity.class);
                        intent.putExtra("marketId", marketId);
                        startActivity(intent);
                    }
                });
            } else if (fresh.equals("old")) {
                ((TextView) titleLayout.findViewById(R.id.tv_tag)).setText(infoStr);
                GlideUtils.LoadGlideBitmap(QuanChangSouSuoActivity.this, imgUrl, (ImageView) titleLayout.findViewById(R.id.iv_shop));
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuanChangSouSuoActivity.this, QualityMarketCaishiActivity.class);
                        intent.putExtra("marketId", marketId);
                        startActivity(intent);
                    }
                });
            } else {
                ((TextView) titleLayout.findViewById(R.id.tv_tag)).setText(infoStr);
                GlideUtils.LoadGlideBitmap(QuanChangSouSuoActivity.this, imgUrl, (ImageView) titleLayout.findViewById(R.id.iv_shop));
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuanChangSouSuoActivity.this, MainWeexActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * Reads the intent extras, measures the keyboard threshold, binds views and wires the speech
     * callbacks, panel scroll handlers and the three adapters. The EventBus registration here is
     * paired with unregister in onDestroy.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_quan_chang_sou_suo);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            qualityMarketId2 = getIntent().getStringExtra("qualityMarketId");
            searchGoodsName = getIntent().getStringExtra("searchGoodsName");
            fromPage = getIntent().getStringExtra("from");
            if (StringUtils.isEmpty(qualityMarketId2)) qualityMarketId2 = "";
        }
        clearView = (ImageView) findViewById(R.id.iv_qcssac_qingchu);
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        resultLayout = ((RelativeLayout) findViewById(R.id.rl_result));
        resultLayout.setVisibility(View.GONE);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        heightDifference = this.getWindowManager().getDefaultDisplay().getHeight();
        // Integer division: a 2000 px display gives a threshold of 666.
        baseHeightDifference = heightDifference / 3;

        descriptionLayout = ((LinearLayout) findViewById(R.id.ll_decription));
        speechVoiceView = ((SpeechVoiceView) findViewById(R.id.speechVoiceView));
        appBarLayout = (AppBarLayout) findViewById(R.id.abl_shop_title);
        appBarLayout.addOnOffsetChangedListener(this);
        speechStateView = ((TextView) findViewById(R.id.tv_speechState));

        TextView textView = ((TextView) findViewById(R.id.tv_tips));
        suggestLayout = ((LinearLayout) findViewById(R.id.ll_suggest));
        suggestInfoView = ((TextView) findViewById(R.id.tv_suggest_info));
        tagLayout = ((TagFlowLayout) findViewById(R.id.tagFL_sword));
        speechRecognitionView = ((SpeechRecognitionView) findViewById(R.id.speechRecognitionView));
        // The recognizer calls onStart when capture begins, then onVolume and onScroll while
        // listening, and one of onStop, onShortSpeech, onCancel or onResult when it ends. The
        // overlay views are toggled to match each stage.
        speechRecognitionView.setSpeechRecognitionViewCallBack(new SpeechRecognitionView.SpeechRecognitionCallback() {

            @Override
            public void onCancel() {
                //语音识别已取消
                speechVoiceView.setVisibility(View.GONE);
                speechStateView.setText("语音搜索已取消");
                descriptionLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                speechVoiceView.setState(true);
            }

            @Override
            public void onResult(String result, String resultStr) {
                resultLayout.setVisibility(View.VISIBLE);

                speechStateView.setText(StringUtils.isBlank(result) ? "" : result);
                descriptionLayout.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 30002;
                msg.obj = result;
                parseResultText = resultStr;
                Logger.e("yuying", result);
                Logger.e("yuyingparseResultStr", resultStr);
                if (!StringUtils.isBlank(result)) {
                    // Set before setText so afterTextChanged returns early instead of requesting
                    // suggestions for text that is searched straight away.
                    isSearched = true;
                    isFromWatcher = false;
                    searchEdit.setText(result);
                    searchEdit.setSelection(result.length());
                    String text = searchEdit.getText().toString().trim();
                    // Guards against text that is empty once trimmed; only then is the term saved
                    // to history and searched.
                    if (text.length() > 0) {
                        addSearchHistory(text);
                        showSpeechView = true;
                        requestSearchResult(false);
                    }
                }
                mHanderHanddle.sendMessageDelayed(msg, 1600);
            }

            @Override
            public void onScroll(boolean cancel) {
                speechVoiceView.setState(cancel);

            }

            @Override
            public void onShortSpeech() {
                //语音时间过短
                speechVoiceView.setVisibility(View.GONE);
                speechStateView.setText("未能识别");
                descriptionLayout.setVisibility(View.VISIBLE);
                mHanderHanddle.sendEmptyMessageDelayed(30001, 1500);
            }

            @Override
            public void onStart() {
                //语音识别已开始
                resultLayout.setVisibility(View.VISIBLE);
                speechVoiceView.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);
                // Repeats the page setup from setUserLogData, then reports a voice-search
                // behaviour event with flags looked up for that event type.
                pageId = "searchAll";
                pageTitle = getPageName(pageId);
                isLoading = isNeedUpLoadUserLog(pageId);
                hasLoggedUser = isAtOnce(pageId);
                postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_VoiceSearch), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_VoiceSearch), pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_VoiceSearch, app.userBehavior.voiceSearch, "", "");

            }

            @Override
            public void onStop() {
                //语音已停止
                speechVoiceView.setVisibility(View.GONE);
                speechStateView.setText("语音识别中...");
                descriptionLayout.setVisibility(View.VISIBLE);
                mHanderHanddle.sendEmptyMessageDelayed(30001, 1500);
            }

            @Override
            public void onVolume(int volume) {
                //语音音量
                speechVoiceView.refreshView(volume);
            }

        });
        // A tap on the content area outside the panels closes the keyboard.
        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        backView = (ImageView) findViewById(R.id.iv_qcssact_fanhui);//返回
        rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);//根容器
        shopRecycler = (RecyclerView) findViewById(R.id.rv_view);//具体商品容器
        reloadView = (ReloadView) findViewById(R.id.rv_qcssact_reload);//加载失败时显示容器
        searchEdit = (EditText) findViewById(R.id.et_qcssact_sousuokuang);//搜索框
        if (!StringUtils.isBlank(searchGoodsName)) {
            searchEdit.setText(searchGoodsName);
        }
        spuRecycler = (RecyclerView) findViewById(R.id.rv_qcssact_spu);//SPU RecyclerView框
        cancelView = (TextView) findViewById(R.id.tv_qcssact_quxiao);
        historyLayout = (MyZHYFlowLayout) findViewById(R.id.fl_qcssact_fl);//搜索历史
        hotRecycler = (RecyclerView) findViewById(R.id.rv_qcssact_remen);//热门搜索

        // Touching the results panel, scrolling the SPU list and scrolling the history view all
        // close the keyboard. The touch handler returns false so the touch still reaches the
        // views.
        panelViews[0] = findViewById(R.id.ll_qcssact_sousuojieguo);
        panelViews[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });
        panelViews[1] = spuRecycler;
        spuRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }
        });
        panelViews[2] = findViewById(R.id.ll_qcssact_sousuolishi);
        ((ObservableScrollView) panelViews[2]).setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                hideKeyboard();
            }
        });
        panelViews[3] = findViewById(R.id.rv_qcssact_reload);

        titleLayout = (LinearLayout) findViewById(R.id.ll_item_root);
        titleLayout.setVisibility(View.INVISIBLE);
        // Supplies the default image and the "nothing found" message used when reloadView shows
        // the empty state.
        reloadView.setOhterData(ReloadView.defaultImageRes, new String[]{null, null, "没有找到您要的信息", null});
        shopAdapter = new NewFoodAdapter(this, dataList);
        shopRecycler.setLayoutManager(new LinearLayoutManager(this));
        shopRecycler.setAdapter(shopAdapter);
        // Tells the goods adapter which page opened this screen, using the "from" extra.
        shopAdapter.setFromWhere(fromPage);

        shopRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int delTaDis;//语音按钮显隐的滑动阈值

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
                    int lastItem = linearManager.findLastVisibleItemPosition();
                    int firstItem = linearManager.findFirstVisibleItemPosition();
                    // The type of the first visible row picks the title. A header gives its
                    // marketName, a goods row its market_name, a superior row the fixed group
                    // title, and anything else hides the header. For example, when the first
                    // visible row is the third goods item under market M, the header shows M.
                    Object obj = QuanChangSouSuoActivity.this.dataList.get(firstItem);
                    if (obj instanceof MarketListBean) {
                        MarketListBean bean = (MarketListBean) obj;
                        changeTitle(true, bean.marketName);
                    } else if (obj instanceof GoodsListBean) {
                        GoodsListBean bean = (GoodsListBean) obj;
                        changeTitle(true, bean.market_name);
                    } else if (obj instanceof SuperiorListBean) {
                        SuperiorListBean bean = (SuperiorListBean) obj;
                        changeTitle(true, "淘菜猫优选");
                    } else {
                        changeTitle(false, "");
                    }
                }
                // Scrolling up (negative dy) shows the voice button only while showSpeechView is
                // true; any scroll down hides it.
                if (Math.abs(dy) > delTaDis) {
                    if (dy < 0 && showSpeechView) speechRecognitionView.setVisibility(View.VISIBLE);
                    else speechRecognitionView.setVisibility(View.GONE);
                }
            }
        });


        // Hot terms lie in one horizontal row.
        hotRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hotList = new ArrayList<>();
        hotAdapter = new QcssRemenAdapter(this, hotList, new OkListener<QcssRemenAdapter, Integer>() {
            @Override
            public void clickOk(QcssRemenAdapter object, Integer position) {
                // The flag is set before setText so the watcher uses it up and skips the SPU
                // lookup. The tapped term is then saved and searched directly, with the voice
                // button hidden.
                suppressNextSearch = true;
                String removeText = hotList.get(position).spuName;
                searchEdit.setText(removeText);
                searchEdit.setSelection(searchEdit.getText().length());
                addSearchHistory(removeText);
                showSpeechView = false;
                requestSearchResult(false);
            }
        });
        hotRecycler.setAdapter(hotAdapter);

        spuList = new ArrayList<>();
        spuAdapter = new GoodsNameAdapter(this, spuList, new OkListener<GoodsNameAdapter, Integer>() {
            @Override
            public void clickOk(GoodsNameAdapter object, Integer position) {
                // Same sequence as a hot-term tap, using the suggestion's goodsName.
                suppressNextSearch = true;
                String removeText = spuList.get(position).goodsName;
                searchEdit.setText(removeText);
                searchEdit.setSelection(searchEdit.getText().length());
                addSearchHistory(removeText);
                showSpeechView = false;
                requestSearchResult(false);
            }
        });
        spuRecycler.setAdapter(spuAdapter);
        spuRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Separates SPU rows with 1-unit dividers in the given colour.
        spuRecycler.addItemDecoration(new ColorDividerDecoration(R.color.c_time0113_f0f0f0, 1));

    }

    /**
     * Clicks within 400 ms of the previous one are dropped. Clearing the box lets the watcher
     * return to the history panel and hide the clear icon, and the keyboard is then requested for
     * the box.
     */
    @Override
    public void onClick(View v) {
        if (v == null || CommonUtils.isFastClick(400)) return;
        switch (v.getId()) {
            case R.id.iv_qcssac_qingchu://清除文字框按钮
                searchEdit.setText("");
                reloadView.reset();

                showSpeechView = true;
                updateSpeechVisibility();
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.showSoftInput(searchEdit, 0);
                break;
            case R.id.iv_qcssac_shanchu:
                // Wiping the stored string makes the redraw fall into the "no records" placeholder
                // branch, since an empty string contains no '#'.
                AppPreferences.setSearchHistory("");
                addSearchHistory("");
                break;
            case R.id.tv_qcssact_quxiao://取消
                // initApp runs before finish, as it also does when the search box loses focus.
                initApp();
                finish();
                break;
            case R.id.iv_qcssact_fanhui:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Example with a 1920 px screen (threshold 640): the bottom dropping from 1800 to 1000 is a
     * change of 800, so the keyboard counts as open, the voice button is shown and
     * setTouMing(false) is called. A rise of the same size counts as closed, which calls
     * setTouMing(true) and hides the button unless showSpeechView is true. Zero bottoms are
     * skipped so the first layout pass is ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //根据布局的高度变化来判断
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > baseHeightDifference) {
            speechRecognitionView.setVisibility(View.VISIBLE);
            speechRecognitionView.setTouMing(false);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > baseHeightDifference) {
            if (!showSpeechView) speechRecognitionView.setVisibility(View.GONE);
            speechRecognitionView.setTouMing(true);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        try {
            int num = appBarLayout.getTotalScrollRange();
            System.out.println(verticalOffset);
            int n = Math.abs(verticalOffset);
        } catch (Exception e) {
            Log.e("eee", e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard detection begins only once the listener is attached here, when the activity
        // resumes.
        parentLayout.addOnLayoutChangeListener(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Keeps windowLocation current so flyToCart can turn window coordinates into rootLayout
        // coordinates.
        rootLayout.getLocationInWindow(windowLocation);
    }

    @Override
    public void setListener() {
        clearView.setOnClickListener(this);
        reloadView.setOnReloadClickListener(this);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        findViewById(R.id.iv_qcssac_shanchu).setOnClickListener(this);
        // A reload tap repeats the goods search with the current box text and parseResultText.
        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSearchResult(false);
            }
        });
        // While getLine() reports more than 3 lines, each layout pass calls addSearchHistory("").
        // That call drops the oldest entry and triggers another layout, so entries go one at a
        // time until the chips fit in three lines.
        historyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (historyLayout.getLine() > 3) {
                    addSearchHistory("");
                }
            }
        });
        // A goods row's add-to-cart tap starts the flying-image animation from the tapped
        // ImageView.
        shopAdapter.setOnAddClickListener(new OkListener<NewFoodAdapter, ImageView>() {
            @Override
            public void clickOk(NewFoodAdapter object, ImageView image) {
                flyToCart(image);
            }
        });
        shopRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
        // Gaining focus with an empty box shows the history panel and hides the back button; with
        // text already present nothing changes. Losing focus calls initApp.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (searchEdit.getText().length() == 0) {
                        setPanelState(2);
                        backView.setVisibility(View.GONE);
                    } else {
                        if (isSearched) return;
                    }
                } else {
                    initApp();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isFromWatcher = false;
                if (s.length() == 0) {
                    clearView.setVisibility(View.INVISIBLE);
                    setPanelState(2);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                    if (suppressNextSearch) suppressNextSearch = false;
                    else {
                        if (isSearched) return;
                        isFromWatcher = true;
                        requestSpuList(s.toString().trim());
                    }
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the search key code and the IME search action. Text that is blank
                // after trimming is ignored, and the event is consumed in every case.
                if (actionId == KeyEvent.KEYCODE_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchEdit.getText().toString().trim();
                    if (text.length() > 0) {
                        addSearchHistory(text);
                        // A typed search hides the voice button and drops any earlier speech
                        // parse, so shortText is sent as null.
                        showSpeechView = false;
                        isFromWatcher = false;
                        parseResultText = null;
                        requestSearchResult(false);
                    }
                }
                return true;
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == 84) {
                    String text = searchEdit.getText().toString().trim();
                    if (text.length() > 0) {
                        addSearchHistory(text);
                        showSpeechView = false;
                        requestSearchResult(false);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void setUserLogData() {
        pageId = "searchAll";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    @Override
    protected String getPageIdentifier() {
        // Fixed page identifier reported to the base class.
        return "全场搜索";
    }

    /**
     * Empty handler. It gives the object registered in initView an onEvent method, which this
     * EventBus looks for when register is called.
     */
    public void onEvent(CountBean event) {

    }

    //加载热门搜索内容
    private void loadHotSearch() {
        // Sends the stored location and marketId. On success the hot list is replaced in place so
        // the adapter's reference stays valid. Errors are ignored, leaving the previous list on
        // screen.
        Map<String, Object> map = new HashMap<>();
        map.put("plotarea_lat", AppPreferences.getLat());
        map.put("plotarea_lng", AppPreferences.getLng());
        map.put("marketId", qualityMarketId2);
        OkHttpManager.getInstance(this).post(ApiUrls.URL_HOT_SEARCH, map, new OkHttpManager.ResultCallback<QCSSReMenBean>() {
            @Override
            public void onResponse(QCSSReMenBean response) {
                if ("success".equals(response.op_flag)) {
                    hotList.clear();
                    hotList.addAll(response.objs);
                    hotAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


    /**
     * 语音提示的可显隐
     */
    private void updateSpeechVisibility() {
        // Applies showSpeechView directly: VISIBLE when true, GONE when false.
        if (showSpeechView) speechRecognitionView.setVisibility(View.VISIBLE);
        else speechRecognitionView.setVisibility(View.GONE);
    }

    //增加所有搜索的历史记录
    private void addSearchHistory(final String text) {

        // History is stored oldest first, each term ending in '#', e.g. "a#b#". Terms containing
        // '#' are refused because they would split into separate entries. A new term is appended:
        // "c" gives "a#b#c#". A repeated term moves to the end: "a" turns "a#b#" into "#b#" after
        // the replace, then "b#a#". An empty term only redraws.
        if (text == null) return;
        if (text.contains("#")) return;
        String newText = AppPreferences.getSearchHistory();
        if (text.length() > 0 && !newText.contains(text + "#")) {
            newText += text + "#";
        } else if (text.length() > 0 && newText.contains(text + "#")) {
            // The term is matched as a whole entry, bounded by '#' on both sides, so a longer
            // entry that ends with the term is left intact.
            newText = ("#" + newText).replace("#" + text + "#", "#").substring(1) + text + "#";
        }
        // An empty store splits to [""] and contains no '#', so it falls to the placeholder branch
        // below.
        final String[] array = newText.split("#");
        if (array.length > 0 && newText.contains("#")) {
            // When the flow already wraps past three lines, the array shifts left one slot, which
            // drops the oldest term. The freed last slot is set to "" so it is skipped when
            // drawing and saving.
            if (historyLayout.getLine() > 3) {
                System.arraycopy(array, 1, array, 0, array.length - 1);
                array[array.length - 1] = "";
            }
            historyLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(30));
            final int dp11 = CommonUtils.dip2px(11);
            params.rightMargin = CommonUtils.dip2px(12);
            params.topMargin = dp11;
            // Walks from the end so the newest term is drawn first.
            for (int i = array.length - 1; i >= 0; i--) {
                final String str = array[i];
                if (!TextUtils.isEmpty(str)) {
                    TextView tv = new TextView(this);
                    tv.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_333));
                    tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(dp11, 0, dp11, 0);
                    tv.setBackgroundResource(R.drawable.rectangle_666_15_line_fff);
                    tv.setSingleLine();
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setText(str);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refills the box with this chip's term, suppresses the watcher lookup
                            // and runs the search with the voice button hidden.
                            suppressNextSearch = true;
                            searchEdit.setText(str);
                            searchEdit.setSelection(searchEdit.getText().length());
                            addSearchHistory(text);
                            showSpeechView = false;
                            requestSearchResult(false);
                        }
                    });
                    historyLayout.addView(tv, params);
                }
            }
            String save = "";
            // Rebuilds the stored string from non-empty entries only: ["b","a",""] is saved as
            // "b#a#".
            for (String s : array) if (s.length() > 0) save += s + "#";
            AppPreferences.setSearchHistory(save);

        } else {
            historyLayout.removeAllViews();
            TextView tv = new TextView(this);
            tv.setText("暂无搜索记录");
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_999));
            tv.setGravity(Gravity.CENTER);
            int dp13 = CommonUtils.dip2px(13);
            tv.setPadding(dp13, dp13, dp13, dp13);
            historyLayout.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    //加入购物车
    private void flyToCart(ImageView image) {
        // Copies the tapped image into a new view on rootLayout and moves it along a curve toward
        // cartLocation while it shrinks to 30%. The copy is removed when the animation ends.
        final ImageView fly = image;
        final int[] startLocation = new int[2];
        fly.getLocationInWindow(startLocation);
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(fly.getDrawable());
        goods.setLayoutParams(new RelativeLayout.LayoutParams(fly.getMeasuredWidth(), fly.getMeasuredHeight()));
        rootLayout.addView(goods);
        // All points are made relative to rootLayout by subtracting its window position.
        int start_x = startLocation[0] - windowLocation[0];
        int start_y = startLocation[1] - windowLocation[1];
        int end_x = cartLocation[0] - windowLocation[0];
        int end_y = cartLocation[1] - windowLocation[1];
        Path path = new Path();
        path.moveTo(start_x, start_y);
        // The control point has the midpoint x and the end's y, and the curve ends one third of
        // the image height up and left of the cart. Example: start (100,800), end (600,50), height
        // 90 gives control (350,50) and end point (570,20).
        path.quadTo((start_x + end_x) / 2, end_y, end_x - fly.getMeasuredHeight() / 3, end_y - fly.getMeasuredHeight() / 3);
        pathMeasure = new PathMeasure(path, false);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator r0 = ObjectAnimator.ofFloat(goods, "scaleY", 1f, 0.3f);
        ObjectAnimator r1 = ObjectAnimator.ofFloat(goods, "scaleX", 1f, 0.3f);
        // Animates the distance along the path from 0 to its full length; each frame maps that
        // distance to x and y through getPosTan.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, tempPosition, null);
                goods.setTranslationX(tempPosition[0]);
                goods.setTranslationY(tempPosition[1]);
            }
        });
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(r0, r1, valueAnimator);
        // The start y in pixels doubles as the duration in ms, clamped to 400–700: y 500 gives 500
        // ms, y 900 gives 700 ms, y 120 gives 400 ms.
        if (start_y > 700) set.setDuration(700);
        else if (start_y < 300) set.setDuration(400);
        else set.setDuration(start_y);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.removeView(goods);
            }
        });
    }

    //设置panelview的显隐状态
    private void setPanelState(int panelIndex) {
        // For example, setPanelState(1) shows only the SPU list. The results (0) and failure (3)
        // panels show the back button and hide cancel; the other two do the reverse.
        for (int i = 0; i < panelViews.length; i++)
            panelViews[i].setVisibility(panelIndex == i ? View.VISIBLE : View.GONE);
        // reloadView.setNoAny is told whether this panel switch came from a watcher-started
        // suggestion lookup.
        if (isFromWatcher) reloadView.setNoAny(true);
        else reloadView.setNoAny(false);
        if (panelIndex == 0 || panelIndex == 3) {
            backView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    //联想关键字
    private void requestSpuList(final String goodsName) {
        // Sends the location, the typed text and marketId. A matching reply with entries shows the
        // suggestion panel, and an empty reply shows panel 3 instead.
        HttpManager.httpPost2(this, ApiUrls.URL_SPU_LIST, "requestmodel", new String[][]{{"plotarea_lng", AppPreferences.getLng()}, {"plotarea_lat", AppPreferences.getLat()}, {"goods_name", goodsName}, {"marketId", qualityMarketId2}}, new OkHttpListener() {
            @Override
            public void onSuccess(int id, String data) {
                QCSSSPUBean bean = JSON.parseObject(data, QCSSSPUBean.class);
                // An answer whose query no longer matches the current box text is dropped, so a
                // slow reply to an earlier keystroke cannot replace newer suggestions or panels.
                if ("success".equals(bean.op_flag) && goodsName.equals(searchEdit.getText().toString().trim())) {//忽略与当前输入不一致的返回
                    spuList.clear();
                    if (bean.objs.size() > 0) {
                        spuList.addAll(bean.objs);
                        setPanelState(1);
                    } else {
                        setPanelState(3);
                    }
                    spuAdapter.notifyDataSetChanged();
                }

            }

        });

    }

    //请求搜索结果
    private void requestSearchResult(final boolean isOneResult) {
        // isOneResult is true only for a tag tap and hides the "recommended" banner. Clearing
        // isSearched lets later typing start suggestions again. A loading dialog is dismissed in
        // both callbacks.
        reloadView.setVisibility(View.INVISIBLE);
        updateSpeechVisibility();
        isSearched = false;
        final Dialog dialog = CommonUtils.getLoading(this);
        // The query text is trimmed and passed through emoji2Unicode. Sort order comes from
        // orderBy and orderDesc, and shortText carries any speech parse.
        HttpManager.httpPost2(this, ApiUrls.URL_SEARCH_GOODS, "requestmodel", new String[][]{{"plotarea_lng", AppPreferences.getLng()}, {"plotarea_lat", AppPreferences.getLat()}, {"queryText", StringUtils.emoji2Unicode(searchEdit.getText().toString().trim())}, {"shortText", parseResultText}, {"orderBy", String.valueOf(orderBy)}, {"orderType", orderDesc ? "0" : "1"}, {"marketId", qualityMarketId2}},new OkHttpListener() {
            @Override
            public void onSuccess(int id, String data) {
                try {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                QCSSShangPinBean bean = JSON.parseObject(data, QCSSShangPinBean.class);
                if ("success".equals(bean.op_flag)) {
                    //请求成功
                    dataList.clear();
                    marketList.clear();
                    // Either superior goods or any market counts as a hit; only when both are
                    // empty does the empty-state panel show.
                    if (bean.marketList.size() + bean.superiorList.size() > 0) {
                        //如果可以获取联想关键字
                        if (bean.resultTextList != null && bean.resultTextList.size() != 0) {
                            StringBuffer sb1 = new StringBuffer();
                            for (String str : bean.resultTextList) {
                                // Terms are joined with spaces: ["apple","pear"] becomes "apple
                                // pear", shown in quotes in red between the two fixed phrases.
                                sb1.append(str + " ");
                            }
                            String totalString = sb1.toString().trim();
                            if (isOneResult) suggestLayout.setVisibility(View.GONE);
                            else suggestLayout.setVisibility(View.VISIBLE);
                            List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                            HashMap<String, Object> map0 = new HashMap<String, Object>();
                            map0.put("string", "为您推荐 ");
                            list.add(map0);
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("string", "\"" + totalString + "\"");
                            map1.put("color", new Integer(Color.parseColor("#ff0033")));
                            list.add(map1);
                            HashMap<String, Object> map2 = new HashMap<String, Object>();
                            map2.put("string", " 的搜索结果");
                            list.add(map2);
                            suggestInfoView.setText(SpannableUtils.getSpannableStringFromList(list));
                            // Tag chips appear only when there are at least two terms, since a
                            // single term is already in the banner.
                            if (bean.resultTextList != null && bean.resultTextList.size() < 2) tagLayout.setVisibility(View.GONE);
                            else tagLayout.setVisibility(View.VISIBLE);
                            tagLayout.setAdapter(new TagAdapter<String>(bean.resultTextList) {

                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView textView = (TextView) View.inflate(QuanChangSouSuoActivity.this, R.layout.textview_tag_slim_single, null);
                                    textView.setText(s);
                                    return textView;
                                }
                            });
                            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    // A tag tap drops the speech parse, writes the tag into the
                                    // box, saves it to history and searches again with the banner
                                    // hidden.
                                    String tagText = bean.resultTextList.get(position);
                                    if (!StringUtils.isBlank(tagText)) {
                                        parseResultText = null;
                                        searchEdit.setText(tagText);
                                        searchEdit.setSelection(tagText.length());
                                        final String text = searchEdit.getText().toString().trim();
                                        if (text.length() > 0) {
                                            addSearchHistory(text);
                                            requestSearchResult(true);
                                        }
                                    }
                                    return false;
                                }
                            });
                        } else {
                            suggestLayout.setVisibility(View.GONE);
                            //如果没有获取联想关键字
                        }

                        //add superior goods to list
                        if (bean.superiorList.size() > 0) {
                            //优选分组标题
                            MarketListBean mark = bean.new MarketListBean();
                            mark.marketName = "淘菜猫优选";
                            dataList.add(mark);
                            marketList.add(mark);
                            dataList.addAll(bean.superiorList);
                        }
                        //add markets to list
                        for (MarketListBean bean1 : bean.marketList) {
                            // Each market's header row is followed by its goods rows, which keeps
                            // the order that the title lookup relies on.
                            dataList.add(bean1);
                            marketList.add(bean1);
                            dataList.addAll(bean1.goodsList);
                        }
                        setPanelState(0);
                    } else {
                        setPanelState(3);
                        reloadView.showOhter();
                    }
                    shopAdapter.notifyDataSetChanged();
                    // Sets the header to the first group straight away, before any scroll event.
                    if (marketList.size() != 0) {
                        changeTitle(true, marketList.get(0).marketName);
                    }
                    // New results always start at the top, even if the previous list was scrolled.
                    shopRecycler.getLayoutManager().scrollToPosition(0);
                } else {
                    //请求失败
                    setPanelState(3);
                    // A reply whose op_flag is not "success" shows the reload view so the user can
                    // retry.
                    reloadView.showReload();
                }
            }

            @Override
            public void onFail(int id, String error) {
                super.onFail(id, error);
                // A transport failure closes the dialog and shows the same reload state as a
                // failed reply.
                if (dialog != null) dialog.dismiss();
                setPanelState(3);
                reloadView.showReload();
            }
        });
    }


}
