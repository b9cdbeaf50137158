/*
 * Forwards each value to the listener with no dialog; errors still toast through BaseSubscriber.
 */
package com.solladex.base.http.subscribers;

public class NoLoadingSubscriber<T> extends BaseSubscriber<T> {

    private final SubscriberOnNextListener<T> listener;

    public NoLoadingSubscriber(SubscriberOnNextListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }
}
