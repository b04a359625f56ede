/*
 * Renders message beans in a RecyclerView and handles taps in two modes chosen by the public
 * editMode string. In normal mode a tap opens the red-pack screen or the notice detail, then posts
 * a mark-read request for unread messages. A successful response flips the bean's status and
 * refreshes the list. In edit mode a tap toggles the bean's select flag, refreshes, and tells a
 * MessageActivity host to recount. The message list reference is shared with the caller, so the
 * caller's changes show up on the next refresh.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.MessageBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.me.DetailNotice;
import com.pelrevio.www.ui.other.MessageActivity;
import com.pelrevio.www.ui.other.RedPackActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import app.config.ApiUrls;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MessageBean.ListBean> messages;
    private Context context;
    /**
     * Only the exact string "false" means normal mode, and any other value is treated as edit
     * mode. Refresh the adapter after changing it so rows re-bind.
     */
    public String editMode="false";

    public MessageListAdapter(Context context, List<MessageBean.ListBean> messages) {
        this.context = context;
        this.messages = messages;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates MessageHolder, so this check always passes for
        // holders made here.
        if (holder instanceof MessageHolder) {
            final MessageBean.ListBean bean = messages.get(position);
            MessageHolder messageHolder = (MessageHolder) holder;

            //如果是编辑状态，那么出现复选框
            if (editMode.equals("false")) {
                 messageHolder.checkBox.setVisibility(View.GONE);
            }else {
                  messageHolder.checkBox.setVisibility(View.VISIBLE);
                  // Assumes the checkbox sits in a LinearLayout. It is sized to 24dp square with a
                  // 10dp left margin, and requestLayout applies the new params.
                  LinearLayout.LayoutParams par= (LinearLayout.LayoutParams) messageHolder.checkBox.getLayoutParams();
                  par.height= CommonUtils.dip2px(24.0f);
                  par.width=CommonUtils.dip2px(24.0f);

                  par.setMargins(CommonUtils.dip2px(10.0f),0,0,0);
                  messageHolder.checkBox.requestLayout();
            }

            messageHolder.titleView.setText(bean.title);
            messageHolder.contentView.setText(bean.content);
            messageHolder.timeView.setText(bean.addTime);
            messageHolder.itemLayout.setContentDescription(bean.title);
            //status：0 未读，1 已读
            if (bean.status.equals("0")) {
                messageHolder.unreadDot.setVisibility(View.VISIBLE);
            } else {
                messageHolder.unreadDot.setVisibility(View.GONE);
            }

            // The select flag drives both the checkbox drawable and the row background. It is
            // re-applied on every bind, so a recycled row cannot keep a stale highlight.
            if (messages.get(position).select) { // 设置圆点选中效果
                CommonUtils.setBackgroundDrawable(messageHolder.checkBox, ContextCompat.getDrawable(context, R.drawable.setup_dian));
                messageHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.c_time0113_fbebee));
            } else {// 设置圆点未选中效果
                CommonUtils.setBackgroundDrawable(messageHolder.checkBox, ContextCompat.getDrawable(context, R.drawable.one_rmb_no_buy));
                messageHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.c_time0113_fff));
            }

            messageHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //非编辑模式：打开消息
                    if (editMode.equals("false")) {
                        // The context is cast to Activity here and in markAsRead, so the adapter
                        // must be built with an Activity context.
                        if (messages.get(position).open_status.equals("1")) {   //领红包页面
                            Intent intent = new Intent(context, RedPackActivity.class);
                            intent.putExtra("from", "me");
                            context.startActivity(intent);
                        } else {
                            //跳转公告详情
                            DetailNotice.start((Activity) context, messages.get(position).id);
                        }
                        //完成标志该条消息已读后：notifyDataSetChanged()
                        //发送已读请求
                        if (messages.get(position).status.equals("0")) {
                            // The request is sent only for unread messages, so reopening a read
                            // message sends nothing.
                            markAsRead(messages.get(position));
                        }
                    } else {//否则取反
                        // Either branch refreshes the whole list, so the new select state is drawn
                        // through onBindViewHolder.
                        if (messages.get(position).select){
                            messages.get(position).select=false;
                            notifyDataSetChanged();
                        }else{
                            messages.get(position).select=true;
                            notifyDataSetChanged();
                        }
                        // The host is told only when it is a MessageActivity, after the flag has
                        // already changed.
                        if(context instanceof  MessageActivity) ((MessageActivity)context).setSelect();
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        RecyclerView.ViewHolder holder = new MessageHolder(view);
        return holder;
    }

    /**
     * 将消息标记为已读
     * @param item 要标记的消息
     */
    private void markAsRead(final MessageBean.ListBean item) {
        // The message id goes in as "ids", and the map is posted under the "requestmodel"
        // parameter.
        String uri = ApiUrls.messageMarkReadUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", item.id);
        HttpHelpImp help = new HttpHelpImp(MyApp.getSingleInstance(), uri);
        help.setPostParams("requestmodel", map);
        HttpManager.httpPost(help, (Activity) context, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String data) {
                MessageBean entity = JSON.parseObject(data, MessageBean.class);
                // On success the bean's status becomes "1", which hides the unread dot on the next
                // bind. Otherwise the server's info text is shown, falling back to a fixed failure
                // message when it is blank.
                if (entity.op_flag.equals("success")) {
                    item.status = "1";
                    notifyDataSetChanged();
                } else {
                    CommonUtils.Toast(StringUtils.isBlank(entity.info) ? "标记阅读失败" : entity.info);
                }
            }
        });
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        TextView checkBox;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        LinearLayout itemLayout;
        View unreadDot;

        public MessageHolder(View itemView) {
            super(itemView);
            checkBox = (TextView) itemView.findViewById(R.id.cb_all);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            unreadDot = itemView.findViewById(R.id.v_hasread);
        }
    }
}
