/*
 * Receives the tapped card's view together with the goods' address, name, price and picture as
 * strings.
 */
package cn.lorrolor.api.inf.outer;

import android.view.View;

/**
 * Taps on the goods card; the host opens the goods itself.
 */
public interface OnGoodsBtnClickListener {

    void onGoodsBtnClickListener(View goodsLayout, String goodsUrl, String goodsName, String goodsPrice, String goodsPic);
}
