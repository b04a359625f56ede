/*
 * Shows the members of one group and lets the user search them by display name. initView wires the
 * views and the adapter. initData then reads the group id and name that TransferAdapter packed
 * into the "data" extra, sets the title and, for a non-empty id, fetches members on an
 * NtThreadPools worker. Results reach the list through onUIChanged on the UI thread. The
 * SearchView filter narrows userList the same way the group screen narrows groups.
 */
package cn.lorrolor.transferandInvite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.transfer.MemberBean;
import cn.lorrolor.transfer.NTransferManager;
import cn.lorrolor.transfer.UserBean;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransferUserActivity extends FragmentActivity {

    private SearchView searchView = null;
    private TextView titleTextView = null;
    private ImageView backImg = null;
    private ListView userListView;
    private TransferUserAdapter adapter = null;
    String groupName = null;
    /**
     * Starts null, so the adapter shows zero rows until members arrive.
     */
    private List<UserBean> userList = null;

    /**
     * getMemberList returns one MemberBean per level describing the requested group. Only entries
     * whose groupId equals the requested id are shown, so the group's direct users appear and
     * users nested in child groups do not. For "g7", an entry with groupId "g7" sends its users to
     * onUIChanged.
     */
    private void getData(final String groupid) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {

            @Override
            public void run() {
                List<MemberBean> list = NTransferManager.getInstance().getMemberList(groupid, GlobalUtilFactory.siteId);
                if (list != null) {
                    for (MemberBean member : list) {
                        if (groupid.equals(member.groupId)) {
                            onUIChanged(member.users);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // This screen relies on being started with the "data" Bundle that TransferAdapter puts on
        // the intent.
        Bundle bundle = getIntent().getBundleExtra("data");

        String name = bundle.getString("groupname");
        titleTextView.setText(name);

        String groupid = bundle.getString("groupid");
        // An empty or missing id skips the fetch, leaving an empty list under the title.
        if (!TextUtils.isEmpty(groupid)) {
            getData(groupid);
        }
    }

    private void initView() {
        backImg = (ImageView) findViewById(ResId.iv_back_img);
        titleTextView = (TextView) findViewById(ResId.tv_title_text);
        searchView = (SearchView) findViewById(ResId.sv_transfer_user);
        userListView = (ListView) findViewById(ResId.lv_userlist);
        // userList is still null here, so the list starts with zero rows.
        adapter = new TransferUserAdapter(this, userList);
        userListView.setAdapter(adapter);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索框设置
        //为该SearchView组件设置事件监听器
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {
                // Non-empty text filters asynchronously, and empty text restores the full member
                // list. Returning true marks the change as handled.
                if (arg0 != null && !arg0.isEmpty()) {
                    getFilter().filter(arg0);
                } else {
                    if (adapter != null) {
                        adapter.setData(userList);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Keeps users whose display name contains the query, ignoring case in the default locale:
     * "sup" matches "Support" and "Tech Support". Matching runs on the Filter's worker thread and
     * publishing runs on the UI thread. With no members loaded, performFiltering returns null and
     * publishResults leaves the list unchanged.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                List<UserBean> filteredItems = new ArrayList<UserBean>();

                if (userList == null || userList.size() == 0) {
                    return null;
                }

                if (constraint != null) {
                    String query = constraint.toString().toLowerCase(Locale.getDefault());
                    for (UserBean item : userList) {
                        // The parser defaults showname to an empty string, so it is not null here.
                        if (item.showname.toLowerCase(Locale.getDefault()).contains(query)) {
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
                    List<UserBean> filterdList = (List<UserBean>) results.values;
                    adapter.setData(filterdList);
                }

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.nt_activity_transfer_user);
        // initView must run first, because initData writes the title into titleTextView, which
        // initView looks up.
        initView();
        initData();
    }

    //处理UI界面改变
    protected void onUIChanged(final List<UserBean> memberList) {
        // This is called from the pool thread, so the update is posted to the UI thread. userList
        // is replaced so that later filters and cleared searches use the fetched members.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    adapter = new TransferUserAdapter(TransferUserActivity.this, userList);
                }
                userList = memberList;
                adapter.setData(userList);
            }
        });
    }

}
