package cn.lorrolor.inputguide.baseimpl;

import cn.lorrolor.base.BaseModel;
import cn.lorrolor.base.BasePresenter;

import java.lang.ref.WeakReference;

/**
 * description: Mvp
 */
public abstract class BaseModleImpl<P extends BasePresenter>
        implements BaseModel<P>, Runnable {
    /**
     * Represents a weak reference to a presenter.
     * On devices with low memory at GC time this will be collected
     */
    private WeakReference<P> mPresenterRef;

    /**
     * The presenter is held only weakly, so this model never keeps it alive on its own.
     */
    public BaseModleImpl(P iPresenter){
        addBridge(iPresenter);
    }
    @Override
    public final void addBridge(P iPresenter) {
        mPresenterRef = new WeakReference<>(iPresenter);
    }

    /**
     * Returns null after releaseBridge or once the presenter has been collected; callers must
     * check.
     */
    protected final P getBridge() {
        return (mPresenterRef != null) ?  mPresenterRef.get() : null;
    }

    @Override
    public final void releaseBridge() {
        // Calling this more than once is harmless.
        if (mPresenterRef != null) {
            mPresenterRef.clear();
            mPresenterRef = null;
        }
    }
}
