/*
 * Base Observer for the http calls: subclasses override onNext and onSubscribe and inherit the
 * error toast.
 */
package com.solladex.base.http.subscribers;

import android.widget.Toast;

import com.solladex.base.HiApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Ignores the value; an error's message is shown as a toast.
 */
public class BaseSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf shows a null message as the text "null"; the application context lets the
        // toast appear without any activity.
        Toast.makeText(HiApplication.instance, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
