/*
 * Binds a right-hand voice message row. setData delegates each step to msgTools: length display,
 * timestamp, avatar click, tap-to-play, and send status. No message reference is kept in the
 * holder.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;

public class RightVoiceHolder extends BaseHolder {
    public TextView rSendTime;
    public RelativeLayout rlVoice;
    public ImageView iv_chatting_r;
    public TextView rightVoiceLegth;
    public ProgressBar pB_voice;
    public XNCustomImageView iv_rv_userhead;
    /**
     * Type tag passed to clickToPlayVoice, identifying this row kind to msgTools.
     */
    private final static int RIGHT_VOICE=5;
    private LinearLayout send_fail;



    public RightVoiceHolder(View v, MsgTools msgTools) {
        super(v, msgTools);
    }

    @Override
    public void initView(View v) {

        rSendTime = v.findViewById(ResId.tv_sendtime);
        rlVoice = v.findViewById(ResId.rl_voice_chatcc);
        iv_chatting_r = v.findViewById(ResId.iv_chatting_r);
        iv_rv_userhead =  v.findViewById(ResId.iv_rv_userhead);
        rightVoiceLegth = v.findViewById(ResId.tv_length_r);
        pB_voice = v.findViewById(ResId.pb_voice);
        send_fail = v.findViewById(ResId.send_fail);
    }

    /**
     * Playback is wired through rlVoice and iv_chatting_r, with the position passed along.
     */
    public void setData(int position, NMsg nMsg) {

        try {
            msgTools.setVoiceLength2UI(rlVoice, rightVoiceLegth, nMsg);
            msgTools.initTimeStampShow(rSendTime, nMsg, position);
            msgTools.setUserIconClickListener(iv_rv_userhead);
            msgTools.clickToPlayVoice(RIGHT_VOICE, rlVoice, iv_chatting_r, nMsg, position);
            // Both indicators are hidden before showSendStatus gets them, so a reused row starts
            // with neither shown.
            pB_voice.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);
            msgTools.showSendStatus(nMsg, pB_voice, send_fail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
