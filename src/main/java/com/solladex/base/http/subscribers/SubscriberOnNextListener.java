/*
 * Receives a call's unwrapped result; the subscribers never pass errors to it.
 */
package com.solladex.base.http.subscribers;

public interface SubscriberOnNextListener<T> {

    void onNext(T t);
}
