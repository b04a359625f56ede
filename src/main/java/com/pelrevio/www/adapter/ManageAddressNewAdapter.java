/*
 * Section adapter for address beans whose header and row bind methods both do nothing, so rows
 * show only what their layouts define.
 */
package com.pelrevio.www.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.bean.AddressInfoNewBean;

import java.util.List;

public class ManageAddressNewAdapter extends BaseSectionQuickAdapter<AddressInfoNewBean, BaseViewHolder> {

    public ManageAddressNewAdapter(int layoutResId, int sectionHeadResId, List<AddressInfoNewBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AddressInfoNewBean item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfoNewBean item) {
    }
}
