/*
 * Lists a group's users with their display name and status, and caches row views in a UserHolder.
 * Tapping a row opens a confirmation dialog. Confirming sends a transfer request for the current
 * conversation to that user through SDKCoreManager, then starts the chat window through an
 * implicit intent action built from the package name. setData swaps the backing list and redraws.
 */
package cn.lorrolor.transferandInvite;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.ResStyle;

import cn.lorrolor.conversation.send.NConversationAssociate;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.transfer.UserBean;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.XNGeneralDialog;

import java.util.List;

/**
 * 将成员垂直显示
 */
public class TransferUserAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserBean> userList;

    public TransferUserAdapter(Context mContext, List<UserBean> userList) {
        this.mContext = mContext;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList == null ? null : userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder = null;
        // The layout is inflated once per row view, and its children are cached in the tag for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResLayout.nt_transfer_user_item, parent, false);
            holder = new UserHolder();
            holder.rl_user = (RelativeLayout) convertView.findViewById(ResId.rl_user);
            holder.tv_username = (TextView) convertView.findViewById(ResId.tv_username);
            holder.tv_status = (TextView) convertView.findViewById(ResId.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }
        // A null entry skips binding for that row.
        if (userList.get(position) != null) {
            final UserBean userBean = userList.get(position);
            holder.tv_username.setText(userBean.showname);
            // Concatenating "" passes a String, so setText does not treat the number as a resource
            // id.
            holder.tv_status.setText(userBean.status + "");
            holder.rl_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选则是否转接页面
                    onTip(userBean);
                }
            });
        }
        return convertView;
    }

    protected void onTip(final UserBean userBean) {
        // The message asks the user to confirm the transfer to this user's display name. The
        // dialog's cancel callback, back, does nothing.
        String message = "确定转接给" + userBean.showname + "吗？";
        XNGeneralDialog dialog = new XNGeneralDialog(mContext, ResStyle.XNDialog);
        dialog.builder(dialog, message, "确定", "取消", new XNGeneralDialog.OnCustomDialogListener() {
            @Override
            public void confirm(String value) {
                // Math.random() times 1000, cast to int, gives 0 to 999: 0.4237 becomes 423 and
                // then "423android".
                int requestId = (int) (Math.random() * 1000);
                String requestString = requestId + "android";
                NConversationAssociate.NCooperateTargets target = new NConversationAssociate.NCooperateTargets();
                // The request target is the chosen user's userid.
                target.targetid = userBean.userid;
                target.type = 1;
                //协作转接
                SDKCoreManager.getInstance().sendConversationAssociate(GlobalUtilFactory.getGlobalUtil().converId, requestString, userBean.showname, 3, "", target);
                //返回聊天窗口
                Intent intent = new Intent();
                // The action is the app's package name plus ".chatwindow", so the chat screen must
                // declare that action to be found.
                intent.setAction(mContext.getPackageName() + ".chatwindow");
                // NEW_TASK lets the start succeed when mContext is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void back(String value) {
            }
        }).show();
    }

    public void setData(List<UserBean> userList) {
        // The list is kept by reference, so the adapter shares it with the activity.
        this.userList = userList;
        notifyDataSetChanged();
    }

    class UserHolder {
        RelativeLayout rl_user;
        TextView tv_username;
        TextView tv_status;
    }
}
