/*
 * Parses the reply as an ActionFoodList and rebuilds youpinLayout with one FoodActionView per
 * food, in the reply's order.
 */
package com.pelrevio.www.fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.bean.ActionFoodList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.view.FoodActionView;

import java.util.List;

/**
 * Answer of the local specials shown outside the delivery range in ChoseFrag: each food gets a
 * row in the specials section.
 */
class ChoseOutOfRangeCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseOutOfRangeCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            ActionFoodList foods = JSONObject.parseObject(result, ActionFoodList.class);
            // A detached fragment has no activity to build the rows with, so in that case the
            // section is left as it was.
            if ("success".equals(foods.getOp_flag()) && fragment.getActivity() != null) {
                // Old rows are removed only on success, so a refusal keeps the earlier specials
                // instead of leaving an empty section.
                fragment.youpinLayout.removeAllViews();
                List<Food> objs = foods.getObjs();
                if (objs != null) {
                    for (Food food : objs) {
                        FoodActionView view = new FoodActionView(fragment.getActivity());
                        view.initData(food);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row fills the width
                        // and takes its own height.
                        fragment.youpinLayout.addView(view, -1, -2);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
    }
}
