/*
 * Shows the same label-and-value row as CommonView from its own layout, plus a rule icon whose
 * clicks go to a RuleListener. setAttrs reads the same StyleableIds.CommonView positions into
 * fields, and initView applies them after inflating, so setAttrs must run before initView for the
 * XML values to show. initView also wires the icon to this view's onClick. The setters, including
 * setRule and setListener's callback path, need initView to have run, since the views are assigned
 * there.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.StyleableIds;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

/**
 * 1、标题 和 内容
 * 2、标题可以设置 给居右展示,右侧有一个规则图标
 */
public class CommonViewRight extends MyCustomView implements View.OnClickListener {


    private TextView firstText;
    private TextView secondText;
    private String firstString;
    private String secondString;
    private int  firstColor;
    private int  secondColor;
    private  boolean  gravityRight ;
    private float  firstWidth ;
    private  boolean lineVisible;
    private View lineView;
    private int textSize;
    /**
     * Optional callback for icon clicks; while it is null, clicks do nothing.
     */
    private  RuleListener ruleListener;
    private ImageView ruleIcon;

    public CommonViewRight(Context context) {
        super(context);
    }

    public CommonViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonViewRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonViewRight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public String getStrSecond() {
        return secondText.getText().toString().trim();
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.common_view_right, this, true);
        firstText = (TextView) findViewById(R.id.tv_frist_text);
        secondText = (TextView) findViewById(R.id.tv_second_text);
        lineView= findViewById(R.id.line_view);
        ruleIcon= (ImageView) findViewById(R.id.iv_orderinfo_hint);
        // The view itself handles the click, and onClick checks the id before calling the
        // listener.
        ruleIcon.setOnClickListener(this);
        Logger.i("CommonView", "String:" + firstText + ":" + secondText);
        firstText.setText(firstString);
        secondText.setText(secondString);
        firstText.setTextSize(textSize);
        secondText.setTextSize(textSize);
        // -1 is the default from setAttrs when no color attribute was given, so the layout's own
        // color stays.
        if (firstColor != -1) {
            firstText.setTextColor(firstColor);
        }
        if (secondColor != -1) {
            secondText.setTextColor(secondColor);
        }
        if(gravityRight) {
            firstText.setGravity(Gravity.RIGHT);
        }
        // Only a width that was set replaces the label's layout params; the new params drop any
        // rules the layout gave it.
        if(firstWidth!=-1){
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((int)firstWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
            firstText.setLayoutParams(layoutParams);
        }

        if(lineVisible){
            lineView.setVisibility(VISIBLE);
        }else{
            lineView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Filters by id so only the rule icon triggers the callback.
        if(v.getId()==R.id.iv_orderinfo_hint){
            if(ruleListener!=null){
                ruleListener.rule();
            }
        }
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs,StyleableIds.CommonView);
        firstString=typedArray.getString(1);
        secondString=typedArray.getString(4);
        firstColor=typedArray.getColor(0,-1);
        secondColor=typedArray.getColor(3,-1);
        //第一个字显示为居右
        gravityRight=typedArray.getBoolean(6,false);
        //第一个字宽度
        firstWidth=typedArray.getDimension(2,-1);
        lineVisible=typedArray.getBoolean(5,false);
        // Default 18 when unset, applied in initView through setTextSize as scaled pixels.
        textSize=typedArray.getInteger(7,18);
    }

    public void setFirstColor(int color){
        if(color!=-1){
            firstText.setTextColor(color);
        }
    }

    public void setFirstString(String firstString) {
        // Blank strings return early and leave the current label text.
        if(StringUtils.isBlank(firstString))return;
        firstText.setText(firstString);
    }
    public void setFirstWidth(int width) {
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        firstText.setLayoutParams(layoutParams);
    }
    public void setListener(RuleListener listener){
        this.ruleListener=listener;
    }
    /**
     * Hiding uses GONE, so the icon gives up its space; a null argument fails on unboxing.
     */
    public void setRule(Boolean show){
        if(show){
            ruleIcon.setVisibility(VISIBLE);
        }else{
            ruleIcon.setVisibility(GONE);
        }
    }
    public void setSecondColor(int color){
        if(color!=-1){
            secondText.setTextColor(color);
        }
    }
    public void setSecondString(String secondString) {
        if(StringUtils.isBlank(secondString))return;
        secondText.setText(secondString);
    }

    /**
     * Unlike setSecondColor, applies any value including -1.
     */
    public void setTextColor(int color){
        secondText.setTextColor(color);
    }

    /**
     * rule() is called once for each click on the icon while a listener is set.
     */
    public interface RuleListener{
         void rule();
    }
}
