/*
 * Declares one generic update call; its method-level T shadows the interface's T.
 */
package com.pelrevio.www.adapter;

public interface Updater<T> {
    <T> void update(T t);
}
