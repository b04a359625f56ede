/*
 * Parses the reply into a BeanList and toggles starLayout: it is shown and filled when the server
 * reports success with a store, and hidden otherwise.
 */
package com.pelrevio.www.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the featured store of ChoseFrag: its name and logo fill the star store row. */
class ChoseAppIndexCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseAppIndexCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            BeanList beanList = JSON.parseObject(result, BeanList.class);
            Store store = beanList.getStore();
            // Both the success flag and a store are needed; a refusal or a missing store hides the
            // row rather than leaving older content visible.
            if ("success".equals(beanList.getOp_flag()) && store != null) {
                fragment.starLayout.setVisibility(View.VISIBLE);
                fragment.starShopText.setText(store.getStore_name());
                // Glide needs a live activity, so a fragment detached before the reply skips only
                // the logo; the name is still set.
                if (fragment.getActivity() != null) {
                    GlideUtils.load(fragment.getActivity(), fragment.starImage, store.getStoreLogo());
                }
            } else {
                fragment.starLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
    }
}
