/*
 * Shows either a flash-sale view or a paged list of discounted goods, chosen by whether classify
 * equals "秒杀". In flash-sale mode, loadSeckillList fetches the sessions, parseSeckillList picks
 * one and works out the server clock in seconds, and loadShopData fetches that session's goods and
 * starts its countdown. Otherwise loadDiscount pages through goods grouped under market headers,
 * and when the response's sign is "1" it also pages recommendations into a three-column grid.
 * Pull-to-refresh and load-more callbacks drive both page counters. newInstance must fill
 * classify, activityId and type before onCreateView runs, because initResume reads classify
 * straight away.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import app.config.ApiUrls;
import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ActionMarketSectionAdapter;
import com.pelrevio.www.adapter.RecommendAdapter;
import com.pelrevio.www.adapter.SeckillAdapter;
import com.pelrevio.www.adapter.decoration.GridSpaceDecoration;
import com.pelrevio.www.adapter.decoration.MarketSectionDecoration;
import com.pelrevio.www.adapter.layoutManager.NoScrollLinearLayoutManager;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ActionMarketSectionBean;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.bean.RecommendListBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.MyseckillQiangGouTime;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.view.metieralDesign.DragFloatActionButton;
import com.pelrevio.www.widget.XListView;
import com.pelrevio.www.widget.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特殊商品列表
 */
public class MySeckillDiscountFrag extends BasicFragment implements XListView.IXListViewListener, XScrollView.IXScrollViewListener {
    /**
     * The time strip is built with this same list, so it is always cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<MyseckillBean> seckillActivities = new ArrayList<>();
    /**
     * Discount paging is 1-based; totalPage comes from each discount response.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Starts at 0 and is raised before every request, so the first recommendation request asks for
     * page 1.
     */
    private int recommendPage = 0;
    private ActionMarketSectionAdapter marketAdapter;
    /**
     * Flat list of market headers and goods, shared with marketAdapter and
     * MarketSectionDecoration, so it is cleared in place and never reassigned.
     */
    List<ActionMarketSectionBean> discountItems = new ArrayList<>();
    /**
     * Carried across pages, so a market that continues onto the next page gets no second header;
     * onRefresh resets it to empty.
     */
    private String lastMarketName = "";
    private XListView discountListView;
    private SeckillAdapter seckillAdapter;
    private LinearLayout seckillContainer;
    private MyseckillQiangGouTime seckillTimeView;

    private RelativeLayout specialInfoLayout;
    private RecyclerView marketRecycler;
    private XScrollView scrollView;
    private String classify, activityId;

    private int type;

    private RecyclerView recommend_special;

    private EmptyLayout emptyLayout;
    private RecommendAdapter recommendAdapter;
    private ImageView recommendImage;
    List<RecommendListBean.ObjsBean> recommendList;
    /**
     * The sign value of the latest discount response; only "1" allows recommendations to load.
     */
    private String recommendFlag;
    private int recommendTotalPage;
    private MyseckillBean seckillBean;
    private String selectedSeckillId;

    /**
     * Server clock as seconds since midnight, taken from the first session; startSeconds is the
     * target clock time of the countdown.
     */
    private int serverSeconds;
    private int startSeconds;

    /**
     * Wires the floating button, looked up in the host activity's layout, to scroll back to the
     * top.
     */
    private void initListener() {
        DragFloatActionButton floatingActionButton = (DragFloatActionButton) getActivity().findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTop();
            }
        });
    }

    /**
     * Stores the arguments directly in fields rather than in an arguments Bundle.
     */
    public static MySeckillDiscountFrag newInstance(String classify, String seckillId, String activityId, int type) {
        MySeckillDiscountFrag discountFrag = new MySeckillDiscountFrag();
        discountFrag.classify = classify;
        discountFrag.activityId = activityId;
        discountFrag.selectedSeckillId = seckillId;
        discountFrag.type = type;
        return discountFrag;
    }

    /**
     * Ends the scroll view's refresh and load-more states and stamps the current time in its
     * header.
     */
    private void onLoad() {
        scrollView.stopLoadMore();

        scrollView.stopRefresh();

        String currentTime = CommonUtils.getTime();

        scrollView.setRefreshTime(currentTime);

    }

    /**
     * Switches between the two modes: flash-sale shows the time strip and list and loads sessions,
     * while any other classify hides them, empties the strip container and reloads discount page
     * 1. Dropping recommendAdapter makes the next refreshRecommend build a fresh adapter.
     */
    public void initResume() {
        if (classify.equals("秒杀")) {
            seckillContainer.setVisibility(View.VISIBLE);
            seckillContainer.addView(seckillTimeView);
            discountListView.setVisibility(View.VISIBLE);
            specialInfoLayout.setVisibility(View.GONE);
            loadSeckillList();
        } else {
            seckillContainer.setVisibility(View.GONE);
            seckillContainer.removeAllViews();
            discountListView.setVisibility(View.GONE);
            specialInfoLayout.setVisibility(View.VISIBLE);
            currentPage = 1;
            loadDiscount(1);
        }
        if (recommendAdapter != null) {
            recommendAdapter = null;
        }
    }

    /**
     * 获取特价的数据
     */
    public void loadDiscount(int page) {
        // Tests the field currentPage rather than the page argument, so callers must set
        // currentPage to 1 before asking for the first page.
        if (currentPage == 1) {
            discountItems.clear();
        }
        String lat = AppPreferences.getLat();
        String lng = AppPreferences.getLng();
        String url = ApiUrls.SPECIAL_GOODS;
        Map<String, String> param = new HashMap<>();
        param.put("currentPage", page + "");
        param.put("lat", lat);
        param.put("lng", lng);
        param.put("activityId", activityId);
        param.put("marketActivityGoods", "1");
        param.put("classify", classify);
        param.put("type", "1");
        // The request parameters are sent as a map under the key "requestmodel"; the page number
        // goes as text.
        HttpHelpImp httpHelp = new HttpHelpImp(app, url);
        httpHelp.setPostParams("requestmodel", param);
        final Dialog loading = CommonUtils.getLoading(getActivity());
        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (loading != null&&loading.isShowing()) {
                    loading.dismiss();
                }
                onLoad();
                // The empty-state message is shown only when the first page fails; a failed later
                // page keeps the goods already listed.
                if (currentPage == 1) {
                    emptyLayout.setErrorText("本专区暂时没有商品，请去其它专区看看吧");
                    emptyLayout.setErrorType(7);
                }
                super.onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(int responseCode, final String result) {
                if (loading != null&&loading.isShowing()) {
                    loading.dismiss();
                }
                onLoad();
                parseDiscountList(result);
            }
        });

    }

    /**
     * Loads the goods of the session in selectedSeckillId. The response carries activityMap as a
     * JSON string, which is parsed a second time into the session bean. startFlag "0" counts down
     * to endTime and "1" counts down to beginTime. Both use only hours and minutes: endTime
     * "14:30" gives 14*3600+30*60 = 52200, and with serverSeconds 50400 (14:00:00) the countdown
     * text is "1800".
     */
    public void loadShopData() {
        String url = ApiUrls.SECKILL_GOODS;
        Map<String, String> params = new HashMap<>();
        params.put("classify", classify);
        params.put("id", selectedSeckillId);
        params.put("plotarea_lng", AppPreferences.getLng());
        params.put("plotarea_lat", AppPreferences.getLat());
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelp.setPostParams("requestmodel", params);
        // Unlike the other requests, this loading dialog is shown before the call.
        final Dialog loading = CommonUtils.getLoading(getActivity(), "拼命加载中");
        loading.show();
        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int responseCode, String result) {
                if (loading != null&&loading.isShowing()) {
                    loading.dismiss();
                }
                // Ends the flash-sale list's pull states whether the request succeeds or fails.
                stopDiscountLoading();
                MyseckillBean bean = JSON.parseObject(result, MyseckillBean.class);
                if (bean.op_flag.equals("success")) {
                    seckillBean = JSON.parseObject(bean.activityMap, MyseckillBean.class);
                    seckillAdapter.setBean(seckillBean);
                    if (seckillBean != null) {
                        if (!StringUtils.isBlank(seckillBean.startFlag)) {
                            if ("0".equals(seckillBean.startFlag)) {
                                if (!StringUtils.isBlank(seckillBean.endTime)) {
                                    String time[] = seckillBean.endTime.split(":");
                                    startSeconds = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60;
                                    Log.i("seckilladapter_已经开始", seckillBean.endTime + "   " + startSeconds);
                                    // The difference is stored as text because setDaoJiShi takes a
                                    // string; it goes negative if the target time has already
                                    // passed on the server clock.
                                    seckillBean.time = ((startSeconds - serverSeconds) + "");
                                    if (!StringUtils.isBlank(seckillBean.time))
                                        seckillTimeView.setDaoJiShi(seckillBean.time);
                                }

                            } else if ("1".equals(seckillBean.startFlag)) {
                                if (!StringUtils.isBlank(seckillBean.beginTime)) {
                                    String time[] = seckillBean.beginTime.split(":");
                                    startSeconds = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60;
                                    Log.i("seckilladapter_即将", seckillBean.beginTime + "   " + startSeconds);
                                    seckillBean.time = ((startSeconds - serverSeconds) + "");
                                    if (!StringUtils.isBlank(seckillBean.time))
                                        seckillTimeView.setDaoJiShi(seckillBean.time);
                                }
                            }
                            // The adapter is redrawn only when startFlag is present, after the
                            // countdown has been set.
                            seckillAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
                if (loading != null&&loading.isShowing()) {
                    loading.dismiss();
                }
                stopDiscountLoading();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the scrolling discount content from a separate layout and hands it to
        // XScrollView. setupDiscountList and setupSeckillTime must run before initResume, because
        // initResume adds seckillTimeView to the page and starts loading.
        View view = inflater.inflate(R.layout.frag_my_seckill_discount, container, false);
        seckillContainer = (LinearLayout) view.findViewById(R.id.ll_seckill_discount);
        discountListView = (XListView) view.findViewById(R.id.xv_discount);
        specialInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_special_info);
        scrollView = (XScrollView) view.findViewById(R.id.xscrollview_special_info);

        LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_seckill_recyclerview, null);

        marketRecycler = (RecyclerView) ll.findViewById(R.id.recyclerView);
        recommend_special = (RecyclerView) ll.findViewById(R.id.rv_special_commodity);
        recommendImage = (ImageView) ll.findViewById(R.id.tv_content_recomend);
        emptyLayout = (EmptyLayout) ll.findViewById(R.id.empty);
        scrollView.setContentView(ll);
        marketRecycler.setLayoutManager(new NoScrollLinearLayoutManager(getActivity()));// 设置布局管理器
        // The decoration holds the same discountItems list, so it sees the headers and goods as
        // they are added.
        MarketSectionDecoration decoration = new MarketSectionDecoration(0, 2, discountItems);
        marketRecycler.addItemDecoration(decoration);

        scrollView.setAutoLoadEnable(true);

        scrollView.setPullLoadEnable(true);

        scrollView.setPullRefreshEnable(true);

        scrollView.setIXScrollViewListener(this);

        // The footer stays hidden until paging sets its state.
        scrollView.setFootGone();

        // Two row layouts are passed in, one for goods and one for market headers, matching the
        // two kinds of ActionMarketSectionBean in discountItems.
        marketAdapter = new ActionMarketSectionAdapter(R.layout.special_item, R.layout.special_view_market, discountItems, type, activityId);
        marketRecycler.setAdapter(marketAdapter);

        setupDiscountList();

        setupSeckillTime();

        initResume();

        initListener();

        // With type 2 the host activity has an app_bar, which this fragment coordinates with
        // setTop and pull-to-refresh.
        if (type == 2) {
            setupAppBarListener();
        }
        return view;
    }

    /**
     * Only the discount mode pages. It uses up the discount pages first and then the
     * recommendation pages, which load only while recommendFlag is "1". For example, with
     * totalPage 3 and currentPage 3, recommendPage 1 and recommendTotalPage 2, it requests
     * recommendation page 2. Once both are used up, the footer is set to state 3.
     */
    @Override
    public void onLoadMore() {

        if (!classify.equals("秒杀")) {
            if (currentPage < totalPage) {
                currentPage++;
                loadDiscount(currentPage);
            } else {

                if (recommendPage < recommendTotalPage) {
                    if ("1".equals(recommendFlag)) {
                        loadNextRecommend();
                    }
                } else {
                    scrollView.setFootState(3);
                }
            }
        }
    }

    /**
     * Refresh reloads the sessions, or resets every discount and recommendation counter and hides
     * the recommendations; the recommendation list itself is replaced when page 1 is requested
     * again.
     */
    @Override
    public void onRefresh() {

        if (classify.equals("秒杀")) {
            loadSeckillList();
        } else {
            currentPage = 1;
            recommendPage = 0;
            lastMarketName = "";
            loadDiscount(1);

            showRecomend(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With the collapsing bar it expands the bar as well as scrolling, so the list can reach the
     * very top.
     */
    public void setTop() {
        if (type == 2) {
            AppBarLayout layout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
            layout.setExpanded(true);
            scrollView.scrollTo(0, 0);
        } else {
            if (classify.equals("秒杀")) {
                discountListView.setSelection(0);
            } else {
                scrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Toggles the recommendation heading image and the grid together.
     */
    public void showRecomend(Boolean show) {
        if (show) {
            recommendImage.setVisibility(View.VISIBLE);
            recommend_special.setVisibility(View.VISIBLE);
        } else {
            recommendImage.setVisibility(View.GONE);
            recommend_special.setVisibility(View.GONE);
        }
    }

    /**
     * The first call sets up the three-column grid, 5dp spacing and the adapter. Later calls pass
     * the current list to the existing adapter, which matters because loadRecommend replaces
     * recommendList on page 1.
     */
    private void refreshRecommend() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendAdapter(getActivity(), recommendList, activityId);
            recommend_special.setLayoutManager(new GridLayoutManager(getActivity(), 3));// 设置布局管理器
            recommend_special.setAdapter(recommendAdapter);// 设置adapter
            recommend_special.addItemDecoration(new GridSpaceDecoration(getActivity(), CommonUtils.dip2px(5.0F), 3));// 设置Item间距
            // Nested scrolling is turned off so the grid scrolls with the outer XScrollView
            // instead of on its own.
            recommend_special.setNestedScrollingEnabled(false);
        } else {
            recommendAdapter.setNotify(recommendList);
            // 直接更新
        }
    }


    /**
     * An offset of 0 means the app bar is fully expanded. Pull-to-refresh and its header are
     * allowed only then, so pulling down on a collapsed bar expands it instead of refreshing.
     */
    private void setupAppBarListener() {
        marketRecycler.setNestedScrollingEnabled(false);
        AppBarLayout layout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
        layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    scrollView.setPullRefreshEnable(true);
                    scrollView.setHeaderVisible();
                } else {
                    scrollView.setPullRefreshEnable(false);
                    scrollView.setHeaderGone();
                }
            }
        });
    }

    /**
     * A tap passes a session index. Its id becomes the selection and the whole session list is
     * reloaded; parseSeckillList then reselects that id and loads its goods.
     */
    private void setupSeckillTime() {
        seckillTimeView = new MyseckillQiangGouTime(getActivity(), seckillActivities);
        seckillTimeView.setJieKouHuiDiao(new MyseckillQiangGouTime.SeckillClickListener() {
            @Override
            public void clickI(int i) {
                selectedSeckillId = seckillActivities.get(i).id;
                loadSeckillList();
            }
        });
    }

    /**
     * The flash-sale list uses this fragment as its pull listener, so onRefresh and onLoadMore
     * serve both the list and the scroll view.
     */
    private void setupDiscountList() {
        discountListView.setAutoLoadEnable(true);
        discountListView.setPullRefreshEnable(true);
        discountListView.setXListViewListener(this);
        seckillAdapter = new SeckillAdapter(getActivity(), 2, classify);
        discountListView.setAdapter(seckillAdapter);
    }

    /**
     * 获取秒杀场次列表
     */
    private void loadSeckillList() {
        // Sends only the location; the selected session is applied to the response in
        // parseSeckillList.
        String url = ApiUrls.SECKILL_ACTIVITIES;
        Map<String, String> params = new HashMap<>();
        params.put("plotarea_lng", AppPreferences.getLng());
        params.put("plotarea_lat", AppPreferences.getLat());
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelp.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(getActivity(), "拼命加载中");
        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
                if (loading != null&&loading.isShowing()) {
                    loading.dismiss();
                }
                stopDiscountLoading();
            }

            @Override
            public void onSuccess(int responseCode, String result) {
                // Dismisses the dialog whether or not it is showing.
                if (loading != null) {
                    loading.dismiss();
                }
                onLoad();
                stopDiscountLoading();
                parseSeckillList(result);

            }

        });
    }

    /**
     * 解析秒杀场次数据
     */
    private void parseSeckillList(String result) {
        // An empty or missing session list returns early and keeps the previous sessions and goods
        // on screen.
        MyseckillBean bean = JSON.parseObject(result, MyseckillBean.class);
        if (bean.op_flag.equals("success")) {
            if ((bean.activityList == null) || (bean.activityList.size() == 0)) {
                return;
            } else {
                seckillActivities.clear();
                seckillActivities.addAll(bean.activityList);
                seckillTimeView.notifyHSV();
                // serverTime is split at the space, and the second part is read as H:M:S. For
                // example "14:05:30" gives 14*3600+5*60+30 = 50730.
                String timeArray[] = seckillActivities.get(0).serverTime.split(" ");
                String clockArray[] = timeArray[1].split(":");
                serverSeconds = Integer.parseInt(clockArray[0]) * 3600 + Integer.parseInt(clockArray[1]) * 60
                        + Integer.parseInt(clockArray[2]);
                boolean hadStart = false;

                // The loop has no break, so if the id appears more than once, the last match is
                // selected. radioGroup is first checked at a neighbouring index, k-1 or k+1 for
                // the first session, before checkedCheck(k).
                if (selectedSeckillId != null) {
                    for (int k = 0; k < seckillActivities.size(); k++) {
                        if (selectedSeckillId.equals(seckillActivities.get(k).id)) {
                            if (k > 0) {
                                seckillTimeView.radioGroup.check(k - 1);
                            } else {
                                seckillTimeView.radioGroup.check(k + 1);
                            }
                            seckillTimeView.checkedCheck(k);
                            hadStart = true;
                        }
                    }
                } else {
                    // With no earlier selection, a running session (startFlag "0") is chosen.
                    // Without a break, the last running session wins, and its id becomes the
                    // selection.
                    for (int k = 0; k < seckillActivities.size(); k++) {
                        if ("0".equals(seckillActivities.get(k).startFlag)) {
                            if (k > 0) {
                                seckillTimeView.radioGroup.check(k - 1);
                            } else {
                                seckillTimeView.radioGroup.check(k + 1);
                            }
                            seckillTimeView.checkedCheck(k);
                            selectedSeckillId = seckillActivities.get(k).id;
                            hadStart = true;
                        }
                    }
                }
                // When nothing matched, the first session is selected, after radioGroup is checked
                // at the last index.
                if (!hadStart) {
                    if (seckillActivities.size() > 0) {
                        seckillTimeView.radioGroup.check(seckillActivities.size() - 1);
                        seckillTimeView.checkedCheck(0);
                        selectedSeckillId = seckillActivities.get(0).id;
                    }
                }
                // Every successful non-empty session response goes on to load the chosen session's
                // goods.
                loadShopData();
            }
        }
    }

    /**
     * Ends the flash-sale list's refresh and load-more states and stamps the current time.
     */
    private void stopDiscountLoading() {
        discountListView.stopLoadMore();
        discountListView.stopRefresh();
        discountListView.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * 获取推荐的数据
     */
    private void loadRecommend(int page) {

        // Page 1 starts a new list; later pages add to it in parseRecommend, so page 1 must be
        // requested first.
        if (page == 1) {
            recommendList = new ArrayList<>();

        }

        String lat = AppPreferences.getLat();
        String lng = AppPreferences.getLng();
        String url = ApiUrls.SPECIAL_RECOMMEND;

        Map<String, String> param = new HashMap<>();
        param.put("currentPage", page + "");
        param.put("lat", lat);
        param.put("lng", lng);
        param.put("activityId", activityId);

        param.put("marketActivityGoods", "1");

        param.put("type", "1");

        HttpHelpImp httpHelp = new HttpHelpImp(app, url);
        httpHelp.setPostParams("requestmodel", param);
        final Dialog loading = CommonUtils.getLoading(getActivity());
        Logger.i("=========", "jinweidu:" + lat + "lng" + lng + "activityId:" + activityId);

        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (loading != null&&loading.isShowing()) {
                    loading.dismiss();
                }
                onLoad();
                super.onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(int responseCode, final String result) {
                Logger.i("=======", "special response-->:" + result);

                if (loading != null&&loading.isShowing()) {
                    loading.dismiss();
                }
                onLoad();
                parseRecommend(result);
            }
        });

    }

    /**
     * 解析特价数据
     */
    private void parseDiscountList(String result) {
        // Any parse failure, including a missing or non-numeric totalPage, is caught and shown as
        // a "请求失败" toast. totalPage is read before op_flag is checked.
        try{
            BeanList beans = JSON.parseObject(result, BeanList.class);
            totalPage = Integer.parseInt(beans.getTotalPage());
            String op_flag = beans.getOp_flag();
            if (op_flag.equals("success")) {
                beans.getCurrentPage();
                recommendFlag = beans.getSign();
                // Each successful discount page with sign "1" requests the next recommendation
                // page as well.
                if (recommendFlag != null && recommendFlag.equals("1")) {
                    loadNextRecommend();
                }
                List<BuyFoodList> lists = beans.getObjs();
                // A header is added only when the market name differs from the last one seen. For
                // example, markets A, A, B produce headers A and B, and a page starting again with
                // B gets no new header.
                for (BuyFoodList list : lists) {
                    if (!lastMarketName.equals(list.getMarket_name())) {
                        lastMarketName = list.getMarket_name();
                        ActionMarketSectionBean actionMarketSectionBean = new ActionMarketSectionBean(true, list.getMarket_name());
                        discountItems.add(actionMarketSectionBean);
                    }
                    // Positions restart at 0 for each market group, so each is an index within its
                    // group, not within discountItems.
                    int i = 0;
                    for (Food food : list.getGoods()) {
                        food.setPosition(i++);
                        ActionMarketSectionBean actionMarketSectionBean = new ActionMarketSectionBean(food);
                        discountItems.add(actionMarketSectionBean);
                    }
                }
                marketAdapter.notifyDataSetChanged();
            } else {
                CommonUtils.Toast("请求失败");
            }
            // Tests the accumulated list, so a later page that adds nothing does not bring back
            // the empty state.
            if (discountItems.size() == 0) {
                if (currentPage == 1) {
                    emptyLayout.setErrorText("本专区暂时没有商品，请去其它专区看看吧");
                    emptyLayout.setErrorType(7);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.toString();
            CommonUtils.Toast("请求失败");
        }
    }

    /**
     * Adds the page to recommendList and refreshes the grid; recommendTotalPage caps paging in
     * onLoadMore.
     */
    private void parseRecommend(String result) {
        try{
            RecommendListBean beans = JSON.parseObject(result, RecommendListBean.class);
            String op_flag = beans.op_flag;
            if (op_flag.equals("success")) {
                beans.getCurrentPage();
                recommendTotalPage = Integer.parseInt(beans.getTotalPage());
                List<RecommendListBean.ObjsBean> objsBeen = beans.getObjs();
                recommendList.addAll(objsBeen);
                refreshRecommend();

            } else {
                CommonUtils.Toast("请求失败");
            }
        }catch (Exception e){
            e.toString();
            CommonUtils.Toast("请求失败");
        }
    }


    /**
     * Shows the section first and raises the counter before the request, so the first call asks
     * for page 1 and creates the list.
     */
    private void loadNextRecommend() {
        showRecomend(true);
        recommendPage++;
        loadRecommend(recommendPage);

    }

}
