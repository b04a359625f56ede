/*
 * Defines an abstract, list-like source of bitmaps addressed by position. Subclasses supply the
 * count and the image, and by default every position shares one view type. Change notifications go
 * through one DataSetObservable to each registered observer.
 */
package com.pelrevio.www.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;

public abstract class BaseImageAdapter {
	private final DataSetObservable observers = new DataSetObservable();

	public abstract int getCount();
	public abstract Bitmap getImage(int position);

	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return  1;
	}
	
	public void notifyDataSetChanged() {
		observers.notifyChanged();
	}

	public void notifyDataSetInvalidated() {
		observers.notifyInvalidated();
	}

	/**
	 * DataSetObservable throws when the observer is null or already registered, and unregistering
	 * one that was never registered throws as well.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
