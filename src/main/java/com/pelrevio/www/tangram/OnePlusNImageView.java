/*
 * Shows one image for a Tangram cell, sized by the width-to-height ratio carried in the cell's
 * "data" JSON string. On each bind, postBindView asks isDataChanged whether that string differs
 * from the one seen last, and parses it into an ImageBean only when it does. The cached string
 * mResonse and the parsed data field both persist across binds, so an identical rebind reuses the
 * earlier bean. It then computes the ratio, hands it to RatioImageView and picks a loader by the
 * URL's extension.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.util.ImageUtils;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.utils.GlideUtils;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.math.BigDecimal;

public class OnePlusNImageView extends RatioImageView implements ITangramViewLifeCycle {
	public OnePlusNImageView(Context context) {
		super(context);
		// FIT_XY stretches the bitmap to the view's bounds, which the ratio set in postBindView
		// determines; each constructor repeats this.
		setScaleType(ScaleType.FIT_XY);
	}

	public OnePlusNImageView(Context context, AttributeSet attr) {
		super(context, attr);
		setScaleType(ScaleType.FIT_XY);
	}

	public OnePlusNImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	public void cellInited(BaseCell cell) {
		// The cell itself becomes the click listener, so taps are handled by the cell.
		this.setOnClickListener(cell);
	}

	/**
	 * Last parsed bean, kept between binds so unchanged input skips parsing.
	 */
	private ImageBean data;

	/**
	 * Raw JSON from the previous bind, compared and replaced by isDataChanged.
	 */
	private String mResonse;

	/**
	 * 判定数据是否发生变化，优化用的。
	 */
	public boolean isDataChanged(String resonse) {
		// The first call stores the string and reports a change; the length check is a cheap early
		// exit before the full equals. For example, "abc" then "abd" has equal lengths, equals
		// fails, so it stores "abd" and returns true.
		if (mResonse == null) {
			mResonse = resonse;
			return true;
		} else if (mResonse.length() != resonse.length()) {
			mResonse = resonse;
			return true;
		} else if (!mResonse.equals(resonse)) {
			mResonse = resonse;
			return true;
		}
		return false;
	}

	@Override
	public void postBindView(BaseCell cell) {
		// 1.1读取布局参数，
		String response = cell.optStringParam("data");
		// 2步骤一，判断数据是否发生变化，
		if (isDataChanged(response)) {
			// Only a changed string is parsed; otherwise data still holds the bean from an earlier
			// bind.
			data = JSON.parseObject(response, ImageBean.class);
		}
		String imgHeight = data.getImgHeight();
		String imgWidth = data.getImgWidth();

		BigDecimal big1 = new BigDecimal(imgHeight);
		BigDecimal big2 = new BigDecimal(imgWidth);
		// Ratio is width divided by height to two decimals, half-up: width "750" and height "300"
		// give 2.50. Both strings must be numeric for the BigDecimal constructors, and the height
		// must be non-zero for divide.
		float ratio = big2.divide(big1, 2, BigDecimal.ROUND_HALF_UP).floatValue();
		Log.i("imageradio", big1 + "-" + big2 + "-" + ratio);
		setRatio(ratio, 2);
		// URLs ending in ".gif" go through GlideUtils; every other URL, including null, goes to
		// Tangram's ImageUtils.
		if (data.getImgUrl() != null && data.getImgUrl().endsWith(".gif")) {
			GlideUtils.loadGifOrPicToImageVIew(this.getContext(), data.getImgUrl(), this);
		} else {
			ImageUtils.doLoadImageUrl(this, data.getImgUrl());

		}

	}

	@Override
	public void postUnBindView(BaseCell cell) {

	}

	/**
	 * Target type for fastjson parsing; every field is a string filled through its setter.
	 */
	public static class ImageBean {
		private String addTime;
		private String deleteStatus;
		private String id;
		private String imgHeight;
		private String imgPosNo;
		private String imgUrl;
		private String imgWidth;
		private String layoutId;
		private String layoutName;
		private String layoutType;
		private String linkedDataId;
		private String linkedDataName;
		private String linkedDataType;

		public String getAddTime() {
			return addTime;
		}

		public String getDeleteStatus() {
			return deleteStatus;
		}

		public String getId() {
			return id;
		}

		public String getImgHeight() {
			return imgHeight;
		}

		public String getImgPosNo() {
			return imgPosNo;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getImgWidth() {
			return imgWidth;
		}

		public String getLayoutId() {
			return layoutId;
		}

		public String getLayoutName() {
			return layoutName;
		}

		public String getLayoutType() {
			return layoutType;
		}

		public String getLinkedDataId() {
			return linkedDataId;
		}

		public String getLinkedDataName() {
			return linkedDataName;
		}

		public String getLinkedDataType() {
			return linkedDataType;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public void setDeleteStatus(String deleteStatus) {
			this.deleteStatus = deleteStatus;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImgHeight(String imgHeight) {
			this.imgHeight = imgHeight;
		}

		public void setImgPosNo(String imgPosNo) {
			this.imgPosNo = imgPosNo;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setImgWidth(String imgWidth) {
			this.imgWidth = imgWidth;
		}

		public void setLayoutId(String layoutId) {
			this.layoutId = layoutId;
		}

		public void setLayoutName(String layoutName) {
			this.layoutName = layoutName;
		}

		public void setLayoutType(String layoutType) {
			this.layoutType = layoutType;
		}

		public void setLinkedDataId(String linkedDataId) {
			this.linkedDataId = linkedDataId;
		}

		public void setLinkedDataName(String linkedDataName) {
			this.linkedDataName = linkedDataName;
		}

		public void setLinkedDataType(String linkedDataType) {
			this.linkedDataType = linkedDataType;
		}
	}
}
