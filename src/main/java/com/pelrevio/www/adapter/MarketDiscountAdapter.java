/*
 * Lists a market's coupon rules in a RecyclerView, one row per MarketInfo.ListBean, with a voucher
 * count, rule text and a claim control that follows the receive state. A logged-in click posts the
 * rule and the stored location to the market voucher endpoint. On success it has the hosting
 * QualityMarketCaishiActivity refresh its detail and its rule-filtered goods, then shows the
 * received vouchers in a MarketDiscountPopup. The popup stays in a field until its dismiss
 * listener clears it and resets window opacity.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.MarketInfo;
import com.pelrevio.www.bean.MarketVoucherBean;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.share.MarketDiscountPopup;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MarketDiscountAdapter extends RecyclerView.Adapter<MarketDiscountAdapter.MarketDiscountHolder> {




    /**
     * A successful claim casts this to QualityMarketCaishiActivity, and popups cast it to
     * Activity, so it must be that activity.
     */
    private Context context;
    private MarketDiscountPopup popup;
    /**
     * getItemCount and onBindViewHolder use this directly, so it must not be null.
     */
    private List<MarketInfo.ListBean> items;


    public MarketDiscountAdapter(Context context,List<MarketInfo.ListBean> items) {
        this.context = context;
        this.items=items;
    }

    /**
     * numText serves only as the anchor whose root view the popup centres on. A network error just
     * closes the loading dialog.
     */
    public void getDiscount(final String ruleId, final TextView numText){

        Map<String, Object> map = new HashMap();
        map.put("ruleId", ruleId);
        map.put("plotarea_lat", AppPreferences.getLat());
        map.put("plotarea_lng", AppPreferences.getLng());

        final Dialog loading = CommonUtils.getLoading(context);

        OkHttpManager.getInstance(context).post(ApiUrls.RECEIVE_MARKET_VOUCHER, map, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
                if(loading!=null&&loading.isShowing()){
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if(loading!=null&&loading.isShowing()){
                    loading.dismiss();
                }
                MarketVoucherBean bean = JSON.parseObject(response, MarketVoucherBean.class);
                // Refreshes the detail first, then reloads goods for this rule, then opens the
                // popup. A flag other than "success" does none of these steps.
                if ("success".equals(bean.op_flag)) {
                    ((QualityMarketCaishiActivity) context).getMarketDetal();
                    ((QualityMarketCaishiActivity) context).loadMarketGoods("discountCouponRule", "", "", ruleId);

                    showVoucherPopup(numText, bean.getMarketVoucherList());

                }
            }
        });


    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MarketDiscountHolder holder, int position) {
        final MarketInfo.ListBean item = items.get(position);
        // getSize() must not be null. The span covers only the count, so "5" styles range 0 to 1
        // of "5张优惠券".
        holder.numText.setText(StringUtils.setSpannableStringBuilder(item.getSize() + "张优惠券", 0, item.getSize().length(), 14));

        holder.infoText.setText(item.getDiscountCouponRule());
        // A null receive flag is treated as "1". State "0" hides the button and shows the claimed
        // image, while "1" and "2" show the button with a claim or claim-again label. Any other
        // value keeps the views from the previous binding.
        String r = item.getReceive() == null ? "1" : item.getReceive();
        switch (r) {
            case "0":
                holder.getImage.setVisibility(View.VISIBLE);
                holder.getButton.setVisibility(View.GONE);
                break;
            case "1":
                holder.getImage.setVisibility(View.GONE);
                holder.getButton.setVisibility(View.VISIBLE);
                holder.getButton.setText("立即领券");
                break;
            case "2":
                holder.getImage.setVisibility(View.GONE);
                holder.getButton.setVisibility(View.VISIBLE);
                holder.getButton.setText("再次领取");
                break;
        }

        holder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取
                if (AppPreferences.getAppIsLogin()) {
                    // The row's count text is passed only so the popup has a root view to centre
                    // on.
                    getDiscount(item.getRuleId(), holder.numText);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public MarketDiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_discount, parent, false);
        MarketDiscountHolder holder = new MarketDiscountHolder(view);
        return holder;
    }

    /**
     * 弹窗
     * @param list
     */
    private void showVoucherPopup(TextView numText, List<MarketVoucherBean.MarketVoucherListBean> list) {
        // Mode 1 lists the market vouchers just received. This adapter does not dim the window
        // when the popup opens.
        popup = new MarketDiscountPopup(context, list, 1);
        popup.showAtLocation(numText.getRootView(), Gravity.CENTER, 0, 0);
        Activity activity = (Activity) context;
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
    }


    /**
     * Dismisses the popup and resets window alpha to 1. After popup is cleared, the null check
     * turns later calls into no-ops.
     */
    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }


 /**
  * Row views for one coupon rule, looked up once per inflated item layout.
  */
 public    class  MarketDiscountHolder extends RecyclerView.ViewHolder{
     TextView numText;
     TextView infoText;
     ImageView getImage;
     TextView getButton;


     public MarketDiscountHolder(View itemView) {
         super(itemView);
         getButton = (TextView) itemView.findViewById(R.id.tv_maket_discount_get);
         getImage = (ImageView) itemView.findViewById(R.id.iv_maket_discount_get);
         numText = (TextView) itemView.findViewById(R.id.tv_maket_discount_num);
         infoText = (TextView) itemView.findViewById(R.id.tv_maket_discount_info);

     }
 }



}
