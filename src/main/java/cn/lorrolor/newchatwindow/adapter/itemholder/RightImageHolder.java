/*
 * Binds a right-hand picture message row. The row shows either an emotion image (chatemo_r) or a
 * regular picture (i_Imagecontent), choosing between them per message. It also keeps two hooks:
 * the RoundedImageView reports its size limits back through onLimit, and the row root's layout
 * changes may post a notice to the chat adapter observer for new messages. setData stores the
 * message so that layout callback can read it.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.RoundedImageView;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

/**
 * Registered as the size-limit listener of i_Imagecontent and as a layout listener on the whole
 * row. Both registrations happen once, in initView.
 */
public class RightImageHolder extends BaseHolder implements RoundedImageView.OnLimitListener, View.OnLayoutChangeListener {

    private LinearLayout send_fail;
    /**
     * Read by onLayoutChange. It stays null until the first setData, so layouts before binding are
     * ignored.
     */
    private NMsg rightPictureEntity;
    public RoundedImageView i_Imagecontent;
    public TextView tvUname;
    public TextView i_tv_sendtime;
    public RoundedImageView chatemo_r;
    public XNCustomImageView iv_ri_userhead;


    public ProgressBar pB_imagei;

    public RightImageHolder(View v, MsgTools msgTools) {
        super(v, msgTools);
    }

    @Override
    public void initView(View v) {
        i_tv_sendtime = v.findViewById(ResId.tv_sendtime);
        i_Imagecontent = v.findViewById(ResId.i_tv_chatimage);
        iv_ri_userhead = v.findViewById(ResId.iv_ri_userhead);
        chatemo_r = v.findViewById(ResId.r_chatemo);
        pB_imagei = v.findViewById(ResId.pb_imagei);
        send_fail = v.findViewById(ResId.send_fail);
        i_Imagecontent.setOnLimitListener(this);
        v.addOnLayoutChangeListener(this);
    }

    /**
     * Fires on every layout pass of the row. It posts code 1002 to the CHAT_ADAPTER observer only
     * when a message is bound, it is flagged isNewMsg, and the new right edge is not exactly 1.
     * For example, right == 540 posts the code and right == 1 does not. Old messages never post.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (rightPictureEntity != null) {
            if (rightPictureEntity.isNewMsg) {
                if (right != 1) {
                    ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER)
                            .setMsg(1002);
                }
            }
        }
    }

    /**
     * Passes the limits and the LayoutParams object supplied by RoundedImageView straight to
     * msgTools.limitWidthHeight. Any size change is applied by msgTools on those params.
     */
    @Override
    public void onLimit(int limitwidth, int verticalWidth, ViewGroup.LayoutParams params) {
        msgTools.limitWidthHeight(limitwidth, verticalWidth, params);
    }

    /**
     * Exactly one of three branches runs: emotion, GIF file, or other picture. Each branch sets
     * which of the two image views is visible before loading into the visible one. After that,
     * click handling and send status are set the same way for all three.
     */
    public void setData(int position, final NMsg rightPictureEntity) {
        this.rightPictureEntity=rightPictureEntity;
        try {
            msgTools.initTimeStampShow(i_tv_sendtime, rightPictureEntity, position);
            // Emotion messages (isemotion == 1) show chatemo_r with the placeholder before loading
            // starts, and hide the regular picture view entirely.
            if (rightPictureEntity.isemotion == 1) {
                chatemo_r.setVisibility(View.VISIBLE);

                chatemo_r.setImageResource(DrawableResources.nt_pic_download_default);
                i_Imagecontent.setVisibility(View.GONE);
                msgTools.loadPicture(5,rightPictureEntity.filePath,rightPictureEntity.sourceUrl,
                        chatemo_r, DrawableResources.nt_pic_download_default);

            } else if (rightPictureEntity.filePath != null && rightPictureEntity.filePath.endsWith(".gif")) {
                chatemo_r.setVisibility(View.GONE);
                i_Imagecontent.setVisibility(View.VISIBLE);
                msgTools.loadPicture(4,rightPictureEntity.filePath,rightPictureEntity.sourceUrl,
                        i_Imagecontent,DrawableResources.nt_pic_download_default);
            } else {
                // The hidden emotion view is reset to the placeholder, so a reused row does not
                // keep an earlier emotion image.
                chatemo_r.setVisibility(View.GONE);
                chatemo_r.setImageResource(DrawableResources.nt_pic_download_default);
                i_Imagecontent.setVisibility(View.VISIBLE);

                msgTools.loadPicture(2,rightPictureEntity.filePath,rightPictureEntity.sourceUrl,
                        i_Imagecontent,DrawableResources.nt_pic_download_default);
            }

            msgTools.setUserIconClickListener(iv_ri_userhead);

            // The tap behaviour depends on thumbPath, not on filePath, which the loading branches
            // tested. A message can be loaded as a GIF yet still get showBigPicture if its
            // thumbPath does not end in ".gif".
            if (rightPictureEntity.thumbPath != null && rightPictureEntity.thumbPath.endsWith(".gif")) {
                i_Imagecontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPictureListActivity.startActivity(v, context,msgTools.getImgList(), rightPictureEntity.msgID);
                    }
                });
            } else {
                msgTools.showBigPicture(i_Imagecontent, rightPictureEntity);
            }
            // Both indicators are hidden first, so showSendStatus starts from a clean state on a
            // reused row.
            pB_imagei.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);
            msgTools.showSendStatus(rightPictureEntity, pB_imagei, send_fail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
