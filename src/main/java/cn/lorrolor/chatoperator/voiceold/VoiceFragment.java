/*
 * Hosts the voice panel as a pager of up to two child pages, one for voice messages and one for
 * voice recognition, with two tab labels that switch pages and are coloured to match the selected
 * one. refreshVoiceData decides which pages exist from the conversation manager's flags and
 * whether the speech-to-text kernel is present. It rebuilds them whenever the CHAT_ROBOT_CHANGE
 * observer channel notifies. Child pages call startRecorder and stopRecorder through
 * VoicePageScrollListener to lock paging and hide the tabs while recording. refreshVoiceData uses
 * the pager and tab views directly, so initView must run before initData.
 */
package cn.lorrolor.chatoperator.voiceold;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.drawable.ColorResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.voice.VoiceMessageFragment;
import cn.lorrolor.chatoperator.wave.VoicePageScrollListener;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.stt.SttProxy;
import cn.lorrolor.uiview.NoScrollViewPager;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.util.ArrayList;

public class VoiceFragment extends BaseChatExtensionFragment implements VoicePageScrollListener, View.OnClickListener, ViewPager.OnPageChangeListener, ObserverTools.OnObserverToolListener {

    public VoiceFragment() {
    }


    private NoScrollViewPager voicePager;
    /**
     * Page list shared with the adapter; its order sets the page indices that the tabs and
     * onPageSelected use.
     */
    private ArrayList<Fragment> fragments;
    private TextView voiceMessageTv;
    private TextView voiceRecoTv;

    private VoicePagerAdapter voicePagerAdapter;
    private VoiceMessageFragment voiceMessageFragment;
    private VoiceRecoFragment voiceRecoFragment;


    @Override
    protected void initCustomData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        super.initData();

        fragments = new ArrayList<>();
        // Both children are created once with this fragment as their scroll listener;
        // refreshVoiceData only decides which of them are in the list.
        voiceMessageFragment = new VoiceMessageFragment(this);

        voiceRecoFragment = new VoiceRecoFragment(this);

        voicePagerAdapter = new VoicePagerAdapter(getChildFragmentManager(), fragments);
        if (voicePager != null) {
            voicePager.setAdapter(voicePagerAdapter);
        }
        refreshVoiceData();
        // Registers for robot-change notifications so that onNext rebuilds the pages; onDetach
        // calls deleteObservers on the same channel.
        ObserverTools.getInstance(ObMsgBean.CHAT_ROBOT_CHANGE).addXNObserver(getContext(), this);
    }


    @Override
    protected void initListener() {

        voiceMessageTv.setOnClickListener(this);
        voiceRecoTv.setOnClickListener(this);

        voicePager.addOnPageChangeListener(this);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.nt_fragment_voice, container, false);

        voicePager = (NoScrollViewPager) view.findViewById(ResId.nt_voice_pager);
        voiceMessageTv = (TextView) view.findViewById(ResId.nt_tv_voice_message);
        voiceRecoTv = (TextView) view.findViewById(ResId.nt_tv_voice_recognition);
        return view;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The message tab selects page 0 and the recognition tab selects page 1, colouring the
        // chosen tab.
        if (i == ResId.nt_tv_voice_message) {
            selectVoiceMessagTv();
        } else if (i == ResId.nt_tv_voice_recognition) {
            voicePager.setCurrentItem(1);
            selectRecodeTv();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ObserverTools.getInstance(ObMsgBean.CHAT_ROBOT_CHANGE).deleteObservers();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the tab colour is reapplied from the fragment at the
        // current page; this is skipped when there are no pages.
        if (!hidden) {
            if (voicePagerAdapter.getCount() > 0) {
                Fragment fragment = voicePagerAdapter.getItem(voicePager.getCurrentItem());
                if (fragment instanceof VoiceMessageFragment) {
                    selectVoiceMessagTv();
                } else if (fragment instanceof VoiceRecoFragment) {
                    selectRecodeTv();
                }
            }
        }
    }

    @Override
    public float getContainerHeight() {
        return 235.f;
    }

    private void selectVoiceMessagTv() {
        voiceMessageTv.setTextColor(getResources().getColor(ColorResources.xn_sdk_voice_select_tv_color));
        voiceRecoTv.setTextColor(getResources().getColor(ColorResources.xn_black));
        voicePager.setCurrentItem(0);
    }

    private void selectRecodeTv() {
        voiceRecoTv.setTextColor(getResources().getColor(ColorResources.xn_sdk_voice_select_tv_color));
        voiceMessageTv.setTextColor(getResources().getColor(ColorResources.xn_black));
        voicePager.setCurrentItem(1);
    }


    @Override
    public void startRecorder() {
        setPagerScroll(false);
    }

    @Override
    public void stopRecorder() {
        setPagerScroll(true);
    }

    private void setPagerScroll(boolean isScroll) {
        if (voicePager != null) {
            voicePager.setScroll(isScroll);
        }
        // INVISIBLE keeps the tabs' space in the layout. While recording, or with only one page,
        // both tabs are hidden.
        voiceMessageTv.setVisibility(isScroll && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        voiceRecoTv.setVisibility(isScroll && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab colours in step when a page is reached by swiping; other indices are
        // ignored.
        switch (i) {
            case 0:
                selectVoiceMessagTv();
                break;
            case 1:
                selectRecodeTv();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //切换机器人更新界面
    private void refreshVoiceData() {
        // Both the local list and the adapter are emptied, so a rebuild never duplicates a page.
        fragments.clear();
        voicePagerAdapter.clear();
        NConversationManager conversationInfo = NSDKMsgUtils.getInstance().getConversationManager();
        // The message page needs a nonzero enable_voiceInfo and a waiterType other than 3.
        boolean enable_voice = conversationInfo.enable_voiceInfo != 0 && conversationInfo.waiterType != 3;
        if (enable_voice) {
            fragments.add(voiceMessageFragment);
            voiceMessageFragment.setChatArguments(1, null, mEditTextToControl);
        }
        // The recognition page needs a nonzero enable_voice_recognition and a non-null
        // SttProxy.kernal().
        boolean enable_voice_reco = conversationInfo.enable_voice_recognition != 0 && (SttProxy.kernal() != null);
        if (enable_voice_reco) {
            voiceRecoFragment.setChatArguments(1, null, mEditTextToControl);
            fragments.add(voiceRecoFragment);
        }
        // The offscreen limit equals the page count, so every page stays created while swiping.
        voicePager.setOffscreenPageLimit(fragments.size());
        // Each tab shows only if its own page exists and both pages are present; with a single
        // page both tabs are invisible.
        voiceMessageTv.setVisibility(enable_voice && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        voiceRecoTv.setVisibility(enable_voice_reco && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        voicePagerAdapter.setData(fragments);
        // Resets the pager to index 0, whichever page is first, and colours the message tab.
        selectVoiceMessagTv();
    }

    @Override
    public void onNext(int encode, Object... objects) throws Exception {
        // Any notification rebuilds the pages, whatever encode it carries.
        refreshVoiceData();
    }
}
