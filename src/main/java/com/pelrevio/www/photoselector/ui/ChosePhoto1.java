/*
 * Shows every image AlbumHelper reports in a grid, loaded off the main thread by an AsyncTask and
 * listed in the order returned, with no limit, sorting or file-type filter. The check adapter's
 * callback keeps selectedImages in step. Both OK and cancel finish with result code 100 and a
 * selectList extra, and cancel's list is empty. setListener uses the views and adapter created in
 * initView, so it must run after it.
 */
package com.pelrevio.www.photoselector.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.photo.adapter.SelectPhotoCheckAdapter;

import com.pelrevio.www.R;
import com.pelrevio.www.photoselector.utils.AlbumHelper;
import com.pelrevio.www.photoselector.utils.ImageBucket;
import com.pelrevio.www.photoselector.utils.ImageItem;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChosePhoto1 extends BasicActivity {

	private TextView imageBackButton;
	private GridView gridPhoto;
	private TextView okButton;
	private TextView cancelButton;

	/**
	 * Adapter positions index into allImages; selectedImages keeps picks in the order they were
	 * tapped.
	 */
	private ArrayList<ImageItem> allImages, selectedImages;
	private SelectPhotoCheckAdapter photoAdapter;
	private Dialog loadingDialog;

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_photo);
		imageBackButton = (TextView) findViewById(R.id.image_back);
		((TextView) findViewById(R.id.tv_title)).setText("选择照片");

		gridPhoto = (GridView) findViewById(R.id.grid_photo);
		okButton = (TextView) findViewById(R.id.tv_ok);
		cancelButton = (TextView) findViewById(R.id.tv_cancle);

		allImages = new ArrayList<>();
		selectedImages = new ArrayList<>();
		photoAdapter = new SelectPhotoCheckAdapter(this);
		photoAdapter.setList(allImages);
		gridPhoto.setAdapter(photoAdapter);

		loadImages();
	}

	@Override
	public void fillData() {
	}

	@Override
	public void setListener() {
		imageBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		photoAdapter.setPhotoListener(new SelectPhotoCheckAdapter.OnCheckSelectListener() {

			@Override
			public void selectOk(int position, boolean selectBoolean) {
				// Ticking appends the item and unticking removes it; notifyDataSetChanged then
				// redraws the grid.
				ImageItem imageItem = allImages.get(position);
				if (selectBoolean) {
					selectedImages.add(imageItem);
				} else {
					selectedImages.remove(imageItem);
				}
				photoAdapter.notifyDataSetChanged();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel also answers with code 100, so the caller can tell it apart from OK only
				// by the empty list.
				selectedImages.clear();
				Intent intent = new Intent();
				intent.putExtra("selectList", selectedImages);
				setResult(100, intent);
				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("selectList", selectedImages);
				setResult(100, intent);
				finish();
			}
		});
	}

	/***
	 * 加载图片
	 */
	private void loadImages() {
		final ArrayList<ImageItem> loadedImages = new ArrayList<>();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Items keep AlbumHelper's order, bucket after bucket, with no sorting.
				allImages.addAll(loadedImages);
				photoAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Dismissed in onPostExecute only if it is showing by then.
				loadingDialog = CommonUtils.getLoading(ChosePhoto1.this);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				AlbumHelper helper = new AlbumHelper(ChosePhoto1.this);
				List<ImageBucket> imagesBucketList = helper.getImagesBucketList(false);
				for (int i = 0; i < imagesBucketList.size(); i++) {
					// Every image in every bucket is added, GIFs included. This runs off the main
					// thread into a separate list that is handed to the adapter's list on the main thread.
					loadedImages.addAll(imagesBucketList.get(i).imageList);
				}
				return null;
			}
		}.execute();
	}
}
