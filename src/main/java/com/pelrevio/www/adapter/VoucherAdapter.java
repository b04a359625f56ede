/*
 * Lists vouchers of one of two kinds, fixed by the type passed to the constructor: 1 for market
 * vouchers, any other value for store vouchers. Only the list field for that kind is filled, and
 * getItemCount and onBindViewHolder read just that one. Store voucher rows add a receive button
 * whose tap posts the voucher id. In QualityMarketCaishiActivity, a successful reply either shows
 * the first failure message or reloads that screen's goods for the voucher.
 */
package com.pelrevio.www.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.GetStoreDiscountBean;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.MarketVoucherBean;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.VoucherButtonHelper;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {
    /**
     * Set once in the constructor; it decides which list field is used everywhere else.
     */
    private int type;
    private List<MarketVoucherBean.MarketVoucherListBean> voucherList;
    private List<MarketGoods.MarketStoreVoucherListBean> storeVoucherList;
    private Context context;

    /**
     * The unchecked cast does not check element types, so a list of the wrong bean type only fails
     * when a row is bound; the list itself is kept, not copied.
     */
    public VoucherAdapter(Context context, List<?> sourceList, int type) {
        this.context = context;
        this.type = type;
        if (type == 1) {//市场券
            voucherList = (List<MarketVoucherBean.MarketVoucherListBean>) sourceList;
        } else {//店铺券
            storeVoucherList = (List<MarketGoods.MarketStoreVoucherListBean>) sourceList;
        }

    }

    @Override
    public int getItemCount() {
        if (type == 1) {//市场券
            return voucherList.size();
        } else {//店铺券
            return storeVoucherList.size();
        }
    }

    /**
     * Always replaces the store voucher list, so it changes what is shown only for an adapter
     * built with a type other than 1.
     */
    public void setNotify(List<?> list) {
        storeVoucherList = (List<MarketGoods.MarketStoreVoucherListBean>) list;
        notifyDataSetChanged();
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {

        private TextView discountNumView;
        private TextView infoView;
        private TextView timeView;
        private TextView getButton;
        private TextView typeView;
        private ImageView getIcon;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            discountNumView = (TextView) itemView.findViewById(R.id.tv_discount_pop_num);
            infoView = (TextView) itemView.findViewById(R.id.tv_discount_pop_info);
            timeView = (TextView) itemView.findViewById(R.id.tv_discount_pop_time);
            typeView = (TextView) itemView.findViewById(R.id.tv_discount_pop_type);
            getIcon = (ImageView) itemView.findViewById(R.id.iv_discount_pop_get);
            getButton = (TextView) itemView.findViewById(R.id.tv_discount_pop_get);
        }
    }


    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        if (type == 1) {//市场券
            final MarketVoucherBean.MarketVoucherListBean bean = voucherList.get(position);
            // A blank percent count marks a money-off voucher, shown as the amount followed by 元.
            if (StringUtils.isBlank(bean.getPercentCount())) {//满减券
                String num = bean.getFavorable_money();
                // The span runs from 0 to num.length(), covering the figure but not the unit: for
                // "20元" it covers "20".
                holder.discountNumView.setText(StringUtils.setSpannableStringBuilder(num + "元", 0, num.length(), 17));
            } else {//折扣券
                // A percent voucher of any type shows its percent count as the "折" figure.
                String num = bean.getPercentCount();
                holder.discountNumView.setText(StringUtils.setSpannableStringBuilder(num + "折", 0, num.length(), 17));
            }
            String useTypeInfo = bean.getUseTypeInfo();
            if (StringUtils.isBlank(useTypeInfo)) {
                holder.typeView.setVisibility(View.GONE);
            } else {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText("限" + useTypeInfo);
            }

            // The minimum spend and expiry date are shown as the raw strings from the bean.
            holder.infoView.setText("满" + bean.getOrigin_price() + "元使用");
            holder.timeView.setText("有效期至" + bean.getValidity_date());
        } else {//店铺券
            final MarketGoods.MarketStoreVoucherListBean storeVoucher = storeVoucherList.get(position);
            // Store percent counts are in tenths: "85" becomes 8.5 and shows as "8.5折", while "80"
            // shows as "8.0折"; a null or non-numeric value throws here.
            String num = String.valueOf(Float.parseFloat(storeVoucher.getPercentCount()) / 10f);
            holder.discountNumView.setText(StringUtils.setSpannableStringBuilder(num + "折", 0, num.length(), 17));
            String storeName = storeVoucher.getStoreName();
            // The type line shows "限" plus the store name, or is hidden when the name is blank.
            if (StringUtils.isBlank(storeName)) {
                holder.typeView.setVisibility(View.GONE);
            } else {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText("限" + storeName);
            }

            holder.infoView.setText("满" + storeVoucher.getMinOrderAmount() + "元使用");
            holder.timeView.setText("有效期至" + storeVoucher.getExpeiryDate());
            // The button and icon are handed to VoucherButtonHelper.isUsable together with this
            // voucher.
            VoucherButtonHelper.isUsable(storeVoucher, holder.getButton, holder.getIcon);
            // The tap listener is set on every bind and sends this row's voucher id.
            holder.getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveVoucher(storeVoucher.getId());
                }
            });
        }
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pop_market_discount, parent, false);
        return new VoucherViewHolder(view);
    }

    /**
     * Posts one voucher id as a JSON array string under voucherTemplateIds, e.g. id "12" is sent
     * as ["12"].
     */
    private void receiveVoucher(final String id) {
        Map<String, Object> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(id);
        map.put("voucherTemplateIds", JSON.toJSON(list).toString());
        final Dialog loading = CommonUtils.getLoading(context);
        // Both outcomes dismiss the loading dialog if it is still showing; errors do nothing more.
        OkHttpManager.getInstance(context).post(ApiUrls.RECEIVE_STORE_VOUCHER, map, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {

                if (loading != null && loading.isShowing())
                    loading.dismiss();
            }

            @Override
            public void onResponse(String response) {
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                GetStoreDiscountBean bean = JSON.parseObject(response, GetStoreDiscountBean.class);
                // Only an op_flag of "success" leads to any further action, and only when the
                // adapter's context is QualityMarketCaishiActivity.
                if ("success".equals(bean.op_flag)) {
                    if (context instanceof QualityMarketCaishiActivity) {
                        // A non-empty failList shows its first entry; otherwise the screen reloads
                        // with "storeVoucher" and the received id.
                        if (bean.getResultInfo().getFailList() != null && bean.getResultInfo().getFailList().size() != 0) {
                            CommonUtils.Toast(bean.getResultInfo().getFailList().get(0));
                        } else {
                            ((QualityMarketCaishiActivity) context).loadMarketGoods("storeVoucher", "", "", id);
                        }
                    }
                }
            }
        });
    }
}
