/*
 * Binds payment detail entries into shanhuizhifu_item rows, showing the ¥ total, a name and price,
 * and either a weight in kg or a count in 份 depending on the entry type. For types other than "0",
 * the name also carries the unit price. A trace link appears only when tradeOpen is set and the
 * entry has a url. setTradeOpen only changes the flag, so the caller must refresh the adapter
 * afterwards.
 */
package com.pelrevio.www.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.ShanHuiBean;
import com.pelrevio.www.ui.home.WebActivity;

import java.util.List;

public class ShanHuiZhiFuAdapter extends BaseQuickAdapter<ShanHuiBean.DetailListBean, BaseViewHolder> {

    public ShanHuiZhiFuAdapter(int layoutResId, List<ShanHuiBean.DetailListBean> data) {
        super(R.layout.shanhuizhifu_item, data);
    }

    //判断有没有打开追溯的权限
    private boolean tradeOpen=false;

    public boolean getTradeOpen() {
        return tradeOpen;
    }

    public void setTradeOpen(boolean tradeOpen) {
        this.tradeOpen = tradeOpen;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ShanHuiBean.DetailListBean detailListBean) {
        if (detailListBean != null) {
            // The total is shown with a leading ¥ whenever it is non-null, whatever the type.
            if (detailListBean.totalPrice != null) {
                baseViewHolder.setText(R.id.tv_total_price, "¥"+detailListBean.totalPrice);
            }
            final String type = detailListBean.type;
            if (type != null) {
                // The name is written only inside these branches. Type "0" shows it plain; any
                // other type appends unitPrice directly, so "Rice" with "3" gives "Rice3". A null
                // type leaves name, price and weight unset.
                if ("0".equals(type)) {
                    final String goodsName = detailListBean.goodsName;
                    if (goodsName != null) {
                        baseViewHolder.setText(R.id.tv_good_name, goodsName);
                    }
                    if (detailListBean.price != null)
                        baseViewHolder.setText(R.id.tv_goods_price, "¥" + detailListBean.price);
                    if (detailListBean.weight != null)
                        baseViewHolder.setText(R.id.tv_goods_weight, detailListBean.weight + "kg");
                } else {
                    if (detailListBean.goodsName != null) {
                        baseViewHolder.setText(R.id.tv_good_name, detailListBean.goodsName + detailListBean.unitPrice);
                    }
                    if (detailListBean.price != null)
                        baseViewHolder.setText(R.id.tv_goods_price, "¥" + detailListBean.price);
                    // A non-"0" type shows the count with 份, so "2" gives "2份"; type "0" shows the
                    // weight with kg instead.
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
