/*
 * Shows a row of area names, each one third of the screen wide, and lets the user swipe it one
 * item at a time so that a new item sits in the middle slot. setData builds one DrawText child per
 * AddressFive and picks the starting index. onTouchEvent passes drags to scrollByMove, which
 * scrolls along with the finger. Once the drag passes one item width, scrollByMove moves
 * currentIndex by one, snaps the scroll to exactly one item and calls updateCurrentIndex, which
 * moves the image marker to the new item and reports its area id to the ScrollOkListener. After a
 * snap, dragging stays off until setIsMoved(true) is called.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;

import java.util.List;

public class CustomScrollView2 extends ViewGroup {
    private float lastX = 0;
    private float downX = 0;
    /**
     * Net horizontal scroll in pixels made by the drag of the current gesture. It is negative when
     * the finger moves right and positive when it moves left, and is reset to 0 on ACTION_UP.
     */
    private int scrollOffset;
    /**
     * Index of the item shown in the middle slot. addItemViews sets it to 0 for two items and to 1
     * for three or more.
     */
    private int currentIndex;
    private int deltaX;
    private int itemWidth;
    private int itemHeight;
    private int contentWidth = 0;
    private List<AddressFive> addressList;
    /**
     * Set only when there are two or more items; with zero or one item it keeps its earlier value.
     */
    private int itemCount;
    /**
     * Gates drag scrolling: scrollByMove clears it after a snap, and only setIsMoved turns it back
     * on.
     */
    private boolean isMoved = true;
    /**
     * True once a snap has happened in the current gesture, so that ACTION_UP leaves the snapped
     * position in place instead of undoing the drag.
     */
    private boolean isAutoScrolling = false;
    private Context context;
    private ScrollOkListener scrollListener;


    public void setIsMoved(boolean bol) {
        isMoved = bol;
    }

    //滑动成功后回调，返回当前滑动页面的Area_id
    public interface ScrollOkListener {
        void scrollOk(String area_id);
    }

    //设置页面滑动接口
    public void setScrollListener(ScrollOkListener listener) {
        this.scrollListener = listener;
    }

    public CustomScrollView2(Context ctx) {
        super(ctx);
        this.init(ctx);
    }

    public CustomScrollView2(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.init(ctx);
    }

    public CustomScrollView2(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.init(ctx);
    }

    @TargetApi(21)
    public CustomScrollView2(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);
        this.init(ctx);
    }

    public CustomScrollView2(Context context, List<AddressFive> addressList) {
        super(context);
        this.addressList = addressList;
        this.init(context);
    }

    /**
     * Each item takes a third of the default display width, e.g. a 1080 px display gives an
     * itemWidth of 360. The height is 50 dp converted to pixels.
     */
    private void init(Context ctx) {
        this.context = ctx;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        this.itemWidth = width / 3;
        this.itemHeight = CommonUtils.dip2px(50.0F);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's onTouchEvent, so the DrawText children
        // never receive touches.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        Logger.i("CustomScrollView2", "onLayout count-->" + count);
        if (count == 0) {
            return;
        }
        // One item sits in the middle third. Two items start in the middle third, so item 0, the
        // current one, is centred. Three or more start at x = 0, so item 1 is centred. Each child
        // spans from 10 dp down to itemHeight; e.g. with itemWidth 360 the third item lies from
        // 720 to 1080.
        switch (count) {
            case 1:
                View child = getChildAt(0);
                int left = itemWidth + 0;
                int right = left + itemWidth;
                int top = CommonUtils.dip2px(10.0F) + 0;
                int bottom = itemHeight;
                child.layout(left, top, right, bottom);
                break;
            case 2:
                left = itemWidth + 0;
                for (int i = 0; i < count; i++) {
                    View childin = getChildAt(i);
                    right = left + itemWidth;
                    top = CommonUtils.dip2px(10.0F) + 0;
                    bottom = itemHeight;
                    childin.layout(left, top, right, bottom);
                    left += itemWidth;
                }
                break;
            default:
                Logger.i("CustomScrollView2", "onLayout");
                left = 0;
                for (int i = 0; i < count; i++) {
                    View childout = getChildAt(i);
                    right = left + itemWidth;
                    top = CommonUtils.dip2px(10.0F) + 0;
                    bottom = itemHeight;
                    childout.layout(left, top, right, bottom);
                    left += itemWidth;
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.i("CustomScrollView2", "onMeasure");
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childout = getChildAt(i);
            childout.measure(itemWidth, itemHeight);
            contentWidth += itemWidth;
        }
    }

    /**
     * moved is the total x distance since ACTION_DOWN and delta the distance since the last move
     * event. The view first follows the finger by delta, then checks whether the whole drag has
     * passed one item width.
     */
    private void scrollByMove(int moved, int delta) {
        Logger.i("CustomScrollView2", "ChildWidth-->SCROLLX:MOVED-->" + itemWidth + ":" + delta + ":" + moved);
        scrollOffset -= delta;
        scrollBy(-delta, 0);
        if (moved > itemWidth) {
            Logger.i("CustomScrollView2", "last");
            if (currentIndex > 0 && currentIndex < itemCount) {
                currentIndex--;
                updateCurrentIndex(currentIndex);
                Logger.i("CustomScrollView2", "total-->dis" + scrollOffset + ":" + (scrollOffset + itemWidth));
                // Snaps the net scroll of this gesture to exactly minus one item. With itemWidth
                // 360 and scrollOffset -370 this scrolls by +10, leaving the content 360 px to the
                // right of where the drag started.
                if (scrollOffset < -itemWidth) {
                    scrollBy(-(scrollOffset + itemWidth), 0);
                } else {
                    // Not reached: a drag of more than one item to the right has scrolled
                    // scrollOffset below -itemWidth.
                    scrollBy(scrollOffset + itemWidth, 0);
                }
                isMoved = false;
                isAutoScrolling = true;
            }
        } else if (moved < -itemWidth) {
            Logger.i("CustomScrollView2", "next:" + currentIndex);
            // Dragging left past one item moves to the next item, except at the last index.
            if (currentIndex >= 0 && currentIndex < itemCount - 1) {
                currentIndex++;
                updateCurrentIndex(currentIndex);
                // Snaps the net scroll to exactly one item: a scrollOffset of 370 gives
                // scrollBy(-10), leaving 360.
                scrollBy(itemWidth - scrollOffset, 0);
                isAutoScrolling = true;
                isMoved = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int count = getChildCount();
        // With zero or one child there is nothing to swipe, so the event only goes to the base
        // View handling; returning true still claims the gesture.
        if (count == 1 || count == 0) {
            super.onTouchEvent(event);
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                float movedX = x;
                // disTanceX is the step since the previous event and disX the total since
                // ACTION_DOWN; scrollByMove needs both.
                int disTanceX = (int) (movedX - lastX);
                int disX = (int) ((int) event.getX() - downX);

                deltaX = disTanceX;
                Logger.i("CustomScrollView2", "movedX-->disTanceX-->" + lastX + "---" + deltaX);
                if (isMoved) {
                    if (currentIndex >= 0 && currentIndex < itemCount) {
                        scrollByMove(disX, disTanceX);
                    }
                }
                lastX = movedX;
                break;
            case MotionEvent.ACTION_UP:
                float lastDis = event.getX() - downX;
                // Without a snap, the drag is undone by scrolling back by scrollOffset, so a short
                // swipe springs back; after a snap, the new position stays.
                if (!isAutoScrolling) {
                    if (scrollOffset != 0 && Math.abs(scrollOffset) > 10) {
                        scrollBy(-scrollOffset, 0);
                    } else {
                        scrollBy(-scrollOffset, 0);
                    }
                }
                Logger.i("CustomScrollView2", "LASTDIS-->" + lastDis);
                // Clearing these here makes each gesture count its offset from zero.
                scrollOffset = 0;
                isAutoScrolling = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The old views and scroll go, so a second call shows only the new list.
     */
    public void setData(List<AddressFive> dels) {
        this.addressList = dels;
        this.init(context);
        this.removeAllViews();
        this.scrollTo(0, 0);
        this.addItemViews(dels);
        this.invalidate();
    }

    private void addItemViews(List<AddressFive> dels) {
        if (dels == null || dels.size() <= 0) {
            return;
        }
        for (int i = 0; i < dels.size(); i++) {
            DrawText text = new DrawText(context);
            String name = dels.get(i).getArea_name();
            // Names longer than six characters keep their first six plus an ellipsis, so an
            // eight-character name becomes six characters followed by "…".
            if (name.length() > 6) {
                name = name.substring(0, 6) + "…";
            }
            text.setTextViewText(name);
            // The image marks the item in the middle slot: the only item when there is one, index 0
            // of two (currentIndex is 0 then), otherwise index 1.
            if (dels.size() == 1) {
                text.setIsShowImage(true);
            } else if (i == (dels.size() == 2 ? 0 : 1)) {
                text.setIsShowImage(true);
            } else {
                text.setIsShowImage(false);
            }
            addView(text, new ViewGroup.LayoutParams(itemWidth, itemHeight));
            Logger.i("CustomScrollView2", "addView");
        }
        int count = getChildCount();
        Logger.i("CustomScrollView2", "init child count-->" + count);
        // currentIndex and itemCount are left unchanged for zero or one item, because onTouchEvent
        // never swipes in that case.
        if (count == 0 || count == 1) {
            return;
        }
        if (count == 2) {
            currentIndex = 0;
            itemCount = 2;
        } else {
            currentIndex = 1;
            itemCount = count;
        }
    }

    private void updateCurrentIndex(int index) {
        Logger.i("CustomScrollView2", "currentIndex-->" + index);
        if (index >= 0 && index < getChildCount()) {
            for (int i = 0; i < getChildCount(); i++) {
                // The cast relies on every child being a DrawText, which holds for the children
                // added by addItemViews.
                DrawText text = (DrawText) getChildAt(i);
                if (i == index) {
                    text.setIsShowImage(true);
                } else {
                    text.setIsShowImage(false);
                }
            }
        }
        if (scrollListener != null) {
            if (index >= 0 && index < itemCount) {
                // addressList is the list the children were built from, so this index picks the
                // matching area.
                AddressFive address = addressList.get(index);
                String area_id = address.getArea_id();
                scrollListener.scrollOk(area_id);
            }
        }
    }
}
