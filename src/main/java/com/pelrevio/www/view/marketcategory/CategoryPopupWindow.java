/*
 * Shows market subcategories in a popup window whose size comes from the screen size minus fixed
 * dp margins. The constructor stores the context, list and selection, then inflates the layout,
 * sets up the popup and attaches a vertical RecyclerView whose CategoryGroupAdapter gets this
 * popup and the shared selection. Clicking the overlay view dismisses the popup. Callers may run
 * enterAnimation for the list, call notifyData after the list or selection changes, and store a
 * MarketCategoryTypeView through the setter for later retrieval.
 */
package com.pelrevio.www.view.marketcategory;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.SelectionBean;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;

public class CategoryPopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private CategoryGroupAdapter adapter;
    private Context context;
    private ArrayList<MarketClass.ObjsBean.ChildsBeanX> childList;
    private SelectionBean selection;
    private View overlayView;
    /**
     * Set by setMarketCategoryTypeVIew and only read back by the getter, so it stays null until a
     * caller sets it.
     */
    MarketCategoryTypeView categoryTypeView;

    public CategoryPopupWindow(Context context, ArrayList<MarketClass.ObjsBean.ChildsBeanX> childList, int
            currentPosition, SelectionBean bean){
        this.context = context;
        this.childList = childList;
        this.selection = bean;
        initView(currentPosition);
    }

    private void initView(int currentPosition) {

        View root = LayoutInflater.from(context).inflate(R.layout.pop_category,null);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_category);
        overlayView = root.findViewById(R.id.view_category);

        // Height is the screen height minus dip2px(300), so if dip2px(300) returned 900 on a
        // 1920-pixel screen, the popup would be 1020 pixels high.
        setHeight(ScreenUtils.getScreenHeight(context) - CommonUtils.dip2px(300.0f) );
        setWidth(ScreenUtils.getScreenWidth(context) - CommonUtils.dip2px(87.0f));
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background before outside touches can dismiss it on older
        // Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        // A non-focusable popup does not take key focus, so key events keep going to the window
        // behind it.
        setFocusable(false);
        update();
        setContentView(root);
        getWidth();
        initRecyclerView();

        // The overlay fills the popup area beside the list, so tapping it closes the popup.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     *  入场动画
     */

    public void enterAnimation() {
        // X stays at full scale while Y grows from half to full height, pivoting on the top-left
        // corner, so the list unfolds downward.
        ScaleAnimation animation = new ScaleAnimation(1, 1, 0.5f,
                1,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        // Keeps the list at full size after the 200 ms run instead of letting it snap back.
        animation.setFillAfter(true);
        recyclerView.setAnimation(animation);

    }

    public MarketCategoryTypeView getMarketCategoryTypeVIew() {
        return categoryTypeView;
    }

    /**
     * Redraws every row so that changes to the list or selection given to the adapter become
     * visible.
     */
    public void notifyData(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setMarketCategoryTypeVIew(MarketCategoryTypeView marketCategoryTypeVIew) {
        this.categoryTypeView = marketCategoryTypeVIew;
    }

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryGroupAdapter(context, childList,this,selection);
        recyclerView.setAdapter(adapter);
        // Stops the list from passing nested scroll events to scrolling parents.
        recyclerView.setNestedScrollingEnabled(false);

    }

}
