/*
 * Shows a two-level goods category browser for the stored location. A left list of top-level
 * classes comes from the category endpoint. Picking one loads its second-level classes and goods
 * into the right-hand panels. onCreateView builds the RecyclerView adapters and a ListView pair,
 * then fillData runs requestCategories. On success, that fills leftAdapter and the filtered
 * categories list and posts the raw class list on EventBus. Any class pick calls
 * requestCaiShiGoods, which refills secondClasses and notifies the three adapters built over it. A
 * BlankModel event or a location change seen in onResume starts over, and an ObjsBean event
 * selects a class by id.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.BlankModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CaiShiRightAdapter;
import com.pelrevio.www.adapter.CategoryCheckAdapter;
import com.pelrevio.www.adapter.layoutManager.NoScrollGridLayoutManager;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.bean.CookMarketHeaderBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.CaiShi2ListView;
import com.pelrevio.www.widget.ListViewBase;
import com.pelrevio.www.widget.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类, 菜市
 */
public class CategoryFragment extends BasicFragment implements View.OnClickListener {
    /**
     * Index in categories whose calssId equals app.extraInfo, set by requestCategories when such a
     * match exists.
     */
    public int selectedPosition;
    /**
     * Left RecyclerView adapter; starts on the empty headerList and gets the unfiltered server
     * list through setNewData.
     */
    private BaseQuickAdapter<CookMarketHeaderBean.ObjsBean, BaseViewHolder> leftAdapter;
    /**
     * Horizontal strip of second-level class names, built over secondClasses.
     */
    private BaseQuickAdapter<CaiShi2RightBean.ObjsBean, BaseViewHolder> topAdapter;
    private RelativeLayout rangeLayout;
    private View caishiLayout;//两级分类根部局
    private TextView addressView;
    private View rootView;

    private ReloadView reloadView;
    private ReloadView caishiReloadView;
    /**
     * Only read by goMarket; the code shown here never adds to it.
     */
    private ArrayList<Store> stores = new ArrayList<>();
    /**
     * Location seen at the previous onResume; null before the first one, so the first resume never
     * triggers a refetch.
     */
    private String lastLat, lastLng;
    private ListViewBase leftListView;
    private CategoryCheckAdapter categoryAdapter;
    private CaiShiRightAdapter listAdapter;
    private CaiShi2ListView rightListView;
    private BaseQuickAdapter contentAdapter;
    private ArrayList<CookMarketHeaderBean.ObjsBean> categories;
    /**
     * Class id of the latest goods request, reused by pull-to-refresh and the right-panel reload
     * button.
     */
    private String selectedClassId;
    /**
     * Second-level classes that have at least one goods entry; cleared and refilled on each
     * successful goods response.
     */
    private ArrayList<CaiShi2RightBean.ObjsBean> secondClasses = new ArrayList<>();

    /**
     * Filled by setCaishiFenLeiUserLogData and copied onto MainActivity in onCreateView.
     */
    String pageKey = "";
    String pageName = "";
    boolean needUploadLog = false;
    boolean atOnceLog = false;//是否立刻添加日志;

    private void setListener() {
        rootView.findViewById(R.id.bt_coockmarketfrag_youpin).setOnClickListener(this);
        addressView.setOnClickListener(this);
        rootView.findViewById(R.id.iv_cookmarket_search).setOnClickListener(this);

        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillData();
            }
        });
        // The refresh header is closed as soon as the request is sent, not when its response
        // arrives.
        rightListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                requestCaiShiGoods(selectedClassId);
                rightListView.stopRefresh();
                rightListView.setRefreshTime(CommonUtils.getTime());
            }

            @Override
            public void onLoadMore() {
            }
        });
        
        // Retries with the same class id after the right panel switched to its reload view.
        caishiReloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaiShiGoods(selectedClassId);
            }
        });
    }

    public void fillData() {
        requestCategories();
    }


    /**
     * Walks stores until a non-blank market_id equals the argument and returns there; blank ids
     * are passed over, and nothing else happens on a match or a miss.
     */
    public void goMarket(String market_id) {
        if (stores.size() > 0) {
            for (int i = 0; i < stores.size(); i++) {
                String marketId = stores.get(i).market_id;
                if (StringUtils.isBlank(marketId)) {
                } else {
                    if (marketId.equals(market_id)) {
                        return;
                    }
                }
                if (i == stores.size() - 1) {

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against a null view before reading its id.
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.iv_cookmarket_search:
                startActivity(new Intent(getActivity(), QuanChangSouSuoActivity.class));
                break;
            case R.id.tv_default_address:
                openAddressPicker();
                break;
            case R.id.bt_coockmarketfrag_youpin:
                startActivity(new Intent(getActivity(), MainWeexActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = MyApp.getSingleInstance();
        // Registered here once and unregistered in onDestroy, so events can arrive while the view
        // is gone, between onDestroyView and onDestroy; a new view of the same fragment does not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        activity = getActivity();
        // Must run before the four MainActivity assignments below, because it is what sets
        // pageKey, pageName and the two log flags they copy.
        setCaishiFenLeiUserLogData();
        ((MainActivity)getActivity()).pageId = pageKey;
        ((MainActivity)getActivity()).pageTitle = pageName;
        ((MainActivity)getActivity()).isLoading = needUploadLog;
        ((MainActivity)getActivity()).hasLoggedUser = atOnceLog;
        app = (MyApp) getActivity().getApplication();
        addressView = (TextView) rootView.findViewById(R.id.tv_default_address);
        rangeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_coockmarketfrag_fanwei);
        caishiLayout = rootView.findViewById(R.id.ll_cookmarket_caishi2);

        leftListView = (ListViewBase) rootView.findViewById(R.id.lv_cookmarket_caishi2left);
        rightListView = (CaiShi2ListView) rootView.findViewById(R.id.lv_cookmarket_caishi2right);

        // The RecyclerView panels and the older ListView pair below are both set up; the
        // class-list responses feed both sets.
        RecyclerView rightRecyclerView = rootView.findViewById(R.id.rv_right);
        RecyclerView rightTopRecyclerView = rootView.findViewById(R.id.rv_right_top);
        RecyclerView leftRecyclerView = rootView.findViewById(R.id.rv_left);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rightTopRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // checkedPosition starts at 0, so the first row shows as checked before any tap. A tap
        // stores the row position and its calssId, requests that class's goods and redraws every
        // row so only one box stays checked.
        leftRecyclerView.setAdapter(leftAdapter = new BaseQuickAdapter<CookMarketHeaderBean.ObjsBean, BaseViewHolder>(R.layout.item_category_left,headerList) {
            int checkedPosition = 0;
            @Override
            protected void convert(BaseViewHolder helper, CookMarketHeaderBean.ObjsBean item) {
                CheckBox cb = helper.getView(R.id.cb);
                cb.setText(item.calssName);
                // The checked state is recomputed on every bind because row views are recycled and
                // would otherwise keep a stale check.
                if (checkedPosition == helper.getAdapterPosition()) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedPosition = helper.getAdapterPosition();
                        selectedClassId = item.calssId;
                        requestCaiShiGoods(selectedClassId);
                        leftAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Tapping a chip here only moves the highlight and redraws; it sends no request and does
        // not scroll the content list.
        rightTopRecyclerView.setAdapter(topAdapter = new BaseQuickAdapter<CaiShi2RightBean.ObjsBean, BaseViewHolder>(R.layout.item_category_top,secondClasses) {
            int checkedPosition = 0;
            @Override
            protected void convert(BaseViewHolder helper, CaiShi2RightBean.ObjsBean item) {
                CheckBox cb = helper.getView(R.id.cb_top);
                cb.setText(item.secondGoodClassName);
                if (checkedPosition == helper.getAdapterPosition()) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedPosition = helper.getAdapterPosition();
                        topAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // One section per second-level class: a title and a nested grid of its goods, with a new
        // grid adapter created on every bind.
        rightRecyclerView.setAdapter(contentAdapter = new BaseQuickAdapter<CaiShi2RightBean.ObjsBean, BaseViewHolder>(R.layout.item_category_title,secondClasses) {
            @Override
            protected void convert(BaseViewHolder helper, CaiShi2RightBean.ObjsBean item) {
                TextView tv_title = helper.getView(R.id.tv_title);
                tv_title.setText(item.secondGoodClassName);
                RecyclerView rv_category = helper.getView(R.id.rv_category);
                // Three columns, so a class with 7 goods fills rows of 3, 3 and 1.
                rv_category.setLayoutManager(new NoScrollGridLayoutManager(getContext(),3));
                rv_category.setAdapter(new BaseQuickAdapter<CaiShi2RightBean.ObjsBean.SpuListBean, BaseViewHolder>(R.layout.item_category_content,item.spuList) {
                    @Override
                    protected void convert(BaseViewHolder helper, CaiShi2RightBean.ObjsBean.SpuListBean item) {
                        TextView tv_name = helper.getView(R.id.tv_name);
                        ImageView iv_pic = helper.getView(R.id.iv_pic);
                        GlideUtils.loadGifOrPicToImageVIew(getContext(),item.goodSpuImageUrl,iv_pic);
                        tv_name.setText(item.goodSpuName);
                    }
                });
                tv_title.setText(item.secondGoodClassName);
            }
        });

        reloadView = (ReloadView) rootView.findViewById(R.id.view_cookmarket_reload);
        caishiReloadView = (ReloadView) rootView.findViewById(R.id.view_cookmarket_caishi2reload);
        categories = new ArrayList<CookMarketHeaderBean.ObjsBean>();
        // The index refers to the filtered categories list. For a response [A, blank-id, B], index
        // 1 is B.
        categoryAdapter = new CategoryCheckAdapter(getActivity(), categories, new OkListener<CategoryCheckAdapter, Integer>() {
            @Override
            public void clickOk(CategoryCheckAdapter listener, Integer obj) {
                requestCaiShiGoods(categories.get(obj).calssId);
            }
        });
        leftListView.setAdapter(categoryAdapter);

        listAdapter = new CaiShiRightAdapter(getActivity(), secondClasses);
        listAdapter.setListView(rightListView);
        rightListView.setAdapter(listAdapter);
        // Pull-to-refresh starts disabled, so the refresh listener set in setListener only fires
        // if it is re-enabled.
        rightListView.setPullRefreshEnable(false);
        setListener();
        // Loads the categories each time a view is created.
        fillData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a single class posted by other code. The List that requestCategories posts is of a
     * different event type and does not arrive here.
     */
    public void onEvent(CookMarketHeaderBean.ObjsBean obj) {
        selectCategory(obj.calssId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label shows the xiaoQu field of the saved default address.
        addressView.setText(AppPreferences.getDefaultAddress().xiaoQu);
        String currentLng = AppPreferences.getLng();
        String currentLat = AppPreferences.getLat();
        // Refetches only when both coordinates changed. If only the latitude moved, e.g. the same
        // lng with a new lat, nothing is reloaded.
        if (lastLng != null && !lastLng.equals(currentLng)) {
            if (!lastLat.equals(currentLat)) {
                fillData();
            }
        }
        // Saved after the comparison so the next resume compares against this visit.
        lastLat = currentLat;
        lastLng = currentLng;
        // Fills pageName again if the log-data lookup in onCreateView returned empty.
        if (StringUtils.isEmpty(pageName)) {
            pageName = getPageName(pageKey);
        }
    }


    @Override
    protected String getPageTitle() {
        return "菜市";
    }


    /**
     * Fixes the page key and derives the upload and immediate-log flags and the page name from it
     * through the base class helpers.
     */
    public void setCaishiFenLeiUserLogData() {
        pageKey = "plClassific";
        needUploadLog = isNeedUpLoadUserLog(pageKey);
        atOnceLog = isAtOnce(pageKey);
        pageName = getPageName(pageKey);
    }



    private void openAddressPicker() {
        // A logged-in user with MyApp.isDetail set goes to address management with from
        // "autoPosition". Every other case opens the location screen with from 4.
        if (AppPreferences.getAppIsLogin()) {
            Intent intent;
            if (MyApp.isDetail) {
                intent = new Intent(getActivity(), MangeAddressActivity.class).putExtra("from", "autoPosition");
            } else {
                intent = new Intent(getActivity(), LBSActivity.class).putExtra("from", 4);
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), LBSActivity.class).putExtra("from", 4));
        }
    }

    /**
     * A BlankModel event reloads the categories from scratch.
     */
    public void onEvent(BlankModel event) {
        fillData();
    }

    private void requestCategories() {
        // Hides any reload view left by an earlier failure before the new request.
        reloadView.setVisibility(View.GONE);
        String url = ApiUrls.CATEGORY_LIST_URL;
        String[][] params = {
                {"plotarea_lat", AppPreferences.getLat()},
                {"plotarea_lng", AppPreferences.getLng()}
        };

        HttpManager.httpPost2(getActivity(), url, "requestmodel", params, new OkHttpListener() {
            @Override
            public void onFail(int tag, String errorMsg) {
                super.onFail(tag, errorMsg);
                // A category failure shows the top-level reload view, whose click runs fillData
                // again.
                reloadView.showReload();
            }

            @Override
            public void onSuccess(int tag, String jsonString) {
                CookMarketHeaderBean bean = JSON.parseObject(jsonString, CookMarketHeaderBean.class);
                // Only op_flag "success" counts; any other flag hides the two-level layout and
                // shows the range layout with a toast.
                if ("success".equals(bean.op_flag)) {
                    // The left RecyclerView receives the raw list, including entries with a blank
                    // calssId, while categories below drops them.
                    leftAdapter.setNewData(bean.objs);
                    reloadView.setVisibility(View.GONE);
                    rangeLayout.setVisibility(View.GONE);
                    // Made visible before filtering; it is hidden again below if no entry has a
                    // calssId.
                    caishiLayout.setVisibility(View.VISIBLE);
                    // Other subscribers get the unfiltered list.
                    EventBus.getDefault().post(bean.objs);
                    categories.clear();
                    categories.addAll(bean.objs);
                    // Removes backwards so removals do not shift entries not yet visited. With [A,
                    // blank, blank], j=2 then j=1 are removed and A stays.
                    for (int j = categories.size()-1; j >= 0 ; j--) {
                        if (TextUtils.isEmpty(categories.get(j).calssId)) {
                            categories.remove(j);
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    if (categories.size() > 0) {
                        // Index 0 is the default check; the loop below moves it if app.extraInfo
                        // names a class.
                        categoryAdapter.setCheckedNotify(0);
                        leftListView.setSelection(0);
                        // 选中特定的分类
                        for (int i = 0; i < categories.size(); i++) {
                            String extraInfo = app.extraInfo;
                            if (extraInfo != null &&
                                    extraInfo.equals(categories.get(i).calssId)) {
                                selectedPosition = i;
                                categoryAdapter.setCheckedNotify(selectedPosition);
                                leftListView.setSelection(selectedPosition);
                            }
                        }
                    } else {
                        // All entries had blank ids, so the range layout is shown instead of an
                        // empty list.
                        caishiLayout.setVisibility(View.INVISIBLE);
                        rangeLayout.setVisibility(View.VISIBLE);

                    }
                } else {
                    caishiLayout.setVisibility(View.INVISIBLE);
                    rangeLayout.setVisibility(View.VISIBLE);
                    // Uses the server's info text when present, else a generic failure message.
                    CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "数据加载失败!" : bean.info);
                }
            }
        });
    }

    /**
     * Safe to call equals on each entry because requestCategories keeps only entries with a
     * non-empty calssId. For i ≤ 3 the list stays at the top, e.g. i=2; i=5 scrolls to row 5. Then
     * the check moves to i.
     */
    private void selectCategory(String calssId) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).calssId.equals(calssId)) {
                leftListView.setAdapter(categoryAdapter);
                if (i <= 3) {
                    leftListView.setSelection(0);
                } else {
                    leftListView.setSelection(i);
                }
                categoryAdapter.notifyDataSetChanged();
                categoryAdapter.setCheckedNotify(i);
            }
        }
    }

    /**
     * Initialized with the fragment, so it already exists when onCreateView hands it to
     * leftAdapter.
     */
    List<CookMarketHeaderBean.ObjsBean> headerList = new ArrayList<>();

    private void requestCaiShiGoods(String goodsClassId) {
        // Recorded before the activity check, so refresh and reload reuse this id even if this
        // request is skipped.
        selectedClassId = goodsClassId;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        //请求结果loading框
        final Dialog loadingDialog = CommonUtils.getLoading(getActivity());
        // The loading dialog is dismissed in both callbacks.
        String url = ApiUrls.CAISHI_GOODS_URL;
        String[][] params = {
                {"plotarea_lng", AppPreferences.getLng()},
                {"plotarea_lat", AppPreferences.getLat()},
                {"goodsClassId", goodsClassId}
        };

        HttpManager.httpPost2(getActivity(), url, "requestmodel", params, new OkHttpListener() {
            @Override
            public void onFail(int tag, String errorMsg) {
                // Clears the inherited first-load flag whether the request fails or succeeds.
                isFirstLoad = false;
                super.onFail(tag, errorMsg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // 数据加载失败, 菜市分类模块显示reload视图
                setRightPanelState(-1);
            }

            @Override
            public void onSuccess(int tag, String jsonString) {
                isFirstLoad = false;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                CaiShi2RightBean bean = JSON.parseObject(jsonString, CaiShi2RightBean.class);
                // Any flag other than "success" switches the right panel to its reload view and
                // shows a toast.
                if ("success".equals(bean.op_flag)) {
                    setRightPanelState(1);
                    // Cleared before refilling so the previous class's sections do not remain.
                    secondClasses.clear();
                    if (bean.objs != null) {
                        for (CaiShi2RightBean.ObjsBean classBean : bean.objs) {
                            // Classes without goods are dropped. Three classes with 4, 0 and 2
                            // goods give two sections.
                            if (classBean.spuList.size() > 0) {
                                secondClasses.add(classBean);
                            }
                        }
                        // All three adapters are notified because all were built over
                        // secondClasses.
                        listAdapter.notifyDataSetChanged();
                        topAdapter.notifyDataSetChanged();
                        contentAdapter.notifyDataSetChanged();
                    }

                } else {
                    // 数据加载失败, 菜市分类模块显示reload视图
                    setRightPanelState(-1);
                    CommonUtils.Toast(TextUtils.isEmpty(bean.info) ? "数据加载失败!" : bean.info);
                }
            }
        });
    }

    // 菜市右侧面板显示模式
    // -1: reload
    // 1: content
    private void setRightPanelState(int type) {
        // Values other than -1 and 1 leave both views as they are.
        switch (type) {
            case -1:
                caishiReloadView.setVisibility(View.VISIBLE);
                rightListView.setVisibility(View.GONE);
                break;
            case 1:
                caishiReloadView.setVisibility(View.GONE);
                rightListView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
