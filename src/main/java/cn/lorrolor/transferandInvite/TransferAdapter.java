/*
 * Renders each GroupBean as a row showing its name and status, and reuses inflated rows through a
 * GroupHolder kept in the view's tag. Tapping a row starts TransferUserActivity with the group's
 * id and name packed into a Bundle under the "data" extra, which that activity reads back. setData
 * swaps the backing list and redraws, and a null list shows zero rows.
 */
package cn.lorrolor.transferandInvite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.transfer.GroupBean;

import java.util.List;

/**
 * 将转接分组垂直显示
 */
public class TransferAdapter extends BaseAdapter {
    private Context context = null;
    private List<GroupBean> groupBeanList = null;

    public TransferAdapter(Context context, List<GroupBean> groupBeanList) {
        this.context = context;
        this.groupBeanList = groupBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which covers the null that the group filter can pass in.
        return groupBeanList == null ? 0 : groupBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupBeanList == null ? null : groupBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // The first use of a row inflates the layout and caches its child views in the tag.
        // Recycled rows reuse that holder and skip findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(ResLayout.nt_transfer_group_item, parent, false);
            holder = new GroupHolder();
            holder.tv_groupname = (TextView) convertView.findViewById(ResId.tv_groupname);
            holder.tv_status = (TextView) convertView.findViewById(ResId.tv_status);
            holder.rl_group = (RelativeLayout) convertView.findViewById(ResId.rl_group);
            convertView.setTag(holder);
        } else{
            holder = (GroupHolder) convertView.getTag();
        }

        if (groupBeanList != null) {
            final GroupBean groupBean = groupBeanList.get(position);
            holder.tv_groupname.setText(groupBean.groupName);
            // Concatenating "" passes a String; setText(int) would treat the number as a resource
            // id.
            holder.tv_status.setText(groupBean.status + "");
            // The listener is set on every bind so that a recycled row never keeps the previous
            // group's click target.
            holder.rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取分组ID
                    Intent intent = new Intent(context, TransferUserActivity.class);
                    Bundle bundle = new Bundle();
                    // The keys "groupid" and "groupname" and the "data" extra must match what
                    // TransferUserActivity.initData reads.
                    bundle.putString("groupid", groupBean.groupId);
                    bundle.putString("groupname", groupBean.groupName);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }
    public void setData(List<GroupBean> groupBeanList) {
        // The list is kept by reference, not copied, so the adapter shares it with the caller.
        this.groupBeanList = groupBeanList;
        notifyDataSetChanged();
    }

    class GroupHolder {
        TextView tv_groupname;
        TextView tv_status;
        RelativeLayout rl_group;
    }
}
