package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.StoreDialogAdapter;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.ui.food.PayOrderActivity;

import java.util.ArrayList;

/**
 * A dialog opened from PayOrderActivity that lists the given stores through a StoreDialogAdapter
 * and offers two actions. The first finishes the activity. The second shows the activity's
 * selectTimeDialog and closes this dialog.
 */
public class StoreListDialog extends Dialog implements View.OnClickListener {

	private ArrayList<Store> stores;
	private ListView listView;
	private PayOrderActivity activity;

	public StoreListDialog(PayOrderActivity context, ArrayList<Store> stores) {
		super(context);
		this.stores = stores;
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		// Null views are ignored, and ids other than the two buttons fall through without any
		// action.
		if (v == null)
			return;
		switch (v.getId()) {
		case R.id.tv_dialogpayorderact_cailanzi:// 不足的部分采蓝子
			// Finishes PayOrderActivity without dismissing this dialog first.
			activity.finish();
			break;
		case R.id.tv_dialogpayorderact_congxuan:// 从选
			// selectTimeDialog is shown before this dialog is dismissed.
			activity.selectTimeDialog.show();
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setCancelable(true);
		setContentView(R.layout.dialog_payorderact_xieye);
		listView = (ListView) findViewById(R.id.lv_dialogpayorderact_neirong);
		findViewById(R.id.tv_dialogpayorderact_cailanzi).setOnClickListener(this);
		findViewById(R.id.tv_dialogpayorderact_congxuan).setOnClickListener(this);
		// The store list is set on the adapter before the adapter is attached to the ListView.
		StoreDialogAdapter adapter = new StoreDialogAdapter(activity);
		adapter.setList(stores);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	
	}

}
