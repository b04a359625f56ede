/*
 * A title bar view that inflates a layout holding a title, a back button, a basket button with a
 * count badge, share and search icons, and a right-side icon and text. Clicks on these are
 * forwarded to two optional listeners: OnBuyListener for basket, back and share, and
 * OnJumpListener for the right-side icon and text. Every other method reads view fields that
 * initView assigns, so initView must have run first. The badge text always comes from
 * AppPreferences.getShowBuyCount(). The count argument passed in only decides whether the badge
 * shows, and for updateBuyNumber also what is passed to AppPreferences.updateBuyCount.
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
import android.widget.TextView;

import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.utils.DrawableTintUtils;
import com.pelrevio.www.utils.StringUtils;

public class TopBuyView extends MyCustomView {

    /**
     * Container of the basket button and its badge; showBuy hides or shows the whole group.
     */
    private FrameLayout cailanzi;
    private ImageView iv_option, image_button, iv_share, iv_search, iv_rignt_one;
    private TextView tv_buy_number;
    private TextView tv_title;
    private OnJumpListener mJumpListener;
    private TextView tv_right_title;
    private OnBuyListener mBuyListener;
    private ImageView image_back;
    private View view_getPosition;

    public TopBuyView(Context context) {
        super(context);
    }

    public TopBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopBuyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the basket button's window coordinates, x in [0] and y in [1]. They are only
     * meaningful once the view has been laid out; before that both are 0.
     */
    public int[] getBuyTop() {
        int[] location = new int[2];
        image_button.getLocationInWindow(location);
        return location;
    }

    public ImageView getOptionImageView() {
        return iv_option;
    }

    public ImageView getSearchIconView() {
        return iv_search;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.top_buy_view, this);
        tv_buy_number = ((TextView) findViewById(R.id.tv_buy_number));
        image_button = ((ImageView) findViewById(R.id.image_button));
        iv_rignt_one = (ImageView) findViewById(R.id.iv_rignt_one);
        image_back = (ImageView) findViewById(R.id.image_back);
        view_getPosition = findViewById(R.id.view_getPosition);
        iv_option = (ImageView) findViewById(R.id.iv_option);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_title = (TextView) findViewById(R.id.tv_rignt_one);
        cailanzi = (FrameLayout) findViewById(R.id.cailanzi);
        // Each listener is checked for null at click time, so listeners can be set, replaced or
        // cleared at any point after initView.
        image_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) {
                    mBuyListener.buyOk();
                }
            }
        });
        image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) {
                    mBuyListener.onBack();
                }
            }
        });
        // The right icon and the right text both trigger the same goToActivity callback.
        iv_rignt_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.goToActivity();
                }
            }
        });
        tv_right_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.goToActivity();
                }
            }
        });
        iv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuyListener != null) {
                    mBuyListener.showSharePop();
                }
            }
        });
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    /**
     * The argument is a color resource id, not a color value. It is resolved through the inherited
     * context field and applied as a color filter.
     */
    public void searchColor(int id) {
        iv_search.setColorFilter(context.getResources().getColor(id));
    }

    /**
     * The count only picks the visibility. The shown text is whatever AppPreferences holds, so
     * passing "5" displays the stored value, not "5". Blank input and "0" make the badge
     * INVISIBLE, which keeps its space in the layout.
     */
    public void setBuyNumber(String count) {
        if (!StringUtils.isBlank(count) && !"0".equals(count)) {
            tv_buy_number.setVisibility(View.VISIBLE);
            tv_buy_number.setText(AppPreferences.getShowBuyCount());
        } else {
            tv_buy_number.setVisibility(View.INVISIBLE);
        }
    }

    public void setImageOne(int one1) {
        iv_rignt_one.setVisibility(View.VISIBLE);
        iv_rignt_one.setImageResource(one1);
    }

    public void setJumpListener(OnJumpListener l) {
        mJumpListener = l;
    }

    public void setOnBuyListener(OnBuyListener l) {
        mBuyListener = l;
    }

    public void setRihtTitle(String title) {
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText(title);
    }

    /**
     * Shows the search icon and hands the background resource and the string to DrawableTintUtils
     * to tint it.
     */
    public void setSearchIcon(int bg, String str) {
        iv_search.setVisibility(View.VISIBLE);
        DrawableTintUtils.addBgColor(this.getContext(), bg, iv_search, str);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void showBuy(boolean isShow) {
        if (isShow) {
            cailanzi.setVisibility(VISIBLE);
        } else {
            cailanzi.setVisibility(GONE);
        }
    }

    public void showSearch(boolean isShow) {
        if (isShow) {
            iv_search.setVisibility(VISIBLE);
        } else {
            iv_search.setVisibility(GONE);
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
     * Always resets the right icon to the shop drawable, replacing any image set through
     * setImageOne. Passing true hides the icon and passing false shows it.
     */
    public void showShop(boolean show) {
        setImageOne(R.drawable.shop);
        if (show) {
            iv_rignt_one.setVisibility(GONE);
        } else {
            iv_rignt_one.setVisibility(VISIBLE);
        }
    }

    /**
     * Blank input and "0" return without changing anything. Integer.parseInt runs outside the try
     * block, so input such as "abc" throws NumberFormatException to the caller.
     */
    public void updateBuyNumber(String count) {
        if (StringUtils.isBlank(count) || "0".equals(count)) return;
        int data = Integer.parseInt(count);
        if (tv_buy_number.getVisibility() == View.INVISIBLE) {
            tv_buy_number.setVisibility(View.VISIBLE);
        }
        // The stored count is updated first and the display string is read back afterwards. If
        // that string is "0", the badge becomes GONE, not INVISIBLE as in setBuyNumber.
        try {
            AppPreferences.updateBuyCount(data);
            String str = AppPreferences.getShowBuyCount();
            tv_buy_number.setText(str);
            tv_buy_number.setVisibility(View.VISIBLE);
            if (str != null && str.equals("0")) {
                tv_buy_number.setVisibility(View.GONE);
            }
            // Both axes scale 1.0 to 1.5 and back to 1.0 together over 500 ms, making the badge
            // pulse once.
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_buy_number, "scaleY", 1.0f, 1.5f, 1.0f);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_buy_number, "scaleX", 1.0f, 1.5f, 1.0f);
            AnimatorSet animalSet = new AnimatorSet();
            animalSet.play(animatorY).with(animatorX);
            animalSet.setDuration(500);
            animalSet.start();
        } catch (Exception e) {
            e.toString();
        }
    }

    public void visiblityImageBack(boolean show) {
        if (show) {
            image_back.setVisibility(VISIBLE);
        } else {
            image_back.setVisibility(GONE);
        }
    }

    /**
     * Only shows the marker view; no method here hides it again.
     */
    public void visiblityPosition() {
        view_getPosition.setVisibility(View.VISIBLE);
    }

    /**
     * Receives clicks on the basket button (buyOk), the back button (onBack) and the share icon
     * (showSharePop).
     */
    public interface OnBuyListener {
        void buyOk();

        void onBack();

        void showSharePop();
    }

    public interface OnJumpListener {
        void goToActivity();
    }
}
