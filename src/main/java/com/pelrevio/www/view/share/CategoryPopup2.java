/*
 * Shows a list of category groups in a popup that sits below a header and leaves a strip of the
 * screen uncovered at the side. The constructor does all the setup: it inflates the layout, sizes
 * the window from screen metrics, and binds the groups to a vertical RecyclerView through
 * CategoryGroupAdapter, which is also handed this popup. A mask view inside the layout closes the
 * popup when tapped. enterAnimation can be called to give the list a drop-down effect.
 */
package com.pelrevio.www.view.share;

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
import com.pelrevio.www.adapter.CategoryGroupAdapter;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ScreenUtils;

import java.util.ArrayList;

public class CategoryPopup2 extends PopupWindow {

    private View view_mask;

    private Context context;
    private RecyclerView rv_category;
    private CategoryGroupAdapter categoryGroupAdapter;
    private ArrayList<CaiShi2RightBean.ObjsBean> categoryGroups;

    public CategoryPopup2(Context context, ArrayList<CaiShi2RightBean.ObjsBean> categoryGroups, int screenHeightWithHeader) {
        super();
        this.context = context;
        this.categoryGroups = categoryGroups;
        initView(screenHeightWithHeader);
    }

    private void initView(int screenHeightWithHeader) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_category, null);
        rv_category = view.findViewById(R.id.rv_category);
        view_mask = view.findViewById(R.id.view_category);

        // The caller passes the pixel height already taken above the popup. For example, on a 1920
        // px tall screen with 300 passed, the popup is 1620 px tall.
        setHeight(ScreenUtils.getScreenHeight(context) - screenHeightWithHeader);
        // The popup width is the full screen width minus 87 dp, leaving that strip of the screen
        // uncovered.
        setWidth(ScreenUtils.getScreenWidth(context) - CommonUtils.dip2px(87));
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // The popup is not focusable, so the window behind it keeps input focus while the popup is
        // open.
        setFocusable(false);

        update();

        setContentView(view);

        getWidth();

        setupRecycler();
        view_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void enterAnimation() {
        // This scales only on the Y axis, from half to full height, with the pivot at the view's
        // top-left corner, so the list appears to unfold downward. fillAfter keeps the final
        // full-size state.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        rv_category.setAnimation(scaleAnimation);
    }


    private void setupRecycler() {
        rv_category.setLayoutManager(new LinearLayoutManager(context));
        categoryGroupAdapter = new CategoryGroupAdapter(context, categoryGroups, this);
        rv_category.setAdapter(categoryGroupAdapter);
        // Nested scrolling is turned off, so the list does not pass its scroll events to a
        // scrolling parent.
        rv_category.setNestedScrollingEnabled(false);
    }
}
