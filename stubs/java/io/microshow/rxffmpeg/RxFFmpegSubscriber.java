// Stand-in for RxFFmpeg's subscriber: turns the ffmpeg run's events into the library's callbacks, on the main thread.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

public abstract class RxFFmpegSubscriber implements FlowableSubscriber<long[]> {
    private volatile Subscription subscription;
    private volatile boolean done;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onSubscribe(Subscription s) {
        subscription = s;
        s.request(Long.MAX_VALUE);
    }

    @Override
    public final void onNext(long[] progress) {
        onProgress((int) progress[0], progress[1]);
    }

    @Override
    public final void onComplete() {
        done = true;
        onFinish();
    }

    @Override
    public final void onError(Throwable t) {
        done = true;
        onError(t.getMessage());
    }

    /** Kills the running ffmpeg and reports onCancel on the main thread. */
    public void dispose() {
        if (done || subscription == null) {
            return;
        }
        done = true;
        subscription.cancel();
        new Handler(Looper.getMainLooper()).post(this::onCancel);
    }
}
