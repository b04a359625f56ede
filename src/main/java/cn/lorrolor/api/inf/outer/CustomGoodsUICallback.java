/*
 * One-method callback; the View it returns is used in place of the goods card.
 */
package cn.lorrolor.api.inf.outer;

import android.view.View;

/**
 * The host's own view for the goods card shown at the top of the chat; null keeps the default card.
 */
public interface CustomGoodsUICallback {

    View setCustomUI();
}
