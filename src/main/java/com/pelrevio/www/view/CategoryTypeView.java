/*
 * Shows a horizontal tab strip of category names with an arrow that opens and closes a drop-down
 * popup built from the same list. initPop must run before the arrow is tapped, because it creates
 * the popup, rebuilds the tabs and attaches all listeners. Selecting a tab sends its index to the
 * TabDataListener set through setOnBuyListener. The arrow click and the popup's dismiss callback
 * share the popupShowing flag, which decides both the next arrow action and the arrow icon.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.CategoryPopup2;

import java.util.ArrayList;

public class CategoryTypeView extends RelativeLayout {
    private Context context;
    private TabLayout tabLayout;
    private ImageView arrowImage;
    private TabDataListener tabDataListener;
    /**
     * True from the moment the popup is shown until 200 ms after it is dismissed, not for the
     * exact time it is on screen.
     */
    private Boolean popupShowing = false;
    private CategoryPopup2 categoryPopup;
    ArrayList<CaiShi2RightBean.ObjsBean> categoryList;

    public void initPop(ArrayList<CaiShi2RightBean.ObjsBean> list, int y) {
        categoryList = list;
        categoryPopup = null;
        // Sets the popup's vertical position to y plus 45dp converted to pixels; for example, y
        // 100 on a density-2 screen gives 190.
        categoryPopup = new CategoryPopup2(context, list, y + CommonUtils.dip2px(45.0f));
        addTabs();
        // Each call replaces the tab, arrow and dismiss listeners, so repeated calls do not
        // stack tab callbacks.
        bindListeners();
    }

    public void setOnBuyListener(TabDataListener l) {
        this.tabDataListener = l;
    }

    /**
     * An out-of-range pos makes getTabAt return null, and the exception that follows is swallowed,
     * so an invalid index leaves the selection unchanged.
     */
    public void setTabPosition(int pos) {
        try {
            tabLayout.getTabAt(pos).select();
        } catch (Exception e) {
        }
    }

    /**
     * 添加数据到tab中
     */
    private void addTabs() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < categoryList.size(); i++) {
            // Appends ten spaces to the last tab's text so that it is drawn wider than its name
            // alone; every other tab shows the plain name.
            if (i == categoryList.size() - 1) {
                tabLayout.addTab(tabLayout.newTab().setText(categoryList.get(i).secondGoodClassName + "          "));
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(categoryList.get(i).secondGoodClassName));
            }
        }
    }

    /**
     * 更新箭头view
     */
    private void updateArrow() {
        // Shows one of two arrow drawables depending on whether the popup is currently treated as
        // open.
        if (popupShowing) {
            arrowImage.setImageResource(R.drawable.supermarkets_zzkf);
        } else {
            arrowImage.setImageResource(R.drawable.supermarkets_zzk);
        }
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_category_type, this, true);
        tabLayout = (TabLayout) findViewById(R.id.tl_category_type);
        arrowImage = (ImageView) findViewById(R.id.iv_category_arrows);
    }

    public CategoryTypeView(Context context) {
        super(context);
        initView(context);
    }

    public CategoryTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void bindListeners() {
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passes the 0-based tab index. tabDataListener must be set before any tab is
                // selected, or this call throws.
                tabDataListener.notiData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        arrowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果当前正在显示popupwindow，就隐性popupwindow
                if (popupShowing) {
                    // dismiss triggers the OnDismissListener below, which resets the flag and the
                    // arrow, so neither is changed here.
                    categoryPopup.dismiss();
                } else {
                    // Anchors the popup below the tab strip, shifted 80 px to the right, and marks
                    // it open straight away so the next tap dismisses it.
                    categoryPopup.showAsDropDown(tabLayout, 80, 0, 0);
                    popupShowing = true;
                    updateArrow();
                }
            }
        });
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The reset is delayed 200 ms, so an arrow tap inside that window still sees the
                // flag as true and calls dismiss instead of reopening the popup.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupShowing = false;
                        updateArrow();
                    }
                }, 200);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The receiver of a selected tab's 0-based position.
     */
    public interface TabDataListener {
        void notiData(int pos);
    }
}
