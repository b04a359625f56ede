/*
 * Base adapter that wraps each row's content view in a swipe-menu layout when a menu creator is
 * set and the creator adds at least one item. onCreateViewHolder inflates the content through
 * onCreateContentView, lets the creator fill a left and a right menu, binds the non-empty menus
 * into the swipe layout, and then passes through the onCompatCreateViewHolder overloads down to
 * createBaseViewHolder. onBindViewHolder first gives the holder to each SwipeMenuView child and
 * then delegates to onCompatBindViewHolder, which runs the library's ordinary two-argument bind.
 * The creator and the click listener are read only when rows are created, so both must be set
 * before the list creates its first rows.
 */
package com.pelrevio.www.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.view.recyclerview.swipe.SwipeItemClickListener;
import com.pelrevio.www.view.recyclerview.swipe.SwipeMenu;
import com.pelrevio.www.view.recyclerview.swipe.SwipeMenuCreator;
import com.pelrevio.www.view.recyclerview.swipe.SwipeMenuLayout;
import com.pelrevio.www.view.recyclerview.swipe.SwipeMenuView;

import java.util.List;

/**
 * Description: 抽取adapter，子类只需要继承接口可实现侧滑
 */
public abstract class BaseSwipeMenuQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * 内容Layout的ID.
     */
    int contentLayoutId;

    /**
     * 侧滑菜单的创建器.
     */
    private SwipeMenuCreator swipeMenuCreator;

    /**
     * 菜单点击的监听器.
     */
    private SwipeItemClickListener itemClickListener;

    /**
     * Holder from the most recent convert call.
     */
    VH lastHolder;

    public BaseSwipeMenuQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(VH viewHolder, T item) {
        // Subclasses that override convert without calling super will leave lastHolder unchanged.
        lastHolder = viewHolder;
    }

    /**
     * Payloads are dropped, so partial-update payloads always fall back to the library's full
     * two-argument bind.
     */
    public void onCompatBindViewHolder(VH viewHolder, int position, List<Object> payloads) {
        onBindViewHolder(viewHolder, position);
    }

    /**
     * Builds the holder for contentView.
     */
    public VH onCompatCreateViewHolder(View contentView, int viewType) {
        // Uses the base adapter's createBaseViewHolder, so the holder type matches what the
        // library builds for its own rows.
        return createBaseViewHolder(contentView);
    }

    /**
     * 创建内容布局
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // contentLayoutId is never set by any constructor here, so it must be assigned a valid
        // layout id before the first row is created; attachToRoot is false so the parent or swipe
        // layout adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(contentLayoutId, parent, false);
    }

    public BaseSwipeMenuQuickAdapter(List<T> data) {
        super(data);
    }

    public BaseSwipeMenuQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 设置侧滑菜单的创建器，在列表创建条目之前设置.
     */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    /**
     * 设置菜单点击的监听器.
     */
    public void setSwipeItemClickListener(SwipeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 为侧滑菜单绑定ViewHolder，之后交给onCompatBindViewHolder().
     */
    @Override public final void onBindViewHolder(VH viewHolder, int position, List<Object> payloads) {
        View contentView = viewHolder.itemView;
        // Rows created without a swipe layout skip this step and go straight to the normal bind.
        if (contentView instanceof SwipeMenuLayout) {
            SwipeMenuLayout menuLayout = (SwipeMenuLayout) contentView;
            int itemCount = menuLayout.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View childView = menuLayout.getChildAt(i);
                // Each menu view receives the holder of the row it sits in, so it stays matched to
                // that row after recycling.
                if (childView instanceof SwipeMenuView)
                    ((SwipeMenuView) childView).bindAdapterViewHolder(viewHolder);
            }
        }

        onCompatBindViewHolder(viewHolder, position, payloads);
    }

    /**
     * 有侧滑菜单时把内容布局包进侧滑布局，之后交给onCompatCreateViewHolder(View, View, int).
     */
    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);

        View swipeView;
        // With no creator, the content view is used as the row root as it is, with no swipe
        // wrapper.
        if (swipeMenuCreator != null) {
            SwipeMenuLayout menuLayout = (SwipeMenuLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yanzhenjie_item_default, parent, false);
            swipeView = menuLayout;
            // Both menus start empty and are tied to this layout and view type; the creator call
            // below fills them.
            SwipeMenu leftMenu = new SwipeMenu(menuLayout, viewType);
            SwipeMenu rightMenu = new SwipeMenu(menuLayout, viewType);

            // 为侧滑菜单赋值
            swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            int leftMenuCount = leftMenu.getMenuItems().size();
            if (leftMenuCount > 0) {
                SwipeMenuView leftMenuView = menuLayout.findViewById(R.id.swipe_left);
                leftMenuView.setOrientation(leftMenu.getOrientation());
                leftMenuView.bindMenu(leftMenu, 1);
                leftMenuView.bindMenuItemClickListener(itemClickListener, menuLayout);
            }

            int rightMenuCount = rightMenu.getMenuItems().size();
            if (rightMenuCount > 0) {
                SwipeMenuView rightMenuView = menuLayout.findViewById(R.id.swipe_right);
                rightMenuView.setOrientation(rightMenu.getOrientation());
                rightMenuView.bindMenu(rightMenu, -1);
                rightMenuView.bindMenuItemClickListener(itemClickListener, menuLayout);
            }

            // If the creator added nothing, for example 0 left and 0 right items, the inflated
            // swipe layout is discarded and the bare content view becomes the row.
            if (leftMenuCount > 0 || rightMenuCount > 0) {
                ViewGroup swipeContentView = menuLayout.findViewById(R.id.swipe_content);
                swipeContentView.addView(contentView);
            } else {
                swipeView = contentView;
            }
        } else {
            swipeView = contentView;
        }
        // swipeView is the row root, either the swipe wrapper or the content itself, while
        // contentView is always the inflated content layout.
        return onCompatCreateViewHolder(swipeView, contentView, viewType);
    }

    /**
     * 创建ViewHolder.
     */
    public VH onCompatCreateViewHolder(View swipeView, View contentView, int viewType) {
        // contentView is not used here; the call drops it and continues to the two-argument
        // overload.
        return onCompatCreateViewHolder(swipeView, viewType);
    }
}
