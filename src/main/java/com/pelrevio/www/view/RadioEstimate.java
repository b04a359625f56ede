/*
 * Offers a three-choice rating as radio buttons mapped to the scores 5, 4 and 2, and keeps the
 * current score in estimateLevel. initView inflates the group and binds its listener. The listener
 * records the score for the checked button and passes it to an optional OkListener.
 * setEstimateLevel goes the other way, snapping a score to a button.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.callback.OkListener;

import com.pelrevio.www.R;

public class RadioEstimate extends MyCustomView {
	private RadioButton levelOneButton;
	private RadioButton levelTwoButton;
	private RadioButton levelThreeButton;
	private RadioGroup estimateGroup;
	private OkListener<RadioEstimate, Integer> changeListener;

	public RadioEstimate(Context context) {
		super(context);
	}

	/**
	 * Starts at 5 before any button is checked. Only 5, 4 and 2 are ever stored afterwards.
	 */
	private int estimateLevel = 5;

	public int getEstimateLevel() {
		return estimateLevel;
	}

	public void setEstimateLevel(int estimateLevel) {
		// Scores 0 to 2 snap to 2, 3 to 4 snap to 4, and 5 stays 5; any other value changes
		// nothing. Needs initView to have run. Checking a different button also fires the group
		// listener, which reports the score to changeListener.
		switch (estimateLevel) {
		case 0:
		case 1:
		case 2:
			levelThreeButton.setChecked(true);
			this.estimateLevel = 2;
			break;
		case 3:
		case 4:
			levelTwoButton.setChecked(true);
			this.estimateLevel = 4;
			break;
		case 5:
			levelOneButton.setChecked(true);
			this.estimateLevel = 5;
			break;

		}
	}

	public void setOnItemChange(OkListener<RadioEstimate, Integer> changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	public void initView(LayoutInflater inflater) {
		inflater.inflate(R.layout.radio_estimate_view, this, true);
		estimateGroup = (RadioGroup) findViewById(R.id.rg_estimate);
		levelOneButton = (RadioButton) findViewById(R.id.radio_estimate_one);
		levelTwoButton = (RadioButton) findViewById(R.id.radio_estimate_two);
		levelThreeButton = (RadioButton) findViewById(R.id.radio_estimate_three);
		bindListeners();
	}

	@Override
	public void setAttrs(AttributeSet attrs) {
	}

	public RadioEstimate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private void bindListeners(){
		estimateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_estimate_one:
					estimateLevel = 5;
					break;
				case R.id.radio_estimate_two:
					estimateLevel = 4;
					break;
				case R.id.radio_estimate_three:
					estimateLevel = 2;
					break;
				}
				// The score is reported even when the checked id matches none of the three
				// buttons, in which case it keeps its previous value.
				if (changeListener != null) {
					changeListener.clickOk(RadioEstimate.this, estimateLevel);
				}
			}
		});
	}

	public RadioEstimate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RadioEstimate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
