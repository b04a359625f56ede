/*
 * Model side of the MVP bridge: addBridge links a presenter and releaseBridge drops it.
 */
package cn.lorrolor.base;

/**
 * MVP model: reports back to the presenter it is bridged to.
 */
public interface BaseModel<P extends BasePresenter> {

    void addBridge(P iPresenter);

    void releaseBridge();
}
