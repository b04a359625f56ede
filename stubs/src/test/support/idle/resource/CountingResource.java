// Stand-in for the Espresso counting idling resource under a renamed package
// (test.support.idle.resource): hands every call on to the served
// android.support.test.espresso.idling.CountingIdlingResource (espresso-idling-resource 3.0.1).
package test.support.idle.resource;

import android.support.test.espresso.IdlingResource;
import android.support.test.espresso.idling.CountingIdlingResource;

public class CountingResource implements IdlingResource {

    private final CountingIdlingResource counter;

    public CountingResource(String resourceName) {
        counter = new CountingIdlingResource(resourceName);
    }

    public void increment() {
        counter.increment();
    }

    public void decrement() {
        counter.decrement();
    }

    @Override
    public String getName() {
        return counter.getName();
    }

    @Override
    public boolean isIdleNow() {
        return counter.isIdleNow();
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
        counter.registerIdleTransitionCallback(callback);
    }
}
