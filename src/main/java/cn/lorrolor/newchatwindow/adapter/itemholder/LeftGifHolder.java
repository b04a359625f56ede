/*
 * Binds a left-side GIF message. The send-time label comes from MsgTools, and the sender-name row
 * follows the global isShowKFName switch and a non-empty userName. A tap on the onclick view opens
 * ShowPictureListActivity over the whole image list.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.security.api.webview.SafeWebView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

public class LeftGifHolder extends BaseHolder {

    public ImageView iv_l_gif_userhead;
    public SafeWebView wv_l_gif_picture;
    public RelativeLayout rl_l_gif_picture;
    public TextView tv_sendtime;
    private TextView l_gif_uname;
    private RelativeLayout l_rl_gif_name;
    private View onclick;

    private NMsg leftGifEntity;

    public LeftGifHolder(View itemView, MsgTools msgTools_) {
        super(itemView,msgTools_);
    }

    /**
     * Called from the BaseHolder constructor, so these lookups are done once per holder, not once
     * per bind.
     */
    @Override
    public void initView(View itemView) {
        tv_sendtime = (TextView) itemView.findViewById(ResId.tv_sendtime);
        l_gif_uname = (TextView) itemView.findViewById(ResId.l_gif_uname);
        l_rl_gif_name = (RelativeLayout) itemView.findViewById(ResId.l_rl_gif_name);
        iv_l_gif_userhead = (ImageView) itemView.findViewById(ResId.iv_l_gif_userhead);
        onclick =  itemView.findViewById(ResId.onclick);
        rl_l_gif_picture =  itemView.findViewById(ResId.rl_l_gif_picture);
        wv_l_gif_picture =  itemView.findViewById(ResId.wv_l_gif_picture);
    }

    /**
     * Stores the message, then sets the name row's visibility on every path so a recycled holder
     * shows nothing left from an earlier message; an exception is printed and skips the remaining
     * steps, including the click listener.
     */
    public void setData(int position,NMsg leftGifEntity) {
        try {
            this.leftGifEntity=leftGifEntity;
            //显示消息发送时间 
            msgTools.initTimeStampShow(tv_sendtime, leftGifEntity, position);
            if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
                l_rl_gif_name.setVisibility(View.VISIBLE);
                String userName = leftGifEntity.userName;
                if(TextUtils.isEmpty(userName)){
                    l_rl_gif_name.setVisibility(View.GONE);
                }else{
                    // An empty name hides only the row, so the label's own visibility is set here
                    // in the other case.
                    l_gif_uname.setVisibility(View.VISIBLE);
                    l_gif_uname.setText(userName);
                }
            }else{
                l_rl_gif_name.setVisibility(View.GONE);
            }
            // Replaced on every bind; the click passes the web view, the context, MsgTools' image
            // list and the ID of the message given to this call, which the anonymous class
            // captures.
            onclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShowPictureListActivity.startActivity(wv_l_gif_picture,
                            context, msgTools.getImgList(), leftGifEntity.msgID);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
