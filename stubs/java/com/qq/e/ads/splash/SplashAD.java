// Stand-in for the GDT (Tencent ads) SDK's splash ad: every fetch reports no ad on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay, String extraInfo) {
        this(activity, posId, listener, fetchDelay);
    }

    public void fetchFullScreenAdOnly() {
        noAd();
    }

    /**
     * Showing also posts onNoAD here, where the real SDK displays the fetched ad in container.
     */
    public void showFullScreenAd(ViewGroup container) {
        noAd();
    }

    public int getECPM() {
        return -1;
    }

    public void setDeveloperLogo(int logoResId) {
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }
}
