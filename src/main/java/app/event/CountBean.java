/*
 * Carries a change in the cart count through EventBus; count stays 0 when built without one.
 */
package app.event;

/**
 * EventBus event: the number of goods in the cart changed; count is the change, when known.
 */
public class CountBean {

	public int count;

	public CountBean() {
	}

	public CountBean(int count) {
		this.count = count;
	}
}
