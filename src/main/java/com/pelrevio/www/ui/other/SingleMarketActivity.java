/*
 * Shows a static market layout after setting the status bar to a fixed colour and passing the
 * activity to StatusBarUtils' light-mode and translucent helpers.
 */
package com.pelrevio.www.ui.other;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.StatusBarUtils;

public class SingleMarketActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.parseColor("#ff0033"));
		StatusBarUtils.setStatusBarLightMode(this);
		StatusBarUtils.translucent(this);
		setContentView(R.layout.activity_single_market);
	}
}
