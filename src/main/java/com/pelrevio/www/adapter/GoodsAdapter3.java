/*
 * Lays out one category group's SPU items as equal-width name cells and handles a tap by recording
 * the chosen SPU and navigating. The selected SPU is stored in categoryFragment, reached through
 * the hosting BasicActivity's app.mainActivity, so the context must be a BasicActivity whose app
 * has that main activity. A tap first calls the OnBuyListener and then stores the selection. From
 * MainActivity it then starts NewFoodActivity with the group's list; from NewFoodActivity it
 * updates that screen in place and closes the popup.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.NewFoodActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.CategoryPopup2;

import java.util.ArrayList;

public class GoodsAdapter3 extends RecyclerView.Adapter<GoodsAdapter3.GoodsViewHolder> {

    private Context context;
    private ArrayList<CaiShi2RightBean.ObjsBean.SpuListBean> goodsList;
    private String className;

    private CategoryPopup2 dialog;

    public GoodsAdapter3(Context context, ArrayList<CaiShi2RightBean.ObjsBean.SpuListBean> goodsList, String className, CategoryPopup2 dialog) {
        this.context = context;
        this.goodsList = goodsList;
        this.className = className;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * The listener must be set before a cell can be tapped, because the click handler calls it
     * directly.
     */
    public void setOnBuyListener(OnBuyListener listener) {
        this.listener = listener;
    }

    //分类选择器监听
    public interface OnBuyListener {
        void notiData();
    }

    private OnBuyListener listener;

    //重置宽度
    private void adjustItemWidth(TextView view) {
        // The cast requires the cell's layout parameters to be LinearLayout.LayoutParams, so the
        // cell must sit inside a LinearLayout in item_category_type.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int padding = CommonUtils.dip2px(40);
        int width = (dialog.getWidth() - padding) / 4;
        params.width = width;
        view.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, final int position) {
        holder.nameView.setText(goodsList.get(position).goodSpuName);
        // A cell gets the red highlight when its goodSpuId equals the goodSpuId of the selection
        // stored in the category fragment.
        if (((BasicActivity) context).app.mainActivity.categoryFragment.selectedSpu != null
                && ((BasicActivity) context).app.mainActivity.categoryFragment.selectedSpu.goodSpuId
                .equals(goodsList.get(position).goodSpuId)) {
            holder.nameView.setBackgroundResource(R.drawable.shape_category_red);
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (Activity) context;
                // The listener is notified before the new selection is stored in the category
                // fragment.
                listener.notiData();
                ((BasicActivity) activity).app.mainActivity.categoryFragment.selectedSpu = goodsList.get(position);
                // What happens next depends on the host activity. MainActivity opens
                // NewFoodActivity with the whole list, the chosen id, the name as query text, the
                // fragment's selectedPosition and the group name. NewFoodActivity gets the id
                // twice, an empty string, the group name and the list, and then the popup is
                // closed. Any other host only records the selection.
                if (activity instanceof MainActivity) {
                    context.startActivity(new Intent(context, NewFoodActivity.class)
                            .putExtra("spuList", goodsList)
                            .putExtra("spuId", goodsList.get(position).goodSpuId)
                            .putExtra("queryText", goodsList.get(position).goodSpuName)
                            .putExtra("position", ((MainActivity) context).categoryFragment.selectedPosition)
                            .putExtra("secondGoodClassName", className));
                } else if (activity instanceof NewFoodActivity) {
                    ((NewFoodActivity) activity).setOnGridItemClick(goodsList.get(position).goodSpuId,
                            goodsList.get(position).goodSpuId, "", className, goodsList);
                    dialog.dismiss();
                }

            }
        });

        // The width is recomputed on every bind from the popup's current width.
        adjustItemWidth(holder.nameView);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_type, parent, false);
        return new GoodsViewHolder(view);
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.cb_category_type);
        }
    }

}
