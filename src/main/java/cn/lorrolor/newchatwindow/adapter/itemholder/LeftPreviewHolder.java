/*
 * Shows an animated preview row for an incoming message and fades it out. setData makes the
 * inherited layout fully opaque and visible, then starts the frame animation from the preview
 * drawable. stop halts that animation and runs a 400 ms fade of the layout's alpha from 1 to 0,
 * hiding the layout when the fade ends. stop returns at once unless an animation started by
 * setData is still running, so a second call does not fade again.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;

/**
 * 来消息预览<br>
 */

public class LeftPreviewHolder extends BaseHolder {

    public TextView tvUname;

    public XNCustomImageView div_userhead;

    private ImageView iv_chatting_preview;

    /**
     * Frame animation taken from the image view in setData; its running state guards stop.
     */
    private AnimationDrawable anim;

    public LeftPreviewHolder(View convertView, MsgTools msgTools) {
        super(convertView, msgTools);
    }

    public void setData() {
        try {
            // Undoes the alpha and visibility left by an earlier fade, so a reused row shows
            // again.
            layout.setAlpha(1f);
            layout.setVisibility(View.VISIBLE);
            iv_chatting_preview.setImageResource(DrawableResources.nt_anim_msg_preview);
            // The cast needs the preview resource to be an animation drawable; any failure here is
            // swallowed by the empty catch, and anim keeps its previous value.
            anim = (AnimationDrawable) iv_chatting_preview.getDrawable();
            anim.start();
        } catch (Exception e) {

        }
    }

    public void stop() {
        if (anim == null || !anim.isRunning()) {
            return;
        }
        if (anim != null) {
            anim.stop();
        }
        startAnimal();
    }

    private void startAnimal() {
        PropertyValuesHolder aPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator
                .ofPropertyValuesHolder(layout, aPropertyValuesHolder);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the layout once it is fully transparent also removes it from the layout;
                // setData restores both alpha and visibility.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(400).start();
    }

    @Override
    public void initView(View convertView) {
        tvUname = (TextView) convertView.findViewById(ResId.l_text_uname);
        div_userhead = (XNCustomImageView) convertView.findViewById(ResId.div_userhead);
        iv_chatting_preview = (ImageView) convertView.findViewById(ResId.iv_chatting_preview);
    }
}
