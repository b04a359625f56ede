/*
 * Presenter base that doubles as an Android Handler and reaches its view only through a weak
 * reference, so a destroyed view can still be collected. Both constructors attach the view at
 * once, and detachView drops it.
 */
package cn.lorrolor.inputguide.baseimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lorrolor.base.BasePresenter;
import cn.lorrolor.base.BaseView;

import java.lang.ref.WeakReference;

/**
 * description: presenter基类,使用弱引用view
 */
public abstract class BasePresenterImpl<V extends BaseView> extends Handler implements BasePresenter<V> {
    /**
     * Represents a weak reference to a view.
     * On devices with low memory at GC time this will be collected
     */
    private WeakReference<V> mViewRef;

    protected Context mContext;

    public BasePresenterImpl(Context mContext , V mvpView) {
        this.mContext = mContext;
        attachView(mvpView);
    }

    /**
     * Handler messages run on the given looper, not the constructing thread's.
     */
    public BasePresenterImpl(Context mContext , V mvpView , Looper loop) {
        super(loop);
        this.mContext = mContext;
        attachView(mvpView);
    }

    @Override
    public final void attachView(V mvpView) {
        mViewRef = new WeakReference<>(mvpView);
    }

    @Override
    public final void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    protected final V getView() {
        // The referent may be collected between the check and the get, so callers must still
        // handle null.
        return (isViewAttached()) ?  mViewRef.get() : null;
    }

    @Override
    public final boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }


}
