/*
 * A horizontal tab strip of every child type across all category groups, with an arrow button that
 * opens a CategoryPopupWindow showing the same types grouped. initPop must run before the tabs or
 * the arrow are used. It creates a fresh selection and popup, flattens the groups into the tabs
 * and into globalChildsBeanXs in the same order, and installs the dismiss listener. Tab index and
 * list index therefore match, which setTabPosition and setTabPositionById rely on when they check
 * a child, select its tab and refresh the popup. Tab selections are reported to the
 * OnCategoryActionListener as a tab position.
 */
package com.pelrevio.www.view.marketcategory;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.SelectionBean;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketCategoryTypeView extends RelativeLayout {
    private Context context;
    private CategoryPopupWindow popupWindow;
    private TabLayout tabLayout;
    private ImageView arrowView;
    /**
     * Tracks whether the popup is showing: it is set true on opening and reset 200 ms after
     * dismissal.
     */
    private Boolean expanded = false;
    private OnCategoryActionListener listener;

    private SelectionBean selection;
    /**
     * Flat list of every child in tab order, rebuilt by rebuildTabs; setGlobalChildsBeanXs
     * replaces it with the caller's list.
     */
    private List<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> globalChildsBeanXs = new ArrayList<>();
    ArrayList<MarketClass.ObjsBean.ChildsBeanX> categories;
    private boolean byScrolling = false;

    public List<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> getGlobalChildsBeanXs() {
        return globalChildsBeanXs;
    }

    public MarketCategoryTypeView(Context context) {
        super(context);
        initView(context);
    }

    public MarketCategoryTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketCategoryTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initPop(ArrayList<MarketClass.ObjsBean.ChildsBeanX> categories, int popMarginTop) {
        this.categories = categories;
        selection = new SelectionBean();
        popupWindow = null;
        // The popup is offset by 45 dp plus popMarginTop. Each call creates a new SelectionBean,
        // so the new popup and its adapters share a fresh selection with this view.
        popupWindow = new CategoryPopupWindow(context, categories,
                CommonUtils.dip2px(45) + popMarginTop,
                selection);
        popupWindow.setMarketCategoryTypeVIew(this);
        byScrolling = false;
        rebuildTabs();
        setupListeners();
    }

    public void setByScrolling(boolean byScrolling){
        this.byScrolling = byScrolling;
    }

    public void setGlobalChildsBeanXs(List<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> globalChildsBeanXs) {
        this.globalChildsBeanXs = globalChildsBeanXs;
    }

    public void setOnBuyListener(OnCategoryActionListener listener) {
        this.listener = listener;
    }

    public void setTabPosition(int position) {
        // Because count equals i on every pass, the loop clears isChecked on entries before
        // position and sets it on the entry at position, leaving later entries unchanged. For
        // position 2 it clears entries 0 and 1 and checks entry 2. An out-of-range position raises
        // an exception that the empty catch absorbs, so nothing after that step runs.
        try {
            byScrolling = true;
            tabLayout.getTabAt(position).select();
            selection.setSelectId(globalChildsBeanXs.get(position).getClassId());
            int count = 0;
            for (int i = 0; i < globalChildsBeanXs.size(); i++) {
                if (count == position) {
                    globalChildsBeanXs.get(i).isChecked = true;
                    popupWindow.notifyData();
                    break;
                }
                globalChildsBeanXs.get(i).isChecked = false;
                count++;
            }
        } catch (Exception e) {
        }
    }

    public void setTabPositionById(String classId) {
        // Unlike setTabPosition, this walks the whole list. Every entry whose id matches is
        // checked and its tab selected, every other entry is cleared, and the popup is refreshed
        // once per match.
        try {
            byScrolling = true;
            int position = 0;
            for (int i = 0; i < globalChildsBeanXs.size(); i++) {
                if (globalChildsBeanXs.get(i).getClassId().equals(classId)) {
                    tabLayout.getTabAt(position).select();
                    globalChildsBeanXs.get(i).isChecked = true;
                    popupWindow.notifyData();
                } else {
                    globalChildsBeanXs.get(i).isChecked = false;
                }
                position++;
            }

        } catch (Exception e) {
        }
    }

    private void rebuildTabs() {
        tabLayout.removeAllTabs();
        globalChildsBeanXs.clear();
        // Numbers children by a running index across groups, so groups with three and two children
        // get local positions 0 to 4, with the second group's first child getting 3. This index is
        // also the child's tab index.
        int postion = 0;
        for (int i = 0; i < categories.size(); i++) {
            List<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> childs = categories.get(i).getChilds();
            for (int j = 0; j < childs.size(); j++) {
                MarketClass.ObjsBean.ChildsBeanX.ChildsBean childsBean = childs.get(j);
                childsBean.setLocalPosition(postion);
                globalChildsBeanXs.add(childsBean);
                tabLayout.addTab(tabLayout.newTab().setText(childsBean.getClassName()));
                postion++;
            }
        }
    }

    private void updateArrowImage() {
        if (expanded) {
            arrowView.setImageResource(R.drawable.supermarkets_zzkf);
        } else {
            arrowView.setImageResource(R.drawable.supermarkets_zzk);
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_category_type, this, true);
        tabLayout = (TabLayout) findViewById(R.id.tl_category_type);
        arrowView = (ImageView) findViewById(R.id.iv_category_arrows);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (listener != null) {
                    listener.notiData(tab.getPosition());
                    // a selection made from code is consumed by this callback
                    byScrolling = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    // Closing only dismisses the popup; expanded is reset by the dismiss listener
                    // installed in setupListeners.
                    popupWindow.dismiss();
                    listener.showBg(false);
                } else {
                    listener.showBg(true);
                    if (popupWindow == null) return;
                    popupWindow.showAsDropDown(tabLayout, Gravity.BOTTOM, 0, 0);
                    expanded = true;
                    updateArrowImage();
                }
            }
        });
    }

    private void setupListeners() {
        //隐藏popupWindow
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.showBg(false);
                // expanded and the arrow image change only after 200 ms, so until then an arrow
                // tap still takes the closing branch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expanded = false;
                        updateArrowImage();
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

    public interface OnCategoryActionListener {
        void notiData(int tabPosition);

        void showBg(boolean isShow);
    }

    public void setWhoUse(int fromWho) {
    }
}
