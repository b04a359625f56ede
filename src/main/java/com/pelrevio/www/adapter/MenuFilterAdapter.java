/*
 * Draws the left-hand rows of a menu food filter. Each ObjsBean is either a parent holding entries
 * in contents or a child row itself. getView styles a row from its flags: isRed drives the dot,
 * isChecked and isChild drive the red line, background and text colour, and isShowing picks the
 * expand arrow of parents. Later steps overwrite earlier ones, so the order of the checks decides
 * the final look.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MenuFoodRightBean;

import java.util.ArrayList;

public class MenuFilterAdapter extends BaseAdapter {
    private ArrayList<MenuFoodRightBean.ObjsBean> items;
    private Activity activity;
    public MenuFilterAdapter(Activity activity, ArrayList<MenuFoodRightBean.ObjsBean> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder = null;
        // A recycled view without a tag is treated as if no view were given and is inflated again,
        // so the getTag below always yields a holder.
        if(convertView == null || convertView.getTag() == null){
            holder = new FilterViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_menufood_filter_left, parent,false);
            holder.dotView = (View) convertView.findViewById(R.id.v_point);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_left_contain);
            holder.redLineView = (View) convertView.findViewById(R.id.v_red_line);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_menufood);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder  = (FilterViewHolder) convertView.getTag();
        }
        MenuFoodRightBean.ObjsBean bean  = items.get(position);
        // Reset first so a recycled row never keeps the white background of its previous item.
        holder.contentLayout.setBackgroundResource(R.color.c_time0113_f8f8f8);
		// The dot shows only on unchecked rows flagged red.
		if(bean.isRed && !bean.isChecked){
		    holder.dotView.setVisibility(View.VISIBLE);
        }else {
            holder.dotView.setVisibility(View.INVISIBLE);
        }
        // A checked top-level row gets the red line, a white background and #333333 text. A
        // checked child gets no line and #ff0033 text. Any unchecked row gets no line, a #f8f8f8
        // background and #333333 text.
        if(bean.isChecked && !bean.isChild){
            holder.redLineView.setVisibility(View.VISIBLE);
            holder.contentLayout.setBackgroundResource(R.color.c_time0113_fff);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }else if(bean.isChecked && bean.isChild){
            holder.redLineView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(Color.parseColor("#ff0033"));
        }else {
            holder.redLineView.setVisibility(View.INVISIBLE);
			holder.contentLayout.setBackgroundResource(R.color.c_time0113_f8f8f8);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }
        // Child rows always end up white, whatever the checked state set above.
        if(bean.isChild){
            holder.contentLayout.setBackgroundResource(R.color.c_time0113_fff);
        }
        ArrayList<MenuFoodRightBean.ObjsBean> contents = bean.contents;
        // Rows with children always show #333333 text, even when checked; only childless checked
        // rows turn #ff0033. For example, a checked top-level row without children first gets the
        // red line and white background above, then red text here.
        if(contents!=null && contents.size()>0 ) {
            holder.arrowView.setVisibility(View.VISIBLE);
            if(bean.isShowing){
                holder.arrowView.setImageResource(R.drawable.wares_shouqi);
            }else {
                holder.arrowView.setImageResource(R.drawable.wares_xiala);
            }
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.arrowView.setVisibility(View.INVISIBLE);
            if(bean.isChecked){
                holder.nameView.setTextColor(Color.parseColor("#ff0033"));
            }
        }
        holder.nameView.setText(bean.name);
        return convertView;
    }

    private class FilterViewHolder{
        public View dotView;
        public LinearLayout contentLayout;
        public View redLineView;
        public TextView nameView;
        public ImageView arrowView;
    }
}
