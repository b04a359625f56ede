/*
 * Binds a right-hand text message row. Messages still in the list setup are shown directly; a new
 * message that arrives once the list has finished initialising is drawn through a RightBubble
 * animation. In that case setData hands the text to right_bubble. The bubble calls back onNext
 * when done, which writes the final text, posts code 1002 to the chat adapter observer, and
 * detaches the layout listener. setRightBubble must run before setData takes the bubble branch or
 * before onNext runs, because both dereference rightBubble.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.Bubble;
import cn.lorrolor.newchatwindow.adapter.bubble.RightBubble;
import cn.lorrolor.newchatwindow.adapter.itemview.LinkMovementClickMethod;
import cn.lorrolor.newchatwindow.adapter.itemview.RightTextView;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

public class RightTextHolder extends BaseHolder implements Bubble.OnNextListener, View.OnLayoutChangeListener {
    public TextView sdk_tvContent;
    public TextView sdk_tvSendTime;
    public ProgressBar pB_text;
    public ImageView iv_child;
    public LinearLayout send_fail;

    /**
     * Type tag passed to every msgTools text call, so msgTools can tell this row kind apart.
     */
    private final int RIGHT_TEXT = 1;
    /**
     * Supplied from outside through setRightBubble. Its base holder is cast to RightTextHolder, so
     * it must wrap a holder of this class.
     */
    private RightTextView rightBubble;
    /**
     * Created once per holder in initView, with this holder as its OnNextListener.
     */
    private RightBubble right_bubble;
    private NMsg rightTextEntity;
    public XNCustomImageView iv_rt_userhead;

    public RightTextHolder(View v, MsgTools msgTools) {
        super(v, msgTools);
    }

    @Override
    public void initView(View v) {
        sdk_tvSendTime = v.findViewById(ResId.tv_sendtime);
        sdk_tvContent = v.findViewById(ResId.sdk_tv_chatcontent);
        iv_rt_userhead = v.findViewById(ResId.iv_rt_userhead);
        send_fail = v.findViewById(ResId.send_fail);
        iv_child = v.findViewById(ResId.iv_child);
        pB_text = v.findViewById(ResId.pb_text);
        right_bubble = new RightBubble(v.getContext());
        right_bubble.setOnNextListener(this);
    }

    /**
     * Registered on the bubble holder's content view by setRightBubble. Every layout pass whose
     * right edge is not 1 restarts the bubble animation, until onNext removes the listener.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right != 1) {
            right_bubble.startAnimal();
        }
    }

    /**
     * Runs when the bubble finishes. It writes the text into this holder, notifies the adapter
     * observer with 1002, and unregisters from the bubble's content view, so later layouts no
     * longer restart the animation.
     */
    @Override
    public void onNext() {
        msgTools.setTextContent(this, rightTextEntity, RIGHT_TEXT);
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER)
                .setMsg(1002);
        ((RightTextHolder) rightBubble.getBaseHolder()).sdk_tvContent.removeOnLayoutChangeListener(this);
    }

    /**
     * Updates only the send indicators, without rebinding. Unlike setData, it does not hide them
     * first.
     */
    public void refreshStatus(NMsg rightTextEntity) {
        msgTools.showSendStatus(rightTextEntity, pB_text, send_fail);
    }

    /**
     * Unlike the other right-hand holders, this setData has no try/catch, so exceptions reach the
     * caller.
     */
    public void setData(XNPullRecyclerView messageRecyclerView, int position, final NMsg rightTextEntity) {
        this.rightTextEntity = rightTextEntity;
        pB_text.setVisibility(View.INVISIBLE);
        send_fail.setVisibility(View.INVISIBLE);
        msgTools.initCopyFunction(messageRecyclerView, sdk_tvContent, RIGHT_TEXT, position, rightTextEntity);
        msgTools.initTimeStampShow(sdk_tvSendTime, rightTextEntity, position);
        msgTools.setUserIconClickListener(iv_rt_userhead);
        // The animated path needs four things: the list has finished initialising, the message is
        // new, and its content contains neither "imgUrl" nor "fileUrl". For example, a new message
        // whose content contains "fileUrl" is written directly with setTextContent.
        if (globalUtil.initListFinish
                && rightTextEntity.isNewMsg
                && !rightTextEntity.msgContent.contains("imgUrl")
                && !rightTextEntity.msgContent.contains("fileUrl")) {
            right_bubble.setText(msgTools, (RightTextHolder) rightBubble.getBaseHolder(), rightTextEntity, RIGHT_TEXT, sdk_tvContent);
        } else {
            msgTools.setTextContent(this, rightTextEntity, RIGHT_TEXT);
        }
        // Reapplied on every bind, after the content is chosen, so the content view always uses
        // the shared LinkMovementClickMethod instance for touches on its text.
        sdk_tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
        msgTools.showSendStatus(rightTextEntity, pB_text, send_fail);
    }

    /**
     * Stores the external bubble view. Only when the flag is true does it make this holder listen
     * to layout changes of the bubble holder's content view.
     */
    public void setRightBubble(RightTextView rightBubble,boolean setOnLayoutChangeListener){
        this.rightBubble = rightBubble;
        RightTextHolder bubbleHolder = (RightTextHolder) rightBubble.getBaseHolder();
        if (setOnLayoutChangeListener){
            bubbleHolder.sdk_tvContent.addOnLayoutChangeListener(this);
        }
    }
}
