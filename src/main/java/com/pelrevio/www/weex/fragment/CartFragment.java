/*
 * Hosts the Weex shopping page at ApiUrls.CART_URL in a Fragment, following the same steps as
 * BrandFragment with the render tag shopping_index.js. The view tree from frag_home is built in
 * onCreate, where the WXSDKInstance is created, this fragment is registered as its render
 * listener, and an async render starts only if MyApp reports a network. Render callbacks then fill
 * mContainer or toggle the error panel. The fragment's lifecycle callbacks drive the instance's
 * activity hooks.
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

public class CartFragment extends Fragment implements IWXRenderListener {
    private Context context;
    private FrameLayout mContainer;
    private View mRootView;
    public WXSDKInstance mWXSDKInstance;
    private String mBundleUrl = ApiUrls.CART_URL;
    private ImageView imageError;
    private LinearLayout ll_error;
    private TextView tv_reload;
    private TextView tv;
    /**
     * Puts text into the fragment's arguments under "name" before returning it.
     */
    public static CartFragment newInstance(String text) {
        Bundle b = new Bundle();
        b.putString("name", text);
        CartFragment f = new CartFragment();
        f.setArguments(b);
        return f;
    }

    /*
     * JS是否加载成功标志
     * */

    public boolean flag = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an attached fragment because getActivity() is used; inflating with the
        // application context and a null parent keeps the tree detached until onCreateView hands
        // out mContainer.
        context=getActivity().getApplicationContext();
        View view = View.inflate(context, R.layout.frag_home, null);
        mContainer = view.findViewById(R.id.fragment_container);
        ll_error = (LinearLayout)view.findViewById(R.id.ll_error);
        tv_reload = (TextView)view.findViewById(R.id.tv_reload);
        imageError = (ImageView)view.findViewById(R.id.imageerror);
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);
        // Kept final so the tv_reload listener renders with the same URL and the shopping_index.js
        // tag.
        final HashMap<String, Object> options = new HashMap<>();
        options.put("bundleUrl", mBundleUrl);
        options.put("tag", "shopping_index.js");
        MyApp singleInstance = MyApp.getSingleInstance();
        // Without a network at creation nothing renders; only a later tap on tv_reload starts a
        // render then.
        if (singleInstance.isNetworkConnected(getContext())) {
            mWXSDKInstance.renderByUrl("FragmentWeex", mBundleUrl, options,null, WXRenderStrategy.APPEND_ASYNC);
        }
        else {
            ll_error.setVisibility(View.VISIBLE);
            imageError.setVisibility(View.GONE);
            tv_reload.setText("网络不可用，请重新加载");
        }
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp singleInstance = MyApp.getSingleInstance();
                if (singleInstance.isNetworkConnected(getContext())) {
                    // Each retry renders again with APPEND_ASYNC into the same container, so
                    // onViewCreated replaces any earlier root view.
                    mWXSDKInstance.renderByUrl("FragmentWeex", mBundleUrl, options,null, WXRenderStrategy.APPEND_ASYNC);
                }
                else {
                    ll_error.setVisibility(View.VISIBLE);
                    imageError.setVisibility(View.GONE);
                    tv_reload.setText("网络不可用，请重新加载");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same mContainer is returned on every view creation, and since a View can have just
        // one parent it is first removed from whatever holds it.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        return mContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown errors from the SDK are printed rather than thrown out of onDestroy.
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
    public void onException(WXSDKInstance wxSDKInstance, String errCode, String msg) {
        // Messages that are null or contain "ret.data.indexOf" are ignored; "Failed to connect to"
        // shows the no-network text without the image, and other errors show the image with the
        // plain reload text.
        if (msg != null && !msg.contains("ret.data.indexOf")) {
            ll_error.setVisibility(View.VISIBLE);
            if (msg.contains("Failed to connect to")) {
                imageError.setVisibility(View.GONE);
                tv_reload.setText("网络不可用，请重新加载");
            } else {
                imageError.setVisibility(View.VISIBLE);
                tv_reload.setText("点击重新加载");
            }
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
    public void onRefreshSuccess(WXSDKInstance instance, int i, int i1) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int i, int i1) {
        // Hides the error panel left by an earlier failure or offline start, and flag then stays
        // true.
        ll_error.setVisibility(View.GONE);
        flag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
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
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The first rendered view finds mRootView null and is simply added; from then on the
        // previous root is removed first.
        if (mRootView != null) {
            mContainer.removeView(mRootView);
        }
        mRootView = view;
        mContainer.addView(view);
    }
}
