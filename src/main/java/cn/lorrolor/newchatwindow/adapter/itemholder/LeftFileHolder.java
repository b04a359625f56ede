/*
 * Binds the header of a left-side file message: avatar click handling and the send-time label both
 * go through MsgTools, and the agent-name row shows only when the global isShowKFName switch is on
 * and the message has a non-empty userName.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

public class LeftFileHolder extends BaseHolder {

    public XNCustomImageView iv_userhead;
    public TextView tv_lt_sendtime;

    private RelativeLayout l_rl_text_uname;
    private TextView l_text_uname;

    public LeftFileHolder(View itemView,MsgTools msgTools_) {
        super(itemView,msgTools_);
    }

    @Override
    public void initView(View itemView) {
        iv_userhead=(XNCustomImageView) itemView.findViewById(ResId.div_userhead);
        tv_lt_sendtime=(TextView) itemView.findViewById(ResId.tv_sendtime);
        l_rl_text_uname = (RelativeLayout) itemView.findViewById(ResId.l_rl_text_uname);
        l_text_uname = (TextView) itemView.findViewById(ResId.l_text_uname);
    }

    /**
     * Every path sets the name row's visibility, which matters because a recycled holder keeps
     * what the previous message left; any exception is printed and stops the rest of the binding.
     */
    public void setData(int position,NMsg leftFileEntity) {
        try {
            msgTools.setUserIconClickListener(iv_userhead);
            //显示消息发送时间
            msgTools.initTimeStampShow(tv_lt_sendtime, leftFileEntity,position);
            if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
                // Shown first, then hidden again below when userName is null or empty.
                l_rl_text_uname.setVisibility(View.VISIBLE);
                String userName=leftFileEntity.userName;
                if(TextUtils.isEmpty(userName)){
                    l_rl_text_uname.setVisibility(View.GONE);
                }else{
                    l_text_uname.setText(userName);
                }
            }else{
                l_rl_text_uname.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
