/*
 * A LinearLayout that covers a page with a loading, error or empty state and hides itself once
 * content is ready. The constructors inflate one child layout and keep handles to its image,
 * message text, error row and progress row, with the error row hidden at first. setErrorType shows
 * the view and picks a state from an integer code. setErrorText only stores a message, which codes
 * 3 and 7 read later, so it must be called before setErrorType to take effect. dismiss, or code 4,
 * hides the whole view.
 */
package com.pelrevio.www.view.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;

public class EmptyLayout extends LinearLayout{

	public ImageView errorImage;
	private TextView errorText;
	private LinearLayout errorLayout;
	private LinearLayout progressLayout;
	/**
	 * Set only by setErrorText; a null or blank value makes codes 3 and 7 fall back to the
	 * built-in placeholder text.
	 */
	private String errorMessage;
	private final Context context;


	public EmptyLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// A null parent means the inflated root gets no layout params from this view; addView at
		// the end then attaches it as the only child.
		View contentView = View.inflate(context,R.layout.view_error_layout,
				null);
		errorImage = (ImageView) contentView.findViewById(R.id.image_error);
		errorText = (TextView) contentView.findViewById(R.id.tv_error);
		errorLayout = (LinearLayout) contentView.findViewById(R.id.line_error);
		progressLayout = (LinearLayout) contentView
				.findViewById(R.id.line_progress);
		this.setBackgroundColor(Color.WHITE);
		// Until setErrorType runs, only the rest of the inflated layout is visible, never the
		// error row.
		errorLayout.setVisibility(View.GONE);
		addView(contentView);
	}


	private void updateErrorText() {
		if (StringUtils.isBlank(errorMessage))
			this.errorText.setText("木有东西哦");
		else
			errorText.setText(errorMessage);
	}

	private void updateErrorImage() {
		if (StringUtils.isBlank(errorMessage)){
			errorImage.setImageResource(R.drawable.home_no);
		}else{
			errorImage.setImageResource(R.drawable.home_no);
		}
	}
  
	public void dismiss() {
		setVisibility(GONE);
	}
	



	public void setErrorText(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Code 1 shows a load failure, 2 loading with progress, 3 the stored message, 4 hides
	 * everything, 5 a tap-to-reload text, and 7 the stored message with the image and restyled
	 * text; any other value just shows the error row and leaves progress as it was.
	 */
	public void setErrorType(int i) {
		setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.VISIBLE);
		switch (i) {
		case 1:
			progressLayout.setVisibility(View.GONE);
			// A true result means the network is up, so the failure is reported as a load error
			// rather than a network error.
			if (CommonUtils.isNetWork())
				errorText.setText(R.string.error_view_load_error_click_to_refresh);
			else
				errorText.setText(R.string.error_view_network_error_click_to_refresh);
			break;
		case 2:
			progressLayout.setVisibility(View.VISIBLE);
			errorText.setText(R.string.loading_data);
			break;
		case 3:
			progressLayout.setVisibility(View.GONE);
			updateErrorText();
			break;
		case 4:
			// Overrides the VISIBLE set at the top of the method, so code 4 ends with the whole
			// view gone.
			setVisibility(View.GONE);
			break;
		//加载出错,点击重新加载
		case 5:
			progressLayout.setVisibility(View.GONE);
			errorText.setText("点击重新加载");
			break;
		case 7:
			//显示图标和提示语
			progressLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setVisibility(View.VISIBLE);
			// The one-argument setTextSize uses sp; this size and color stay for later codes
			// because nothing resets them.
			errorText.setTextSize(15);
			errorText.setTextColor(Color.parseColor("#666666"));
			updateErrorText();
			updateErrorImage();
		default:
			break;
		}

	}

	public void setPic(int res) {
	};


}
