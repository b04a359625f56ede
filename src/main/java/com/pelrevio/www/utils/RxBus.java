/*
 * Process-wide event bus: post feeds every event into one shared subject, and toObserverable
 * filters that stream down to a single event class.
 */
package com.pelrevio.www.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线(RxJava 1)
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * Serialized so post may be called from several threads at once; a publish subject gives
     * subscribers only events posted after they subscribe.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) instance = new RxBus();
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** 只接收某一类事件 */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
