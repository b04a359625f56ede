/*
 * Single callback carrying the requested address as a plain string.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Hypermedia asks to open a web address (OpenWebUrl); the host opens it.
 */
public interface OnHyperUrlListener {

    void onHyperUrl(String url);
}
