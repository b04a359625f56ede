/*
 * A bottom sheet with a DatePicker, cancel and confirm buttons, and a dimming anchor view that
 * show adds to the caller's FrameLayout and the dismiss listener removes. show seeds the picker
 * from a year-month-day string and keeps selectDate in step with every change, in the same
 * unpadded format. Confirming hands selectDate to the DatePickerListener. The picker's maximum
 * date is set to the current time when the view is built, so later dates cannot be picked. show
 * must run before dismiss, because only show sets parentLayout.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.StringUtils;

public class DatePickerPopup extends PopupWindow {

    private View rootView;
    private View anchorView;
    private FrameLayout parentLayout;

    private TextView cancelyTextView;
    private TextView confirmTextView;
    private DatePicker datePicker;
    private TextView tv_tims;

    /**
     * The selected date as year-month-day, with a 1-based month and no zero padding, for example
     * 2018-3-9. It is set by show and updated on each picker change.
     */
    private String selectDate;

    public DatePickerPopup(Context context, View anchorView) {
        super();
        this.anchorView = anchorView;
        initView(context);
    }


    public interface DatePickerListener {
        void selectOk(String selectDate);
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    private DatePickerListener listener;

    public void show(FrameLayout parent, String selectTime) {
        parentLayout = parent;
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);
        anchorView.setAnimation(alphaAnimation);
        parentLayout.addView(anchorView);
        // These defaults apply when selectTime is blank or cannot be parsed: 1 January 2015. The
        // month is 0 because DatePicker months are 0-based.
        int year = 2015;
        int monthOfYear = 0;
        int dayOfMonth = 1;
        try {
            if (!StringUtils.isBlank(selectTime)) {
                // The parts are parsed in order, and parsing stops at the first failure, keeping
                // the values already parsed. For example, "2018-03-09" gives 2018, 2 and 9, while
                // "2018-x" gives year 2018 with the default month and day.
                String[] split = selectTime.split("-");
                year = Integer.parseInt(split[0]);
                monthOfYear = Integer.parseInt(split[1]) - 1;
                dayOfMonth = Integer.parseInt(split[2]);
            }
        } catch (Exception e) {
            // Any parse error, including a string with fewer than three parts, leaves whatever
            // values were set before the failure.
            e.toString();
        }

        // init sets the date and the change listener together. The listener writes both selectDate
        // and tv_tims, so the label changes only when the user moves the picker.
        datePicker.init
                (year,
                        monthOfYear,
                        dayOfMonth,
                        new DatePicker.OnDateChangedListener() {
                            public void onDateChanged(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                selectDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                tv_tims.setText(selectDate);
                            }
                        });
        // selectDate is read back from the picker rather than taken from the parsed values, so it
        // matches the date the picker actually holds within its maximum date.
        selectDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-"
                + datePicker.getDayOfMonth();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.data_view, null);
        rootView = view;
        cancelyTextView = view.findViewById(R.id.tv_cancle);
        confirmTextView = view.findViewById(R.id.tv_ok);
        datePicker = view.findViewById(R.id.data_time);
        tv_tims = view.findViewById(R.id.tv_time);
        setClickListeners();

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        update();
        setContentView(view);
        setAnimationStyle(R.style.popup_select_time_animal);

        // This caps the selectable date at the current moment. It runs once here, before any show
        // calls init.
        datePicker.setMaxDate(DateUtils.getCurrentTimeInLong());

    }


    private void setClickListeners() {

        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(600);
                anchorView.setAnimation(alphaAnimation);
                parentLayout.removeView(anchorView);
                DatePickerPopup.this.dismiss();
            }
        });
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Like the comment popup's backdrop, a lift below the top of tv_ok in the popup
                // layout closes the popup, while a lift higher up is ignored.
                int height = rootView.findViewById(R.id.tv_ok).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        DatePickerPopup.this.dismiss();
                    }
                }
                // Every touch on the anchor view is consumed, so views beneath it receive none.
                return true;
            }
        });
        cancelyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerPopup.this.dismiss();
            }
        });

        // Sends selectDate, or the hard-coded default when selectDate is blank.
        // With no listener, the popup just closes.
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DatePickerPopup.this.listener != null) {
                    if (!StringUtils.isBlank(selectDate)) {
                        listener.selectOk(selectDate);
                    } else {
                        listener.selectOk("2015-01-01");
                    }
                }
                DatePickerPopup.this.dismiss();
            }
        });
    }

}
