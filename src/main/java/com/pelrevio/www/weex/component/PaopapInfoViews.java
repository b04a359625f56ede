/*
 * Wraps one inflated layout holding an icon, a title and a subtitle, and exposes setters that fill
 * each part: the icon is loaded from a URL through GlideUtils, and an empty title or subtitle
 * hides its text view.
 */
package com.pelrevio.www.weex.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;

public class PaopapInfoViews extends FrameLayout {
	private ImageView mIvPaopaoIcon;
	private TextView mTvPaopaoTitle;
	private TextView mTvPaopaoSubTitle;

	public PaopapInfoViews(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflated with no parent and then added here, so the layout's root becomes a child of
		// this FrameLayout.
		View view = inflate(getContext(), R.layout.layout_paopao_views, null);
		mIvPaopaoIcon = view.findViewById(R.id.iv_paopao_icon);
		mTvPaopaoTitle = view.findViewById(R.id.tv_paopao_title);
		mTvPaopaoSubTitle = view.findViewById(R.id.tv_paopao_subTitle);
		this.addView(view);
	}

	public void setIcon(String url) {
		if (url == null) {
			return;
		}
		if (mIvPaopaoIcon != null) {
			GlideUtils.load(getContext(), mIvPaopaoIcon, url);
		}
	}

	public void setImgVisibility(int visibility) {
		if (mIvPaopaoIcon != null) {
			mIvPaopaoIcon.setVisibility(visibility);
		}
	}

	/**
	 * An empty title sets the view GONE, while a non-empty one only sets the text and leaves
	 * visibility as it was.
	 */
	public void setTitle(String title) {
		if (mTvPaopaoTitle != null) {
			if (StringUtils.isEmpty(title)) {
				mTvPaopaoTitle.setVisibility(GONE);
			} else {
				title = title == null ? "" : title;
				mTvPaopaoTitle.setText(title);
			}
		}
	}

	public void setSubTitle(String subTitle) {
		if (mTvPaopaoSubTitle != null) {
			if (StringUtils.isEmpty(subTitle)) {
				mTvPaopaoSubTitle.setVisibility(GONE);
			} else {
				subTitle = subTitle == null ? "" : subTitle;
				mTvPaopaoSubTitle.setText(subTitle);
			}
		}
	}
}
