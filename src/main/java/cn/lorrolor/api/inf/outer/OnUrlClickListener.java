/*
 * Receives the tapped link's address as a string for the host to handle.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Taps on links in chat messages; the host opens them.
 */
public interface OnUrlClickListener {

    void onUrlClick(String url);
}
