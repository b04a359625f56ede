/*
 * Base fragment that holds the host activity and the application singleton, reads per-page
 * user-behaviour settings by page identifier, and restores its hidden or shown state after
 * recreation. Subclasses opt into analytics by returning a non-null page title, which drives the
 * start call in onCreate and the stop call in onDestroyView. The lookup methods read
 * app.userBehavior, so they need app, which is set in onCreate.
 */
package com.pelrevio.www.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.UserBehaviorBean;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicFragment extends Fragment{
	public Activity activity;
	public MyApp app;
	
	public List<String> requestList = new ArrayList<String>();
	public boolean isFirstLoad=true;
	/**
	 * Returns null by default, which turns the analytics calls off; a subclass overrides this to
	 * supply its page title.
	 */
	protected String getPageTitle(){
		return null;
	}
	/**
	 * Returns the name of the first entry whose identifer equals pageId. It returns "NA" when that
	 * name is empty, when the list is null or empty, or when no entry matches.
	 */
	public String getPageName(String pageId){
		String name = "NA";
		if (app.userBehavior.allidentifer!=null&&app.userBehavior.allidentifer.size()>0) {
			for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
				 name = app.userBehavior.allidentifer.get(i).name;
				if (pageId.equals(app.userBehavior.allidentifer.get(i).identifer)) {
					return StringUtils.isEmpty(name)?"NA":name;
				}
			}
		}
		return "NA";
	}
	
	
	
	/**
	 * The list is emptied before it is returned once it holds more than 20 entries, so a caller
	 * that finds 21 entries gets back an empty list.
	 */
	public List<String> getRequestList(){
		if (requestList.size()>20) {
			requestList.clear();
		}
		return requestList;
	}
	/**
	 * Returns the atonce flag of the first entry matching pageId, or false when no entry matches.
	 */
	public boolean isAtOnce(String pageId) {
		if (app.userBehavior.allidentifer!=null&&app.userBehavior.allidentifer.size()>0) {
			for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
				boolean atonce = app.userBehavior.allidentifer.get(i).atonce;
				
				if (pageId.equals(app.userBehavior.allidentifer.get(i).identifer)) {
					return atonce;
				}
			}
		}
		return false;
	}
	/**
	 * Returns the expiry status of the page with the given identifier.
	 * @param pageId
	 * @return
	 */
	public boolean isNeedUpLoadUserLog(String pageId) {
		if (app.userBehavior.allidentifer!=null&&app.userBehavior.allidentifer.size()>0) {
			for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
				boolean isNeed = app.userBehavior.allidentifer.get(i).expiryStatus;
				if (pageId.equals(app.userBehavior.allidentifer.get(i).identifer)) {
					return isNeed;
				}
			}
		}
		return false;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host to be a FragmentActivity.
		activity = (FragmentActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApp.getSingleInstance();
		if(getPageTitle()!=null){
			AnalyticsUtils.onStart(getPageTitle());
		}
		
		// Reads back the flag written by onSaveInstanceState and commits a hide or show, so a
		// fragment that was hidden before recreation is hidden again.
		if (savedInstanceState != null){
			boolean isHidden = savedInstanceState.getBoolean("KEEP_FRAGMENT_HIDDEN");
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (isHidden){
				ft.hide(this);
			}else{
				ft.show(this);
			}
			ft.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (getPageTitle() != null){
			AnalyticsUtils.onDestroy(getPageTitle());
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a detached fragment keeps no reference to its activity.
		activity = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("KEEP_FRAGMENT_HIDDEN", isHidden());
	}
}
