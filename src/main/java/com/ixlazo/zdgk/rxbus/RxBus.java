/*
 * Carries app events through two static channels: post and listen share one PublishSubject that
 * delivers only later events, filtered by type, while postSticky and listenSticky keep one
 * BehaviorSubject per event class that replays the latest event to new subscribers.
 */
package com.ixlazo.zdgk.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    private static final PublishSubject subject = PublishSubject.create();
    /**
     * Keyed by class name; postSticky uses the event's runtime class, so a subclass event lands
     * under the subclass name.
     */
    private static final ConcurrentHashMap<String, Subject> map = new ConcurrentHashMap<>();

    public static void post(Object event) {
        subject.onNext(event);
    }

    public static void postSticky(Object event){
        getOrCreate(event.getClass()).onNext(event);
    }

    public static <T> Observable<T> listenSticky(Class<T> eventType){
        return getOrCreate(eventType);
    }

    public static void recycleSticky(Class<?> eventType){
        // Current subscribers stay on the removed subject; the next sticky post or listen creates
        // a fresh, empty one.
        map.remove(eventType.getName());
    }

    private static Subject getOrCreate(Class<?> eventType){
        Subject subject = map.get(eventType.getName());
        if (subject == null) {
            synchronized (RxBus.class) {
                // A second lookup under the lock keeps two threads that both missed from creating
                // separate subjects for one name.
                subject = map.get(eventType.getName());
                if (subject == null) {
                    subject = BehaviorSubject.create();
                    map.put(eventType.getName(), subject);
                }
            }
        }
        return subject;
    }

    public static <T> Observable<T> listen(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
