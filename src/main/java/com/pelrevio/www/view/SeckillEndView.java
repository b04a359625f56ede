/*
 * Shows a flash-sale card in its ended state. It fills its own layout from a
 * TimeSpikeHomePageInfo, and a tap opens MyseckillActivity with that info's id. initView must run
 * before initData, because initData writes to the views that initView looks up. initData must run
 * before any tap, because the click handler reads pageInfo. After showing the first item, initData
 * starts a Handler loop that swaps in the next item every two seconds and wraps back to the first.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.SeckillTypeFood;
import com.pelrevio.www.bean.TimeSpikeHomePageInfo;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.utils.GlideUtils;

import java.util.List;

import app.config.AppPreferences;

/**
 * 秒杀--结束
 *
 */
public class SeckillEndView extends MyCustomView {




    private LinearLayout allLayout;
    private TextView timeText;
    private TextView nameText;

    public ImageView foodImage;
    private  TextView describeText;

    private TextView endOrStartText;
    public TextView foodPrice;
    public TextView oldPrice;

    /**
     * Set by initData; the click handler and the rotation loop both read it.
     */
    private TimeSpikeHomePageInfo pageInfo;
    private List<SeckillTypeFood> goodsList;
    /**
     * Index of the item now shown; it starts at 0, which matches the item initData displays.
     */
    private int currentIndex;


    public SeckillEndView(Context context) {
        super(context);
    }

    public SeckillEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeckillEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeckillEndView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 获取控件的宽
     */
    public int getViewWidth(ImageView imageView) {
        // Runs a measure pass on the given view with -2 as both spec values and returns the width
        // that pass records.
        int w = -2;
        int h = -2;
        imageView.measure(w, h);
        return imageView.getMeasuredWidth();
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
    }

    /**
     * Shows the activity time in brackets and then the first item of the goods list; with a null
     * or empty list it stops after the header and no rotation starts.
     */
    public void initData(TimeSpikeHomePageInfo info) {
        pageInfo = info;
        this.goodsList = goodsList;
        endOrStartText.setText("已结束");
        timeText.setText("("+info.getActivityTimes()+")");
        if(info.getGoodsList()==null||info.getGoodsList().size()<=0){
            return;
        }
        nameText.setText(info.getGoodsList().get(0).getGoods_name());
        describeText.setText(info.getGoodsList().get(0).getGoods_standard_description_detail());
        foodPrice.setText("¥"+info.getGoodsList().get(0).getGoods_store_price());
        GlideUtils.LoadGlideBitmap((Activity)context,info.getGoodsList().get(0).getGoods_main_photo(),foodImage);
        oldPrice.setText("¥"+info.getGoodsList().get(0).getGoods_price());
        // setFlags replaces every paint flag, so the next line overwrites this one and leaves
        // strike-through plus anti-aliasing.
        oldPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );   //中间横线
        oldPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG | Paint. ANTI_ALIAS_FLAG);
        // Starts the rotation: message 1 arrives after 2000 ms and the handler reposts it itself,
        // so this one call keeps the items cycling.
        handler.sendEmptyMessageDelayed(1,2000);

    }


    @Override
    public void initView(LayoutInflater inflater) {
        String shopId = AppPreferences.getUserId();
        MyApp app = (MyApp) context.getApplicationContext();
        // Attaches the layout directly to this view, so the findViewById lookups below search it;
        // context is the field inherited from MyCustomView.
        LayoutInflater.from(context).inflate(R.layout.food_seckkill_end, this, true);
        allLayout=(LinearLayout)findViewById(R.id.line_all);
        endOrStartText=(TextView)findViewById(R.id.end_or_start);
        nameText=(TextView)findViewById(R.id.name);
        describeText=(TextView)findViewById(R.id.discribe);
        foodPrice=(TextView)findViewById(R.id.food_price);
        oldPrice=(TextView)findViewById(R.id.old_price);
        foodImage=findViewById(R.id.image_food);
        timeText=(TextView)findViewById(R.id.time);
        allLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, MyseckillActivity.class);
                // The sale id travels under the extra key timeSpikeHomePageInfoId.
                intent.putExtra("timeSpikeHomePageInfoId",pageInfo.getId());
                context.startActivity(intent);
            }
        });



    }

    // 每2秒轮播下一个商品
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the host activity is finishing, the handler returns without reposting, which
            // ends the loop.
            if(((Activity)context).isFinishing()){return;}

            if(msg.what==1){
                // Rechecks the list on every tick; a null or empty list ends the loop because
                // nothing is reposted.
                if(pageInfo.getGoodsList()==null||pageInfo.getGoodsList().size()<=0){return;}
                // With three items the index goes 1, then 2, then 3 fails the size test and the
                // else branch shows item 0 again, so each item stays on screen for two seconds.
                currentIndex++;
                if(currentIndex<pageInfo.getGoodsList().size()){
                    nameText.setText(pageInfo.getGoodsList().get(currentIndex).getGoods_name());
                    describeText.setText(pageInfo.getGoodsList().get(currentIndex).getGoods_standard_description_detail());
                    foodPrice.setText("¥"+pageInfo.getGoodsList().get(currentIndex).getGoods_store_price());
                    oldPrice.setText("¥"+pageInfo.getGoodsList().get(currentIndex).getGoods_price());
                    GlideUtils.LoadGlideBitmap((Activity)context,pageInfo.getGoodsList().get(currentIndex).getGoods_main_photo(),foodImage);
                }else {
                    currentIndex=0;
                    nameText.setText(pageInfo.getGoodsList().get(currentIndex).getGoods_name());
                    describeText.setText(pageInfo.getGoodsList().get(currentIndex).getGoods_standard_description_detail());
                    foodPrice.setText("¥"+pageInfo.getGoodsList().get(currentIndex).getGoods_store_price());
                    oldPrice.setText("¥"+pageInfo.getGoodsList().get(currentIndex).getGoods_price());
                    GlideUtils.LoadGlideBitmap((Activity)context,pageInfo.getGoodsList().get(currentIndex).getGoods_main_photo(),foodImage);
                }
                handler.sendEmptyMessageDelayed(1,2000);
            }

        }
    };

    /**
     * Accepts a listener but stores nothing; EndListener declares no methods.
     */
    public void setEndListener(EndListener endListener) {
    }

    public interface EndListener{

    }

}
