/*
 * Lists shop goods with picture, name, spec and prices, and adds an item to the cart when its plus
 * button is tapped. All add buttons share one click listener. It finds the item from the position
 * stored on the button's tag and checks the app-wide checkFoodMap before calling CartUtils. The
 * items list and activity come from the ViewHolderListAdapter base.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.YouPinDianPuBean;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 优品店铺
 */

public class GoodsAdapter2 extends ViewHolderListAdapter<YouPinDianPuBean.GoodslistBean, GoodsAdapter2.GoodsViewHolder> {

    /**
     * Shared by every row's add button; the row index is read from the tag that bindViewHolder
     * puts on the button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = (int) view.getTag();
            YouPinDianPuBean.GoodslistBean goodslistBean = items.get(id);
            // The map is keyed by supGoodsId followed by "true". An entry whose number has reached
            // its count gets the out-of-stock toast instead of an add; a missing entry always
            // allows the add.
            CheckFood checkFood = MyApp.getSingleInstance().checkFoodMap.get(goodslistBean.supGoodsId + "true");
            if (checkFood != null && checkFood.number >= checkFood.count) {
                CommonUtils.Toast("暂时缺货，请去逛逛其他商品吧");
            } else {
                CartUtils.addYouPin(activity, goodslistBean.supGoodsId, "优品店铺", null);
            }
        }
    };


    public GoodsAdapter2(Activity activity, ArrayList<YouPinDianPuBean.GoodslistBean> itemList) {
        super(activity, itemList);
    }

    @Override
    public void bindViewHolder(GoodsViewHolder holder, int position, YouPinDianPuBean.GoodslistBean data) {

        GlideUtils.LoadGlideBitmap(activity, data.goodsImgURLs, holder.picture);
        holder.root.setContentDescription(data.supGoodsName);
        holder.title.setText(data.supGoodsName);
        holder.spec.setText(data.supGoodsSpecs);
        holder.storePrice.setText("¥" + data.supStorePrice);
        holder.originalPrice.setText("¥" + data.supGoodsPrice);
        // Strikes through the text of originalPrice, which shows supGoodsPrice.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线标记
        // Despite its name, storePrice holds supGoodsPrice and supSalePrice holds supStorePrice;
        // both strings must parse as numbers or parseDouble throws.
        double storePrice = Double.parseDouble(data.supGoodsPrice);//原价
        double supSalePrice = Double.parseDouble(data.supStorePrice);//特价
        // The struck-through price shows only when it is the higher one: 12.5 against 9.9 shows
        // it, while 9.9 against 9.9 hides it.
        if (storePrice <= supSalePrice) {
            holder.originalPrice.setVisibility(View.GONE);
        } else {
            holder.originalPrice.setVisibility(View.VISIBLE);
        }
        // Re-tagged on every bind, so a recycled button points at its current row.
        holder.addButton.setTag(position);
        holder.addButton.setOnClickListener(clickListener);
        // An inventory of zero or less disables the button, swaps its image and shows the sold-out
        // text. Both branches set all three, so recycled rows do not carry stale state.
        if (data.supGoodsInventory > 0) {
            holder.addButton.setEnabled(true);
            holder.addButton.setImageResource(R.drawable.supermarkets_jjj);
            holder.soldOutText.setVisibility(View.GONE);
        } else {
            holder.addButton.setEnabled(false);
            holder.addButton.setImageResource(R.drawable.store_shi);
            holder.soldOutText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public GoodsViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapt_youpingdianpu, parent, false);
        return new GoodsViewHolder(view);
    }

    class GoodsViewHolder extends BaseViewHolder2 {
        public RelativeLayout root;
        public ImageView picture;
        public ImageView addButton;
        public TextView title, spec, storePrice, originalPrice, soldOutText;


        public GoodsViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            picture = (ImageView) itemView.findViewById(R.id.iv_youpindianpuada_tupian);
            addButton = (ImageView) itemView.findViewById(R.id.iv_youpindianpuada_jia);
            title = (TextView) itemView.findViewById(R.id.tv_youpindianpuact_biaoti);
            spec = (TextView) itemView.findViewById(R.id.tv_youpindianpuact_guige);
            storePrice = (TextView) itemView.findViewById(R.id.tv_youpindianpuact_yuanjia);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_youpindianpuact_xianjia);
            soldOutText = (TextView) itemView.findViewById(R.id.tv_youpindianpuada_yishouqing);
        }


    }

}
