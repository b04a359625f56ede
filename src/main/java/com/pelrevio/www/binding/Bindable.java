/*
 * T fixes which bean type an implementer accepts, and the compiler checks it.
 */
package com.pelrevio.www.binding;

/**
 * A list item view that shows one bean: update fills it.
 */
public interface Bindable<T> {

	void update(T bean);
}
