/*
 * Subclass of CategoryPopup that is built from the context alone; it registers click listeners
 * through the inherited ChangeType method.
 */
package com.pelrevio.www.view.popup;

import android.content.Context;

import com.pelrevio.www.view.share.CategoryPopup;

/**
 * 厨房市场页“全部分类”下拉框：店铺分类网格，同 {@link CategoryPopup}，点击回调分类 id 和名称。
 */
public class DropdownPopup extends CategoryPopup {

    public DropdownPopup(Context context, String homeId) {
        super(context);
    }

    public void setListener(ItemClickListener listener) {
        ChangeType(listener);
    }
}
