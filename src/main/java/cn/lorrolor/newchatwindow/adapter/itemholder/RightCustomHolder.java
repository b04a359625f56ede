/*
 * Binds a sent custom message. setData stores the NMsg, shows its timestamp, avatar click handling
 * and send status. When customResId is non-zero, it builds that layout through RightCustomView and
 * lets a listener registered on NSDKMsgUtils fill it. The holder also listens to its RightBubble:
 * onNext relies on the NMsg saved by setData to set text content through msgTools, then posts 1002
 * to the chat-adapter observer.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.Bubble;
import cn.lorrolor.newchatwindow.adapter.bubble.RightBubble;
import cn.lorrolor.newchatwindow.adapter.itemview.RightCustomView;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

public class RightCustomHolder extends BaseHolder implements Bubble.OnNextListener, View.OnLayoutChangeListener {
    public TextView sdk_tvSendTime; // 发送说话时间
    public RelativeLayout sdk_content;// 发送说的内容
    public XNCustomImageView iv_rt_userhead; // 我的头像
    public LinearLayout send_fail;

    public ProgressBar pB_text;
    public ImageView iv_child;

    /**
     * Created in initView with this holder as its next-listener, so the bubble is what calls
     * onNext.
     */
    private RightBubble right_bubble;
    /**
     * Saved by setData for onNext, which runs later from the bubble and reads whichever message
     * was bound last.
     */
    private NMsg rightCustomEntity;
    private final int RIGHT_TEXT = 1;

    private View view;
    private Context mContext;

    public RightCustomHolder(View itemView, MsgTools msgTools) {
        super(itemView, msgTools);
        mContext = itemView.getContext();
    }

    @Override
    public void initView(View itemView) {
        sdk_tvSendTime = itemView.findViewById(ResId.tv_sendtime);
        sdk_content = itemView.findViewById(ResId.sdk_tv_chatcontent);
        iv_rt_userhead = itemView.findViewById(ResId.iv_rt_userhead);
        send_fail = itemView.findViewById(ResId.send_fail);
        iv_child = itemView.findViewById(ResId.iv_child);
        pB_text = itemView.findViewById(ResId.pb_text);
        right_bubble = new RightBubble(itemView.getContext());
        right_bubble.setOnNextListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right != RIGHT_TEXT) {
            right_bubble.startAnimal();
        }
    }

    @Override
    public void onNext() {
        msgTools.setTextContent(this, rightCustomEntity, 1);
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002);
    }

    /**
     * Re-applies only the progress bar and failure marker, so a status change needs no full
     * rebind.
     */
    public void refreshStatus(NMsg msg) {
        msgTools.showSendStatus(msg, pB_text, send_fail);
    }

    public void setData(XNPullRecyclerView v, int position, final NMsg rightCustomEntity) {
        this.rightCustomEntity = rightCustomEntity;
        // Both status views are reset to INVISIBLE, which keeps their space, before showSendStatus
        // decides which one to show.
        pB_text.setVisibility(View.INVISIBLE);
        send_fail.setVisibility(View.INVISIBLE);
        // 发送消息的时间
        msgTools.initTimeStampShow(sdk_tvSendTime, rightCustomEntity, position);
        // 设置头像
        msgTools.setUserIconClickListener(iv_rt_userhead);
        // 设置消息发送状态
        msgTools.showSendStatus(rightCustomEntity, pB_text, send_fail);
        // A customResId of 0 skips building and adding the custom view.
        if (rightCustomEntity.customResId != 0) {
            View customView = new RightCustomView(mContext).initLayout(rightCustomEntity.customResId);
            if (NSDKMsgUtils.getInstance()._onShowCustomMsgListener != null) {
                // The listener receives the content split into lines and subMsgType modulo 100;
                // e.g. subMsgType 1205 with content "a\nb" passes 5 and [a, b].
                String[] srcContent = rightCustomEntity.msgContent.split("\n");
                NSDKMsgUtils.getInstance()._onShowCustomMsgListener.onShowCustomMsgListener(customView, rightCustomEntity.subMsgType % 100, srcContent);
            }
            // Old children are removed first so the container holds only this message's view.
            sdk_content.removeAllViews();
            sdk_content.addView(customView);

        }
    }
}
