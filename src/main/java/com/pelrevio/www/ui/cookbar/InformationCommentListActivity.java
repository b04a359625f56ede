/*
 * Shows the comments on one information item, whose id arrives in the intent extra
 * "informationId". Every load goes through HttpComment: the first fill, each resume,
 * pull-to-refresh, load-more, and a successful post. Its callback passes the JSON to
 * parseCommentList, which replaces the shared comments list only for a refresh; the adapter and
 * the row click listener read that list. Posting goes through httpSubCom, with empty reply targets
 * for a top-level comment and the tapped reply's ids when answering a reply. Opening the input box
 * requires login; otherwise LoginActivity is started.
 */
package com.pelrevio.www.ui.cookbar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.InformationCommentAdapter;
import com.pelrevio.www.bean.Comment;
import com.pelrevio.www.bean.CommentList;
import com.pelrevio.www.bean.Information;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.share.CommentPopup;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationCommentListActivity extends BasicActivity implements XListView.XListViewListener {
	private TextView titleView;
	private XListView listView;
	private InformationCommentAdapter adapter;
	@Override
	public void fillData() {
		HttpComment(LoadDataStatus.RESRESH);
	}
	/**
	 * Filled in place by parseCommentList and read by CommentItemClickListener at list position
	 * minus one.
	 */
	List<Comment> comments;
	String logTag = "InformationCommentListActivity";
	String informationId;
	private TextView commentText;
	private ImageView commentIcon;
	ImageView backButton;
	private CommentPopup commentPopup;

	/**
	 * Starts at 1, is reset by refresh and raised by load-more. It is never sent with the request;
	 * it only decides whether the no-more-data toast appears.
	 */
	private int page = 1;

	/********************************* 网络相关方法 *************************/
	// 获取评论列表
	public void HttpComment(final LoadDataStatus status) {
		Map<String, String> map = new HashMap<>();
		map.put("informationId", informationId);
		map.put("pageSize", "-1");
		String s = ApiUrls.INFORMATION_COMMENT_LIST;
		HttpHelpImp imp = new HttpHelpImp(app, s);
		imp.setIsShowDialog(false);
		imp.setPostParams("requestmodel", map);
		// Dismissed in both callbacks; the null and isShowing checks skip a dialog that is absent
		// or already closed.
		final Dialog loading = CommonUtils.getLoading(this);
		Logger.e(logTag, "informationId-->" + informationId);
		HttpManager.httpPost(imp, this, new OkHttpListener() {
			@Override
			public void onFail(int i, String s) {
				Logger.e(logTag, "error-->" + s);
				if (null != loading && loading.isShowing()) {
					loading.dismiss();
				}
				// A failure still ends the pull-to-refresh and load-more states, so the list does
				// not stay stuck showing its loading header or footer.
				stopListLoading();
				super.onFail(i, s);
			}

			@Override
			public void onSuccess(int i, String s) {
				Logger.e(logTag, "response-->" + s);
				if (null != loading && loading.isShowing()) {
					loading.dismiss();
				}
				parseCommentList(s, status);
			}
		});
	}

	
	 /** 提交评论或回复 */
	public void httpSubCom(String content, String replyUserId, String replyId) {
		Map<String, String> map = new HashMap<>();
		map.put("informationId", informationId);
		map.put("content", content);
		// For a top-level comment both reply fields are empty strings; a reply passes the target's
		// user id and reply id.
		map.put("reply_to_user_id", replyUserId);
		map.put("reply_to_reply_id", replyId);
		String info_sub_com = ApiUrls.INFORMATION_SUB_COMMENT;
        HttpHelpImp imp = new HttpHelpImp(app,info_sub_com);
        imp.setPostParams("requestmodel", map);
        HttpManager.httpPost(imp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int i, String s) {
            	Logger.e(logTag," String response-->" + s);
            	// No onFail override here, so failures get only the base OkHttpListener handling.
            	parseSubcom(s);
            }
        });
	}

	/********************************* 网络相关方法end *************************/
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_infomation_comment_list);
		informationId = getIntent().getStringExtra("informationId");
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (XListView) findViewById(R.id.list_pinglun);
		commentText = (TextView) findViewById(R.id.tv_comment);
		commentIcon = (ImageView) findViewById(R.id.iv_comment);
		 backButton = (ImageView) findViewById(R.id.iv_left);
		titleView.setText("评论");
		comments = new ArrayList<Comment>();
		adapter = new InformationCommentAdapter(this);
		adapter.setList(comments);
		adapter.setInformationId(informationId);
		listView.setFocusable(true);
		listView.setAutoLoadEnable(false);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
	}

	@Override
	public void onLoadMore() {
		// page goes up before the request, but parseCommentList adds nothing for LOADMORE. For
		// example, the first load-more moves page from 1 to 2, leaves the list unchanged and shows
		// the no-more-data toast.
		page++;
		HttpComment(LoadDataStatus.LOADMORE);
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 keeps the no-more-data toast from appearing after this refresh.
		page = 1;
		HttpComment(LoadDataStatus.RESRESH);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the activity resumes, such as on return from LoginActivity after
		// signing in.
		HttpComment(LoadDataStatus.RESRESH);
	}
	
	 public void parseSubcom(String s) {
	      Information info = JSON.parseObject(s, Information.class);
	      // On success the list is fetched again with the refresh status, so it is cleared and
	      // refilled.
	      if (info.getOp_flag().equals("success")) {
	         CommonUtils.Toast("评论成功");
	         HttpComment(LoadDataStatus.RESRESH);
	      } else {
	         CommonUtils.Toast("评论失败");
	      }
 }

	@Override
	public void setListener() {
		super.setListener();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InformationCommentListActivity.this.finish();
			}
		});
		commentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick drops a quick repeated tap, so one tap opens one input box or one
				// login screen.
				if (CommonUtils.isFastClick())
					return;
				if (AppPreferences.getAppIsLogin()) {
					if (commentPopup == null)  showCommentPopup();
					else commentPopup.show((FrameLayout) backButton.getRootView());
				} else {
					InformationCommentListActivity.this.startActivity(new Intent(InformationCommentListActivity.this, LoginActivity.class));
				}
			}
		});
		// The icon behaves exactly like the comment text, giving a second tap target for the same
		// action.
		commentIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick())
					return;
				if (AppPreferences.getAppIsLogin()) {
					if (commentPopup == null)  showCommentPopup();
					else commentPopup.show((FrameLayout) backButton.getRootView());
				} else {
					InformationCommentListActivity.this.startActivity(new Intent(InformationCommentListActivity.this,LoginActivity.class));
				}
			}
		});
	}
	 private void showCommentPopup() {
	      View emptyView = new View(InformationCommentListActivity.this);
	      // 半透明黑色背景
	      emptyView.setBackgroundDrawable(new ColorDrawable(0x70000000));
	      CommentPopup popup = new CommentPopup(InformationCommentListActivity.this, emptyView);
	      popup.show((FrameLayout) backButton.getRootView());
	      popup.setListener(new CommentPopup.CommentSubmitListener() {
	         @Override
	         public void comm(String s) {
	        	 // Empty reply ids make the post a comment on the information item itself rather
	        	 // than a reply.
	        	 httpSubCom(s, "", ""); //回复资讯
	         }
	      });
	   }

	/****************************** 回调方法****************************/
	private void stopListLoading() {
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime(CommonUtils.getTime());
	}

	private void parseCommentList(String s, LoadDataStatus status) {
		Logger.i(logTag, "comresponse:" + s);
		// The loading indicators stop before the flag is checked, so they end even when the server
		// reports failure.
		stopListLoading();
		CommentList rm = JSON.parseObject(s, CommentList.class);
		if (rm.getOp_flag().equals("success")) {
			List<Comment> list = rm.getList();
			// Only a refresh changes the data: the list is cleared and refilled with the returned
			// items, while a LOADMORE response is parsed but not added.
			if (status == LoadDataStatus.RESRESH) {
				comments.clear();
				comments.addAll(list);
				adapter.notifyDataSetChanged();
			}
			if (page >= 2) {
				CommonUtils.Toast("已无更多数据");
			}
		}
	}
}
