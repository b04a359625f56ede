/*
 * Shows summary choices for the current conversation and sends the one the user picks. onCreate
 * builds the view with an adapter over a list that is still null, and loadData then fetches the
 * site's summaries on a pool thread and hands them to the adapter on the UI thread. Tapping a
 * group or child with no nested entries sends it through SDKCoreManager.sendSummary with the
 * global conversation id and closes the screen. Tapping a child that has its own entries replaces
 * the shown list with them, one level deeper. Only one group stays expanded at a time.
 */
package cn.lorrolor.conversationsum;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.conversation.send.RemoteSummaryConversation;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.settings.NConversationSummary;
import cn.lorrolor.settings.SettingsManager;
import cn.lorrolor.uiview.XNExpandableListView;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 会话小结展示界面(供用户选择)
 */
public class ConversationSumActivity extends NBaseActivity implements ExpandableListView.OnGroupExpandListener {
    private ConSumExpandableAdapter adapter;
    /**
     * Null until loadData finishes. After that it is the same list the adapter holds, so the child
     * click that clears and refills it changes the adapter's data in place.
     */
    private ArrayList<NConversationSummary> parents;
    private XNExpandableListView expandableListView;
    private Context context;
    //左上角点击区域
    private RelativeLayout rl_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        loadData();
    }

    private void initView() {
        expandableListView = (XNExpandableListView) findViewById(ResId.lv_consum_list);
        expandableListView.setGroupIndicator(null);
        expandableListView.setEmptyView(findViewById(ResId.ll_empty_layout));
        rl_finish = (RelativeLayout) findViewById(ResId.rl_back);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expandableListView.setOnGroupExpandListener(this);
        // parents is still null at this point, so the adapter starts with zero groups until
        // setData runs.
        adapter = new ConSumExpandableAdapter(context, parents);
        expandableListView.setAdapter(adapter);
        //设置一级目录监听
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                JSONArray childrenJsonArray = null;
                try {
                    String children = parents.get(groupPosition).children;
                    childrenJsonArray = new JSONArray(children);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A group whose children string is missing, unparsable or an empty array counts as
                // a final choice: it is sent and the screen closes. Returning false lets the list
                // handle the click as usual, which expands groups that do have children.
                if (childrenJsonArray == null || childrenJsonArray.length() <= 0) {
                    RemoteSummaryConversation.NtSummary[] ntSummary = new RemoteSummaryConversation.NtSummary[1];
                    ntSummary[0] = new RemoteSummaryConversation.NtSummary();
                    ntSummary[0].id = parents.get(groupPosition).summaryid;
                    ntSummary[0].content = parents.get(groupPosition).content;
                    SDKCoreManager.getInstance().sendSummary(GlobalUtilFactory.getGlobalUtil().converId, ntSummary[0]);
                    finish();
                }
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                List<NConversationSummary> childrenList = new ArrayList<NConversationSummary>();
                try {
                    JSONArray childrenJsonArray = new JSONArray(parents.get(groupPosition).children);
                    childrenList = SettingsManager.getInstance().parseSummaryJson(childrenJsonArray);
                    if (childrenList != null && childrenList.size() > 0) {
                        String grandson = childrenList.get(childPosition).children;
                        List<NConversationSummary> grandsonList = new ArrayList<NConversationSummary>();
                        // A null or empty grandson string is a final choice; an unparsable one
                        // throws into the catch, so tapping that child does nothing.
                        if (grandson != null && grandson.length() > 0)
                            grandsonList = SettingsManager.getInstance().parseSummaryJson(new JSONArray(grandson));
                        if (grandsonList != null && grandsonList.size() > 0) {
                            // The grandchildren become the new top-level groups. A fresh adapter
                            // is set, so the previous expansion state is dropped.
                            parents.clear();
                            parents.addAll(grandsonList);
                            adapter = new ConSumExpandableAdapter(context, parents);
                            expandableListView.setAdapter(adapter);
                            return false;
                        }else {
                            // Reached when the tapped child has no usable grandchildren, so the
                            // child itself is the chosen summary.
                            RemoteSummaryConversation.NtSummary[] ntSummary = new RemoteSummaryConversation.NtSummary[1];
                            ntSummary[0] = new RemoteSummaryConversation.NtSummary();
                            ntSummary[0].id = childrenList.get(childPosition).summaryid;
                            ntSummary[0].content = childrenList.get(childPosition).content;
                            SDKCoreManager.getInstance().sendSummary(GlobalUtilFactory.getGlobalUtil().converId, ntSummary[0]);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private void submitChatSummary(String converId ,String eventContent){
    }

    private void loadData() {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread, and the cast throws if getSummarys returns another List
                // type. parents is only read afterwards, inside the posted UI runnable.
                parents = (ArrayList<NConversationSummary>) SettingsManager.getInstance().getSummarys(GlobalUtilFactory.siteId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (parents != null) {
                            if (adapter != null)
                                adapter.setData(parents);
                        } else {
                            // A null result switches to a different empty layout. A non-null but
                            // empty list keeps the empty view set in initView.
                            expandableListView.setEmptyView(findViewById(ResId.ll_consultation_sum_empty_list_layout));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_consultationsum;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every other group. For example, expanding group 2 of 4 collapses groups 0, 1
        // and 3.
        int groupCount = parents.size();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition)
                expandableListView.collapseGroup(i);
        }
    }
}
