/*
 * A popup listing category names in a five-column grid, tied to a TabLayout so that picking an
 * item selects the tab at the same position and closes the popup. initView builds the window,
 * sizes it to fill the screen below topOffset and then calls initAdapter. initAdapter creates the
 * adapter once; later calls only pass the currently selected tab to it, so calling it again before
 * re-showing keeps the highlighted item in step with the tabs. A tap on the view_category area
 * also dismisses.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CategoryTypeAdapter;
import com.pelrevio.www.utils.ScreenUtils;

import java.util.List;

public class CategoryPopup3 extends PopupWindow {


    private Context context;
    private List<String> items;
    private int topOffset;
    private View categoryView;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private CategoryTypeAdapter adapter;

    /**
     * items must be in the same order as the tabs, because an item's position is used directly as
     * a tab index.
     */
    public CategoryPopup3(Context context,List<String> items, int topOffset,TabLayout tabLayout){
        this.context = context;
        this.items = items;
        this.topOffset = topOffset;
        this.tabLayout = tabLayout;
        initView();
    }


    /**
     * The first call builds the grid and adapter; later calls only resync the selection with the
     * tab bar.
     */
    public  void initAdapter(){
        if(adapter == null){
            recyclerView.setLayoutManager(new GridLayoutManager(context,5));
            adapter = new CategoryTypeAdapter(context,items,tabLayout.getSelectedTabPosition());
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);

            adapter.setOnBuyListener(new CategoryTypeAdapter.CategoryListener() {
                @Override
                public void notiData(int pos) {
                    tabLayout.getTabAt(pos).select();
                    dismiss();
                }
            });

        }else{
            adapter.setNotify(tabLayout.getSelectedTabPosition());
        }

    }




    private void initView(){
        View  view = LayoutInflater.from(context).inflate(R.layout.pop_you_pin,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_youpin);
        categoryView = view.findViewById(R.id.view_category);
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // For example, a 1920 px screen with topOffset 300 gives a 1620 px tall popup.
        this.setHeight(ScreenUtils.getScreenHeight(context) -topOffset);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(false);
        this.update();
        this.setContentView(view);
        getWidth();
        // Must run after recyclerView is found above, since initAdapter configures it.
        initAdapter();

    }
}
