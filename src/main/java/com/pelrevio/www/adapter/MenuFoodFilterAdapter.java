/*
 * Builds the right-hand filter panel: each category row has a header and a three-column grid of
 * its entries. Large categories can be folded open or shut by a timed height animation. The
 * expanded or collapsed state lives in each bean's `isShowing`, and the selection lives in each
 * entry's `isItemChecked`, so both survive rows being rebuilt. Taps on grid cells go back to the
 * hosting `MenuFoodFilterActivity`, which the context must be. The nested `FilterGridAdapter`
 * draws each cell from the same entry list that this adapter's row holds.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MenuFoodRightBean;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;

import java.util.ArrayList;

public class MenuFoodFilterAdapter extends BaseAdapter {
    Context context;
    ArrayList<MenuFoodRightBean.ObjsBean> items;

    public MenuFoodFilterAdapter(Context context, ArrayList<MenuFoodRightBean.ObjsBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // `view` is ignored and each call inflates a new row with its own holder. Because of this,
        // listeners and layout params from one category never carry over to another.
        final MenuFoodHolder holder = new MenuFoodHolder();
        View vi = LayoutInflater.from(context).inflate(R.layout.adapter_menufood_filter_right, null);
        holder.titleView = (TextView) vi.findViewById(R.id.tv_menufood_leitou);
        holder.countView = (TextView) vi.findViewById(R.id.tv_menufood_leishu);
        holder.gridView = (GridView) vi.findViewById(R.id.gv_menufood_gv);
        holder.containerLayout = (LinearLayout) vi.findViewById(R.id.ll_title_contain);
        final MenuFoodRightBean.ObjsBean category = items.get(i);
        holder.titleView.setText(category.name);
        // A category with null contents returns a row with only its title set. No grid adapter,
        // height or header visibility is applied to it.
        if (category.contents == null) return vi;
        holder.containerLayout.setVisibility(View.GONE);
        // More than three entries use an 80dp collapsed height and 45dp rows. Three or fewer use
        // 50dp and 40dp in the other branch.
        if (category.contents != null && category.contents.size() > 3) {
            int collapsedHeight = CommonUtils.dip2px(80);
            // `(n + 2) / 3` rounds the row count up for three columns. For example, 8 entries give
            // 3 rows, so 3 * 45 - 5 = 130dp.
            int expandedHeight = CommonUtils.dip2px((category.contents.size() + 2) / 3 * 45 - 5);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight);
            // The animation gets longer with the row count. For example, 8 entries give (8 + 3) /
            // 3 = 3, so 300ms, ticking every 20ms.
            final int duration = (category.contents.size() + 3) / 3 * 100;
            final CountDownTimer timer = new CountDownTimer(duration, 20) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // When the row is open (`isShowing` true), the remaining time shrinks the
                    // height toward the collapsed value; when it is shut, the elapsed time grows
                    // it. For example, opening with 150 of 300ms left puts the height halfway
                    // between the two values.
                    double changeNum = millisUntilFinished;
                    if (!category.isShowing)
                        changeNum = duration - millisUntilFinished;
                    layoutParams.height = (int) (collapsedHeight + (expandedHeight - collapsedHeight) * (changeNum / duration));
                    holder.gridView.setLayoutParams(layoutParams);
                }

                @Override
                public void onFinish() {
                    // Ticks stop short of the end, so this snaps to the exact target. The flag is
                    // flipped only after that, because the height choice reads the old state.
                    layoutParams.height = category.isShowing ? collapsedHeight : expandedHeight;
                    holder.gridView.setLayoutParams(layoutParams);
                    category.isShowing = !category.isShowing;
                    holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, category.isShowing ? R.drawable.supermarkets_zzkf : R.drawable.supermarkets_zzk, 0);
                }
            };
            // Only categories with more than six entries (over two grid rows) get the toggle.
            // Their open state is restored from the bean, so a rebuilt row keeps how the user left
            // it.
            if (category.contents.size() > 6) {
                holder.countView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // `isFastClick(500)` drops taps that come too close together. Cancelling
                        // first makes a repeat tap restart the animation from its beginning
                        // instead of running two timers at once.
                        if (category.contents.size() > 6 && !CommonUtils.isFastClick(500)) {
                            timer.cancel();
                            timer.start();
                        }
                    }
                });
                if (category.isShowing) {
                    layoutParams.height = expandedHeight;
                    holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_zzkf, 0);
                } else {
                    layoutParams.height = collapsedHeight;
                    holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_zzk, 0);
                }
            } else {
                // Small categories have no toggle, so the listener and the arrow icon are cleared
                // and the grid stays at the collapsed height.
                layoutParams.height = collapsedHeight;
                holder.countView.setOnClickListener(null);
                holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The count text and header show only for toggleable categories. For smaller
            // categories, child categories still show the title, with the count INVISIBLE so it
            // keeps its space. Other categories hide the header entirely.
            if (category.contents != null && category.contents.size() > 6) {
                holder.countView.setText(category.contents.size() + "个");
                holder.containerLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.VISIBLE);
            } else if (category.isChild) {
                holder.containerLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
            } else {
                holder.containerLayout.setVisibility(View.GONE);
            }
            // An empty name hides the header and forces the expanded height, overriding the
            // collapsed or restored height chosen above, so every entry is shown.
            if (StringUtils.isEmpty(category.name)) {
                holder.containerLayout.setVisibility(View.GONE);
                layoutParams.height = expandedHeight;
            }
            // This must run after all the branches above, since each of them may have changed
            // `layoutParams.height`.
            holder.gridView.setLayoutParams(layoutParams);
            // The grid adapter shares the category's own list, so a checked flag set on a bean
            // shows up after `notifyDataSetChanged`.
            final FilterGridAdapter gridAdapter = new FilterGridAdapter(context, category.contents);
            holder.gridView.setAdapter(gridAdapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An unchecked cell is passed to the activity, marked checked and redrawn. An
                    // already checked cell asks the activity to remove it by name; the flag is not
                    // cleared here.
                    if (!category.contents.get(position).isItemChecked) {
                        ((MenuFoodFilterActivity) context).addTextViewInScroll(category.contents.get(position));
                        category.contents.get(position).isItemChecked = true;
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        ((MenuFoodFilterActivity) context).removeRightItem(category.contents.get(position).name);
                    }
                }
            });
        } else {
            // Same flow with the smaller sizes. For example, 3 entries give (3 + 2) / 3 = 1 row,
            // so 1 * 40 - 5 = 35dp expanded against 50dp collapsed.
            int collapsedHeight = CommonUtils.dip2px(50);
            int expandedHeight = CommonUtils.dip2px((category.contents.size() + 2) / 3 * 40 - 5);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight);
            final int duration = (category.contents.size() + 3) / 3 * 100;
            final CountDownTimer timer = new CountDownTimer(duration, 20) {
                @Override
                public void onTick(long millisUntilFinished) {
                    double changeNum = millisUntilFinished;
                    if (!category.isShowing)
                        changeNum = duration - millisUntilFinished;
                    layoutParams.height = (int) (collapsedHeight + (expandedHeight - collapsedHeight) * (changeNum / duration));
                    holder.gridView.setLayoutParams(layoutParams);
                }

                @Override
                public void onFinish() {
                    layoutParams.height = category.isShowing ? collapsedHeight : expandedHeight;
                    holder.gridView.setLayoutParams(layoutParams);
                    category.isShowing = !category.isShowing;
                    holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, category.isShowing ? R.drawable.supermarkets_zzkf : R.drawable.supermarkets_zzk, 0);
                }
            };
            if (category.contents.size() > 6) {
                holder.countView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (category.contents.size() > 6 && !CommonUtils.isFastClick(500)) {
                            timer.cancel();
                            timer.start();
                        }
                    }
                });
                if (category.isShowing) {
                    layoutParams.height = expandedHeight;
                    holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_zzkf, 0);
                } else {
                    layoutParams.height = collapsedHeight;
                    holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_zzk, 0);
                }
            } else {
                layoutParams.height = collapsedHeight;
                holder.countView.setOnClickListener(null);
                holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // This branch never shows a count. The header appears only for child categories.
            if (category.isChild) {
                holder.containerLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
            } else {
                holder.containerLayout.setVisibility(View.GONE);
            }
            // As above, an empty name hides the header and uses the expanded height.
            if (StringUtils.isEmpty(category.name)) {
                holder.containerLayout.setVisibility(View.GONE);
                layoutParams.height = expandedHeight;
            }
            holder.gridView.setLayoutParams(layoutParams);
            final FilterGridAdapter gridAdapter = new FilterGridAdapter(context, category.contents);
            holder.gridView.setAdapter(gridAdapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!category.contents.get(position).isItemChecked) {
                        ((MenuFoodFilterActivity) context).addTextViewInScroll(category.contents.get(position));
                        category.contents.get(position).isItemChecked = true;
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        ((MenuFoodFilterActivity) context).removeRightItem(category.contents.get(position).name);
                    }
                }
            });
        }

        return vi;
    }

    private class MenuFoodHolder {
        public TextView titleView;
        public TextView countView;
        public GridView gridView;
        public LinearLayout containerLayout;
    }

    /**
     * Draws one cell per entry, coloured by its `isItemChecked` flag. Each call inflates a new
     * cell.
     */
    public class FilterGridAdapter extends BaseAdapter {
        ArrayList<MenuFoodRightBean.ObjsBean> items;
        private Context context;

        public FilterGridAdapter(Context context, ArrayList<MenuFoodRightBean.ObjsBean> items) {
            super();
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final GridItemHolder holder = new GridItemHolder();
            View vi = LayoutInflater.from(context).inflate(R.layout.adapter_menufood_filter_right_gv, viewGroup, false);
            holder.nameView = (TextView) vi.findViewById(R.id.tv_dish_name);
            MenuFoodRightBean.ObjsBean category = items.get(i);
            //设置选择
            if (category.isItemChecked) {
                // Checked cells get a red outline and red text; unchecked cells get a grey outline
                // and grey text.
                holder.nameView.setBackgroundResource(R.drawable.rectangle_ff0033_3r_1_line);
                holder.nameView.setTextColor(Color.parseColor("#ff0033"));
            } else {
                holder.nameView.setBackgroundResource(R.drawable.rectangle_666_2px_line);
                holder.nameView.setTextColor(Color.parseColor("#666666"));
            }
            holder.nameView.setText(category.name);
            return vi;
        }

        private class GridItemHolder {
            public TextView nameView;
        }
    }
}
