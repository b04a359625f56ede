package com.pelrevio.www.common;

/**
 * A list item view that shows one bean, as the older cook-market page names it; the same as
 * com.pelrevio.www.binding.Bindable.
 */
public interface Bindable<T> extends com.pelrevio.www.binding.Bindable<T> {
}
