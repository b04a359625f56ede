/*
 * Shows the user's friend list from the server in a pull-to-refresh list. requestFriends posts a
 * page number, and the success callback hands the reply to handleFriendsResponse. That method
 * either shows an empty-state message or writes the friends into friendList, the list given to the
 * adapter in initView. A refresh replaces the list and load-more appends to it. fillData and
 * onResume each request page 1, so the list is reloaded whenever the screen comes back to the
 * foreground.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.bean.FriendManager;
import com.pelrevio.www.bean.FriendManagerBean;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.JsonHttpHandler;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendManagerActivity extends BasicActivity implements
        XListView.XListViewListener {

    private TextView titleText;
    private ImageView addButton;
    private XListView listView;
    private ImageView backButton;
    private com.pelrevio.www.adapter.FriendManagerAdapter friendAdapter;
    private int currentPage = 1;
    private EmptyLayout emptyLayout;
    /**
     * Changed in place and followed by notifyDataSetChanged, so the adapter set up in initView
     * sees each change.
     */
    ArrayList<FriendManager> friendList = new ArrayList<FriendManager>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_friendmanager);
        titleText = (TextView) findViewById(R.id.tv_title);
        addButton = (ImageView) findViewById(R.id.image_add);
        listView = (XListView) findViewById(R.id.listView);
        backButton = (ImageView) findViewById(R.id.image_back);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty);
        // The empty layout starts dismissed and is changed afterwards only by
        // handleFriendsResponse.
        emptyLayout.dismiss();
        titleText.setText("好友管理");
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        friendAdapter = new com.pelrevio.www.adapter.FriendManagerAdapter(this);
        friendAdapter.setList(friendList);
        listView.setAdapter(friendAdapter);
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new FriendManagerItemClickListener(this));
        addButton.setOnClickListener(new FriendManagerAddClickListener(this));
        backButton.setOnClickListener(new FriendManagerBackClickListener(this));
    }

    @Override
    public void fillData() {
        requestFriends(1, LoadDataStatus.RESRESH);
    }

    /**
     * The page goes as a string under "currentPage" inside the "requestmodel" post field; the
     * parameter shadows the field, so onLoadMore passes its advanced value explicitly.
     */
    private void requestFriends(int currentPage, final LoadDataStatus status) {
        String url = ApiUrls.friendListUrl;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);

        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage + "");
        helpImp.setPostParams("requestmodel", params);

        final Dialog dialog = ViewUtils.getLoading(this);
        HttpManager.httpPost(helpImp, this,
                new JsonHttpHandler(dialog, null) {
                    @Override
                    public void success(Object msg) {
                        String data = (String) msg;
                        LogUtils.i("FriendManagerActivity", "@@@@@@@@resultData" + data);
                        handleFriendsResponse(data, status);
                        // Runs after every reply that reaches the handler, so the list indicators
                        // stop even when handleFriendsResponse returns early.
                        stopListRefresh();
                    }
                });
    }

    private void handleFriendsResponse(String data, LoadDataStatus status) {
        FriendManagerBean stl = JSONObject.parseObject(data.toString(),
                FriendManagerBean.class);
        String flag = stl.getOp_flag();
        if (flag.equals("success")) {
            // totalPage, currentPage and rows arrive as strings and are parsed with
            // Integer.parseInt; a non-numeric value throws NumberFormatException.
            int totalPage = Integer.parseInt(stl.getTotalPage());
            Integer.parseInt(stl.getCurrentPage());
            int rowsOfPage = Integer.parseInt(stl.getRows());
            // Zero rows with either 0 or 1 total pages counts as having no friends at all: the
            // empty message is shown and friendList is left untouched.
            if (rowsOfPage == 0 && totalPage == 0) {
                emptyLayout.setErrorText("没有好友，赶快去添加吧");
                emptyLayout.setErrorType(3);
                stopListRefresh();
                return;
            } else if (rowsOfPage == 0 && totalPage == 1) {
                emptyLayout.setErrorText("没有好友，赶快去添加吧");
                emptyLayout.setErrorType(3);
                stopListRefresh();
                return;
            }
            ArrayList<FriendManager> friendInfoList = stl.getFriends();
            // this.currentPage has already been moved forward by onLoadMore, so with totalPage 2 a
            // third load-more (currentPage 3) is refused with the no-more-data toast.
            if (friendInfoList == null || friendInfoList.size() == 0
                    || this.currentPage > totalPage) {
                ViewUtils.Toast("已没有更多数据");
                return;
            }
            emptyLayout.setErrorType(4);
            // Load-more appends; a refresh, including the one from onResume, clears the list first
            // so that page 1 is not shown twice.
            if (status == LoadDataStatus.LOADMORE)
                this.friendList.addAll(friendInfoList);
            else {
                this.friendList.clear();
                this.friendList.addAll(friendInfoList);
            }
            this.friendAdapter.notifyDataSetChanged();
            ViewUtils.setListViewHeightBasedOnChildren(listView);
        } else {
            // A reply whose op_flag is not "success" shows a failure message and leaves friendList
            // unchanged.
            ViewUtils.showMessage(this, "获取数据失败");
            emptyLayout.setErrorType(1);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the counter first makes later load-more requests count from page 2 again.
        currentPage = 1;
        requestFriends(1, LoadDataStatus.RESRESH);
    }

    @Override
    public void onLoadMore() {
        // The counter moves forward before the request with no upper bound here;
        // handleFriendsResponse compares it with totalPage.
        this.currentPage++;
        requestFriends(this.currentPage, LoadDataStatus.LOADMORE);
    }

    // ------------------------------------- stop 拉动刷新----------------------
    final void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(ViewUtils.getTime());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The counter is reset along with the reload, so paging restarts each time the screen
        // resumes.
        currentPage = 1;
        requestFriends(1, LoadDataStatus.RESRESH);
    }
}
