/*
 * Shows the site's transfer groups in a searchable list. onCreate inflates the layout, and
 * initView wires the views and the adapter. initData then fetches groups on an NtThreadPools
 * worker and posts them back through onNotifyUIChanged, which swaps them into the adapter on the
 * UI thread. Typing in the SearchView runs getFilter to narrow the loaded groups by name, and
 * clearing the text restores the full list. Tapping a row, handled in TransferAdapter, opens the
 * member screen.
 */
package cn.lorrolor.transferandInvite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import app.util.ToastUtil;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.transfer.GroupBean;
import cn.lorrolor.transfer.NTransferManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransferActivity extends FragmentActivity{

    private SearchView transferSearchView = null;
    private Button transferBtn = null;
    private ListView transferListView = null;
    private TransferAdapter transferAdapter = null;
    //显示转接分组列表
    private List<GroupBean> transferList = new ArrayList<GroupBean>();
    private RelativeLayout backLayout = null;
    private ToastUtil toastUtils = new ToastUtil();

    //获取网络数据
    private void initData(){
        // The fetch blocks, so it runs on a pool thread. Only a non-null result reaches the UI, so
        // a failed fetch leaves the empty view showing.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {

            @Override
            public void run() {
                List<GroupBean> groupList = NTransferManager.getInstance().getGroupList(GlobalUtilFactory.siteId);
                if (groupList != null) {
                    onNotifyUIChanged(groupList);
                }
            }
        });
    }

    private void initView(){
        transferSearchView = (SearchView)findViewById(ResId.sv_transfer_reception);
        transferBtn = (Button)findViewById(ResId.btn_transfer_reception_group);
        transferListView = (ListView)findViewById(ResId.lv_reception);
        // The empty view appears whenever the adapter reports zero rows, both before data arrives
        // and after a failed fetch.
        transferListView.setEmptyView(findViewById(ResId.ll_reception_empty_list_layout));
        // The adapter starts on the same, still empty, list object as transferList.
        transferAdapter = new TransferAdapter(this, transferList);

        transferListView.setAdapter(transferAdapter);

        /* 返回按钮 */
        backLayout = (RelativeLayout) findViewById(ResId.rl_transfer_finish);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索框设置
        //为该SearchView组件设置事件监听器
        transferSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {
                // Non-empty text filters asynchronously. Empty text restores the whole loaded list
                // without filtering. Returning false leaves default handling to the SearchView.
                if (arg0 != null && !arg0.isEmpty()){
                    getFilter().filter(arg0);
                } else{
                    if (transferAdapter != null){
                        transferAdapter.setData(transferList);
                    }
                }
                return false;
            }
        });
    }

    /**
     * performFiltering runs on the Filter's worker thread and keeps groups whose name contains the
     * query, ignoring case in the default locale: "sal" matches "Sales" and "Presales".
     * publishResults runs on the UI thread and hands the matches to the adapter. With no groups
     * loaded, performFiltering returns null and publishResults leaves the list unchanged.
     */
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                List<GroupBean> filteredItems = new ArrayList<GroupBean>();

                if (transferList == null || transferList.size() == 0) {
                    return null;
                }

                // A null constraint leaves results.values null, which the adapter then shows as
                // zero rows.
                if (constraint != null) {
                    String query = constraint.toString().toLowerCase(Locale.getDefault());
                    for (GroupBean item : transferList) {
                        // groupName is never null from the parser, which defaults absent names to
                        // an empty string.
                        if (item.groupName.toLowerCase(Locale.getDefault()).contains(query)) {
                            filteredItems.add(item);
                        }
                    }

                    results.values = filteredItems;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    List<GroupBean> filterdList = (List<GroupBean>) results.values;
                    transferAdapter.setData(filterdList);
                }

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.nt_activity_transfer);
        // initView runs first so the list and its adapter exist before the fetch can post results.
        initView();
        initData();
    }

    //处理UI界面改变
    protected void onNotifyUIChanged(final List<GroupBean> groupList){
        // This is called from the pool thread, so the update is posted to the UI thread.
        // transferList is replaced so that later filters and cleared searches use the fetched
        // groups. The null check covers an adapter that was never created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(transferAdapter==null){
                    transferAdapter = new TransferAdapter(TransferActivity.this, groupList);
                }
                transferList = groupList;
                transferAdapter.setData(transferList);
            }
        });
    }
}
