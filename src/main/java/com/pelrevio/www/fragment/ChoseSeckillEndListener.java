/*
 * Bridges a flash sale view's end-of-sale event back to the owning ChoseFrag, whose
 * loadActionMarkets then asks for the sales list again.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.view.SeckillView;

/** Called by a flash sale view of ChoseFrag when its sale ends: the sales are loaded again. */
class ChoseSeckillEndListener implements SeckillView.EndCheckListener {

    final ChoseFrag fragment;

    ChoseSeckillEndListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void changeEndCheck() {
        fragment.loadActionMarkets();
    }
}
