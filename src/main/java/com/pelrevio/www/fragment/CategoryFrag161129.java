/*
 * Shows a two-pane category screen: a left list of goods categories and a right list of goods
 * groups for the chosen category, both fetched over HTTP with the stored latitude and longitude.
 * Picking a category on the left, or an EventBus event, runs loadGoodsByClass. That method
 * remembers the class id for later refresh and retry, refills rightItems, and rebuilds the tab
 * strip in categoryTypeView. The scroll listener and the tab listener keep the tab strip and the
 * right list in step, using a one-row offset between them. The categories and rightItems lists are
 * shared with their adapters, so they are changed in place and the adapters are then notified.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.BlankModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CaiShiRightAdapter;
import com.pelrevio.www.adapter.CategoryCheckAdapter;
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
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CategoryTypeView;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.CaiShi2ListView;
import com.pelrevio.www.widget.ListViewBase;
import com.pelrevio.www.widget.XListView;

import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategoryFrag161129 extends BasicFragment implements View.OnClickListener {

    private ListViewBase leftListView;
    private CaiShi2ListView rightListView;
    private ReloadView reloadView, caishi2ReloadView;
    private CategoryCheckAdapter leftAdapter;
    private CaiShiRightAdapter rightAdapter;
    private RelativeLayout fanweiLayout;
    private View caishi2Layout;
    private ArrayList<CookMarketHeaderBean.ObjsBean> categories;
    private ArrayList<CaiShi2RightBean.ObjsBean> rightItems;
    private View rootView;
    private CategoryTypeView categoryTypeView;
    private TextView addressView;
    private String lastLng, lastLat;
    private String currentClassId;
    private LinearLayout titleLayout;
    /**
     * Index of the category that matched app.extraInfo in the last category load.
     */
    public int selectedIndex ;

    private ArrayList<Store> stores = new ArrayList<Store>();

    /**
     * Page-log values filled by setCaishiFenLeiUserLogData and passed to MainActivity in
     * onCreateView.
     */
    String pageIdentifier="";
    String pageName="";
    boolean needUploadLog=false;
    boolean atOnceLog=false;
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
        // The refresh handler only issues a new request for the current class and stops the
        // refresh indicator at once, without waiting for the response.
        rightListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadGoodsByClass(currentClassId);
                rightListView.stopRefresh();
                rightListView.setRefreshTime(CommonUtils.getTime());
            }

            @Override
            public void onLoadMore() {
            }
        });
        caishi2ReloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoodsByClass(currentClassId);
            }
        });

        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The tab index is the first visible row minus one, with rows 0 and 1 both mapping
                // to tab 0. For example, first visible row 4 gives tab 3, and row 1 gives tab 0.
                if(rightItems.size()!=0){
                    int firstVisiblePosition = rightListView.getFirstVisiblePosition();
                    int position=0;
                    if(firstVisiblePosition>1){
                        position=firstVisiblePosition-1;
                        selectedTabPosition = position;
                        categoryTypeView.setTabPosition(position);
                    }else{
                        position=0;
                        selectedTabPosition = 0;
                        categoryTypeView.setTabPosition(0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        categoryTypeView.setOnBuyListener(new CategoryTypeView.TabDataListener() {
            @Override
            public void notiData(int position) {
                // A tab tap scrolls the list to row position+1, the inverse of the scroll mapping
                // above; for example, tab 3 selects row 4. The jump is skipped when the tab is
                // already the recorded one, but the position is always recorded.
                if(selectedTabPosition != position){
                    rightListView.setSelection(position+1);
                }
                selectedTabPosition = position;
            }
        });
    }

    public void fillData() {
        loadCategories();
    }

    public void goMarket(String marketId){
        if(stores.size() > 0){
            for (int i = 0; i < stores.size(); i++) {
                String storeId = stores.get(i).market_id;
                if(!StringUtils.isBlank(storeId) && storeId.equals(marketId)){
                    return;
                }
                if(i == stores.size() - 1){
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_coockmarketfrag_youpin:
                startActivity(new Intent(getActivity(),MainWeexActivity.class));
                break;
            case R.id.tv_default_address://切换地址
                openAddressSelection();
                break;
            case R.id.iv_cookmarket_search:// 进行搜索
                startActivity(new Intent(getActivity(), QuanChangSouSuoActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration happens before any view lookup, so posted events can reach this fragment
        // during the first load.
        app = MyApp.getSingleInstance();
        // Paired with unregister in onDestroy, not in onDestroyView. The view can be created again
        // while the fragment lives, so registration is done only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        activity = getActivity();
        // This must run before the MainActivity assignments below, because it fills the four
        // page-log fields they copy. The casts require the host to be a MainActivity.
        setCaishiFenLeiUserLogData();
        ((MainActivity)getActivity()).pageId=pageIdentifier;
        ((MainActivity)getActivity()).pageTitle=pageName;
        ((MainActivity)getActivity()).isLoading=needUploadLog;
        ((MainActivity)getActivity()).hasLoggedUser=atOnceLog;
        app = (MyApp) getActivity().getApplication();
        addressView = (TextView) rootView.findViewById(R.id.tv_default_address);
        fanweiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_coockmarketfrag_fanwei);
        caishi2Layout =  rootView.findViewById(R.id.ll_cookmarket_caishi2);
        leftListView = (ListViewBase) rootView.findViewById(R.id.lv_cookmarket_caishi2left);
        rightListView = (CaiShi2ListView) rootView.findViewById(R.id.lv_cookmarket_caishi2right);
        reloadView = (ReloadView) rootView.findViewById(R.id.view_cookmarket_reload);
        caishi2ReloadView = (ReloadView) rootView.findViewById(R.id.view_cookmarket_caishi2reload);
        categoryTypeView = (CategoryTypeView) rootView.findViewById(R.id.ct_category_type);
        titleLayout = (LinearLayout)rootView.findViewById(R.id.ll_title);
        categories = new ArrayList<>();
        // Tapping a category loads its goods by calssId.
        leftAdapter = new CategoryCheckAdapter(getActivity(), categories, new OkListener<CategoryCheckAdapter, Integer>() {
            @Override
            public void clickOk(CategoryCheckAdapter category, Integer position) {
                loadGoodsByClass(categories.get(position).calssId);
            }
        });
        leftListView.setAdapter(leftAdapter);
        rightItems = new ArrayList<>();
        rightAdapter = new CaiShiRightAdapter(getActivity(), rightItems);
        rightAdapter.setListView(rightListView);
        rightListView.setAdapter(rightAdapter);
        // Pull-to-refresh is turned off here, so the onRefresh handler only runs if it is turned
        // on again elsewhere.
        rightListView.setPullRefreshEnable(false);
        setListener();
        // Starts the category request once the views and adapters exist, because the response
        // handler writes into both.
        fillData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A posted category bean moves the left list to the category with the same id.
     */
    public void onEvent(CookMarketHeaderBean.ObjsBean className) {
        scrollToCategory(className.calssId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is fetched again only when both the longitude and the latitude differ from the
        // values recorded at the previous resume. On the first resume lastLng is null, so nothing
        // is reloaded, because onCreateView has already loaded the data.
        addressView.setText(AppPreferences.getDefaultAddress().xiaoQu);
        String lng = AppPreferences.getLng();
        String lat = AppPreferences.getLat();
        if (lastLng != null && !lastLng.equals(lng)) {
            if (!lastLat.equals(lat)) {
                fillData();
            }
        }
        lastLng = lng;
        lastLat = lat;
        // Retries the page-name lookup when it gave nothing at creation.
        if (StringUtils.isEmpty(pageName)) {
            pageName = getPageName(pageIdentifier);
        }
    }



    //分析菜市分类页面的用户行为
    public void setCaishiFenLeiUserLogData() {
        // The identifier is looked up in the user-behaviour list to get the upload flag, the
        // immediate-upload flag and the page name.
        pageIdentifier = "plClassific";
        needUploadLog = isNeedUpLoadUserLog(pageIdentifier);
        atOnceLog = isAtOnce(pageIdentifier);
        pageName = getPageName(pageIdentifier);
    }


    private void loadCategories() {
        // Hides the reload view before the request; a failed request shows it again.
        reloadView.setVisibility(View.GONE);
        HttpManager.httpPost2(getActivity(), ApiUrls.CATEGORY_LIST, "requestmodel", new String[][]{
                {"plotarea_lat", AppPreferences.getLat()},
                {"plotarea_lng", AppPreferences.getLng()}},
                new OkHttpListener() {
                    @Override
                    public void onFail(int resultCode, String msg) {
                        super.onFail(resultCode, msg);
                        reloadView.showReload();
                    }

                    @Override
                    public void onSuccess(int resultCode, String info) {
                        CookMarketHeaderBean data = JSON.parseObject(info, CookMarketHeaderBean.class);
                        if ("success".equals(data.op_flag)) {
                            caishi2Layout.setVisibility(View.VISIBLE);
                            reloadView.setVisibility(View.GONE);
                            fanweiLayout.setVisibility(View.GONE);
                            // Posts the raw category list to EventBus before any filtering, so
                            // subscribers receive the entries with empty ids too.
                            EventBus.getDefault().post(data.objs);
                            categories.clear();
                            categories.addAll(data.objs);
                            // Categories with an empty id are removed, iterating backwards so that
                            // a removal does not shift entries not yet visited. For example, with
                            // [a, "", c], index 2 is kept, index 1 is removed and index 0 is kept.
                            for (int index = categories.size() - 1; index >= 0; index--) {
                                if (TextUtils.isEmpty(categories.get(index).calssId)) {
                                    categories.remove(index);
                                }
                            }
                            leftAdapter.notifyDataSetChanged();
                            if (categories.size() > 0) {
                                // The first category is checked by default. If app.extraInfo
                                // equals a category id, that category is checked instead, and the
                                // last match wins.
                                leftAdapter.setCheckedNotify(0);
                                leftListView.setSelection(0);
                                for (int i = 0;i< categories.size();i++){
                                    if(app.extraInfo!=null && app.extraInfo.equals(categories.get(i).calssId)){
                                        selectedIndex = i;
                                        leftAdapter.setCheckedNotify(i);
                                        leftListView.setSelection(i);
                                    }
                                }
                            } else {
                                // INVISIBLE keeps the content's layout space while the
                                // out-of-range layout is shown in its place.
                                caishi2Layout.setVisibility(View.INVISIBLE);
                                fanweiLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            caishi2Layout.setVisibility(View.INVISIBLE);
                            fanweiLayout.setVisibility(View.VISIBLE);
                            // Shows the server's info message, or a default message when info is
                            // empty.
                            CommonUtils.Toast(TextUtils.isEmpty(data.info) ? "数据加载失败!" : data.info);
                        }
                    }
                });
    }

    /**
     * 切换地址
     */
    private void openAddressSelection() {
        // A logged-in user with MyApp.isDetail set goes to the address manager with the string
        // extra "autoPosition". Every other case goes to the location screen with the integer
        // extra 4.
        if (AppPreferences.getAppIsLogin()) {
            Intent intent ;
            if (MyApp.isDetail){
                intent = new Intent(getActivity(), MangeAddressActivity.class);
                intent.putExtra("from", "autoPosition");
            }else {
                intent = new Intent(getActivity(), LBSActivity.class).putExtra("from",4);
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), LBSActivity.class).putExtra("from",4));
        }
    }

    /**
     * A value of -1 means no tab is recorded yet, so the first tab tap always scrolls the list.
     */
    private int selectedTabPosition=-1;

    /**
     * Any posted BlankModel reloads the category list.
     */
    public void onEvent(BlankModel bean){
        fillData();

    }

    /**
     * 根据分类加载数据
     *
     * @param id：分类ID
     */
    private void loadGoodsByClass(String id) {
        // The id is stored before the activity check, so a later refresh or retry uses it even
        // when this call returns early.
        currentClassId = id;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final Dialog loadingDialog = CommonUtils.getLoading(getActivity());
        HttpManager.httpPost2(getActivity(), ApiUrls.CATEGORY_GOODS, "requestmodel", new String[][]{
                {"plotarea_lng", AppPreferences.getLng()},
                {"plotarea_lat", AppPreferences.getLat()},
                {"goodsClassId", id}}, new OkHttpListener() {
            @Override
            public void onSuccess(int resultCode, String info) {
                    // Both callbacks clear isFirstLoad and dismiss the loading dialog, so the
                    // dialog closes whatever the outcome.
                    isFirstLoad = false;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CaiShi2RightBean data = JSON.parseObject(info, CaiShi2RightBean.class);
                    if ("success".equals(data.op_flag)) {
                            setRightState(1);
                            rightItems.clear();
                            List<CaiShi2RightBean.ObjsBean> objs = data.objs;
                            if (objs != null) {
                                for (CaiShi2RightBean.ObjsBean item : objs) {
                                    // Only groups whose spuList is non-empty are shown. The
                                    // adapter is notified only when objs is non-null.
                                    if (item.spuList.size() > 0) {
                                        rightItems.add(item);
                                    }
                                }
                                rightAdapter.notifyDataSetChanged();
                            }
                    } else {
                            setRightState(-1);
                            CommonUtils.Toast(TextUtils.isEmpty(data.info) ? "数据加载失败!" : data.info);
                    }
                    // The tab strip is rebuilt from rightItems even after a failure flag; in that
                    // case rightItems keeps its previous contents because it was not cleared.
                    categoryTypeView.initPop(rightItems, getPopTopOffset());
                }
            @Override
            public void onFail(int code, String msg) {
                isFirstLoad = false;
                super.onFail(code, msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                setRightState(-1);
            }

            });
    }

    /***
     * 通过分类id锁定分类结果
     * @param classId
     */
    private void scrollToCategory(String classId) {
        int position = 0;
        for (int i = 0; i < categories.size(); i++) {
            // Every matching category resets the adapter and is checked. Matches at index 3 or
            // below leave the list at the top, and later ones scroll to the item. For example,
            // index 2 gives selection 0 and index 5 gives selection 5. When nothing matches,
            // nothing changes.
            if (categories.get(i).calssId.equals(classId)) {
                leftListView.setAdapter(leftAdapter);
                position = i;
                if (position <= 3) {
                    leftListView.setSelection(0);
                } else {
                    leftListView.setSelection(position);
                }
                leftAdapter.notifyDataSetChanged();
                leftAdapter.setCheckedNotify(position);
            }
        }
    }

    /***
     * 弹出菜市那边的顶部高度
     * */
    private int getPopTopOffset() {
        // The offset is the height of the host's line_homebutton bar plus the title bar plus the
        // status bar, for example 48 + 44 + 24 = 116 px. Before layout the view heights read 0.
        LinearLayout toolBar = (LinearLayout) getActivity().findViewById(R.id.line_homebutton);
        int height = toolBar.getHeight() + titleLayout.getHeight() + ScreenUtils.getStatusHeight(getActivity());

        return height;
    }


    /**
     * 设置菜市右边的状态
     * @param state 1:正常，-1:加载失败
     */
    private void setRightState (int state){
        // Values other than 1 and -1 leave both views unchanged.
        switch (state){
            case -1:
                caishi2ReloadView.setVisibility(View.VISIBLE);
                rightListView.setVisibility(View.GONE);
                break;
            case 1:
                caishi2ReloadView.setVisibility(View.GONE);
                rightListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected String getPageTitle() {
        // A non-null title turns on the analytics start and stop calls in BasicFragment for this
        // page.
        return "菜市";
    }
}
