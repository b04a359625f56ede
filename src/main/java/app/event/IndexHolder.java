/*
 * Carries one int through EventBus; it stays 0 when left unset.
 */
package app.event;

/**
 * EventBus event carrying a position (a list index or a choice).
 */
public class IndexHolder {

	public int index;
}
