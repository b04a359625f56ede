package app.photo.adapter;

import android.content.Context;

/**
 * Grid of the phone's photos with a check mark each: a tap selects or clears a photo, with no
 * limit on how many.
 */
public class SelectPhotoCheckAdapter extends SelectPhotoAdapter {

	/** Told when a photo is selected (true) or cleared (false). */
	public interface OnCheckSelectListener extends OnPhotoSelectListener {
	}

	public SelectPhotoCheckAdapter(Context context) {
		super(context);
		setMaxPhoto(Integer.MAX_VALUE);
	}
}
