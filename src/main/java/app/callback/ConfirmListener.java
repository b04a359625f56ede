/*
 * Base for two-way dialog callbacks: subclasses must implement clickOk, while clickCancel does
 * nothing unless overridden.
 */
package app.callback;

/**
 * Called when the user confirms (clickOk, with the source and the chosen value) or cancels
 * (clickCancel, with the source) a dialog or popup.
 */
public abstract class ConfirmListener<S, T> {

	public abstract void clickOk(S source, T value);

	public void clickCancel(S source) {
	}
}
