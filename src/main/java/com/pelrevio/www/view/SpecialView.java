/*
 * Shows one food item in a list. update binds a Food to the views that initViews inflates and
 * shows the struck-through original price only when there is a discount. It also wires a tap that
 * opens CommonFoodActivity and an add button that puts the item in the cart unless the shop is
 * closed. The view must be built with an Activity context, because image loading, cart adding and
 * the casts in update use it as one. Each call to update resets what it shows and replaces both
 * click listeners, so a rebound view shows the new item.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;

import app.callback.ConfirmListener;
import app.config.AppPreferences;

public class SpecialView extends RelativeLayout implements Updater {

    private Context context;
    private LinearLayout rootLayout;
    private ImageView foodImage;
    private TextView nameText;
    private TextView currentPriceText;
    private TextView originalPriceText;
    private TextView infoText;
    private ImageView addButton;
    private ImageView specialTag;
    /**
     * The click listeners read this when tapped, so a rebound view opens and adds the most
     * recently bound item.
     */
    private String foodId;
    private LinearLayout clickArea;

    public SpecialView(Context context) {
        super(context);
        initViews(context);
    }

    public SpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SpecialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpecialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void setSpecialType(boolean isSpecial){

    }

    @Override
    public void update(Object o) {
        // The object must be a Food; anything else throws ClassCastException.
        final Food food = (Food) o;
        foodId = food.getId();
        rootLayout.setContentDescription(food.getGoods_name());
        // Captured per binding; the add button compares it with "true" to decide whether the shop
        // is closed.
        final String outBusiness=food.getOutBusiness();
        currentPriceText.setText(food.getGoods_current_price());
        infoText .setText(food.getStandard_description());
        nameText.setText("【"+ food.getStore_name() +"】"+ food.getGoods_name());

        try {
            // A discount exists only when the current price parses lower than the original. For
            // example, "8.5" against "12" shows "¥12" struck through, while equal prices hide it.
            if(Double.parseDouble(food.getGoods_current_price()) < Double.parseDouble(food.getGoods_original_price())){
                originalPriceText.setText("¥"+ food.getGoods_original_price());
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );   //中间横线
                originalPriceText.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG | Paint. ANTI_ALIAS_FLAG);
            }else {
                // INVISIBLE rather than GONE keeps the row height stable. The discount branch
                // makes the view visible again when a recycled view is rebound.
                originalPriceText.setVisibility(View.INVISIBLE);
            }
        }catch (Exception ex){
            // A price that is null or does not parse ends up here, and the original-price text
            // keeps whatever visibility the previous binding left.
            ex.toString();
        }


        // The tag shows only for the exact value "special_price"; null or any other value hides
        // it.
        if ("special_price".equals(food.getSpecial_price())) {

            specialTag.setVisibility(View.VISIBLE);
        } else {
            specialTag.setVisibility(View.GONE);
        }
        GlideUtils.LoadGlideBitmap((Activity) context, food.getImg(), foodImage);
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i("SpecialView","special view click-->"+foodId);
                Intent intent = new Intent(context, CommonFoodActivity.class);
                intent.putExtra("foodId", foodId);
                // The food screen also receives the flag zhuanqu set to true.
                intent.putExtra("zhuanqu", true);
                context.startActivity(intent);
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if("true".equals(outBusiness)){
                    CommonUtils.Toast("店铺已打烊");
                }else {
                    // Adds the item with the label 专区 and an empty string; both confirm callbacks
                    // do nothing here.
                    CartUtils.addFood((Activity) context,foodId, "专区", "", new ConfirmListener<String,String>() {
                        @Override
                        public void clickOk(String t1, String t2) {
                        }

                        @Override
                        public void clickCancel(String t1) {
                        }
                    });
                }
            }
        });
    }

    private void initViews(Context context) {
        this.context = context;
        MyApp.getSingleInstance();
        AppPreferences.getUserId();
        // Inflates into this view, so the lookups below find their views inside it.
        LayoutInflater.from(context).inflate(R.layout.special_view_item, this, true);
        rootLayout = (LinearLayout) findViewById(R.id.ll_item_root);
        foodImage = (ImageView) findViewById(R.id.image_special_food);
        specialTag = (ImageView) findViewById(R.id.image_special);
        nameText = (TextView) findViewById(R.id.tv_special_name);
        currentPriceText = (TextView) findViewById(R.id.tv_special_current_price);
        originalPriceText = (TextView) findViewById(R.id.tv_special_oringe_price);
        infoText = (TextView) findViewById(R.id.tv_special_info);
        TextView tvTouming = (TextView) findViewById(R.id.tv_gridshopitem_touming);
        addButton=(ImageView)findViewById(R.id.image_special_add);
        clickArea=(LinearLayout)findViewById(R.id.relative_special_view);
    }



}
