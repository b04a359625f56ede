/*
 * Presenter-driven version of the hold-to-talk voice panel. VoicePresenterImpl is created once the
 * activity exists, given this view and the talk button, and calls back through the IVoiceView
 * methods. The fragment only renders: guide text for the press, slide and release states, the
 * looping button animation, a time string it is handed, and the volume wave. Hiding the panel asks
 * the presenter to discard any take, and recycle releases the view from the presenter.
 */
package cn.lorrolor.chatoperator.voice;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.wave.ShellWaveView;
import cn.lorrolor.utils.common.XNThemeManager;

public class VoiceMsgFragment extends BaseChatExtensionFragment implements VoiceMsgContract.IVoiceView {

    private ImageView mBtnTalk;
    private TextView mTvTime;
    private TextView mTvGuide;
    private ShellWaveView mWv;

    private AnimationDrawable mAnim;

    private VoiceMsgContract.IVoicePresenter mPresenter;

    @Override
    protected void initData() {
        initAnim();
        // Needs mTvGuide from initView; shows the idle guide text.
        mTvGuide.setText(StringResources.xn_sdk_presstalk);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.nt_chat_operator_fragment_voice, container, false);
        mBtnTalk = (ImageView) view.findViewById(ResId.btn_talk);
        mTvTime = (TextView) view.findViewById(ResId.tv_voice_time);
        mTvGuide = (TextView) view.findViewById(ResId.tv_voice_guide);
        mWv = (ShellWaveView) view.findViewById(ResId.swv);
        return view;
    }

    @Override
    public float getContainerHeight() {
        return 235;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs mBtnTalk, so it waits until the view exists; recycle pairs this with
        // releaseView.
        mPresenter = new VoicePresenterImpl(getActivity());
        mPresenter.bindView(this, mBtnTalk);
    }

    @Override
    protected void recycle() {
        if (mPresenter != null) {
            // The null check covers recycle before onActivityCreated has created the presenter.
            mPresenter.releaseView();
        }
    }

    private void initAnim() {
        // A fresh drawable: three frames of 500 ms each, looping until stopped.
        mAnim = new AnimationDrawable();
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking1), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking2), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking3), 500);
        mAnim.setOneShot(false);
    }

    private void showAnim(boolean toggle) {
        if (toggle) {
            mBtnTalk.setImageDrawable(mAnim);
        } else {
            mBtnTalk.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_voice_btn_talking1));
        }
        toggleAnim(toggle);
    }

    /**
     * Acts only on a change of state, so repeated calls are harmless.
     */
    private void toggleAnim(boolean toggle) {
        if (mAnim != null) {
            if (toggle && !mAnim.isRunning()) {
                mAnim.start();
            } else if (!toggle && mAnim.isRunning()) {
                mAnim.stop();
            }
        }
    }

    @Override
    public void onTouchTop() {
        mTvGuide.setText(StringResources.xn_releasetotalk);
    }

    @Override
    public void onTouchBottom() {
        mTvGuide.setText(StringResources.xn_fingerslip_totalk);
    }

    @Override
    public void onTimeUpdate(int duration,String time) {
        // duration is ignored; only the string the presenter passes is shown.
        mTvTime.setText(time);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnim != null) {
            mAnim.stop();
        }
    }

    @Override
    public void onRecordStart() {
        mTvGuide.setText(StringResources.xn_sdk_loosestop);
        showAnim(true);
    }

    @Override
    public void onRecordStop() {
        // Restores the idle guide, shows the still frame and clears the time text.
        mTvGuide.setText(StringResources.xn_sdk_presstalk);
        showAnim(false);
        mTvTime.setText("");
    }

    @Override
    public void onVolumeChange(int volume) {
        if (mWv != null) {
            // Values outside 0 to 199 never reach the wave.
            if (volume >= 0 && volume < 200) {
                mWv.input(volume);
            }
        }
    }

    @Override
    public void onVisiabilityChanged(boolean visiable) {
        // Visible: a fresh animation with the still frame shown. Hidden: the presenter is asked to
        // stop with intercept true.
        if (visiable) {
            initAnim();
            showAnim(false);
        } else {
            if (mPresenter != null) {
                mPresenter.stopRecord(true);
            }
        }
    }
}
