/*
 * Renders one saved address: recipient name, phone, address text, and a checkbox that shows
 * whether it is the default address. update binds an AddreInfo through the Bindable interface.
 * isFromHome must be set before update, because update reads it to decide whether the checkbox can
 * be touched. Clicking the checkbox on an address that is already the default shows a toast and
 * re-checks it, so that address cannot be unchecked from here.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Bindable;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

import java.util.List;

/**
 * 修改地址
 */
public class ManageAddress extends MyCustomView implements Bindable<AddreInfo> {

    private TextView nameView;
    private TextView phoneView;

    private TextView addressView;
    private CheckBox checkBox;
    /**
     * Set only for a non-null, non-empty list. Otherwise any earlier value is kept.
     */
    private List<AddreInfo> addresses;

    private boolean isFromHome = false;

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        // Inflates with the inflater passed in and attaches to this view.
        inflater.inflate(R.layout.addressinfo_list_item, this, true);
        checkBox = (CheckBox) findViewById(R.id.address_checkbox);
        nameView = (TextView) findViewById(R.id.tv_address_name);
        phoneView = (TextView) findViewById(R.id.tv_address_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
    }

    public void setIsFromHome(boolean isFromHome) {
        this.isFromHome = isFromHome;
    }

    public ManageAddress(Context context) {
        super(context);
    }

    public ManageAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManageAddress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ManageAddress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListData(List<?> data) {
        if (data != null && data.size() > 0) {
            addresses = (List<AddreInfo>) data;
        }
    }

    @Override
    public <T> void update(T t) {

        final AddreInfo info = (AddreInfo) t;
        // Only the exact value "1" shows as checked. Any other value unchecks the box.
        if (info.getAcquiescent_addr().equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        //如果是首页点击地址，那么就将CHECKeBOX禁用
        LogUtils.i("ManageAddress", "isFromHome-->" + isFromHome);
        if (isFromHome) {
            // Consuming ACTION_DOWN stops the click from starting, so the checked state cannot
            // change. Later events in the gesture fall through.
            checkBox.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                        ViewUtils.Toast("您无权限操作默认地址。");
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            checkBox.setClickable(true);
        }
        nameView.setText(info.getTrueName());
        phoneView.setText(info.getTelephone());
        // Example: area_info "District A" with areaInfo "Road 5" shows "District ARoad 5". A blank
        // areaInfo shows area_info alone.
        if (StringUtils.isBlank(info.getAreaInfo())) {
            addressView.setText(info.getArea_info());
        } else {
            addressView.setText(info.getArea_info() + info.getAreaInfo());
        }

        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // For any value other than "0", the box is forced back to checked. For "0", the
                // toggle stays local to the view.
                if (!info.getAcquiescent_addr().equals("0")) {
                    ViewUtils.Toast("该已经是默认地址！");
                    checkBox.setChecked(true);
                }
            }
        });
    }

}
