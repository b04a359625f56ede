/*
 * Backs a grid of up to six chosen photo paths, followed by an add cell while there is room.
 * Tapping the add cell runs CameraClickListener's permission request, which leads to
 * showSelectPopup. That popup either launches the camera via photo() or opens the ChosePhoto
 * gallery picker. Both report back to the activity through request codes offset from
 * requestCodeBase. getCount stores photoCount, which getView and the gallery branch then read, so
 * it reflects the list only after getCount has run.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.adapter.SelectPhotoAdapter;

import com.pelrevio.www.R;
import com.pelrevio.www.photoselector.ui.ChosePhoto;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.share.SelectPhotoPopup;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    Activity activity;
    private int requestCodeBase;
    private ArrayList<String> photoPaths;
    public File photoFile;
    int photoCount;

    public PhotoAdapter(Activity activity, ArrayList<String> photoPaths, int requestCodeBase) {
        this.activity = activity;
        this.photoPaths = photoPaths;
        this.requestCodeBase = requestCodeBase;
    }

    @Override
    public int getCount() {
        photoCount = photoPaths.size();
        // With fewer than six photos, one extra add cell is appended. For example, 3 paths give a
        // count of 4, with position 3 as the add cell, while 6 paths give a count of 6 and no add
        // cell.
        return photoCount < 6 ? photoCount + 1 : photoCount;
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 找控件
        View view = LayoutInflater.from(activity).inflate(R.layout.estimateview_adapter, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_estimateviewada_iv);
        LinearLayout ll_itemRoot = (LinearLayout) view.findViewById(R.id.ll_item_root);
        View imageView2 = view.findViewById(R.id.iv_estimateviewada_iv2);
        // This is the trailing add cell: the placeholder icon starts the permission flow and the
        // delete button is hidden.
        if (photoCount == position && photoCount < 6) {
            imageView.setImageResource(R.drawable.order_pian);
            imageView.setOnClickListener(new CameraClickListener(this, imageView));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView2.setVisibility(View.GONE);
        } else {
            GlideUtils.LoadGlideBitmap(activity, "file://" + photoPaths.get(position), imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this cell was built.
                    // notifyDataSetChanged rebuilds every cell, so the remaining delete buttons
                    // get fresh indexes.
                    photoPaths.remove(position);
                    notifyDataSetChanged();
                }
            });
            imageView2.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The camera result returns with requestCodeBase + 200. The activity must read the picture
     * from photoFile, which is replaced on every call.
     */
    public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = CommonUtils.newCameriaFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, requestCodeBase + 200);
    }

    final void showSelectPopup(final ImageView cameraView) {
        if (cameraView == null)
            return;
        // The popup is given a plain view with a translucent black background (alpha 0x70).
        View rootView = new View(activity);
        ColorDrawable colorDrawable = new ColorDrawable(0x70000000);
        rootView.setBackgroundDrawable(colorDrawable);
        SelectPhotoPopup photoPopup = new SelectPhotoPopup(activity, rootView);
        photoPopup.setListener(new SelectPhotoPopup.SelectPhotoListener() {
            @Override
            public void selectCameria() {
                photo();
            }

            @Override
            public void selectPhone() {
                // Tells the gallery adapter how many photos are already chosen. The picker's
                // result returns with requestCodeBase + 100.
                SelectPhotoAdapter.selectedCount = photoCount;
                activity.startActivityForResult(new Intent(activity, ChosePhoto.class).putExtra("maxPhoto", "6"), requestCodeBase + 100);
            }
        });
        // The cast requires the cell's root view to be a FrameLayout.
        photoPopup.show((FrameLayout) cameraView.getRootView());
    }


}
