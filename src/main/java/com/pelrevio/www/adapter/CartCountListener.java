/*
 * Listens to the count button of one ordinary goods row in CategorySearchAdapter. Adding or
 * subtracting redraws the list and reports the change through the adapter's callback. Deleting
 * needs the goods' cart id, so a blank id is first fetched by goods_id and CartAddCallback
 * finishes the delete.
 */
package com.pelrevio.www.adapter;

import com.pelrevio.www.bean.QCSSShangPinBean;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CategorySearchChangeGoodsCountButton;

import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

class CartCountListener implements CategorySearchChangeGoodsCountButton.BuyListener {
    @Override
    public void addFood(Double count) {
        adapter.notifyDataSetChanged();
        adapter.callback.changeGoodsCount();
    }

    @Override
    public void subFood(Double count) {
        adapter.notifyDataSetChanged();
        adapter.callback.changeGoodsCount();
    }

    @Override
    public void changeCount(String num) {
    }

    @Override
    public void deleteFood(Double count) {
        // deleteGoods sends goods_cart_id, so a blank id has to be looked up first.
        if(StringUtils.isBlank(goods.goodsCartId)){
            //先取得购物车id再删除
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("goods_id",goods.goods_id);
            // The holder's button only supplies a Context; passing this lets the reply reach the
            // same goods and adapter.
            OkHttpManager.getInstance(holder.changeCountButton.getContext()).post(ApiUrls.QUERY_CART_GOODS_ID, stringObjectMap, new CartAddCallback(this));
        }else{
            adapter.deleteGoods(goods);
        }

    }

    final QCSSShangPinBean.MarketListBean.GoodsListBean goods;
    final CategorySearchAdapter.GoodsViewHolder holder;
    final CategorySearchAdapter adapter;
    CartCountListener(CategorySearchAdapter adapter,QCSSShangPinBean.MarketListBean.GoodsListBean goods, CategorySearchAdapter.GoodsViewHolder holder){
        this.adapter = adapter;
        this.goods = goods;
        this.holder = holder;
    }
}
