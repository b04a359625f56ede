/*
 * Shows the chat's extra functions as a swipeable grid, eight per page in four columns, with a row
 * of dots marking the current page. updateFuncs fetches the default functions, keeps those with
 * plusFunctionType 1 in mFuncList, and slices them into pages in mFuncData. initData then builds
 * one GridView and adapter per page, the dots and the ViewPager. The page list and the adapter
 * list are filled in the same order, so the selected page index picks the adapter whose item was
 * tapped. Nothing visible is built until initView has inflated the layout.
 */
package cn.lorrolor.chatoperator.plus;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.util.ToastUtil;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.funcplus.FunctionCallBack;
import cn.lorrolor.funcplus.FunctionPlusAdapter;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.funcplus.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主要功能展示界面
 */
public class PlusFuncFragment extends BaseChatExtensionFragment {
    /** 控制翻页的控件 **/
    private ViewPager mVpFunc;
    /** 页码的界面展示 **/
    private LinearLayout mPageIndicator;
    /** 列数 **/
    private final int COLUMNS_NUM = 4;
    /** 每页展示的功能点的个数 **/
    private final int SINGLE_PAGE_FUNC_NUM = 8;
    /** 默认功能点的对象列表 **/
    public final List<FunctionSettingsBody> mFuncList = new CopyOnWriteArrayList<>();
    /** 包含所有功能点（加载更多功能点）的页面集合 **/
    private final List<List<FunctionSettingsBody>> mFuncData = new ArrayList<>();

    /** 每页对应的adapter集合 **/
    private final List<FunctionPlusAdapter> mFuncAdapterList = new ArrayList<>();
    /** 展示功能点的界面 **/
    private final List<View> mFuncPageList = new ArrayList<View>();
    /** GridView的点击事件监听接口 **/
    private AdapterView.OnItemClickListener functionOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // mCurrentPageIndex is set by updateIndicatorByPosition on each page change, and
                // mFuncAdapterList holds adapters in page order, so this picks the grid that was
                // tapped; an out-of-range index throws and is only logged below.
                FunctionPlusAdapter adapter = mFuncAdapterList.get(mCurrentPageIndex);
                FunctionSettingsBody model = adapter.getItem(position);
                FunctionCallBack.getInstance().lorrolorCallBack(getActivity(), model.functionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /** 是否初始化控件 **/
    private boolean isInitView;
    /** 当前被选中的页面的角标 **/
    private int mCurrentPageIndex;

    private ToastUtil mToast;

    /**
     * 计算功能点的页面数量
     * @return 功能点的页面数量
     */
    private int calcPageNum() {
        // Integer division counts the full pages and any remainder adds one: 10 functions give 10
        // / 8 = 1, plus 1 for the leftover 2, so 2 pages; 0 functions give 0 pages.
        int pageNum = mFuncList.size() / SINGLE_PAGE_FUNC_NUM;
        if (mFuncList.size() % SINGLE_PAGE_FUNC_NUM != 0)
            //不足一页按一页算
            pageNum++;
        return pageNum;
    }

    /**
     * 获得每页的内容
     */
    private View getPageContent(final int position) {
        if (mContext == null) {
            mContext = getContext();
        }
        FunctionPlusAdapter adapter = new FunctionPlusAdapter(mContext, mFuncData.get(position));
        // Adding here keeps mFuncAdapterList index-aligned with the page list, since initFuncData
        // clears both and builds the pages from index 0 upward.
        mFuncAdapterList.add(adapter);
        GridView gridView = new GridView(mContext);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(functionOnItemClickListener);
        gridView.requestFocus();
        gridView.setNumColumns(COLUMNS_NUM);// 只设置四列
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        gridView.setPadding(1, 0, 1, 1);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.TOP);
        return gridView;
    }

    /** 初始化数据 **/
    private void initFuncData() {

        try {
            // Both lists are cleared before rebuilding; otherwise each updateFuncs call would
            // append a second set of pages and adapters and shift the adapter indexes.
            mFuncAdapterList.clear();
            mFuncPageList.clear();

            if (mFuncData != null) {
                for (int i = 0; i < mFuncData.size(); i++) {
                    mFuncPageList.add(getPageContent(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控制翻页的控件
     */
    private void initFuncPager() {
        try {
            // A new pager adapter is created over the freshly built page list each time, replacing
            // whatever the ViewPager showed before.
            PagerAdapter pagerAdapter = new ViewPagerAdapter(mFuncPageList);
            mVpFunc.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // Each page change moves the highlighted dot and records the page index used by the
            // item click listener.
            mVpFunc.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    updateIndicatorByPosition(i);
                }
            });
            mVpFunc.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 初始化底部小圆点按钮 **/
    private void initIndicator() {
        mPageIndicator.removeAllViews();
        LinearLayout.LayoutParams params;
        //生成小圆点，表示页码
        if (mFuncPageList == null || mFuncPageList.size() <= 1) {
            return;
        }
        // LinearLayout.LayoutParams takes pixels, so each dot is 12 by 12 pixels with 12 pixels of
        // margin on either side.
        params = new LinearLayout.LayoutParams(12, 12);
        params.leftMargin = 12;
        params.rightMargin = 12;
        for (int i = 0; i < mFuncPageList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            mPageIndicator.addView(imageView, params);
        }
    }

    /**
     * 更新底部小圆点（按钮）
     * @param pos 当前选中的界面的角标
     */
    private void updateIndicatorByPosition(int pos) {
        // The index is stored even when there are no dots, as with a single page, so clicks on
        // that page still find adapter 0.
        mCurrentPageIndex = pos;
        for (int index = 0; index < mPageIndicator.getChildCount(); index++) {
            ((ImageView) mPageIndicator.getChildAt(index)).setImageResource(index == pos ?
                    DrawableResources.nt_emoji_point_2 : DrawableResources.nt_emoji_point_1);
        }
    }
    @Override
    public float getContainerHeight() {
        return 235;
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initCustomData( Bundle savedInstanceState) {
        mToast = new ToastUtil();
        updateFuncs();
    }

    private void showToast(int resId) {
        mToast.showToast(mContext, mContext.getResources().getString(resId));
    }

    /**
     * 初始化完成之后，填充数据
     */
    @Override
    protected void initData() {
        // Until initView sets isInitView, the ViewPager and indicator views do not exist, so a
        // call from updateFuncs before that only prepares mFuncData.
        if (isInitView) {
            initFuncData();
            initIndicator();
            initFuncPager();
            updateIndicatorByPosition(0);
        }
    }

    /**
     * 初始化显示UI界面
     * @param inflater 加载控件
     * @param container 容器view
     * @param savedInstanceState 保存的状态
     * @return view
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.nt_chat_operator_fragment_func, container, false);
        mVpFunc = (ViewPager) view.findViewById(ResId.vp_contains);
        mPageIndicator = (LinearLayout) view.findViewById(ResId.iv_image);
        isInitView = true;
        return view;
    }

    @Override
    public void onVisiabilityChanged( boolean visibility) {

        if(mFuncPageList == null)
            return;

        // Each page is expected to be a GridView from getPageContent; refreshing its adapter
        // redraws the items when the panel's visibility changes, and a page of another type only
        // logs its exception.
        for(View view :mFuncPageList) {
            try {
                GridView gridView = (GridView)view;
                BaseAdapter adapter =  ((BaseAdapter)gridView.getAdapter());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新所有功能点
     */
    public synchronized void updateFuncs() {
        // The method is synchronized, so concurrent callers cannot interleave the clearing and
        // refilling of the shared lists.
        try {
            mFuncData.clear();
            mFuncList.clear();
            List<FunctionSettingsBody> defaultPlusFunctions = XNSDKUICore.getInstance().getAllDefaultPlusFunctions();
            if(defaultPlusFunctions != null) {

                mFuncList.addAll(defaultPlusFunctions);
                // Iterating a CopyOnWriteArrayList walks a snapshot, so removing the non-type-1
                // entries inside the loop does not throw ConcurrentModificationException.
                for(FunctionSettingsBody model : mFuncList) {
                    if(model.plusFunctionType != 1) {
                        mFuncList.remove(model);
                    }
                }

                int pageNum = calcPageNum();
                for (int i = 0; i < pageNum; i++) {
                    // With 10 functions, page 0 takes indexes 0 to 8 and page 1 takes 8 to min(16,
                    // 10) = 10, so the last page holds only the remaining 2.
                    int total = Math.min((i + 1) * SINGLE_PAGE_FUNC_NUM, mFuncList.size());
                    List<FunctionSettingsBody> subList = mFuncList.subList(i * SINGLE_PAGE_FUNC_NUM, total);
                    // The slice is copied into its own list, so a page stays intact when mFuncList
                    // is cleared on the next update.
                    List<FunctionSettingsBody> pageList = new CopyOnWriteArrayList<>(subList);
                    mFuncData.add(pageList);
                }
            }

            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
