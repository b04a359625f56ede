/*
 * Opens CommonFoodActivity with the goods id of the tapped item, read from SpecialTrace.foodList
 * by grid position.
 */
package com.pelrevio.www.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrevio.www.bean.Food;
import com.pelrevio.www.ui.other.CommonFoodActivity;

/**
 * 追溯专场的商品格子：打开所点商品的详情。
 */
class SpecialTraceItemClick implements AdapterView.OnItemClickListener {

	final SpecialTrace activity;

	SpecialTraceItemClick(SpecialTrace activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside foodList is ignored instead of letting get throw
		// IndexOutOfBoundsException; with 4 items, position 4 returns here.
		if (position < 0 || position >= activity.foodList.size()) {
			return;
		}
		Food food = activity.foodList.get(position);
		activity.startActivity(new Intent(activity, CommonFoodActivity.class).putExtra("foodId", food.getGoods_id()));
	}
}
