/*
 * Parses the reply as a BeanList and uses only whether its list has entries to decide on the
 * notice.
 */
package com.pelrevio.www.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/**
 * Answer of the nearby stores of ChoseFrag: with no store near the location, the out-of-service
 * notice is shown; otherwise it is hidden.
 */
class ChoseNearbyStoreCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseNearbyStoreCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            BeanList beanList = JSON.parseObject(result, BeanList.class);
            // Only a successful reply changes the notice; a refusal or a parse error leaves it as
            // it was.
            if ("success".equals(beanList.getOp_flag())) {
                // A null list counts as empty, so both a null and an empty list show the notice.
                boolean none = beanList.getList() == null || beanList.getList().isEmpty();
                fragment.noServiceView.setVisibility(none ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
    }
}
