/*
 * Supplies the new-user guide pages, one for each of the five drawables in pictures, with
 * GuideTimeView shown only on the fourth page. The item count comes from the pictures array alone.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.view.GuideTimeView;

import java.util.List;

/**
 * 功能描述:新手引导
 **/
public class GuideImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * Order here is page order; getItemCount and onBindViewHolder index straight into this array.
     */
    public int[] pictures = {R.drawable.picture_one, R.drawable.picture_two,
            R.drawable.picture_three, R.drawable.picture_four, R.drawable.picture_five};

    public GuideImageAdapter(Context context, List typeLists) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_image, parent, false);
        return new GuideImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GuideImageHolder) {
            GuideImageHolder guideImageHolder = (GuideImageHolder) holder;

            // Position 3 is the fourth page. Every other page hides the view, which also clears it
            // on recycled holders.
            if (position == 3) {
                guideImageHolder.timeView.setVisibility(View.VISIBLE);
            } else {
                guideImageHolder.timeView.setVisibility(View.GONE);
            }

            // Uses position directly as the index, which stays in range because getItemCount
            // returns pictures.length.
            guideImageHolder.image.setImageDrawable(ContextCompat.getDrawable(context, pictures[position]));
        }
    }

    @Override
    public int getItemCount() {
        return pictures.length;
    }

    public class GuideImageHolder extends RecyclerView.ViewHolder {
        private GuideTimeView timeView;
        private ImageView image;

        public GuideImageHolder(View view) {
            super(view);
            RelativeLayout rl_my = (RelativeLayout) view.findViewById(R.id.ll_my);
            image = (ImageView) view.findViewById(R.id.iv_content);
            timeView = (GuideTimeView) view.findViewById(R.id.gtv_myview);
        }
    }

}
