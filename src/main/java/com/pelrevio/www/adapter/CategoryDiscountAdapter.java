/*
 * Binds the coupon rows of a category page's RecyclerView. These are market-coupon rows of type 4
 * and store-coupon rows of type 5, and a store row holds either one voucher or a summary of a
 * market's store vouchers. A claim click posts to the market or store voucher endpoint when the
 * user is logged in, and opens LoginActivity otherwise. A successful claim calls back into
 * NewCategoryFrag so the page reloads. At most one MarketDiscountPopup is kept in popup, and
 * storePopupShown records whether it lists store vouchers, so a rebind after a reload can push
 * fresh store data into a popup that is already open.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.GetStoreDiscountBean;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.MarketVoucherBean;
import com.pelrevio.www.bean.MutiCategoryItemEntity;
import com.pelrevio.www.fragment.NewCategoryFrag;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.VoucherButtonHelper;
import com.pelrevio.www.view.share.MarketDiscountPopup;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *新的一级页面 优惠券的adapter
 *
 * 侧滑开优惠券
 * 4 市场
 * 5 店铺
 */

public class CategoryDiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied. When it is null the adapter reports zero rows and binds
     * nothing.
     */
    private List<MutiCategoryItemEntity> items;
    private NewCategoryFrag fragment;
    /**
     * Holds the popup most recently opened by showVoucherPopup or showStorePopup; dismissPopup
     * sets it back to null.
     */
    private MarketDiscountPopup popup;
    /**
     * Set to true by showStorePopup and to false by showVoucherPopup, so onBindViewHolder
     * refreshes only a popup that shows store vouchers.
     */
    private boolean storePopupShown;
    /**
     * Taken once from the fragment, so the adapter must be built while the fragment is attached;
     * the popup code casts it to Activity.
     */
    private final Context context;


    public CategoryDiscountAdapter(NewCategoryFrag fragment,List<MutiCategoryItemEntity> items) {

        this.fragment=fragment;
        this.context = fragment.getContext();
        this.items=items;
    }

    /**
     * Claims coupon rule ruleId for the stored latitude and longitude, with a loading dialog open
     * until the call returns. On op_flag "success" it reloads goods filtered by this rule and the
     * market detail, then opens a popup of the vouchers just received, then reruns initData so the
     * rows rebind with their new receive states. Any other flag shows the server's info text as a
     * toast, and a network error only closes the dialog.
     */
    public void getDiscount(final String ruleId, final TextView numText, final MutiCategoryItemEntity item){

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
                // An unparseable or empty response ends here, after the dialog is already closed,
                // with no toast.
                if(bean==null) return;
                if ("success".equals(bean.op_flag)) {
                    fragment. loadMarketGoods("discountCouponRule","","",ruleId);
                    fragment.getMarketDetal();

                    // numText only supplies the root view that the popup centres on.
                    showVoucherPopup(numText, bean.getMarketVoucherList());

                    fragment.initData();

                } else {
                    Toast.makeText(context, bean.info, Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * 店铺优惠券
     *
     * @param id
     */
    public void getDiscountStore(final String id,final MutiCategoryItemEntity item) {

        // The endpoint takes a JSON array of template ids, so the single id is wrapped in a list:
        // id "12" is sent as voucherTemplateIds = ["12"].
        Map<String, Object> map = new HashMap();
        List<String> ids = new ArrayList();
        ids.add(id);
        map.put("voucherTemplateIds", JSON.toJSON(ids).toString());

        final Dialog loading = CommonUtils.getLoading(context);

        OkHttpManager.getInstance(context).post(ApiUrls.RECEIVE_STORE_VOUCHER, map, new OkHttpManager.ResultCallback<String>() {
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
                GetStoreDiscountBean bean = JSON.parseObject(response, GetStoreDiscountBean.class);

                if(bean==null) return;
                // A successful store claim reaches the rows only through the full reload that
                // initData starts.
                if ("success".equals(bean.op_flag)) {
                    fragment.initData();
                } else {
                    Toast.makeText(context, bean.info, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind or type lookup runs.
        return items==null? 0:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from each entity, and onCreateViewHolder maps 4 and 5 to their
        // layouts.
        return items != null && items.size() > 0 ? items.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(items!=null&&items.size()>0){
            final MutiCategoryItemEntity item = items.get(position);
            // A row with no payload returns before any view is touched, so it keeps whatever a
            // recycled holder showed before.
            if (item==null||item.getObject()==null)return;
            if(holder instanceof CategoryDiscountHolder){
                if (item.getObject() instanceof  MarketGoods.MarketVoucherListBean){
                    final MarketGoods.MarketVoucherListBean bean= (MarketGoods.MarketVoucherListBean) item.getObject();
                    if(bean==null) return;
                    Logger.i("CategoryDiscountAdapter","RuleId-->"+bean.getRuleId());
                    //1 // 0已领取 1立即领取 2再次领取
                    final CategoryDiscountHolder vh= (CategoryDiscountHolder) holder;
                    //数量
                    vh.numText.setText(StringUtils.setSpannableStringBuilder(bean.getSize() + "张优惠券", 0, bean.getSize() == null ? 0 : bean.getSize().length(), 22));

                    //優惠詳情
                    vh.infoText.setText(bean.getDiscountCouponRule());

                    // A missing receive flag is treated as "1", the unclaimed label. All three
                    // known states hide the image and keep the button visible; "0" only changes
                    // the label to the claimed text. A value outside 0–2 leaves both views as a
                    // previously bound row set them.
                    String r = bean.getReceive() == null ? "1" : bean.getReceive();
                    switch (r) {
                        case "0":
                            vh.getImage.setVisibility(View.GONE);
                            vh.getButton.setVisibility(View.VISIBLE);
                            vh.getButton.setText("已\n领取");
                            break;
                        case "1":
                            vh.getImage.setVisibility(View.GONE);
                            vh.getButton.setVisibility(View.VISIBLE);
                            vh.getButton.setText("立即\n领券");
                            break;
                        case "2":
                            vh.getImage.setVisibility(View.GONE);
                            vh.getButton.setVisibility(View.VISIBLE);
                            vh.getButton.setText("再次\n领取");
                            break;
                    }




                    // The button is passed as numText, and getDiscount uses it only as the popup
                    // anchor.
                    vh.getButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //领取
                            if (AppPreferences.getAppIsLogin()) {
                                getDiscount(bean.getRuleId(), vh.getButton,item);
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                }

            }
            else if (holder instanceof  StoreDiscountHolder){
                final StoreDiscountHolder vh= (StoreDiscountHolder) holder;
                // A single voucher is shown in signLayout, while a MarketGoods payload is
                // summarised in moveLayout. Each branch hides the other layout because one holder
                // type is recycled between both kinds.
                if(item.getObject() instanceof MarketGoods.MarketStoreVoucherListBean){
                    //个人优惠券
                    final MarketGoods.MarketStoreVoucherListBean bean = (MarketGoods.MarketStoreVoucherListBean) item.getObject();
                    if(bean==null) return;
                    Logger.i("CategoryDiscountAdapter","RuleId-->"+bean.getDiscountCouponRule_id());
                    vh.signLayout.setVisibility(View.VISIBLE);
                    vh.moveLayout.setVisibility(View.GONE);

                   // Divides the stored figure by ten: "85" becomes 8.5 and shows as "8.5折", and
                   // "90" gives "9.0折". A null or non-numeric value makes parseFloat throw.
                   String percentCount=String.valueOf(Float.parseFloat(bean.getPercentCount())/10);
                      // The span covers the whole number, for example range 0 to 3 of "8.5折".
                      vh.nameText.setText(StringUtils.setSpannableStringBuilder(percentCount + "折", 0, percentCount.length(), 17));
                    vh.fullText.setText("满" + bean.getMinOrderAmount() + "元");
                    vh.moneyText.setText("有效期至" + bean.getExpeiryDate());
                    vh.shopText.setText("限" + bean.getStoreName());

                    // The claim button and the claimed image get their state from
                    // VoucherButtonHelper using this bean, not from a receive switch as in market
                    // rows.
                    VoucherButtonHelper.isUsable(bean,vh.getButton,vh.getImage);

                    vh.getButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //未领取
                            if (AppPreferences.getAppIsLogin()) {
                                // Claims just this one voucher template, by its id.
                                getDiscountStore(bean.getId(),item);
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                }else if(item.getObject() instanceof MarketGoods){
                    // A null or empty list returns before either layout is toggled.
                    List<MarketGoods.MarketStoreVoucherListBean> list = ((MarketGoods)(item.getObject())).getMarketStoreVoucherList();
                    if(list == null||list.size()==0)return;
                    vh.signLayout.setVisibility(View.GONE);
                    vh.moveLayout.setVisibility(View.VISIBLE);
                    //数量
                    String str = String.valueOf(list.size());
                    // The span covers only the count digits: 12 vouchers give range 0 to 2 of
                    // "12张优惠券".
                    vh.numText.setText(StringUtils.setSpannableStringBuilder(str + "张优惠券", 0, str.length(), 22));
                    //信息
                    String str1 = list.get(0).getShortDes();

                    // Joins short descriptions with single spaces, starting from the first one:
                    // ["A","B","C"] gives "A B C".
                    for(int i = 1; i < list.size(); i++) {
                        str1 += " " + list.get(i).getShortDes();
                    }
                    vh.infoText.setText(str1);

                    // When the store popup is open and this row rebinds, for example after
                    // initData following a claim, the open popup receives the new list instead of
                    // being reopened.
                    if (popup != null && storePopupShown && popup.isShowing()) {
                        popup.changetData(list);
                    }

                    vh.getButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //领取
                            if (AppPreferences.getAppIsLogin()) {
                                // Opens the store popup over this row's full voucher list.
                                showStorePopup(vh.moveLayout, list);
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });

                }
            }
        }


    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Layouts exist only for view types 4 and 5: 4 is the market coupon row and 5 the store
        // row.
        if(viewType== 4){
            View groupView = inflater.inflate(R.layout.item_category_discount, parent, false);
            holder = new CategoryDiscountHolder(groupView);
        }else if(viewType== 5){
            View goodsView = inflater.inflate(R.layout.item_category_store_discount, parent, false);
            holder = new StoreDiscountHolder(goodsView);
        }

        return  holder;

    }


    /**
     * Dismisses the popup, clears it, and restores full window opacity, which undoes the 0.5 dim
     * set by showVoucherPopup. After popup is cleared, the null check turns repeat calls into
     * no-ops.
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
     * 市场优惠券
     * @param list
     */
    private void showVoucherPopup(TextView numText, List<MarketVoucherBean.MarketVoucherListBean> list) {
        // Replaces any earlier popup reference. It opens in mode 1, whereas showStorePopup passes
        // 2.
        popup = new MarketDiscountPopup((Activity) context, list, 1);
        storePopupShown = false;
        popup.showAtLocation(numText.getRootView(), Gravity.CENTER, 0, 0);
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // restores it through dismissPopup.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismissed();
                dismissPopup();
            }
        });
    }

    /**
     * 显示店铺优惠券
     * @param moveLayout
     * @param list
     */
    private void  showStorePopup(RelativeLayout moveLayout,List<MarketGoods.MarketStoreVoucherListBean> list) {
        // Store popups use mode 2 and set storePopupShown so that later rebinds can refresh their
        // list. The window is not dimmed here, but dismissPopup still resets alpha to 1.
        popup = new MarketDiscountPopup(context, list, 2);
        storePopupShown = true;
        popup.showAtLocation(moveLayout.getRootView(), Gravity.CENTER, 0, 0);
        Activity activity = (Activity) context;
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismissed();
                dismissPopup();
            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void onPopupDismissed() {
    }


    /**
     * Views of the type-4 market coupon row, looked up once for each inflated layout.
     */
    class CategoryDiscountHolder extends RecyclerView.ViewHolder {

        TextView numText;
        TextView infoText;
        ImageView getImage;
        TextView getButton;

        public CategoryDiscountHolder(View view) {
            super(view);
            numText = (TextView) view.findViewById(R.id.tv_maket_discount_num);
            infoText = (TextView) view.findViewById(R.id.tv_maket_discount_info);
            getImage = (ImageView) view.findViewById(R.id.iv_maket_discount_get);
            getButton = (TextView) view.findViewById(R.id.tv_maket_discount_get);

        }
    }

    /**
     * Type-5 row. The single-voucher and summary layouts live in one inflated view, and
     * onBindViewHolder toggles which one shows.
     */
    class StoreDiscountHolder extends RecyclerView.ViewHolder{
        /**
         * 展示优惠券信息的layout
         */
        LinearLayout signLayout;
        /**
         * 优惠名称
         */
        TextView nameText;
        /**
         * 优惠条件
         */
        TextView fullText;
        /**
         * 有效期
         */
        TextView moneyText;
        /**
         * 优惠券限制商铺
         */
        TextView shopText;

        /**
         * 优惠券数量和获取
         */
        RelativeLayout moveLayout;
        /**
         * 优惠券数量
         */
        TextView numText;
        /**
         * 优惠券信息
         */
        TextView infoText;

        /**
         * 是否已领取
         */
        ImageView getImage;

        /**
         * 获取优惠券
         */
        TextView getButton;


        public StoreDiscountHolder(View view) {
            super(view);
            signLayout= (LinearLayout) view.findViewById(R.id.ll_store_discount_sign);
            nameText= (TextView) view.findViewById(R.id.tv_maket_discount_name);
            fullText= (TextView) view.findViewById(R.id.tv_maket_discount_full);
            moneyText= (TextView) view.findViewById(R.id.tv_maket_discount_money);
            shopText= (TextView) view.findViewById(R.id.tv_maket_discount_shop);
            moveLayout= (RelativeLayout) view.findViewById(R.id.rl_store_discount_move);
            numText = (TextView) view.findViewById(R.id.tv_maket_discount_num);
            infoText = (TextView) view.findViewById(R.id.tv_maket_discount_info);
            getImage = (ImageView) view.findViewById(R.id.iv_maket_discount_get);
            getButton = (TextView) view.findViewById(R.id.tv_maket_discount_get);

        }
    }

}
