/*
 * A horizontal strip that detects a further leftward drag after reaching its right end.
 * onTouchEvent records where the finger was when the end was first reached, and arms once the
 * finger has moved left far enough. Releasing while armed calls openMore, which either runs the
 * OnUpListener or starts a screen chosen from the stored flag, id and mark. setFootView adds the
 * hint column that sits at that end.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.other.MyseckillActivity;

/**
 * 首页横向商品条：滑到最右端后继续左拉并松手，打开“查看更多”——秒杀（miaosha）进秒杀页，
 * 组合购买（zuhegoumai）和商品推荐（CommonFood）进菜谱筛选页；设置了 OnUpListener 时改为回调它。
 */
public class XHorizontalScrollView extends HorizontalScrollView {

    /**
     * Never null, because setFlag turns null into an empty string. id and mark may be null.
     */
    private String flag = "";
    private String id = "";
    private String mark = "";
    private OnUpListener upListener;
    private View footView;
    /**
     * Finger x at the moment the end was reached, or -1 while not at the end.
     */
    private float endX = -1;
    private boolean armed;
    /**
     * 50dp of leftward drag past the end, converted to pixels.
     */
    private final int triggerDistance;

    public XHorizontalScrollView(Context context) {
        this(context, null);
    }

    public XHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    /**
     * @param flag 条的种类：miaosha、zuhegoumai、CommonFood 或其他
     * @param id   秒杀场次 id 或商品 id
     * @param mark 秒杀的类型，"0" 为普通秒杀
     */
    public void setFlag(String flag, String id, String unused, String mark) {
        this.flag = flag == null ? "" : flag;
        this.id = id;
        this.mark = mark;
    }

    public void setOnUpListner(OnUpListener listener) {
        upListener = listener;
    }

    /** 在内容末尾加上“左滑查看更多” */
    public void setFootView() {
        // Needs a ViewGroup as the first child to hold the content; otherwise it does nothing.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup container = (ViewGroup) getChildAt(0);
        // Any earlier footer is removed first, so repeated calls leave only one.
        if (footView != null && footView.getParent() != null) {
            ((ViewGroup) footView.getParent()).removeView(footView);
        }
        TextView tv = new TextView(getContext());
        tv.setText("左\n滑\n查\n看\n更\n多");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setGravity(Gravity.CENTER);
        // Side padding is a fifth of the trigger distance, that is 10dp.
        int pad = triggerDistance / 5;
        tv.setPadding(pad, 0, pad, 0);
        footView = tv;
        container.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean atEnd() {
        if (getChildCount() == 0) return false;
        // One pixel of tolerance absorbs rounding.
        return getScrollX() + getWidth() >= getChildAt(0).getWidth() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (atEnd()) {
                    if (endX < 0) endX = ev.getX();
                    // At 2 pixels per dp the trigger is 100 pixels. With the end reached at x 600,
                    // a finger at 480 gives 120 and arms; moving back right of 500 disarms.
                    armed = endX - ev.getX() > triggerDistance;
                } else {
                    // Leaving the end clears the anchor, so the distance is measured afresh on the
                    // next arrival.
                    endX = -1;
                    armed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (armed) openMore();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both release and cancel reset the state, and only release can open anything.
                endX = -1;
                armed = false;
                break;
        }
        // The scroll view still receives every event, so normal scrolling continues.
        return super.onTouchEvent(ev);
    }

    private void openMore() {
        // A listener, when set, replaces the built-in navigation.
        if (upListener != null) {
            upListener.onUp();
            return;
        }
        Context context = getContext();
        if ("miaosha".equals(flag)) {
            // A null, empty or "0" mark opens MyseckillActivity. Any other mark opens
            // MySeckillDiscountActivity and adds from_type_key "1".
            if (mark == null || mark.length() == 0 || "0".equals(mark)) {
                context.startActivity(new Intent(context, MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId", id));
            } else {
                context.startActivity(new Intent(context, MySeckillDiscountActivity.class)
                        .putExtra("timeSpikeHomePageInfoId", id).putExtra("from_type_key", "1"));
            }
        } else if ("zuhegoumai".equals(flag)) {
            // No id is passed here, unlike the CommonFood case.
            context.startActivity(new Intent(context, MenuFoodFilterActivity.class));
        } else if ("CommonFood".equals(flag)) {
            // The id travels as goodsId. Any flag not matched above opens nothing.
            context.startActivity(new Intent(context, MenuFoodFilterActivity.class).putExtra("goodsId", id));
        }
    }

    public interface OnUpListener {
        void onUp();
    }
}
