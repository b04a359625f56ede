/*
 * Shows a flash-sale card that has not started yet or is running. It fills its layout from a
 * TimeSpikeHomePageInfo, starts a TimerTextView countdown from the info's remaining time, and a
 * tap opens MyseckillActivity with the info's id. The start flag only picks the status label; both
 * branches otherwise run the same steps. A Handler rotates the shown item every two seconds. When
 * the countdown's listener fires, the view passes it on to the EndCheckListener, which must be set
 * through setEndListener before then; initView must run before initData.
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
import com.pelrevio.www.utils.Logger;

import java.util.List;

import app.config.AppPreferences;

/**
 * 秒杀--未开始，已开始
 *
 */
public class SeckillView extends MyCustomView {

    private LinearLayout allLayout;


    private TextView nameText;

    public ImageView foodImage;
    private TextView describeText;

    private TextView statusText;
    public TextView foodPrice;
    public TextView oldPrice;

    /**
     * Kept so the click handler and the rotation loop read the same sale.
     */
    private TimeSpikeHomePageInfo pageInfo;
    private List<SeckillTypeFood> goodsList;
    /**
     * Index of the shown item; initData shows item 0, so the first tick moves to 1.
     */
    private int currentIndex;



    public SeckillView(Context context) {
        super(context);
    }

    public SeckillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeckillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeckillView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
     * A start flag of "0" labels the countdown as time to the end, and any other value labels it
     * as time to the start; a null flag throws NullPointerException.
     */
    public void initData(TimeSpikeHomePageInfo info) {
        pageInfo = info;
        this.goodsList = goodsList;
        if(info.getStartFlag().equals("0")){
            statusText.setText("距结束");
            // A null or empty list returns here, before the prices, the countdown and the rotation
            // are set up, so the countdown never starts.
            if(info.getGoodsList()==null||info.getGoodsList().size()<=0){
                return;
            }
            nameText.setText(info.getGoodsList().get(0).getGoods_name());
            describeText.setText(info.getGoodsList().get(0).getGoods_standard_description_detail());
            foodPrice.setText("¥"+info.getGoodsList().get(0).getGoods_store_price());
            GlideUtils.LoadGlideBitmap((Activity)context,info.getGoodsList().get(0).getGoods_main_photo(),foodImage);
            oldPrice.setText("¥"+info.getGoodsList().get(0).getGoods_price());
            // setFlags replaces all paint flags, so only the next line's combination of
            // strike-through and anti-aliasing stays in effect.
            oldPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );   //中间横线
            oldPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG | Paint. ANTI_ALIAS_FLAG);
            // getTime must hold a whole number of milliseconds as a decimal string; anything else
            // makes Long.parseLong throw NumberFormatException.
            long time= Long.parseLong(info.getTime());
            // Splits the milliseconds into hours, minutes and seconds. For example, 3,723,000 ms
            // gives 1 hour, 2 minutes (123,000 / 60,000) and 3 seconds (3,000 / 1,000); leftover
            // milliseconds are dropped and hours are not capped at 24.
            long mhour = time / (60 * 60 * 1000);
            long mmiu = time % (60 * 60 * 1000) / (60 * 1000);
            long msecond = time % (60 * 1000) / 1000;
            Logger.e("SeckillView","time-->"+time+"mhour:"+mhour+"mmiu:"+mmiu+"msecond:"+msecond);
            // The leading slot is always 0 here; the other three pass the split time to the timer.
            long times[]={0,mhour,mmiu,msecond};
            timerView.setTimes(times);
            timerView.beginRun();
            // Posted only after the list check above, so the handler's first tick sees a non-empty
            // list.
            handler.sendEmptyMessageDelayed(1,2000);




        }else {
            statusText.setText("距开始");
            if(info.getGoodsList()==null||info.getGoodsList().size()<=0){
                return;
            }
            nameText.setText(info.getGoodsList().get(0).getGoods_name());
            describeText.setText(info.getGoodsList().get(0).getGoods_standard_description_detail());
            foodPrice.setText("¥"+info.getGoodsList().get(0).getGoods_store_price());
            GlideUtils.LoadGlideBitmap((Activity)context,info.getGoodsList().get(0).getGoods_main_photo(),foodImage);
            oldPrice.setText("¥"+info.getGoodsList().get(0).getGoods_price());
            oldPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );   //中间横线
            oldPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG | Paint. ANTI_ALIAS_FLAG);

            // Same conversion as in the other branch; for example, 90,000 ms becomes 0 hours, 1
            // minute and 30 seconds.
            long time= Long.parseLong(info.getTime());
            long mhour = time / (60 * 60 * 1000);
            long mmiu = time % (60 * 60 * 1000) / (60 * 1000);
            long msecond = time % (60 * 1000) / 1000;
            Logger.e("SeckillView","time-->"+time+"mhour:"+mhour+"mmiu:"+mmiu+"msecond:"+msecond);
            long times[]={0,mhour,mmiu,msecond};
            timerView.setTimes(times);
            timerView.beginRun();
            handler.sendEmptyMessageDelayed(1,2000);
        }
    }


    @Override
    public void initView(LayoutInflater inflater) {
        String shopId = AppPreferences.getUserId();
        MyApp app = (MyApp) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.food_seckkill, this, true);
        allLayout=(LinearLayout)findViewById(R.id.line_all);
        statusText=(TextView)findViewById(R.id.end_or_start);
        nameText=(TextView)findViewById(R.id.name);
        describeText=(TextView)findViewById(R.id.discribe);
        foodPrice=(TextView)findViewById(R.id.food_price);
        oldPrice=(TextView)findViewById(R.id.old_price);
        foodImage=findViewById(R.id.image_food);
        timerView=(TimerTextView)findViewById(R.id.timerview);
        // Forwards the timer's timeout unchanged; endListener is read when the timeout fires, not
        // here, so setting it after initView still works.
        timerView.setChangeListener(new TimerTextView.OnTimeoutListener() {
            @Override
            public void changeStoreCheck() {
                endListener.changeEndCheck();
            }
        });
        allLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, MyseckillActivity.class);
                intent.putExtra("timeSpikeHomePageInfoId",pageInfo.getId());
                context.startActivity(intent);
            }
        });



    }
    private TimerTextView timerView;

    // 每2秒轮播下一个商品
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A finishing activity stops the loop, since no repost follows.
            if(((Activity)context).isFinishing()){return;}

                if(msg.what==1){
                    // With two items the index goes to 1, then 2 fails the size test and resets it
                    // to 0, so the two items alternate every two seconds.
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
                    // Reposts itself, so the loop continues until the activity finishes.
                    handler.sendEmptyMessageDelayed(1,2000);
                }

            }
    };

    public void setEndListener(EndCheckListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Called from the timer's timeout callback; if it is still null at that point, the call
     * throws.
     */
    public EndCheckListener endListener;

    public interface EndCheckListener{

        void changeEndCheck();

    }

}
