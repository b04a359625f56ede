/*
 * Builds rows for the comments under an information item and lets a logged-in user like or unlike
 * each comment. Each row shows the replier, text and time, plus the quoted comment being answered
 * when there is one, and a like counter whose icon follows haveZan. Tapping the counter posts a
 * zan or cancel request under the id given to setInformationId. On a success reply, the row's
 * count, its icon and the Comment object are updated together, so the next tap sends the opposite
 * operation.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import app.config.ApiUrls;
import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Comment;
import com.pelrevio.www.bean.Information;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:信息详情里的评论列表
 */
public class CommentAdapter extends ListBaseAdapter {

    /**
     * Application object handed to each HttpHelpImp when a like request is built.
     */
    private MyApp app;
    /**
     * Sent as informationId with every like request, so it must be set through setInformationId
     * before rows can be tapped.
     */
    private String informationId;
    /**
     * Holds the view built or reused in the latest getView call, and that view is what the call
     * returns.
     */
    private View itemView;


    public CommentAdapter(Context context) {
        super(context);
        app = (MyApp) context.getApplicationContext();
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        final Comment comment;
        final CommentViewHolder viewHolder;

        // With no view to recycle, the row is inflated once and its child views are looked up and
        // kept in the holder tag.
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            itemView = View.inflate(context, R.layout.comment_list_item, null);
            viewHolder.avatar = (CircleImageView) itemView.findViewById(R.id.me_logo);
            viewHolder.name = (TextView) itemView.findViewById(R.id.tv_name);
            viewHolder.content = (TextView) itemView.findViewById(R.id.tv_content);
            viewHolder.allLayout = (LinearLayout) itemView.findViewById(R.id.ll_all);
            viewHolder.time = (TextView) itemView.findViewById(R.id.tv_time);
            viewHolder.otherLayout = (LinearLayout) itemView.findViewById(R.id.ll_othercont);
            viewHolder.otherName = (TextView) itemView.findViewById(R.id.tv_othername);
            viewHolder.otherContent = (TextView) itemView.findViewById(R.id.tv_othercontent);
            viewHolder.zanCount = (TextView) itemView.findViewById(R.id.tv_dianzan);
            itemView.setTag(viewHolder);
        } else {
            // A recycled row is reused along with the holder found on its tag.
            itemView = convertView;
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        comment = (Comment) list.get(i);
        String avatarUrl = comment.getReplyUserLogo();

        // A blank avatar URL skips loading and clears the image, so a recycled row shows no avatar.
        if (!StringUtils.isBlank(avatarUrl)) {
            GlideUtils.loadImageWitdSize(context, viewHolder.avatar, avatarUrl, 38, 38);
        } else {
            viewHolder.avatar.setImageDrawable(null);
        }
        viewHolder.allLayout.setContentDescription(comment.getReplyUserName());
        viewHolder.name.setText(comment.getReplyUserName());
        viewHolder.content.setText(comment.getContent());
        viewHolder.time.setText(comment.getReplyTime());
        final String zanCount = comment.getZanCount();


        // A replyFrom of "0" hides the quoted block; any other value shows the quoted user name
        // and content. Visibility is set either way, so a recycled row never keeps the previous
        // row's state.
        if (comment.getReplyFrom().equals("0")) {
            viewHolder.otherLayout.setVisibility(View.GONE);
        } else {
            viewHolder.otherLayout.setVisibility(View.VISIBLE);
            viewHolder.otherName.setText(comment.getReplyFromUserName());
            viewHolder.otherContent.setText(comment.getFromContent());
        }

        final String haveZan = comment.getHaveZan();
        viewHolder.zanCount.setText(zanCount);
        // A haveZan of "1" shows the red icon and any other value the plain one.
        // setCompoundDrawables draws with the bounds set just before it, here sized to the
        // drawable's minimum width and height.
        if (haveZan.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.com_reddianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.zanCount.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.com_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.zanCount.setCompoundDrawables(drawable, null, null, null);
        }
        viewHolder.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick catches are dropped, so a double tap does not send two
                // requests.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // A logged-out user is sent to the login screen and nothing is posted.
                if (!AppPreferences.getAppIsLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    final String replayId = comment.getReplyId();
                    // Reads haveZan from the Comment at tap time rather than the value captured at
                    // bind time, so after a successful like the next tap sends a cancel.
                    final String haveZan = comment.getHaveZan();
                    if (!haveZan.equals("1")) {
                        //点赞
                        String haveL = ApiUrls.URL_INFORMATION_ZAN;
                        // The request model names the information, the reply being liked and the
                        // operation; type is always "reply", and opType "zan" adds a like.
                        Map<String, String> map = new HashMap<>();
                        map.put("informationId", informationId);
                        map.put("type", "reply");
                        map.put("replyId", replayId);
                        map.put("opType", "zan");

                        HttpHelpImp ddHttpHelp1 = new HttpHelpImp(app, haveL);
                        ddHttpHelp1.setPostParams("requestmodel", map);

                        // The loading dialog is dismissed in both onFail and onSuccess, provided
                        // it is still showing.
                        final Dialog loading = CommonUtils.getLoading(context);
                        // Casts context to Activity, so the adapter must be built with an Activity
                        // context or this cast throws on the first tap.
                        HttpManager.httpPost(ddHttpHelp1, (Activity) context, new OkHttpListener() {
                            @Override
                            public void onFail(int id, String result) {
                                if (loading != null) {
                                    if (loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                }
                                super.onFail(id, result);
                            }

                            @Override
                            public void onSuccess(int id, String result) {
                                if (loading != null) {
                                    if (loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                }
                                Information information = JSON.parseObject(result, Information.class);
                                // Only an op_flag of "success" changes the row; any other reply
                                // leaves the count and icon as they were.
                                if (information.getOp_flag().equals("success")) {
                                    // Takes the count from the displayed text, not from the
                                    // Comment: "12" becomes 13 and is written to both the view and
                                    // the Comment so a rebind shows the same number. Text that is
                                    // not a number makes parseInt throw.
                                    int count = Integer.parseInt(viewHolder.zanCount.getText().toString());
                                    viewHolder.zanCount.setText(++count + "");
                                    comment.setZanCount(count + "");

                                    // Marking the comment as liked makes the next tap send a
                                    // cancel and makes later binds draw the red icon.
                                    comment.setHaveZan("1");
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.com_reddianzan);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    viewHolder.zanCount.setCompoundDrawables(drawable, null, null, null);
                                }
                            }
                        });
                    } else {
                        //取消点赞
                        String haveL = ApiUrls.URL_INFORMATION_ZAN;
                        Map<String, String> map = new HashMap<>();
                        map.put("informationId", informationId);
                        map.put("type", "reply");
                        map.put("replyId", replayId);
                        // opType "cancel" removes the like; the other parameters match the like
                        // request.
                        map.put("opType", "cancel");

                        HttpHelpImp ddHttpHelp1 = new HttpHelpImp(app, haveL);
                        ddHttpHelp1.setPostParams("requestmodel", map);

                        final Dialog loading = CommonUtils.getLoading(context);
                        HttpManager.httpPost(ddHttpHelp1, (Activity) context, new OkHttpListener() {
                            @Override
                            public void onFail(int id, String result) {
                                if (loading != null) {
                                    if (loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                }
                                super.onFail(id, result);
                            }

                            @Override
                            public void onSuccess(int id, String result) {
                                if (loading != null) {
                                    if (loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                }
                                Information information = JSON.parseObject(result, Information.class);
                                if (information.getOp_flag().equals("success")) {
                                    // Mirrors the like branch with a decrement: "13" becomes 12,
                                    // haveZan goes to "0" and the plain icon returns.
                                    int count = Integer.parseInt(viewHolder.zanCount.getText().toString());
                                    viewHolder.zanCount.setText(--count + "");
                                    comment.setZanCount(count + "");
                                    comment.setHaveZan("0");
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.com_dianzan);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    viewHolder.zanCount.setCompoundDrawables(drawable, null, null, null);
                                }
                            }
                        });
                    }
                }
            }
        });

        return itemView;
    }

    /**
     * 给适配器设定信息ID
     */
    public void setInformationId(String infoId) {
        this.informationId = infoId;
    }

    /**
     * Child views of one comment row, looked up once when the row is inflated and kept as its tag.
     */
    public static class CommentViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView zanCount;
        LinearLayout allLayout;
        LinearLayout otherLayout;
        TextView otherName;
        TextView otherContent;
    }

}
