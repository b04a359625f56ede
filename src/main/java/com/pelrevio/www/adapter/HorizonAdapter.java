/*
 * Builds rows for a horizontal list of drawable resource ids, each showing its image and the fixed
 * label "some info ". The class has adapter-style methods but declares no supertype, so a caller
 * has to invoke getCount and getView itself.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.Logger;

import java.util.List;

public class HorizonAdapter {

	private List<Integer> data;
	private LayoutInflater inflater;

	public HorizonAdapter(Context context, List<Integer> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the resource id at the position, boxed as an Integer.
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HorizonViewHolder holder = null;
		// A new row is inflated against parent without being attached, and its views are cached in
		// the tag for reuse.
		if (convertView == null) {
			holder = new HorizonViewHolder();
			convertView = inflater.inflate(R.layout.horizonslide_item, parent,
					false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_name);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_image_name);
			convertView.setTag(holder);
		} else {
			holder = (HorizonViewHolder) convertView.getTag();
		}

		Logger.i("HorizonAdapter","POSITION:"+position);
        
		
		// Each list entry is used as a drawable resource id.
		holder.image.setImageResource(data.get(position));
		holder.name.setText("some info ");
		
		return convertView;
	}

	private class HorizonViewHolder {
		ImageView image;
		TextView name;
	}

}
