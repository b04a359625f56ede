/*
 * Renders a list of second-level goods categories, each row showing its class name above a grid of
 * SPU entries that is sized to show every row of cells at once. Each row's grid gets its own
 * nested adapter. That adapter highlights the SPU stored as selectedSpu on the main activity's
 * category fragment, but only when the host is NewFoodActivity. Tapping a grid cell records that
 * SPU as the selection and rebinds the list. It then either opens NewFoodActivity with the
 * category's SPU list and the market id (when hosted in MainActivity) or hands the choice to
 * NewFoodActivity directly. qualityMarketId is read at tap time, so setQualityMarketId should be
 * called before the user can tap.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.NewFoodActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;

public class CaiShiRightAdapter extends ViewHolderListAdapter<CaiShi2RightBean.ObjsBean, CaiShiRightAdapter.CategoryViewHolder> {

    public CaiShiRightAdapter(Activity activity, ArrayList<CaiShi2RightBean.ObjsBean> list) {
        super(activity, list);
    }

    @Override
    public void bindViewHolder(CategoryViewHolder holder, int position, final CaiShi2RightBean.ObjsBean bean) {
        holder.titleView.setText(bean.secondGoodClassName);
        // Sets isShowing when, inside NewFoodActivity, any SPU of this row has the selected SPU's
        // id; this method only ever sets the flag to true.
        for (int i = 0; i < bean.spuList.size(); i++) {
            if (activity instanceof NewFoodActivity
                    && ((BasicActivity) activity).app.mainActivity.categoryFragment.selectedSpu != null
                    && bean.spuList.get(i).goodSpuId.equals(((BasicActivity) activity).app.mainActivity.categoryFragment.selectedSpu.goodSpuId)) {//当进入新分类
                bean.isShowing = true;
            }
        }
        int gridViewHeight = CommonUtils.dip2px(93);//gridview的item的高度
        // Three cells per grid row: (n + 2) / 3 is the ceiling of n / 3, times 93 dp per row,
        // minus 5 dp. For 7 SPUs that is (9 / 3) * 93 - 5 = 274 dp; an empty spuList gives -5 dp
        // before conversion.
        int totalHeight = CommonUtils.dip2px((bean.spuList.size() + 2) / 3 * 93 - 5);//一个gridview的总高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridViewHeight);
        holder.clickLayout.setOnClickListener(null);
        // The 93 dp single-row height is replaced by the full total so every row of cells fits in
        // the grid.
        params.height = totalHeight;
        holder.gridView.setLayoutParams(params);
        // A fresh nested adapter is built on each bind, so the grid always shows this row's own
        // spuList.
        holder.gridView.setAdapter(new SpuGridAdapter(activity, bean.spuList));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BasicActivity) activity).app.mainActivity.categoryFragment.selectedSpu = bean.spuList.get(position);
                // Rebinding the outer rows rebuilds each nested grid adapter, which picks up the
                // newly selected SPU.
                notifyDataSetChanged();
                Log.e("===============", "qualityMarketId:" + qualityMarketId);
                // From MainActivity the tap opens NewFoodActivity with the whole SPU list, the
                // tapped SPU's id and name, the market id and the fragment's selected position.
                // Inside NewFoodActivity the screen is updated in place instead, with the SPU id
                // passed as both of the first two arguments.
                if (activity instanceof MainActivity) {
                    activity.startActivity(new Intent(activity, NewFoodActivity.class)
                            .putExtra("spuList", bean.spuList)
                            .putExtra("spuId", bean.spuList.get(position).goodSpuId)
                            .putExtra("queryText", bean.spuList.get(position).goodSpuName)
                            .putExtra("qualityMarketId", qualityMarketId)
                            .putExtra("position", ((MainActivity) activity).categoryFragment.selectedPosition)
                            .putExtra("secondGoodClassName", bean.secondGoodClassName));
                } else if (activity instanceof NewFoodActivity) {
                    ((NewFoodActivity) activity).setOnGridItemClick(bean.spuList.get(position).goodSpuId, bean.spuList.get(position).goodSpuId, qualityMarketId, bean.secondGoodClassName, bean.spuList);
                }
            }
        });
    }

    @Override
    public CategoryViewHolder createViewHolder(int position, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_caishi2right, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setListView(XListView lv) {

    }

    //gridView
    class SpuGridAdapter extends ViewHolderListAdapter<CaiShi2RightBean.ObjsBean.SpuListBean, SpuGridAdapter.SpuGridViewHolder> {
        private SpuGridAdapter(Activity activity, ArrayList<CaiShi2RightBean.ObjsBean.SpuListBean> list) {
            super(activity, list);
        }

        @Override
        public void bindViewHolder(SpuGridViewHolder holder, int position, CaiShi2RightBean.ObjsBean.SpuListBean bean) {
            GlideUtils.LoadGlideBitmap(activity, bean.goodSpuImageUrl, holder.imageView);
            // Grey is set before the check so every cell that is not the current selection shows
            // the default colour.
            holder.nameText.setTextColor(Color.parseColor("#666666"));
            // The red highlight needs a non-null selection whose id equals this cell's id and a
            // NewFoodActivity host; a null selection leaves every cell grey.
            if (((BasicActivity) activity).app.mainActivity.categoryFragment.selectedSpu != null &&
                    ((BasicActivity) activity).app.mainActivity.categoryFragment.selectedSpu.goodSpuId.equals(bean.goodSpuId)
                    && activity instanceof NewFoodActivity) {
                holder.nameText.setTextColor(Color.parseColor("#ff0033"));
            }
            holder.nameText.setText(bean.goodSpuName);
        }

        @Override
        public SpuGridViewHolder createViewHolder(int position, ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_caishi2right_gv, parent, false);
            return new SpuGridViewHolder(view);
        }

        class SpuGridViewHolder extends BaseViewHolder2 {
            private final ImageView imageView;
            private final TextView nameText;

            private SpuGridViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_caishi2rightgvada_iv);
                nameText = itemView.findViewById(R.id.tv_caishi2rightgvada_tv);
            }
        }
    }

    /**
     * Caches the row's title, SPU grid and the click layout whose listener is cleared on each
     * bind.
     */
    class CategoryViewHolder extends BaseViewHolder2 {
        private final TextView titleView;
        private final GridView gridView;
        private final RelativeLayout clickLayout;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_caishi2rightada_leitou);
            clickLayout = (RelativeLayout) itemView.findViewById(R.id.tl_shuliang);
            TextView tv_click = (TextView) itemView.findViewById(R.id.tv_caishi2rightada_leishu);
            gridView = (GridView) itemView.findViewById(R.id.gv_caishi2rightada_gv);
        }
    }

    /**
     * Market id that is forwarded with each grid tap and assigned through setQualityMarketId.
     */
    public String qualityMarketId = "";

    public void setQualityMarketId(String qualityMarketId) {
        this.qualityMarketId = qualityMarketId;
    }
}
