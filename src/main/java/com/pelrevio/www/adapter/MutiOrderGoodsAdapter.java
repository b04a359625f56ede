/*
 * Binds the rows of an order detail list in a RecyclerView. Each MutiOrderItemEntity carries an
 * item type from 0 to 5 and an object, and convert picks a branch by that type and casts the
 * object to its bean: Store, Food, FullAndExChangeFood, SupGoodsListBean, Gifts or GiftGoodsBean.
 * Shared adapter state changes the output: close and giftsSize set the reported row count, and
 * status changes how type-3 rows show delivery state. Click listeners start other activities with
 * the item's fields as intent extras, using the Context passed in at construction. Setters only
 * change fields, so rows already bound keep their old look until they are bound again.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FullAndExChangeFood;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.bean.MutiOrderItemEntity;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.YouPinOrderInfo;
import com.pelrevio.www.ui.cookmarket.YouPinShouHouDetailActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.ui.me.ZuiSuActivity;
import com.pelrevio.www.ui.other.WuliuActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

import java.util.List;

public class MutiOrderGoodsAdapter extends BaseMultiItemQuickAdapter<MutiOrderItemEntity, BaseViewHolder> {
    /**
     * Only type-3 rows read this, comparing it with "35". It starts as an empty string so that
     * comparison works before setStatus is called; setStatus(null) would make it throw.
     */
    String status = "";
    /**
     * Number of extra rows added to the collapsed count of four.
     */
    private int giftsSize = 0;
    /**
     * Starts true, so the list reports the collapsed count until setClose(false) is called.
     */
    private boolean close = true;
    /**
     * Used to start activities and read colors, and cast to Activity for every image load, so it
     * must be an Activity instance.
     */
    private final Context context;

    public MutiOrderGoodsAdapter(Context context, List<MutiOrderItemEntity> list) {
        super(list);
        this.context = context;
        // Types 1 and 2 share the order_name layout, so both branches look up the same view ids
        // such as tv_name and tv_price.
        addItemType(0, R.layout.order_market);
        addItemType(1, R.layout.order_name);
        addItemType(2, R.layout.order_name);
        addItemType(3, R.layout.item_supergoods);
        addItemType(4, R.layout.item_order_info_gift);
        addItemType(5, R.layout.item_order_info_gift_car);
    }

    /**
     * 当列表关闭的时候显示4个item+赠品个数的size 当列表打开的时候显示全部
     */
    @Override
    public int getItemCount() {
        // For example, close true with giftsSize 3 reports 7 rows whatever the list length. When
        // open, super returns the full list size.
        if (close)
            return 4 + giftsSize;
        else
            return super.getItemCount();
    }

    public boolean isClose() {
        return close;
    }

    /**
     * Only flips the flag; the new count applies the next time the RecyclerView asks for
     * getItemCount.
     */
    public void setClose(boolean close) {
        this.close = close;
    }

    public void setGiftsSize(int giftsSize) {
        this.giftsSize = giftsSize;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MutiOrderItemEntity multiItemEntity) {
        Logger.i("itemType" + multiItemEntity.getItemType());
        // Each case checks the object with instanceof, which is false for null, so a null or
        // mismatched object leaves the row as it was.
        switch (multiItemEntity.getItemType()) {
            case 0://普通店铺
                if (!(multiItemEntity.getObject() instanceof Store))
                    break;
                Store store = (Store) multiItemEntity.getObject();
                if (store == null)
                    break;
                baseViewHolder.setText(R.id.tv_order_name, store.getStore_name());
                break;
            case 1://普通商品
                if (!(multiItemEntity.getObject() instanceof Food))
                    break;
                final Food food = (Food) multiItemEntity.getObject();
                if (food == null)
                    break;
                TextView zhuisu = (TextView) baseViewHolder.getView(R.id.tv_ordername_zhuisu);//溯源
                TextView name = (TextView) baseViewHolder.getView(R.id.tv_name);//商品名称
                TextView number = (TextView) baseViewHolder.getView(R.id.tv_number);//数量
                TextView standart = (TextView) baseViewHolder.getView(R.id.tv_standart);//规格
                TextView price = (TextView) baseViewHolder.getView(R.id.tv_price);//价格
                ImageView imageLogo = (ImageView) baseViewHolder.getView(R.id.image_logo);
                if (food == null || food.getStore_name() == null) {
                    break;
                }
                // INVISIBLE rather than GONE keeps the trace button's space, so rows with and
                // without tcmSelfTraceCode line up.
                if (StringUtils.isBlank(food.tcmSelfTraceCode)) {
                    zhuisu.setVisibility(View.INVISIBLE);
                } else {
                    zhuisu.setVisibility(View.VISIBLE);
                }
                // food is final, so this listener sends the extras of the item bound here. Binding
                // the row again replaces the listener.
                zhuisu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ZuiSuActivity.class)
                                .putExtra("shiAnBatchNumId", food.shiAnBatchNumId)//石安码
                                .putExtra("gcId", food.gcId)
                                .putExtra("dianPuMing", food.getStore_name())
                                .putExtra("goods_name", food.getGoods_name())
                                .putExtra("standard_description", food.getStandard_description())
                                .putExtra("tcmSelfTraceCode", food.tcmSelfTraceCode)//自有码
                                .putExtra("img", food.getImg()));

                    }
                });
                name.setText(food.getGoods_name());
                // The count gets a "×" prefix, so 2 shows as "×2". The price on the next lines
                // gets "¥" in the same way.
                number.setText("×" + food.getGoods_count());
                standart.setText(food.getStandard_description());
                price.setText("¥" + food.single_goods_price);
                GlideUtils.LoadGlideBitmap((Activity) context,food.getImg(),imageLogo);
                break;
            case 2://赠品
                if (!(multiItemEntity.getObject() instanceof FullAndExChangeFood))
                    break;
                FullAndExChangeFood exchangFood = (FullAndExChangeFood) multiItemEntity.getObject();
                if (exchangFood == null)
                    break;
                TextView fullOrExchange_zhaisu = (TextView) baseViewHolder.getView(R.id.tv_ordername_zhuisu);
                ImageView fullOrExchange_fullExchange = (ImageView) baseViewHolder.getView(R.id.full_or_exchange);
                TextView fullOrExchange_name = (TextView) baseViewHolder.getView(R.id.tv_name);
                TextView fullOrExchange_number = (TextView) baseViewHolder.getView(R.id.tv_number);
                TextView fullOrExchange_standart = (TextView) baseViewHolder.getView(R.id.tv_standart);
                TextView fullOrExchange_price = (TextView) baseViewHolder.getView(R.id.tv_price);
                ImageView fullOrExchange_imageLogo = (ImageView) baseViewHolder.getView(R.id.image_logo);
                // Rows of this type always hide the trace button and always show the
                // full_or_exchange badge.
                fullOrExchange_zhaisu.setVisibility(View.INVISIBLE);
                fullOrExchange_fullExchange.setVisibility(View.VISIBLE);
                GlideUtils.LoadGlide((Activity) context,exchangFood.getImg(),fullOrExchange_imageLogo);
                fullOrExchange_name.setText(exchangFood.getGoods_name());
                fullOrExchange_standart.setText(exchangFood.getStandard_description());
                fullOrExchange_price.setText("¥" + exchangFood.getGoods_price());
                fullOrExchange_number.setText("×" + exchangFood.getGoods_count());

                // An activityContent of "2" selects present_man; any other value, including null,
                // selects present_huan. Calling equals on the literal is what lets a null value
                // through.
                if ("2".equals(exchangFood.getActivityContent())) {
                    fullOrExchange_fullExchange.setImageResource(R.drawable.present_man);
                } else {
                    fullOrExchange_fullExchange.setImageResource(R.drawable.present_huan);
                }
                break;
            case 3://优品
                if (!(multiItemEntity.getObject() instanceof YouPinOrderInfo.OrderInfoBean.SupGoodsListBean))
                    break;
                final YouPinOrderInfo.OrderInfoBean.SupGoodsListBean youpinFood = (YouPinOrderInfo.OrderInfoBean.SupGoodsListBean) multiItemEntity.getObject();
                if (youpinFood == null) {
                    break;
                }
                TextView youpin_zhuisu = (TextView) baseViewHolder.getView(R.id.tv_ordername_zhuisu);
                youpin_zhuisu.setVisibility(View.INVISIBLE);

                LinearLayout ll_youpin = (LinearLayout) baseViewHolder.getView(R.id.ll_youpin_func);
                TextView youpin_name = (TextView) baseViewHolder.getView(R.id.tv_name);
                TextView youpin_number = (TextView) baseViewHolder.getView(R.id.tv_number);
                TextView youpin_standart = (TextView) baseViewHolder.getView(R.id.tv_standart);
                TextView youpin_price = (TextView) baseViewHolder.getView(R.id.tv_price);
                ImageView youpin_imageLogo = (ImageView) baseViewHolder.getView(R.id.image_logo);
                TextView deliveryStatus = (TextView) baseViewHolder.getView(R.id.tv_status_delivery);
                TextView shouhou = (TextView) baseViewHolder.getView(R.id.tv_ordername_shouhou);
                final TextView wuLiu = (TextView) baseViewHolder.getView(R.id.tv_ordername_wuliu);
                TextView zhuisu_youpin = (TextView) baseViewHolder.getView(R.id.tv_ordername_zhuisu);
                GlideUtils.LoadGlide((Activity) context,youpinFood.getMainImgURL(),youpin_imageLogo);
                youpin_name.setText(youpinFood.getSupGoodsName());
                youpin_standart.setText(youpinFood.getSupGoodsSpecs());
                youpin_price.setText("¥" + youpinFood.getSupStorePrice());
                youpin_number.setText("×" + youpinFood.getCount());
                // The delivery label shows only when status is "35". A blank waybill gives "待发货"
                // in the ee6732 color; otherwise it gives "已发货" in the 333 color.
                if (status.equals("35")) {
                    deliveryStatus.setVisibility(View.VISIBLE);
                    if (StringUtils.isBlank(youpinFood.goodsWaybillNumber)) {
                        deliveryStatus.setText("待发货");
                        deliveryStatus.setTextColor(context.getResources().getColor(R.color.c_time0113_ee6732));
                    } else {
                        deliveryStatus.setText("已发货");
                        deliveryStatus.setTextColor(context.getResources().getColor(R.color.c_time0113_333));
                    }
                }
                // Each of the three buttons is shown only when its own field is non-blank. GONE
                // removes its space from the row.
                wuLiu.setVisibility(StringUtils.isBlank(youpinFood.goodsWaybillNumber) ? View.GONE : View.VISIBLE);
                shouhou.setVisibility(StringUtils.isBlank(youpinFood.superiorGoodsAfterSale_id) ? View.GONE : View.VISIBLE);
                zhuisu_youpin.setVisibility(StringUtils.isBlank(youpinFood.docTraceCode) ? View.GONE : View.VISIBLE);
                // The function row is shown when status is "35" or when any of the three buttons
                // is visible. For example, status "" with only docTraceCode set shows the row with
                // just the trace button.
                if (status.equals("35") || !StringUtils.isBlank(youpinFood.goodsWaybillNumber) || !StringUtils.isBlank(youpinFood.superiorGoodsAfterSale_id) || !StringUtils.isBlank(youpinFood.docTraceCode)) {
                    ll_youpin.setVisibility(View.VISIBLE);
                } else {
                    ll_youpin.setVisibility(View.GONE);
                }
                // This listener is attached only when a waybill exists, which matches the
                // visibility rule for wuLiu above. It passes the company code, the waybill number
                // and the main image.
                if (!StringUtils.isBlank(youpinFood.goodsWaybillNumber)) {
                    wuLiu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MutiOrderGoodsAdapter.this.context, WuliuActivity.class);
                            intent.putExtra("companyName", youpinFood.goodscompanyCode);
                            intent.putExtra("wayBillNumber", youpinFood.goodsWaybillNumber);
                            intent.putExtra("url", youpinFood.getMainImgURL());
                            MutiOrderGoodsAdapter.this.context.startActivity(intent);
                        }
                    });
                }
                // Opens WebActivity on a fixed prefix joined with getDocTraceCode(). Visibility is
                // decided from the docTraceCode field.
                zhuisu_youpin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, WebActivity.class)
                                .putExtra("url", "http://a.zhuisuyun.net/wap/" + youpinFood.getDocTraceCode())
                                .putExtra("title", "追溯信息"));
                    }
                });
                // Opens the after-sale detail with the after-sale id, the price, the count and the
                // image URL of this goods line.
                shouhou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, YouPinShouHouDetailActivity.class)
                                .putExtra("id", youpinFood.superiorGoodsAfterSale_id)
                                .putExtra("price", youpinFood.getSupStorePrice())
                                .putExtra("num", youpinFood.getCount())
                                .putExtra("imgurl", youpinFood.getMainImgURL())
                        );
                    }
                });
                break;
            case 4:
                if (!(multiItemEntity.getObject() instanceof Gifts))
                    break;
                Gifts gifts = (Gifts) multiItemEntity.getObject();
                if (gifts == null)
                    break;
                ImageView gift_imageLogo = (ImageView) baseViewHolder.getView(R.id.image_gift_logo);
                TextView gift_name = (TextView) baseViewHolder.getView(R.id.tv_gift_name);
                TextView gift_standart = (TextView) baseViewHolder.getView(R.id.tv_gift_standart);
                TextView gift_number = (TextView) baseViewHolder.getView(R.id.tv_gift_number);

                GlideUtils.LoadGlideBitmap((Activity) context,gifts.getImg(),gift_imageLogo);
                // Names longer than eight characters are cut to eight plus an ellipsis; a
                // ten-character name keeps its first eight. A null name would throw here.
                gift_name.setText(gifts.getGoods_name().length() > 8 ? gifts.getGoods_name().substring(0, 8) + "…" : gifts.getGoods_name());
                gift_standart.setText(gifts.getStandard_description());
                // This row shows the goods inventory with a letter "x" prefix, not the "×" sign
                // the goods rows use.
                gift_number.setText("x" + gifts.getGoods_inventory());
                break;
            case 5:
                if (!(multiItemEntity.getObject() instanceof OrderInfo.GiftGoodsBean))
                    break;
                OrderInfo.GiftGoodsBean gift_goods = (OrderInfo.GiftGoodsBean) multiItemEntity.getObject();
                if (gift_goods == null)
                    break;
                ImageView image_car_logo = (ImageView) baseViewHolder.getView(R.id.image_gift_logo);
                TextView tv_car_name = (TextView) baseViewHolder.getView(R.id.tv_gift_name);
                TextView tv_car_standart = (TextView) baseViewHolder.getView(R.id.tv_gift_standart);
                TextView tv_car_number = (TextView) baseViewHolder.getView(R.id.tv_gift_number);

                // Uses the same item_order_info_gift view ids as type 4, but fills them from
                // GiftGoodsBean's image, name, sku and count.
                GlideUtils.LoadGlideBitmap((Activity) context,gift_goods.getGoodsImg(),image_car_logo);
                tv_car_name.setText(gift_goods.getName());
                tv_car_standart.setText(gift_goods.getGoods_sku());
                tv_car_number.setText("x" + gift_goods.getCount());
                break;
        }
    }
}
