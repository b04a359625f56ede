/*
 * Shows one item from a one-yuan promotion: name, description, a formatted price, the raw current
 * price and an image, with a checkbox. update passes the bound item to initData, which fills the
 * views and wires the checkbox. Toggling the checkbox stores the new state in checkBoxStatus and
 * notifies the optional listener. currentPrice is fixed at bind time from checkBoxStatus, while
 * getCurrentTotalPrice reads the flag each time it is called.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Bindable;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.OneRMBFood;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 一元购商品
 */
public class OneRMBView extends MyCustomView implements Bindable<OneRMBFood> {

    public TextView nameView;
    public TextView descriptionView;
    public TextView priceView;
    public TextView oldPriceView;
    public ImageView foodImage;
    public CheckBox checkBox;
    /**
     * Computed only in initData from the checkbox flag at that moment. Later toggles do not change
     * it until the next bind.
     */
    public double currentPrice;
    /**
     * The parsed current price multiplied by one.
     */
    private Double totalPrice;

    private LinearLayout layout;

    private MyApp app;
    private String userId;
    /**
     * Mirrors the checkbox through its change listener. Starts unchecked.
     */
    public boolean checkBoxStatus = false;

    public interface ActionListener {
        void changeStoreCheck();

        void deleteFood();
    }

    /**
     * Optional. Every call site checks it for null.
     */
    public ActionListener listener;

    public void setChangeListener(ActionListener changeListener) {
        this.listener = changeListener;
    }

    public OneRMBView(Context context) {
        super(context);
    }

    public OneRMBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRMBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneRMBView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public <T> void update(T t) {
        initData((OneRMBFood) t);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        userId = AppSession.getUserId();
        app = (MyApp) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.food_one_rmb_item_view, this, true);
        layout = (LinearLayout) findViewById(R.id.ll_invaid);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        nameView = (TextView) findViewById(R.id.food_name);
        descriptionView = (TextView) findViewById(R.id.food_description);
        priceView = (TextView) findViewById(R.id.food_price);
        oldPriceView = (TextView) findViewById(R.id.old_food_price);
        foodImage = (ImageView) findViewById(R.id.image_one_rmb_food);
        LogUtils.i("OneRMBView", "view child:" + getChildCount());
    }

    public int getViewWidth(ImageView view) {
        view.measure(-2, -2);
        return view.getMeasuredWidth();
    }


    /**
     * 填充数据
     */
    public void initData(final OneRMBFood food) {
        try {
            // A null or non-numeric current price throws here. The catch then clears only the
            // price text, and the name, description, old price and image set after this line are
            // skipped.
            double gprice = Double.valueOf(food.getGoods_current_price());
            totalPrice = 1 * gprice;
            nameView.setText(food.getGoods_name());
            descriptionView.setText(food.getStandard_description());
            // Example: current price "12.5" gives totalPrice 12.5, shown as "￥" followed by
            // getNumWithTwo("12.5").
            priceView.setText("￥" + ViewUtils.getNumWithTwo(totalPrice + ""));
            // The second price view shows the same current price string unformatted.
            oldPriceView.setText(food.getGoods_current_price());
            String imgUrl = food.getSmall_image();
            ImageLoader.LoadGlide((Activity) context, imgUrl, foodImage);

        } catch (Exception e) {
            e.toString();
            priceView.setText("");
        }
        foodImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The listener records the new state first, so changeStoreCheck callbacks read the updated
        // checkBoxStatus.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxStatus = isChecked;
                if (listener != null) {
                    listener.changeStoreCheck();
                }
            }
        });

        // When checked, a promotion price that fails to parse leaves currentPrice at its previous
        // value rather than 0.
        if (checkBoxStatus) {
            try {
                currentPrice = Double.parseDouble(food.getGoods_promotiom_price());
            } catch (Exception e) {
                e.toString();
            }
        } else {
            currentPrice = 0;
        }
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Returns the promotion price when the item is checked, otherwise 0.
     */
    public double getCurrentTotalPrice(OneRMBFood good) {
        Double total = 0.00;
        if (checkBoxStatus) {
            // Not guarded. A null or non-numeric promotion price throws to the caller while the
            // item is checked.
            total = 1 * Double.parseDouble(good.getGoods_promotiom_price());
        }
        return total;
    }

    public boolean getCheckBoxStatus() {
        return checkBoxStatus;
    }
}
