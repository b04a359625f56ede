package com.pelrevio.www.ui.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelrevio.www.R;
import com.pelrevio.www.fragment.YouPinStoreFragment;
import com.pelrevio.www.ui.BasicActivity;

public class YouPinActivity extends BasicActivity {

	//管理者
	public FragmentManager fragmentManager;
	public YouPinStoreFragment storeFragment;
	public String from="";
	
	/**
	 * 隐藏优品店铺Fragment
	 * @param transaction
	 */
	private void hideStoreFragment(FragmentTransaction transaction) {
		if (storeFragment != null) {
			transaction.hide(storeFragment);
		}
	}
	/**
	 * 初始化Fragment管理者
	 */
	@Override
	public void initManager(Bundle savedInstanceState) {
		super.initManager(savedInstanceState);
		// The manager is taken only on a fresh start. initView fetches it when it is still null,
		// so it is always set before the transaction.
		if (savedInstanceState == null) {
			fragmentManager = getSupportFragmentManager();
		}
	};
	@Override
	public void initView() {
		Intent intent = getIntent();
		if (intent!=null) {
			from = intent.getStringExtra("from");
		}
		setContentView(R.layout.activity_you_pin);
		if ( fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// storeFragment is this activity's own field, so on a new instance it starts null; a
		// fragment restored by the manager is picked up, otherwise a fresh one is added. The hide
		// step matters only if the field is already set, and then show reverses it in the same transaction.
		if (storeFragment == null && fragmentManager.findFragmentById(R.id.main_frag_content) instanceof YouPinStoreFragment) {
			storeFragment = (YouPinStoreFragment) fragmentManager.findFragmentById(R.id.main_frag_content);
		}
		hideStoreFragment(transaction);
		if (storeFragment == null) {
			storeFragment = new YouPinStoreFragment();
			transaction.add(R.id.main_frag_content, storeFragment);
		} else {
			transaction.show(storeFragment);
		}
		transaction.commit();
	}


 
}
