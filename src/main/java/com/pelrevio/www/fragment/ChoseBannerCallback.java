/*
 * Parses the reply as a BeanList and, when it holds images, gives the banner a new adapter built
 * from them.
 */
package com.pelrevio.www.fragment;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.adapter.AdviceImageAdapter;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

import java.util.List;

/** Answer of the banner subjects of ChoseFrag: the images fill the auto-scrolling banner. */
class ChoseBannerCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseBannerCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            List<Images> images = JSON.parseObject(result, BeanList.class).getImages();
            // An empty or missing list, or a detached fragment, keeps whatever adapter the banner
            // already has; the activity is needed to build the new adapter.
            if (images != null && images.size() > 0 && fragment.getActivity() != null) {
                fragment.autoScrollPager.setAdapter(new AdviceImageAdapter(fragment.getActivity(), images));
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
    }
}
