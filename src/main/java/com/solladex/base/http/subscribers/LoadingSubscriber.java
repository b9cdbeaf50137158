/*
 * Observer that wraps a call in a modal progress dialog. The dialog opens in onSubscribe and is
 * closed by whichever of onNext, onError or onComplete runs first; the value or error then goes on
 * to the parent classes.
 */
package com.solladex.base.http.subscribers;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solladex.base.HiApplication;

import io.reactivex.disposables.Disposable;

/**
 * Shows a progress dialog on the top activity, if there is one, until the call ends.
 */
public class LoadingSubscriber<T> extends NoLoadingSubscriber<T> {

    private ProgressDialog dialog;

    public LoadingSubscriber(SubscriberOnNextListener<T> listener) {
        super(listener);
    }

    @Override
    public void onSubscribe(Disposable d) {
        Activity activity = HiApplication.instance.getTopActivity();
        // No dialog when no activity has been resumed yet or the top one is finishing; dismiss
        // then has nothing to close.
        if (activity != null && !activity.isFinishing()) {
            // Indeterminate and not cancelable, so the user cannot close it while the request
            // runs.
            dialog = ProgressDialog.show(activity, null, "加载中...", true, false);
        }
    }

    @Override
    public void onNext(T t) {
        dismiss();
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Nulled so that the onComplete following onNext finds nothing left to close.
        dialog = null;
    }
}
