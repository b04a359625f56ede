/*
 * Binds a right-hand video message row, showing a thumbnail, playing the video on tap, and
 * displaying send progress. Progress is driven by two TimerHelper instances owned by the holder.
 * xnTimer advances a progress value written into the bound message. videoTimer marks the send as
 * failed after 30 seconds in the in-progress state. Success, failure, or progress reaching 100
 * cancels both timers. The failure view offers a retry that restarts progress from 0.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.Md5Util;
import app.util.TimerHelper;
import app.res.drawable.AnimResources;
import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.LoadingCircleView;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.RoundedImageView;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.util.Objects;

public class RightVideoHolder extends BaseHolder {

    private LinearLayout send_fail;
    /**
     * Ticks the progress animation. It is cancelled before every restart in setLoading.
     */
    private TimerHelper xnTimer;
    /**
     * One-shot 30-second timeout armed in the in-progress state. Its expiry calls fail.
     */
    private TimerHelper videoTimer;
    public RoundedImageView i_Videocontent;
    public TextView tvUname;
    public TextView rightVideoLegth;
    public ImageView rightVideo;
    public RelativeLayout rlVideo;
    public TextView rvideoSendTime;
    public ProgressBar pB_video;
    public XNCustomImageView iv_rvideo_userhead;
    public ImageView rvideoChattingAnim;
    public ImageView ivideo_chatting_r;
    public LoadingCircleView pb_loading;
    public ImageView right_status;
    public ImageView r_play_status;
    /**
     * The message whose progress field the timer callbacks and the retry handler write to. It is
     * replaced on every setData.
     */
    private NMsg rightVideoEntity;

    public RightVideoHolder(View v, MsgTools msgTools) {
        super(v, msgTools);
    }

    @Override
    public void initView(View v) {
        rvideoSendTime = v.findViewById(ResId.tv_sendtime);
        i_Videocontent = v.findViewById(ResId.right_vv);
        right_status = v.findViewById(ResId.right_status);
        iv_rvideo_userhead = v.findViewById(ResId.iv_rvideo_userhead);
        pB_video = v.findViewById(ResId.pb_video);
        pb_loading = (LoadingCircleView) v.findViewById(ResId.pb_loading);
        send_fail = v.findViewById(ResId.send_fail);
        // Both timers are created once per holder and reused across binds. Callers cancel them
        // rather than creating new ones.
        xnTimer = new TimerHelper();
        videoTimer = new TimerHelper();
    }

    public void setData(int position, NMsg rightVideoEntity) {
        try {
            this.rightVideoEntity = rightVideoEntity;

            msgTools.initTimeStampShow(rvideoSendTime, rightVideoEntity, position);
            pB_video.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);

            // Objects.equals treats null as different from "". Only a videoPath of exactly ""
            // builds a cache path from picthumbdir, the Md5Util hash of thumbUrl, and ".jpg"; a
            // null or non-empty videoPath uses picPath.
            String thumbUrl;
            if (Objects.equals(rightVideoEntity.videoPath, "")) {
                thumbUrl = globalUtil.picthumbdir + Md5Util.encode(rightVideoEntity.thumbUrl) + ".jpg";
            } else {
                thumbUrl = rightVideoEntity.picPath;
            }

            msgTools.loadPicture(2, thumbUrl, rightVideoEntity.thumbUrl, i_Videocontent, DrawableResources.nt_pic_download_default);
            showVideoClick(i_Videocontent, rightVideoEntity);
            Animation rotateAnimation = AnimationUtils.loadAnimation(context, AnimResources.nt_loading);
            showSendVoideStatus(rightVideoEntity, pb_loading, right_status, send_fail, rotateAnimation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any running tick, then asks xnTimer for interval callbacks. Each callback value plus
     * baseNum becomes both the stored and the drawn progress. For example, baseNum 40 with
     * callback value 10 stores and draws 50. Once the sum reaches 100 or more, both timers stop,
     * the loader hides and the play button shows.
     */
    private void setLoading(final LoadingCircleView pb_loading, int intervalTime, int totalTime, final int baseNum) {
        xnTimer.cancel();
        xnTimer.intervalTimeEnd(intervalTime, totalTime, new TimerHelper.OnIntervalListener() {
            @Override
            public void OnIntervalTimeEnd(int OnIntervalTimeEnd) {
                rightVideoEntity.progress = OnIntervalTimeEnd + baseNum;
                pb_loading.refreshDrawable(OnIntervalTimeEnd + baseNum);
                if (OnIntervalTimeEnd + baseNum >= 100) {
                    xnTimer.cancel();
                    videoTimer.cancel();
                    pb_loading.setVisibility(View.GONE);
                    right_status.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showVideoClick(final ImageView i_Videocontent, final NMsg rightVideoEntity) {
        i_Videocontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgTools.playVideo(context, rightVideoEntity.sourceUrl, rightVideoEntity.videoPath);
            }
        });
    }

    /**
     * Returns without changes when the message, the loader or the fail view is null. Status 0
     * shows the loader and arms the timeout, status 1 shows the play button, status 2 goes to
     * fail, and any other value leaves the views as they are.
     */
    private void showSendVoideStatus(final NMsg bmsg, final LoadingCircleView pb_loading,
                                     final ImageView palyBt, final View iv_sendfailed, Animation animation) {
        if (bmsg == null || pb_loading == null||iv_sendfailed==null) {
            return;
        }
        switch (bmsg.sendStatus) {
            case 0:
                pb_loading.setVisibility(View.VISIBLE);
                iv_sendfailed.setVisibility(View.INVISIBLE);
                palyBt.setVisibility(View.INVISIBLE);

                // Below 99 the progress is animated from its stored value over the remaining span
                // to 98. For example, progress 30 gives setLoading(pb_loading, 50, 68, 30). At 99
                // or above, the stored value is only drawn.
                int progress = bmsg.progress;

                if (progress < 99) {//动画
                    setLoading(pb_loading, 50, 98 - progress, progress);
                } else {//进度条
                    pb_loading.refreshDrawable(progress);
                }

                // If the status is still in progress after 30000 ms, fail marks the message failed
                // and shows the retry view.
                videoTimer.doTimeEnd(30 * 1000, new TimerHelper.OnTimeEndListener() {
                    @Override
                    public void onTimeEnd() {
                        fail(palyBt,pb_loading,iv_sendfailed,bmsg);
                    }
                });

                break;
            // On success, both timers are cancelled, so a pending timeout or tick from an earlier
            // bind of this holder cannot flip the row to failed.
            case 1:
                xnTimer.cancel();
                videoTimer.cancel();
                pb_loading.setVisibility(View.GONE);
                palyBt.setVisibility(View.VISIBLE);
                iv_sendfailed.setVisibility(View.INVISIBLE);
                break;

            case 2:
                fail(palyBt,pb_loading,iv_sendfailed,bmsg);
                break;
            default:
                break;
        }
    }

    /**
     * Stops both timers and sets sendStatus to 2 on the message. Because of that, a later rebind
     * goes straight to the failure branch. The loader is hidden, and the play button and fail view
     * are shown.
     */
    private void fail(final ImageView palyBt, LoadingCircleView pb_loading, View iv_sendfailed,final NMsg bmsg) {
        videoTimer.cancel();
        xnTimer.cancel();
        bmsg.sendStatus = 2;
        palyBt.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
        iv_sendfailed.setVisibility(View.VISIBLE);
        // The retry posts code 1006 with the msgID to the adapter observer and resets progress to
        // 0. It then calls msgTools.sendFailed and restarts ticking with setLoading(pb_loading,
        // 30, 98, 0), counting from zero.
        iv_sendfailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1006, bmsg.msgID);
                rightVideoEntity.progress = 0;
                msgTools.sendFailed(bmsg);
                setLoading(pb_loading, 30, 98, 0);
                pb_loading.setVisibility(View.VISIBLE);
                iv_sendfailed.setVisibility(View.INVISIBLE);
            }
        });
    }

}
