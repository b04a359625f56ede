/*
 * Shows the photo picker panel inside the chat input area and turns its clicks into actions: album
 * and camera clicks are forwarded by name to FunctionCallBack, and selected images are sent one by
 * one as picture messages. The base fragment drives setup, so initView finds the CameraSelectView,
 * initListener then attaches this fragment as its click listener, and initData subscribes to the
 * CHAT_PHOTO_CHANGE observer channel. Each notification on that channel, each resume and each turn
 * to visible makes the view reload or redraw its image data.
 */
package cn.lorrolor.chatoperator.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;

import cn.lorrolor.album.cameraselect.bean.Image;
import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.funcplus.FunctionCallBack;
import cn.lorrolor.uiview.CameraSelectView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 照片选择 Fragment
 */

public class CameraSelectFragment extends BaseChatExtensionFragment implements CameraSelectView.OnCameraClickListener, ObserverTools.OnObserverToolListener {
    private CameraSelectView cameraSelectView;


    @Override
    protected void initCustomData(Bundle bundle) {
    }

    @Override
    protected void initData() {
        ObserverTools.getInstance(ObMsgBean.CHAT_PHOTO_CHANGE).addXNObserver(getContext(),this);
    }

    @Override
    protected void initListener() {
        cameraSelectView.setCameraClickListener(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLayout.nt_fragment_camera_select, container, false);
        cameraSelectView = (CameraSelectView) view.findViewById(ResId.xn_camera_select);
        return view;
    }

    @Override
    protected void recycle() {

    }

    @Override
    public float getContainerHeight() {
        // Panel height requested from the container, in dp as requestContainerHeight documents; it
        // overrides the base default of 0.1.
        return 235;
    }

    @Override
    public void onClickAlbum() {
        // The action is named by the text of a string resource, which FunctionCallBack receives
        // together with the activity.
        FunctionCallBack.getInstance().lorrolorCallBack(getActivity(), getActivity().getResources().getString(StringResources.xn_function_picture));

    }

    @Override
    public void onClickCamera() {
        FunctionCallBack.getInstance().lorrolorCallBack(getActivity(), getActivity().getResources().getString(StringResources.xn_function_camera));

    }
    @Override
    public void onClickSendPhoto(final List<Image> paths) {
        // A null or empty selection sends nothing and starts no timer.
        if (paths != null && paths.size() > 0) {
            final Timer timer = new Timer();
            // Sends one image every 100 ms, starting at once; for three images the runs at 0, 100
            // and 200 ms send indexes 0, 1 and 2, and the third run sees index == 3 == size,
            // cancels the timer and clears the caller's list.
            timer.schedule(new TimerTask() {
                private int index = 0;

                @Override
                public void run() {
                    NSDKMsgUtils.getInstance().sendPicMsg(paths.get(index).path,paths.get(index).path,0);
                    index++;
                    if (index == paths.size()) {
                        timer.cancel();
                        paths.clear();
                    }
                }
            }, 0, 100);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in initData by removing the observers tied to this context.
        ObserverTools.getInstance(ObMsgBean.CHAT_PHOTO_CHANGE).deleteContextObservers(getContext());
    }

    @Override
    public void onNext(int id, Object... value) throws Exception {
        // Notifications can arrive before initView has set the view, so the null check skips the
        // refresh in that case.
        if(cameraSelectView != null){
            cameraSelectView.refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraSelectView.refreshData();
    }

    @Override
    public void onVisiabilityChanged(boolean visible) {
        super.onVisiabilityChanged(visible);
        if (visible){
            cameraSelectView.notifyData();
        }
    }
}
