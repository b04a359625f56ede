/*
 * Manages floating bubble views keyed by message ID inside a RelativeLayout given through
 * setContent. addView records every message ID, but it builds a view only for msgType 15 at
 * position 0: a LeftHyperMediaView whose layout listener posts code 1005, the ID and the view to
 * the CHAT_BUBBLE observer. The view and its listener are stored under the same ID so that
 * deleteRelationView can later detach and remove them. After clean, the container and context are
 * null, so setContent must be called again before adding.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lorrolor.newchatwindow.adapter.itemview.BaseView;
import cn.lorrolor.newchatwindow.adapter.itemview.CenterHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftHyperMediaView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 气泡管理类
 */
public class BubbleTool {

    private HashMap<String,BaseView> bubbleViews=new HashMap<>();
    /**
     * Kept beside bubbleViews so the exact listener instance can later be removed from its view.
     */
    private HashMap<String,View.OnLayoutChangeListener> bubbleListeners=new HashMap<>();
    //已经添加的气泡消息列表
    private ArrayList<String> msgIds=new ArrayList<>();
    private RelativeLayout content;
    private Context context;

    /**
     * Reverse lookup by linear scan: returns the first key mapped to an equal view, or null when
     * the view is no longer registered.
     */
    private String containsValue(View view){
        Set<String> keys= bubbleViews.keySet();
        for(String key:keys){
            if(bubbleViews.get(key).equals(view)){
                return key;
            }
        }
        return null;
    }

    public void setContent(Context context, RelativeLayout content){
        this.content=content;
        this.context=context;
    }

    public BaseView addView(NMsg msg){
        int p=msg.position;
        msgIds.add(msg.msgID);
        BaseView baseView=null;
        // Any other message returns null, but its ID is already in msgIds, so hasMsgB reports it;
        // with p fixed at 0 by this condition, the inner branch builds a LeftHyperMediaView.
        if(msg.msgType== 15 && p==0){
            View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Layouts whose right edge is 1 are not forwarded.
                    if (right == 1) {
                        return;
                    }
                    // The ID is looked up from the view each time, so once deleteRelationView
                    // drops the entry, no more 1005 messages are posted.
                    String msgId = containsValue(v);
                    if (msgId != null) {
                        ObserverTools.getInstance(ObMsgBean.CHAT_BUBBLE).setMsg(1005,msgId,bubbleViews.get(msgId));
                    }
                }
            };
            if(msg.msgType== 15){
                if(p==0){//左侧气泡
                    baseView=new LeftHyperMediaView(context);
                }else{//中间气泡
                    baseView=new CenterHyperMediaView(context);
                }
            }
            baseView.addOnLayoutChangeListener(onLayoutChangeListener);
            this.content.addView(baseView);
            bubbleViews.put(msg.msgID, baseView);
            bubbleListeners.put(msg.msgID,onLayoutChangeListener);
        }
        return baseView;
    }

    public BaseView checkNewMsg(NMsg msg){
        BaseView view=null;
        if(bubbleViews.containsKey(msg.msgID)){
            view=bubbleViews.get(msg.msgID);
        }
        return view;
    }


    public boolean hasMsgB(NMsg msg){
        return msgIds.contains(msg.msgID);
    }

    public void removeMsg(String id_){
        // Removes only the first matching ID from the list; a registered view stays in place.
        msgIds.remove(id_);
    }

    public void clean(){
        content.removeAllViews();
        content=null;
        bubbleViews.clear();
        msgIds.clear();
        context=null;
    }

    public void  deleteRelation(Context context, ObserverTools.OnObserverToolListener listener,String id){
        ObserverTools.getInstance(ObMsgBean.CHAT_BUBBLE).disposeObserver(context,listener);
    }

    public void deleteRelationView(String msgId){
        try{
            // An unknown ID yields null here and the exception is swallowed, so the call does
            // nothing.
            bubbleViews.get(msgId).removeOnLayoutChangeListener(bubbleListeners.get(msgId));
            content.removeView(bubbleViews.get(msgId));
            bubbleViews.remove(msgId);
        }catch (Exception e){

        }
    }
}
