/*
 * Shows the device's photos in a grid, lets the user tick them and returns the ticked items to the
 * calling screen. initView builds the views and adapter and starts an AsyncTask that gathers
 * non-GIF images from AlbumHelper off the main thread, then adds them newest first and refreshes
 * the grid. setListener uses those views and that adapter, so it must run after initView. The
 * adapter's selection callback keeps selectedImages in step, and OK sends that list back with
 * result code 100.
 */
package com.pelrevio.www.photoselector.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.photo.adapter.SelectPhotoAdapter;

import com.pelrevio.www.R;
import com.pelrevio.www.photoselector.utils.AlbumHelper;
import com.pelrevio.www.photoselector.utils.ImageBucket;
import com.pelrevio.www.photoselector.utils.ImageItem;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 相册选择图片
 */
public class ChosePhoto extends BasicActivity {

	/** 返回按钮 **/
	private TextView imageBackButton;
	/** 照片区域 **/
	private GridView gridPhoto;
	/** 完成 **/
	private TextView okButton;
	/** 取消 **/
	private TextView cancelButton;

	/**
	 * allImages backs the adapter, so the positions it reports index into this list;
	 * selectedImages keeps picks in the order they were tapped.
	 */
	private ArrayList<ImageItem> allImages, selectedImages;

	/*******************************************
	 * 适配器
	 ******************************************/
	private SelectPhotoAdapter photoAdapter;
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
		photoAdapter = new SelectPhotoAdapter(this);
		photoAdapter.setList(allImages);
		// The limit arrives as a string extra; a blank value keeps the adapter's default, and
		// non-numeric text makes parseInt throw.
		String maxPhoto = getIntentString("maxPhoto");
		if (!StringUtils.isBlank(maxPhoto)) {
			photoAdapter.setMaxPhoto(Integer.parseInt(maxPhoto));
		}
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
		photoAdapter.setPhotoListener(new SelectPhotoAdapter.OnPhotoSelectListener() {

			@Override
			public void selectOk(int position, boolean selectBoolean) {
				// Ticking appends the item and unticking removes it; the grid is redrawn either
				// way so the adapter can show the new state.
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
				// No setResult is called, so the caller receives the default cancelled result and
				// no list.
				selectedImages.clear();
				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The list goes through the Serializable overload of putExtra, so its items are
				// serialized into the Intent; 100 is the code the caller checks.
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
				allImages.addAll(loadedImages);
				// Sorts newest first: comparing rhs to lhs reverses the natural order, so items
				// with createTime 100 and 200 end up as 200, 100.
				Collections.sort(allImages, new Comparator<ImageItem>() {

					@Override
					public int compare(ImageItem lhs, ImageItem rhs) {
						return new Double(rhs.createTime).compareTo(new Double(lhs.createTime));
					}
				});
				photoAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Created before the background work begins and dismissed in onPostExecute if it
				// is showing by then.
				loadingDialog = CommonUtils.getLoading(ChosePhoto.this);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				AlbumHelper helper = new AlbumHelper(ChosePhoto.this);
				// allImages都是ImageItem
				List<ImageBucket> imagesBucketList = helper.getImagesBucketList(false);
				for (int i = 0; i < imagesBucketList.size(); i++) {
					List<ImageItem> imageList = imagesBucketList.get(i).imageList;
					for (int j = 0; j < imageList.size(); j++) {
						String imagePath = imageList.get(j).imagePath;
						// Skips null paths and paths ending in .gif or .GIF; a mixed-case ending
						// such as .Gif is kept.
						if (imagePath != null && !imagePath.endsWith(".gif") && !imagePath.endsWith(".GIF")) {
							// This fills a separate list from a background thread. It is copied into
							// the adapter's list and the grid refreshed only in onPostExecute.
							loadedImages.add(imageList.get(j));
						}
					}
				}
				return null;
			}
		}.execute();
	}

}
