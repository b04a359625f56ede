package app.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelrevio.www.photoselector.utils.ImageItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Grid of the phone's photos with a check mark each: a tap selects or clears a photo, with no
 * limit on how many.
 */
public class SelectPhotoCheckAdapter extends BaseAdapter {

	/** Told when a photo is selected (true) or cleared (false). */
	public interface OnCheckSelectListener {
		void selectOk(int position, boolean selectBoolean);
	}

	private final Context context;
	private ArrayList<ImageItem> list = new ArrayList<ImageItem>();
	private final Set<Integer> selected = new HashSet<Integer>();
	private OnCheckSelectListener photoListener;

	public SelectPhotoCheckAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<ImageItem> list) {
		this.list = list;
	}

	public void setPhotoListener(OnCheckSelectListener photoListener) {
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
		SelectPhotoAdapter.PhotoCell cell = convertView instanceof SelectPhotoAdapter.PhotoCell
				? (SelectPhotoAdapter.PhotoCell) convertView : new SelectPhotoAdapter.PhotoCell(context);
		cell.show(list.get(position).imagePath, selected.contains(position));
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected.remove(position)) {
					notifyListener(position, false);
				} else {
					selected.add(position);
					notifyListener(position, true);
				}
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
}
