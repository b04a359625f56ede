package com.pelrevio.www.adapter;

/**
 * 能用一条数据刷新自己的条目视图，同 {@link Updater}。
 */
public interface Bindable<T> extends Updater<T> {
}
