/*
 * Provides a scrollable tab bar with a drop-down category popup beside it. The constructors
 * inflate the layout and wire the selector; that click opens the popup and flips the arrow, or
 * dismisses the popup if it is already open. initData must be called before the selector is
 * tapped. It rebuilds the tabs from a name list and creates the CategoryPopup3, and it registers
 * the one tab listener that forwards the selected position to TabSelectListener. expanded is the
 * shared state that links the selector click, the popup's dismiss callback and the arrow image.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.view.share.CategoryPopup3;

import java.util.HashMap;
import java.util.List;

/**
 * 优品标签选择器 View
 */

public class YouPinTabView extends RelativeLayout {
    private TabLayout tabLayout;
    private LinearLayout selectorLayout;
    private ImageView arrowView;

    /**
     * Kept from initLayout because initData needs a Context to build the popup.
     */
    private Context hostContext;

    /**
     * Null until initData runs, and replaced each time initData is called.
     */
    private CategoryPopup3 popup;
    private List<String> tabNames;
    /**
     * True while the popup is shown. It is read by the selector click and by updateArrow.
     */
    private Boolean expanded = false;

    private TabSelectListener tabListener;

    /**
     * Stops repeated initData calls from stacking more than one OnTabSelectedListener on the
     * TabLayout.
     */
    private boolean tabListenerAdded = false;

    public interface TabSelectListener {
        void tabData(int position);
    }

    public void setOnTabListener(TabSelectListener listener) {
        this.tabListener = listener;
    }

    public void setTabPosition(int position) {
        // getTabAt returns null for a position outside the tabs, so position must be below the tab
        // count.
        tabLayout.getTabAt(position).select();
    }

    /**
     * numberMap is not read here. The popup is given the sum of tabWidth and the TabLayout's
     * current height.
     */
    public void initData(List<String> typeList, HashMap<Integer, Integer> numberMap, int tabWidth) {
        popup = null;
        tabNames = typeList;
        popup = new CategoryPopup3(hostContext, tabNames, tabWidth + tabLayout.getHeight(), tabLayout);
        populateTabs();
        setupTabListener();

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // expanded stays true for 200 ms after dismissal, so a selector click in that
                // window calls dismiss instead of reopening the popup.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expanded = false;
                        updateArrow();
                    }
                }, 200);
            }
        });
    }

    // 设置类型标签
    private void populateTabs() {
        // Clearing first makes repeated initData calls replace the tabs rather than append to
        // them.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabNames.size(); i++) {
            String name = tabNames.get(i);
            // Only the last tab's text gets ten trailing spaces appended, which widens that tab.
            if (i ==(tabNames.size()-1)) {
                tabLayout.addTab(tabLayout.newTab().setText(name+"          "));
            }else{
                tabLayout.addTab(tabLayout.newTab().setText(name));
            }
        }
    }

    // 设置标签选中的监听
    private void setupTabListener() {
        if (tabListenerAdded) {
            return;
        }
        tabListenerAdded = true;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabListener != null) {
                    // Selection changes are forwarded only when a listener has been set;
                    // reselecting the current tab forwards nothing.
                    tabListener.tabData(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // 更新展开箭头
    private void updateArrow() {
        if (expanded) {
            arrowView.setImageResource(R.drawable.open_upper);
        } else {
            arrowView.setImageResource(R.drawable.open_lower);
        }
    }

    /**
     * Called by every constructor, so the child views and the selector click handler exist before
     * any other method runs.
     */
    private void initLayout(Context context) {
        hostContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_you_pin_tab, this, true);

        tabLayout = (TabLayout) findViewById(R.id.tl_youpin_type);
        selectorLayout = (LinearLayout) findViewById(R.id.ll_youpin);
        arrowView = (ImageView) findViewById(R.id.iv_youpin_arrows);

        selectorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    popup.dismiss();
                } else {
                    // The popup is shown before initAdapter is called, and the arrow is updated
                    // only after expanded is set to true.
                    popup.showAsDropDown(tabLayout, Gravity.BOTTOM, 0, 0);
                    popup.initAdapter();
                    expanded = true;
                    updateArrow();
                }
            }
        });

    }

    public YouPinTabView(Context context) {
        super(context);
        initLayout(context);
    }

    public YouPinTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public YouPinTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public YouPinTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

}
