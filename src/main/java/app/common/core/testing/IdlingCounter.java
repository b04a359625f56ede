/*
 * Wraps one process-wide CountingIdlingResource named "GLOBAL" behind static calls, so every
 * caller shares a single count. Each increment needs exactly one matching decrement, or the count
 * stays above zero or drops below it.
 */
package app.common.core.testing;

import android.support.test.espresso.idling.CountingIdlingResource;

/**
 * The app-wide Espresso idling counter: increment when background work starts, decrement when it
 * ends; tests wait while the count is above zero.
 */
public class IdlingCounter {

	private static final CountingIdlingResource RESOURCE = new CountingIdlingResource("GLOBAL");

	public static CountingIdlingResource getIdlingResource() {
		return RESOURCE;
	}

	public static void increment() {
		RESOURCE.increment();
	}

	public static void decrement() {
		RESOURCE.decrement();
	}
}
