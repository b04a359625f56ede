/*
 * Backs a grid of photos in which each cell is a PhotoCell built in code. The selection is kept as
 * a set of list positions. A tap toggles its position, checks the limit against the static
 * selectedCount plus the positions already chosen, tells the listener, and redraws the grid so the
 * check marks follow. The page sets the list, the limit and the listener before showing the grid.
 */
package app.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrevio.www.photoselector.utils.ImageItem;
import com.pelrevio.www.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Grid of the phone's photos for choosing several: a tap selects or clears a photo, up to
 * maxPhoto in all together with the selectedCount photos chosen before the picker opened.
 */
public class SelectPhotoAdapter extends BaseAdapter {

	/** Photos already chosen before the picker opened; set by the page that opens it. */
	public static int selectedCount = 0;

	/** Told when a photo is selected (true) or cleared (false). */
	public interface OnPhotoSelectListener {
		void selectOk(int position, boolean selectBoolean);
	}

	private final Context context;
	/**
	 * Holds positions in the current list, and the listener is told positions as well.
	 */
	private final Set<Integer> selected = new HashSet<Integer>();
	private ArrayList<ImageItem> list = new ArrayList<ImageItem>();
	/**
	 * Six photos by default, counting those chosen earlier.
	 */
	private int maxPhoto = 6;
	private OnPhotoSelectListener photoListener;

	public SelectPhotoAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<ImageItem> list) {
		this.list = list;
	}

	public void setMaxPhoto(int maxPhoto) {
		this.maxPhoto = maxPhoto;
	}

	public void setPhotoListener(OnPhotoSelectListener photoListener) {
		this.photoListener = photoListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell only when it is a PhotoCell; otherwise it makes a new one.
		PhotoCell cell = convertView instanceof PhotoCell ? (PhotoCell) convertView : new PhotoCell(context);
		cell.show(list.get(position).imagePath, selected.contains(position));
		// The click listener is replaced on every bind, so a recycled cell acts on its current
		// position.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a chosen photo always clears it, even when the limit has been reached.
				if (selected.remove(position)) {
					notifyListener(position, false);
				} else if (selectedCount + selected.size() >= maxPhoto) {
					CommonUtils.Toast("最多只能选择" + maxPhoto + "张照片");
				} else {
					selected.add(position);
					notifyListener(position, true);
				}
				// Redraws every cell so that the check marks match the set.
				notifyDataSetChanged();
			}
		});
		return cell;
	}

	private void notifyListener(int position, boolean select) {
		if (photoListener != null) {
			photoListener.selectOk(position, select);
		}
	}

	/** A square photo with a check mark in its corner. */
	static class PhotoCell extends FrameLayout {
		private final ImageView photo;
		private final ImageView check;

		PhotoCell(Context context) {
			super(context);
			// A quarter of the screen width, so four cells fit across, e.g. 1080 px gives 270 px
			// squares.
			int size = context.getResources().getDisplayMetrics().widthPixels / 4;
			setLayoutParams(new AbsListView.LayoutParams(size, size));
			photo = new ImageView(context);
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			check = new ImageView(context);
			addView(check, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
		}

		void show(String path, boolean checked) {
			// A null path leaves the image the cell showed before, and only the check mark is
			// updated.
			if (path != null) {
				Glide.with(getContext()).load(new File(path)).centerCrop().into(photo);
			}
			check.setImageResource(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		}
	}
}
