// Stand-in for TapTap's SDK reactor, which no registry serves: the source runs on subscribe, and
// the subscriber gets its value and completion, or its error.
package com.tapsdk.antiaddiction.reactor;

import java.util.concurrent.Callable;

public class Observable<T> {

    public interface Subscriber<T> {
        void onNext(T value);

        void onCompleted();

        void onError(Throwable error);
    }

    private final Callable<T> source;

    public Observable(Callable<T> source) {
        this.source = source;
    }

    public void subscribe(Subscriber<? super T> subscriber) {
        T value;
        try {
            value = source.call();
        } catch (Throwable error) {
            subscriber.onError(error);
            return;
        }
        subscriber.onNext(value);
        subscriber.onCompleted();
    }
}
