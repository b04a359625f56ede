/*
 * Shows the child types of one category group as tappable labels, highlighting the one whose class
 * id equals the shared selection's id. A tap stores the tapped id in the selection, calls the
 * listener set by setOnBuyListener, and then asks the popup's tab view to select the matching tab.
 * Each label's width is set by hand so that four fit across the popup.
 */
package com.pelrevio.www.view.marketcategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.SelectionBean;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;

public class CategoryTypeAdapter extends RecyclerView.Adapter<CategoryTypeAdapter.TypeViewHolder> {
    private Context context;
    private ArrayList<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> types;
    private OnTypeSelectedListener listener;
    private CategoryPopupWindow popupWindow;
    private SelectionBean selection;

    public CategoryTypeAdapter(Context context, ArrayList<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> types, String marketName, CategoryPopupWindow popupWindow, SelectionBean selection) {
        this.context=context;
        this.types=types;
        this.popupWindow = popupWindow;
        this.selection = selection;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setOnBuyListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    private void adjustItemWidth(TextView typeName) {
        LinearLayout.LayoutParams itemLp = (LinearLayout.LayoutParams) typeName.getLayoutParams();
        // Splits the popup width, less 40 dp, into four equal columns to match the four-column
        // grid. For example, a 1080 px popup at 3x density gives (1080 - 120) / 4 = 240 px. The
        // cast requires the label's parent in the item layout to be a LinearLayout.
        itemLp.width = (popupWindow.getWidth() - CommonUtils.dip2px(40))/ 4;
        typeName.setLayoutParams(itemLp);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder,final int position) {
        holder.nameView.setText(types.get(position).getClassName());
        // getSelectId must not be null, since equals is called on it.
        if(selection.getSelectId().equals(types.get(position).getClassId())){
            holder.nameView.setBackgroundResource(R.drawable.shape_category_red);
        }else{
            holder.nameView.setBackgroundResource(R.drawable.shape_category_grey);
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the listener runs, so the refresh it triggers already
                // sees the new selection; the tab is synced last.
                selection.setSelectId(types.get(position).getClassId());
                listener.notiData();

                popupWindow.getMarketCategoryTypeVIew().setTabPositionById(types.get(position).getClassId());
            }
        });
        adjustItemWidth(holder.nameView);
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_type, parent, false);
        return new TypeViewHolder(view);
    }

    public interface OnTypeSelectedListener {
        void notiData();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.cb_category_type);
        }
    }
}
