/*
 * Binds an incoming picture or emoticon message to a chat list row. initView looks up the child
 * views. It also registers the holder as the picture view's size-limit listener and as the row's
 * layout listener. setData stores the message, sets the sender-name row and timestamp, and chooses
 * which of the two image views is shown. It then starts the picture load through the shared
 * MsgTools and wires the click action. onLayoutChange reads the stored message and, while that
 * message is flagged new, posts code 1002 with its id to the chat adapter's observer.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.RoundedImageView;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

public class LeftImageHolder extends BaseHolder
        implements RoundedImageView.OnLimitListener, View.OnLayoutChangeListener {

    /**
     * Message last passed to setData and read by onLayoutChange; it stays null until the first
     * bind, so no notification is posted before then.
     */
    private NMsg leftPictureEntity;

    public RoundedImageView chatemo;

    public RoundedImageView Imagecontent;
    public TextView tv_sendtime;

    public XNCustomImageView iv_userhead;

    private RelativeLayout nt_rl_image_uname;
    private TextView nt_tv_image_uname;

    public LeftImageHolder(View convertView, MsgTools msgTools) {
        super(convertView, msgTools);
    }



    @Override
    public void initView(View itemView) {
        nt_tv_image_uname = (TextView) itemView.findViewById(ResId.nt_tv_image_uname);
        nt_rl_image_uname = (RelativeLayout) itemView.findViewById(ResId.nt_rl_image_uname);
        tv_sendtime = (TextView) itemView.findViewById(ResId.tv_sendtime);
        Imagecontent = (RoundedImageView) itemView
                .findViewById(ResId.l_tv_chatimage);
        chatemo = (RoundedImageView) itemView
                .findViewById(ResId.l_chatemo);
        iv_userhead = (XNCustomImageView) itemView.findViewById(ResId.iv_userhead);
        // Every width/height limit request from the picture view is forwarded through onLimit to
        // MsgTools.limitWidthHeight.
        Imagecontent.setOnLimitListener(this);
        // Added once per holder, so it keeps firing for whatever message the recycled row is bound
        // to later.
        itemView.addOnLayoutChangeListener(this);

    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b,
                               int oldl, int oldt, int oldr, int oldb) {
        if (leftPictureEntity != null) {
            // Only messages flagged new report, and a layout whose right edge is exactly 1 is
            // ignored; any other right edge posts code 1002 on every layout change.
            if (leftPictureEntity.isNewMsg && r != 1) {
                ObserverTools.getInstance(
                        ObMsgBean.CHAT_ADAPTER).setMsg(1002,
                        leftPictureEntity.msgID);

            }
        }
    }

    @Override
    public void onLimit(int finalHight, int defaultWidth,
                        ViewGroup.LayoutParams lpt) {
        // Sizing is delegated so all picture rows share MsgTools' limits; the layout params are
        // handed on unchanged.
        msgTools.limitWidthHeight(finalHight, defaultWidth, lpt);
    }

    /**
     * Rebinds a possibly recycled row, so each branch sets the visibility of both image views
     * explicitly. An exception at any step is printed, and the remaining steps are skipped.
     */
    public void setData(final int positon, final NMsg leftPictureEntity) {
        this.leftPictureEntity = leftPictureEntity;
        try {
            // The name row shows only when the global flag is on and userName is non-empty; a null
            // or empty name hides it.
            if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
                nt_rl_image_uname.setVisibility(View.VISIBLE);
                String username = leftPictureEntity.userName;
                if (TextUtils.isEmpty(username)) {
                    nt_rl_image_uname.setVisibility(View.GONE);
                } else {
                    nt_tv_image_uname.setText(username);
                }
            } else {
                nt_rl_image_uname.setVisibility(View.GONE);
            }
            msgTools.initTimeStampShow(tv_sendtime, leftPictureEntity, positon);
            // Only isemotion == 1 uses the emoticon view, with sourceUrl passed as both path
            // arguments; every other value goes to the picture view.
            if (leftPictureEntity.isemotion == 1) {
                chatemo.setVisibility(View.VISIBLE);
                chatemo.setImageResource(DrawableResources.nt_pic_download_default);
                Imagecontent.setVisibility(View.GONE);
                msgTools.loadPicture(2,
                        leftPictureEntity.sourceUrl,
                        leftPictureEntity.sourceUrl, chatemo,
                        DrawableResources.nt_pic_download_default);
            } else {
                //Gif
                if (leftPictureEntity.filePath != null && leftPictureEntity.filePath.endsWith(".gif")) {
                    // A gif file path loads the local file with mode 5 into the picture view,
                    // which is shown while the emoticon view is hidden.
                    Imagecontent.setVisibility(View.VISIBLE);
                    chatemo.setVisibility(View.GONE);
                    msgTools.loadPicture(5,
                            leftPictureEntity.filePath,
                            leftPictureEntity.sourceUrl, Imagecontent,
                            DrawableResources.nt_pic_download_default);
                } else {
                    // A non-gif picture first shows the default drawable and then loads the
                    // thumbnail with mode 2, passing sourceUrl as the second source.
                    Imagecontent.setVisibility(View.VISIBLE);
                    Imagecontent
                            .setImageResource(DrawableResources.nt_pic_download_default);
                    chatemo.setVisibility(View.GONE);
                    msgTools.loadPicture(2,
                            leftPictureEntity.thumbPath,
                            leftPictureEntity.sourceUrl, Imagecontent,
                            DrawableResources.nt_pic_download_default);
                }
            }

            // The click action depends on the thumbnail's extension, not on the filePath checked
            // above. A .gif thumbnail opens the picture list at this message id, and anything else
            // is handed to MsgTools.showBigPicture.
            if (leftPictureEntity.thumbPath.endsWith(".gif")) {
                Imagecontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image list is fetched when the view is clicked, not when it is
                        // bound, so it reflects the messages present at click time.
                        ShowPictureListActivity.startActivity(
                                v, context, msgTools
                                        .getImgList(),
                                leftPictureEntity.msgID);
                    }
                });
            } else {
                msgTools.showBigPicture(Imagecontent,leftPictureEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
