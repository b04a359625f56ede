/*
 * Displays a time choice as a date, an optional hour, an optional title and the ziTi tag, whose
 * visibility can be switched. initView binds all four text views, and the setters write into those
 * bindings, so initView must have run before any setter is called. setAttrs and setMarketId leave
 * the view unchanged.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.utils.StringUtils;

public class FoodTimeView extends MyCustomView {
    private TextView dateView;
    private TextView timeView;
    private TextView ziTiTagView;
    private TextView titleView;

    public FoodTimeView(Context context) {
        super(context);
        MyApp app = MyApp.getSingleInstance();
    }

    public FoodTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MyApp app = MyApp.getSingleInstance();
    }

    public FoodTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyApp app = MyApp.getSingleInstance();
    }

    public FoodTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        MyApp app = MyApp.getSingleInstance();
    }

    @Override
    public void initView(LayoutInflater inflater) {
        // With attach set to true, inflate returns this view, so the lookups search its newly
        // added children.
        View v = inflater.inflate(R.layout.food_time_view, this, true);
        ziTiTagView = (TextView) v.findViewById(R.id.tv_biaoqian);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        dateView = (TextView) v.findViewById(R.id.tv_time_data);
        timeView = (TextView) v.findViewById(R.id.tv_time);
        ImageView ivImg = (ImageView) v.findViewById(R.id.iv_time_select);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }


     /**
      * The date is always written, even when blank; a blank hour leaves the earlier hour text in
      * place.
      */
     public void setDefaultTime(String time_day,String time_hour) {
          dateView.setText(time_day);
          if(!StringUtils.isBlank(time_hour)){
              timeView.setText(time_hour);
          }
      }
    /**
     * true shows the tag; false hides it without keeping its space, and a null Boolean throws when
     * unboxed.
     */
    public void setTv_ZiTi(Boolean aBoolean) {
        if(aBoolean){
            ziTiTagView.setVisibility(VISIBLE);
        }else ziTiTagView.setVisibility(GONE);
    }
    /**
     * A blank title keeps whatever title is already shown.
     */
    public void setTv_title(String str) {
        if(!StringUtils.isBlank(str)){
            titleView.setText(str);
        }
    }
    public void setMarketId(String marketId) {

    }
}
