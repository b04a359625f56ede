/*
 * Binds a mixed RecyclerView list for a market screen: category titles, category placeholders,
 * goods rows, a footer, market-wide voucher rows and store voucher rows, picked by each entity's
 * item type in convert. On their first bind, placeholder rows ask the hosting
 * QualityMarketCaishiActivity to load their goods. Voucher claims post to the server and on
 * success make that activity reload its goods, so the context must be that activity. Goods counts
 * are read from and written to the shared count map on MyApp, and add, subtract and successful
 * delete report through the CategoryCallBack and redraw the whole list. A single popup field holds
 * whichever voucher popup is open, and closing it sets the window alpha back to 1.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.GetStoreDiscountBean;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.MarketVoucherBean;
import com.pelrevio.www.bean.MutiCategoryItemEntity;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.VoucherButtonHelper;
import com.pelrevio.www.view.ChangeGoodsCountButton;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.view.share.MarketDiscountPopup;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 品质超市适配器
 */

public class MutiCategoryAdapter extends BaseMultiItemQuickAdapter<MutiCategoryItemEntity, BaseViewHolder> {

    /**
     * Used for every inflate, request, dialog and start of an activity; several paths cast it to
     * Activity or to QualityMarketCaishiActivity, so it must be that activity.
     */
    final Context context;
    /**
     * Set through setmCallBack; it is called with no null check after cart changes, so it must be
     * set before any goods row can be tapped.
     */
    CategoryCallBack callBack;
    /**
     * Remembers which placeholder entities have already asked for their goods. Membership depends
     * on the entity's equals and hashCode, and entries are never removed, so a placeholder that is
     * rebound after scrolling does not ask again.
     */
    private final Set<MutiCategoryItemEntity> requestedPlaceholders = new HashSet<>();

    /**
     * Maps each item type to its layout. Types 1 and 2 share the goods layout, so category
     * placeholders look like goods rows until their goods arrive. Type 3 (the footer) has no
     * branch in convert, so it is inflated and left as the layout defines it.
     */
    public MutiCategoryAdapter(Context context, List<MutiCategoryItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(4, R.layout.item_market_discount);
        addItemType(5, R.layout.item_market_store_discount);
        addItemType(0, R.layout.item_category_title);
        addItemType(1, R.layout.item_market_goods);
        addItemType(2,R.layout.item_market_goods);
        addItemType(3, R.layout.item_footer);
    }

    /**
     * Claims the market vouchers under a rule for the user's stored location. On success it
     * reloads the goods for that rule, refreshes the market details and opens the voucher popup
     * anchored on the given view.
     */
    public void getDiscount(final String ruleId, final TextView view, final MutiCategoryItemEntity i) {
        Map<String, Object> param = new HashMap<>();
        param.put("ruleId", ruleId);
        param.put("plotarea_lat", AppPreferences.getLat());
        param.put("plotarea_lng", AppPreferences.getLng());
        // The loading dialog is dismissed in both callbacks, but only if it is still showing, so a
        // dialog the user already closed is not touched.
        final Dialog loading = CommonUtils.getLoading(context);
        OkHttpManager.getInstance(context).post(ApiUrls.discountRuleUrl, param, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // fastjson maps the raw response text onto the bean; only an op_flag of exactly
                // "success" counts, and any other value leaves the screen as it was.
                MarketVoucherBean datas = JSON.parseObject(response, MarketVoucherBean.class);
                if ("success".equals(datas.op_flag)) {
                    ((QualityMarketCaishiActivity) context).loadMarketGoods("discountCouponRule", "", "", ruleId);
                    ((QualityMarketCaishiActivity) context).getMarketDetal();
                    showVoucherPopup(view, datas.getMarketVoucherList());
                }
            }
        });
    }

    /**
     * Claims a single store voucher template. The server expects a list of template ids, so the
     * one id is wrapped in a list and sent as a JSON array string; an id abc is sent as ["abc"].
     */
    public void getDiscountStore(final String voucherId, final MutiCategoryItemEntity item) {
        Map<String, Object> param = new HashMap<>();
        List<String> params = new ArrayList<>();
        params.add(voucherId);
        param.put("voucherTemplateIds", JSON.toJSON(params).toString());
        final Dialog loading = CommonUtils.getLoading(context);
        OkHttpManager.getInstance(context).post(ApiUrls.storeDiscountUrl, param, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                GetStoreDiscountBean datas = JSON.parseObject(response, GetStoreDiscountBean.class);
                // After a successful claim, the host reloads the goods with the storeVoucher mode
                // and this voucher id, so the list shows what the voucher applies to.
                if ("success".equals(datas.op_flag)) {
                    ((QualityMarketCaishiActivity) context).loadMarketGoods("storeVoucher", "", "", voucherId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public CategoryCallBack getmCallBack() {
        return callBack;
    }

    public void setmCallBack(CategoryCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host to refresh its cart totals whenever a goods count changes in this
     * list.
     */
    public interface CategoryCallBack {
        void changeGoodsCount();
    }

    /**
     * Each case first checks the payload type with instanceof and breaks if it does not match. A
     * null payload also fails instanceof, so it is skipped the same way. Views are recycled
     * between rows, so every branch sets each view it uses, both visibility and text.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MutiCategoryItemEntity item) {
        Logger.i("itemType" + item.getItemType());
        switch (item.getItemType()) {
            case 0: // category title
                // Title rows carry a category child bean and show only its name.
                if (!(item.getObject() instanceof MarketClass.ObjsBean.ChildsBeanX.ChildsBean)) break;
                MarketClass.ObjsBean.ChildsBeanX.ChildsBean bean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) item.getObject();
                if (bean == null) return;
                helper.setText(R.id.tv_title, bean.getClassName());
                break;
            case 1: // category entry shown in the goods layout
                if (!(item.getObject() instanceof MarketClass.ObjsBean.ChildsBeanX.ChildsBean))
                    break;
                // The goods layout is reused here, so the gift strip and the count button left
                // over from a recycled goods row are hidden.
                helper.getView(R.id.ll_gifts).setVisibility(View.GONE);
                MarketClass.ObjsBean.ChildsBeanX.ChildsBean childsBean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) item.getObject();
                if (childsBean == null) return;
                // Each placeholder asks for its goods once, on its first bind; the answer replaces
                // it in the list.
                if (requestedPlaceholders.add(item)) {
                    ((QualityMarketCaishiActivity) context).loadMarketGoods(childsBean.getClassId(), childsBean.getClassOneId(), childsBean.getClassTwoId(), null);
                }
                ChangeGoodsCountButton categoryCountButton = helper.getView(R.id.changeGoodsCountButton);
                categoryCountButton.setVisibility(View.GONE);
                // The class id is written into the goods id field, so a placeholder row shows the
                // category name and id where a goods row shows its name and id.
                helper.setText(R.id.tv_goods_name, childsBean.getClassName());
                helper.setText(R.id.tv_goods_id, childsBean.getClassId());
                break;
            case 2: // goods
                    if (!(item.getObject() instanceof MarketGoods.GoodsListBean))
                        break;
                    final MarketGoods.GoodsListBean goods = (MarketGoods.GoodsListBean) item.getObject();
                    if (goods == null) return;
                    final TextView giftsCount = helper.getView(R.id.giftsCount);
                    // Gift text is the gift name, followed by a space and its standard description
                    // when that is present. The gift badge reads x plus the goods count and is
                    // hidden when the count is exactly "0".
                    if (goods.getGifts() != null) {
                        helper.getView(R.id.ll_gifts).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.giftsGoodsName)).setText(goods.getGifts()
                                .getStandard_description() != null ? goods.getGifts().getGoods_name() + " " + goods.getGifts().getStandard_description() : goods.getGifts().getGoods_name());
                        if("0".equals(goods.getGoods_count())){
                            giftsCount.setVisibility(View.GONE);
                        }else{
                            giftsCount.setVisibility(View.VISIBLE);
                            giftsCount.setText("x" +  goods.getGoods_count());
                        }
                    } else {
                        helper.getView(R.id.ll_gifts).setVisibility(View.GONE);
                    }
                    // Goods flagged as local top get a highlighted background; every other row is
                    // reset to white so recycled rows don't keep the highlight.
                    if (goods.isLocalTop()) {
                        helper.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.c_time0918_fef2db));
                    } else {
                        helper.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    // The app-wide map from goods id to count string wins over the count in the
                    // bean, so counts changed elsewhere, or zeroed by a delete, show on rebind. A
                    // blank or missing entry leaves the bean's own count.
                    String storeCount = MyApp.getSingleInstance().params.get(goods.getGoods_id());
                    if (!StringUtils.isBlank(storeCount)) {
                        goods.setGoods_count(storeCount);
                    }
                    final MutiCommodityLableView lableView = helper.getView(R.id.mutiCommodityLableView);
                    final ChangeGoodsCountButton changeGoodsCountButton = helper.getView(R.id.changeGoodsCountButton);
                    // The tag view is shown only for a non-empty tag list, and is rebuilt through
                    // setList then initView on every bind.
                    if (goods.getTagList() == null || goods.getTagList().size() == 0) {
                        lableView.setVisibility(View.GONE);
                    } else {
                        lableView.setVisibility(View.VISIBLE);
                        lableView.setList(goods.getTagList());
                        lableView.initView();
                    }
                    helper.setText(R.id.tv_goods_name, goods.getGoods_name() + " " + goods.getStandard_description());
                    // Builds the price as two pieces: the currency sign at 0.8 relative size, then
                    // the store price with no size entry. A price of 12.5 becomes ¥12.5 with a
                    // smaller ¥.
                    List<HashMap<String, Object>> stringAndRelativeSizeList = new ArrayList<>();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("string", "¥");
                    hashMap.put("relativesize", 0.8f);
                    stringAndRelativeSizeList.add(hashMap);
                    HashMap<String, Object> hashMap2 = new HashMap<>();
                    hashMap2.put("string", goods.getGoods_store_price());
                    stringAndRelativeSizeList.add(hashMap2);
                    helper.setText(R.id.tv_goods_price, SpannableUtils.getSpannableStringFromList(stringAndRelativeSizeList));
                    helper.setText(R.id.tv_goods_description, goods.getStoreTagAndName());
                    helper.setText(R.id.tv_goods_id, goods.getGoods_id());
                    GlideUtils.loadGifOrPicToImageVIew(context, goods.getGoods_img(), (ImageView) helper.getView(R.id.iv_good_pic));
                    // Tapping anywhere on the row opens the goods detail for this goods id and
                    // activity id; the store line below has its own listener that opens the store
                    // instead.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CommonFoodActivity.class);
                            intent.putExtra("foodId", goods.getGoods_id());
                            intent.putExtra("activity_id", goods.getActivity_id());
                            context.startActivity(intent);
                        }
                    });
                    helper.getView(R.id.tv_goods_description).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShopActivity.class);
                            intent.putExtra("marketInfo", goods.getMarketInfo());
                            intent.putExtra("storeId", goods.getStore_id());
                            intent.putExtra("goods_id", goods.getGoods_id());
                            intent.putExtra("shopName", goods.getStore_name());
                            intent.putExtra("activity_id", goods.getActivity_id());
                            context.startActivity(intent);
                        }
                    });
                    // The count button gets the same bean, so it reads the count just merged from
                    // the shared map above.
                    changeGoodsCountButton.setGoods(goods);
                    changeGoodsCountButton.setBuyListener(new ChangeGoodsCountButton.BuyListener() {
                        @Override
                        public void addFood(Double price) {
                            // Totals are refreshed first and then the whole list redraws, so every
                            // row showing this goods picks up the shared count.
                            callBack.changeGoodsCount();
                            notifyDataSetChanged();
                        }

                        @Override
                        public void deleteFood(Double price) {
                            // without a cart id, look it up first and then delete
                            if (StringUtils.isBlank(goods.getGoodsCartId())) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("goods_id", goods.getGoods_id());
                                OkHttpManager.getInstance(context).post(ApiUrls.goodsDetailUrl, map,
                                        new OkHttpManager.ResultCallback<FoodList>() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                            }

                                            @Override
                                            public void onResponse(FoodList response) {
                                                String goods_cart_id = response.goods_cart_id;
                                                goods.setGoodsCartId(goods_cart_id);
                                                deleteGoodsFromCart(goods);
                                            }
                                        });
                            } else {
                                deleteGoodsFromCart(goods);
                            }
                        }

                        @Override
                        public void subFood(Double price) {
                            notifyDataSetChanged();
                            callBack.changeGoodsCount();
                        }

                        @Override
                        public void changeCount(String num) {
                            if ("0".equals(num)) {
                                giftsCount.setVisibility(View.GONE);
                            } else {
                                giftsCount.setVisibility(View.VISIBLE);
                                giftsCount.setText("x" + num);
                            }
                        }
                    });
                break;
            case 5: // store voucher
                // A store voucher row carries either one voucher bean, shown as a single discount
                // card, or a whole MarketGoods, shown as a collapsed summary of all its store
                // vouchers. The two forms switch between the sign layout and the move layout.
                if (item.getObject() instanceof MarketGoods.MarketStoreVoucherListBean) {
                    final MarketGoods.MarketStoreVoucherListBean storeVoucherListBean = (MarketGoods.MarketStoreVoucherListBean) item.getObject();
                    if (storeVoucherListBean == null) return;
                    RelativeLayout rl_store_discount_move = helper.getView(R.id.rl_store_discount_move);
                    LinearLayout ll_store_discount_sign = helper.getView(R.id.ll_store_discount_sign);
                    TextView tv_maket_discount_get = helper.getView(R.id.tv_maket_discount_get);
                    TextView tv_maket_discount_name = helper.getView(R.id.tv_maket_discount_name);
                    TextView tv_maket_discount_full = helper.getView(R.id.tv_maket_discount_full);
                    TextView tv_maket_discount_money = helper.getView(R.id.tv_maket_discount_money);
                    TextView tv_maket_discount_shop = helper.getView(R.id.tv_maket_discount_shop);
                    final ImageView iv_maket_ticket_get = helper.getView(R.id.iv_maket_discount_get);
                    final TextView tv_store_discount_get = helper.getView(R.id.tv_maket_discount_get);
                    ll_store_discount_sign.setVisibility(View.VISIBLE);
                    rl_store_discount_move.setVisibility(View.GONE);
                    // percentCount is in tenths and is divided by 10 for the label, so 85 becomes
                    // 8.5 and shows as 8.5折 with the number at size 17. A missing or non-numeric
                    // value throws here.
                    String discount = String.valueOf(Float.parseFloat(storeVoucherListBean.getPercentCount()) / 10);
                    tv_maket_discount_name.setText(StringUtils.setSpannableStringBuilder(discount + "折", 0, discount.length(), 17));
                    tv_maket_discount_full.setText("满" + storeVoucherListBean.getMinOrderAmount() + "元");
                    tv_maket_discount_money.setText("有效期至" + storeVoucherListBean.getExpeiryDate());
                    tv_maket_discount_shop.setText("限" + storeVoucherListBean.getStoreName());
                    // VoucherButtonHelper decides from the voucher which of the text button and
                    // the image is shown for its state.
                    VoucherButtonHelper.isUsable(storeVoucherListBean,tv_store_discount_get,iv_maket_ticket_get);
                    tv_maket_discount_get.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-out users go to login instead of claiming; the claim request
                            // runs only when the stored login flag is set.
                            if (AppPreferences.getAppIsLogin())
                                getDiscountStore(storeVoucherListBean.getId(), item);
                            else
                                context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                } else if (item.getObject() instanceof MarketGoods) {
                    final List<MarketGoods.MarketStoreVoucherListBean> store_voucher_list = ((MarketGoods) item.getObject()).getMarketStoreVoucherList();
                    // With no store vouchers the row binds nothing and keeps whatever a recycled
                    // holder showed.
                    if(store_voucher_list == null || store_voucher_list.size()==0) return;
                    LinearLayout ll_store_discount_sign = helper.getView(R.id.ll_store_discount_sign);
                    final RelativeLayout rl_store_discount_move = helper.getView(R.id.rl_store_discount_move);
                    TextView tv_maket_discount_num = helper.getView(R.id.tv_maket_discount_num);
                    TextView tv_maket_discount_info = helper.getView(R.id.tv_maket_discount_info);
                    TextView tv_maket_discount_get = helper.getView(R.id.tv_maket_discount_get);
                    ll_store_discount_sign.setVisibility(View.GONE);
                    rl_store_discount_move.setVisibility(View.VISIBLE);
                    // The count of vouchers is drawn at size 14 ahead of the label, so 3 vouchers
                    // show as 3张优惠券.
                    String num = String.valueOf(store_voucher_list.size());
                    tv_maket_discount_num.setText(StringUtils.setSpannableStringBuilder(num + "张优惠券", 0, num.length(), 14));
                    // Joins every voucher's short description with single spaces, starting from
                    // the first, so two vouchers A and B give A B.
                    String info = store_voucher_list.get(0).getShortDes();
                    for (int i = 1; i < store_voucher_list.size(); i++) {
                        info = info + " " + store_voucher_list.get(i).getShortDes();
                    }
                    tv_maket_discount_info.setText(info);
                    // When the store popup is open and this row rebinds, the fresh voucher list is
                    // pushed into it, so the popup shows the same data as the row. A market
                    // voucher popup is left alone.
                    if (popupWindow != null && storePopupShown && popupWindow.isShowing()) {
                        popupWindow.changetData(store_voucher_list);
                    }
                    tv_maket_discount_get.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppPreferences.getAppIsLogin()) {
                                showStorePopup(rl_store_discount_move, store_voucher_list);
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });

                }
                break;
            case 4: // market discount
                if (item.getObject() instanceof MarketGoods.MarketVoucherListBean) {
                    final MarketGoods.MarketVoucherListBean discount = (MarketGoods.MarketVoucherListBean) item.getObject();
                    if(discount == null) return;
                    final TextView tv_maket_discount_get = helper.getView(R.id.tv_maket_discount_get);
                    final ImageView iv_maket_discount_get = helper.getView(R.id.iv_maket_discount_get);
                    TextView tv_maket_discount_num = helper.getView(R.id.tv_maket_discount_num);
                    TextView tv_maket_discount_info = helper.getView(R.id.tv_maket_discount_info);
                    // The size string is both the count shown and the length of the span, so a
                    // size of 12 enlarges the first two characters.
                    tv_maket_discount_num.setText(StringUtils.setSpannableStringBuilder(discount.getSize() + "张优惠券", 0, discount.getSize().length(), 14));
                    tv_maket_discount_info.setText(discount.getDiscountCouponRule());
                    String reive = discount.getReceive();
                    // A null receive state counts as 1. 0 shows only the image; 1 shows the text
                    // button as 立即领券 and 2 as 再次领取. Any other value leaves both views as a
                    // recycled holder had them.
                    switch (reive==null?"1":reive){
                        case "0":
                            iv_maket_discount_get.setVisibility(View.VISIBLE);
                            tv_maket_discount_get.setVisibility(View.GONE);
                            break;
                        case "1":
                            iv_maket_discount_get.setVisibility(View.GONE);
                            tv_maket_discount_get.setVisibility(View.VISIBLE);
                            tv_maket_discount_get.setText("立即领券");
                            break;
                        case "2":
                            iv_maket_discount_get.setVisibility(View.GONE);
                            tv_maket_discount_get.setVisibility(View.VISIBLE);
                            tv_maket_discount_get.setText("再次领取");
                            break;
                    }
                    tv_maket_discount_get.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppPreferences.getAppIsLogin()) {
                                // Claims by rule id; on success getDiscount opens the market popup
                                // anchored on this button.
                                getDiscount(discount.getRuleId(), tv_maket_discount_get, item);
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * The one open popup, either kind; opening a new one replaces the reference. It is cleared on
     * dismiss, which is what the rebind check relies on.
     */
    private MarketDiscountPopup popupWindow;
    /**
     * True only while the held popup is the store voucher kind; convert reads it to decide whether
     * to push new data into the popup.
     */
    private boolean storePopupShown;

    /**
     * Opens the market voucher popup (mode 1) in the center of the button's window with the
     * claimed vouchers. It clears the store flag so rebinds don't push store data into it.
     */
    private void showVoucherPopup(TextView btn, List<MarketVoucherBean.MarketVoucherListBean> list) {
        popupWindow = new MarketDiscountPopup(context, list, 1);
        storePopupShown = false;
        popupWindow.showAtLocation(btn.getRootView(), Gravity.CENTER, 0, 0);
        // Closing the popup any way routes through dismissPopup, which drops the reference and
        // restores the window alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetPopup();
                dismissPopup();
            }
        });
    }

    /**
     * Opens the store voucher popup (mode 2) centered on the row's window. Setting the flag lets
     * later binds of the summary row refresh the open popup's list.
     */
    private void showStorePopup(RelativeLayout btn, List<MarketGoods.MarketStoreVoucherListBean> list) {
        popupWindow = new MarketDiscountPopup(context, list, 2);
        storePopupShown = true;
        popupWindow.showAtLocation(btn.getRootView(), Gravity.CENTER, 0, 0);
        Activity activity = (Activity) context;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetPopup();
                dismissPopup();
            }
        });
    }

    private void resetPopup() {
    }

    /**
     * Does nothing once the reference is already null. Otherwise it dismisses, clears the field
     * and sets the activity window's alpha back to 1, so the screen is fully opaque again after
     * the popup.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow=null;
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Removes the goods from the cart, then updates the local count and database.
     *
     * @param food
     */
    final void deleteGoodsFromCart(final MarketGoods.GoodsListBean food) {
        // Expects a cart id already on the bean; deleteFood gets one from the server first when it
        // is blank.
        String url = ApiUrls.deleteCartUrl;
        Map<String, String> params = new HashMap<>();
        params.put("goods_cart_id", food.getGoodsCartId());
        // The activity id is sent only when it is not blank, so plain goods are deleted by cart id
        // alone.
        if (!StringUtils.isBlank(food.getActivity_id()))
            params.put("activityId", food.getActivity_id());
        HttpHelpImp foodHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        // The parameters travel wrapped under the requestmodel key, not as separate fields.
        foodHelp.setPostParams("requestmodel", params);
        final Dialog dialog = CommonUtils.getLoading(context);
        HttpManager.httpPost(foodHelp, ((Activity) context), new OkHttpListener() {
            @Override
            public void onFail(int code, String description) {
                Logger.i(TAG, "delete response-->" + description);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On failure the dialog closes and the listener's default failure handling runs;
                // counts, cart id and local database stay as they were.
                super.onFail(code, description);
            }

            @Override
            public void onSuccess(int code, String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Success sets the shared count for this goods id to "0", which convert then
                // applies to every row showing it. It also clears the cart id so a later delete
                // looks it up again.
                MyApp.getSingleInstance().params.put(food.getGoods_id(), "0");
                food.setGoodsCartId("");
                notifyDataSetChanged();
                Logger.i(TAG, "delete response-->" + result);
                // The goods is also removed from the local database by user id and goods id, and
                // the host is told to refresh its totals last.
                GoodsManager goodsManager = new GoodsManager(context);
                Good goods = new Good(AppPreferences.getUserId(), food.getGoods_id());
                goodsManager.deleteGoodDb(goods);
                callBack.changeGoodsCount();
            }
        });
    }
}
