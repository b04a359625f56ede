/*
 * Holds the views of an incoming text row whose content is filled by MsgTools.setTextContent, and
 * reports when a new message's row has been laid out. setData records the message and its new flag
 * and, for new messages, attaches a layout listener to the child container. It then sets up
 * copying, the timestamp and the text. Each qualifying layout pass hands the holder to the timer
 * with 800 and posts code 1002 with the message id to the chat adapter's observer. When the timer
 * calls onTimeEnd, the listener is detached.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.util.XNTimer;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.XNLongClickLinearLayout;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

/**
 * 仅适用于来消息
 */

public class LeftPicTextHolder extends BaseHolder implements View.OnLayoutChangeListener, XNTimer.OnTimeEndListener {

    /**
     * View-type code passed to MsgTools for copy and text setup; LeftTextHolder uses the same
     * value.
     */
    private final int LEFT_TEXT = 0;

    /**
     * Created once in initView and reused across binds; this holder is passed to it as the end
     * listener.
     */
    private XNTimer xnTimer;
    public TextView tv_chlid_text;
    public ImageView iv_child;
    public TextView tvContent;
    public TextView tvSendTime;
    public TextView tvUname;

    public XNCustomImageView div_userhead;

    public RelativeLayout msg_listRL;
    public XNLongClickLinearLayout ll_child;
    /**
     * Copy of the message's new flag, taken in setData and checked on each layout pass.
     */
    private boolean isNewMsg;
    public RelativeLayout l_rl_text_uname;
    public RelativeLayout rl;

    private LeftTextView leftBubble;

    private NMsg leftTextEntity;

    /**
     * 卡片
     */

    public LinearLayout mCardLoyout;

    public TextView cardTitle;
    public TextView cardDescription;
    public ImageView cardImg;
    public View gray_line;
    public RelativeLayout rl_lt_sendcontent;

    public LeftPicTextHolder(View convertView, MsgTools msgTools) {
        super(convertView, msgTools);
    }

    @Override
    public void initView(View convertView) {
        l_rl_text_uname = (RelativeLayout) convertView.findViewById(ResId.l_rl_text_uname);

        rl_lt_sendcontent = (RelativeLayout) convertView.findViewById(ResId.rl_lt_sendcontent);
        tvSendTime = (TextView) convertView.findViewById(ResId.tv_sendtime);
        tvContent = (TextView) convertView.findViewById(ResId.tv_chatcontent);
        tvUname = (TextView) convertView.findViewById(ResId.l_text_uname);
        div_userhead = (XNCustomImageView) convertView.findViewById(ResId.div_userhead);
        ll_child = (XNLongClickLinearLayout) convertView.findViewById(ResId.ll_child);
        tv_chlid_text = (TextView) convertView.findViewById(ResId.tv_chlid_text);
        iv_child = (ImageView) convertView.findViewById(ResId.iv_child);

        xnTimer = new XNTimer();
    }


    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b,
                               int oldl, int oldt, int oldr, int oldb) {
        // A right edge of exactly 1 is skipped; otherwise only a new message posts, and it posts
        // again on every layout pass until the listener is detached.
        if (r!=1){
            if(isNewMsg) {
                xnTimer.doLastTimeEnd(800, this);
                ObserverTools.getInstance(
                        ObMsgBean.CHAT_ADAPTER).setMsg(1002,
                        leftTextEntity.msgID);
            }
        }
    }

    @Override
    public void onTimeEnd() {
        // Detaching stops further 1002 posts for this row; setData attaches the listener again
        // only when it binds another new message.
        ll_child.removeOnLayoutChangeListener(this);
    }


    /**
     * Reads leftTextEntity, so it must be called after setData. The name row shows only when the
     * global flag is on and userName is non-empty.
     */
    public void refreshKFName() {
        if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
            l_rl_text_uname.setVisibility(View.VISIBLE);
            String userName = leftTextEntity.userName;
            if (TextUtils.isEmpty(userName)) {
                l_rl_text_uname.setVisibility(View.GONE);
            } else {
                tvUname.setText(userName);
            }
        } else {
            l_rl_text_uname.setVisibility(View.GONE);
        }
    }

    public void setData(XNPullRecyclerView recyclerView, final int position, final NMsg leftTextEntity) {
        this.leftTextEntity = leftTextEntity;
        isNewMsg = this.leftTextEntity.isNewMsg;
        try {
            // Only a new message attaches the listener that onLayoutChange and onTimeEnd depend
            // on.
            if (isNewMsg)
                ll_child.addOnLayoutChangeListener(this);
            // Copy support is bound to ll_child, the long-click layout, rather than to tvContent.
            msgTools.initCopyFunction(recyclerView,ll_child,LEFT_TEXT,position,leftTextEntity);
            tvContent.setVisibility(View.VISIBLE);
            msgTools.initTimeStampShow(tvSendTime, leftTextEntity, position);
            msgTools.setTextContent(this,leftTextEntity,LEFT_TEXT);
        } catch (Exception e) {
            // An exception at any step is printed, and the remaining steps are skipped.
            e.printStackTrace();
        }
    }

}
