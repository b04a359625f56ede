/*
 * Shows a two-column picker dialog in which the left column lists top-level areas and the right
 * column lists the children of the selected area. The constructor stores its inputs and shows the
 * dialog at once, so onCreate builds both pickers from the area list. Picker callbacks keep the
 * chosen indices and names in fields, and a click on OK passes those four values to the listener
 * before the dialog closes. Picking a new left entry rebuilds the right column and resets the
 * child selection to its first entry.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.FuWuDiQuBean;
import com.pelrevio.www.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectDialog extends ResizableDialog implements View.OnClickListener {

    private final OnAreaSelectListener listener;
    String title;
    private ArrayList<FuWuDiQuBean.ListBean> areas;
    /**
     * Seeded in onCreate with the first entries of both columns and then updated only by the
     * picker callbacks; these are the strings handed to clickOk.
     */
    String selectedAreaName;
    String selectedChildName;

    public interface OnAreaSelectListener {
        void clickOk(AreaSelectDialog dialog, int leftValueIndex, int rightValueIndex, String leftValue, String rightValue);

        void clickCancle(AreaSelectDialog dialog);
    }


    /**
     * Start at 0 to match the first entries that onCreate shows before any picker callback fires.
     */
    int selectedAreaIndex = 0;
    int selectedChildIndex = 0;

    public AreaSelectDialog(Activity context, String title, ArrayList<FuWuDiQuBean.ListBean> areas, OnAreaSelectListener listener) {
        super(context);
        this.title = title;
        this.areas = areas;
        this.listener = listener;
        // Showing from the constructor means title and areas are already set when onCreate runs,
        // and callers get a visible dialog without calling show.
        show();
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.tv_selecttim_ok:
                        listener.clickOk(AreaSelectDialog.this, selectedAreaIndex, selectedChildIndex, selectedAreaName, selectedChildName);
                        break;
                    case R.id.tv_selecttim_cancle:
                        listener.clickCancle(AreaSelectDialog.this);
                        break;

                    default:
                        break;
                }
            }
            // Dismisses after any non-null view click, even when no listener is set, and only
            // after the callback, so the listener still sees the dialog showing.
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        setContentView(R.layout.dialog_selecttime_titlebody2ok);
        ((TextView) findViewById(R.id.tv_selecttim_title)).setText(title);
        final PickerView leftPicker = (PickerView) findViewById(R.id.pv_selecttim_left);
        final PickerView rightPicker = (PickerView) findViewById(R.id.pv_selecttim_right);
        List<String> leftTexts = new ArrayList<>();
        for (FuWuDiQuBean.ListBean area : areas) {
            leftTexts.add(area.area_name);
        }
        List<String> rightTexts = new ArrayList<>();
        // Requires a non-empty area list, and the first area must have at least one child, because
        // rightTexts.get(0) is read below without the placeholder that the left listener adds.
        for (FuWuDiQuBean.ListBean.ChildBean child : areas.get(0).child) {
            rightTexts.add(child.area_name);
        }


        leftPicker.setData(leftTexts);
        rightPicker.setData(rightTexts);
        selectedAreaName = leftTexts.get(0);
        selectedChildName = rightTexts.get(0);
        leftPicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(int index, String text) {
                selectedAreaName = text;
                selectedAreaIndex = index;
                List<String> rightTexts = new ArrayList<>();
                for (FuWuDiQuBean.ListBean.ChildBean child : areas.get(index).child) {
                    rightTexts.add(child.area_name);
                }
                // An area with no children gets a single placeholder entry, so the right picker is
                // never empty and get(0) below has a value; confirming then reports index 0 with
                // that placeholder text.
                if (rightTexts.size() == 0) {
                    rightTexts.add("数据异常!");
                }
                rightPicker.setData(rightTexts);
                // Reset because the right list was replaced; an old index of 5 would point past a
                // new list of 2 entries.
                selectedChildIndex = 0;
                selectedChildName = rightTexts.get(0);
            }
        });
        rightPicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(int index, String text) {
                selectedChildIndex = index;
                selectedChildName = text;
            }
        });


        // Both buttons route to onClick, which switches on the view id.
        findViewById(R.id.tv_selecttim_cancle).setOnClickListener(this);
        findViewById(R.id.tv_selecttim_ok).setOnClickListener(this);
    }

    @Override
    public void show() {
        // Every show, including the one from the constructor, goes through the base class's
        // showDefault.
        super.showDefault();
    }
}
