/*
 * Completes a cart delete for CartCountListener: the reply to the cart-id lookup supplies
 * goods_cart_id, which is stored on the listener's goods before the adapter's deleteGoods sends
 * it.
 */
package com.pelrevio.www.adapter;

import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.http.OkHttpManager;

import okhttp3.Call;

class CartAddCallback extends OkHttpManager.ResultCallback<FoodList> {
    CartCountListener listener;
    CartAddCallback(CartCountListener listener){
        this.listener = listener;
    }
    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(FoodList response) {
        String goods_cart_id = response.goods_cart_id;
        listener.goods.goodsCartId = goods_cart_id;
        listener.adapter.deleteGoods(listener.goods);
    }
}
