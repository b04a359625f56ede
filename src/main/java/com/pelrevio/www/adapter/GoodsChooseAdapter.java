/*
 * Shows a RecyclerView list of gift (type "2") and exchange goods and lets the user check them
 * within per-type limits. Each row is bound from a GoodsListBean's localchecked flag, and tapping
 * its check button runs handleGoodsCheck. That method counts checked goods across every group in
 * the shared ChooseGoodsResult through getCheckedGoods, not only this adapter's rows. It then
 * flips or swaps flags, calls the change listener and posts the tapped bean on EventBus. A
 * listener must be set through setChangetListener before the first tap, because change() is called
 * on it without a null check.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ChooseGoodsResult;
import com.pelrevio.www.bean.ChooseGoodsResult.ObjsBean;
import com.pelrevio.www.bean.ChooseGoodsResult.ObjsBean.GoodsListBean;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.BuyButton;

import app.event.GoodsHolder;

import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 满赠、换购商品的选择列表
 */
public class GoodsChooseAdapter extends RecyclerView.Adapter<GoodsChooseAdapter.GoodsViewHolder> {

	private Context context;
	/**
	 * Rows shown by this adapter; the selection limits are counted against chooseResult instead.
	 */
	private List<GoodsListBean> goodsList;
	/**
	 * Shared result that supplies the exclusion flag, the per-type maximums and every group's
	 * goods scanned by getCheckedGoods.
	 */
	private ChooseGoodsResult chooseResult;

	public GoodsChooseAdapter(Context context, List<GoodsListBean> goodsList,
			ChooseGoodsResult chooseResult) {
		this.context = context;
		this.goodsList = goodsList;
		this.chooseResult = chooseResult;
	}

	@Override
	public int getItemCount() {
		return goodsList.size();
	}

	private GoodsChangeListener changeListener;

	public void setChangetListener(GoodsChangeListener goodsChangeListener) {
		changeListener = goodsChangeListener;
	}

	public static abstract class GoodsChangeListener {
		public abstract void change();
	}

	@Override
	public void onBindViewHolder(final GoodsViewHolder holder, int position) {
		final GoodsListBean bean = goodsList.get(position);
		// The checkbox is set from the bean on every bind, because recycled holders keep the
		// previous row's state.
		if (bean.isLocalchecked()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// 处理失效的多余的商品
		if ("true".equals(bean.getInvaidStatus())) {
			holder.invalidBackground.setBackgroundColor(Color
					.parseColor("#aaf5f5f5"));
			holder.invalidBackground.setVisibility(View.VISIBLE);
		} else {
			holder.invalidBackground.setVisibility(View.INVISIBLE);
		}

		holder.nameView.setText(bean.getGoods_name() + bean.getStandard_description());
		holder.priceView.setText("¥" + bean.getGoods_current_price());
		GlideUtils.LoadGlideBitmap(context, bean.getImg(), holder.imageView);

		// Goods type 1 rows show the zero-stock tip, the count, a struck-through original price
		// and a tag; other rows show only the buy button.
		if (bean.getGoodsType() == 1) {
			if ("0".equals(bean.getGoods_inventory())) {
				holder.stockTipView.setVisibility(View.VISIBLE);
			} else {
				holder.stockTipView.setVisibility(View.INVISIBLE);
			}
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText("×" + bean.getGoods_count());
			holder.originPriceView.setVisibility(View.VISIBLE);
			// setFlags replaces the paint's whole flag set with just the strike-through flag.
			holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originPriceView.setText("¥" + bean.getGoods_price());
			// Only type "2" is labelled as a gift; any other value is labelled as an exchange.
			if ("2".equals(bean.getType())) {
				holder.foodTagView.setText("满赠");
			} else {
				holder.foodTagView.setText("换购");
			}
			holder.buyButton.setVisibility(View.INVISIBLE);
		} else {
			holder.stockTipView.setVisibility(View.INVISIBLE);
			holder.countView.setVisibility(View.INVISIBLE);
			holder.originPriceView.setVisibility(View.INVISIBLE);
			holder.buyButton.setVisibility(View.VISIBLE);
		}

		// The listener is rebuilt on each bind so that it captures this position's bean and
		// holder.
		holder.checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleGoodsCheck(bean, holder);
			}
		});
		holder.topLine.setVisibility(View.VISIBLE);
	}

	private void handleGoodsCheck(GoodsListBean bean, GoodsViewHolder holder) {
		// Only beans whose status is exactly "false" can be toggled; null or any other value
		// returns without notifying anyone.
		if (!"false".equals(bean.getInvaidStatus())) {
			return;
		}
		// An exclusion value of "1" means gifts and exchanges cannot be mixed.
		boolean samePriority = chooseResult.getExclusion().equals("1");
		if ("false".equals(bean.getInvaidStatus()) && samePriority) {
			// 互斥时满赠和换购只能选择其中一类，切换类别时以当前点击的商品为准。
			if ("2".equals(bean.getType())) {
				bean.setMaxCount(chooseResult.getMaxManCount());
			} else {
				bean.setMaxCount(chooseResult.getMaxHuanCount());
			}
			// Filter 0 returns every checked, valid bean in all groups, of either type.
			List<GoodsListBean> cCheckedGoods = getCheckedGoods(chooseResult, 0);
			GoodsListBean  tempBean = null;
			if (cCheckedGoods.size() != 0) {
				tempBean = cCheckedGoods.get(0);
			}
			// 已选商品与当前商品类别不同时，取消已选的商品。
			if (cCheckedGoods.size() != 0 && !tempBean.getType().equals(bean.getType())) {
				if (tempBean != null) {
					for (GoodsListBean goodsListBean : cCheckedGoods) {
						if (!tempBean.getType().equals(bean.getType())) {
							goodsListBean.setLocalchecked(false);
						}
					}	
					// 修改当前哥被点击商品，不用全部归0.
					int count = Integer.parseInt("2".equals(bean.getType())?chooseResult.getMaxGetTypeExchangeCount():chooseResult.getMaxConvertTypeExchangeCount());	
					if (count != 0) {
						bean.setLocalchecked(true);  // 点击选择当前的商品。。
					}
				}
			} else {
				// 当前类别可选的最大数量。
				int count = Integer.parseInt("2".equals(bean.getType())?chooseResult.getMaxGetTypeExchangeCount():chooseResult.getMaxConvertTypeExchangeCount());	
				// Example with a limit of 1 and one other bean of the same type checked: 1+1 > 1,
				// so the tapped bean is checked and the first checked bean is unchecked. With no
				// bean checked and a limit of 0, nothing changes.
				if ((cCheckedGoods.size() + 1) > count && !cCheckedGoods.contains(bean)) {
					// 上面换购不让满赠继续增加，只能换边，切换为当前的了。。
					if (cCheckedGoods.size() != 0) {
						// In this swap only the bean flags change; the checkbox shows them once
						// the row is bound again.
						bean.setLocalchecked(true);  // 点击选择当前的商品。。
						if (cCheckedGoods.size() != 0) {
							cCheckedGoods.get(0).setLocalchecked(false);
						}
					}
				} else {
					// Under the limit, or when tapping an already checked bean, the checkbox and
					// the flag simply flip together.
					if (holder.checkBox.isChecked()) {
						holder.checkBox.setChecked(false);
						bean.setLocalchecked(false);
					} else {
						holder.checkBox.setChecked(true);
						bean.setLocalchecked(true);
					}
				}
			}
		} else {
			// 不互斥时满赠和换购可以同时选择，各自按类别限制数量。
			bean.setMaxCount(chooseResult.getMaxHuanCount()+chooseResult.getMaxManCount());
			List<GoodsListBean> cCheckedGoods = new ArrayList<ChooseGoodsResult.ObjsBean.GoodsListBean>();
			// 但是这个时候，必须要区分是哪个类别，高于 指定类别不让选择。
			if ("2".equals(bean.getType())) {
				cCheckedGoods.addAll(getCheckedGoods(chooseResult, 1)); // 帅选出所有的满赠的类别。计算数量
			} else {
				cCheckedGoods.addAll(getCheckedGoods(chooseResult, 2)); // 帅选出所有的换购的类别。计算数量。
			}
			int count = Integer.parseInt("2".equals(bean.getType())?chooseResult.getMaxGetTypeExchangeCount():chooseResult.getMaxConvertTypeExchangeCount());	
			// Example with a gift limit of 2 and two gifts checked: tapping a third gift checks it
			// and unchecks the first gift found.
			if ((cCheckedGoods.size() + 1) > count && !cCheckedGoods.contains(bean)) {
				if (cCheckedGoods.size() != 0) {
					bean.setLocalchecked(true);  // 点击选择当前的商品。。
					if (cCheckedGoods.size() != 0) {
						cCheckedGoods.get(0).setLocalchecked(false);
					}
				}
			} else {
				if (holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
					bean.setLocalchecked(false);
				} else {
					holder.checkBox.setChecked(true);
					bean.setLocalchecked(true);
				}
			}
		}
		// 通知数量变化，并通过EventBus发送当前商品
		changeListener.change();
		GoodsHolder goodsHolder = new GoodsHolder();
		goodsHolder.setGoodsListBean(bean);
		EventBus.getDefault().post(goodsHolder);
	}

	@Override
	public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated against the parent without attaching it, which leaves the attaching
		// to RecyclerView.
		return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_food_item_view, parent, false));
	}

	public class GoodsViewHolder extends RecyclerView.ViewHolder {
		View checkButton;
		CheckBox checkBox;
		ImageView imageView;
		TextView nameView;
		TextView stockTipView;
		TextView priceView;
		TextView originPriceView;
		TextView countView;
		BuyButton buyButton;
		TextView foodTagView;
		View invalidBackground;
		View topLine;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			topLine = itemView.findViewById(R.id.view_line);
			checkButton = itemView.findViewById(R.id.checkButton);
			// The check button is made visible for every row in this list.
			checkButton.setVisibility(View.VISIBLE);
			RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.fl_invaid);
			checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
			nameView = (TextView) itemView.findViewById(R.id.food_name);
			TextView weightView = (TextView) itemView.findViewById(R.id.food_number);
			priceView = (TextView) itemView.findViewById(R.id.food_price);
			buyButton = (BuyButton) itemView.findViewById(R.id.food_buy);
			imageView = (ImageView) itemView.findViewById(R.id.image_food);
			invalidBackground = itemView.findViewById(R.id.tv_foodview_beijing);
			// 库存为0时的提示
			stockTipView = (TextView) itemView.findViewById(R.id.tv_tips);
			// 满赠的个数
			countView = (TextView) itemView.findViewById(R.id.tv_goodsCount);
			// 满赠的原始价格
			originPriceView = (TextView) itemView.findViewById(R.id.tv_originPrice);
			// 换购满赠 的标ID
			ImageView tagView = (ImageView) itemView.findViewById(R.id.iv_tag);
			foodTagView = (TextView) itemView.findViewById(R.id.tv_food_tag);
		}
	}

	//类型==0返回所有选择的数据。。。
	private List<GoodsListBean> getCheckedGoods(ChooseGoodsResult result, int type) {
		ArrayList<GoodsListBean> listBeans = new ArrayList<GoodsListBean>();
		List<ObjsBean> objs = result.getObjs();
		for (ObjsBean objsBean : objs) {
			List<GoodsListBean> goodsList2 = objsBean.getGoodsList();
			for (GoodsListBean goodsList : goodsList2) {
				if (goodsList.isLocalchecked() && "false".equals(goodsList.getInvaidStatus())) {
					if (type == 0) {
						listBeans.add(goodsList);  //所有选中的菜品
					} else if (type == 1) {
						if ("2".equals(goodsList.getType())) {//被选中的 满赠。。。
							listBeans.add(goodsList);
						}
					} else if (type == 2) {
						if ("3".equals(goodsList.getType())) {    //被选中的 换购列表。
							listBeans.add(goodsList);
						}
					}
				}
			}
		}
		return listBeans;
	}

}
