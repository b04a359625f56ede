/*
 * Drives the chat message list. Each NMsg is mapped to a row type from its msgType, superMsgType,
 * subMsgType and position; a holder with its matching view is built for that type, and the holder
 * is filled on bind. getItemViewType stores the computed type in UIType, and onCreateViewHolder
 * builds its holder from that field, so holder creation depends on RecyclerView asking for the
 * item's type first. Hypertext rows share WebViews through a static cache keyed by message id, and
 * they detach them from their containers on recycle. One MsgTools instance is handed to every
 * holder, and it can ask the adapter for a full redraw.
 */
package cn.lorrolor.newchatwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.lorrolor.newchatwindow.adapter.bubble.BubbleTool;
import cn.lorrolor.newchatwindow.adapter.itemholder.BaseHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.CenterHyperMediaHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftFileHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftGifHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftHyperMediaHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftImageHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftPicTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftPreviewHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftVoiceHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.NSystemMsgHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightCustomHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightFileHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightGifHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightImageHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightVideoHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightVoiceHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.UnknownHolder;
import cn.lorrolor.newchatwindow.adapter.itemview.CenterHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftFileView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftGifView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftImageView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPicTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPreviewView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftVoiceView;
import cn.lorrolor.newchatwindow.adapter.itemview.NSystemMsgView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightCustomView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightFileView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightGifView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightImageView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightVideoView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightVoiceView;
import cn.lorrolor.newchatwindow.adapter.itemview.UnknownView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.entity.NMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Keeps each hypertext message's WebView under its msgID, so a rebound row reattaches the
     * existing page instead of building it again. Keys are held weakly, so an entry can drop once
     * its id string is no longer referenced elsewhere. The map is static, so every adapter
     * instance shares it.
     */
    public static Map<String, WebView> hyper2map = new WeakHashMap<>(20);

    //消息UI 类型
    private final int UNKNOWN = -1;//未知UI类型
    /**
     * These values are handed to RecyclerView as view types, and it pools holders per value, so
     * every code must stay distinct.
     */
    private final int LEFT_TEXT = 0;
    private final int RIGHT_TEXT = 1;
    private final int LEFT_PICTURE = 2;
    private final int RIGHT_PICTURE = 3;
    private final int LEFT_VOICE = 4;
    private final int RIGHT_VOICE = 5;
    private final int SYSTEM = 8;
    private final int LEFT_VIDEO = 9;
    private final int RIGHT_VIDEO = 10;
    private final int LEFT_GIF = 11;
    private final int RIGHT_GIF = 12;
    private final int LEFT_FILE = 13;
    private final int RIGHT_FILE = 14;
    private final int CENTER_HYPETEXT = 15;
    private final int LEFT_HYPETEXT = 16;
    private final int LEFT_MSG_PREDICT = 17;
    private final int PIC_TEXT = 18;
    private final int CUSTOMMSG_RIGTH = 19;


    /**
     * Each bubble view is passed to every left or right text holder on bind, and stays null until
     * setLeftBubble or setRightBubble is called.
     */
    private LeftTextView leftBubble;
    private RightTextView rightBubble;
    /**
     * setData only notifies when this is set. Text, custom and pic-text holders receive it in
     * setData.
     */
    private XNPullRecyclerView mXNPullRecyclerView;
    /**
     * This backing list is never replaced; setData copies the caller's elements into it.
     */
    private List<NMsg> _coll = new ArrayList<>();
    private Context _context;
    private final MsgTools msgTools;
    /**
     * Holds the type last returned by getItemViewType. onCreateViewHolder reads this instead of
     * its viewType argument; it starts as UNKNOWN.
     */
    private int UIType = -1;

    public ChatRecyclerAdapter(Context ctx) {
        _context = ctx;
        msgTools = new MsgTools(_context);
        // Lets MsgTools trigger a full redraw of the list from outside the adapter.
        msgTools.setOnToolListener(new MsgTools.OnToolListener() {
            @Override
            public void T_NotifyDataSetChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * superMsgType 1 picks the right-hand rows and 0 means a system row. Other values give
     * left-hand rows, except file messages, which need exactly 2. For example, msgType 12 with
     * superMsgType 2 gives LEFT_PICTURE, and msgType 17 with superMsgType 3 stays UNKNOWN.
     */
    private int getUiType(NMsg msg) {

        int msgType = msg.msgType;
        int superMsgType = msg.superMsgType;
        int position = msg.position;
        int UItype = UNKNOWN;

        switch (msgType) {
            case 11:
                if (superMsgType == 1) {
                    // Right-hand text with subMsgType 101, 102 or 103 uses the custom row instead
                    // of plain text.
                    if (msg.subMsgType == 101 || msg.subMsgType == 102 || msg.subMsgType == 103) {
                        //subMsgType 为 101 102 103 时使用自定义消息样式
                        UItype = CUSTOMMSG_RIGTH;
                    } else {
                        UItype = RIGHT_TEXT;
                    }
                } else if (superMsgType == 0) {
                    UItype = SYSTEM;
                } else {
                    // Left-hand text becomes a picture-and-text row only when isPicText is set.
                    UItype = msg.isPicText ? PIC_TEXT : LEFT_TEXT;
                }
                break;
            case 12://pic
                UItype = superMsgType == 1 ? RIGHT_PICTURE : LEFT_PICTURE;
                break;
            case 13://voice
                UItype = superMsgType == 1 ? RIGHT_VOICE : LEFT_VOICE;
                break;
            case 14://video
                // There is no left video row; RightVideoHolder also shows received videos.
                UItype = RIGHT_VIDEO;
                break;
            case 15://超文本
                // Hypertext at position 0 is drawn on the left; any other position centres it.
                UItype = position == 0 ? LEFT_HYPETEXT : CENTER_HYPETEXT;
                break;
            case 17://file
                if (superMsgType == 1) {
                    UItype = RIGHT_FILE;
                } else if (superMsgType == 2) {
                    UItype = LEFT_FILE;
                }
                break;

            case 10086://preview predict
                UItype = LEFT_MSG_PREDICT;
                break;
        }
        // A superMsgType of 0 overrides the switch for every msgType, including unlisted ones that
        // would otherwise stay UNKNOWN.
        if (superMsgType == 0) {
            UItype = SYSTEM;
        }

        return UItype;
    }

    /**
     * isPayload is true only for partial updates started by upData. Only RIGHT_TEXT and
     * CUSTOMMSG_RIGTH act on it, refreshing just the send status; every other type rebinds fully
     * either way. Each cast holds because the holder was built for the same type that getUiType
     * returns here.
     */
    private void setBindViewContent(BaseHolder holder, final int position, final boolean isPayload) {
        final NMsg msg = _coll.get(position);
        switch (getUiType(msg)) {
            case UNKNOWN:
                UnknownHolder UnknowViewHolder = (UnknownHolder) holder;
                UnknowViewHolder.setData(position, msg);
                break;
            case LEFT_TEXT:
                LeftTextHolder leftTextViewHolder = (LeftTextHolder) holder;
                // The text left over from the message this recycled holder last showed is cleared
                // before the new data is applied.
                leftTextViewHolder.tvContent.setText("");
                // isNewMsg is read here, before the end of this method resets it, so the bubble
                // sees it only on the message's first bind.
                leftTextViewHolder.setLeftBubble(leftBubble, msg.isNewMsg);
                leftTextViewHolder.setData(mXNPullRecyclerView, position, msg);
                leftTextViewHolder.refreshKFName();
                break;
            case RIGHT_TEXT:
                RightTextHolder rightTextViewHolder = (RightTextHolder) holder;
                if (isPayload) {
                    rightTextViewHolder.refreshStatus(msg);
                } else {
                    rightTextViewHolder.sdk_tvContent.setText("");
                    rightTextViewHolder.setRightBubble(rightBubble, msg.isNewMsg);
                    rightTextViewHolder.setData(mXNPullRecyclerView, position, msg);
                }
                break;
            case LEFT_PICTURE:
                LeftImageHolder leftImageViewHolder = (LeftImageHolder) holder;
                leftImageViewHolder.setData(position, msg);
                break;
            case RIGHT_PICTURE:
                RightImageHolder rightImageViewHolder = (RightImageHolder) holder;
                rightImageViewHolder.setData(position, msg);
                break;
            case LEFT_VOICE:
                LeftVoiceHolder leftVoiceViewHolder = (LeftVoiceHolder) holder;
                leftVoiceViewHolder.setData(position, msg);
                break;
            case RIGHT_VOICE:
                RightVoiceHolder rightVoiceViewHolder = (RightVoiceHolder) holder;
                rightVoiceViewHolder.setData(position, msg);
                break;
            case SYSTEM:
                NSystemMsgHolder systemViewHolder = (NSystemMsgHolder) holder;
                systemViewHolder.setData(position,msg);
                break;
            // No row is bound for this type.
            case LEFT_VIDEO:
                break;
            case RIGHT_VIDEO:
                RightVideoHolder rightVideoViewHolder = (RightVideoHolder) holder;
                rightVideoViewHolder.setData(position, msg);
                break;
            case LEFT_GIF:
                LeftGifHolder leftGifViewHolder = (LeftGifHolder) holder;
                leftGifViewHolder.setData(position, msg);
                break;

            case RIGHT_GIF:
                RightGifHolder rightGifViewHolder = (RightGifHolder) holder;
                rightGifViewHolder.setData(position, msg);
                break;
            case LEFT_FILE:
                LeftFileHolder leftFileViewHolder = (LeftFileHolder) holder;
                leftFileViewHolder.setData(position, msg);
                break;

            case RIGHT_FILE:
                RightFileHolder rightFileViewHolder = (RightFileHolder) holder;
                rightFileViewHolder.setData(position, msg);
                break;
            case CENTER_HYPETEXT://超文本
                CenterHyperMediaHolder centerHolder = (CenterHyperMediaHolder) holder;
                // A cached WebView is reattached to this holder. Otherwise the holder builds one,
                // and it is stored under msgID for later binds.
                if (hyper2map.containsKey(msg.msgID)) {
                    centerHolder.addWebView(hyper2map.get(msg.msgID));
                } else {
                    WebView webView = centerHolder.setData(msg);
                    hyper2map.put(msg.msgID, webView);
                }
                break;

            case LEFT_HYPETEXT://超文本
                LeftHyperMediaHolder leftholder = (LeftHyperMediaHolder) holder;
                if (hyper2map.containsKey(msg.msgID)) {
                    leftholder.addWebView(hyper2map.get(msg.msgID));
                } else {
                    WebView webView = leftholder.setData(msg);
                    hyper2map.put(msg.msgID, webView);
                }
                break;
            case LEFT_MSG_PREDICT://predict
                LeftPreviewHolder LeftPreviewHolder = (LeftPreviewHolder) holder;
                // The prediction row takes no message data.
                LeftPreviewHolder.setData();
                break;

            case CUSTOMMSG_RIGTH://自定义消息
                RightCustomHolder rightCustomHolder = (RightCustomHolder) holder;
                if (isPayload) {
                    rightCustomHolder.refreshStatus(msg);
                } else {
                    // Custom content views from the previous message are removed before the new
                    // ones are added.
                    rightCustomHolder.sdk_content.removeAllViews();
                    rightCustomHolder.setData(mXNPullRecyclerView, position, msg);
                }

                break;
            case PIC_TEXT:
                LeftPicTextHolder picTextHolder = (LeftPicTextHolder) holder;
                picTextHolder.setData(mXNPullRecyclerView, position, msg);
                picTextHolder.refreshKFName();
                break;

        }
        // Clearing the flag after the first bind means later rebinds no longer treat the message
        // as new.
        if (msg.isNewMsg) {
            msg.isNewMsg = false;
        }
    }

    /**
     * 更改该位置数据
     */
    public void upData(int pos) {
        // Any non-null payload makes RecyclerView call the three-argument onBindViewHolder with a
        // non-empty list, which selects the status-only refresh; the string's content is never
        // read.
        notifyItemChanged(pos, "此处填不为空的值");
    }

    /**
     * 新添数据
     */
    public void addData(final NMsg msg) {

        if (_coll == null) {
            return;
        }

        //只允许存在一条预测消息
        if (getItemCount() > 1 && _coll.get(getItemCount() - 1).msgID.equals("msgPredict") &&
                msg.msgID.equals("msgPredict")) {
            return;
        } else if (getItemCount() > 1 && _coll.get(getItemCount() - 1).msgID.equals("msgPredict") &&
                !msg.msgID.equals("msgPredict")) {
            removeData(getItemCount() - 1);
        }
        // A message equal to one already listed is refreshed in place through a payload update
        // instead of being added twice.
        if (_coll.contains(msg)) {
            upData(_coll.indexOf(msg));
            return;
        }
        // After the add the count is at least 1, so the insertion is always reported at the new
        // last index.
        _coll.add(msg);
        msgTools.refreshData(_coll);
        notifyItemInserted(getItemCount() == 0 ? 0 : getItemCount() - 1);
    }

    /**
     * 获取总项
     */
    @Override
    public int getItemCount() {
        if (_coll == null) {
            return 0;
        }
        return _coll.size();
    }

    /**
     * 获取一项所处位置
     */
    public int getItemPosition(String msgID) {
        // An empty id gives 0, an id that is not listed gives -1 from indexOf, and an exception
        // also gives 0.
        if (TextUtils.isEmpty(msgID)) {
            return 0;
        }
        try {
            // A probe message carrying only msgID is used, so the match depends on how NMsg.equals
            // compares messages.
            NMsg msg = new NMsg();
            msg.msgID = msgID;
            return _coll.indexOf(msg);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取uiType
     */
    @Override
    public int getItemViewType(int position) {
        // The type is stored so the onCreateViewHolder call that follows can read it.
        UIType = getUiType(_coll.get(position));
        return UIType;
    }

    public MsgTools getMsgTools() {
        return msgTools;
    }

    /**
     * 移除数据
     */
    public void removeData(int pos) {
        // pos must be within the list, or List.remove throws IndexOutOfBoundsException before
        // anything is notified.
        _coll.remove(pos);
        notifyItemRemoved(pos);
    }

    public void setBubbleTool(BubbleTool tool) {
        this.msgTools.setBubbleTool(tool);
    }

    /**
     * The list is replaced and redrawn, also while it scrolls. RecyclerView rejects
     * notifyDataSetChanged during layout, so then the redraw is posted to run after it.
     */
    public void setData(List<NMsg> coll) {
        // The list is refilled before MsgTools sees it, so MsgTools always gets the new contents.
        _coll.clear();
        _coll.addAll(coll);
        msgTools.refreshData(_coll);

        if (mXNPullRecyclerView != null) {
            if (!mXNPullRecyclerView.getRecyclerView().isComputingLayout()) {
                notifyDataSetChanged();
            } else {
                mXNPullRecyclerView.getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void setLeftBubble(LeftTextView bubble) {
        this.leftBubble = bubble;
    }

    public void setRightBubble(RightTextView bubble) {
        this.rightBubble = bubble;
    }

    public void setXNPullRecyclerView(XNPullRecyclerView xnPullRecyclerView) {
        this.mXNPullRecyclerView = xnPullRecyclerView;
    }

    public void stopVoice() {
        msgTools.stopVoice();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseHolder holder = null;
        // The switch reads the shared UIType field, not viewType, so it relies on getItemViewType
        // having just run for this same item.
        switch (UIType) {
            case UNKNOWN:
                holder = new UnknownHolder(new UnknownView(parent.getContext()), msgTools);
                break;
            case LEFT_MSG_PREDICT:
                holder = new LeftPreviewHolder(new LeftPreviewView(parent.getContext()), msgTools);
                break;
            case LEFT_TEXT:
                holder = new LeftTextHolder(new LeftTextView(parent.getContext()), msgTools);
                break;
            case PIC_TEXT:
                holder = new LeftPicTextHolder(new LeftPicTextView(parent.getContext()), msgTools);
                break;
            case RIGHT_TEXT:
                holder = new RightTextHolder(new RightTextView(parent.getContext()), msgTools);
                break;
            case LEFT_PICTURE:
                holder = new LeftImageHolder(new LeftImageView(parent.getContext()), msgTools);
                break;

            case RIGHT_PICTURE:
                holder = new RightImageHolder(new RightImageView(parent.getContext()), msgTools);
                break;

            case LEFT_VOICE:
                holder = new LeftVoiceHolder(new LeftVoiceView(parent.getContext()), msgTools);
                break;

            case RIGHT_VOICE:
                holder = new RightVoiceHolder(new RightVoiceView(parent.getContext()), msgTools);
                break;
            case SYSTEM:
                holder = new NSystemMsgHolder(new NSystemMsgView(parent.getContext()), msgTools);
                break;
            // LEFT_VIDEO and any unmatched type leave holder as null.
            case LEFT_VIDEO:
                break;

            case RIGHT_VIDEO:
                holder = new RightVideoHolder(new RightVideoView(parent.getContext()), msgTools);
                break;
            case LEFT_GIF:
                holder = new LeftGifHolder(new LeftGifView(parent.getContext()), msgTools);
               break;
            case RIGHT_GIF:
                holder = new RightGifHolder(new RightGifView(parent.getContext()), msgTools);
                break;
            case LEFT_FILE:
                holder = new LeftFileHolder(new LeftFileView(parent.getContext()), msgTools);
                break;
            case RIGHT_FILE:
                holder = new RightFileHolder(new RightFileView(parent.getContext()), msgTools);
                break;

            case CENTER_HYPETEXT:
                holder = new CenterHyperMediaHolder(new CenterHyperMediaView(parent.getContext()), msgTools);
                break;

            case LEFT_HYPETEXT:
                holder = new LeftHyperMediaHolder(new LeftHyperMediaView(parent.getContext()), msgTools);
                break;
            case CUSTOMMSG_RIGTH:
                // Building the first custom row sets this flag on the shared MsgTools, and nothing
                // here clears it again.
                msgTools.isCustomMsg = true;
                holder = new RightCustomHolder(new RightCustomView(parent.getContext()), msgTools);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(BaseHolder holder) {
        super.onViewRecycled(holder);

        // An Android view can have only one parent, so a cached WebView is detached here before
        // another holder can add it.
        if (holder instanceof CenterHyperMediaHolder) {
            ((CenterHyperMediaHolder) holder).ll_center_webview.removeAllViews();
        }
        if (holder instanceof LeftHyperMediaHolder) {
            ((LeftHyperMediaHolder) holder).ll_left_webview.removeAllViews();
        }

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // A full bind, used when RecyclerView supplies no payloads.
        setBindViewContent(holder, position, false);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position, List<Object> payloads) {
        // With no payloads, super sends the call to the two-argument overload for a full bind; any
        // payload runs the status-only path.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            setBindViewContent(holder, position, true);
        }
    }



}
