/*
 * Binds a Store to a shop card for a list adapter through update. The card shows the name, market
 * text, a closed-for-business mark, one promotion label, a rounded rating, a credit badge that
 * opens a web page, a traceable-goods mark and a sold count, and loads the logo last. initView
 * must run first because update writes to the views it looks up; the constructors do this. Views
 * keep whatever update leaves in them, so each branch sets visibility explicitly where the code
 * does so.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.ColoredRatingBar;

/**
 * 商铺展示的自定义ViewGroup
 */
public class CardLayout extends RelativeLayout implements Updater{

    TextView locationText;
    ImageView xieyeImage;
    TextView nameText;
    ImageView logoImage;
    TextView evaluateText;
    TextView sellNumberText;
    ImageView suImage;
    ColoredRatingBar levelRatingBar;
    private ImageView starImage;
    private Context context;

    public CardLayout(Context context) {
        super(context);
        initView(context);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * initView加载布局文件，给view用
     */
    public void initView(Context context){
        this.context = context;
        // Inflating with attachToRoot true makes this RelativeLayout the parent, so the
        // findViewById lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.chose_card_tiem_view,this, true);
        logoImage = (ImageView) findViewById(R.id.image_circle);
        xieyeImage = (ImageView) findViewById(R.id.iv_xieye);
        nameText = (TextView) findViewById(R.id.tv_name);
        evaluateText = (TextView) findViewById(R.id.tv_pinjia);
        locationText = (TextView) findViewById(R.id.tv_location);
        TextView manqiText= (TextView) findViewById(R.id.tv_manqi);
        sellNumberText = (TextView) findViewById(R.id.tv_sell_number);
        suImage = (ImageView) findViewById(R.id.image_su);
        levelRatingBar = (ColoredRatingBar) findViewById(R.id.shop_level);
        starImage = (ImageView) findViewById(R.id.iv_cardlayout_mingxing);
    }

    @Override
    public void update(Object data) {
        final Store store = (Store) data;
        String s = StringUtils.isBlank(store.getStore_name()) ? " " : store.getStore_name();
        nameText.setText(s);
        String location = StringUtils.isBlank(store.getStore_location()) ? " " : store.getStore_location();

        String market = StringUtils.isBlank(store.marketInfo) ? " " : store.marketInfo;
        if(!StringUtils.isEmpty(market))locationText.setText(market);

        //是否歇业显示
        if("true".equals(store.isOutBusiness)){
            xieyeImage.setVisibility(View.VISIBLE);
        }else {
            xieyeImage.setVisibility(GONE);
        }

        //平价
        evaluateText.setVisibility(GONE);
        String isParity = StringUtils.isBlank(store.isParityStore) ? " " : store.isParityStore;
        if("true".equals(isParity)){
            evaluateText.setVisibility(VISIBLE);
            // The new-store check runs after this one and reuses evaluateText, so a store that is
            // both parity and new ends up labelled "新店上线".
            evaluateText.setText("平价");
        }
        //新店上线的显示
        isParity = StringUtils.isBlank(store.isNewStore) ? " " :  store.isNewStore;
        if("true".equals(isParity)){
            evaluateText.setVisibility(VISIBLE);
            evaluateText.setText("新店上线");
        }

        //对店铺的评价，展现形式  如 :3.7  --> 3.5    , 4.0 ---> 4.0
        String store_evaluate = store.getStore_evaluate1();
        if (!StringUtils.isBlank(store_evaluate)) {
            try {
                Float f = Float.valueOf(store_evaluate);
                // If the fraction branches below all miss (fraction exactly 0), des keeps the
                // parsed value, so 4.0 stays 4.0.
                double des = f;
                String s1 = "" + f;
                String[] split = s1.split("\\.");
                Logger.i("CardLayout","start:start-->"+f+":"+split[0]+":"+split[1]);
                Float left = Float.valueOf(split[0]);
                // The digits after the point are scaled to tenths, e.g. "3.7" gives left 3 and
                // right 7.0, which falls in 3..7 and yields 3.5; 3.8 gives 4.0 and 3.2 gives 3.0.
                Float right = Float.valueOf("0." + split[1]) * 10;
                if(0<right&&right<3){
                    des = left;
                }else if(right>=3&&right<=7){
                    des = left+0.5;
                }else if(right>7){
                    des =left+1;
                }
                levelRatingBar.setRating((float) des);
            } catch (Exception e) {
                    // A non-numeric evaluation lands here without touching the rating bar, so it
                    // keeps the value from the previous bind.
                    e.toString();
                }
        } else {
            levelRatingBar.setRating(0);
        }

        //店铺星级
        starImage.setVisibility(store.sellerCreditFlag ?  VISIBLE : GONE );
        int level = store.level;
        switch (level){
            case 1 :
                starImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.market_one));
                break;
            case 2 :
                starImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.market_two));
                break;
            case 3 :
                starImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.market_three));
                break;
            default:
                starImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.market_four));
                break;
        }

        //点击实现跳转
        starImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", store.getStore_name() + "喵喵信用分");
                intent.putExtra("url", ApiUrls.creditScoreUrl + "?store_id=" + store.getStore_id());
                // Passing context to startActivity and, below, casting it to Activity for Glide
                // requires the card to be created with an Activity context.
                intent.putExtra("from", 2);
                context.startActivity(intent);
            }
        });

        //最后可追溯商铺的加载 null ---> 不显示， 可选值   true  false  null
        String tracedDefault = store.getHasTraceGoods();
        // Only the exact string "true" shows the mark; "false", null or blank hide it.
        if (!StringUtils.isBlank(tracedDefault) && "true".equals(tracedDefault)) {
            suImage.setVisibility(VISIBLE);
        } else {
            suImage.setVisibility(GONE);
        }

        //最后一个是已售
        String sellNum = store.getStore_salenum();
        // When the sale count is empty the visibility is left as it was; a non-numeric count makes
        // parseInt throw out of update.
        if (!StringUtils.isEmpty(sellNum)) {
            int parseI = Integer.parseInt(sellNum);
            // Counts under 10 hide the label, e.g. "9" is hidden and "10" shows "已售10".
            if (parseI >= 10) {
                sellNumberText.setVisibility(VISIBLE);
                sellNumberText.setText("已售" + sellNum);
            } else {
                sellNumberText.setVisibility(GONE);
            }
        }
        //最后加载图片
        GlideUtils.LoadGlideBitmap((Activity)context,store.getClassNameImg(),logoImage);
    }
}
