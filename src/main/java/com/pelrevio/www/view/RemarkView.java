/*
 * A clickable remark row that opens RemarkActivity. It passes the title and the character limit
 * read from XML attributes, plus the current remark of the hosting activity when that host is a
 * PayOrderActivity. The click listener reads title and limitNum at click time, so values set later
 * through setTvRemarkTitle or setLimitNum apply to the next click. setTvRemarkContent only changes
 * the text shown in the row.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.StyleableIds;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.RemarkActivity;
import com.pelrevio.www.ui.food.PayOrderActivity;

public class RemarkView extends MyCustomView{

    private TextView tvRemark;
    private PayOrderActivity payorderActivity;
    private LinearLayout llRemark;

    private String title;
    private int limitNum;

    public RemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 is the limit, with 50 as the default when absent; index 1 is the
        // title, which is null when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RemarkView);
        limitNum = typedArray.getInt(0, 50);
        title = typedArray.getString(1);
    }
    @Override

    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        LayoutInflater.from(context).inflate(R.layout.view_remark,this,true);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark_root);
        TextView tvRemarkTitle = (TextView) findViewById(R.id.tv_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark_content);
        ImageView ivRemarkEdit = (ImageView) findViewById(R.id.iv_remark_edit);
        Context context = getContext();
        // The host is captured once at inflation. For any other host, no remark_content extra is
        // sent.
        if(context != null && context instanceof  PayOrderActivity)
            payorderActivity = (PayOrderActivity) context;
        llRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), RemarkActivity.class);
                intent.putExtra("remark_title", title);//设置标题
                intent.putExtra("remark_limit_num", limitNum);//设置字限制数
                if (payorderActivity != null){
                    intent.putExtra("remark_content",payorderActivity.remark);
                }
                v.getContext().startActivity(intent);
            }
        });

    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * The "" prefix turns a null argument into the visible text "null" instead of an empty row.
     */
    public void setTvRemarkContent(String remainExpireDate){
    tvRemark.setText("" + remainExpireDate);
    }
    public void setTvRemarkTitle(String title){
        this.title = title;
    }

}
