/*
 * Binds a list of stores as two row kinds. Entries flagged isMarket use the market layout and
 * bindMarketView, and all others use the card layout and bindCardView. getView inflates a row and
 * fills a StoreViewHolder only when there is no recycled view, then binds by type. Because
 * ListView recycles views per type, a reused row always has the holder fields its type needs.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.ColoredRatingBar;

import java.util.ArrayList;

/** 店铺item的Adapter, 支持分类类型 */
public class StoreAdapter extends BaseAdapter {
	/**
	 * The initial empty list is replaced by the constructor's argument.
	 */
	private ArrayList<Store> stores = new ArrayList<>();
	private Activity activity;

	public StoreAdapter(ArrayList<Store> stores, Activity activity) {
		super();
		this.stores = stores;
		this.activity = activity;
	}

	/**
	 * Holds the fields for both row kinds; only the set matching the row's type is filled.
	 */
	public class StoreViewHolder {
		public ImageView logoView;
		public TextView nameView;
		public TextView tagView;
		public TextView locationView;
		public ImageView closedView;
		public TextView fullTagView;
		public TextView salesView;
		public ColoredRatingBar ratingBar;
		public ImageView creditIcon;
		// 市场logo
		public ImageView marketLogo;
		public TextView marketNameView;
		public TextView deliveryView;
		public TextView timeView;
		public TextView marketSalesView;
		public ImageView marketBadge;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Store getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes when the list is reordered.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 3 so that the type values 1 and 2 stay below the count, since ListView expects
		// types from 0 to count minus 1.
		return 3;
	};

	@Override
	public int getItemViewType(int position) {
		if (stores.get(position).isMarket) {
			return 2;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreViewHolder holder = null;
		int type = getItemViewType(position);
		final Store store = stores.get(position);
		if (convertView == null) {
			holder = new StoreViewHolder();
			switch (type) {
			case 1:
				// The row is inflated with a null root, so no parent is used to resolve its root
				// layout attributes.
				convertView = LayoutInflater.from(activity).inflate(R.layout.chose_card_tiem_view, null);
				holder.logoView = (ImageView) convertView.findViewById(R.id.image_circle);// 卖家logo
				holder.closedView = (ImageView) convertView.findViewById(R.id.iv_xieye);// 是否歇业
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);// 店铺
																					// 名称
				holder.tagView = (TextView) convertView.findViewById(R.id.tv_pinjia);// 普通tag
																						// （新店，平价）
				holder.locationView = (TextView) convertView.findViewById(R.id.tv_location);// 所在的地址
				holder.fullTagView = (TextView) convertView.findViewById(R.id.tv_manqi);// 满起送
				holder.salesView = (TextView) convertView.findViewById(R.id.tv_sell_number);// 销售量
				holder.ratingBar = (ColoredRatingBar) convertView.findViewById(R.id.shop_level);// 评分
																								// 组件
				holder.creditIcon = (ImageView) convertView.findViewById(R.id.iv_cardlayout_mingxing);// 五角星
				convertView.setTag(holder);
				break;
			case 2:
				convertView = LayoutInflater.from(activity).inflate(R.layout.caishi_tiem_view, null);
				// The market container in this layout is forced visible.
				convertView.findViewById(R.id.ll_item_root_market).setVisibility(View.VISIBLE);
				holder.marketLogo = (ImageView) convertView.findViewById(R.id.image_circle_market);
				holder.marketBadge = (ImageView) convertView.findViewById(R.id.iv_neworgood_market);
				holder.marketNameView = (TextView) convertView.findViewById(R.id.tv_name_market);
				holder.deliveryView = (TextView) convertView.findViewById(R.id.tv_qisong_market);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_market);
				holder.marketSalesView = (TextView) convertView.findViewById(R.id.tv_sell_number_market);
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		switch (type) {
		case 1:
			bindCardView(store, holder);
			break;
		case 2:
			bindMarketView(store, holder);
		}
		return convertView;
	}

	private void bindCardView(final Store store, StoreViewHolder holder) {
		// A blank name or location is replaced with a single space, so the text is always reset on
		// recycled rows.
		String storeName = StringUtils.isBlank(store.getStore_name()) ? " " : store.getStore_name();
		holder.nameView.setText(storeName);
		String location = StringUtils.isBlank(store.getStore_location()) ? " " : store.getStore_location();
		if (!StringUtils.isEmpty(location)) {
			holder.locationView.setText(location);
		}
		if ("true".equals(store.isOutBusiness)) {
			holder.closedView.setVisibility(View.VISIBLE);
		} else {
			holder.closedView.setVisibility(View.GONE);
		}
		// The tag is hidden first, and the parity check runs after the new-store check, so a store
		// that is both shows "平价".
		holder.tagView.setVisibility(View.GONE);
		String isParity = StringUtils.isBlank(store.isParityStore) ? " " : store.isParityStore;
		String isNew = StringUtils.isBlank(store.isNewStore) ? " " : store.isNewStore;
		if ("true".equals(isNew)) {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText("新店上线");
		}
		if ("true".equals(isParity)) {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setText("平价");
		}
		// 店铺集合工tag集合，满一定金额减一定金额
		holder.fullTagView.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(store.marketInfo) && !store.storeUseMarketDelivery) {
			holder.fullTagView.setVisibility(View.VISIBLE);
			holder.fullTagView.setText(store.marketInfo);
		}
		// 店铺的分数设置
		String score = store.getStore_evaluate1();
		if (!StringUtils.isBlank(score)) {
			try {
				// Scores are snapped to half stars by their first decimal digit. 4.2 shows as 4,
				// and 4.5 shows as 4.5. 4.8 rounds up to 5. A whole score such
				// as 4.0 has a fraction of 0, so it matches no branch and keeps 4.0.
				Float baseScore = Float.valueOf(score);
				double max = baseScore;
				String aaString = baseScore + "";
				// The fraction digit comes from the Float's string form; for example, "4.2" splits
				// into "4" and "2".
				String[] starts = aaString.split("\\.");
				Float start1 = Float.valueOf(starts[0]);
				Float start2 = Float.valueOf(starts[1].substring(0, 1));
				if (0 < start2 && start2 < 3) {
					max = start1;
				} else if (start2 >= 3 && start2 <= 7) {
					max = start1 + 0.5;
				} else if (start2 > 7) {
					max = start1 + 1.0;
				}
				holder.ratingBar.setRating((float) max);
			} catch (Exception e) {
				e.toString();
			}
		} else {
			// A blank score resets the bar to 0, so recycled rows do not keep an old rating.
			holder.ratingBar.setRating(0);
		}

		// 信用积分
		holder.creditIcon.setVisibility(store.sellerCreditFlag ? View.VISIBLE : View.GONE);
		// Levels 1 to 3 get their own drawables, and every other level falls back to the fourth.
		switch (store.level) {
		case 1:
			holder.creditIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.market_one));
			break;
		case 2:
			holder.creditIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.market_two));
			break;
		case 3:
			holder.creditIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.market_three));
			break;
		default:
			holder.creditIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.market_four));
			break;
		}

		// Tapping the credit icon opens WebActivity with a title, the credit URL with store_id as
		// a query, and a from value of 2.
		holder.creditIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WebActivity.class);
				intent.putExtra("title", store.getStore_name() + "喵喵信用分");
				intent.putExtra("url", ApiUrls.STORE_CREDIT_URL + "?store_id=" + store.getStore_id());
				intent.putExtra("from", 2);
				activity.startActivity(intent);
			}
		});

		String isTrace = store.getHasTraceGoods();
		if (!StringUtils.isBlank(isTrace))
			"true".equals(isTrace);
		String salesNumber = store.getStore_salenum();
		// Sales are shown only from 10 upward, so "9" hides the view and "12" shows "已售12". An
		// empty value skips the block and leaves the visibility as it was, and a non-numeric value
		// throws.
		if (!StringUtils.isEmpty(salesNumber)) {
			int num = Integer.parseInt(salesNumber);
			if (num >= 10) {
				holder.salesView.setVisibility(View.VISIBLE);
				holder.salesView.setText("已售" + salesNumber);
			} else {
				holder.salesView.setVisibility(View.GONE);
			}

		}
		// The card logo comes from the class-name image.
		GlideUtils.LoadGlideBitmap(activity, store.getClassNameImg(), holder.logoView);
	}

	private void bindMarketView(final Store store, StoreViewHolder holder) {
		holder.marketNameView.setText(store.market_name);
		// The delivery time shows unless it is exactly "0"; the text is set even when hidden.
		holder.timeView.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(store.marketAvgSendTime)) {
			if (store.marketAvgSendTime.equals("0"))
				holder.timeView.setVisibility(View.GONE);
		}
		holder.timeView.setText(store.marketAvgSendTime + "分钟送达");
		String marketOrderNum = store.marketOrderNum;
		holder.marketSalesView.setVisibility(View.VISIBLE);
		// The order count is always shown, whatever its value.
		holder.marketSalesView.setText("已售" + marketOrderNum);
		// 处理配送信息。
		holder.deliveryView.setVisibility(View.GONE);
		// Delivery info appears only when it is non-null and the market delivery flag is set.
		if (store.deliveryInfo != null && store.useMarketDelivery) {
			holder.deliveryView.setVisibility(View.VISIBLE);
			holder.deliveryView.setText("" + store.deliveryInfo);
		}

		holder.marketBadge.setVisibility(View.VISIBLE);
		// isAsia takes precedence: an Asia market gets the good badge, otherwise a new market gets
		// the new badge, and any other market hides the badge.
		if ("true".equals(store.isAsia)) { // 设置市场的标记
			holder.marketBadge.setImageResource(R.drawable.market_good);
		} else {
			if ("true".equals(store.isNewMarket)) {
				holder.marketBadge.setImageResource(R.drawable.market_new);
			} else {
				holder.marketBadge.setVisibility(View.GONE);
			}
		}
		// 市场logo
		GlideUtils.LoadGlideBitmap(activity, store.marketImgUrl, holder.marketLogo);
	}
}
