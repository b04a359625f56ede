/*
 * Presenter contract, generic over its view type; isViewAttached reports the current attach or
 * detach state.
 */
package cn.lorrolor.base;

/**
 * MVP presenter: holds a view between attachView and detachView.
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V mvpView);

    void detachView();

    boolean isViewAttached();
}
