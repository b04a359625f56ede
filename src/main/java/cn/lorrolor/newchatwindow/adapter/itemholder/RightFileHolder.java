/*
 * Binds a sent file message by setting the avatar click handler and the timestamp row. initView
 * finds the two views, and setData fills them through msgTools, printing and otherwise ignoring
 * any exception either call throws.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;

public class RightFileHolder extends BaseHolder {

    public XNCustomImageView iv_userhead;
    public TextView tv_lt_sendtime;

    public RightFileHolder(View itemView, MsgTools msgTools) {
        super(itemView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        iv_userhead = itemView.findViewById(ResId.div_userhead);
        tv_lt_sendtime = itemView.findViewById(ResId.tv_sendtime);
    }

    public void setData(int position, NMsg rightFileEntity) {
        try {
            // 设置头像
            msgTools.setUserIconClickListener(iv_userhead);
            // 消息时间
            msgTools.initTimeStampShow(tv_lt_sendtime, rightFileEntity, position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
