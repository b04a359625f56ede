/*
 * Shows the store's story as a vertical list of images, one per URL in imageUrls. setList copies
 * URLs into that list and, once the view exists, tells the adapter; each row is a plain ImageView
 * filled by GlideUtils.
 */
package com.pelrevio.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.BaseViewHolder2;
import com.pelrevio.www.adapter.ViewHolderListAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 有品店铺,故事
 */
public class YouPinGuShiFragment extends BasicFragment {

    private ListView listView;
    /**
     * The adapter created for this fragment's view; it is the one setList notifies.
     */
    private ViewHolderListAdapter adapter;
    /**
     * Owned by the fragment and handed to the adapter, so setList changes it in place rather than
     * replacing it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.frag_youpindianpu2, container, false);
        listView.setDividerHeight(-1);
        adapter = new ViewHolderListAdapter<String, BaseViewHolder2>(getActivity(), imageUrls) {

            @Override
            public BaseViewHolder2 createViewHolder(int i, ViewGroup view) {
                ImageView imageView = new ImageView(activity);
                // Adjusting bounds with a match-parent width lets each picture fill the row width
                // at its own aspect ratio, capped at the screen size.
                imageView.setAdjustViewBounds(true);
                imageView.setMaxWidth(MyApp.getSingleInstance().screenWidth);
                imageView.setMaxHeight(MyApp.getSingleInstance().screenHeight);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                return new BaseViewHolder2(imageView);
            }

            @Override
            public void bindViewHolder(BaseViewHolder2 baseViewHolder2, int i, String s) {
                // Each bind loads the URL at position i into the row's ImageView.
                GlideUtils.LoadGlideBitmap(activity, s, ((ImageView) baseViewHolder2.itemView));
            }
        };
        listView.setAdapter(adapter);
        return listView;
    }

    public void setList(List<String> list) {
        imageUrls.clear();
        imageUrls.addAll(list);
        // adapter is null before onCreateView; URLs set earlier appear when the adapter is built
        // on the same list.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
