/*
 * Shows the site's quick-reply groups in an expandable list and sends a tapped image or file entry
 * through NFastResponseAPI before closing. onCreate sets the layout and calls initView, which
 * wires the back button, starts getData on a pool thread and attaches an adapter built from the
 * field's current value. The pool thread fetches the groups from SettingsManager and passes them
 * to onNotifyUIChanged. That method stores them in the shared field, then on the UI thread either
 * swaps the empty view or pushes the data into the adapter. Expanding one group collapses all the
 * others.
 */
package cn.lorrolor.fastresponse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.settings.NFastResponseBean;
import cn.lorrolor.settings.SettingsManager;
import cn.lorrolor.uiview.XNExpandableListView;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.List;

import org.json.JSONObject;

public class FastResponseActivity extends FragmentActivity {

	private XNExpandableListView ex_list;
	private ExpadableAdapter eAdapter;

	/**
	 * Written from the pool thread in onNotifyUIChanged and read on the UI thread by the adapter
	 * setup and the child click handler.
	 */
	private List<NFastResponseBean> fastResponesList; // 各个groupName组对应的列表

	private void getData() {

		NtThreadPools.getInstance().getThread().execute(new Runnable() {

			@Override
			public void run() {

				// Runs off the UI thread, querying with the global siteId and two empty strings; a
				// null result is treated as empty downstream.
				List<NFastResponseBean> fastResponesList = SettingsManager.getInstance()
				                                                          .getFastRespones(
						                                                          GlobalUtilFactory.siteId,
						                                                          "",
						                                                          "");
				onNotifyUIChanged(fastResponesList);

			}
		});
	}

	private void initView() {
		ex_list = findViewById(ResId.lv_phasebook_list);
		ex_list.setEmptyView(findViewById(ResId.ll_phrase_book_empty_list_layout1));
		findViewById(ResId.rl_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fetch is asynchronous, so the adapter below is usually built before data arrives and
		// receives it later through setData.
		getData();

		eAdapter = new ExpadableAdapter(fastResponesList, this);
		ex_list.setAdapter(eAdapter);
		// Removes the built-in group arrow, since the adapter draws its own expand icon.
		ex_list.setGroupIndicator(null);
		/************************************ 相关监听器 设置 ********************************************************/
		ex_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			                            long id) {
				try {
					// Reads the activity's field, which holds the same list the adapter was given
					// once onNotifyUIChanged has run.
					String response = fastResponesList.get(groupPosition).fastResponses.get(childPosition).response;
					// Only image and file responses reach sendFastResponse, with the JSON name
					// first and the full response second. Any click that does not throw closes the
					// activity, including a plain-text entry.
					if ((response.contains("imgUrl"))) {
						JSONObject jobj = new JSONObject(response);
						String imgName = jobj.optString("imgName", "");
						NFastResponseAPI.getIns().fast.sendFastResponse(imgName, response);
					} else if (response.contains("fileUrl")) {
						JSONObject jobj = new JSONObject(response);
						String fileName = jobj.optString("fileName", "");
						NFastResponseAPI.getIns().fast.sendFastResponse(fileName, response);
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returning false reports the click as not consumed.
				return false;
			}
		});

		/**
		 * 展开某一组时收起其他组
		 */
		ex_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group so that at most one stays open; expanding group 2 of
				// 4 collapses groups 0, 1 and 3.
				for (int i = 0; i < eAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						ex_list.collapseGroup(i);
					}
				}

			}
		});
	}

	/**
	 * 刷新列表数据
	 */
	private void onNotifyUIChanged(List<NFastResponseBean> fastResponesList) {
		// Stored on the calling thread before posting, so the runnable reads the field rather than
		// the parameter.
		this.fastResponesList = fastResponesList;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A null or empty result leaves the adapter as it is and attaches a different
				// empty layout from the one set in initView.
				if (FastResponseActivity.this.fastResponesList == null || FastResponseActivity.this.fastResponesList.size() == 0) {
					ex_list.setEmptyView(findViewById(ResId.ll_phrase_book_empty_list_layout));
				} else {
					eAdapter.setData(FastResponseActivity.this.fastResponesList);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResLayout.nt_activity_fastresponse);
		initView();
	}

}
