/*
 * Receives the default card's view plus name, price and picture strings, so the host can decorate
 * the card.
 */
package cn.lorrolor.api.inf.outer;

import android.view.View;

/**
 * Lets the host add to the default goods card.
 */
public interface XNGoodsListener {

    void setGoodsExtraUIListener(View goodsLayout, String goodsName, String goodsPrice, String goodsPic);
}
