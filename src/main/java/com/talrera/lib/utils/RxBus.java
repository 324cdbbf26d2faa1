package com.talrera.lib.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus on RxJava 2, by key (a tag, or a class's toString()). What post sends is kept: a
 * later getData subscriber still receives the last one. What postPublish sends goes only to those
 * already subscribed with getPublishData.
 */
public class RxBus {

    private static final Map<String, Subject<Object>> STICKY = new HashMap<String, Subject<Object>>();
    private static final Map<String, Subject<Object>> PUBLISH = new HashMap<String, Subject<Object>>();

    private static synchronized Subject<Object> sticky(String key) {
        Subject<Object> subject = STICKY.get(key);
        if (subject == null) {
            subject = BehaviorSubject.create().toSerialized();
            STICKY.put(key, subject);
        }
        return subject;
    }

    private static synchronized Subject<Object> publish(String key) {
        Subject<Object> subject = PUBLISH.get(key);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            PUBLISH.put(key, subject);
        }
        return subject;
    }

    public static void post(String key, Object event) {
        sticky(key).onNext(event);
    }

    public static void postPublish(String key, Object event) {
        publish(key).onNext(event);
    }

    public static Observable<Object> getData(String key) {
        return sticky(key);
    }

    public static <T> Observable<T> getData(Class<T> type) {
        return sticky(type.toString()).ofType(type);
    }

    public static <T> Observable<T> getPublishData(Class<T> type) {
        return publish(type.toString()).ofType(type);
    }

    /** Ends a subscription made on the key of type. */
    public static void unSubscibe(Class<?> type, Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
