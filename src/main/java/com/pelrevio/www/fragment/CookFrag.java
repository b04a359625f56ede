/*
 * Fragment screen that shows a horizontal strip of category radio buttons above a paged article
 * list with pull-to-refresh and a back-to-top button. onCreateView calls initView, which wires the
 * views and adapter and then calls loadCategories; a successful category response builds the
 * buttons, selects the first category and loads its page 1 through loadArticles and showArticles.
 * A pull-to-refresh or a category tap resets currentPage to 1 and reloads, while the adapter's
 * load-more callback advances currentPage and appends. class_id, currentPage, totalPage and
 * zixunXiongQings are the state these paths share.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CookBarArticleNewAdapter;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.ZiXun;
import com.pelrevio.www.bean.ZiXunDaoHang;
import com.pelrevio.www.bean.ZiXunXiongQing;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.AnimationHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CustomHScrollView;
import com.pelrevio.www.view.recyclerview.swipe.SwipeMenuRecyclerView;
import com.pelrevio.www.widget.RefreshHead;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CookFrag extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private android.widget.TextView tv_title;
    private android.widget.ImageView iv_back;
    /** 分类变量 */
    private RadioGroup rg_cookfragment_hsv;

    /**
     * Categories from the last successful category response; each one becomes a radio button.
     */
    private ArrayList<ZiXunDaoHang> zixunDaoHangs;
    private String lat;
    private String lng;
    private PtrFrameLayout ptrClassicFrameLayout;
    /** 当前的分类id */
    private String class_id;

    /**微信客户端的api*/
    private IWXAPI wxApi;

    /**
     * Backing list handed to the adapter; it is cleared on refresh and extended on load-more.
     */
    private ArrayList<ZiXunXiongQing> zixunXiongQings = new ArrayList<>();
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private CookBarArticleNewAdapter arictleAdapter;

    /**
     * Page to request next; it starts at 1 and is reset to 1 by refresh and category taps.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last article response; while it is still 0, currentPage 1 is
     * greater than it, so onLoadMoreRequested turns load-more off instead of requesting.
     */
    private int totalPage = 0;
    private FloatingActionButton floatingActionButton;
    private void initView(View view) {
        // Creates the WeChat API handle and registers the app, then creates the QQ SDK instance;
        // only the WeChat handle is kept, in wxApi.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        tv_title = (android.widget.TextView) view.findViewById(R.id.tv_title);
        iv_back = (android.widget.ImageView) view.findViewById(R.id.iv_left);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        rg_cookfragment_hsv = (RadioGroup) view.findViewById(R.id.rg_cookfragment_hsv);
        CustomHScrollView hsv_cookfragment_hsv = (CustomHScrollView) view.findViewById(R.id.hsv_cookfragment_hsv);


        ptrClassicFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        floatingActionButton =  (FloatingActionButton) view.findViewById(R.id.floatingActionButton);

        RefreshHead header = new RefreshHead(getContext());


        ptrClassicFrameLayout.setHeaderView(header);
        ptrClassicFrameLayout.addPtrUIHandler(header);

        // Pull-to-refresh is allowed only when the list content cannot scroll further up.
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Load-more is switched off while page 1 is refetched, so a page request cannot
                // start alongside the refresh.
                arictleAdapter.setEnableLoadMore(false);
                currentPage= 1;
                loadArticles(LoadDataStatus.RESRESH);
            }

        });

        swipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.swipeMenuRecyclerView);
        swipeMenuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.i("newState:"+newState);
                // State 0 is RecyclerView's idle state: image requests resume when scrolling stops
                // and are paused while the list is dragged or settling.
                if (newState == 0) {
                    GlideUtils.resumeRequests(getContext());
                } else {
                    GlideUtils.pauseRequests(getContext());
                }




                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.findLastVisibleItemPosition();
                    // This is the first visible position, even if only partly visible, so the
                    // button hides whenever any part of item 0 is on screen.
                    int firstCompletelyVisibleItemPosition = linearManager.findFirstVisibleItemPosition();


                    // 列表回到顶部时隐藏回顶按钮,否则显示
                    if (firstCompletelyVisibleItemPosition == 0) {
                        // The visibility checks make each fade run only on a real change, not on
                        // every scroll state change.
                        if (floatingActionButton.getVisibility() == View.VISIBLE) {
                            floatingActionButton.startAnimation(AnimationHelper.getAlphaAnimation(1f,0f));
                            floatingActionButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (floatingActionButton.getVisibility() == View.INVISIBLE) {
                            floatingActionButton.setVisibility(View.VISIBLE);
                            floatingActionButton.startAnimation(AnimationHelper.getAlphaAnimation(0f, 1f));
                        }
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.i("dy","dy"+dy);
            }
        });
        // A final local is captured so the click listener can scroll the list back to position 0.
        final SwipeMenuRecyclerView finalSwipeMenuRecyclerView = swipeMenuRecyclerView;
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalSwipeMenuRecyclerView.smoothScrollToPosition(0);
            }
        });




        arictleAdapter = new CookBarArticleNewAdapter(getContext(), zixunXiongQings);
        // With isFirstOnly(false), the 100 ms alpha fade-in plays each time an item is shown, not
        // only the first time.
        arictleAdapter.isFirstOnly(false);
        arictleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        arictleAdapter.setDuration(100);
        arictleAdapter.setEnableLoadMore(true);
        // Registers this fragment as the load-more listener, so reaching the list end calls
        // onLoadMoreRequested.
        arictleAdapter.setOnLoadMoreListener(this, swipeMenuRecyclerView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeMenuRecyclerView.setAdapter(arictleAdapter);
        tv_title.setText("菜吧");

        Logger.i("CookFrag", "cook");
        loadCategories();
    }


    /**
     * Posts to the category URL with no parameters and hands the response to showCategories.
     */
    private void loadCategories() {
        String dahan = ApiUrls.ZIXUN_CLASS_URL;
        HttpHelpImp httpHelp = new HttpHelpImp(app, dahan);
        // The loading dialog is shown only while isFirstLoad is true; both callbacks clear the
        // flag before calling on, so the article request started from showCategories shows no
        // second dialog.
        Dialog loadingDialog = isFirstLoad ? CommonUtils.getLoading(getActivity()) : null;
        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int op_flag, String reason) {
                isFirstLoad = false;
                if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
                super.onFail(op_flag, reason);
            }

            @Override
            public void onSuccess(int op_flag, String op_msg) {
                isFirstLoad = false;
                Logger.e("CookFrag", "zixundaohang-->" + op_msg);
                if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
                showCategories(op_msg);
            }
        });
    }

    private void showCategories(String op_msg) {
        ZiXun zi_xun = JSON.parseObject(op_msg, ZiXun.class);
        if (zi_xun.getOp_flag().equals("success")) {
            zixunDaoHangs = zi_xun.getClassList();
            rg_cookfragment_hsv.removeAllViews();
            // One layout object of 71 by 31 dp with a 9 dp right margin is shared by every button.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(CommonUtils.dip2px(71), CommonUtils.dip2px(31));
            params.setMargins(0,0,CommonUtils.dip2px(9),0);
            if (zixunDaoHangs != null) {
                for (int position = 0; position < zixunDaoHangs.size(); position++) {
                    RadioButton radioButton = (RadioButton) View.inflate(getActivity(), R.layout.search_radio2, null);
                    radioButton.setLayoutParams(params);
                    String class_name = zixunDaoHangs.get(position).getClass_name();
                    radioButton.setText(class_name);
                    // The category id is stored as the button's tag, and the click listener reads
                    // it back as a String.
                    radioButton.setTag(""+zixunDaoHangs.get(position).getId());
                    // The first category becomes the current one and its articles load at once,
                    // using whatever currentPage holds, which is 1 on the first load.
                    if (position==0){
                        class_id = zixunDaoHangs.get(position).getId();
                        loadArticles(LoadDataStatus.RESRESH);
                    }
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                             class_id = (String) view.getTag();
                            Logger.e("CookFrag", "class_id-->" + class_id);
                            currentPage = 1;
                            loadArticles(LoadDataStatus.RESRESH);

                        }
                    });
                    rg_cookfragment_hsv.addView(radioButton);
                }
                // Checks the first button so the strip highlights the category whose articles are
                // being loaded.
                RadioButton mRadioButton = (RadioButton) rg_cookfragment_hsv.getChildAt(0);
                mRadioButton.setChecked(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cook1, null);
        initView(view);

        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 3, currentPage 4 stops here, while currentPage 3 advances to 4
        // and requests page 4.
        if (currentPage>totalPage){
            // Turning load-more off is posted to the RecyclerView, so it runs on a later
            // message-loop pass rather than inside the adapter's callback.
            swipeMenuRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    arictleAdapter.setEnableLoadMore(false);
                }
            });

            return;
        }

        // The page is advanced before the request. A failed request steps it back, and a
        // refresh or a category tap sets it back to 1.
        currentPage=currentPage+1;
        loadArticles(LoadDataStatus.LOADMORE);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Latitude and longitude are reread from preferences each time the fragment resumes.
        lat = AppPreferences.getLat();
        lng = AppPreferences.getLng();
        String quanxianURL = ApiUrls.QUANXIAN_URL+"?requestmodel={lat:'"+lat+"',lng:'"+lng+"'}";
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
           // The session id is the text after the first '=' of the stored cookie, so "k=v" gives
           // "v"; a cookie without '=' would make index 1 throw.
           String quanxianURLTemp = quanxianURL+"&sessionId="+AppPreferences.getAppCookie().split("=")[1];
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Posts class_id and currentPage under the key "requestmodel" and passes loadDataStatus
     * through, so the response either replaces the list or appends to it.
     */
    private void loadArticles(final LoadDataStatus loadDataStatus) {
        ApiUrls apiUrls=null;
        String articlesJieKou = apiUrls.ZIXUN_LIST_URL;
        Map<String, String> params = new HashMap<>();
        params.put("class_id", ""+class_id);
        params.put("currentPage", "" + currentPage);
        HttpHelpImp httpHelp = new HttpHelpImp(app, articlesJieKou);
        Logger.i("CookFrag","pager"+currentPage);
        httpHelp.setPostParams("requestmodel", params);
        Dialog loadingDialog = isFirstLoad ? CommonUtils.getLoading(getActivity()) : null;
        HttpManager.httpPost(httpHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int op_flag, String reason) {
                isFirstLoad = false;
                if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
                super.onFail(op_flag, reason);
                // A failed load-more steps the page back, so the next attempt asks for the same
                // page, and stops further automatic load-more.
                if (loadDataStatus == LoadDataStatus.LOADMORE) {
                    currentPage--;
                    arictleAdapter.setEnableLoadMore(false);
                }

                // Ends the pull-to-refresh header whichever way the request fails.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onSuccess(int op_flag, String op_msg) {
                isFirstLoad = false;
                if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
                Logger.e("CookFrag", "xiangqing-->" + op_msg);
                showArticles(op_msg, loadDataStatus);
                // Called after showArticles on every success, including the early-return paths
                // that do not call it themselves.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    private void showArticles(String op_msg, LoadDataStatus loadDataStatus) {
        ZiXun zi_xun = JSON.parseObject(op_msg, ZiXun.class);
        if (zi_xun.getOp_flag().equals("success")) {
            // This local shadows the field, so later checks on the requested page use
            // this.currentPage.
            String currentPage = zi_xun.getCurrentPage();
            // Both page values must be numeric text; anything else makes parseInt throw
            // NumberFormatException.
            int current_page = Integer.parseInt(currentPage);
            String total = zi_xun.getTotalPage();
            int total_page = Integer.parseInt(total);
            totalPage = total_page;
            Logger.i("CookFrag","total-->"+total_page+"current-->"+current_page);
            ArrayList<ZiXunXiongQing> list_zixun = zi_xun.getInfomationList();
            // A page beyond the total, or page 0, empties the backing list, tells the adapter and
            // returns. refreshComplete is then left to the listener in loadArticles.
            if (current_page > total_page||current_page==0) {
                zixunXiongQings.clear();
                if (loadDataStatus == LoadDataStatus.RESRESH) {
                    arictleAdapter.setNewData(new ArrayList<ZiXunXiongQing>());
                } else {
                    arictleAdapter.setEnableLoadMore(false);
                }
                return;
            }

            // Example: a response reporting page 2 of 2 while the field already holds 3 shows the
            // no-more-data toast and stops load-more without adding items.
            if (this.currentPage>total_page){
                CommonUtils.Toast("已没有更多数据");
                arictleAdapter.setEnableLoadMore(false);
                return;
            }


            // An empty page on refresh empties the list; for either kind of load, load-more is
            // then switched off and the no-more-data toast is shown.
            if (list_zixun == null || list_zixun.size() == 0) {
                if (loadDataStatus == LoadDataStatus.RESRESH) {
                    zixunXiongQings.clear();
                    arictleAdapter.setNewData(new ArrayList<ZiXunXiongQing>());
                }

                arictleAdapter.setEnableLoadMore(false);

                CommonUtils.Toast("已没有更多数据");
                return;
            }

            // Refresh replaces both the backing list and the adapter data; load-more appends to
            // both and ends the footer's loading state with loadMoreComplete.
            if (loadDataStatus == LoadDataStatus.RESRESH) {
                zixunXiongQings.clear();
                zixunXiongQings.addAll(list_zixun);
                arictleAdapter.setNewData(list_zixun);

            } else {
                zixunXiongQings.addAll(list_zixun);
                arictleAdapter.setEnableLoadMore(true);
                arictleAdapter.addData(list_zixun);
                arictleAdapter.loadMoreComplete();

            }
            ptrClassicFrameLayout.refreshComplete();

        } else {
            // A response whose op_flag is not "success" stops load-more and shows the server's
            // info text, or a generic network-failure message when that text is blank.
            arictleAdapter.setEnableLoadMore(false);
            String op_info = zi_xun.getInfo();
            if (!StringUtils.isBlank(op_info)) {
                CommonUtils.Toast(op_info);

            } else {
                CommonUtils.Toast("获取网络数据失败");
            }
        }

    }

    @Override
    protected String getPageTitle() {
        return "菜吧";
    }
}
