/*
 * Lets the user pick one goods entry from a horizontal Gallery for a single main or auxiliary item
 * of a MenuFoodMaterialBean, with arrow buttons to step left or right. The starting position is
 * the last entry whose seleted flag is "1". Tapping an entry rewrites every flag so that only it
 * holds "1", then hands that entry to the MenuMaterialForShopView and closes the dialog. The flags
 * are written straight into the goods list taken from the bean, not into a list built here.
 */
package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MenuFoodSelectAdapter;
import com.pelrevio.www.bean.MenuFoodMaterialBean;
import com.pelrevio.www.view.MenuMaterialForShopView;

import java.util.ArrayList;

public class MenuFoodSelectDialog extends Dialog {

	private Gallery gallery;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private LinearLayout rightArrowLayout;
	private LinearLayout leftArrowLayout;
	MenuFoodSelectAdapter adapter;
	ArrayList<MenuFoodMaterialBean.Goods.SpuListBean> goods;
	MenuMaterialForShopView shopView;
	int selectedIndex = 0;

	/**
	 * isMain chooses between decode_json.main and decode_json.auxiliary, and index picks the item
	 * inside it whose goods become the list shown.
	 */
	public MenuFoodSelectDialog(Context context, boolean isMain, MenuFoodMaterialBean decode_json, int index,
			MenuMaterialForShopView shopView) {
		super(context);
		if (isMain) {
			goods = decode_json.main.get(index).goods;
		} else {
			goods = decode_json.auxiliary.get(index).goods;
		}
		this.shopView = shopView;
		// initView reads goods for the adapter and the initial selection, so goods must be
		// assigned before this call.
		initView(context);
	}

	public MenuFoodSelectDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setCancelable(true);
		setContentView(R.layout.menufood_select_dialog_view);
		gallery = (Gallery) findViewById(R.id.galleryView);
		leftArrow = (ImageView) findViewById(R.id.iv_left_arrow);
		rightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
		rightArrowLayout = (LinearLayout) findViewById(R.id.ll_right_arrow);
		leftArrowLayout = (LinearLayout) findViewById(R.id.ll_left_arrow);
		adapter = new MenuFoodSelectAdapter(context, goods);
		gallery.setAdapter(adapter);

		// If several entries are flagged "1", the highest index wins; if none are flagged, the
		// start stays at 0.
		for (int i = 0; i < goods.size(); i++) {
			if ("1".equals(goods.get(i).seleted)) {// 如果已经被选中
				this.selectedIndex = i;
			}
		}

		leftArrowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The index is clamped at 0, so repeated left taps on the first entry leave it
				// there. For example, at index 0 the decrement gives -1, which is reset to 0.
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				gallery.setSelection(selectedIndex);
			}
		});
		rightArrowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedIndex++;
				// The index is clamped to the last index. With 5 entries, a tap at index 4 gives
				// 5, which is set back to 4.
				if (selectedIndex > (goods.size() - 1)) {
					selectedIndex = goods.size() - 1;
				}
				gallery.setSelection(selectedIndex);
			}
		});
		// Opens the Gallery on the preselected entry, the same index the arrow handlers step from.
		gallery.setSelection(selectedIndex);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int selectIndex, long arg3) {
				// Each arrow hides when the selection reaches its own end, so a list with one
				// entry hides both arrows.
				if (selectIndex == goods.size() - 1) {
					rightArrow.setVisibility(View.GONE);
				} else {
					rightArrow.setVisibility(View.VISIBLE);
				}
				if (selectIndex == 0) {
					leftArrow.setVisibility(View.GONE);
				} else {
					leftArrow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Writes "1" to the tapped entry and "0" to all others, so exactly one entry stays
				// selected.
				for (int i = 0; i < goods.size(); i++) {
					if (i == position) {
						goods.get(i).seleted = "1";
					} else {
						goods.get(i).seleted = "0";
					}
				}
				// Notifies the shop view's callback first, then refreshes the view with the chosen
				// entry, then closes the dialog.
				shopView.callback.setCailanziAbleClick();
				shopView.setViewData(goods.get(position));// 刷新View布局
				dismiss();
			}

		});

	}

}
