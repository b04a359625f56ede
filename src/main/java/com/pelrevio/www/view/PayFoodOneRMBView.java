/*
 * Shows a one-yuan item in the payment summary: its name, a badge chosen by promotion price, and
 * that price to two decimals. Each constructor inflates the layout and looks up the three child
 * views through initViews, so initData can be called right after construction.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.OneRMBFood;

public class PayFoodOneRMBView extends RelativeLayout {

    private TextView nameView;
    private TextView totalPriceView;
    private Context context;
    private ImageView imageView;

    public PayFoodOneRMBView(Context context) {
        super(context);
        initViews(context);
    }

    public PayFoodOneRMBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PayFoodOneRMBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * RelativeLayout's four-argument constructor exists only from API 21.
     */
    @TargetApi(21)
    public PayFoodOneRMBView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }


    private void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.payfood_one_rmb_view, this, true);
        nameView = (TextView) view.findViewById(R.id.tv_food_name);
        totalPriceView = (TextView) view.findViewById(R.id.tv_food_total_price);
        imageView = (ImageView) view.findViewById(R.id.image_one_type);
    }

    public void initData(OneRMBFood food) {
        nameView.setText(food.getGoods_name());
        // A non-numeric price falls back to 0, matching the fallback below.
        Double pric = 0.00;
        try {
            pric = Double.valueOf(food.getGoods_promotiom_price());
        } catch (Exception e) {
            e.toString();
        }
        // Example: "0" or an unparsable price gives the zeng drawable, while "1.00" gives
        // one_rmb_preferential.
        if (pric == 0) {
            imageView.setImageResource(R.drawable.zeng);
        } else {
            imageView.setImageResource(R.drawable.one_rmb_preferential);
        }
        Double totalPrice = 0.00;
        try {
            // The price is parsed again here with the same fallback to 0 when parsing fails.
            totalPrice = 1 * Double.parseDouble(food.getGoods_promotiom_price());
        } catch (Exception e) {
            e.toString();
        }
        // Always two decimals, e.g. 1.0 becomes "￥1.00". String.format uses the default locale for
        // the decimal separator.
        totalPriceView.setText("￥" + String.format("%1$.2f", totalPrice));
    }
}
