/*
 * A title bar view with a basket button and badge, a back area, a right-side icon and a share
 * icon, each forwarded to one OnFoodBuyListener. initView assigns every field and wires the
 * clicks, so it must run first. Unlike the other bars, updateBuyNumber here does not change the
 * stored count: it only reapplies visibility and the stored display text, then pulses the badge.
 */
package com.pelrevio.www.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.utils.StringUtils;

public class TopFoodBuyView extends MyCustomView {

    private FrameLayout cailanzi;
    private TextView tv_buy_number, tv_buy_text;
    private ImageView image_button, iv_rignt_one, iv_share;
    private OnFoodBuyListener mBuyListener;
    /**
     * Both the parent and the back control are LinearLayouts. The back control is a clickable
     * layout, not an image.
     */
    private LinearLayout rl_parent, image_back;

    public TopFoodBuyView(Context context) {
        super(context);
    }

    public TopFoodBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFoodBuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopFoodBuyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Window coordinates of the basket button, x in [0] and y in [1]. They are valid only after
     * layout.
     */
    public int[] getBuyTop() {
        int[] location = new int[2];
        image_button.getLocationInWindow(location);
        return location;
    }

    /**
     * desc: 返回
     */
    public LinearLayout getImageBackView() {
        return image_back;
    }

    public View getParentView() {
        return rl_parent;
    }

    public TextView getTitleView() {
        return tv_buy_text;
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.top_food_buy_view, this);
        tv_buy_number = ((TextView) findViewById(R.id.tv_buy_number));
        tv_buy_text = (TextView) findViewById(R.id.tv_buy_text);
        image_button = ((ImageView) findViewById(R.id.image_button));
        iv_rignt_one = (ImageView) findViewById(R.id.iv_rignt_one);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        image_back = (LinearLayout) findViewById(R.id.image_back);
        // rl_parent is bound to the ll_buyview layout, which getParentView returns.
        rl_parent = (LinearLayout) findViewById(R.id.ll_buyview);
        cailanzi = (FrameLayout) findViewById(R.id.cailanzi);

        // Listeners are checked for null per click, so each callback is skipped while no listener
        // is set.
        image_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) mBuyListener.buyOk();
            }
        });
        image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) mBuyListener.onBack();
            }
        });
        iv_rignt_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) mBuyListener.goToActivity();
            }
        });
        iv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) mBuyListener.showSharePop();
            }
        });
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    /**
     * Visibility follows the argument: blank or "0" gives INVISIBLE. The text is then set again
     * after the branch, so even a hidden badge holds the current stored display count.
     */
    public void setBuyNumber(String count) {
        if (!StringUtils.isBlank(count) && !"0".equals(count)) {
            tv_buy_number.setVisibility(View.VISIBLE);
            tv_buy_number.setText(AppPreferences.getShowBuyCount());
        } else {
            tv_buy_number.setVisibility(View.INVISIBLE);
        }
        tv_buy_number.setText(AppPreferences.getShowBuyCount());
    }

    public void setOnBuyListener(OnFoodBuyListener l) {
        mBuyListener = l;
    }

    /**
     * Shows or removes the whole basket group, button and badge together.
     */
    public void showBasket(boolean isShow) {
        if (isShow) {
            cailanzi.setVisibility(VISIBLE);
        } else {
            cailanzi.setVisibility(GONE);
        }
    }

    public void showShare(boolean show) {
        if (show) {
            iv_share.setVisibility(VISIBLE);
        } else {
            iv_share.setVisibility(GONE);
        }
    }

    /**
     * Passing true hides the right icon and passing false shows it.
     */
    public void showShop(boolean show) {
        if (show) {
            iv_rignt_one.setVisibility(GONE);
        } else {
            iv_rignt_one.setVisibility(VISIBLE);
        }
    }

    /**
     * Does not parse the count or call AppPreferences.updateBuyCount. Callers must update the
     * stored count themselves before calling this.
     */
    public void updateBuyNumber(String count) {
        if (!StringUtils.isBlank(count) && !"0".equals(count)) {
            tv_buy_number.setVisibility(View.VISIBLE);
        } else {
            tv_buy_number.setVisibility(View.INVISIBLE);
        }
        tv_buy_number.setText(AppPreferences.getShowBuyCount());
        // Every call pulses the badge to 1.2 times its size and back over 500 ms, including calls
        // with "0" that have just hidden it.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_buy_number, "scaleY", 1.0f, 1.2f, 1.0f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_buy_number, "scaleX", 1.0f, 1.2f, 1.0f);
        AnimatorSet animalSet = new AnimatorSet();
        animalSet.play(animatorY).with(animatorX);
        animalSet.setDuration(500);
        animalSet.start();
    }

    /**
     * 点击事件
     */
    public interface OnFoodBuyListener {
        /**
         * desc:分享
         */
        public void showSharePop();

        /**
         * desc:购物篮点击事件
         */
        public void buyOk();

        /**
         * desc: 右侧按钮点击事件
         */
        void goToActivity();

        /**
         * 返回点击事件
         */
        public void onBack();
    }

}
