/*
 * Binds an incoming voice message to its row. initView looks up the timestamp, sender-name,
 * voice-bubble, animation, avatar and length views. setData sets the name row, then has MsgTools
 * show the timestamp, apply the voice length to the bubble and length views, and set up playback
 * with view type 4. An exception at any step is printed, and the remaining steps are skipped.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

public class LeftVoiceHolder extends BaseHolder {

    /**
     * View-type code passed to clickToPlayVoice to tell MsgTools this is an incoming voice row.
     */
    private final static int LEFT_VOICE = 4;

    public RelativeLayout nt_rl_voice_uname;
    public TextView nt_tv_voice_uname;

    public TextView lSendTime;// 发送时间
    public ImageView lChattingAnim;// 语音动画
    public RelativeLayout llVoice;// 语音消息布局

    public ImageView leftVoice;

    public TextView leftVoiceLegth;// 语音时长

    public XNCustomImageView iv_lv_userhead;


    public LeftVoiceHolder(View convertView, MsgTools msgTools) {
        super(convertView, msgTools);
    }



    @Override
    public void initView(View convertView) {
        lSendTime = (TextView) convertView.findViewById(ResId.tv_sendtime);

        nt_tv_voice_uname = (TextView) convertView.findViewById(ResId.l_voice_uname);
        nt_rl_voice_uname = (RelativeLayout) convertView.findViewById(ResId.nt_tv_voice_uname);

        llVoice = (RelativeLayout) convertView
                .findViewById(ResId.i_tv_chatccl);

        lChattingAnim = (ImageView) convertView
                .findViewById(ResId.iv_chatting_l);


        iv_lv_userhead = (XNCustomImageView) convertView
                .findViewById(ResId.iv_lv_userhead);

        leftVoiceLegth = (TextView) convertView
                .findViewById(ResId.tv_length_l);


    }

    /**
     * Takes no stored copy of the message; every view is filled directly from the argument on each
     * bind.
     */
    public void setData(final int position, final NMsg leftVoiceEntity) {
        try {
            // The name row shows only when the global flag is on and userName is non-empty; a null
            // or empty name hides it.
            if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
                nt_rl_voice_uname.setVisibility(View.VISIBLE);
                String username = leftVoiceEntity.userName;
                if (TextUtils.isEmpty(username)) {
                    nt_rl_voice_uname.setVisibility(View.GONE);
                } else {
                    nt_tv_voice_uname.setText(username);
                }
            } else {
                nt_rl_voice_uname.setVisibility(View.GONE);
            }
            msgTools.initTimeStampShow(lSendTime, leftVoiceEntity, position);
            // The length is applied before playback is set up, so both use the same bubble view
            // already filled for this message.
            msgTools.setVoiceLength2UI(llVoice, leftVoiceLegth, leftVoiceEntity);
            // Playback setup receives the bubble, the animation view and the row position, so it
            // always matches the message just bound.
            msgTools.clickToPlayVoice(LEFT_VOICE, llVoice, lChattingAnim, leftVoiceEntity, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
