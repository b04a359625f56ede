/*
 * Embeds the personal-center Weex page in a support Fragment, built the same way as the home page
 * but with the personal bundle URL and tag. onCreate inflates frag_home, keeps its container and
 * error views, creates one WXSDKInstance with this fragment as listener, and renders
 * asynchronously only when MyApp reports a network connection. onCreateView hands back the same
 * container each time. Render callbacks swap the Weex root into the container, hide the error
 * panel on success, and show one of two error messages on exceptions. Start, resume, pause, stop
 * and destroy are forwarded to the instance.
 */
package com.pelrevio.www.weex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class MineFragment extends Fragment implements IWXRenderListener {

    /**
     * Single instance created in onCreate; the reload listener and lifecycle forwarders all act on
     * it.
     */
    public WXSDKInstance mWXSDKInstance;
    /**
     * Passed as the render URL and again as the "bundleUrl" option.
     */
    private String mBundleUrl = ApiUrls.PERSONAL_BUNDLE_URL;
    private FrameLayout mContainer;
    private LinearLayout ll_error;//如果当前无网，则呈显出一个错误页面
    private TextView tv_reload,tv;//如果当前无网，则呈显出一个错误页面
    private ImageView imageError;//如果当前无网，则呈显出一个错误页面
    private Context context;
    /**
     * Latest rendered Weex root, remembered so a re-render can take it out of the container.
     */
    private View mWeexView;
    public static MineFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        MineFragment instance = new MineFragment();
        instance.setArguments(args);
        return instance;
    }
    /**
     * Becomes true after the first successful render and stays true.
     */
    public boolean flag=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dereferences getActivity() directly, so the fragment must be attached when onCreate
        // runs.
        context=getActivity().getApplicationContext();
        // Uses the same frag_home layout as the home page, so the container and error views have
        // the same ids.
        View view= View.inflate( context, R.layout.frag_home, null);
        mContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);
        imageError = (ImageView) view.findViewById(R.id.imageerror);
        // Rendering goes through this one instance for both the first load and every reload.
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);
        // Final so the click listener below can send the identical options on each retry.
        final Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", mBundleUrl);
        options.put("tag", "personal_index.js");
        // Without a network no render starts; the error panel with the network text is the only
        // visible content until reload succeeds.
        if (MyApp.getSingleInstance().isNetworkConnected(getContext())) {//如果当前网络可用
            mWXSDKInstance.renderByUrl("FragmentWeex", mBundleUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            ll_error.setVisibility(View.VISIBLE);
            imageError.setVisibility(View.GONE);
            tv_reload.setText("网络不可用，请重新加载");
        }
        // Each tap checks the network again before rendering, so a retry waits for connectivity.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.getSingleInstance().isNetworkConnected(getContext())) {
                    // Each successful reload renders again into the same instance, so
                    // onViewCreated replaces the previous root view in the container.
                    mWXSDKInstance.renderByUrl("FragmentWeex", mBundleUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
                } else {
                    // Offline again: the same error state as at creation.
                    ll_error.setVisibility(View.VISIBLE);
                    imageError.setVisibility(View.GONE);
                    tv_reload.setText("网络不可用，请重新加载");
                }
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // The container is kept across view recreations and must be removed from any previous
        // parent, or Android throws IllegalStateException when it is added to the new one.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }

        return mContainer;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Null check guards each forwarder below.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from instance teardown are printed instead of propagating out of onDestroy.
        try {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Removing the previous root first means the container holds at most one Weex root across
        // reloads.
        if (mWeexView != null) {
            mContainer.removeView(mWeexView);
        }
        mWeexView = view;
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Clears any error panel left by an earlier failure or offline start.
        ll_error.setVisibility(View.GONE);
        flag=true;
    }

    /**
     * Refresh success needs no UI change here.
     */
    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }
    @Override
    public void onException(WXSDKInstance instance, String errorCode, String msg) {
        // Null messages are ignored, leaving the current UI untouched.
        if (msg != null)
            if (!msg.contains("ret.data.indexOf")) {//含 ret.data.indexOf 的异常不显示错误界面
                ll_error.setVisibility(View.VISIBLE);
                // "Failed to connect to" is treated as a network failure with the image hidden;
                // other messages show the image and the plain reload text.
                if (msg.contains("Failed to connect to")) {
                    imageError.setVisibility(View.GONE);
                    tv_reload.setText("网络不可用，请重新加载");
                } else {
                    imageError.setVisibility(View.VISIBLE);
                    tv_reload.setText("点击重新加载");
                }
            }
    }
}
