/*
 * Raw-typed quick adapter whose convert binds nothing, so each row shows only its inflated layout.
 */
package com.pelrevio.www.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MarketShopNewAdapter extends BaseQuickAdapter  {
    public MarketShopNewAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
    }

}
