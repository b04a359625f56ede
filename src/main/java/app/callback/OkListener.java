/*
 * Confirm-only callback base: unlike ConfirmListener, it has no clickCancel hook.
 */
package app.callback;

/**
 * Called when the user confirms a choice: the source (a list adapter, a popup...) and what was
 * chosen (usually a position).
 */
public abstract class OkListener<S, T> {

	public abstract void clickOk(S source, T value);
}
