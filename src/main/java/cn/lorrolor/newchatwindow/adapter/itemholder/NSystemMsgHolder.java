/*
 * Renders each kind of system row in the chat list from one NMsg, choosing the display by msgID:
 * server-failure text, a tappable logo image, offline and queue notices with clickable words,
 * evaluation and summary text, robot-transfer notices, a history-tip banner, and a goods card.
 * initView looks up the views once, and setData does the rest. setData first hides new_msg and
 * tv_systemmsg, then each branch sets the visibility of tv_systemmsg, iv_logo2, showgoodslayout
 * and new_msg as it needs them. Clicks start activities, call SDKCoreManager to leave the queue,
 * or hand goods data to listeners registered on NSDKMsgUtils.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Md5Util;
import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.StringResources;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.leavemsg.LeaveMsgActivity;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.LinkMovementClickMethod;
import cn.lorrolor.picture.ShowPictureActivity;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.imageutil.ImageShow;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 功能：显示系统消息：logo、排队、评价、历史消息提示、商品信息等
 */

public class NSystemMsgHolder extends BaseHolder {
    /**
     * Plain-text area used by the server-failure, offline, queue, evaluate, robot-transfer and
     * summary branches.
     */
    public TextView tv_systemmsg;
    public ImageView iv_logo2;
    /**
     * Container for the history-tip banner. Only the historytip branch shows it, and the start of
     * every setData call hides it.
     */
    private LinearLayout new_msg;
    public ImageView iv_goods;
    public TextView tv_goodsname;
    public TextView tv_goodsprice;
    public TextView tv_goodsInfo_send;
    /**
     * Host that receives a view returned by the custom goods UI callback; defult_view is the
     * built-in goods layout that such a view replaces.
     */
    private RelativeLayout custom_view;
    private RelativeLayout defult_view;
    public RelativeLayout showgoodslayout;
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    public NSystemMsgHolder(View itemView, MsgTools msgTools) {
        super(itemView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        tv_systemmsg = itemView.findViewById(ResId.tv_systemmsg);
        iv_logo2 = itemView.findViewById(ResId.iv_logo);
        showgoodslayout = itemView.findViewById(ResId.showgoodslayout);
        new_msg = itemView.findViewById(ResId.new_msg);
        iv_goods = itemView.findViewById(ResId.iv_goods);
        tv_goodsname = itemView.findViewById(ResId.tv_goodsname);
        tv_goodsprice = itemView.findViewById(ResId.tv_goodsprice);
        tv_goodsInfo_send = itemView.findViewById(ResId.tv_goodsInfo_send);

        custom_view = itemView.findViewById(ResId.custom_view);
        defult_view = itemView.findViewById(ResId.default_view);
    }

    /**
     * msgID.equals in the first check throws if msgID is null; the outer catch prints the error
     * and the method returns layout with only new_msg and tv_systemmsg hidden. The return value is
     * the custom goods view when one was attached, otherwise the inherited layout field.
     */
    public View setData(int position, final NMsg systemEntity) {
        try {
            // Both views are hidden up front so that an earlier binding's banner or text does not
            // stay on screen; the branches below turn tv_systemmsg back on when they need it.
            new_msg.setVisibility(View.GONE);
            tv_systemmsg.setVisibility(View.GONE);
            // serverfailed shows msgContent as plain text, with the logo and goods card hidden.
            if (systemEntity.msgID.equals("serverfailed")) {
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                tv_systemmsg.setText(systemEntity.msgContent);
            } else if (systemEntity.msgID.equals("logo")) {
                showgoodslayout.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.VISIBLE);
                // 加载logo
                final int windwidth = context.getResources().getDisplayMetrics().widthPixels;
                // msgContent is used as the image URL, and the default download drawable serves as
                // both placeholders.
                ImageShow.getInstance(context).DisplayImageNoPlace(null, systemEntity.msgContent, iv_logo2,
                        DrawableResources.nt_pic_download_default, DrawableResources.nt_pic_download_default,
                        4);
                // Tapping the logo opens the picture viewer only when there is a URL to show.
                iv_logo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(systemEntity.msgContent)) {
                            Intent intent = new Intent(context, ShowPictureActivity.class);
                            intent.putExtra("pictureextension", "png");
                            // The MD5 of the URL names both the picture and its cached file under
                            // globalUtil.picthumbdir, so the same URL always maps to the same
                            // local PNG path.
                            intent.putExtra("picName", Md5Util.encode(systemEntity.msgContent));
                            intent.putExtra("picturesource", systemEntity.msgContent);
                            intent.putExtra("picturelocal", globalUtil.picthumbdir + Md5Util.encode(systemEntity.msgContent) + ".png");
                            context.startActivity(intent);
                        }
                    }
                });
            } else if (systemEntity.msgID.equals("offline")) {
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                // The link is added only when the content contains the localized leave-message
                // string; null or empty content falls through to plain text.
                String leaveMsg = context.getResources().getString(StringResources.xn_leave_message);
                if (TextUtils.isEmpty(systemEntity.msgContent)
                        || !systemEntity.msgContent.contains(leaveMsg)) {
                    tv_systemmsg.setText(systemEntity.msgContent);

                } else {
                    SpannableString spStr = new SpannableString(systemEntity.msgContent);
                    // A tap opens LeaveMsgActivity, started from the tapped widget's own context.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            final Context context = widget.getContext();
                            context.startActivity(new Intent(context, LeaveMsgActivity.class));
                        }

                        /**
                         * 设置链接颜色并取消下划线
                         */
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(false);//取消下划线
                        }
                    };
                    // The clickable range is the last two characters of the trimmed content, e.g.
                    // a trimmed length of 12 gives span 10 to 12. A trimmed length under 2 makes
                    // setSpan throw, and the outer catch absorbs it.
                    spStr.setSpan(clickableSpan, systemEntity.msgContent.trim().length() - 2, systemEntity.msgContent.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementClickMethod is what makes the span in the TextView respond to
                    // taps.
                    tv_systemmsg.setMovementMethod(LinkMovementClickMethod.getInstance());
                    tv_systemmsg.setText(spStr);
                }

            } else if (systemEntity.msgID.equals("queen")) {
                // 显示排队消息
                try {
                    showgoodslayout.setVisibility(View.GONE);
                    iv_logo2.setVisibility(View.GONE);
                    tv_systemmsg.setVisibility(View.VISIBLE);
                    // The content is split on "@@": element 0 holds the queue figure and element 4
                    // the tip template. With fewer than five parts, split[4] throws and the inner
                    // catch skips setting the text.
                    String[] split = systemEntity.msgContent.split("@@");
                    //替换占位符为 "放弃" 和 "留言"，并自己处理点击事件
                    String tipFormatStr = split[4];
                    tv_systemmsg.setMovementMethod(ScrollingMovementMethod.getInstance());
                    tv_systemmsg.setMovementMethod(LinkMovementClickMethod.getInstance());    //设置超链接文本可点
                    String queueContent = tipFormatStr;
                    // Placeholders are replaced in the order {$queue}, {$giveUp}, {$leaveMessage}.
                    // For example, split[0] "3" with template "前面还有{$queue}人，{$giveUp}" gives
                    // "前面还有3人，放弃".
                    if (tipFormatStr.contains("{$queue}")) {
                        queueContent = split[4].replace("{$queue}", split[0]);
                    }
                    boolean isGiveUp = queueContent.contains("{$giveUp}");
                    if (isGiveUp) {
                        queueContent = queueContent.replace("{$giveUp}", "放弃");
                    }
                    if (queueContent.contains("{$leaveMessage}")) {
                        queueContent = queueContent.replace("{$leaveMessage}", "留言");
                    }
                    // Only the first occurrence of each word is linked, even one already written
                    // in the template. In the example giveUpIndex is 7, so the span runs from 7 to
                    // 9 because each word is two characters long.
                    int giveUpIndex = queueContent.contains("放弃") ? queueContent.indexOf("放弃") : -1;
                    int leaveIndex = queueContent.contains("留言") ? queueContent.indexOf("留言") : -1;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(queueContent);
                    if (giveUpIndex >= 0) {
                        spannable.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The queue is left before the window closes. The cast requires
                                // the holder's context to be a ChatActivity, or the click throws
                                // ClassCastException.
                                SDKCoreManager.getInstance().exitQueue(0);
                                ((ChatActivity) context).closeChatWindow();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);
                                ds.setUnderlineText(false);
                            }
                        }, giveUpIndex, giveUpIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (leaveIndex >= 0) {
                        spannable.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Leaves the queue, then calls vNotifyEnterLeavmsg on the
                                // ChatActivity, with the same requirement on context.
                                SDKCoreManager.getInstance().exitQueue(0);
                                ((ChatActivity) context).vNotifyEnterLeavmsg();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);
                                ds.setUnderlineText(false);
                            }
                        }, leaveIndex, leaveIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_systemmsg.setText(spannable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (systemEntity.msgID.equals("evaluate")) {
                // Empty content shows the valuation-submit toast instead of setting any text.
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(systemEntity.msgContent)) {
                    Toast.makeText(context, context.getResources().getString(StringResources.xn_valuation_submit),
                            Toast.LENGTH_SHORT).show();
                } else {
                    tv_systemmsg.setText(systemEntity.msgContent);
                }
            } else if (systemEntity.msgID.equals("evaluate")) {
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(systemEntity.msgContent)) {
                    Toast.makeText(context, context.getResources().getString(StringResources.xn_valuation_submit),
                            Toast.LENGTH_SHORT).show();
                } else {
                    tv_systemmsg.setText(systemEntity.msgContent);
                }
            } else if (systemEntity.msgID.contains("swiftToRobot")) {
                // Matched with contains rather than equals, so any msgID holding this substring
                // lands here; the content is logged and then shown as plain text.
                NLogger.t("发送消息-转人工").i("转人工显示到UI上，systemEntity.msgContent=" + systemEntity.msgContent);
                final long time = Calendar.getInstance().getTimeInMillis();
                try {
                    showgoodslayout.setVisibility(View.GONE);
                    iv_logo2.setVisibility(View.GONE);
                    tv_systemmsg.setVisibility(View.VISIBLE);
                    tv_systemmsg.setText(systemEntity.msgContent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (systemEntity.msgID.contains("swiftTRobotFailed")) {
                final long time = Calendar.getInstance().getTimeInMillis();
                try {
                    showgoodslayout.setVisibility(View.GONE);
                    iv_logo2.setVisibility(View.GONE);
                    tv_systemmsg.setVisibility(View.VISIBLE);
                    // Builds the same last-two-characters leave-message link as the offline
                    // branch, but with the platform LinkMovementMethod. A null msgContent throws
                    // on contains, and the inner catch skips setting the text.
                    String leaveMsg = context.getResources().getString(StringResources.xn_leave_message);

                    // When the content lacks the leave-message string, it is shown as plain text
                    // without a link.
                    if (systemEntity.msgContent.contains(leaveMsg)) {
                        SpannableString spStr = new SpannableString(systemEntity.msgContent);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                final Context context = widget.getContext();
                                context.startActivity(new Intent(context, LeaveMsgActivity.class));
                            }

                            /**
                             * 设置链接颜色并取消下划线
                             */
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);
                                ds.setUnderlineText(false);//取消下划线
                            }
                        };
                        spStr.setSpan(clickableSpan, systemEntity.msgContent.trim().length() - 2, systemEntity.msgContent.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_systemmsg.setMovementMethod(LinkMovementMethod.getInstance());
                        tv_systemmsg.setText(spStr);
                    } else {
                        tv_systemmsg.setText(systemEntity.msgContent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("historytip".equals(systemEntity.msgID)) {
                // historytip shows only the new-message banner and hides the other content views.
                try {
                    showgoodslayout.setVisibility(View.GONE);
                    iv_logo2.setVisibility(View.GONE);
                    tv_systemmsg.setVisibility(View.GONE);
                    new_msg.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("evaluate".equals(systemEntity.msgID)) {
                try {
                    showgoodslayout.setVisibility(View.GONE);
                    iv_logo2.setVisibility(View.GONE);
                    tv_systemmsg.setVisibility(View.VISIBLE);
                    tv_systemmsg.setText(systemEntity.msgContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (systemEntity.msgID.contains("conversationsum")) {
                // Any msgID containing conversationsum is shown as plain text.
                try {
                    showgoodslayout.setVisibility(View.GONE);
                    iv_logo2.setVisibility(View.GONE);
                    tv_systemmsg.setVisibility(View.VISIBLE);
                    tv_systemmsg.setText(systemEntity.msgContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("goodsinfo".equals(systemEntity.msgID)) {
                // A view supplied by _customGoodsUICallback takes priority over the built-in goods
                // card.
                View customView = null;
                if (NSDKMsgUtils.getInstance()._customGoodsUICallback == null) {
                    customView = null;
                } else {
                    customView = NSDKMsgUtils.getInstance()._customGoodsUICallback.setCustomUI();
                }
                if (customView != null) {
                    // The view is added only when it has no parent, because adding a child that
                    // already has a parent throws; in that case setData returns the view directly.
                    // If it already has a parent, only the default layout is hidden and the method
                    // goes on to return layout.
                    if (customView.getParent() == null) {
                        custom_view.addView(customView);
                        defult_view.setVisibility(View.GONE);
                        return customView;
                    } else {
                        defult_view.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        showgoodslayout.setVisibility(View.VISIBLE);
                        iv_logo2.setVisibility(View.GONE);
                        tv_systemmsg.setVisibility(View.GONE);
                        try {
                            if (!TextUtils.isEmpty(systemEntity.msgContent)) {
                                // Expected shape: an object with id and a params object holding
                                // mp, sp, pn, iu and url. A missing params makes getJSONObject
                                // throw, and the inner catch hides the card.
                                final JSONObject goodsJson = new JSONObject(systemEntity.msgContent);
                                // A missing id becomes the literal unknow, which is then what the
                                // send button sends.
                                final String goodsId = goodsJson.optString("id", "unknow");
                                final JSONObject goodsParam = goodsJson.getJSONObject("params");
                                String goodsPrice = goodsParam.optString("mp");
                                // A blank mp, checked after trim, falls back to sp; e.g. mp " "
                                // with sp "9.9" shows 9.9.
                                if (TextUtils.isEmpty(goodsPrice.trim())) {
                                    goodsPrice = goodsParam.optString("sp");
                                }
                                String goodsName = goodsParam.optString("pn");
                                String goodsPic = goodsParam.optString("iu");
                                final String goodsUrl = goodsParam.optString("url");

                                if (!TextUtils.isEmpty(goodsPrice)) {
                                    tv_goodsprice.setText(goodsPrice);
                                } else {
                                    tv_goodsprice.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(goodsName)) {
                                    tv_goodsname.setText(goodsName);
                                } else {
                                    tv_goodsname.setVisibility(View.GONE);
                                }
                                // The card is kept only when a picture URL exists; without one it
                                // is hidden even if the name and price were set.
                                if (!TextUtils.isEmpty(goodsPic)) {
                                    ImageShow.getInstance(context).DisplayImage(4, null, goodsPic,
                                            iv_goods, null,
                                            DrawableResources.nt_chat_item_linkcard_pic_default,
                                            DrawableResources.nt_chat_item_linkcard_pic_default, null);

                                    // A registered _goodsBtnClickListener receives the card and
                                    // fields and takes over clicks. Otherwise the card opens
                                    // goodsUrl through msgTools, and the send button sends goodsId
                                    // as a text message.
                                    if (NSDKMsgUtils.getInstance()._goodsBtnClickListener != null) {
                                        NSDKMsgUtils.getInstance()._goodsBtnClickListener.onGoodsBtnClickListener(
                                                showgoodslayout, goodsUrl, goodsName, goodsPrice, goodsPic);
                                    } else {
                                        showgoodslayout.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                msgTools.textUrlClick(v.getContext(), goodsUrl);
                                            }
                                        });
                                        tv_goodsInfo_send.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NSDKMsgUtils.getInstance().sendTextMsg(goodsId);
                                            }
                                        });
                                    }

                                } else {
                                    showgoodslayout.setVisibility(View.GONE);
                                }
                                // _xnGoodsListener is called whenever parsing got this far, even
                                // when the card was hidden for lacking a picture.
                                if (NSDKMsgUtils.getInstance()._xnGoodsListener != null) {
                                    NSDKMsgUtils.getInstance()._xnGoodsListener.setGoodsExtraUIListener(showgoodslayout,
                                            goodsName, goodsPrice, goodsPic);
                                }
                            } else {
                                showgoodslayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            showgoodslayout.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }
}
