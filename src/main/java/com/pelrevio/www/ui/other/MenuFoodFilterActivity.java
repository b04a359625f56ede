/*
 * Shows a paged dish list from the server and lets the user narrow it with filters picked in a
 * two-pane category chooser. loadFoodList sends the page, sort order, location, goodsId and the
 * selected filters. Its reply fills varietyList and then calls loadLeftCategories, which rebuilds
 * the left pane and shows the first category's specs on the right. Tapping a left group expands it
 * by inserting its contents rows into leftCategoryList, and syncLeftList collapses them by
 * restoring allCategoryList. selectedFilters, the chip views in tagContainer and each left row's
 * isRed flag must change together; setLeftListRedPoint recomputes the flags after every add or
 * remove.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MenuFilterAdapter;
import com.pelrevio.www.adapter.MenuFoodAdapter;
import com.pelrevio.www.adapter.MenuFoodFilterAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.MenuFoodListBean;
import com.pelrevio.www.bean.MenuFoodRightBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.widget.CaiShi2ListView;
import com.pelrevio.www.widget.XListView;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFoodFilterActivity extends BasicActivity implements View.OnClickListener, XListView.XListViewListener {


    /**
     * Top bar with the title, the back action and the buy count shown by fillData and onResume.
     */
    private TopBuyView buyView;

    private RadioButton filterRadio, defaultRadio;
    private TextView resetButton, okButton;
    private ListView leftListView; //左侧分类列表
    private CaiShi2ListView rightListView; //右侧规格列表
    private ArrayList<MenuFoodRightBean.ObjsBean> subCategoryList; //右侧规格列表数据
    private ArrayList<MenuFoodRightBean.ObjsBean> leftCategoryList; //左侧一级分类列表数据
    /**
     * Holds only the top-level rows from the last category reply; syncLeftList copies row flags
     * into it by name and then replaces leftCategoryList with it, which drops any inserted child
     * rows.
     */
    private ArrayList<MenuFoodRightBean.ObjsBean> allCategoryList;//防止筛选的时候把展开的状态去掉的数据

    /**
     * Each entry has a chip in tagContainer whose view tag is the entry's name; removal looks
     * entries up by name, and loadFoodList sends every entry as a filter.
     */
    private ArrayList<MenuFoodRightBean.ObjsBean> selectedFilters;//选中的筛选条件
    private MenuFilterAdapter categoryAdapter; //左侧菜单适配器
    private MenuFoodFilterAdapter subCategoryAdapter; //右侧菜单适配器
    /**
     * listContainer (dish list) and filterContainer (category chooser) are shown one at a time;
     * onClick and onBackPressed switch between them.
     */
    LinearLayout listContainer, filterContainer, tagContainer, topLayout;
    View scrollDivider;
    HorizontalScrollView tagScrollView;
    /**
     * One-based page number; any refresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    int pageIndex = 1;
    private XListView shopListView;
    MenuFoodAdapter varietyAdapter;
    private ArrayList<MenuFoodListBean.ObjsBean> varietyList;
    int orderType = 0;//0默认排序，1人气排序
    private ReloadView reloadView;
    /**
     * Read from the launching intent in setView and sent with every list and category request;
     * also attached when opening a pinned variety.
     */
    private String goodsId;
    /**
     * 置顶菜品的id，点击其中的菜品进入详情时带上goodsId
     **/
    public String topVarietyIds;
    /**
     * Set only while null, to the first tapped group row that has contents; a later tap on a row
     * without contents clears its isShowing and isChecked flags.
     */
    MenuFoodRightBean.ObjsBean selectedCategory;//点击左边列表时选择的菜品
    String selectedCategoryId; //点击左边列表时选择的菜品分类id

    @Override
    protected String getPageIdentifier() {
        return "";
    }

    //动态添加筛选条件
    public void addTextViewInScroll(final MenuFoodRightBean.ObjsBean categoryName) {
        // Adds a chip for one filter: the strip and its divider are made visible (removeRightItem
        // hides them again when the last chip goes), and the chip is 65×30 dp with an 18 dp left
        // margin.
        tagScrollView.setVisibility(View.VISIBLE);
        scrollDivider.setVisibility(View.VISIBLE);
        TextView textView = new TextView(this);
        textView.setText(categoryName.name);
        // removeRightItem finds this chip by comparing each child's tag with a filter name, so the
        // tag must stay equal to the bean's name.
        textView.setTag(categoryName.name);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.rectangle_ff0033_5_line);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(65), CommonUtils.dip2px(30));
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = CommonUtils.dip2px(18);
        // Tapping a chip removes the filter by its name and then recomputes the red dots on the
        // left rows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRightItem((String) v.getTag());
                setLeftListRedPoint();
            }
        });
        // The bean goes into selectedFilters before setLeftListRedPoint runs, because that method
        // reads selectedFilters to decide which left rows get a dot.
        selectedFilters.add(categoryName);
        setLeftListRedPoint();
        tagContainer.addView(textView, lp);
    }


    @Override
    public void fillData() {
        // Shows the stored buy count; onResume repeats this so the count is refreshed when the
        // user returns to this screen.
        String buyCount = AppPreferences.getBuyCount();
        buyView.setBuyNumber(buyCount);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_menu_filter_food);
        setView();
    }

    @Override
    public void onBackPressed() {
        // While the filter chooser is open, Back only closes it and shows the list again; the
        // activity finishes only from the list view.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // Hides the reload overlay and shows the top bar, then toggles between the list
                // and the filter chooser.
                case R.id.rb_filter://点击进入筛选条件
                    //加载出提示先隐藏起来
                    reloadView.setVisibility(View.GONE);
                    reloadView.showReload();
                    topLayout.setVisibility(View.VISIBLE);
                    if (listContainer.getVisibility() == View.VISIBLE) {
                        listContainer.setVisibility(View.GONE);
                        filterContainer.setVisibility(View.VISIBLE);
                    } else {
                        listContainer.setVisibility(View.VISIBLE);
                        filterContainer.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rb_default://点击进入默认排序或者人气冲天
                    listContainer.setVisibility(View.VISIBLE);
                    filterContainer.setVisibility(View.GONE);
                    // Each tap flips orderType between 0 and 1, relabels the button and reloads
                    // from page 1, so the list always matches the label.
                    if (orderType == 0) {
                        orderType = 1;
                        defaultRadio.setText("人气");
                    } else {
                        orderType = 0;
                        defaultRadio.setText("默认");
                    }
                    loadFoodList(true);
                    break;
                case R.id.tv_menu_reset://点击重置所有的筛选条件
                    // Walks from the end because removeRightItem removes entries from
                    // selectedFilters; with three filters it removes index 2, then 1, then 0, so
                    // the indices still to visit stay valid.
                    for (int i = selectedFilters.size() - 1; i >= 0; i--) {
                        removeRightItem(selectedFilters.get(i).name);
                    }
                    setLeftListRedPoint();
                    break;
                case R.id.tv_menu_ok: //点击完成按钮，进入菜品筛选列表
                    listContainer.setVisibility(View.VISIBLE);
                    filterContainer.setVisibility(View.GONE);
                    filterRadio.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_ff0033));
                    // The filter button shows the single filter's name, or a generic label for
                    // several or none; with none it also reverts to the grey colour. The list then
                    // reloads from page 1 with the current filters.
                    if (selectedFilters.size() == 1) {
                        filterRadio.setText(selectedFilters.get(0).name);
                    } else if (selectedFilters.size() > 1) {
                        filterRadio.setText("筛选");
                    } else {
                        filterRadio.setText("筛选");
                        filterRadio.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_333));
                    }
                    loadFoodList(true);
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // isRefresh is false here, so loadFoodList keeps pageIndex and onSuccess appends the new
        // page instead of replacing the list.
        pageIndex++;
        loadFoodList(false);
    }

    @Override
    public void onRefresh() {
        postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_specSwitch, app.userBehavior.specSwitch, "", pageCode);
        // loadFoodList(true) also resets pageIndex, so setting it here and there gives the same
        // page 1.
        pageIndex = 1;
        loadFoodList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String buyCount = AppPreferences.getBuyCount();
        buyView.setBuyNumber(buyCount);
    }

    //点击右侧的时候动态去删除tag
    public void removeRightItem(String name) {
        // Removes every chip and every selectedFilters entry whose name equals the given name,
        // clearing isItemChecked on each removed bean; the right adapter is notified first.
        subCategoryAdapter.notifyDataSetChanged();
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            if (tagContainer.getChildAt(i).getTag() != null && tagContainer.getChildAt(i).getTag().equals(name)) {
                tagContainer.removeViewAt(i);
            }
        }

        for (int i = 0; i < selectedFilters.size(); i++) {
            if (selectedFilters.get(i).name != null && selectedFilters.get(i).name.equals(name)) {
                selectedFilters.get(i).isItemChecked = false;
                selectedFilters.remove(i);
            }
        }

        // Once no chip remains, the strip and its divider are hidden so no empty band is left
        // above the list.
        if (tagContainer.getChildCount() == 0) {
            tagScrollView.setVisibility(View.GONE);
            scrollDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 点击右侧规格的时候去二方比对显示红色点
     **/
    public void setLeftListRedPoint() {
        // All dots are cleared first, so a row loses its dot as soon as none of its filters is
        // still selected.
        for (int j = 0; j < leftCategoryList.size(); j++) {
            leftCategoryList.get(j).isRed = false;
        }
        // A top-level row gets a dot when any selected filter's name equals the name of any item
        // in the contents of any of its subCategory entries. Example: if row 3's second
        // subCategory has contents named "A" and "B" and "B" is selected, row 3 becomes red. Rows
        // with a null or empty subCategory never get a dot.
        for (int j = 0; j < leftCategoryList.size(); j++) {
            ArrayList<MenuFoodRightBean.ObjsBean> subCategory = leftCategoryList.get(j).subCategory;
            if (subCategory != null && subCategory.size() > 0) {
                for (int i = 0; i < selectedFilters.size(); i++) {
                    for (int k = 0; k < subCategory.size(); k++) {
                        ArrayList<MenuFoodRightBean.ObjsBean> contents = subCategory.get(k).contents;
                        if (contents != null && contents.size() > 0) {
                            for (int l = 0; l < contents.size(); l++) {
                                MenuFoodRightBean.ObjsBean temp = contents.get(l);
                                String name = selectedFilters.get(i).name;
                                String name1 = temp.name;
                                if (name1 != null && name1.equals(name)) {
                                    leftCategoryList.get(j).isRed = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The flags live on the beans the left adapter shows, so one notify redraws every dot.
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        filterRadio.setOnClickListener(this);
        defaultRadio.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // Back finishes the activity, the buy action passes MyApp.isDetail to
        // CommonUtils.judgeUserState, and the share callback does nothing.
        buyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void buyOk() {
                CommonUtils.judgeUserState(MenuFoodFilterActivity.this, MyApp.isDetail);
            }

            @Override
            public void showSharePop() {

            }
        });
    }


    @Override
    public void setUserLogData() {
        // pageId selects the logging flags and page title that every postUserMessage call on this
        // screen sends.
        pageId = "dishList";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        pageCode = "";
    }

    public void setView() {
        // Views, lists and adapters are all set up before the first loadFoodList call, because its
        // reply fills varietyList and leftCategoryList and notifies their adapters.
        buyView = (TopBuyView) findViewById(R.id.ll_buyview);
        buyView.setTitle("营养配餐");
        buyView.showBuy(false);
        listContainer = (LinearLayout) findViewById(R.id.ll_contain);
        filterContainer = (LinearLayout) findViewById(R.id.ll_filter_contain);
        shopListView = (XListView) findViewById(R.id.list_menufood_filter_shop);
        reloadView = (ReloadView) findViewById(R.id.rl_load);
        topLayout = (LinearLayout) findViewById(R.id.re_top);
        // The dish list supports pull to refresh, pull and automatic load-more; this activity
        // receives both as onRefresh and onLoadMore.
        shopListView.setFocusable(true);
        shopListView.setAutoLoadEnable(true);
        shopListView.setPullLoadEnable(true);
        shopListView.setPullRefreshEnable(true);
        shopListView.setXListViewListener(this);
        filterRadio = (RadioButton) findViewById(R.id.rb_filter);
        defaultRadio = (RadioButton) findViewById(R.id.rb_default);
        resetButton = (TextView) findViewById(R.id.tv_menu_reset);
        okButton = (TextView) findViewById(R.id.tv_menu_ok);
        rightListView = (CaiShi2ListView) findViewById(R.id.lv_menufood_right_list);
        leftListView = (ListView) findViewById(R.id.lv_menufood_left_list);
        tagContainer = (LinearLayout) findViewById(R.id.ll_hscroll);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.hscroll_dynamictv);
        scrollDivider = findViewById(R.id.v_hscroll);
        varietyList = new ArrayList<MenuFoodListBean.ObjsBean>();
        subCategoryList = new ArrayList<MenuFoodRightBean.ObjsBean>();
        leftCategoryList = new ArrayList<MenuFoodRightBean.ObjsBean>();
        allCategoryList = new ArrayList<>();
        selectedFilters = new ArrayList<MenuFoodRightBean.ObjsBean>();

        // The lists are only ever cleared and refilled in place, never reassigned, so notifying
        // the adapters is enough to redraw.
        varietyAdapter = new MenuFoodAdapter(MenuFoodFilterActivity.this,varietyList);
        shopListView.setAdapter(varietyAdapter);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row maps to varietyList at position - 1; the variety's id and name
                // are passed to the detail screen.
                String varietyId = varietyList.get(position - 1).varietyId;
                postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_specSwitch, app.userBehavior.specSwitch, varietyId, varietyId);
                final Intent intent = new Intent(MenuFoodFilterActivity.this, MenuFoodDeailsActivity.class).putExtra("varietyId", varietyId).putExtra("varietyName", varietyList.get(position - 1).varietyName);
                // goodsId is added only for varieties found in topVarietyIds; that check is a
                // substring test on the id string from the last reply.
                if (topVarietyIds != null && topVarietyIds.contains(varietyList.get(position - 1).varietyId)) {
                    intent.putExtra("goodsId", goodsId);
                }
                startActivity(intent);
            }
        });
        // The right spec list never refreshes by pulling; its rows come only from subCategoryList.
        subCategoryAdapter = new MenuFoodFilterAdapter(this, subCategoryList);
        rightListView.setPullRefreshEnable(false);
        rightListView.setAdapter(subCategoryAdapter);
        categoryAdapter = new MenuFilterAdapter(this, leftCategoryList);
        leftListView.setAdapter(categoryAdapter);
        setClick();
        // goodsId must be read before the loadFoodList call below, which puts it into the first
        // request.
        goodsId = getIntent().getStringExtra("goodsId");//第一次请求带上商品的标识
        loadFoodList(true);
        // The reload view retries the list from page 1, which on success also reloads the left
        // categories.
        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFoodList(true);
            }
        });
    }

    //设置点击事件
    public void setClick() {

        //点击右侧
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_specSwitch, app.userBehavior.specSwitch, "", pageCode);
                // The rows are the specs of subCategoryList, after the list's header row.
                subCategoryList.get(position - 1);
            }
        });

        //点击左侧边栏
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                postUserMessage(hasLoggedUser, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_specSwitch, app.userBehavior.specSwitch, "", pageCode);
                final MenuFoodRightBean.ObjsBean leftObjsBean = leftCategoryList.get(position);
                // Only the tapped child is marked checked; its specs come from its cached
                // subCategory, or from loadSubCategory when none are cached yet.
                if (leftObjsBean.isChild) {
                    for (int i = 0; i < leftCategoryList.size(); i++) {
                        if (i == position) {
                            leftCategoryList.get(i).isChecked = true;
                        } else {
                            leftCategoryList.get(i).isChecked = false;
                        }
                    }
                    selectedCategory.isChecked = true;
                    selectedCategoryId = leftObjsBean.categoryId;
                    if (leftObjsBean.subCategory != null && leftObjsBean.subCategory.size() != 0) {
                        subCategoryList.clear();
                        subCategoryList.addAll(leftObjsBean.subCategory);
                        subCategoryAdapter.notifyDataSetChanged();
                    } else {
                        // loadSubCategory saves the reply into the matching row's subCategory, so
                        // the next tap on this row uses the cached specs without a request.
                        loadSubCategory(leftObjsBean.categoryId, leftObjsBean.spuIds, leftObjsBean.name);
                    }
                } else {
                    if (leftObjsBean.contents != null && leftObjsBean.contents.size() != 0) {
                        if (selectedCategory == null) {
                            selectedCategory = leftObjsBean;
                        }
                        // Expanding inserts each content row right after the group and marks it
                        // isChild. Example: a group at position 2 with three contents puts them at
                        // positions 3, 4 and 5, so the group keeps its index.
                        if ((!leftObjsBean.isShowing && leftObjsBean.contents != null && leftObjsBean.contents.size() > 0)) {//没有展开状态插入
                            leftObjsBean.isShowing = true;
                            int m = position;
                            for (int i = 0; i < leftObjsBean.contents.size(); i++) {
                                leftObjsBean.contents.get(i).isChild = true;
                                leftCategoryList.add(++m, leftObjsBean.contents.get(i));
                            }
                        } else if (leftObjsBean.isShowing) {
                            //展开状态删除
                            if (leftObjsBean.contents != null && leftObjsBean.contents.size() > 0) {
                                // Collapsing rebuilds leftCategoryList from allCategoryList, which
                                // has no child rows; syncLeftList first copies this group's
                                // isShowing=false into that list.
                                leftObjsBean.isShowing = false;
                                syncLeftList();

                            }
                        }
                        // Only the tapped row stays checked; this runs after the insert or
                        // collapse, so every other row, inserted children included, is unchecked.
                        for (int i = 0; i < leftCategoryList.size(); i++) {
                            if (i == position) {
                                leftCategoryList.get(i).isChecked = true;
                            } else {
                                leftCategoryList.get(i).isChecked = false;
                            }
                        }
                        // An expanded group also checks its first child and shows that child's
                        // specs, cached or fetched, so the right pane never shows the group's own
                        // specs.
                        if (leftObjsBean.isShowing) {
                            leftObjsBean.contents.get(0).isChecked = true;
                            if (leftObjsBean.contents.get(0) != null && leftObjsBean.contents.get(0).subCategory != null && leftObjsBean.contents.get(0).subCategory.size() > 0) {
                                Logger.e(" subCategory 34444444444 ");
                                subCategoryList.clear();
                                for (int i = 0; i < leftObjsBean.contents.get(0).subCategory.size(); i++) {
                                    // Specs shown from a child are marked isChild before they are
                                    // put into the right list.
                                    leftObjsBean.contents.get(0).subCategory.get(i).isChild = true;
                                }
                                subCategoryList.addAll(leftObjsBean.contents.get(0).subCategory);
                                subCategoryAdapter.notifyDataSetChanged();
                            } else {
                                loadSubCategory(leftObjsBean.contents.get(0).categoryId, leftObjsBean.contents.get(0).spuIds, leftObjsBean.contents.get(0).name);
                            }
                        }
                    } else {
                        //没有子分类的项：收起已展开的分类，显示该项的规格
                        if (selectedCategory != null) {
                            // The open group is collapsed by flag here; syncLeftList below then
                            // carries isShowing, isChecked and isRed over to allCategoryList by
                            // name and rebuilds the left list without child rows.
                            selectedCategory.isShowing = false;
                            selectedCategory.isChecked = false;
                        }
                        for (int i = 0; i < leftCategoryList.size(); i++) {
                            if (i == position) {
                                leftCategoryList.get(i).isChecked = true;
                            } else {
                                leftCategoryList.get(i).isChecked = false;
                            }
                        }
                        // The tapped row's checked flag was set just above, so the rebuild keeps
                        // it highlighted. If its subCategory is empty, the right pane keeps its
                        // previous specs.
                        syncLeftList();
                        if (leftObjsBean.subCategory != null && leftObjsBean.subCategory.size() != 0) {
                            subCategoryList.clear();
                            subCategoryList.addAll(leftObjsBean.subCategory);
                            subCategoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Every path above changes flags or rows of leftCategoryList, so the left adapter
                // is redrawn after any of them.
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Matches rows by name, not by identity, so every allCategoryList entry whose name equals a
     * left row takes that row's flags. Child rows whose names equal no top-level row are dropped
     * by the rebuild that follows.
     */
    private void syncLeftList() {
        for (int i = 0; i < leftCategoryList.size(); i++) {
            for (int j = 0; j < allCategoryList.size(); j++) {
                if (leftCategoryList.get(i).name != null && leftCategoryList.get(i).name.equals(allCategoryList.get(j).name)) {
                    allCategoryList.get(j).isChecked = leftCategoryList.get(i).isChecked;
                    allCategoryList.get(j).isRed = leftCategoryList.get(i).isRed;
                    allCategoryList.get(j).isShowing = leftCategoryList.get(i).isShowing;
                }
            }
        }
        // After this leftCategoryList holds the same beans as allCategoryList, so the two share
        // flag changes until the next category reply.
        leftCategoryList.clear();
        leftCategoryList.addAll(allCategoryList);
    }

    //-------------------------------------HTTP请求网络数据--------------------------------------------------------

    /*
      加载左边类目栏
     */
    private void loadLeftCategories() {
        Log.e("==========", "左边接口开始请求了");
        // Posts the stored latitude, longitude and goodsId; goodsId is joined to a string, so a
        // missing extra is sent as the text "null". A failure only runs the base handler and
        // leaves the left pane as it was.
        HttpManager.httpPost2(this, ApiUrls.MENU_FILTER_CATEGORY_URL, "requestmodel", new String[][]{{"plotarea_lat", AppPreferences.getLat()}, {"plotarea_lng", AppPreferences.getLng()}, {"goodsId", "" + goodsId}}, new OkHttpListener() {
            @Override
            public void onFail(int op_code, String message) {
                super.onFail(op_code, message);
            }

            @Override
            public void onSuccess(int op_code, String message) {
                Log.e("============", "左边接口请求成功");
                MenuFoodRightBean bean = JSON.parseObject(message, MenuFoodRightBean.class);
                // An empty or missing category list leaves both panes as they were; otherwise both
                // left lists are replaced by the same beans from the reply.
                if (bean.objs != null && bean.objs.size() > 0) {
                    leftCategoryList.clear();
                    leftCategoryList.addAll(bean.objs);
                    allCategoryList.clear();
                    allCategoryList.addAll(bean.objs);
                    // Only reached with at least one category.
                    leftCategoryList.get(0).isChecked = true;
                    categoryAdapter.notifyDataSetChanged();
                    // The right pane is refilled only when the first category has specs; otherwise
                    // it keeps whatever it showed before.
                    if (leftCategoryList.get(0).subCategory != null && leftCategoryList.get(0).subCategory.size() != 0) {
                        subCategoryList.clear();
                        subCategoryList.addAll(leftCategoryList.get(0).subCategory);
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Runs on both reply outcomes so neither the pull-refresh nor the load-more indicator stays
     * spinning, and stamps the refresh time.
     */
    private void finishLoading() {
        shopListView.stopRefresh();
        shopListView.stopLoadMore();
        shopListView.setRefreshTime(CommonUtils.getTime());
    }

    /*
        加载右边菜品列表
     */
    private void loadFoodList(final boolean isRefresh) {
        // pageIndex is reset before the request body is built; a load-more call sends the page
        // onLoadMore has already incremented.
        Log.e("==========", "右边接口开始请求了");
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (isRefresh) {
            pageIndex = 1;
        }
        try {
            // currentPage is written after the isRefresh reset, so a refresh asks for page 1.
            jsonObject.put("currentPage", "" + pageIndex);
            jsonObject.put("orderType", "" + orderType);
            jsonObject.put("plotarea_lat", "" + AppPreferences.getLat());
            jsonObject.put("plotarea_lng", "" + AppPreferences.getLng());
            jsonObject.put("goodsId", "" + goodsId);
            // Each selected filter becomes one {spuids, categoryid} object in the "filter" array;
            // with no selection an empty array is sent.
            for (int i = 0; i < selectedFilters.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("spuids", selectedFilters.get(i).spuIds);
                object.put("categoryid", selectedFilters.get(i).categoryId);
                jsonArray.put(i, object);
            }
            jsonObject.put("filter", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A loading dialog is shown for each request and dismissed in both callbacks.
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(this, ApiUrls.MENU_FILTER_FOOD_LIST_URL, "requestmodel", jsonObject.toString(), new OkHttpListener() {
            @Override
            public void onFail(int op_code, String message) {
                finishLoading();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A failed refresh clears the list and shows the reload view in place of the top
                // bar; a failed load-more keeps the rows already loaded.
                if (isRefresh) {
                    varietyList.clear();
                    varietyAdapter.notifyDataSetChanged();
                    reloadView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                }
                super.onFail(op_code, message);
            }

            @Override
            public void onSuccess(int op_code, String message) {
                finishLoading();
                Log.e("============", "右边接口请求成功");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                reloadView.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                MenuFoodListBean bean = JSON.parseObject(message, MenuFoodListBean.class);
                Logger.e(" bean " + message);
                // Replaced on every reply, so pinned-variety checks in the item click use the
                // latest page's value.
                topVarietyIds = bean.topVarietyIds;
                if ("success".equals(bean.op_flag) && bean.objs != null && bean.objs.size() > 0) {
                    // A page past totalPage is ignored. Example: with totalPage 3, a load-more for
                    // page 4 adds nothing and leaves the list as it was.
                    if (bean.objs != null && pageIndex <= bean.totalPage) {
                        if (isRefresh) {
                            varietyList.clear();
                        }
                        varietyList.addAll(bean.objs);
                        varietyAdapter.notifyDataSetChanged();
                    }
                } else if (isRefresh) {
                    varietyList.clear();
                    varietyAdapter.notifyDataSetChanged();
                    reloadView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    // The reload view shows the menu image and the no-match message from the
                    // array's third slot.
                    reloadView.setOhterData(ReloadView.menuImageRes, new String[]{null, null, "暂无结果匹配", null});
                }
                // The left categories are requested after every food list reply, and each reply
                // replaces allCategoryList with bean.objs.
                loadLeftCategories();
            }
        });
    }

    /*
     加载二级菜单
  */
    private void loadSubCategory(final String categoryId, String spuIds, final String nameTemp) {
        // Requests the specs of one category by categoryId and spuIds; nameTemp is not used in the
        // request, and a failure only runs the base handler.
        HttpManager.httpPost2(this, ApiUrls.MENU_FILTER_SUB_CATEGORY_URL, "requestmodel", new String[][]{{"categoryId", categoryId}, {"spuIds", spuIds}}, new OkHttpListener() {
            @Override
            public void onFail(int op_code, String message) {
                super.onFail(op_code, message);
            }

            @Override
            public void onSuccess(int op_code, String message) {
                MenuFoodRightBean bean = JSON.parseObject(message, MenuFoodRightBean.class);
                // Every left row with this categoryId is checked, since a category may appear both
                // as a top-level row and as an inserted child row.
                for (int i = 0; i < leftCategoryList.size(); i++) {
                    if (categoryId.equals(leftCategoryList.get(i).categoryId)) {
                        // The reply is cached only on a row with no specs yet; that is also the
                        // only case where the right list is replaced and its items are marked
                        // isChild.
                        if (bean.objs != null && (leftCategoryList.get(i).subCategory == null || leftCategoryList.get(i).subCategory.size() == 0)) {
                            leftCategoryList.get(i).subCategory = bean.objs;
                            subCategoryList.clear();
                            for (int j = 0; j < bean.objs.size(); j++) {
                                bean.objs.get(j).isChild = true;
                            }
                            subCategoryList.addAll(bean.objs);
                        }
                        // The right adapter is notified for every matching row, even when the row
                        // already had specs and nothing was replaced.
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


}
