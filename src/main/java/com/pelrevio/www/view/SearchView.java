/*
 * A search-result grid cell bound to a Food through update. It shows the name, the store price, a
 * struck-through original price when the store price is lower, a badge picked from stock and
 * promotion flags, and the product image, and it wires the compare-price and add-to-cart clicks.
 * Views are looked up once in initViews. Since update can run again on the same cell, each call
 * resets the no-stock overlay and the badge visibility before choosing new ones.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppPreferences;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.UpdatableItemView;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.ui.home.ComparePrice;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;

public class SearchView extends RelativeLayout implements UpdatableItemView {

    private ImageView shopLogo;
    private ImageView smallIcon;
    private ImageView buyButton;
    private TextView titleView;
    private TextView currentPriceView;
    private TextView originPriceView;
    private ImageView noStockIcon;
    private TextView transparentView;
    private TextView compareView;
    /**
     * Must be an Activity, because the buy click casts it.
     */
    private Context context;
    private RelativeLayout itemRoot;

    public SearchView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }
    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        MyApp app = (MyApp) context.getApplicationContext();
        AppPreferences.getUserId();
        LayoutInflater.from(context).inflate(R.layout.grid_shop_search_item, this, true);
        itemRoot = (RelativeLayout) findViewById(R.id.rl_item_root);
        shopLogo = (ImageView) findViewById(R.id.image_shop_logo);
        buyButton = (ImageView) findViewById(R.id.image_shop_buy);
        smallIcon = (ImageView) findViewById(R.id.image_shop_small);
        titleView = (TextView) findViewById(R.id.tv_shop_title);
        currentPriceView = (TextView) findViewById(R.id.tv_shop_current_price);
        TextView abstractView = (TextView) findViewById(R.id.tv_shop_abstra);
        originPriceView = (TextView) findViewById(R.id.tv_shop_origin_price);
        compareView = (TextView) findViewById(R.id.tv_shop_compare);
        noStockIcon = (ImageView) findViewById(R.id.image_shop_no);
        transparentView = (TextView) findViewById(R.id.tv_transparent);
    }

    @Override
    public void update(Object data) {
        // Any data that is not a Food throws ClassCastException here.
        final Food food = (Food) data;
        itemRoot.setContentDescription(food.getGoods_name());
        titleView.setText(food.getGoods_name() + "  "+food.getStandard_description());
        currentPriceView.setText("¥" + food.getGoods_store_price());
        try{
            // Example: store price "8.5" and price "10" give 8.5 < 10, so "¥10" is shown struck
            // through. A null or non-numeric price throws, the exception is caught, and the
            // original-price view keeps its previous binding.
            if(Double.parseDouble(food.getGoods_store_price())<Double.parseDouble(food.getGoods_price())){
                originPriceView.setVisibility(VISIBLE);
                originPriceView.setText("¥"+food.getGoods_price());
                originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces every paint flag, so this second call is the one that takes
                // effect, combining strike-through and anti-aliasing.
                originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else{
                originPriceView.setVisibility(INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Made visible again on each bind, because stock type "2" with no flag hides the badge.
        smallIcon.setVisibility(VISIBLE);
        final String goods_inventory_type = food.getGoods_inventory_type();
        String bargain_status = food.getBargain_status();  //活动
        String new_user_status = food.getNew_user_status();  //首单
        String restriction = food.getRestriction();  //限购
        String special_price = food.getSpecial_price();  //特价
        String new_goods = food.getNew_goods(); //新品

        noStockIcon.setVisibility(GONE);
        transparentView.setVisibility(GONE);
        //缺货
        if (goods_inventory_type.equals("0")) {
            smallIcon.setImageResource(R.drawable.quehuo);
            noStockIcon.setVisibility(VISIBLE);
            transparentView.setVisibility(VISIBLE);
        }else if (goods_inventory_type.equals("1")){
            if (new_user_status.equals("1")) { //首单
                smallIcon.setImageResource(R.drawable.shoudan);
            } else if (restriction.equals("1")) {//限购
                smallIcon.setImageResource(R.drawable.xiangou);
            } else if (bargain_status.equals("1")){ //活动
                smallIcon.setImageResource(R.drawable.cuxiao);
            }else if (special_price.equals("1")){ //特价
                smallIcon.setImageResource(R.drawable.tejia);
            } else if (new_goods.equals("1")){ //新品
                smallIcon.setImageResource(R.drawable.xinpin);
            }else {
                smallIcon.setImageResource(R.drawable.jinzhang);
            }
        } else if (goods_inventory_type.equals("2")){
            if (new_user_status.equals("1")) {//首单
                smallIcon.setImageResource(R.drawable.shoudan);
            } else if (restriction.equals("1")) {//限购
                smallIcon.setImageResource(R.drawable.xiangou);
            } else if (bargain_status.equals("1")){  //活动
                smallIcon.setImageResource(R.drawable.cuxiao);
            }else if (special_price.equals("1")){ //特价
                smallIcon.setImageResource(R.drawable.tejia);
            } else if (new_goods.equals("1")){ //新品
                smallIcon.setImageResource(R.drawable.xinpin);
            }else {
                smallIcon.setVisibility(INVISIBLE);
            }
        }
        // With a blank image path, a reused cell keeps its previous product image.
        if (!StringUtils.isBlank(food.getImg())) {
            GlideUtils.loadPicSizeImage(context, shopLogo, food.getImg(), 160, 118);
        }
        // The listeners are replaced on every bind and capture this Food, so clicks act on the
        // latest item.
        compareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComparePrice.class);
                intent.putExtra("goodId", food.getGoods_id());
                context.startActivity(intent);
            }        });
        // The result is discarded; a non-numeric or null buy count is caught and ignored.
        try {
            Integer.parseInt(food.getBuyNum());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the public goods_id field directly and passes a fixed label string with
                // empty and null extras.
                CartUtils.addFood((Activity) context, food.goods_id,"店铺搜索","",null);
            }
        });
    }


}
