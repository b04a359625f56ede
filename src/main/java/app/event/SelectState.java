/*
 * Carries one boolean through EventBus, which is false unless set.
 */
package app.event;

/**
 * EventBus event: a choice was made (true for the market, false for superior goods).
 */
public class SelectState {

	public boolean selected;
}
