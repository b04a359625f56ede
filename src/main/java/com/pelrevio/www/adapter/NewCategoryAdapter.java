/*
 * Binds a mixed list for the market category screen, with four item types: a title (0), a category
 * placeholder (1), a goods row (2) and a footer (3). When a placeholder row is bound for the first
 * time, it asks the host NewCategoryFrag to load that category's goods. Goods rows take their cart
 * count from the app-wide params map and drive an add/subtract/delete button. Deleting first
 * obtains a cart id when the goods has none, then clears the shared count, the local database
 * record and the cart total through CountChangeListener. getDiscount claims a voucher rule,
 * refreshes the host activity and shows the returned vouchers in a popup, and dismissPopup undoes
 * that popup.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.MarketVoucherBean;
import com.pelrevio.www.bean.MutiCategoryItemEntity;
import com.pelrevio.www.fragment.NewCategoryFrag;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.utils.StringUtils;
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
 * 条目类型:
 * <p>
 * 0 标题
 * 1 分类子项
 * 2 商品
 * 3 底部
 */
public class NewCategoryAdapter extends
        BaseMultiItemQuickAdapter<MutiCategoryItemEntity, BaseViewHolder> {
    /**
     * Host fragment; type-1 rows cast it to NewCategoryFrag to request goods, so it must be that
     * class whenever such rows exist.
     */
    private final Fragment fragment;
    /**
     * The count-button listeners and the delete success path call this directly, so it must be set
     * through setmCallBack before the user changes a count.
     */
    CountChangeListener callBack;
    /**
     * Placeholder entities whose goods were already requested. convert runs on every rebind and
     * notifyDataSetChanged, so without this set each redraw would send the request again;
     * membership uses the entity's equals and hashCode.
     */
    private final Set<MutiCategoryItemEntity> requestedPlaceholders = new HashSet<>();
    /**
     * Voucher popup currently shown, or null when none is open; dismissPopup clears it.
     */
    private MarketDiscountPopup popupWindow;

    /**
     * Types 1 and 2 share the goods layout, which is why placeholder rows hide the gift row and
     * count button. The context comes from the fragment, so the fragment should be attached when
     * the adapter is built.
     */
    public NewCategoryAdapter(Fragment mContext, List<MutiCategoryItemEntity> datas) {
        super(datas);
        this.fragment = mContext;
        this.mContext = mContext.getContext();
        addItemType(0, R.layout.item_category_title);
        addItemType(1, R.layout.item_market_goods);
        addItemType(2, R.layout.item_market_goods);
        addItemType(3, R.layout.item_footer);
    }

    /**
     * Posts the rule id with the stored latitude and longitude. On an op_flag of "success" it
     * reloads the host's goods for that rule, refreshes its voucher header, then shows the
     * returned vouchers over textView's window. The casts require mContext to be a
     * QualityMarketCaishiActivity.
     */
    public void getDiscount(final String ruleId, final TextView textView, MutiCategoryItemEntity sub) {
        Map<String, Object> map = new HashMap<>();
        map.put("ruleId", ruleId);
        map.put("plotarea_lat", AppPreferences.getLat());
        map.put("plotarea_lng", AppPreferences.getLng());

        final Dialog loading = CommonUtils.getLoading(mContext);
        OkHttpManager.getInstance(mContext).post(ApiUrls.discountVoucherUrl, map, new OkHttpManager.ResultCallback<String>() {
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
                MarketVoucherBean marketVoucherBean = JSON.parseObject(response, MarketVoucherBean.class);
                // Any other op_flag only closes the loading dialog and leaves the screen
                // unchanged.
                if ("success".equals(marketVoucherBean.op_flag)) {
                    //刷新商品列表
                    ((QualityMarketCaishiActivity) mContext).loadMarketGoods("discountCouponRule", "", "", ruleId);
                    //刷新顶部折扣劵信息
                    ((QualityMarketCaishiActivity) mContext).getMarketDetal();
                    showVoucherPopup(textView, marketVoucherBean.getMarketVoucherList());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public CountChangeListener getmCallBack() {
        return callBack;
    }

    public void setmCallBack(CountChangeListener mCallBack) {
        this.callBack = mCallBack;
    }

    /**
     * Does nothing when no popup is held. Otherwise it dismisses the popup, drops the reference
     * and sets the window alpha back to 1 so the activity is fully opaque; mContext must be an
     * Activity.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = 1f;
            ((Activity) mContext).getWindow().setAttributes(params);

        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final MutiCategoryItemEntity item) {
        if (item == null) {
            return;
        }
       // Holds the item type (0 to 3) from the constructor's mapping, not a layout id.
       int  layoutResId= item.getItemType();
        switch (layoutResId){
            // Footer rows carry no data to bind.
            case 3:
                break;

            case 0: //标题
                // Only a ChildsBean payload is drawn; any other payload leaves the recycled row as
                // it was.
                if (item.getObject() instanceof MarketClass.ObjsBean.ChildsBeanX.ChildsBean) {
                    MarketClass.ObjsBean.ChildsBeanX.ChildsBean child = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) item.getObject();
                    if (child == null) {
                        return;
                    }
                    /*折扣券集合不显示名字处理*/
                    if (!"discountCouponRule".equals(child.getClassId()) && !"storeVoucher".equals(child.getClassId())) {
                        helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_title).setVisibility(View.GONE);
                    }
                    // The name is set even when the title is hidden for the discountCouponRule and
                    // storeVoucher class ids.
                    helper.setText(R.id.tv_title, child.getClassName());
                }
                break;

            case 1:

                if (item.getObject() instanceof MarketClass.ObjsBean.ChildsBeanX.ChildsBean) {
                    // The goods layout is reused for a category placeholder, so its gift row is
                    // hidden here and its count button just below.
                    helper.getView(R.id.ll_gifts).setVisibility(View.GONE);
                    final MarketClass.ObjsBean.ChildsBeanX.ChildsBean classBean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) item.getObject();
                    if (classBean == null) {
                        return;
                    }
                    //刷新商品列表 (once per placeholder; the answer replaces it in the list)
                    if (requestedPlaceholders.add(item)) {
                        ((NewCategoryFrag) fragment).loadMarketGoods(classBean.getClassId(), classBean.getClassOneId(), classBean.getClassTwoId(), null);
                    }
                    ChangeGoodsCountButton changeGoodsCountButton = (ChangeGoodsCountButton) helper.getView(R.id.changeGoodsCountButton);
                    changeGoodsCountButton.setVisibility(View.GONE);
                    helper.setText(R.id.tv_goods_name, classBean.getClassName());
                    // The class id goes into the same view that holds the goods id on type-2 rows.
                    helper.setText(R.id.tv_goods_id, classBean.getClassId());
                }
                break;
            case 2:
                if (item.getObject() instanceof MarketGoods.GoodsListBean) {
                    final MarketGoods.GoodsListBean goods = (MarketGoods.GoodsListBean) item.getObject();
                    if (goods == null) {
                        return;
                    }
                    /*赠品*/
                    final TextView giftsCount = (TextView) helper.getView(R.id.giftsCount);
                    // When a gift exists, its name gets the standard description appended after a
                    // space if that description is non-null. The x-count label shows the goods'
                    // own count and is hidden for "0", so a count of "3" shows "x3".
                    if (goods.getGifts() != null) {
                        helper.getView(R.id.ll_gifts).setVisibility(View.VISIBLE);
                        TextView giftsGoodsName = (TextView) helper.getView(R.id.giftsGoodsName);
                        giftsGoodsName.setText(goods.getGifts().getStandard_description() != null ? goods.getGifts().getGoods_name() + " " + goods.getGifts().getStandard_description() : goods.getGifts().getGoods_name());

                        if ("0".equals(goods.getGoods_count())) {
                            giftsCount.setVisibility(View.GONE);
                        } else {
                            giftsCount.setVisibility(View.VISIBLE);
                            giftsCount.setText("x" + goods.getGoods_count());
                        }
                    } else {
                        helper.getView(R.id.ll_gifts).setVisibility(View.GONE);
                    }

                    // Both branches set a colour because recycled rows would otherwise keep a
                    // previous row's highlight.
                    if (goods.isLocalTop()) {
                        helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.c_time0918_fef2db));
                    } else {
                        helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                    String goods_id = goods.getGoods_id();
                    // The app-wide params map, keyed by goods id, holds counts changed elsewhere.
                    // A non-blank entry overwrites the bean's count before the button reads it,
                    // and deleteCartGoods sets this entry to "0".
                    String count = MyApp.getSingleInstance().params.get(goods_id);
                    if (!StringUtils.isBlank(count)) {
                        goods.setGoods_count(count);
                    }
                    MutiCommodityLableView mutiCommodityLableView = (MutiCommodityLableView) helper.getView(R.id.mutiCommodityLableView);
                    //设置加减监听
                    ChangeGoodsCountButton changeGoodsCountButton = (ChangeGoodsCountButton) helper.getView(R.id.changeGoodsCountButton);
                    //标签集合
                    if (goods.getTagList() == null || goods.getTagList().size() == 0) {
                        // A null or empty tag list hides the label view; otherwise the view is
                        // given the list and rebuilt.
                        mutiCommodityLableView.setVisibility(View.GONE);
                    } else {
                        mutiCommodityLableView.setVisibility(View.VISIBLE);
                        mutiCommodityLableView.setList(goods.getTagList());
                        mutiCommodityLableView.initView();
                    }

                    //设置名称
                    helper.setText(R.id.tv_goods_name, goods.getGoods_name() + " " + goods.getStandard_description());
                    //处理价格spannable信息
                    //设置价格
                    List<HashMap<String, Object>> list = new ArrayList<>();
                    // The price is built from two parts: "¥" at 0.8 relative size, then the store
                    // price at normal size. A price of 12.5 therefore renders as a smaller ¥
                    // followed by 12.5.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("string", "¥");
                    map.put("relativesize", new Float(0.8));
                    list.add(map);

                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("string", goods.getGoods_store_price());
                    list.add(map1);
                    helper.setText(R.id.tv_goods_price, SpannableUtils.getSpannableStringFromList(list));
                    helper.setText(R.id.tv_goods_description, goods.getStoreTagAndName());
                    helper.setText(R.id.tv_goods_id, goods.getGoods_id());
                    GlideUtils.loadGifOrPicToImageVIew(mContext, goods.getGoods_img(), (ImageView) helper.getView(R.id.iv_good_pic));
                    // Tapping the row opens the goods detail with its goods id and activity id.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CommonFoodActivity.class);
                            intent.putExtra("foodId", goods.getGoods_id());
                            intent.putExtra("activity_id", goods.getActivity_id());
                            mContext.startActivity(intent);
                        }
                    });
                    // Tapping the store description opens the store, passing its market info,
                    // store id and name, the goods id and the activity id.
                    helper.getView(R.id.tv_goods_description).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShopActivity.class);
                            intent.putExtra("marketInfo", goods.getMarketInfo());
                            intent.putExtra("storeId", goods.getStore_id());
                            intent.putExtra("goods_id", goods.getGoods_id());
                            intent.putExtra("shopName", goods.getStore_name());
                            intent.putExtra("activity_id", goods.getActivity_id());
                            mContext.startActivity(intent);
                        }
                    });
                    // The button gets the bean before its listener, so it starts from the count
                    // merged from the shared map above.
                    changeGoodsCountButton.setGoods(goods);
                    changeGoodsCountButton.setBuyListener(new ChangeGoodsCountButton.BuyListener() {
                        @Override
                        public void addFood(Double count) {
                            // Add and subtract both redraw every row and update the cart total
                            // through callBack.
                            callBack.changeGoodsCount();//增加当前购物车物品的数目
                            notifyDataSetChanged();
                        }

                        @Override
                        public void subFood(Double count) {
                            notifyDataSetChanged();
                            callBack.changeGoodsCount();//减少当前购物车物品的数目
                        }

                        @Override
                        public void deleteFood(Double count) {//在此处需要调用购物车删除接口
                            // Deleting needs a cart id. When the bean has none, the cart info
                            // request for this goods id supplies it, the id is stored on the bean,
                            // and the delete runs from that response; the return stops a second
                            // delete with a blank id.
                            if (StringUtils.isBlank(goods.getGoodsCartId())) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("goods_id", goods.getGoods_id());
                                OkHttpManager.getInstance(mContext).post(ApiUrls.cartInfoUrl, map, new OkHttpManager.ResultCallback<FoodList>() {
                                    @Override
                                    public void onError(Call call, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(FoodList response) {
                                        /*删除购物车*/
                                        String goodsCartId = response.goods_cart_id;
                                        goods.setGoodsCartId(goodsCartId);
                                        deleteCartGoods(goods);
                                    }
                                });
                                return;
                            }
                            deleteCartGoods(goods);
                        }

                        @Override
                        public void changeCount(String goods_count) {
                            // Keeps the gift x-count label in step with the button, using the same
                            // "0" rule as at bind time.
                            if ("0".equals(goods_count)) {
                                giftsCount.setVisibility(View.GONE);
                            } else {
                                giftsCount.setVisibility(View.VISIBLE);
                                giftsCount.setText("x" + goods_count);
                            }
                        }
                    });
                }
                break;
        }
    }

    /*显示优惠券Popup*/
    private void showVoucherPopup(TextView textView, List<MarketVoucherBean.MarketVoucherListBean> vouchers) {
        // 显示窗口
        popupWindow = new MarketDiscountPopup(mContext, vouchers, 1);
        // The popup is centred on the root of textView's window. On dismiss, onVoucherDismiss runs
        // first, then dismissPopup releases the reference and restores the alpha.
        popupWindow.showAtLocation(textView.getRootView(), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onVoucherDismiss();

                dismissPopup();
            }
        });
    }

    /*删除购物车*/
    final void deleteCartGoods(final MarketGoods.GoodsListBean goods) {
        // Sends the cart id, plus activityId only when the goods has one, nested under the
        // "requestmodel" key. mContext must be an Activity for the request call.
        String url = ApiUrls.cartDeleteUrl;
        Map<String, String> requestParams = new HashMap<>(); //请求参数
        requestParams.put("goods_cart_id", goods.getGoodsCartId());
        if (!StringUtils.isBlank(goods.getActivity_id())) {
            requestParams.put("activityId", goods.getActivity_id());
        }
        HttpHelpImp params = new HttpHelpImp(MyApp.getSingleInstance(), url);
        params.setPostParams("requestmodel", requestParams);
        final Dialog loading = CommonUtils.getLoading(mContext);
        HttpManager.httpPost(params, (Activity) mContext, new OkHttpListener() {

            @Override
            public void onFail(int code, String errMsg) {
                Logger.i(TAG, "delete response-->" + errMsg);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The loading dialog is closed before the failure goes to the listener's default
                // handling.
                super.onFail(code, errMsg);
            }

            @Override
            public void onSuccess(int state, String s) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // On success the shared count becomes "0" and the cart id is cleared, so a later
                // delete fetches a fresh id. Then every row redraws, the current user's local
                // record for this goods is removed and the listener updates the total.
                MyApp.getSingleInstance().params.put(goods.getGoods_id(), "0");
                goods.setGoodsCartId("");
                notifyDataSetChanged();
                Logger.i(TAG, "delete response-->" + s);
                //删除本地缓存
                GoodsManager goodsManager = new GoodsManager(mContext);
                goodsManager.deleteGoodDb(new Good(AppPreferences.getUserId(), goods.getGoods_id()));
                callBack.changeGoodsCount();//减少当前购物车物品的数目
            }
        });
    }

    /**
     * 优惠券列表框（领取或使用）消失
     */
    private void onVoucherDismiss() {
    }

    /**
     * Implemented by the screen that holds the adapter; it fires after add, after subtract and
     * after a successful delete.
     */
    public interface CountChangeListener {
        void changeGoodsCount();//加减时对所有的商品数目改变
    }
}
