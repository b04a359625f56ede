/*
 * One ingredient row in the popup for buying a recipe's ingredients, showing the product currently
 * chosen for that ingredient. setMenuFoodMaterialBean records which ingredient the row stands for:
 * its bean, whether it is a main ingredient, and its index. The "更换" link opens a
 * MenuFoodSelectDialog with that data and with this row. setViewData shows the chosen product's
 * photo, name, unit, price and quantity. The popup passed in is kept in the public callback field.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.bean.MenuFoodMaterialBean;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.dialog.MenuFoodSelectDialog;
import com.pelrevio.www.view.share.MenuFoodMaterialPopup;

/**
 * 买菜谱食材弹窗里的一行：一种食材当前选中的商品（图、名称、规格、价格、数量），
 * 点“更换”弹出该食材的可选商品（{@link MenuFoodSelectDialog}），选中后刷新这一行。
 */
public class MenuMaterialForShopView extends LinearLayout {

    /** 所在的弹窗，选中商品后用来恢复“加入菜篮子”按钮 */
    public MenuFoodMaterialPopup callback;

    /**
     * These three fields are empty until setMenuFoodMaterialBean is called, and the change link
     * reads them at click time.
     */
    private MenuFoodMaterialBean materialBean;
    private boolean isMain;
    private int index;

    private final ImageView photoView;
    private final TextView nameView;
    private final TextView unitView;
    private final TextView priceView;
    private final TextView numView;

    public MenuMaterialForShopView(Context context, MenuFoodMaterialPopup callback) {
        super(context);
        this.callback = callback;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = GoodsRowBuilder.dp(context, 10);
        setPadding(pad, pad / 2, pad, pad / 2);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(GoodsRowBuilder.dp(context, 50), GoodsRowBuilder.dp(context, 50)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        unitView = new TextView(context);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        unitView.setTextColor(Color.parseColor("#999999"));
        priceView = new TextView(context);
        priceView.setTextColor(Color.parseColor("#ff0033"));
        texts.addView(nameView);
        texts.addView(unitView);
        texts.addView(priceView);
        // The weighted text column sits between the fixed 50 dp photo and the quantity, so long
        // names wrap instead of pushing the quantity and the change link off the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        numView = new TextView(context);
        addView(numView);
        TextView change = new TextView(context);
        change.setText("更换");
        change.setTextColor(Color.parseColor("#ff0033"));
        change.setPadding(pad, 0, 0, 0);
        addView(change);
        change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setMenuFoodMaterialBean has supplied a bean, tapping the change link does
                // nothing.
                if (materialBean != null) {
                    // The row passes itself to the dialog, so the dialog can act on this specific
                    // row.
                    new MenuFoodSelectDialog(getContext(), isMain, materialBean, index, MenuMaterialForShopView.this).show();
                }
            }
        });
    }

    /**
     * @param isMain 主料（true）还是辅料
     * @param index  食材在主料/辅料里的序号
     */
    public void setMenuFoodMaterialBean(MenuFoodMaterialBean bean, boolean isMain, int index) {
        this.materialBean = bean;
        this.isMain = isMain;
        this.index = index;
    }

    /** 显示选中的商品 */
    public void setViewData(MenuFoodMaterialBean.Goods.SpuListBean goods) {
        // goods must not be null, because its fields are read directly.
        GlideUtils.LoadGlideBitmap(getContext(), goods.photo, photoView);
        nameView.setText(goods.goods_name);
        unitView.setText(goods.skuunitdes);
        // Adds the currency sign and the multiplication mark: a store_price of 12.5 and a num of 2
        // display as "¥12.5" and "x2".
        priceView.setText("¥" + goods.store_price);
        numView.setText("x" + goods.num);
    }
}
