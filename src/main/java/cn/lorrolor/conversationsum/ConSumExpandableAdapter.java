/*
 * Feeds a two-level ExpandableListView from a list of NConversationSummary items, where each
 * item's children field is a JSON array string of nested summaries. Group counts come straight
 * from the list. Child counts and child rows come from parsing the group's children string again
 * on every call, with SettingsManager.parseSummaryJson turning the array into objects. A row shows
 * a count suffix and a visible arrow when its item has nested entries. setData swaps in a new list
 * and redraws.
 */
package cn.lorrolor.conversationsum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.settings.NConversationSummary;
import cn.lorrolor.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 会话小结二级列表适配器
 */
public class ConSumExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * May be null until setData is called. The adapter keeps the caller's list reference, so
     * changes the caller makes to that list appear after the next refresh.
     */
    private List<NConversationSummary> conversationSumList;
    private Context context;

    public ConSumExpandableAdapter(Context context, List<NConversationSummary> conversationSumList) {
        this.conversationSumList = conversationSumList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives 0 groups, so the list view falls back to its empty view.
        if (conversationSumList != null && !conversationSumList.isEmpty())
            return conversationSumList.size();
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or unparsable children string leaves the count at 0, so the group cannot expand.
        // For example, "[{...},{...}]" gives 2.
        int childCount = 0;
        if (conversationSumList != null && !conversationSumList.isEmpty()) {
            JSONArray childrenJsonArray = null;
            try {
                childrenJsonArray = new JSONArray(conversationSumList.get(groupPosition).children);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (childrenJsonArray != null)
                childCount = childrenJsonArray.length();
        }
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return conversationSumList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the list is empty, parsing fails, or the parsed list is empty. A
        // childPosition beyond the parsed list throws, is caught, and also gives null.
        try {
            if (conversationSumList != null && !conversationSumList.isEmpty()) {
                List<NConversationSummary> childrenList = new ArrayList<NConversationSummary>();
                JSONArray childrenJsonArray = new JSONArray(conversationSumList.get(groupPosition).children);
                childrenList = SettingsManager.getInstance().parseSummaryJson(childrenJsonArray);
                if (childrenList != null && childrenList.size() > 0) {
                    return childrenList.get(childPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports them as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent and reused when convertView is passed in. That is
            // why every branch below sets both the text and the arrow visibility: a recycled row
            // would otherwise keep old values.
            convertView = LayoutInflater.from(context).inflate(ResLayout.nt_parent_group_item, null);
        }
        ImageView ivOpen = (ImageView) convertView.findViewById(ResId.iv_groupconsum);
        // The arrow image follows the expansion state, showing the close image when expanded and
        // the more image when collapsed.
        if (isExpanded) {
            ivOpen.setImageResource(DrawableResources.nt_chat_btn_sumandfast_closemore);
        } else {
            ivOpen.setImageResource(DrawableResources.nt_chat_btn_sumandfast_getmore);
        }
        TextView tvGroupName = (TextView) convertView.findViewById(ResId.tv_group_name);
        // When children is null the group is shown as a leaf: plain label, arrow hidden.
        if (conversationSumList.get(groupPosition).children != null) {
            int childrenCount = 0;
            try {
                JSONArray childrenJsonArray = new JSONArray(conversationSumList.get(groupPosition).children);
                childrenCount = childrenJsonArray.length();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For example, content "Sales" with three children shows "Sales(3)" and a visible
            // arrow. An unparsable children string also counts as 0 and shows the plain label.
            if (childrenCount == 0) {
                tvGroupName.setText(conversationSumList.get(groupPosition).content);
                ivOpen.setVisibility(View.INVISIBLE);
            } else {
                tvGroupName.setText(conversationSumList.get(groupPosition).content + "(" + childrenCount + ")");
                ivOpen.setVisibility(View.VISIBLE);
            }
        } else {
            tvGroupName.setText(conversationSumList.get(groupPosition).content);
            ivOpen.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResLayout.nt_child_fastresponse_layout, null);
        }
        TextView tvChildName = (TextView) convertView.findViewById(ResId.chlid_text);
        ImageView ivOpen = (ImageView) convertView.findViewById(ResId.iv_groupconsum2);
        if (conversationSumList != null && !conversationSumList.isEmpty()) {
            // If parsing fails, childrenList stays an empty list, so the get below throws and is
            // caught silently. A recycled row then keeps its previous text and arrow.
            List<NConversationSummary> childrenList = new ArrayList<NConversationSummary>();
            try {
                JSONArray childrenJsonArray = new JSONArray(conversationSumList.get(groupPosition).children);
                childrenList = SettingsManager.getInstance().parseSummaryJson(childrenJsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String groupName = childrenList.get(childPosition).content;
                String grandson = childrenList.get(childPosition).children;
                // The count and arrow here describe the child's own children. The activity opens
                // those by replacing the whole list rather than by adding a third level.
                if (!TextUtils.isEmpty(grandson)) {
                    JSONArray grandsonJsonArray = new JSONArray(grandson);
                    int grandsonLength = grandsonJsonArray.length();
                    if (grandsonLength == 0) {
                        tvChildName.setText(groupName);
                        ivOpen.setVisibility(View.INVISIBLE);
                    } else {
                        ivOpen.setVisibility(View.VISIBLE);
                        tvChildName.setText(groupName + "(" + grandsonLength + ")");
                    }
                } else {
                    ivOpen.setVisibility(View.INVISIBLE);
                    tvChildName.setText(groupName);
                }
            } catch (Exception e) {
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference and redraws. The activity calls this once its background load
     * finishes.
     */
    public void setData(List<NConversationSummary> conversationSums) {
        conversationSumList = conversationSums;
        notifyDataSetChanged();
    }
}
