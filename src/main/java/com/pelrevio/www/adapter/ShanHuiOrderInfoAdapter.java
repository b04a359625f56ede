/*
 * Binds order detail entries into shanhuizhifu_item rows, showing the name, the ¥ total and unit
 * price, and either a weight in kg or a count in 份 depending on the entry type. The close flag can
 * collapse the list to its first three rows. A trace link appears only when tradeOpen is set and
 * the entry has a url. Both flags are read while counting and binding, so after a setter the
 * caller must refresh the adapter to see the change.
 */
package com.pelrevio.www.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.ui.home.WebActivity;

import java.util.List;

public class ShanHuiOrderInfoAdapter extends BaseQuickAdapter<BeanList.DetailListBean, BaseViewHolder> {

    public ShanHuiOrderInfoAdapter(int layoutResId, List<BeanList.DetailListBean> data) {
        super(R.layout.shanhuizhifu_item, data);
    }

    //判断有没有打开追溯的权限
    private boolean tradeOpen = false;

    /**
     * Starts true, so the list opens collapsed.
     */
    private boolean close=true;
    @Override
    public int getItemCount() {
        // While close is true the list reports at most 3 rows, so only the
        // first three entries show; setClose(false) shows all entries. With fewer
        // rows present while closed, only those rows are reported.
        int result = 3;
        if(close){
            result=Math.min(3, super.getItemCount());
        }else{
            result=super.getItemCount();
        }
        return result;
    }

    public boolean getTradeOpen() {
        return tradeOpen;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void setTradeOpen(boolean tradeOpen) {
        this.tradeOpen = tradeOpen;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final BeanList.DetailListBean detailListBean) {
        if (detailListBean != null) {
            final String goodsName = detailListBean.goodsName;
            if (goodsName != null) {
                baseViewHolder.setText(R.id.tv_good_name, goodsName);
            }

            if (detailListBean.totalPrice != null) {
                baseViewHolder.setText(R.id.tv_total_price, "¥" + detailListBean.totalPrice);
            }

            final String type = detailListBean.type;
            if (type != null) {
                // Type "0" shows the weight, so "1.5" gives "1.5kg"; any other type shows the
                // count, so "2" gives "2份". A null type leaves the price and weight views as they
                // were bound before.
                if ("0".equals(type)) {
                    if (detailListBean.price != null)
                        baseViewHolder.setText(R.id.tv_goods_price, "¥" + detailListBean.price);
                    if (detailListBean.weight != null)
                        baseViewHolder.setText(R.id.tv_goods_weight, detailListBean.weight + "kg");
                } else {
                    if (detailListBean.price != null)
                        baseViewHolder.setText(R.id.tv_goods_price, "¥" + detailListBean.price);
                    if (detailListBean.count != null)
                        baseViewHolder.setText(R.id.tv_goods_weight, detailListBean.count + "份");
                }
            }

            // Every path sets the link's visibility because rows are recycled. The link opens a
            // web page for the entry's url under a fixed title.
            if(tradeOpen){
                if (detailListBean.url != null) {
                    baseViewHolder.getView(R.id.tv_ordername_zhuisu).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.tv_ordername_zhuisu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", detailListBean.url).putExtra("title", "追溯信息"));
                        }
                    });
                }else{
                    baseViewHolder.getView(R.id.tv_ordername_zhuisu).setVisibility(View.GONE);
                }
            }else{
                baseViewHolder.getView(R.id.tv_ordername_zhuisu).setVisibility(View.GONE);
            }
        }
    }
}
