/*
 * Binds a right-hand GIF message row. initView looks up the row's child views, and setData fills
 * them from one NMsg. setData chooses a thumbnail source, shows the timestamp and send status,
 * wires the avatar click, and makes a tap on the picture open the picture list at this message.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;

public class RightGifHolder extends BaseHolder {

    private LinearLayout send_fail;
    /**
     * Holds the message from the latest setData call. The click handler uses the captured
     * parameter rather than this field.
     */
    private NMsg rightGifEntity;
    public TextView tv_r_gif_sendtime;
    public TextView tvUname;
    public ProgressBar pb_r_gif_sending;
    public XNCustomImageView iv_rg_userhead;
    public ImageView im_r_gif_picture;
    public RelativeLayout rl_r_gif_picture;



    public RightGifHolder(View v, MsgTools msgTools) {
        super(v, msgTools);
    }

    @Override
    public void initView(View v) {
        tv_r_gif_sendtime = v.findViewById(ResId.tv_sendtime);
        pb_r_gif_sending = v.findViewById(ResId.pb_r_gif_sending);
        send_fail = v.findViewById(ResId.send_fail);
        v.findViewById(ResId.onclick);
        iv_rg_userhead =  v.findViewById(ResId.iv_rg_userhead);
        im_r_gif_picture = v.findViewById(ResId.im_r_gif_picture);
        rl_r_gif_picture = v.findViewById(ResId.rl_r_gif_picture);

    }

    /**
     * Binding is delegated almost entirely to msgTools. The holder only decides which thumbnail
     * source to pass and which views receive the status. The context field comes from BaseHolder.
     */
    public void setData(int position, final NMsg rightGifEntity) {
        try {
            this.rightGifEntity = rightGifEntity;

            // TextUtils.isEmpty is true for both null and "". With no thumbUrl, thumbPath is
            // passed as both the local path and the source, so the thumbnail can only come from
            // the local file.
            if (TextUtils.isEmpty(rightGifEntity.thumbUrl)) {
                msgTools.loadPicture(2, rightGifEntity.thumbPath, rightGifEntity.thumbPath, im_r_gif_picture, DrawableResources.nt_pic_download_default);
            } else {
                msgTools.loadPicture(2, rightGifEntity.thumbPath, rightGifEntity.thumbUrl, im_r_gif_picture, DrawableResources.nt_pic_download_default);
            }

            msgTools.initTimeStampShow(tv_r_gif_sendtime, rightGifEntity, position);
            msgTools.setUserIconClickListener(iv_rg_userhead);

            // Both indicators are hidden before showSendStatus gets them, so a reused row starts
            // with neither shown.
            pb_r_gif_sending.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);
            msgTools.showSendStatus(rightGifEntity, pb_r_gif_sending, send_fail);
            // A new listener replaces the old one on every bind. The tap passes the adapter's
            // current image list and this message's msgID to ShowPictureListActivity.
            im_r_gif_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPictureListActivity.startActivity(v, context, msgTools.getImgList(), rightGifEntity.msgID);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
