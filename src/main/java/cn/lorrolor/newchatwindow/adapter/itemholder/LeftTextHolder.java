/*
 * Binds an incoming text message, either setting its text at once or letting a LeftBubble
 * animation run before the text appears. setData decides whether the animation may run. If not,
 * the text goes straight to MsgTools.setTextContent; otherwise left_bubble.setText receives the
 * holder of the LeftTextView given to setLeftBubble. Layout changes of that view's content start
 * the bubble animation. When the bubble calls onNext, the text is set, code 1002 with the message
 * id is posted to the chat adapter's observer, and the listener is removed. setLeftBubble must run
 * before setData, because both setData branches read leftBubble.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.Bubble;
import cn.lorrolor.newchatwindow.adapter.bubble.LeftBubble;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.LinkMovementClickMethod;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

public class LeftTextHolder extends BaseHolder implements Bubble.OnNextListener, View.OnLayoutChangeListener {

    /**
     * View-type code passed to MsgTools for copy and text setup.
     */
    private final int LEFT_TEXT = 0;

    public ImageView iv_child;
    public TextView tvContent;
    public TextView tvSendTime;
    public TextView tvUname;

    public XNCustomImageView div_userhead;

    public RelativeLayout msg_listRL;

    public RelativeLayout l_rl_text_uname;
    public RelativeLayout rl_lt_sendcontent;

    /**
     * Animation helper built in initView, with this holder registered to receive onNext.
     */
    private LeftBubble left_bubble;

    /**
     * LeftTextView supplied by setLeftBubble; its base holder's tvContent carries the layout
     * listener.
     */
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

    public LinearLayout ll_child;

    public TextView tv_chlid_text;

    public LeftTextHolder(View convertView, MsgTools msgTools) {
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
        ll_child = (LinearLayout) convertView.findViewById(ResId.ll_child);
        tv_chlid_text = (TextView) convertView.findViewById(ResId.tv_chlid_text);
        iv_child = (ImageView) convertView.findViewById(ResId.iv_child);
        left_bubble = new LeftBubble(context);

        left_bubble.setOnNextListener(this);
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        // A right edge of exactly 1 does not start the animation; any other layout change does.
        if (r != 1) {
            left_bubble.startAnimal();
        }
    }

    @Override
    public void onNext() {
        // Runs when the bubble signals onNext, so the text is set only after the animation.
        // Removing the listener afterwards stops later layouts from starting the animation again.
        msgTools.setTextContent(this, leftTextEntity, LEFT_TEXT);
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftTextEntity.msgID);
        ((LeftTextHolder) leftBubble.getBaseHolder()).tvContent.removeOnLayoutChangeListener(this);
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
        try {
            tvContent.setVisibility(View.VISIBLE);
            // Copy support is bound to tvContent, not to a child layout as in LeftPicTextHolder.
            msgTools.initCopyFunction(recyclerView, tvContent, LEFT_TEXT, position, leftTextEntity);
            msgTools.initTimeStampShow(tvSendTime, leftTextEntity, position);
            // The animation is skipped if the static Bubble.isRunning flag is set, the list has
            // not finished its first load, or the message is not new. It is also skipped if the
            // content is over 400 characters or contains imgUrl, image, link or fileUrl. For
            // example, a new 50-character plain message, with the list loaded and no bubble
            // running, takes the animated path.
            if (Bubble.isRunning || !globalUtil.initListFinish || !leftTextEntity.isNewMsg
                    || leftTextEntity.msgContent.length() > 400
                    || leftTextEntity.msgContent.contains("imgUrl")
                    || leftTextEntity.msgContent.contains("image")
                    || leftTextEntity.msgContent.contains("link")
                    || leftTextEntity.msgContent.contains("fileUrl")) {
                ((LeftTextHolder) leftBubble.getBaseHolder()).tvContent.removeOnLayoutChangeListener(this);
                msgTools.setTextContent(this, leftTextEntity, LEFT_TEXT);
            } else {
                // The animated path receives the LeftTextView's holder rather than this one,
                // together with this holder's tvContent.
                left_bubble.setText(msgTools, (LeftTextHolder) leftBubble.getBaseHolder(), leftTextEntity, LEFT_TEXT, tvContent);
            }
            // Set after either path, so links in the content respond to taps.
            tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a new message attaches the layout listener that starts the bubble animation.
     */
    public void setLeftBubble(LeftTextView leftTextView, boolean isNewMsg) {
        this.leftBubble = leftTextView;
        if (isNewMsg) {
            ((LeftTextHolder) leftTextView.getBaseHolder()).tvContent.addOnLayoutChangeListener(this);
        }
    }
}
