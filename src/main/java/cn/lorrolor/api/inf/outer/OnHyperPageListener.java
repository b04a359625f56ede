/*
 * Receives the requested page as one string, which the host resolves itself.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Hypermedia asks to open a page of the host app (OpenOtherPage).
 */
public interface OnHyperPageListener {

    void onHyperPage(String page);
}
