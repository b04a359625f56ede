/*
 * Shows a stack of food cards fetched from the server. Creating the view finds the slide panel,
 * attaches a listener that logs card clicks, vanishes and shows, then posts a request for the
 * area's foods. A successful reply is parsed, and when its flag reads success the foods replace
 * the stored list and are turned into cards handed to the panel. The listener looks cards up by
 * index in the same list the panel was filled from, so the two must stay in step.
 */
package com.pelrevio.www.view.stoneCard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ActionFoodList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "NewApi", "InflateParams" }) public class CardFragment extends Fragment {
  private CardSlidePanel.CardSwitchListener cardListener;
  private CardSlidePanel slidePanel;

  private static final String TAG = CardFragment.class.getSimpleName();

  private String[] imageUrls = {
      "http://recipe0.hoto.cn/pic/recipe/l/14/c2/1163796_1d2b79.jpg",
      "http://recipe0.hoto.cn/pic/recipe/l/14/c2/1163796_1d2b79.jpg",
      "assets://wall03.jpg", "assets://wall04.jpg",
      "http://recipe0.hoto.cn/pic/recipe/l/14/c2/1163796_1d2b79.jpg",
      "assets://wall06.jpg",
      "http://recipe0.hoto.cn/pic/recipe/l/14/c2/1163796_1d2b79.jpg",
      "assets://wall08.jpg", "assets://wall09.jpg", "assets://wall10.jpg",
      "assets://wall11.jpg", "assets://wall12.jpg", "assets://wall01.jpg",
      "assets://wall02.jpg", "assets://wall03.jpg", "assets://wall04.jpg",
      "assets://wall05.jpg", "assets://wall06.jpg", "assets://wall07.jpg",
      "assets://wall08.jpg", "assets://wall09.jpg", "assets://wall10.jpg",
      "assets://wall11.jpg",
      "assets://wall12.jpg" };
  // Card models are rebuilt from foods on each accepted reply, and the panel's indexes map
  // directly onto this list.
  private List<CardDataItem> cards = new ArrayList<CardDataItem>();
  private List<Food> foods = new ArrayList<>();

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.card_layout, null);
    initView(view);
    return view;

  }

  /**
   * 请求小区要吃的Actions食物;
   */
  private void requestFoodActions() {
    String url_foodActions = ApiUrls.FOOD_ACTION_URL;
    // The saved address's plot area id is preferred; when it is blank, the stored latitude and
    // longitude are sent instead.
    String xiaoQuId = AppPreferences.getDefaultAddress().xiaoQuId;
    Map<String, String> params = new HashMap<>();
    if (!StringUtils.isBlank(xiaoQuId)) {
      params.put("plotarea_id", xiaoQuId);
    } else {
      params.put("plotarea_lat", AppPreferences.getLat());
      params.put("plotarea_lng", AppPreferences.getLng());
    }
    Logger.i(TAG, "@@@@plotarea_id" + xiaoQuId);
    HttpHelpImp httpNave = new HttpHelpImp(MyApp.getSingleInstance(), url_foodActions);
    // All parameters travel wrapped under the single requestmodel key of the POST.
    httpNave.setPostParams("requestmodel", params);

    final Dialog loading = CommonUtils.getLoading(getActivity());
    HttpManager.httpPost(httpNave, getActivity(), new OkHttpListener() {
      @Override public void onFail(int code, String msg) {
        if (loading != null) loading.dismiss();
        super.onFail(code, msg);
      }

      @Override public void onSuccess(int code, String msg) {
        Logger.i(TAG, "foodaction-->" + msg);
        // Skips dismissing and parsing when the fragment has no activity or its activity is
        // finishing, so no UI is touched after teardown.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loading != null) loading.dismiss();
        parseFoods(msg);
      }
    });
  }

  /**
   * 填充数据
   */
  private void fillCards() {
    int count = imageUrls.length;

    CardDataItem card;
    // Cleared first so that repeated replies don't append duplicates; each food becomes one card
    // in the same order, so card i is food i.
    cards.clear();
    for (Food food : foods) {
      card = new CardDataItem();
      card.name = food.goods_name;
      card.imageUrl = food.getGoods_img_url();
      cards.add(card);
    }
    slidePanel.fillData(cards);
  }

  private void initView(View view) {
    slidePanel = (CardSlidePanel)view.findViewById(R.id.image_slide_panel);
    cardListener = new CardSlidePanel.CardSwitchListener()
    {
      @Override public void onItemClick(View cardview, int index) {
        // The index comes from the panel and is read straight from cards, so it must fall within
        // the list last passed to fillData.
        Log.d(TAG, "卡片点击-" + cards.get(index).name);
      }

      @Override public void onCardVanish(int index, int type) {
        Log.d(TAG, "正在消失-" + cards.get(index).name + " 消失type=" + type);
      }

      @Override public void onShow(int index) {
        Log.d(TAG, "正在显示-" + cards.get(index).name);
      }
    };

    // The listener is attached before the request starts, so it is in place whenever the data
    // arrives.
    slidePanel.setCardSwitchListener(cardListener);
    requestFoodActions();
  }

  /**
   * 解析要吃的actions
   */
  private void parseFoods(String response) {
    ActionFoodList actionFoodList = JSON.parseObject(response, ActionFoodList.class);
    // Any other flag leaves foods and cards as they were, and the panel keeps its current data.
    if (actionFoodList.getOp_flag().equals("success")) {
      foods.clear();
      foods.addAll(actionFoodList.getObjs());
      fillCards();
    }
  }
}
