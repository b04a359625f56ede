/*
 * Builds, in code and without a layout file, a horizontal picture strip above a three-button bar.
 * refreshData reads the media store on a worker thread and posts the result to the main thread,
 * where mImages and mSelected change. The adapter binds cells from mImages, and a tap toggles the
 * picture in or out of mSelected. The send button hands a copy of the selection to the
 * OnCameraClickListener and clears it, and updateSendView keeps the button's count, enabled state
 * and color in step with the selection.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.res.drawable.StringResources;

import cn.lorrolor.album.cameraselect.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The quick album strip of the input panel: the newest pictures of the device to pick and send,
 * with buttons for the full album and the camera.
 */
public class CameraSelectView extends LinearLayout {

    /**
     * What the user asks for in the strip.
     */
    public interface OnCameraClickListener {

        void onClickAlbum();

        void onClickCamera();

        /**
         * @param images the picked pictures, in the order they were picked
         */
        void onClickSendPhoto(List<Image> images);
    }

    /** how many of the newest pictures the strip shows */
    private static final int MAX_IMAGES = 50;

    /**
     * Pictures shown, newest first; refreshData replaces them only on the main thread.
     */
    private final List<Image> mImages = new ArrayList<>();
    /**
     * Pictures picked, in tap order. Membership relies on Image's equals, and after each refresh
     * only the entries still in mImages remain.
     */
    private final List<Image> mSelected = new ArrayList<>();
    /**
     * Posts worker results back to the UI thread, whatever thread calls refreshData.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ImageAdapter mAdapter = new ImageAdapter();
    private TextView mSendView;
    /**
     * May stay null, and every button checks it before calling it.
     */
    private OnCameraClickListener mListener;

    public CameraSelectView(Context context) {
        super(context);
        init(context);
    }

    public CameraSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the view is built the same way from code or from XML.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(mAdapter);
        // Height 0 with weight 1 lets the strip take whatever height is left after the 44 dp bar.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView album = barButton(context, StringResources.xn_function_album);
        TextView camera = barButton(context, StringResources.xn_function_camera);
        mSendView = barButton(context, StringResources.xn_custom_send);
        bar.addView(album, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        bar.addView(camera, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        bar.addView(mSendView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickAlbum();
                }
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickCamera();
                }
            }
        });
        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener or without picks, so an empty send never
                // reaches the listener; the button is also disabled in that case.
                if (mListener != null && !mSelected.isEmpty()) {
                    // The copy is taken before clearing, so the listener still gets the picks
                    // after mSelected is emptied, and the checks are redrawn before the listener
                    // runs.
                    List<Image> toSend = new ArrayList<>(mSelected);
                    mSelected.clear();
                    updateSendView();
                    mAdapter.notifyDataSetChanged();
                    mListener.onClickSendPhoto(toSend);
                }
            }
        });
        // Runs last because it needs mSendView; it starts the button disabled and gray, with no
        // count.
        updateSendView();
    }

    private TextView barButton(Context context, int text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText(text);
        return tv;
    }

    public void setCameraClickListener(OnCameraClickListener listener) {
        mListener = listener;
    }

    /**
     * Reloads the newest pictures of the device; the strip updates when they are read.
     */
    public void refreshData() {
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the query and the file checks touch storage;
                // the finished list is then handed over whole.
                final List<Image> images = queryImages(context, MAX_IMAGES);
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replacing the contents here, on the main thread, means the adapter never
                        // sees a half-filled list.
                        mImages.clear();
                        mImages.addAll(images);
                        // A picked picture that is gone from the device is dropped.
                        mSelected.retainAll(mImages);
                        updateSendView();
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, "camera-select").start();
    }

    /**
     * Redraws the strip from the pictures already read.
     */
    public void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The newest pictures of the device's media store, newest first.
     *
     * @param max at most this many
     */
    public static List<Image> queryImages(Context context, int max) {
        // Rows come sorted by DATE_ADDED, newest first. A row whose path is null or missing on
        // disk is skipped and does not count toward max. For example, with max 50 and 5 missing
        // files among the first 55 rows, the result is the 50 existing pictures of those 55.
        List<Image> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // cursor is null when the provider returns nothing, which ends the loop at once;
            // columns are read by their projection index, with 0 the path, 1 the name and 2 the
            // date.
            while (cursor != null && cursor.moveToNext() && images.size() < max) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                images.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
            }
        } catch (RuntimeException e) {
            // No storage permission or no media store: the strip stays empty.
        } finally {
            // Closed in finally, so the cursor is released after an exception as well as after a
            // normal end of the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    private void updateSendView() {
        String send = getResources().getString(StringResources.xn_custom_send);
        // With three picks the text is the send label followed by (3); with none it is the bare
        // label.
        mSendView.setText(mSelected.isEmpty() ? send : send + "(" + mSelected.size() + ")");
        mSendView.setEnabled(!mSelected.isEmpty());
        // Gray and disabled with no picks, and the fixed accent color otherwise.
        mSendView.setTextColor(mSelected.isEmpty() ? Color.GRAY : Color.parseColor("#4A90E2"));
    }

    private int dp(float value) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 120 dp at density 1.33 is
        // 159.6, plus 0.5 is 160.1, which gives 160.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            FrameLayout cell = new FrameLayout(context);
            // Each cell is a fixed 120 dp wide, fills the strip's height and has a 2 dp margin on
            // every side.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(dp(120), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(dp(2), dp(2), dp(2), dp(2));
            cell.setLayoutParams(lp);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            CheckBox check = new CheckBox(context);
            // Not clickable, so taps fall through to the cell's listener, which does the toggle;
            // the box only shows the state.
            check.setClickable(false);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return new ImageHolder(cell, image, check);
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            final Image image = mImages.get(position);
            // Set on every bind because a recycled cell still carries the previous picture's
            // check.
            holder.check.setChecked(mSelected.contains(image));
            try {
                // Loads through the application context, so the request is not tied to an
                // activity's lifecycle; a RuntimeException from the load clears the cell instead
                // of crashing.
                Glide.with(holder.image.getContext().getApplicationContext()).load(new File(image.path))
                        .centerCrop().into(holder.image);
            } catch (RuntimeException e) {
                holder.image.setImageDrawable(null);
            }
            // Set again on every bind, so the listener captures this position's picture and not
            // the one the recycled cell showed before.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the picture. Removing keeps the order of the others and adding
                    // appends, which gives the pick order the send listener receives; only this
                    // cell's check and the button are redrawn.
                    if (mSelected.contains(image)) {
                        mSelected.remove(image);
                    } else {
                        mSelected.add(image);
                    }
                    holder.check.setChecked(mSelected.contains(image));
                    updateSendView();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows mImages, so any change to mImages must be followed by
            // notifyDataSetChanged.
            return mImages.size();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ImageHolder(View itemView, ImageView image, CheckBox check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
