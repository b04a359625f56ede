/*
 * Shows a stack of up to three cards built from a list of CardDataItem, with the top card drawn
 * last and the ones below it shrunk and pushed down. fillData resets the list, and rebuild
 * recreates every card view starting from topIndex. A horizontal drag past a third of the width
 * throws the top card off, advances topIndex and rebuilds, while a tap reports a click. The
 * listener hears which card reached the top, which card was thrown off and to which side, and
 * which card was tapped.
 */
package com.pelrevio.www.view.stoneCard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 层叠卡片：最上面一张可左右拖走（消失后下一张到顶），点卡片回调 onItemClick。
 */
public class CardSlidePanel extends FrameLayout {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;
    private static final int VISIBLE_CARDS = 3;

    private final List<CardDataItem> data = new ArrayList<>();
    /**
     * Index in data of the top card; cards before it have been thrown off, and it equals
     * data.size() once all of them are gone.
     */
    private int topIndex;
    private CardSwitchListener listener;
    private float downX, downY;
    /**
     * Set once the finger moves more than 4dp horizontally in the current touch; on release it
     * decides between a tap and a swipe.
     */
    private boolean dragging;

    public CardSlidePanel(Context context) {
        super(context);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    /** 放入卡片数据，从第一张开始显示 */
    public void fillData(List<CardDataItem> items) {
        // items must not be null; the list is copied, so later changes to the caller's list do not
        // affect the cards.
        data.clear();
        data.addAll(items);
        topIndex = 0;
        rebuild();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void rebuild() {
        removeAllViews();
        // Index of the deepest visible card: with 5 items and topIndex 3 it is min(5, 6) - 1 = 4,
        // so only cards 4 and 3 are shown.
        int last = Math.min(data.size(), topIndex + VISIBLE_CARDS) - 1;
        // 下面的卡片先加，最上面一张最后加
        for (int i = last; i >= topIndex; i--) {
            View card = createCard(data.get(i));
            // Depth 0 is the top card at full size; depth 2 is scaled to 0.9 and shifted 20dp
            // down, which gives the stacked look.
            int depth = i - topIndex;
            card.setScaleX(1 - depth * 0.05f);
            card.setScaleY(1 - depth * 0.05f);
            card.setTranslationY(depth * dp(10));
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // Skipped when every card has been thrown off, because topIndex then equals data.size().
        if (listener != null && topIndex < data.size()) listener.onShow(topIndex);
    }

    private View createCard(CardDataItem item) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.LoadGlideBitmap(getContext(), item.imageUrl, image);
        card.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        TextView name = new TextView(getContext());
        name.setText(item.name);
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, dp(10), 0, dp(10));
        card.addView(name);
        return card;
    }

    private View topCard() {
        // The top card is the last child because rebuild adds it last.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        // With no cards left, the touch is not consumed.
        if (top == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > dp(4)) dragging = true;
                top.setTranslationX(dx);
                top.setTranslationY(ev.getY() - downY);
                // The tilt grows with horizontal distance, so dragging a full width turns the card
                // 15 degrees.
                top.setRotation(dx / getWidth() * 15);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = top.getTranslationX();
                // Without a horizontal drag, a release counts as a tap; a cancel only springs the
                // card back.
                if (!dragging) {
                    if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) listener.onItemClick(top, topIndex);
                } else if (Math.abs(moved) > getWidth() / 3f) {
                    vanish(top, moved < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
                    return true;
                }
                top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void vanish(View top, final int type) {
        // Captured before the animation, because topIndex is advanced only when the animation
        // ends.
        final int index = topIndex;
        float target = type == VANISH_TYPE_LEFT ? -getWidth() * 1.5f : getWidth() * 1.5f;
        top.animate().translationX(target).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The listener hears the thrown-off index first, then rebuild reports the new top
                // card through onShow.
                if (listener != null) listener.onCardVanish(index, type);
                topIndex++;
                rebuild();
            }
        }).start();
    }

    public interface CardSwitchListener {
        /** 第 index 张到了最上面 */
        void onShow(int index);

        /** 第 index 张被拖走，type 为 VANISH_TYPE_LEFT / VANISH_TYPE_RIGHT */
        void onCardVanish(int index, int type);

        void onItemClick(View cardView, int index);
    }
}
