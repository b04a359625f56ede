package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelrevio.www.adapter.AddressListAdapter;
import com.pelrevio.www.bean.AddreInfo;

import java.util.List;

/**
 * 首页切换收货地址的下拉框：列出收货地址（{@link AddressListAdapter}）。
 */
public class AddressPopupView extends PopupWindow {

    private final AddressListAdapter adapter;

    public AddressPopupView(Context context) {
        adapter = new AddressListAdapter(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** 显示这些地址 */
    public void setData(List<AddreInfo> addresses) {
        adapter.setList(addresses);
        adapter.notifyDataSetChanged();
    }
}
