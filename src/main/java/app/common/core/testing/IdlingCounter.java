package app.common.core.testing;

import test.support.idle.resource.CountingResource;

/**
 * The app-wide Espresso idling counter: increment when background work starts, decrement when it
 * ends; tests wait while the count is above zero.
 */
public class IdlingCounter {

	private static final CountingResource RESOURCE = new CountingResource("GLOBAL");

	public static CountingResource getIdlingResource() {
		return RESOURCE;
	}

	public static void increment() {
		RESOURCE.increment();
	}

	public static void decrement() {
		RESOURCE.decrement();
	}
}
