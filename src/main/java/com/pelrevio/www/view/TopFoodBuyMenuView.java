/*
 * A title bar view with a basket button and count badge, a back button and a right-side icon, all
 * forwarded to a single OnBuyMenuListener. initView assigns every view field and wires the clicks,
 * so it must run before any other method. The badge shows the stored display count from
 * AppPreferences. updateBuyNumber passes the parsed count to AppPreferences.updateBuyCount, shows
 * or hides the badge based on the stored raw count, and then pulses it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.utils.StringUtils;

public class TopFoodBuyMenuView extends MyCustomView {

    private FrameLayout cailanzi_menu;
    private TextView tv_buy_number_menu, tv_buy_text;
    private ImageView image_button_menu, iv_rignt_one, image_back_menu;
    private OnBuyMenuListener mBuyListener;
    private RelativeLayout rl_parent;

    public TopFoodBuyMenuView(Context context) {
        super(context);
    }

    public TopFoodBuyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFoodBuyMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopFoodBuyMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Window coordinates of the basket button, x in [0] and y in [1]. They are valid only after
     * layout.
     */
    public int[] getBuyTop() {
        int[] location = new int[2];
        image_button_menu.getLocationInWindow(location);
        return location;
    }

    /**
     * desc: 显示返回按钮并返回它
     */
    public ImageView getMenuImageBackView() {
        image_back_menu.setVisibility(View.VISIBLE);
        return image_back_menu;
    }

    /**
     * Exposes the root RelativeLayout of the inflated layout so callers can restyle the whole bar.
     */
    public View getParentView() {
        return rl_parent;
    }

    /**
     * Despite its id, this TextView is what callers use as the bar's title.
     */
    public TextView getTitleView() {
        return tv_buy_text;
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.top_food_buy_menu_view, this);
        tv_buy_number_menu = ((TextView) findViewById(R.id.tv_buy_number_menu));
        tv_buy_text = (TextView) findViewById(R.id.tv_buy_text);
        image_button_menu = ((ImageView) findViewById(R.id.image_button_menu));
        iv_rignt_one = (ImageView) findViewById(R.id.iv_rignt_one);
        image_back_menu = (ImageView) findViewById(R.id.image_back_menu);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        cailanzi_menu = (FrameLayout) findViewById(R.id.cailanzi_menu);
        image_button_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) {
                    mBuyListener.buyOk();
                }
            }
        });
        image_back_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) {
                    mBuyListener.onBack();
                }
            }
        });
        // The right icon uses the same listener as basket and back, through goToActivity.
        iv_rignt_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) {
                    mBuyListener.goToActivity();
                }
            }
        });
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
    }

    /**
     * Blank input and "0" make the badge INVISIBLE. Otherwise the badge text is the stored display
     * count, not the argument.
     */
    public void setBuyNumber(String count) {
        if (!StringUtils.isBlank(count) && !"0".equals(count)) {
            tv_buy_number_menu.setVisibility(View.VISIBLE);
            tv_buy_number_menu.setText(AppPreferences.getShowBuyCount());
        } else {
            tv_buy_number_menu.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnBuyListener(OnBuyMenuListener l) {
        mBuyListener = l;
    }

    public void showBuy(boolean isShow) {
        if (isShow) {
            cailanzi_menu.setVisibility(VISIBLE);
        } else {
            cailanzi_menu.setVisibility(GONE);
        }
    }

    /**
     * Passing true hides the right icon and passing false shows it. The image itself is left
     * unchanged.
     */
    public void showShop(boolean show) {
        if (show) {
            iv_rignt_one.setVisibility(GONE);
        } else {
            iv_rignt_one.setVisibility(VISIBLE);
        }
    }

    /**
     * Blank input and "0" leave the view untouched. Here parseInt is inside the try block, so
     * non-numeric input is caught. The badge has already been made visible before that happens.
     */
    public void updateBuyNumber(String count) {
        if (!StringUtils.isBlank(count) && !"0".equals(count)) {
            if (tv_buy_number_menu.getVisibility() == View.INVISIBLE) {
                tv_buy_number_menu.setVisibility(View.VISIBLE);
            }
            try {
                AppPreferences.updateBuyCount(Integer.parseInt(count));
                // The raw stored count, read through getBuyCount, decides whether the badge shows.
                // The visible text comes from getShowBuyCount.
                String str = AppPreferences.getBuyCount();
                if ("0".equals(str)) {
                    tv_buy_number_menu.setVisibility(View.INVISIBLE);
                } else {
                    tv_buy_number_menu.setVisibility(View.VISIBLE);
                    tv_buy_number_menu.setText(AppPreferences.getShowBuyCount());
                }
                // Pulses the badge to 1.2 times its size and back on both axes over 500 ms. This
                // runs even when the badge was just hidden.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_buy_number_menu, "scaleY", 1.0f, 1.2f, 1.0f);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_buy_number_menu, "scaleX", 1.0f, 1.2f, 1.0f);
                AnimatorSet animalSet = new AnimatorSet();
                animalSet.play(animatorY).with(animatorX);
                animalSet.setDuration(500);
                animalSet.start();
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * 点击事件
     */
    public interface OnBuyMenuListener {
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
